/*
 * Stacks a FrequencyItemView circle above a TextView count label and binds one FrequencyBean to
 * them. onMeasure uses the wider of the two for the width, and the circle's height plus the
 * label's text size plus 5 px for the height. onLayout centres both horizontally within the width
 * it is given. setData sets the number, the "x" count and the circle color.
 */
package com.pelmebex.phf.main.frequency;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.FrequencyBean;

public class FrequencyView extends ViewGroup {

    public FrequencyItemView itemView;
    public TextView countText;

    public Context context;

    public FrequencyView(Context context) {
        super(context, null, 0);
        this.context = context;
        itemView = new FrequencyItemView(this.context);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(ToastUtils.getColor(R.color.white));
        // The one-argument setTextSize uses sp, the same unit set explicitly for the label below.
        itemView.setTextSize(20);
        addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        countText = new TextView(this.context);
        countText.setTextColor(ToastUtils.getColor(R.color.frequency_count_text));
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(countText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Turns the bounds into local coordinates: r becomes this view's width and l becomes 0.
        r -= l;
        l = 0;
        int textSpace = (int) countText.getPaint().measureText(countText.getText().toString());
        int textSpaceHeight = 5 + (int) (countText.getTextSize());


        int centerLeft = (r - itemView.getMeasuredWidth()) / 2;
        int centerTop = 0;
        int centerWidth = itemView.getMeasuredWidth();
        int centerHeight = itemView.getMeasuredHeight();
        // The right edge (centerWidth + r) / 2 equals centerLeft + centerWidth up to integer
        // rounding.
        itemView.layout(centerLeft, centerTop, (centerWidth + r) / 2, centerHeight);

        int textLeft = (r - textSpace) / 2;
        int textTop = centerHeight;
        int textWidth = textSpace;
        int textBottom = centerHeight + textSpaceHeight;
        // The label sits right under the circle, in a band as tall as its text size plus 5 px.
        countText.layout(textLeft, textTop, (r + textWidth) / 2, textBottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST));
        int textSpace = (int) countText.getPaint().measureText(countText.getText().toString());
        int textSpaceHeight = 5 + (int) (countText.getTextSize());
        int maxWidth = Math.max(itemView.getMeasuredWidth(), textSpace);
        int maxHeight = textSpaceHeight + itemView.getMeasuredHeight();

        setMeasuredDimension(maxWidth, maxHeight);
    }

    /**
     * A highlight overrides the count; otherwise a count of 0 gets frequency_zero and any other
     * count gets frequency_nonzero. A layout is requested because the label's width can change,
     * for example from "x9" to "x10".
     */
    public void setData(FrequencyBean data) {
        //数字
        itemView.setText(data.key);
        //重复次数
        countText.setText(new StringBuilder("x").append(data.count).toString());
        //计算颜色
        if (data.highlight) {
            itemView.setBgColor(ToastUtils.getColor(R.color.frequency_highlight));
        } else {
            if (data.count == 0) {
                itemView.setBgColor(ToastUtils.getColor(R.color.frequency_zero));
            } else {
                itemView.setBgColor(ToastUtils.getColor(R.color.frequency_nonzero));
            }
        }
        requestLayout();
    }
}
