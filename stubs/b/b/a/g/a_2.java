// Stand-in for the wheel-picker library, written from its callers.
package b.b.a.g;

import android.content.Context;

import b.b.a.h.e_2;
import b.b.a.h.g;

import java.util.Calendar;

/**
 * Options shared by the pickers. type is 1 for an options picker and 2 for a time picker.
 */
public class a_2 {
    public int type;

    public Context Q;           // context the dialog is shown on
    public e_2 a;               // options listener
    public g b_4;               // time listener

    public String R;            // confirm button text
    public String S;            // cancel button text
    public String T;            // title text
    public int W;               // title colour

    // unit labels: year, month, day, hours, minutes, seconds
    public String B;
    public String C;
    public String D;
    public String E;
    public String F;
    public String G;

    public boolean[] t = new boolean[]{true, true, true, false, false, false}; // shown fields
    public Calendar u;          // date shown first
    public Calendar v;          // earliest date
    public Calendar w;          // latest date

    public int j = 0;           // selected option index

    public a_2(int type) {
        this.type = type;
    }
}
