/*
 * Subclasses implement only onViewClick, and onClick forwards every click to it with the same
 * view.
 */
package app.ui.click;

import android.view.View;

/**
 * The app's one click listener: a click is handed to onViewClick.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
