/*
 * Supplies Retrofit with converters for every endpoint. Each request body goes through a
 * JsonRequestBodyConverter and each response body through a JsonResponseConverter, both built with
 * the same NetworkConfig. The declared types and annotations play no part for requests. For
 * responses only the target type is passed on.
 */
package app.net.retrofit;

import androidx.annotation.Nullable;

import app.net.retrofit.config.NetworkConfig;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义的请求和解析数据，
 * 请求时将请求，填充添加到{@link RequestBody}中，
 * 响应时，将json解析为{@link app.net.callback.ApiResponse}
 */
public class ApiConverterFactory extends Converter.Factory {
    public NetworkConfig config;

    public ApiConverterFactory(NetworkConfig networkConfig) {
        super();
        config = networkConfig;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestBodyConverter<>(config);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseConverter<>(type, config);
    }
}
