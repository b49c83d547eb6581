/*
 * Adds common headers to every outgoing request. intercept copies the request and reads the
 * key-value map from the NetworkClient behind the config. It adds each pair as a header, then
 * passes the rebuilt request on down the chain.
 */
package app.net.retrofit;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;

import app.net.retrofit.config.NetworkConfig;
import app.network.NetworkClient;

/**
 * 公共头参数拦截
 */
public final class HeaderInterceptor implements Interceptor {
    public final NetworkConfig config;

    public HeaderInterceptor(NetworkConfig networkConfig) {
        config = networkConfig;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // The config must be a NetworkClient, or this cast throws ClassCastException.
        final HashMap<String, String> params = ((NetworkClient) config).commonParams();
        String[] keys = params.keySet().toArray(new String[0]);
        for (String key : keys) {
            final String value = params.get(key);
            // A pair with a null or empty key or value is skipped. addHeader appends, so a name
            // already on the request is kept alongside the new one.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                builder.addHeader(key, value);
            }
        }

        request = builder.build();
        return chain.proceed(request);
    }
}
