package app.net.callback;

import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

/**
 * 响应回调接口
 * 默认对业务状态码进行判定，
 * 返回status==0时，认定为请求成功，
 * 此时调用 {@link #onSuccess(Object)}
 * <p>
 * 反之，返回status!=0时，认定为请求失败，
 * 调用 {@link #onFailure(String, int)}
 * <p>
 * 另外，当出现运行异常或者网络错误时，
 * 调用{@link ErrorCallback#onError(Throwable)}
 */
public abstract class ResponseCallback<T> implements Consumer {
    /**
     * The item must be an ApiResponse. If the cast fails here, RxJava passes the exception to the
     * error consumer instead.
     */
    @Override
    public void accept(Object response) throws Exception {
        final ApiResponse<T> result = (ApiResponse<T>) response;
        // Only exactly 0 counts as success. Any other value, negative included, goes to onFailure.
        final boolean bizIsOK = result.status == 0;
        if (bizIsOK) {
            // data may be null even on success.
            onSuccess(result.data);
        } else {
            onFailure(result.msg, result.status);
        }
    }

    public abstract void onSuccess(@Nullable T data);

    public abstract void onFailure(@Nullable String message, int code);
}
