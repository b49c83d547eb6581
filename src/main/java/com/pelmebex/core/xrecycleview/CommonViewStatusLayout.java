/*
 * Wraps a FrameLayout around an inflated status layout and hands loading, server-error, no-data
 * and message states to a ViewStatusListeners built over this view. The show methods set that
 * manager's layers, icon, message and action text. An empty or null message falls back to a
 * MessageStrings entry. Touches are consumed by default so they do not pass through the status
 * screen.
 */
package com.pelmebex.core.xrecycleview;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.resource.DrawableResources;
import app.resource.LayoutResources;
import app.resource.common.MessageStrings;
import app.resource.common.ViewStatusListeners;

public class CommonViewStatusLayout extends FrameLayout {
    /**
     * While true, onTouchEvent returns true without calling super; setNeedIntercept(false) hands
     * touch handling back to FrameLayout.
     */
    public boolean needIntercept = true;
    public ViewStatusListeners viewStatusManager;

    public CommonViewStatusLayout(Context context) {
        this(context, null);
    }

    public CommonViewStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public CommonViewStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutResources.layout_common_view_status, this);
        // Built after inflate, so the inflated children are already inside this view when it is
        // passed in.
        viewStatusManager = new ViewStatusListeners(this);
    }

    public void showLoading() {
        viewStatusManager.showLoading();
    }

    public void showServerError(String msg, boolean actionEnabled) {
        // Does nothing while the manager reports a state is showing; showNoData and
        // showNoDataWithIcon have no such check.
        if (viewStatusManager.isShowing()) return;
        // Same layer flags as showNoData, except that the last flag comes from actionEnabled.
        viewStatusManager.setLayers(false, false, true, true, false, actionEnabled);
        viewStatusManager.icon.setImageResource(DrawableResources.failed_wifi_icon);
        // TextUtils.isEmpty covers both null and "", so either one shows the KEY_SERVER_ERROR
        // text.
        viewStatusManager.message.setText(TextUtils.isEmpty(msg) ? (String) MessageStrings.Store.values.get("KEY_SERVER_ERROR") : msg);
        viewStatusManager.actionText.setText((String) MessageStrings.Store.values.get("KEY_CLICK_TO_REFRESH"));
    }

    public void showNoData(String msg) {
        viewStatusManager.setLayers(false, false, true, true, false, true);
        viewStatusManager.icon.setImageResource(DrawableResources.failed_no_data_icon);
        viewStatusManager.message.setText(TextUtils.isEmpty(msg) ? (String) MessageStrings.Store.values.get("KEY_NO_DATA") : msg);
        viewStatusManager.actionText.setText((String) MessageStrings.Store.values.get("KEY_CLICK_TO_REFRESH"));
    }

    public void showNoDataWithIcon(String msg, int resId) {
        // Same as showNoData except that the icon is the caller's resource id.
        viewStatusManager.setLayers(false, false, true, true, false, true);
        viewStatusManager.icon.setImageResource(resId);
        viewStatusManager.message.setText(TextUtils.isEmpty(msg) ? (String) MessageStrings.Store.values.get("KEY_NO_DATA") : msg);
        viewStatusManager.actionText.setText((String) MessageStrings.Store.values.get("KEY_CLICK_TO_REFRESH"));
    }

    public void showMessage(String msg, boolean isAutoHide) {
        viewStatusManager.showMessage(msg, isAutoHide);
    }

    public ViewStatusListeners getViewStatusManager() {
        return viewStatusManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true unconditionally while needIntercept is set, so the event is consumed
        // whether or not super would handle it.
        return needIntercept || super.onTouchEvent(event);
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    public void setOnClickToRetry(ViewStatusListeners.RetryListener clickToRetry) {
        // Replaces any retry listener set before, including one installed by
        // XRecyclerListWithLoadingView.
        viewStatusManager.retryListener = clickToRetry;
    }
}
