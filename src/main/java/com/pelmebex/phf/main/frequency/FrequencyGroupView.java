/*
 * Lays out one group of FrequencyView cells as a centred grid that wraps into rows.
 * setDataSourceAndUI grows the cell pool, hides spare cells, binds each bean and requests layout.
 * onMeasure sizes every cell from the largest visible child and works out the columns and rows.
 * onLayout then places the cells using the itemWidth, itemHeight and columns that onMeasure
 * stored. Both passes stop at the first GONE cell, so they rely on the visible cells coming first
 * in itemViews, as setDataSourceAndUI arranges.
 */
package com.pelmebex.phf.main.frequency;

import android.content.Context;
import android.view.ViewGroup;

import com.pelmebex.phf.bean.FrequencyBean;

import java.util.ArrayList;
import java.util.List;

public class FrequencyGroupView extends ViewGroup {

    /**
     * The list last passed to setDataSourceAndUI, kept by reference; the fragment sorts this same
     * list and passes it back.
     */
    public List<FrequencyBean> dataSource = new ArrayList<>();
    /**
     * Cell pool in child order; it only grows, and cells past the current data are set GONE.
     */
    public ArrayList<FrequencyView> itemViews = new ArrayList<>();

    /**
     * Extra padding in pixels on top of the view's own padding; the two spacing fields are the
     * gaps between cells.
     */
    public int paddingTop = 20;
    public int paddingBottom = 20;
    public int paddingLeft = 20;
    public int paddingRight = 20;
    public int horizontalSpacing = 35;
    public int verticalSpacing = 40;

    public Context context;

    /**
     * Written by onMeasure and read by onLayout, so a layout pass uses the values of the last
     * measure.
     */
    public int columns;
    public int itemWidth = 0;
    public int itemHeight = 0;

    public FrequencyGroupView(Context context) {
        super(context);
        this.context = context;
    }

    public List<FrequencyBean> getDataSource() {
        return dataSource;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft() + paddingLeft;
        int right = getPaddingRight() + paddingRight;
        int top = getPaddingTop() + paddingTop;
        int contentWidth = getMeasuredWidth() - left - right;

        // horizontal bounds of the grid, centred in the content area
        int startCorner = 0;
        startCorner += left + (contentWidth - itemWidth * columns - (columns - 1) * horizontalSpacing) / 2;
        int endCorner = getMeasuredWidth() - right - (contentWidth - itemWidth * columns - (columns - 1) * horizontalSpacing) / 2;

        int countVisible = 0;
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i).getVisibility() == VISIBLE) {
                countVisible++;
            }
        }

        int initLeft = startCorner;
        // A group with fewer cells than columns is shifted right by half the empty slots. With 7
        // columns and 3 cells, it moves (7 - 3) * (itemWidth + horizontalSpacing) / 2, which is
        // two slots.
        if (countVisible < columns) {
            initLeft += (columns - countVisible) * (itemWidth + horizontalSpacing) / 2;
        }

        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i).getVisibility() == VISIBLE) {
                // Starts a new row when the next cell would pass endCorner, the right edge of the
                // grid.
                if (initLeft + itemWidth > endCorner) {
                    initLeft = startCorner;
                    top += itemHeight + verticalSpacing;
                }
                itemViews.get(i).layout(initLeft, top, initLeft + itemWidth, top + itemHeight);
                initLeft += itemWidth + horizontalSpacing;
            } else {
                // Stops at the first GONE cell; only a trailing run of cells is ever hidden.
                break;
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int paddingVertical = getPaddingTop() + getPaddingBottom()
                + paddingTop + paddingBottom;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int fitCount = 0;

        int maxItemWidth = 0;
        int maxItemHeight = 0;

        int countVisible = 0;

        int contentWidth = width - getPaddingLeft() - getPaddingRight() - paddingLeft - paddingRight;

        // Each visible cell is measured with AT_MOST 0 specs, so it reports its own size and all
        // cells then share the largest width and height.
        int i = 0;
        while (i < itemViews.size()) {
            if (itemViews.get(i).getVisibility() == VISIBLE) {
                //测量未标记为gone的子View
                itemViews.get(i).measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST)
                );
                maxItemWidth = Math.max(maxItemWidth, itemViews.get(i).getMeasuredWidth());
                maxItemHeight = Math.max(maxItemHeight, itemViews.get(i).getMeasuredHeight());
                countVisible++;
            } else {
                break;
            }
            i++;
        }
        itemWidth = maxItemWidth;
        itemHeight = maxItemHeight;

        fitCount = 0;
        // The loop exits at the first count that does not fit, so columns = fitCount - 1. E.g. 100
        // px items with 35 px spacing in 1000 px: 7 fit (910 px), 8 do not (1045 px).
        while (maxItemWidth * fitCount + horizontalSpacing * (fitCount - 1) <= contentWidth) {
            fitCount++;
        }
        columns = fitCount - 1;

        // Rows are rounded up: 10 cells in 7 columns give 2 rows, so the height is 2 * itemHeight
        // + 1 * verticalSpacing plus the vertical padding.
        int maxRow = (int) Math.ceil((float) countVisible / columns);
        int containerHeight = maxItemHeight * maxRow + (maxRow - 1) * verticalSpacing;


        // The width is taken from the spec size as it is, so the view fills what its parent
        // offers.
        setMeasuredDimension(width, containerHeight + paddingVertical);
    }

    /**
     * Keeps newDataSource itself, creates just enough new cells, shows the first newSize cells and
     * hides the rest, then binds bean i to cell i.
     */
    public void setDataSourceAndUI(List<FrequencyBean> newDataSource) {
        dataSource = newDataSource;
        int newSize = dataSource.size();
        if (itemViews.size() < newSize) {
            int differ = newSize - itemViews.size();
            for (int i = 0; i < differ; i++) {
                FrequencyView view = new FrequencyView(context);
                itemViews.add(view);
                this.addView(view);
            }
        }

        for(int i = 0; i < itemViews.size(); i++){
            // The same as i < newSize.
            if((i + 1) <= newSize){
                itemViews.get(i).setVisibility(VISIBLE);
            }else{
                itemViews.get(i).setVisibility(GONE);
            }
        }

        for(int i = 0; i < dataSource.size(); i++){
            itemViews.get(i).setData( dataSource.get(i));
        }

        // A new layout pass is needed because the number of visible cells and their sizes may have
        // changed.
        requestLayout();
    }
}
