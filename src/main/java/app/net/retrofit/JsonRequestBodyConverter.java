/*
 * Turns any request value into a JSON byte body. convert serialises the value with Gson and logs
 * the text through NetworkClient. It then encodes the text with the charset of the media type
 * fixed at construction. The NetworkConfig must be a NetworkClient.
 */
package app.net.retrofit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.nio.charset.Charset;

import app.network.NetworkClient;
import app.net.retrofit.config.NetworkConfig;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter {
    public MediaType mediaType;
    public NetworkConfig config;

    public JsonRequestBodyConverter(NetworkConfig networkConfig) {
        config = networkConfig;
        // The content type is read once, when the converter is built.
        final String contentType = ((NetworkClient) config).getContentType();
        // A null or empty content type falls back to JSON in UTF-8.
        if (TextUtils.isEmpty(contentType)) {
            mediaType = MediaType.parse("application/json; charset=UTF-8");
        } else {
            mediaType = MediaType.parse(contentType);
        }
    }

    @Override
    public RequestBody convert(@NonNull Object value) throws IOException {
        // If Gson throws, the stack trace is printed and json stays empty, so the request still
        // goes out with no content.
        String json = "";
        try {
            json = new Gson().toJson(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 打印请求
        ((NetworkClient) config).logRequest(json);
        MediaType mediaType = this.mediaType;
        Charset charset = null;
        if (mediaType != null) {
            charset = mediaType.charset();
            // A media type with no charset gets UTF-8 appended, so the header matches the bytes.
            // For example, text/plain becomes text/plain; charset=utf-8.
            if (charset == null) {
                charset = Charset.forName("UTF-8");
                mediaType = MediaType.parse(mediaType + "; charset=utf-8");
            }
        }

        byte[] contentBytes = json.getBytes(charset);
        return new ByteArrayRequestBody(mediaType, contentBytes);
    }
}
