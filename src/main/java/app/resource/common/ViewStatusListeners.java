/*
 * Wraps one status layout and switches it between loading and error looks by toggling the
 * visibility of its child views. The constructor finds every child by id once and wires the retry
 * taps. After that, each show method goes through setLayers, which makes the root visible and
 * cancels any pending auto-hide before changing the layers, so an older timer never hides a newer
 * state. The retry listener can be set or replaced at any time, because a tap reads the field only
 * when it happens.
 */
package app.resource.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ResourceIds;

/**
 * Shows the states of a status layout inflated from layout_common_view_status: a loading layer
 * (progress and text) or an error layer (icon, message, second line and a tappable action text).
 */
public class ViewStatusListeners {
    /** How long an auto-hiding message stays, in milliseconds. */
    public static final long AUTO_HIDE_DELAY = 1500;

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Root of the status layout: setLayers shows it and hideRunnable hides it.
     */
    public View root;
    public View loadingLayer;
    public TextView loadingText;
    public ImageView icon;
    public TextView message;
    public TextView secondLine;
    public TextView actionText;
    public RetryListener retryListener;

    /**
     * A single Runnable instance, so that removeCallbacks in setLayers finds and cancels the one
     * that showMessage posted.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            root.setVisibility(View.GONE);
        }
    };

    public ViewStatusListeners(View root) {
        this.root = root;
        // The layout must contain all six ids, because these fields are later used without null
        // checks.
        loadingLayer = root.findViewById(ResourceIds.loading_dialog_container);
        loadingText = root.findViewById(ResourceIds.loading_txt);
        icon = root.findViewById(ResourceIds.iv_failed);
        message = root.findViewById(ResourceIds.tv_failed_first_text);
        secondLine = root.findViewById(ResourceIds.tv_failed_second_text);
        actionText = root.findViewById(ResourceIds.click_hint);

        // Tapping the action text or the error icon asks the listener to load again.
        View.OnClickListener retryClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        };
        actionText.setOnClickListener(retryClick);
        icon.setOnClickListener(retryClick);
    }

    /**
     * The loading layer with the retry action: the screens show it when a request could not reach
     * the server, so a tap on the action loads again.
     */
    public void showLoading() {
        // Flags in order: loading layer, loading text, icon, message, second line, action text.
        // Only the icon, message and second line stay hidden.
        setLayers(true, true, false, false, false, true);
        loadingText.setText((String) MessageStrings.Store.values.get("KEY_LOADING"));
        actionText.setText((String) MessageStrings.Store.values.get("KEY_CLICK_TO_REFRESH"));
    }

    /**
     * True while an error or no-data state is on screen, so a repeated server error leaves it as it
     * is; a loading state gives way to it.
     */
    public boolean isShowing() {
        // Both the root and the icon must be visible. The loading states from showLoading and
        // showMessage hide the icon, so they never count.
        return root.getVisibility() == View.VISIBLE && icon.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets which parts are visible: the loading layer and its text, then the error icon, the
     * message, the second line and the action text. It also shows the root and cancels a pending
     * auto-hide.
     */
    public void setLayers(boolean loadingLayerVisible, boolean loadingTextVisible, boolean errorLayerVisible,
                          boolean messageVisible, boolean secondLineVisible, boolean actionVisible) {
        // Runs first, so a hide posted by an earlier showMessage with autoHide cannot hide the
        // state being set now.
        root.removeCallbacks(hideRunnable);
        root.setVisibility(View.VISIBLE);
        loadingLayer.setVisibility(loadingLayerVisible ? View.VISIBLE : View.GONE);
        loadingText.setVisibility(loadingTextVisible ? View.VISIBLE : View.GONE);
        icon.setVisibility(errorLayerVisible ? View.VISIBLE : View.GONE);
        message.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
        secondLine.setVisibility(secondLineVisible ? View.VISIBLE : View.GONE);
        actionText.setVisibility(actionVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the loading layer with msg, or the loading text when msg is empty. With autoHide the
     * whole layout hides after AUTO_HIDE_DELAY.
     */
    public void showMessage(String msg, boolean autoHide) {
        setLayers(true, true, false, false, false, false);
        // A null or empty msg both fall back to the loading text.
        loadingText.setText(TextUtils.isEmpty(msg) ? (String) MessageStrings.Store.values.get("KEY_LOADING") : msg);
        if (autoHide) {
            // Posted on the root, so the hide runs 1500 ms later on the root's thread unless a
            // later setLayers call removes it first.
            root.postDelayed(hideRunnable, AUTO_HIDE_DELAY);
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
