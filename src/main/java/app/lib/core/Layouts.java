/*
 * Constant aliases for two layout resource ids from the app's R class.
 */
package app.lib.core;

import com.pelmebex.phf.R;

/**
 * Layout ids BaseActivity inflates.
 */
public final class Layouts {
    public static final int activity_base = R.layout.activity_base;
    public static final int layout_swipe_back = R.layout.layout_swipe_back;
}
