/*
 * Static helpers that read an asset as text, build the Retrofit instance used for network calls,
 * look up colours and strings, show short toasts, convert dp to pixels and format draw numbers.
 * The resource and toast helpers go through LotteryApplication.instance, so they work only once
 * that field is set. The other helpers take a Context or a config from the caller.
 */
package app.common.android.support.ui.widget.util;

import android.content.Context;
import android.widget.Toast;

import app.config2.LanguageStrings;
import app.net.retrofit.DefaultHostnameVerifier;
import app.net.retrofit.ApiConverterFactory;
import app.net.retrofit.HeaderInterceptor;
import app.net.retrofit.NoOpLogger;
import app.net.retrofit.config.NetworkConfig;
import app.network.NetworkClient;

import com.pelmebex.phf.application.LotteryApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's utility class: assets, resources, toasts, sizes, number text and the Retrofit of
 * NetworkClient.
 */
public final class ToastUtils {

    /**
     * Debug-log flag; LotteryDbManager clears it.
     */
    public static boolean debugLog = true;

    /**
     * An asset file as UTF-8 text, or null when it cannot be read.
     */
    public static String readAsset(Context context, String fileName) {
        // try-with-resources closes the stream both on success and when a read throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and the loop also stops on a read of 0
            // bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across
            // two 4096-byte reads still decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Retrofit over OkHttp with the common headers, the config's timeout and the app's own JSON
     * converters; calls come back as RxJava 2 Observables.
     */
    public static Retrofit createRetrofit(String baseUrl, NetworkConfig config) {
        // The config passed in must be a NetworkClient, or this cast throws. Its timeout, in
        // milliseconds, is used for connect, read and write alike.
        long timeout = ((NetworkClient) config).getTimeout();
        // Application interceptors run in the order they are added, so HeaderInterceptor runs
        // before the logging interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor(config))
                .addInterceptor(new HttpLoggingInterceptor(new NoOpLogger()))
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .hostnameVerifier(new DefaultHostnameVerifier())
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new ApiConverterFactory(config))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The colour is looked up in the application's resources without a theme, so an activity's
     * theme overrides do not apply.
     */
    public static int getColor(int colorId) {
        return LotteryApplication.instance.getResources().getColor(colorId);
    }

    public static String getString(int stringId) {
        return LotteryApplication.instance.getResources().getString(stringId);
    }

    /**
     * Uses the application context, so any screen can call it. Toast needs a thread with a Looper,
     * normally the main thread.
     */
    public static void show(int stringId) {
        Toast.makeText(LotteryApplication.instance, stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A number as the server writes it: two digits when the range reaches 10 ("07" of 1-58),
     * plain otherwise ("7" of 0-9).
     */
    public static String formatNumber(int number, int max) {
        // max is only compared with 10, so every range from 10 upward pads a single-digit number
        // the same way.
        return max >= 10 && number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * A lottery's display name, from the language document.
     */
    public static String getLotteryName(String lotteryKey) {
        return LanguageStrings.translate(lotteryKey);
    }
}
