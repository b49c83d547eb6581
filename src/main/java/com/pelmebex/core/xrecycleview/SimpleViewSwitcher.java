/*
 * ViewGroup that shows at most one child. setView swaps the child in, onMeasure sizes the group to
 * that child plus padding, and onLayout centres it. With a GONE child or no child, the size is
 * just the padding.
 */
package com.pelmebex.core.xrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a single child view, usually a progress indicator. setView swaps it for another one.
 */
public class SimpleViewSwitcher extends ViewGroup {

    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    public SimpleViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the current child with view. A view that already has a parent is moved here.
     */
    public void setView(View view) {
        // Detaching the view first avoids the exception addView throws for a view that already has
        // a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        removeAllViews();
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The switcher takes the size of its child, within what the parent allows.
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child.getVisibility() != GONE) {
                // measureChild subtracts this group's padding from the parent's specs before it
                // measures the child.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size under AT_MOST when it fits, and uses the parent's size
        // under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        if (child.getVisibility() == GONE) {
            return;
        }
        // The child is centred in the space left inside the padding.
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Example: a 200 px wide switcher with 10 px padding on each side and an 80 px child gives
        // left = 10 + (200 - 20 - 80) / 2 = 60. A child larger than the space gets a negative
        // offset and spills out on both sides.
        int left = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight() - w) / 2;
        int top = getPaddingTop() + (b - t - getPaddingTop() - getPaddingBottom() - h) / 2;
        child.layout(left, top, left + w, top + h);
    }
}
