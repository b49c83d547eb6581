/*
 * Constant aliases for two drawable resource ids from the app's R class.
 */
package app.lib.core;

import com.pelmebex.phf.R;

/**
 * BaseActivity's custom bar icons: pic2 back, pic3 right.
 */
public final class Drawables {
    public static final int pic2 = R.drawable.pic2;
    public static final int pic3 = R.drawable.pic3;
}
