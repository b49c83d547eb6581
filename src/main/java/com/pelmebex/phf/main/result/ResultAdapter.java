/*
 * Binds each LotteryResultBean to a draw-history row. The row shows an open-date header only where
 * the date changes, plus the jackpot and winner text from the first number entry and the lottery
 * name. It also fills a NumberGroupView with the draw's numbers and the level list cached for that
 * lottery key.
 */
package com.pelmebex.phf.main.result;

import android.content.Context;
import android.text.TextUtils;

import app.common.android.support.ui.widget.util.ToastUtils;
import app.config2.LotteryConfigCache;

import com.pelmebex.core.base.adapter.BaseRecyclerAdapter;
import com.pelmebex.core.base.adapter.RecyclerViewHolder;
import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.LotteryResultBean;

import java.util.List;

public class ResultAdapter extends BaseRecyclerAdapter<LotteryResultBean> {

    public ResultAdapter(Context context, List<LotteryResultBean> datas) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_item_draw_history;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, LotteryResultBean bean) {

        // 第一条肯定有名字
        boolean currentShowTitle = true;
        // A later row shows the header only when its open time is non-empty and differs from the
        // previous row's. Example: times A, A, B show headers on rows 0 and 2.
        if (position != 0) {
            // 跟上一条有不一样，显示名字
            LotteryResultBean resultBean = data.get(position - 1);
            if (!TextUtils.isEmpty(bean.getOpen_time()) &&
                    !bean.getOpen_time().equals(resultBean.getOpen_time())) {
                currentShowTitle = true;
            } else {
                currentShowTitle = false;
            }

        }

        if (currentShowTitle) {
            holder.setVisibleOrGone(R.id.result_open_date, true);
            holder.setText(R.id.result_open_date, bean.getOpen_time());
        } else {
            holder.setVisibleOrGone(R.id.result_open_date, false);
        }

        // This branch needs at least one number entry and a lottery key. Otherwise the row shows a
        // zero jackpot and the zhonghuo string, and hides the number view.
        if (bean.getNumber() != null && bean.getNumber().size() > 0 && !TextUtils.isEmpty(bean.getLotteryKey())) {
            // 奖池
            holder.setText(R.id.result_lessen,
                    context.getResources().getString(R.string.jc_str) + ":" + bean.getNumber().get(0).getJackpot());
            String winners = bean.getNumber().get(0).getWinner();
            // A winner value of "1" shows 1 with the zhu label, and "0" or empty shows the
            // zhonghuo string. Any other text is shown as the count followed by zhu.
            if ("1".equals(winners)) {
                holder.setText(R.id.result_winner, "1 " + context.getResources().getString(R.string.zhu));
            } else if ("0".equals(winners) || TextUtils.isEmpty(winners)) {
                holder.setText(R.id.result_winner, context.getResources().getString(R.string.zhonghuo));
            } else {
                holder.setText(R.id.result_winner, winners + " " + context.getResources().getString(R.string.zhu));
            }

            // The config found by lottery key supplies the level list that styles each number.
            holder.setVisible(R.id.nghv, true);
            ((NumberGroupView) holder.getView(R.id.nghv)).setData(bean.getNumber(),
                    LotteryConfigCache.getConfig(bean.getLotteryKey()).getLevelList());
        } else {
            // 奖池
            holder.setText(R.id.result_lessen, context.getResources().getString(R.string.jc_str) + ":0");
            holder.setText(R.id.result_winner, context.getResources().getString(R.string.zhonghuo));
            holder.setVisible(R.id.nghv, false);
        }

        holder.setText(R.id.result_lottery_name, ToastUtils.getLotteryName(bean.getLotteryKey()));
    }

}
