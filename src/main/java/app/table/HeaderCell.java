/*
 * Paints a column header box: background fill, a centered title and, when subtitles exist, a lower
 * band split into equal slots with divider lines. Position and size come from the caller (Row and
 * TrendSection set x, y, width and height) before draw is called. A divider line always closes the
 * bottom edge.
 */
package app.table;

import android.graphics.Canvas;
import android.graphics.Paint;

public class HeaderCell {
    public String title;
    public String[] subtitles;
    public float x, y;
    public float width, height;
    public boolean compact;

    public HeaderCell(String title, String[] subtitles) {
        this.title = title;
        this.subtitles = subtitles;
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Config.getInstance().headerBgColor);
        canvas.drawRect(x, y, x + width, y + height, paint);

        paint.setTextSize(Config.getInstance().getHeaderTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Config.getInstance().headerTextColor);

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        if (subtitles == null || subtitles.length == 0) {
            // This centers the baseline vertically. With height 150, top −30 and bottom 8, textY =
            // (150 − 8 + 30) / 2 = 86.
            float textY = (height - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(title, x + width / 2, y + textY, paint);
        } else {
            float titleHeight = (height / 2);
            // The title occupies the upper half. The same vertical offset is reused for the
            // subtitles, shifted down by titleHeight.
            float textY = (titleHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(title, x + width / 2, y + textY, paint);
            // The earlier empty check guarantees at least one subtitle, so this never divides by
            // zero.
            float cellWidth = width / subtitles.length;
            for (int i = 0; i < subtitles.length; i++) {
                canvas.drawText(subtitles[i], x + (i + 0.5f) * cellWidth, y + titleHeight + textY, paint);
            }
            paint.setStrokeWidth(Config.getInstance().getStrokeWidth());
            paint.setColor(Config.getInstance().dividerColor);
            canvas.drawLine(x, y + titleHeight, x + width, y + titleHeight, paint);
            // Starting at 1 draws only interior dividers: three subtitles produce two vertical
            // lines.
            for (int i = 1; i < subtitles.length; i++) {
                canvas.drawLine(x + i * cellWidth, y + titleHeight, x + i * cellWidth, y + height, paint);
            }
        }

        paint.setStrokeWidth(Config.getInstance().getStrokeWidth());
        paint.setColor(Config.getInstance().dividerColor);
        // The bottom line is drawn 2 units above the lower edge.
        canvas.drawLine(x, y + height - 2.0f, x + width, y + height - 2.0f, paint);
    }
}
