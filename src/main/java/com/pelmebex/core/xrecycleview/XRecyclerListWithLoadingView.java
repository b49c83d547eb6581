/*
 * Inflates a layout with a list view, a CommonViewStatusLayout and a NestedScrollView, and
 * switches between the list and the scroll view. bindDataWithIcon makes the choice from the data
 * size. With data, the list is shown and given an error state and message. An empty list shows the
 * scroll view and puts the status layout into either a no-data state or loading. Callers can reach
 * the list and the status layout through the getters to configure them further.
 */
package com.pelmebex.core.xrecycleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.resource.LayoutResources;
import app.resource.ResourceIds;
import app.resource.common.ErrorType;
import app.resource.common.ViewStatusListeners;

import java.util.List;

public class XRecyclerListWithLoadingView extends FrameLayout {

    public XRecyclerViewWithTips recyclerView;
    public CommonViewStatusLayout statusLayout;

    public NestedScrollView scrollView;

    /**
     * showRecyclerView and showScrollView always set the two views to opposite visibilities.
     */
    public void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(GONE);
    }

    public void showScrollView() {
        recyclerView.setVisibility(GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE give false.
     */
    public boolean getRecyclerViewVisibility() {
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    public XRecyclerViewWithTips getRecyclerViewWithTips() {
        return recyclerView;
    }

    public CommonViewStatusLayout getStatusLayout() {
        return statusLayout;
    }

    public XRecyclerListWithLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerListWithLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerListWithLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, LayoutResources.layout_loading_status_view, this);
        recyclerView = findViewById(ResourceIds.loading_status_view_xlist);
        statusLayout = findViewById(ResourceIds.loading_status_view_common_layout);
        scrollView = findViewById(ResourceIds.scroll_view);
    }

    public void showErrorState(ErrorType errorType, String errorMsg) {
        // Switches the list in first when it is hidden, so the error state it is given is on
        // screen.
        if (recyclerView.getVisibility() != VISIBLE) {
            showRecyclerView();
        }
        recyclerView.showErrorState(errorType, errorMsg);
    }

    public void bindData(@NonNull List data, boolean showNoData, String wifiErrorMsg, Object recyclerTips, ViewStatusListeners.RetryListener errorCallback) {
        // An icon of 0 leads bindDataWithIcon to showNoData and its default icon, because only
        // positive ids are used as icons.
        bindDataWithIcon(data, showNoData, wifiErrorMsg, recyclerTips, errorCallback, 0);
    }

    public void bindDataWithIcon(@NonNull List data, boolean showNoData, String wifiErrorMsg, Object recyclerTips, ViewStatusListeners.RetryListener errorCallback, int errorIcon) {
        // Returns with nothing changed if either view was not found in the inflated layout.
        if (null == recyclerView || statusLayout == null) return;
        // Visibility is decided by size alone: one item or more shows the list, and an empty list
        // shows the scroll view.
        recyclerView.setVisibility(data.size() > 0 ? VISIBLE : GONE);
        scrollView.setVisibility(data.size() <= 0 ? VISIBLE : GONE);
        if (data.size() <= 0) {
            if (showNoData) {
                // Example: errorIcon 0 and wifiErrorMsg null become showNoData(""), and the status
                // layout then falls back to its KEY_NO_DATA text.
                if (errorIcon > 0) statusLayout.showNoDataWithIcon(TextUtils.isEmpty(wifiErrorMsg) ? "" : wifiErrorMsg, errorIcon);
                else statusLayout.showNoData(TextUtils.isEmpty(wifiErrorMsg) ? "" : wifiErrorMsg);
            } else {
                ViewStatusListeners statusManager = statusLayout.getViewStatusManager();
                // errorCallback is installed only when no retry listener is set yet, so a listener
                // set earlier keeps priority.
                if (errorCallback != null && statusManager.retryListener == null) {
                    statusManager.setRetryListener(errorCallback);
                }
                statusManager.showLoading();
            }
        } else {
            // With data present, the list still receives ErrorType.WIFI_ERROR along with the
            // message, which becomes "" when it is null or empty.
            recyclerView.showErrorState(ErrorType.WIFI_ERROR, TextUtils.isEmpty(wifiErrorMsg) ? "" : wifiErrorMsg);
        }
    }
}
