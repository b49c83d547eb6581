/*
 * Opens a date picker for the search start date when its view is clicked and writes the choice
 * back into SearchActivity. On confirm it stores startTime, updates the start label, raises
 * endTime when a set end lies before the new start, and then calls setDateRange with both bounds.
 */
package app.search.dialog;

import android.view.View;
import android.widget.TextView;

import app.ui.click.BaseClickListener;

import b.b.a.g.a_2;
import b.b.a.h.g;
import b.b.a.j.c_2;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.result.SearchActivity;

import java.util.Calendar;
import java.util.Date;

public class StartDatePickerListener extends BaseClickListener {

    public final SearchActivity activity;
    public final boolean[] selectedDays;
    public final Calendar calendar;

    /**
     * selectedDays and calendar go unchanged into the picker options on every click.
     */
    public StartDatePickerListener(SearchActivity activity, boolean[] selectedDays, Calendar calendar) {
        this.activity = activity;
        this.selectedDays = selectedDays;
        this.calendar = calendar;
    }

    @Override
    public void onViewClick(View v) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        selectedDate.setTimeInMillis(System.currentTimeMillis());
        Calendar startDate = Calendar.getInstance();
        if (activity.startTime > 0) {
            startDate.setTimeInMillis(activity.startTime);
        } else {
            // With no start chosen, the picker opens one week back: 7*24*60*60*1000 = 604,800,000
            // ms, which still fits in an int before it is subtracted from the long clock.
            startDate.setTimeInMillis(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
        }

        g listener = new g() {
            @Override
            public void a(Date date, View v) {
                activity.startTime = date.getTime();
                TextView startText = activity.findTextViewById(R.id.tv_start_date);

                startText.setText(ToastUtils.getString(R.string.start_date) + " : " + activity.SEARCH_YMD.format(date));
                // An endTime of 0 means no end has been chosen; without the != 0 test every start
                // would count as after it and the end would be forced to the start. Example: end
                // 300 with a new start of 500 sets end to 500.
                if (activity.endTime != 0 && activity.endTime < activity.startTime) {
                    activity.endTime = activity.startTime;
                    TextView endText = activity.findTextViewById(R.id.tv_end_date);

                    endText.setText(ToastUtils.getString(R.string.end_date) + " : " + activity.SEARCH_YMD.format(date));
                }
                activity.setDateRange(activity.startTime, activity.endTime);
            }
        };
        a_2 options = new a_2(2);
        options.Q = activity;
        options.b_4 = listener;
        options.S = ToastUtils.getString(R.string.menu_cancel); //取消按钮文字
        options.R = ToastUtils.getString(R.string.menu_confirm);//确认按钮文字
        options.T = ToastUtils.getString(R.string.start_date);//标题
        options.W = ToastUtils.getColor(R.color.material_grey_600);
        options.B = "";
        options.C = "";
        options.D = "";
        options.E = "";
        options.F = "";
        options.G = "";
        options.t = selectedDays;
        options.v = calendar;
        options.w = selectedDate;//当前日期
        options.u = startDate;//起始日期
        c_2 pvTime = new c_2(options);
        pvTime.j();//弹出时间选择器;
    }
}
