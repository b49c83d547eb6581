/*
 * Turns each response body into the declared type. convert decodes the raw bytes through the
 * NetworkClient config, logs the text and hands it to parse. parse uses Gson for every type except
 * one whose name contains BaseEntity<org.json.JSONObject>. That type is filled by hand with
 * org.json into an ApiResponse whose data stays a JSONObject.
 */
package app.net.retrofit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.callback.ApiResponse;
import app.net.retrofit.config.NetworkConfig;
import app.network.NetworkClient;

import retrofit2.Converter;

public class JsonResponseConverter<T> implements Converter {
    public Type type;
    public NetworkConfig config;

    public JsonResponseConverter(Type type, NetworkConfig networkConfig) {
        this.type = type;
        this.config = networkConfig;
    }

    public T parse(String text) {
        // The match is on the type's string form, so a generic type whose printed name contains
        // that text takes this path.
        if (null != type && type.toString().contains("BaseEntity<org.json.JSONObject>")) {
            ApiResponse<org.json.JSONObject> obj = new ApiResponse<>();
            try {
                JSONObject jsonObject = new JSONObject(text);
                obj.msg = jsonObject.optString("msg");
                obj.status = jsonObject.optInt("status");
                obj.data = jsonObject.optJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) obj;
        }

        Gson gson = new Gson();
        return gson.fromJson(text, type);
    }

    @Override
    public T convert(@NonNull Object value) throws IOException {
        ResponseBody responseBody = (ResponseBody) value;
        String body = ((NetworkClient) config).decodeBody(responseBody.bytes());
        T result = null;
        // Both branches log and parse the same way. For empty text Gson returns null, so the
        // result is null.
        if (!TextUtils.isEmpty(body)) {
            ((NetworkClient) config).logResponse(body);
            result = parse(body);
        } else {
            ((NetworkClient) config).logResponse(body);
            result = parse(body);
        };
        return result;
    }
}
