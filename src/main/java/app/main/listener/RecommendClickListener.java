/*
 * Handles a tap on a drawer menu item. It sets the toolbar to the tool_bar_purple colour, shows
 * RecommendFragment titled with the item's title text, then closes the drawer.
 */
package app.main.listener;

import android.view.View;
import android.widget.TextView;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.recommend.RecommendFragment;

/**
 * 抽屉菜单号码推荐点击监听器
 */
public class RecommendClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RecommendClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The title comes from the clicked view, so its layout must contain a TextView with id
        // title.
        final TextView titleTv = v.findViewById(R.id.title);
        activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.tool_bar_purple));
        activity.switchFragment(RecommendFragment.class, titleTv.getText().toString());
        activity.closeDrawer();

    }
}
