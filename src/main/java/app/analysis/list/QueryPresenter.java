/*
 * Runs one lottery statistics query and reports the outcome to the StatusCallback held by
 * SubscriptionHolder. search builds the LotteryApi service and calls fetchMaxResultCount.
 * IoMainTransformer runs the call on an io thread and delivers the result on the main thread.
 * ResponseCallback then splits replies into success (status 0) and failure. Every outcome,
 * including errors, reaches the listener with id 0.
 */
package app.analysis.list;

import androidx.annotation.Nullable;

import app.net.callback.ErrorCallback;
import app.net.callback.ResponseCallback;
import app.net.retrofit.IoMainTransformer;
import app.network.LotteryApi;
import app.network.NetworkClient;
import app.ui.rx.StatusCallback;
import app.ui.rx.SubscriptionHolder;

import com.pelmebex.phf.bean.DictBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class QueryPresenter extends SubscriptionHolder {

    public QueryPresenter(StatusCallback listener) {
        super(listener);
    }

    public Disposable search(String lotteryKey, int issueCount, int type) {
        Disposable disposable = NetworkClient.createService(LotteryApi.class)
                .fetchMaxResultCount(lotteryKey, issueCount, type)
                .compose(new IoMainTransformer())
                .subscribe(new ResponseCallback<List<DictBean>>() {
                    @Override
                    public void onSuccess(@Nullable List<DictBean> data) {
                        // The reply arrives after search has returned, so the listener is checked
                        // for null at delivery time. Data may be null and is passed on as is.
                        if (listener != null) {
                            listener.onDataChanged(0, data);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable String message, int code) {
                        if (listener != null) {
                            listener.onErrorReported(0, message, code);
                        }
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(Throwable t) {
                        // Network and runtime errors report only onNetworkError; no message or
                        // code reaches the listener.
                        if (listener != null) {
                            listener.onNetworkError(0);
                        }
                    }
                });
        // Adding the subscription to the inherited disposables ties it to the holder. Returning
        // the same Disposable lets the caller also cancel this one query.
        disposables.add(disposable);
        return disposable;
    }
}
