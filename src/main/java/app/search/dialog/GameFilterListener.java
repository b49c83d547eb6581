/*
 * Shows a picker of activity.lotteryNames on click; confirming a row updates the lottery label,
 * sets lotteryKey and calls setDateRange again with the current dates.
 */
package app.search.dialog;

import android.view.View;
import android.widget.TextView;

import app.ui.click.BaseClickListener;

import b.b.a.g.a_2;
import b.b.a.h.e_2;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.result.SearchActivity;

public class GameFilterListener extends BaseClickListener {

    public final SearchActivity activity;

    public GameFilterListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        e_2 listener = new e_2() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                TextView textView = SearchActivity.findTextView(activity, R.id.tv_caipiao_select);

                // options1 indexes both lotteryNames and lotteryKeys, so the two lists must be the
                // same length and in the same order; the other two indices are ignored.
                textView.setText(ToastUtils.getString(R.string.select_lottery) + ":" + activity.lotteryNames.get(options1));
                activity.lotteryKey = activity.lotteryKeys.get(options1);//当前选择的彩种
                // Called with the same dates as before; the only new state it can see is
                // lotteryKey.
                activity.setDateRange(activity.startTime, activity.endTime);
            }
        };
        a_2 options = new a_2(1);
        options.Q = activity;
        options.a = listener;
        options.S = ToastUtils.getString(R.string.menu_cancel);//取消按钮文字
        options.R = ToastUtils.getString(R.string.menu_confirm);//确认按钮文字
        b.b.a.j.a_2<String> pvOptions = new b.b.a.j.a_2<>(options);

        pvOptions.a(activity.lotteryNames);
        pvOptions.j();
    }
}
