/*
 * Binds recommendation beans to a vertical list. The first row shows a header instead of numbers,
 * every other row shows its numbers in a RecommendGroupView, and the last row also shows a footer.
 * Tapping a row copies the translated lottery name and its numbers to the clipboard and shows a
 * "Copied" toast.
 */
package com.pelmebex.phf.main.recommend;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.config2.LanguageStrings;
import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.adapter.BaseRecyclerAdapter;
import com.pelmebex.core.base.adapter.RecyclerViewHolder;
import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.RecommendBean;

import java.util.List;

public class RecommendAdapter extends BaseRecyclerAdapter<RecommendBean> {

    /**
     * This is the same list passed to the constructor. It is used only to find the last position
     * for the footer.
     */
    public List recommendations;

    public RecommendAdapter(Context context, List<RecommendBean> dataSource) {
        super(context, dataSource);
        this.recommendations = dataSource;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, final RecommendBean bean) {
        // The footer shows only on the last row; with 9 beans, that is position 8. With a single
        // bean, row 0 shows both the header and the footer.
        holder.setVisibleOrGone(R.id.item_recommend_footer_tv, position + 1 == recommendations.size());
        holder.setVisibleOrGone(R.id.item_recommend_number_rl, position != 0);
        holder.setVisibleOrGone(R.id.item_recommend_head_rl, position == 0);
        holder.setText(R.id.name_tv, ToastUtils.getLotteryName(bean.lotteryKey));
        ((RecommendGroupView)holder.getView(R.id.item_recommend_number_ll)).setDataSourceAndUI(bean.numberList);
        holder.getView(R.id.click_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The toast and the copy both happen only when the clipboard service is available.
                if(clip != null) {
                    ToastUtils.show(R.string.Copied);
                    // The copied text is the name, a newline, then the numbers joined by single
                    // spaces. For example, ["3","17","42"] gives "name\n3 17 42" with no trailing
                    // space.
                    String str = LanguageStrings.translate(bean.lotteryKey) + "\n";
                    for (int i=0; i<bean.numberList.size(); ++i) {
                        str = str + bean.numberList.get(i);
                        if (i + 1 < bean.numberList.size()) {
                            str = str + " ";
                        }
                    }
                    clip.setPrimaryClip(ClipData.newPlainText(null, str));
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recommend;
    }
}
