/*
 * Shows each lottery key in a list row with a display name, a translated description and a
 * background strip on alternate rows. Tapping a row opens either the trend screen or the analysis
 * screen for that key, depending on mode.
 */
package com.pelmebex.phf.main.name;

import android.content.Context;
import android.view.View;

import app.config2.LanguageStrings;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.adapter.BaseRecyclerAdapter;
import com.pelmebex.core.base.adapter.RecyclerViewHolder;
import com.pelmebex.phf.R;
import com.pelmebex.phf.analysis.AnalysisTypeActivity;
import com.pelmebex.phf.trend.TrendActivity;

import java.util.List;

public class LotteryNameListAdapter extends BaseRecyclerAdapter<String>{

    /**
     * Any value other than 0 takes the analysis branch. Mode is read when the tap happens, so
     * changing it also affects rows that are already bound.
     */
    public int mode = 0;       //mode = 0 走势  mode = 1 分析

    public LotteryNameListAdapter(Context context, List<String> dataSource) {
        super(context, dataSource);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final int position, final String name) {
        holder.setText(R.id.name_tv, ToastUtils.getLotteryName(name));
        holder.setText(R.id.item_lottery_name_desc_tv, LanguageStrings.translate(name));
        // The background is shown on even positions only: 0, 2, 4 and so on.
        holder.setVisibleOrGone(R.id.item_lottery_name_bg_ll, position%2 == 0);
        holder.getView(R.id.click_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 0) {
                    TrendActivity.start(context, name);
                } else {
                    AnalysisTypeActivity.start(context, name);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_lottery_name;
    }
}
