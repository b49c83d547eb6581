/*
 * Click handler for the fragment's week label. It fills a b.b.a.g.a_2 config with the activity, a
 * WeekPickerCallback tied to this listener and the cancel and confirm strings. It then hands
 * weekOptions to the b.b.a.j.a_2 instance built from that config and preselects the position for
 * the current weeks.
 */
package com.pelmebex.phf.main.frequency;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.click.BaseClickListener;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.phf.R;

import java.util.ArrayList;

public class WeekPickerListener extends BaseClickListener {
    /**
     * WeekPickerCallback reaches the fragment and the options through these two fields.
     */
    public final FrequencyFragment fragment;
    public final ArrayList weekOptions;

    public WeekPickerListener(FrequencyFragment fragment, ArrayList weekOptions) {
        this.fragment = fragment;
        this.weekOptions = weekOptions;
    }

    @Override
    public void onViewClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        WeekPickerCallback listener = new WeekPickerCallback(this);
        b.b.a.g.a_2 config = new b.b.a.g.a_2(1);
        config.Q = activity;
        config.a = listener;
        config.S = ToastUtils.getString(R.string.menu_cancel);
        config.R = ToastUtils.getString(R.string.menu_confirm);
        b.b.a.j.a_2 popup = new b.b.a.j.a_2<>(config);
        popup.a(weekOptions);
        // 1 week is position 0 and 6 weeks is position 5, the inverse of the i + 1 in
        // WeekPickerCallback.
        int fw = (int) (fragment.weeks - 1);
        popup.e.j = fw;
        popup.k();
        popup.j();
    }
}
