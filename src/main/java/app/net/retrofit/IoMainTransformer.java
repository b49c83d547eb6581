/*
 * Subscribes upstream on the RxJava io scheduler and delivers results on the Android main thread.
 * Callers composing it can therefore update views from their callbacks.
 */
package app.net.retrofit;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在io线程发起请求，
 * 在主线程更新数据
 */
public final class IoMainTransformer implements ObservableTransformer {

    @Override
    public ObservableSource apply(@NonNull Observable upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
