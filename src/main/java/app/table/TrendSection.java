/*
 * Measures a section of rows laid side by side: total width is the sum of row widths and height is
 * the tallest row. For each row it sizes the header from its text, measures the first column (and
 * the last when marks are enabled), and lays every column out to that size. It then widens
 * whichever of header or cells is narrower so both match. Finally each span's width is set to the
 * sum of the row widths it covers. measure must run before drawing, since draw code reads the
 * sizes it writes.
 */
package app.table;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class TrendSection {
    public String type;
    public SpanGroup spanGroup;
    public float width, height;
    public float offsetX, offsetY;
    public TrendSection() {
        type = "";
    }
    public ArrayList<Row> rows = new ArrayList<>();
    public boolean isBasicTrend() {
        // Checks for an exact match of type against one fixed label; the constructor sets type to
        // "", so the default is false.
        return "基本走势".equals(type);
    }

    /**
     * Draws a vertical divider at x, spanning the row's full height.
     */
    public final void drawDivider(Canvas canvas, Paint paint, float x, float y, Row row) {
        paint.setStrokeWidth(Config.getInstance().getStrokeWidth());
        paint.setColor(Config.getInstance().dividerColor);
        canvas.drawLine(x, y, x, y + row.height, paint);
    }

    public void measure(Paint paint) {
        width = 0;
        height = 0;

        for (Row row : rows) {
            row.width = 0;
            row.height = 0;
            if (row.header != null) {
                row.header.width = 0;
                row.header.height = 0;
                // The header width is the wider of the title and the widest subtitle, each with
                // padding on both sides.
                float textWidth = paint.measureText(row.header.title) + Config.getInstance().getPadding() * 2;
                float maxSubTextWidth = 0;
                if (row.header.subtitles != null) {
                    for (String subtitle : row.header.subtitles) {
                        float w = paint.measureText(subtitle) + Config.getInstance().getPadding() * 2;
                        if (maxSubTextWidth <= w) maxSubTextWidth = w;
                    }
                }
                row.header.width = Math.max(textWidth, maxSubTextWidth);
                // Compact headers are shorter by the title height. At scale 1 that is 150 versus
                // 150 − 50 = 100.
                if (!row.header.compact) {
                    row.header.height = Config.getInstance().headerHeight * Config.getInstance().scale;
                } else {
                    row.header.height = Config.getInstance().headerHeight * Config.getInstance().scale - Config.getInstance().getTitleHeight();
                }
            }

            TrendRow r = row.cellGroup;
            r.width = 0;
            r.height = 0;

            // Only the first column is measured, plus the last when marks and statistics or
            // summary are on. Every column is then laid out to that size, and layoutCells also
            // resets the first column's width to the maximum.
            if (r.columns != null && r.columns.size() > 0) {
                Column firstColumn = r.columns.get(0);
                firstColumn.measure(paint);

                float maxColWidth = Math.max(firstColumn.width, 0);
                float maxColHeight = Math.max(firstColumn.height, 0);
                if (r.showMarks && (Config.getInstance().showStatistics || Config.getInstance().showSummary)) {
                    Column lastColumn = r.columns.get(r.columns.size() - 1);
                    lastColumn.measure(paint);
                    maxColWidth = Math.max(lastColumn.width, maxColWidth);
                    maxColHeight = Math.max(lastColumn.height, maxColHeight);
                }
                for (Column c : r.columns) {
                    c.layoutCells(maxColWidth, maxColHeight);
                }

                r.width = firstColumn.width;
                // Columns stack vertically here, so the cell group's height is one column height
                // times the column count.
                r.height = firstColumn.height * r.columns.size();
            }

            float rowWidth = row.cellGroup.width;
            float labelsWidth = row.header == null ? 0 : row.header.width;
            // The wider of header and cells wins. For example, a 200-wide header over 130 of cells
            // re-lays every column to 200, keeping each column's height.
            if (labelsWidth <= rowWidth) {
                if (row.header != null) {
                    float labelHeight = row.header.height;
                    row.header.width = rowWidth;
                    row.header.height = labelHeight;
                }
            } else {
                float rowHeight = row.cellGroup.height;
                row.cellGroup.width = labelsWidth;
                row.cellGroup.height = rowHeight;
                if (row.cellGroup.columns != null) {
                    for (Column c : row.cellGroup.columns) {
                        c.layoutCells(row.cellGroup.width, c.height);
                    }
                }
            }
            row.width = row.cellGroup.width;
            row.height = row.cellGroup.height + (row.header == null ? 0 : row.header.height);

            // Rows sit side by side, so widths add up while the height is the tallest row.
            width += row.width;
            height = Math.max(height, row.height);
        }

        // Span indices are inclusive positions in rows, and an index outside the list throws
        // IndexOutOfBoundsException. With row widths 100, 120 and 90, a span from 0 to 1 gets 220.
        if (spanGroup != null) {
            // 跨列标题的宽度为其覆盖的各行宽度之和
            List<Row> referenceRows = this.rows;
            for (int i = 0; i < spanGroup.spans.size(); i++) {
                final Span span = spanGroup.spans.get(i);
                float spanWidth = 0;
                for (int j = span.startIndex; j <= span.endIndex; j++) {
                    Row spannedRow = referenceRows.get(j);
                    spanWidth += spannedRow.width;
                }
                span.spanWidth = spanWidth; // 设置 spanWidth
                span.spanHeight = Config.getInstance().getTitleHeight();
            }
        }
    }
}
