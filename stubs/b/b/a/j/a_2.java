// Stand-in for the wheel-picker library, written from its callers.
package b.b.a.j;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Options picker shown as a single-choice AlertDialog over the items' toString().
 */
public class a_2<T> {
    public b.b.a.g.a_2 e;                       // options holder
    public List<T> items = new ArrayList<T>();
    public int selected;                        // index checked in the dialog
    public AlertDialog dialog;                  // the dialog last shown by j()

    public a_2(b.b.a.g.a_2 options) {
        this.e = options;
        this.selected = options.j;
    }

    /**
     * Sets the items to choose from.
     */
    public void a(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /**
     * Applies the selected index e.j.
     */
    public void k() {
        selected = e.j;
    }

    /**
     * Shows the dialog. Confirming calls the options listener with the checked index, or 0 when
     * nothing valid is checked; cancelling calls nothing.
     */
    public void j() {
        selected = e.j;
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(e.Q);
        if (e.T != null && e.T.length() > 0) {
            builder.setTitle(title(e.T, e.W));
        }
        builder.setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                selected = which;
            }
        });
        builder.setPositiveButton(e.R != null ? e.R : e.Q.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (items.isEmpty()) {
                            return;
                        }
                        int index = selected >= 0 && selected < items.size() ? selected : 0;
                        e.j = index;
                        if (e.a != null) {
                            e.a.a(index, 0, 0, null);
                        }
                    }
                });
        builder.setNegativeButton(e.S != null ? e.S : e.Q.getString(android.R.string.cancel), null);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The title, coloured when colour is set (0 keeps the theme colour).
     */
    public static CharSequence title(String text, int colour) {
        if (colour == 0) {
            return text;
        }
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(colour), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
