/*
 * A logger for OkHttp's HttpLoggingInterceptor that discards every message.
 */
package app.net.retrofit;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NoOpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        // do nothing
    }
}
