/*
 * Constant aliases for four drawable resource ids from the app's R class, so the list and status
 * code need not import R.
 */
package app.resource;

import com.pelmebex.phf.R;

/**
 * Drawable ids used by the list and status views.
 */
public final class DrawableResources {
    public static final int loading_animation = R.drawable.loading_animation;
    public static final int round_progress_bar = R.drawable.round_progress_bar;
    public static final int failed_wifi_icon = R.drawable.failed_wifi_icon;
    public static final int failed_no_data_icon = R.drawable.failed_no_data_icon;
}
