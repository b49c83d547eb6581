/*
 * Lays out a pool of NumberView items for one draw's winning numbers in one of four arrangements:
 * centered rows when variableLevel is 1, three equal cells, a compact wrapping grid, or rows
 * grouped by level. setData flattens the comma-separated numbers into the pool, styles each view
 * from the matching level config, picks the mode and requests layout. onMeasure then measures the
 * visible prefix and stores itemWidth and itemHeight, and computeLevelHeight also stores perRow.
 * onLayout and layoutCenteredRows read those stored values to place each view. The pool only
 * grows: views beyond the current count are set GONE and reused on a later call.
 */
package com.pelmebex.phf.main.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.phf.bean.LotteryConfigBean;
import com.pelmebex.phf.bean.LotteryResultBean;

import java.util.ArrayList;
import java.util.List;

public class NumberGroupView extends ViewGroup {
    // 开奖号码
    public List<LotteryResultBean.NumberBean> numberBeans = new ArrayList<>();

    /**
     * Level config is read by index, since setData pairs bean i with level i. It must have at
     * least as many entries as numberBeans, and onLayout also reads entry 0.
     */
    public List<LotteryConfigBean.LevelListBean> levelBeans = new ArrayList<>();

    /**
     * True when the first bean has a level name key or there is more than one bean. It selects the
     * level-based layout over the compact grid.
     */
    public boolean hasLevelNames = false;

    /**
     * Set when the first three levels each hold exactly one result of one number. It takes
     * precedence over hasLevelNames but not over variableLevel.
     */
    public boolean threeColumnMode = false;

    /**
     * A value of 1 overrides every other mode: height comes from computeLevelHeight and placement
     * from layoutCenteredRows.
     */
    public int variableLevel;

    /**
     * Ends up as the size of the last inner open-number list seen by setData. computeLevelHeight
     * rounds perRow down to a multiple of it.
     */
    public int rowGroupSize = 1; // 一组里面有几个数字

    /**
     * After setData the VISIBLE views form a prefix of this list. The measure and layout loops
     * rely on that when they stop at the first non-visible view.
     */
    public ArrayList<NumberView> numberViews = new ArrayList<NumberView>();

    // 每行放几个
    public int perRow;

    // 给上下留出点余白
    public int paddingTopExtra = 20;

    public int paddingBottomExtra = 20;

    // 以下是NumberView的间距
    public int innerLeft = 10;

    public int innerRight = 10;
    /**
     * Gap between items in the compact and centered rows; the grouped layout uses a fixed 20
     * between items instead.
     */
    public int horizontalSpacing = 35;

    public int verticalSpacing = 40;

    // 所有数字统一大小
    public int itemWidth = 0;

    /**
     * Both values are written during measure from the widest and tallest visible view, and
     * onLayout reads them. They stay zero until the first measure.
     */
    public int itemHeight = 0;

    public Context context;

    public NumberGroupView(Context context) {
        super(context);
        this.context = context;
    }

    public NumberGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NumberGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Both lists are stored by reference. The steps run in a fixed order: flags, total count, pool
     * size and visibility, text and style, then moving hidden views to the end.
     */
    public void setData(List<LotteryResultBean.NumberBean> beans, List<LotteryConfigBean.LevelListBean> levels) {
        this.numberBeans = beans;
        this.levelBeans = levels;

        threeColumnMode = false;

        // 判断有没有levelName
        if ((beans.size() > 0 && !TextUtils.isEmpty((beans.get(0).getLevelNamekey()))) || beans.size() > 1) {
            hasLevelNames = true;
            // Needs at least three levels, and the chained get(0) calls require each of those
            // levels to have a non-empty open result list.
            if (levels.size() >= 3
                    && levels.get(0).getResultCount() == 1
                    && levels.get(1).getResultCount() == 1
                    && levels.get(2).getResultCount() == 1
                    && levels.get(0).getOpenResult().get(0).getNumber().getCount() == 1
                    && levels.get(1).getOpenResult().get(0).getNumber().getCount() == 1) {
                threeColumnMode = levels.get(2).getOpenResult().get(0).getNumber().getCount() == 1;
            }
        } else {
            hasLevelNames = false;
        }


        // A string may hold several comma-separated numbers, so "03,17,22" adds 3. String.split
        // drops trailing empty pieces, so "1,2," adds 2, while an empty string still adds 1.
        int count = 0;
        for (int i = 0; i < numberBeans.size(); i++) {
            List<List<String>> openNumber = numberBeans.get(i).getOpenNumber();
            if (openNumber == null) continue;
            for (int j = 0; j < openNumber.size(); j++) {
                List<String> perLevel = openNumber.get(j);
                for (int k = 0; k < perLevel.size(); k++) {
                    String number = perLevel.get(k);
                    String[] split = number.split(",");
                    count += split.length;
                }
            }
        }

        // The pool only grows here; surplus views from an earlier, larger call are hidden below
        // instead of removed.
        if (numberViews.size() < count) {
            int missing = count - numberViews.size();
            for (int i = 0; i < missing; i++) {

                NumberView create = NumberView.create(context);
                numberViews.add(create);
                addView(create);
            }
        }
        // 控制那些 VISIBLE 的显示
        for (int i = 0; i < numberViews.size(); i++) {

            // The first count views become visible again, including views hidden by an earlier
            // call.
            if ((i+1) <= count) {
                numberViews.get(i).setVisibility(View.VISIBLE);
            } else {
                numberViews.get(i).setVisibility(View.GONE);
            }

        }


        // k walks the flattened pool in the same order as the counting loop, so it never passes
        // count.
        int k = 0;
        for (int i = 0; i < numberBeans.size(); i++) {
            LotteryResultBean.NumberBean numberBean = numberBeans.get(i);
            LotteryConfigBean.LevelListBean levelListBean = levelBeans.get(i);

            if (numberBean.getOpenNumber() == null) continue;
            for (int j = 0; j < numberBean.getOpenNumber().size(); j++) {
                List<String> perLevel = numberBean.getOpenNumber().get(j);
                rowGroupSize = perLevel.size();
                for (int m = 0; m < perLevel.size(); m++) {
                    String number = perLevel.get(m);
                    String[] split = number.split(",");
                    for (String numStr : split) {
                        numberViews.get(k).setText(numStr.trim());

                        try {
                            // The style comes from the level's m-th open result, so every number
                            // split from one string shares a style. A missing result, a null, or a
                            // color that Color.parseColor rejects lands in the catch and hides
                            // that view.
                            numberViews.get(k).setStyleBean(levelListBean.getOpenResult().get(m).getNumber());
                        }catch (Exception e){
                            numberViews.get(k).setVisibility(View.GONE);
                        }

                        k++;
                    }
                }


            }
        }
        // A view hidden above moves to the end of the pool, so the visible ones stay a prefix.
        for (int i = k - 1; i >= 0; i--) {
            if (numberViews.get(i).getVisibility() != View.VISIBLE) {
                numberViews.add(numberViews.remove(i));
            }
        }
        // The new text and styles change the item sizes, so measure has to run again.
        requestLayout();
    }

    /**
     * Width is always taken from the spec. Height is derived for each mode from the visible views
     * plus extraHeight, in the same branch order onLayout uses.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no view padding this comes to 20 + 20 = 40px.
        int extraHeight = getPaddingTop() + getPaddingBottom() + paddingTopExtra + paddingBottomExtra;

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Both sides lose innerLeft and innerRight, the same insets onLayout starts from.
        int availableWidth = selfWidth - getPaddingLeft() - getPaddingRight() - innerLeft - innerRight;

        for (int i = 0; i < numberViews.size(); i++) {
            numberViews.get(i).getVisibility();
        }

        if (variableLevel == 1) {
            setMeasuredDimension(selfWidth, computeLevelHeight(availableWidth) + extraHeight);
        }

        // 三列平分
        else if (threeColumnMode) {
            int rowHeight = 0;
            for (int i = 0; i < numberViews.size(); i++) {
                NumberView numberView = numberViews.get(i);

                if (numberView.getVisibility() != View.VISIBLE) {
                    break;
                }

                // NumberView.onMeasure ignores the specs it receives, so this call only triggers
                // its own sizing.
                numberView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST));
                // The items sit on a single row, and the height kept is that of the last visible
                // view.
                rowHeight = numberView.getMeasuredHeight();
            }

            setMeasuredDimension(selfWidth, extraHeight + rowHeight);
        }

        // 紧凑着排列
        else if (!hasLevelNames) {
            int maxWidth = 0;
            int maxHeight = 0;
            int j = 0;

            // 测量所有View，取最宽的那个
            for (j = 0; j < numberViews.size(); j++) {
                NumberView numberView = numberViews.get(j);
                if (numberView.getVisibility() != View.VISIBLE) {
                    break;
                }
                numberView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST));
                maxWidth = Math.max(maxWidth, numberView.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, numberView.getMeasuredHeight());

            }

            // Stored for onLayout, which places every item in a cell of exactly this size.
            itemWidth = maxWidth;
            itemHeight = maxHeight;

            int perRow;
            // The loop counts up until n items plus n - 1 gaps no longer fit, so one less is the
            // largest count that does. Example: width 500, item width 60, gap 35: five items need
            // 440 and six need 535, so perRow is 5. Then 7 visible views (j) need 2 rows, giving a
            // height of 2 * maxHeight + 40 + extraHeight.
            for (perRow = 0; horizontalSpacing * (perRow - 1) + maxWidth * perRow <= availableWidth; perRow++) ;
            // At least one per row, even when the width fits none.
            perRow = Math.max(perRow - 1, 1);
            // 计算需要几行
            int row = (int) Math.ceil(j / (float) perRow);
            // 一行一行填
            setMeasuredDimension(selfWidth, extraHeight + maxHeight * row + verticalSpacing * (row - 1));
        }

        // 根据level排列
        else {
            // This covers hasLevelNames without three columns. computeLevelHeight also sets the
            // perRow field that the level layout reads.
            setMeasuredDimension(selfWidth, computeLevelHeight(availableWidth) + extraHeight);
        }
    }

    /**
     * Uses itemWidth, itemHeight and perRow from the last onMeasure, choosing the branch by the
     * same conditions as onMeasure.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop() + paddingTopExtra;
        int left = getPaddingLeft();
        int right = getPaddingRight();

        if (variableLevel == 1) {
            layoutCenteredRows(top);
        }

        // 三列平分
        else if (threeColumnMode) {
            left = getPaddingLeft() + innerLeft;
            right = getPaddingRight() + innerRight;

            // Each of the first three views is stretched to a third of the inner width; for
            // example, 1080 wide with 10px insets gives 353px cells.
            int cellWidth = (getMeasuredWidth() - left - right) / 3;
            int i;

            for (i = 0; i < numberViews.size() && i < 3; i++) {
                NumberView numberView = numberViews.get(i);
                numberView.layout(left + i * cellWidth, top, left + (i + 1) * cellWidth,
                        top + numberViews.get(i).getMeasuredHeight());
            }
        }

        // 紧凑着排列
        else if (!hasLevelNames) {
            left = getPaddingLeft() + innerLeft;
            right = getPaddingRight() + innerRight;
            // 一行一行填
            int i;
            for (i = 0; i < numberViews.size(); i++) {
                NumberView numberView = numberViews.get(i);

                if (numberView.getVisibility() != View.VISIBLE) {
                    break;
                }
                // Wraps when the next item would cross the right inset. The loop stops at the
                // first hidden view.
                if (left + itemWidth > getMeasuredWidth() - right) {
                    // 换行
                    left = getPaddingLeft() + innerLeft;
                    top += itemHeight + verticalSpacing;
                }
                numberViews.get(i).layout(left, top, left + itemWidth, top + itemHeight);
                left += itemWidth + horizontalSpacing;
            }
        }

        // 根据level排列
        else {
            // Pairs layout applies only when groups hold more than one number and the first level
            // has exactly two single-number results. Otherwise the views fall back to centered
            // rows.
            if (rowGroupSize > 1 && levelBeans.get(0).getResultCount() > 1
                    && levelBeans.get(0).getOpenResult().size() == 2
                    && levelBeans.get(0).getOpenResult().get(0).getNumber().getCount() == 1
                    && levelBeans.get(0).getOpenResult().get(1).getNumber().getCount() == 1) {
                left = getPaddingLeft() + innerLeft;
                right = getPaddingRight() + innerRight;

                int usableWidth = getMeasuredWidth() - left - right;
                // 组内数字之间固定间距20，组与组之间用groupSpacing
                int groupSpacing = (usableWidth - itemWidth * perRow - (perRow - 1) * 20) / perRow;
                int rowLeft = left + groupSpacing;

                // This equals the visible prefix length, because setData moved hidden views to the
                // end.
                int visibleCount = 0;
                for (int i = 0; i < numberViews.size(); i++) {
                    if (numberViews.get(i).getVisibility() == View.VISIBLE) {
                        visibleCount++;
                    }
                }
                int x;
                // A lone short row is shifted right by half the width of its empty slots.
                if (visibleCount < perRow) {
                    x = (itemWidth + 20) * (perRow - visibleCount) / 2 + rowLeft;
                } else {
                    x = rowLeft;
                }

                for (int i = 0; i < numberViews.size() && numberViews.get(i).getVisibility() == View.VISIBLE; i++) {
                    if (i % perRow == 0 && i != 0) {
                        // Before each later row, a short last row is shifted by half its empty
                        // slots, and each slot here also counts groupSpacing.
                        if (visibleCount - i < perRow) {
                            int emptySlots = perRow - (visibleCount - i);
                            x = (itemWidth + 20 + groupSpacing) * emptySlots / 2 + rowLeft;
                        } else {
                            x = rowLeft;
                        }
                        // 换行
                        top += itemHeight + verticalSpacing;
                    }
                    // Each group after the first adds rowGroupSize * groupSpacing. Example with
                    // rowGroupSize 2 and perRow 4: positions 0 to 3 get offsets 0, 0, 2g and 2g.
                    int groupOffset = (i % perRow) / rowGroupSize * rowGroupSize * groupSpacing;
                    NumberView numberView = numberViews.get(i);
                    int itemLeft = groupOffset + x;
                    numberView.layout(itemLeft, top, itemLeft + itemWidth, top + itemHeight);
                    x += itemWidth + 20;
                }
            } else {
                layoutCenteredRows(top);
            }
        }
    }

    /**
     * Places the visible prefix in rows of perRow items separated by horizontalSpacing, centering
     * full rows and shifting a short first or last row by half its empty slots. It needs perRow,
     * itemWidth and itemHeight from computeLevelHeight.
     */
    public final void layoutCenteredRows(int top) {
        int notUsedPaddingLeft = getPaddingLeft() + innerLeft;
        int notUsedPaddingRight = getPaddingRight() + innerRight;

        int usableWidth = getMeasuredWidth() - notUsedPaddingLeft - notUsedPaddingRight;
        // Centers a full row. Example: usable 1060, perRow 4, itemWidth 200, spacing 35: (1060 -
        // 800 - 105) / 2 = 77 on each side.
        int sideMargin = (usableWidth - perRow * itemWidth - horizontalSpacing * (perRow - 1)) / 2;
        notUsedPaddingLeft += sideMargin;
        notUsedPaddingRight += sideMargin;

        int left = notUsedPaddingLeft;

        int visibleCount = 0;
        for (int i = 0; i < numberViews.size(); i++) {
            if (numberViews.get(i).getVisibility() == View.VISIBLE) {
                visibleCount++;
            }
        }
        if (visibleCount < perRow) {
            left += (itemWidth + horizontalSpacing) * (perRow - visibleCount)/2;
        }

        for (int i = 0; i < numberViews.size(); ) {
            NumberView numberView = numberViews.get(i);
            if (numberView.getVisibility() != View.VISIBLE) {
                break;
            }
            // Both bounds include sideMargin, so this test wraps after exactly perRow items.
            if (left + itemWidth > getMeasuredWidth() - notUsedPaddingRight) {

                // visibleCount - i is how many items remain. For example, 7 visible at 4 per row
                // leaves 3, shifted by half of one slot.
                if (visibleCount - i < perRow) {
                    int emptySlots = perRow - (visibleCount - i);
                    left = notUsedPaddingLeft + emptySlots * (itemWidth + horizontalSpacing) / 2;
                } else {
                    left = notUsedPaddingLeft;
                }

                // 换行
                top += (itemHeight + verticalSpacing);
            }

            numberViews.get(i).layout(left, top, left + itemWidth, top + itemHeight);
            left += itemWidth + horizontalSpacing;
            i++;
        }
    }

    /**
     * perRow is the largest fitting count rounded down to a multiple of rowGroupSize, with at
     * least one group. Example: fit 5 with rowGroupSize 2 gives perRow 4, and 9 views make 3
     * lines. When fit is below rowGroupSize, one group is still used even if it is wider than
     * availableWidth.
     */
    public final int computeLevelHeight(int availableWidth) {
        int visibleViews = 0;
        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < numberViews.size(); i++) {
            if (numberViews.get(i).getVisibility() != View.VISIBLE) {
                break;
            }

            NumberView param = numberViews.get(i);
            param.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST));

            maxWidth = Math.max(maxWidth, param.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, param.getMeasuredHeight());
            visibleViews++;
        }

        itemWidth = maxWidth;
        itemHeight = maxHeight;

        int fit;
        for (fit = 0; horizontalSpacing * (fit - 1) + maxWidth * fit <= availableWidth; fit++) ;
        fit--;
        // 每行个数取rowGroupSize的倍数
        perRow = Math.max(fit / rowGroupSize, 1) * rowGroupSize;
        int lines = (int) Math.ceil(((float) visibleViews) / (float) perRow);
        int heightFix = (lines - 1) * verticalSpacing;
        return (lines * maxHeight) + heightFix;
    }

    public int getVariableLevel() {
        return variableLevel;
    }

    /**
     * This does not request layout; it takes effect on the next measure and layout.
     */
    public void setVariableLevel(int variableLevel) {
        this.variableLevel = variableLevel;
    }

}
