/*
 * Links the status layout's retry tap to the trend page: onRetry calls the static
 * TrendFragment.reload with the fragment held here.
 */
package app.modules.lottery.trend;

import app.resource.common.ViewStatusListeners;

import com.pelmebex.phf.trend.TrendFragment;

/**
 * Retry of the trend page's status layout: loads the chart again.
 */
public class TrendRetryListener implements ViewStatusListeners.RetryListener {
    public final TrendFragment fragment;

    public TrendRetryListener(TrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        TrendFragment.reload(fragment);
    }
}
