/*
 * Draws one table column made of an optional header above a TrendRow cell group. The cells are
 * drawn first, starting below the header. The header is then placed and drawn over them.
 */
package app.table;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Row {
    public HeaderCell header;
    public float x;
    public float y;
    public float width;
    public float height;
    public TrendRow cellGroup;
    public boolean expanded;
    public String label;

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        // Returns early when the row lies entirely outside the visible width×height rectangle.
        if (x > width || x + this.width < 0 || y > height || y + this.height < 0) {
            return;
        }
        float left = x;
        // The cell group begins below the header, or at y when there is no header.
        float top = y + (header == null ? 0 : header.height);
        cellGroup.left = left;
        cellGroup.top = top;
        cellGroup.draw(canvas, width, height, paint);
        if (header != null) {
            header.x = x;
            // With row labels shown, the header y is absolute: getTitleHeight() for compact
            // headers, otherwise 0. Only when labels are hidden does it follow the row's y.
            header.y = Config.getInstance().isShowRowLabels() ? (header.compact ? Config.getInstance().getTitleHeight() : 0) : y;
            header.draw(canvas, paint);
        }
    }
}
