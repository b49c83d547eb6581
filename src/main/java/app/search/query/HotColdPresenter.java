/*
 * Requests the hot and cold number frequencies of one lottery and passes the outcome to the
 * StatusCallback held by SubscriptionHolder. The request runs through IoMainTransformer. Its
 * Disposable is added to the inherited disposables and also returned, so the caller can cancel
 * this one request and the holder can cancel all of them.
 */
package app.search.query;

import app.net.callback.ErrorCallback;
import app.net.callback.ResponseCallback;
import app.net.retrofit.IoMainTransformer;
import app.network.LotteryApi;
import app.network.NetworkClient;
import app.ui.rx.StatusCallback;
import app.ui.rx.SubscriptionHolder;

import io.reactivex.disposables.Disposable;

import com.pelmebex.phf.bean.FrequencyBean;

import java.util.List;

/**
 * 冷热号码查询 presenter
 */
public class HotColdPresenter extends SubscriptionHolder {

    public HotColdPresenter(StatusCallback listener) {
        super(listener);
    }

    public Disposable queryHotCold(String lotteryKey, long weeks) {
        Disposable disposable = NetworkClient.createService(LotteryApi.class)
                .fetchHotColdList(lotteryKey, weeks)
                .compose(new IoMainTransformer())
                .subscribe(new ResponseCallback<List<List<FrequencyBean>>>() {
                    @Override
                    public void onSuccess(List<List<FrequencyBean>> loaded) {
                        // Every callback checks listener for null, so with no listener the result
                        // is simply dropped.
                        if (listener != null) {
                            listener.onDataChanged(0, loaded);
                        }
                    }

                    // Failures reported through the response callback carry a message and a code.
                    // Errors that reach the ErrorCallback below are reported as a network error
                    // with neither.
                    @Override
                    public void onFailure(String errorMsg, int code) {
                        if (listener != null) {
                            listener.onErrorReported(0, errorMsg, code);
                        }
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (listener != null) {
                            listener.onNetworkError(0);
                        }
                    }
                });
        disposables.add(disposable);
        return disposable;
    }
}
