/*
 * Click listener that finishes the given activity when its view is clicked.
 */
package app.ui.click;

import android.view.View;

import com.pelmebex.core.base.BaseActivity;

public class FinishClickListener extends BaseClickListener {
    public final BaseActivity activity;

    public FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        BaseActivity.BackListener backListener = activity.backListener;
        activity.finish();
    }
}
