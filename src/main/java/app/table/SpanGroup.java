/*
 * Reports whether any labelled span covers a row index, with both ends inclusive; spans with an
 * empty label are ignored.
 */
package app.table;

import android.text.TextUtils;

import java.util.ArrayList;

public class SpanGroup {
    public ArrayList<Span> spans = new ArrayList<>();
    public float startX, startY;

    public boolean containsIndex(int index) {
        if (spans != null) {
            for (Span span : spans) {
                if (!TextUtils.isEmpty(span.label) && index >= span.startIndex && index <= span.endIndex) {
                    return true;
                }
            }
        }
        return false;
    }
}
