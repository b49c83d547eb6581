/*
 * Constant alias for one dimension resource id from the app's R class.
 */
package app.resource;

import com.pelmebex.phf.R;

/**
 * Dimension ids used by the list views.
 */
public final class DimenResources {
    public static final int dimens_10_dp = R.dimen.dimens_10_dp;
}
