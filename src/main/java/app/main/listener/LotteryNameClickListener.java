/*
 * Handles a tap on a drawer menu item. It sets the toolbar to the tool_bar_liver colour, shows
 * LotteryNameListFragment titled with the item's title text, then closes the drawer.
 */
package app.main.listener;

import android.view.View;
import android.widget.TextView;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.name.LotteryNameListFragment;

/**
 * 抽屉菜单彩种名称列表点击监听器
 */
public class LotteryNameClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LotteryNameClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The title comes from the clicked view, so its layout must contain a TextView with id
        // title.
        final TextView titleTv = v.findViewById(R.id.title);
        activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.tool_bar_liver));
        activity.switchFragment(LotteryNameListFragment.class, titleTv.getText().toString());
        activity.closeDrawer();
    }
}
