// Stand-in for the wheel-picker library, written from its callers.
package b.b.a.h;

import android.view.View;

/**
 * Called when the user confirms a choice in an options picker.
 */
public interface e_2 {
    void a(int options1, int options2, int options3, View v);
}
