// Stand-in for the wheel-picker library, written from its callers.
package b.b.a.h;

import android.view.View;

import java.util.Date;

/**
 * Called when the user confirms a date in a time picker.
 */
public interface g {
    void a(Date date, View v);
}
