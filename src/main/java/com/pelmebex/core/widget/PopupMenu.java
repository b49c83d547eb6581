/*
 * Builds a popup from a layout, wires click listeners to views inside it by id, and shows it below
 * an anchor view. Build one with create, because it sets both fields that the other methods read
 * without null checks.
 */
package com.pelmebex.core.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A layout shown in a PopupWindow below an anchor. Tapping outside dismisses it.
 */
public class PopupMenu {

    public PopupWindow popupWindow;
    public View contentView;

    /**
     * Inflates layoutId into a focusable, wrap_content popup.
     */
    public static PopupMenu create(Activity activity, int layoutId) {
        PopupMenu menu = new PopupMenu();
        // Inflated with no parent, so the layout root's own layout parameters are ignored and the
        // popup's WRAP_CONTENT size applies.
        menu.contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        // The last argument makes the popup focusable, so it receives key events such as Back,
        // which dismisses it.
        menu.popupWindow = new PopupWindow(menu.contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.popupWindow.setOutsideTouchable(true);
        // A background is needed for outside taps to dismiss the popup.
        menu.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Elevation is 8 dp converted to pixels, for example 16 px at density 2.
        menu.popupWindow.setElevation(8 * activity.getResources().getDisplayMetrics().density);
        return menu;
    }

    /**
     * Sets listener on each view id; with dismissOnClick the popup closes after the listener runs.
     */
    public void setOnClickListener(final View.OnClickListener listener, final boolean dismissOnClick, int... ids) {
        for (int id : ids) {
            View view = contentView.findViewById(id);
            // Ids that are not found in the content are skipped silently.
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    // dismiss is called after the listener has run, even when the listener is
                    // null.
                    if (dismissOnClick) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Finds a view in the popup content.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        // Calling dismiss while the popup is not shown does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
