// Stand-in for the wheel-picker library, written from its callers.
package b.b.a.j;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Time picker shown as a DatePickerDialog. Only the day can be picked; the time of day is kept
 * from the first shown date (options.u), and the result stays within options.v and options.w.
 */
public class c_2 {
    public b.b.a.g.a_2 e;               // options holder
    public DatePickerDialog dialog;     // the dialog last shown by j()

    public c_2(b.b.a.g.a_2 options) {
        this.e = options;
    }

    /**
     * Shows the dialog. Confirming calls the time listener with the chosen day.
     */
    public void j() {
        final Calendar start = Calendar.getInstance();
        if (e.u != null) {
            start.setTimeInMillis(e.u.getTimeInMillis());
        }
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = (Calendar) start.clone();
                chosen.set(year, month, dayOfMonth);
                if (e.v != null && chosen.before(e.v)) {
                    chosen.setTimeInMillis(e.v.getTimeInMillis());
                }
                if (e.w != null && chosen.after(e.w)) {
                    chosen.setTimeInMillis(e.w.getTimeInMillis());
                }
                if (e.b_4 != null) {
                    e.b_4.a(chosen.getTime(), null);
                }
            }
        };
        dialog = new DatePickerDialog(e.Q, listener, start.get(Calendar.YEAR),
                start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        if (e.w != null) {
            picker.setMaxDate(e.w.getTimeInMillis());
        }
        if (e.v != null) {
            picker.setMinDate(e.v.getTimeInMillis());
        }
        if (e.T != null && e.T.length() > 0) {
            dialog.setTitle(a_2.title(e.T, e.W));
        }
        // DatePickerDialog handles its own buttons: positive reports the date, negative cancels.
        if (e.R != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, e.R, dialog);
        }
        if (e.S != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, e.S, dialog);
        }
        dialog.show();
    }
}
