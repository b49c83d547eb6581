/*
 * Constant aliases for two colour resource ids, so callers need not refer to the R class.
 */
package app.lib.core;

import com.pelmebex.phf.R;

/**
 * Colour ids BaseActivity uses.
 */
public final class Colors {
    public static final int clearColor = R.color.clearColor;
    public static final int white = R.color.white;
}
