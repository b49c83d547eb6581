/*
 * Wraps an XRecyclerView and a tip TextView in one FrameLayout. The tip is added second, so it is
 * drawn over the list's top edge. Callers reach the list through getRecyclerView and report load
 * problems through showErrorState, which sets the tip's text, shows it and posts hideTip to hide
 * it later. Every call first cancels any pending hideTip, so only the latest tip's timer runs.
 */
package com.pelmebex.core.xrecycleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resource.ResourceIds;
import app.resource.common.ErrorType;
import app.resource.common.MessageStrings;

/**
 * An XRecyclerView with a tip bar over its top edge. showErrorState shows a short tip for a few
 * seconds.
 */
public class XRecyclerViewWithTips extends FrameLayout {
    /** How long a tip stays, in milliseconds. */
    public static final long TIP_DURATION = 2500;

    public XRecyclerView recyclerView;
    public TextView tipText;

    /**
     * Posted with postDelayed on this view, so it runs on the UI thread. showErrorState removes
     * this same instance before posting it again.
     */
    public Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            tipText.setVisibility(View.GONE);
        }
    };

    public XRecyclerViewWithTips(Context context) {
        this(context, null);
    }

    public XRecyclerViewWithTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerViewWithTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new XRecyclerView(context);
        recyclerView.setId(ResourceIds.tip_recycler_view_layout_list);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 8 dp converted to pixels and truncated by the cast; at density 2.0 this is 16 px on
        // every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        tipText = new TextView(context);
        tipText.setId(ResourceIds.tip_recycler_view_layout_txt);
        tipText.setGravity(Gravity.CENTER);
        tipText.setPadding(padding, padding, padding, padding);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipText.setTextColor(0xffffffff);
        tipText.setBackgroundColor(0xcc333333);
        // Starts hidden; only showErrorState makes it visible.
        tipText.setVisibility(View.GONE);
        addView(tipText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * NONE hides the tip. Any error shows msg, or a default text for the type when msg is empty,
     * and hides it again after TIP_DURATION.
     */
    public void showErrorState(ErrorType type, String msg) {
        // Cancelling first means a tip shown 2 s after another still stays the full 2500 ms,
        // instead of vanishing 0.5 s later when the old timer fires.
        removeCallbacks(hideTip);
        if (type == null || type == ErrorType.NONE) {
            tipText.setVisibility(View.GONE);
            return;
        }
        String text = msg;
        // TextUtils.isEmpty is true for both null and an empty string, so either falls back to a
        // default message. Any type other than the two named ones gets the no-data key.
        if (TextUtils.isEmpty(text)) {
            String key;
            if (type == ErrorType.SERVER_ERROR) {
                key = "KEY_SERVER_ERROR";
            } else if (type == ErrorType.WIFI_ERROR) {
                key = "KEY_NETWORK_ERROR";
            } else {
                key = "KEY_NO_DATA";
            }
            text = (String) MessageStrings.Store.values.get(key);
        }
        tipText.setText(text);
        tipText.setVisibility(View.VISIBLE);
        postDelayed(hideTip, TIP_DURATION);
    }
}
