/*
 * Click listener that, when the view is clicked, calls the activity's navigation listener if one
 * is set; otherwise the click does nothing.
 */
package app.ui.click;

import android.view.View;

import com.pelmebex.core.base.BaseActivity;

public class CallbackClickListener extends BaseClickListener {
    public final BaseActivity activity;

    public CallbackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        if (activity.navigationListener != null) {
            activity.navigationListener.onNavigate();
        }
    }
}
