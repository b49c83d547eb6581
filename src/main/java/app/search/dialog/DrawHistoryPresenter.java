/*
 * Loads a list of draw results from the day-game endpoint and reports the outcome to the
 * StatusCallback held by the superclass. Each call starts a new request, switched through
 * IoMainTransformer, and registers its Disposable in the inherited disposables.
 */
package app.search.dialog;

import app.net.callback.ErrorCallback;
import app.net.callback.ResponseCallback;
import app.net.retrofit.IoMainTransformer;
import app.network.LotteryApi;
import app.network.NetworkClient;
import app.ui.rx.StatusCallback;
import app.ui.rx.SubscriptionHolder;

import io.reactivex.disposables.Disposable;

import com.pelmebex.phf.bean.LotteryResultBean;

import java.util.List;

/**
 * 开奖记录
 */
public class DrawHistoryPresenter extends SubscriptionHolder {

    public DrawHistoryPresenter(StatusCallback listener) {
        super(listener);
    }

    public void loadDrawHistory(String openTime, int size, String lotteryKey, String startTime, String endTime) {
        // A failure reported by the server goes to onFailure and then onErrorReported, while an
        // exception in the stream goes to the ErrorCallback and then onNetworkError; all three
        // listener calls pass 0 as their first argument.
        Disposable disposable = NetworkClient.createService(LotteryApi.class)
                .fetchDayGameList(openTime, size, lotteryKey, startTime, endTime)
                .compose(new IoMainTransformer())
                .subscribe(new ResponseCallback<List<LotteryResultBean>>() {
                    @Override
                    public void onSuccess(List<LotteryResultBean> loaded) {
                        // listener may be null, so every callback checks it before use.
                        if (listener != null) {
                            listener.onDataChanged(0, loaded);
                        }
                    }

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
    }

    public void loadDrawHistory(String openTime, int size) {
        // The nulls make Retrofit drop lottery_key, start_time and end_time, so only open_time and
        // size are sent.
        loadDrawHistory(openTime, size, null, null, null);
    }
}
