/*
 * Draws one block of the trend table: Column objects stacked top to bottom, each striped and then
 * drawn, followed by connector lines from the marked cell of each column to that of the next.
 * levels[i][0] gives the marked cell index in column i, and the type of each column's first cell
 * chooses ball, border or plain connectors. Column x and y are written during draw, so they are
 * valid only after it runs. An exception inside draw is printed and ends drawing for the row.
 */
package app.table;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

public class TrendRow {
    public boolean hasBorders = false;

    public ArrayList<Column> columns = new ArrayList<>();
    public float width;
    public float height;
    public float left;
    public float top;
    public boolean showMarks;
    /**
     * One entry per column; only levels[i][0] is read, and each connector also reads levels[i +
     * 1].
     */
    public int[][] levels;
    public int lineColor;


    public void draw(Canvas canvas, int screenWidth, int screenHeight, Paint paint) {
        try {
            // Skips the row only when it lies wholly off screen; a row touching the screen is
            // drawn in full.
            if (left > screenWidth || left + width < 0 || top > screenHeight || top + height < 0)
                return;
            int size = columns.size();
            for (int i = 0; i < size; i++) {
                int index = i + 1;
                Column column = columns.get(i);
                paint.setStyle(Paint.Style.FILL);
                // Stripes alternate, starting with oddStripeColor on the first column (index 1).
                if (index % 2 == 1) {
                    paint.setColor(Config.getInstance().oddStripeColor);
                } else {
                    paint.setColor(Config.getInstance().evenStripeColor);
                }
                // Band i runs from top + i * h to top + (i + 1) * h, where h is that column's own
                // height.
                canvas.drawRect(left, top + i * column.height, left + column.width, top + index * column.height, paint);
            }
            for (int i = 0; i < size; i++) {
                Column column = columns.get(i);
                // Positions are set before each column draws, with the same i * height offset the
                // stripes use.
                column.x = left;
                column.y = top + columns.get(i).height * i;
                column.draw(canvas, screenWidth, screenHeight, paint);
            }
            //绘制其他属性
            if (!hasBorders || !Config.getInstance().showTrendLines) {
                // Backgrounds and columns are already drawn; only the connectors depend on
                // hasBorders and showTrendLines.
                return;
            }
            // Trailing columns left without connectors when showMarks is set: 4 for the statistics
            // and 1 for the summary.
            int padding = 0;
            if (showMarks) {
                padding += Config.getInstance().showStatistics ? 4 : 0;
                padding += Config.getInstance().showSummary ? 1 : 0;
            }
            // Stops one short because each connector joins column i to column i + 1; with
            // statistics and summary shown under showMarks, five more trailing columns get none.
            for (int i = 0; i < size - 1 - padding; i++) {

                Column column = columns.get(i);
                // A null or empty cell list leaves the type empty, which selects the plain
                // connectors.
                String cellType = "";
                
                if (column.cells != null && column.cells.size() > 0) {
                    cellType = column.cells.get(0).cellConfig.cellType;
                }
                
                paint.setStrokeWidth(Config.getInstance().borderStrokeWidth);
                paint.setColor(lineColor);
                if ("ball".equals(cellType)) {
                    // a failing connector is reported and only this row is skipped
                    try {
                        // x is the cell centre: width 300, 10 cells and level 3 give left + 30 *
                        // 3.5 = left + 105; y is the middle of column i, and pointF2 does the same
                        // for column i + 1.
                        PointF pointF1 = new PointF(left + width / column.getCellCount() * (levels[i][0] + 0.5f), top + column.height * (i + 0.5f));
                        PointF pointF2 = new PointF(left + width / column.getCellCount() * (levels[i + 1][0] + 0.5f), top + column.height * (i + 1 + 0.5f));
                        // Angle of the line measured from vertical, so sin and cos below give its
                        // x and y steps.
                        double angle = Math.atan((pointF2.x - pointF1.x) / (pointF2.y - pointF1.y));
                        // Both ends are trimmed by the ball radius so the line runs between ball
                        // edges: cellWidth 40, scale 1 and padding 4 give 16; with equal levels
                        // the angle is 0 and the line runs from 16 below one centre to 16 above
                        // the next.
                        float ballRadius = Config.getInstance().cellWidth * Config.getInstance().scale / 2 - Config.getInstance().cellPaddingX;
                        PointF p1 = new PointF((float) (pointF1.x + ballRadius * Math.sin(angle)), (float) (pointF1.y + ballRadius * Math.cos(angle)));
                        PointF p2 = new PointF((float) (pointF2.x - ballRadius * Math.sin(angle)), (float) (pointF2.y - ballRadius * Math.cos(angle)));
                        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue;
                } else if ("border".equals(cellType)) {
                    // Equal levels: a short vertical stroke across the boundary, reaching paddingY
                    // + insetX on each side.
                    if (levels[i][0] == levels[i + 1][0]) {
                        PointF pointF1 = new PointF(left + width / column.getCellCount() * (levels[i][0] + 0.5f), top + column.height * (i + 1) - Config.getInstance().cellPaddingY - Config.getInstance().cellInsetX);
                        PointF pointF2 = new PointF(left + width / column.getCellCount() * (levels[i][0] + 0.5f), top + column.height * (i + 1) + Config.getInstance().cellPaddingY + Config.getInstance().cellInsetX);
                        canvas.drawLine(pointF1.x, pointF1.y, pointF2.x, pointF2.y, paint);
                        continue;
                    }
                    if (levels[i][0] < levels[i + 1][0]) {
                        // Rising level: from near the bottom-right of cell i to near the top-left
                        // of the next column's cell, both pulled in by padding and inset.
                        PointF pointF1 = new PointF(left + width / column.getCellCount() * (levels[i][0] + 1) - Config.getInstance().cellPaddingX - Config.getInstance().cellInsetX, top + column.height * (i + 1) - Config.getInstance().cellPaddingY - Config.getInstance().cellInsetX);
                        PointF pointF2 = new PointF(left + width / column.getCellCount() * (levels[i + 1][0]) + Config.getInstance().cellPaddingX + Config.getInstance().cellInsetX, top + column.height * (i + 1) + Config.getInstance().cellPaddingY + Config.getInstance().cellInsetX);
                        float cornerRadius = column.height / 4;
                        // Each end moves outward on both axes by cornerRadius * (1 - sin 45°), about
                        // 0.29 * cornerRadius. A height of 40 gives about 2.9 px.
                        PointF point1 = new PointF((float) (pointF1.x - cornerRadius + cornerRadius * Math.sin(Math.PI / 4)), (float) (pointF1.y - cornerRadius + cornerRadius * Math.cos(Math.PI / 4)));
                        PointF point2 = new PointF((float) (pointF2.x + cornerRadius - cornerRadius * Math.sin(Math.PI / 4)), (float) (pointF2.y + cornerRadius - cornerRadius * Math.cos(Math.PI / 4)));
                        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
                        continue;
                    }
                    {
                        // Falling level mirrors the rising case: bottom-left of cell i to
                        // top-right of the next cell.
                        PointF pointF1 = new PointF(left + width / column.getCellCount() * (levels[i][0]) + Config.getInstance().cellPaddingX + Config.getInstance().cellInsetX, top + column.height * (i + 1) - Config.getInstance().cellPaddingY - Config.getInstance().cellInsetX);
                        PointF pointF2 = new PointF(left + width / column.getCellCount() * (levels[i + 1][0] + 1) - Config.getInstance().cellPaddingX - Config.getInstance().cellInsetX, top + column.height * (i + 1) + Config.getInstance().cellPaddingY + Config.getInstance().cellInsetX);
                        float cornerRadius = column.height / 4;
                        PointF point1 = new PointF((float) (pointF1.x + cornerRadius - cornerRadius * Math.sin(Math.PI / 4)), (float) (pointF1.y - cornerRadius + cornerRadius * Math.cos(Math.PI / 4)));
                        PointF point2 = new PointF((float) (pointF2.x - cornerRadius + cornerRadius * Math.sin(Math.PI / 4)), (float) (pointF2.y + cornerRadius - cornerRadius * Math.cos(Math.PI / 4)));
                        canvas.drawLine(point1.x, point1.y, point2.x, point2.y, paint);
                        continue;
                    }
                }
                {
                    // Plain connectors sit on the boundary y = top + height * (i + 1); equal
                    // levels draw a 2 px vertical tick there.
                    if (levels[i][0] == levels[i + 1][0]) {
                        PointF pointF1 = new PointF(left + width / column.getCellCount() * (levels[i][0] + 0.5f), top + column.height * (i + 1));
                        PointF pointF2 = new PointF(left + width / column.getCellCount() * (levels[i][0] + 0.5f), top + column.height * (i + 1));
                        canvas.drawLine(pointF1.x, pointF1.y - 1, pointF2.x, pointF2.y + 1, paint);
                        continue;
                    }
                    if (levels[i][0] < levels[i + 1][0]) {
                        // From the right edge of cell i to the left edge of the next marked cell,
                        // extended 2 px on each axis at both ends.
                        PointF pointF1 = new PointF(left + width / column.getCellCount() * (levels[i][0] + 1), top + column.height * (i + 1));
                        PointF pointF2 = new PointF(left + width / column.getCellCount() * (levels[i + 1][0]), top + column.height * (i + 1));

                        canvas.drawLine(pointF1.x - 2, pointF1.y - 2, pointF2.x + 2, pointF2.y + 2, paint);
                        continue;
                    }
                    {
                        // Mirror of the rising case: from the left edge of cell i to the right
                        // edge of the next cell.
                        PointF pointF1 = new PointF(left + width / column.getCellCount() * (levels[i][0]), top + column.height * (i + 1));
                        PointF pointF2 = new PointF(left + width / column.getCellCount() * (levels[i + 1][0] + 1), top + column.height * (i + 1));
                        canvas.drawLine(pointF1.x + 2, pointF1.y - 2, pointF2.x - 2, pointF2.y + 2, paint);
                        continue;
                    }


                }
            }
        } catch (Exception e) {
            // An exception here, such as an index outside levels, stops the rest of this row's
            // drawing.
            e.printStackTrace();
        }

    }


}
