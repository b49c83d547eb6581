/*
 * Handles a tap on a drawer menu row. It recolours the main activity's toolbar, switches to the
 * analysis name-list page titled with the row's text, then closes the drawer.
 */
package app.main.listener;

import android.view.View;
import android.widget.TextView;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.MainActivity;
import com.pelmebex.phf.main.name.AnalysisLotteryNameListFragment;

/**
 * 抽屉菜单第二个彩种名称列表点击监听器
 */
public class AnalysisLotteryNameClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AnalysisLotteryNameClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The tapped row must contain a TextView with the id title, because its text becomes the
        // page title.
        final TextView titleTv = v.findViewById(R.id.title);
        // The toolbar colour is set before switching, so the new page appears with it.
        activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.tool_bar_name_list_2));
        activity.switchFragment(AnalysisLotteryNameListFragment.class, titleTv.getText().toString());
        activity.closeDrawer();
    }
}
