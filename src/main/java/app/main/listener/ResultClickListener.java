/*
 * Handles a tap on a drawer menu item. It sets the toolbar to the tool_bar_orange colour, shows
 * ResultFragment titled with the item's title text, then closes the drawer.
 */
package app.main.listener;

import android.view.View;
import android.widget.TextView;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.result.ResultFragment;

/**
 * 抽屉菜单开奖结果点击监听器
 */
public class ResultClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ResultClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The title comes from the clicked view, so its layout must contain a TextView with id
        // title.
        final TextView titleTv = v.findViewById(R.id.title);
        activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.tool_bar_orange));
        activity.switchFragment(ResultFragment.class, titleTv.getText().toString());
        activity.closeDrawer();
    }
}
