/*
 * Lays out NumberView children as a wrapping grid of equal cells, each cell as large as the
 * largest visible child. setDataSourceAndUI grows the pool of children, makes the first
 * numbers.size() of them visible, hides the rest and requests a layout. onMeasure finds the cell
 * size, column count and height. onLayout then places the cells using the cell size that onMeasure
 * stored, so it depends on measure running first. Both passes stop at the first child that is not
 * visible, which works because visible children always form a leading run.
 */
package com.pelmebex.phf.main.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.phf.R;
import com.pelmebex.phf.main.result.NumberView;

import java.util.ArrayList;
import java.util.List;

public class RecommendGroupView extends ViewGroup {

    public Context context;
    public List<String> numbers = new ArrayList<>();
    /**
     * The pool only ever grows; children past the current list size are set to GONE, not removed.
     */
    public ArrayList<NumberView> numberViews = new ArrayList<>();
    /**
     * These insets and spacings are added on top of the view's own padding.
     */
    public int topPadding = 20;        //pixel
    public int bottomPadding = 20;
    public int leftPadding = 0;
    public int rightPadding = 0;
    public int horizontalSpacing = 20;
    public int verticalSpacing = 30;
    /**
     * Written by onMeasure and read by onLayout.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;

    public RecommendGroupView(Context context) {
        super(context);
        this.context = context;
    }

    public RecommendGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RecommendGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int startTop = getPaddingTop() + topPadding;
        int startLeft = getPaddingLeft() + leftPadding;
        int maxRight = getPaddingRight() + rightPadding;
        int l = startLeft;      //用来当前左临界点位置
        int t = startTop;       //用来记录当前顶部位置
        for (int i=0; i<numberViews.size(); ++i) {
            View child = numberViews.get(i);
            if (child.getVisibility() == VISIBLE) {
                // A new row starts when the next cell would pass the inner right edge. Example:
                // measured width 400, no insets, itemWidth 80, spacing 20. Cells start at 0, 100,
                // 200 and 300; the next l is 400, and 480 > 400, so it wraps.
                if (l + itemWidth > getMeasuredWidth() - maxRight) {
                    //换行处理
                    t += itemHeight + verticalSpacing;
                    l = startLeft;
                }
                child.layout(l, t, l + itemWidth, t + itemHeight);
                l += itemWidth + horizontalSpacing;
            } else {
                // Stopping here is correct only because setDataSourceAndUI hides children from the
                // end of the list.
                break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度 = paddingTop + topPadding + bottomPadding + paddingBottom + 行数 * itemHeight + (行数 - 1) * verticalSpacing
        int height = getPaddingTop() + getPaddingBottom() + topPadding + bottomPadding;
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int width = w - getPaddingLeft() - getPaddingRight() - leftPadding - rightPadding;  //实际用于分配的width
        int len = 0;        //列数 + 1
        int maxItemHeight = 0;
        int maxItemWidth = 0;  //children中维度最大的view的维度
        int line = 0; //可见的子view数，随后换算为总行数
        for (int i=0; i<numberViews.size(); ++i) {
            View child = numberViews.get(i);
            if (child.getVisibility() == VISIBLE) {
                line++;
                child.measure(MeasureSpec.makeMeasureSpec(0,  MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0,  MeasureSpec.AT_MOST));
                maxItemWidth = Math.max(maxItemWidth, child.getMeasuredWidth());
                maxItemHeight = Math.max(maxItemHeight, child.getMeasuredHeight());
            } else {
                break;
            }
        }
        itemWidth = maxItemWidth;
        itemHeight = maxItemHeight;
        // The loop ends with len one past the column count. Example: width 400, itemWidth 80,
        // spacing 20. The sums run -20, 80, 180, 280, 380 and then 480, which fails, so len = 5
        // and there are 4 columns.
        while (len * itemWidth + (len-1) * horizontalSpacing <= width) {      //len 列的总宽度 ==>Sum = len*itemWidth + (len-1)*horizontalSpacing
            len++;
        }
        // Visible count turns into rows: 9 visible in 4 columns gives ceil(9/4) = 3. A width that
        // fits no cell still gets one column. With no visible children, line is 0 and no
        // verticalSpacing is added.
        line = (int)Math.ceil((float) line / Math.max(len - 1, 1));
        // Example: 9 numbers in 4 columns gives 3 rows, so the height is the insets + 3 ×
        // itemHeight + 2 × 30.
        int heightSpecSize = height + itemHeight * line + Math.max(line - 1, 0) * verticalSpacing;
        // The width is the spec size whatever its mode; only the height is computed.
        setMeasuredDimension(w, heightSpecSize);
    }

    public void setDataSourceAndUI(List<String> values) {
        numbers = values;
        // New views are created only when the list is longer than the pool.
        if (numberViews.size() < numbers.size()) {
            for (int offset = 0, count = numbers.size() - numberViews.size(); offset < count; ++offset) {
                NumberView numberView = NumberView.create(context);
                numberViews.add(numberView);
                this.addView(numberView);
            }
        }
        for (int i=0; i<numberViews.size(); ++i) {
            // This is true for indices 0 to numbers.size() - 1.
            if (i+1 <= numbers.size()) {
                numberViews.get(i).setVisibility(View.VISIBLE);
            } else {
                numberViews.get(i).setVisibility(View.GONE);
            }
        }

        // Only the visible views are given colours and text; hidden ones keep their old values.
        for (int i=0; i<numbers.size(); ++i) {
            numberViews.get(i).setBgColor(ToastUtils.getColor(R.color.bet_bg));
            numberViews.get(i).setTextColor(ToastUtils.getColor(R.color.white));
            numberViews.get(i).setText(numbers.get(i));
        }
        // A new layout pass is needed because the number of visible children, and so the row count
        // and height, can change.
        requestLayout();
    }
}
