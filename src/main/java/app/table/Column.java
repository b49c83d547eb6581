/*
 * Lays out and paints one run of TrendBlockCell objects placed side by side, left to right, from
 * the column's x and y. measure sizes each cell from Config and the text width, and sets the
 * column width to the widest cell times the cell count. layoutCells then gives every cell an equal
 * share of a given width. draw positions each cell, records posX/posY, skips cells off the canvas,
 * and paints the content, the optional badge and the grid outline. All steps read the Config
 * singleton and reuse one caller-supplied Paint, so each drawing step sets the color and style it
 * needs.
 */
package app.table;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;

public class Column {
    public ArrayList<TrendBlockCell> cells = new ArrayList<>();
    public float x, y;
    public float width, height;
    public boolean visible;

    public Column() {
    }

    public int getCellCount() {
        return this.cells.size();
    }

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        // Skips the whole column when it lies entirely outside the visible rectangle 0..width by
        // 0..height. For example, with x = 900, a 900-wide canvas passes but 899 does not.
        if (x > width || x + this.width < 0 || y > height || y + this.height < 0) {
            return;
        }
        for (int i = 0; i < this.cells.size(); i++) {
            TrendBlockCell cell = cells.get(i);
            // Offsets assume every cell has the same width, as layoutCells assigns. posX/posY are
            // stored before the visibility test, so even skipped cells get current positions.
            float left = this.x + i * cell.width;
            float top = this.y;
            cell.posX = left;
            cell.posY = top;
            if (left > width || left + cell.width < 0 || top > height || top + cell.height < 0) {
                continue;
            }

            // This test compares cellType exactly with lowercase "ball" and one fixed gray. The
            // background is painted first, so later text and shapes sit on top of it.
            if (cell.cellConfig.cellType.equals("ball") && "#a0a0a0".equals(cell.cellConfig.cellBgColor)) {
                cell.drawBackground(canvas, cell.posX, cell.posY, paint);
            }

            // Text is drawn here either for a zero-flag cell when miss counts are enabled, or for
            // a checked cell.
            boolean shouldDrawMissCount = cell.isFlagZero() && Config.getInstance().isShowMissCounts();

            if (shouldDrawMissCount || cell.checked) {
                cell.drawText(canvas, cell.text, cell.posX, cell.posY, paint);
            }

            // Inside this block, drawing is layered in this order: ball or border shape,
            // background for blank types, text, then badge.
            if (cell.isFlagSet()) {
                // === 1. 绘制主体内容 ===

                // 绘制实心球
                if (cell.cellConfig.isBall()) {
                    float cellPosX = cell.posX;
                    float cellPosY = cell.posY;
                    // Color.parseColor throws IllegalArgumentException if cellStyleColor is not a
                    // parseable color string.
                    paint.setColor(Color.parseColor(cell.cellConfig.cellStyleColor));
                    paint.setStyle(Paint.Style.FILL);
                    // The radius is half the cell width minus marginX. A 65-wide cell with marginX
                    // 2 gives radius 30.5, centered in the cell.
                    canvas.drawCircle(
                        cellPosX + cell.width * 0.5f,
                        cellPosY + cell.height * 0.5f,
                        cell.width * 0.5f - cell.marginX,
                        paint
                    );
                }

                // 绘制圆角边框
                if (cell.cellConfig.isBorder()) {
                    float cellPosX = cell.posX;
                    float cellPosY = cell.posY;
                    paint.setColor(Color.parseColor(cell.cellConfig.cellStyleColor));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(Config.getInstance().borderStrokeWidth);
                    RectF rectF = new RectF(cellPosX, cellPosY, cellPosX + cell.width, cellPosY + cell.height);
                    // The rectangle is inset once by the stroke width and once by the margins. A
                    // 65×65 cell with stroke 3 and margins 2 becomes 55×55, and the corner radius
                    // is a quarter of the height, 13.75.
                    rectF.inset(Config.getInstance().borderStrokeWidth, Config.getInstance().borderStrokeWidth);
                    rectF.inset(cell.marginX, cell.marginY);
                    float radius = rectF.height() / 4;
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                }

                // 绘制背景色
                if (cell.cellConfig.isBlank() && !TextUtils.isEmpty(cell.cellConfig.cellBgColor)) {
                    cell.drawBackground(canvas, cell.posX, cell.posY, paint);
                }

                // 绘制文本
                cell.drawText(canvas, cell.text, cell.posX, cell.posY, paint);

                // === 2. 绘制红点/数字标角（徽章） ===
                // 仅当 flag 非空且不为 "0"/"1"，并且开启徽章显示时绘制徽章
                boolean shouldDrawBadge =
                    !TextUtils.isEmpty(cell.flag) && !cell.flag.equals("0") && !cell.flag.equals("1");

                // The badge circle sits in the top-right corner. At scale 1, badgeSize 25 gives
                // radius 12.5, so centerX = posX + width − 12.5 − marginX.
                if (shouldDrawBadge && Config.getInstance().isShowBadges()) {
                    float superScriptX = cell.posX;
                    float superScriptY = cell.posY;

                    paint.setColor(Config.getInstance().badgeBgColor);
                    paint.setStyle(Paint.Style.FILL);

                    // 计算下标圆心位置（右上角）
                    float radius = Config.getInstance().getBadgeSize() / 2;
                    float centerX = superScriptX + cell.width - radius - cell.marginX;
                    float centerY = superScriptY + Config.getInstance().getBadgeHeight() / 2 + cell.marginY;
                    canvas.drawCircle(centerX, centerY, radius, paint);

                    // 绘制下标文字
                    paint.setTextSize(Config.getInstance().badgeFontSize * Config.getInstance().scale);
                    paint.setColor(Config.getInstance().badgeTextColor);
                    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                    // This centers text vertically in the badge height. fontMetrics.top is
                    // negative, so subtracting bottom and top and halving places the baseline
                    // mid-box.
                    float textY = (Config.getInstance().getBadgeHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(cell.flag,
                            superScriptX + cell.width - Config.getInstance().getBadgeSize() / 2 - cell.marginX,
                            superScriptY + textY + cell.marginY, paint);
                }
            }

            // === 3. 绘制单元格边框（网格线） ===
            float cellPosX = cell.posX;
            float cellPosY = cell.posY;
            // 设置网格线颜色和样式
            paint.setColor(Config.getInstance().gridStrokeColor); // 来自 Config
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1); // 细线
            // 绘制矩形（即当前 cell 的边框）
            canvas.drawRect(cellPosX, cellPosY, cellPosX + cell.width, cellPosY + cell.height, paint);
        }
    }

    /**
     * Splits the given width evenly across cells, and every cell gets the full height. With no
     * cells the loop does not run, so no division by zero happens.
     */
    public void layoutCells(float width, float height) {
        this.width = width;
        this.height = height;
        int cellsCount = this.cells.size();
        for (TrendBlockCell cell : this.cells) {
            cell.width = width / cellsCount;
            cell.height = height;
        }
    }

    /**
     * Ball and border cells get the fixed scaled cell size. Blank cells get the row height and a
     * width from their text plus padding on both sides. Any other type stays 0×0.
     */
    public void measure(Paint paint) {
        width = 0;
        height = 0;
        float columnWidth = 0;
        float columnHeight = 0;
        for (TrendBlockCell cell : cells) {
            cell.width = 0;
            cell.height = 0;
            if (cell.cellConfig.isBall() || cell.cellConfig.isBorder()) {
                cell.width = Config.getInstance().cellWidth * Config.getInstance().scale;
                cell.height = Config.getInstance().rowHeight * Config.getInstance().scale;
            } else if (cell.cellConfig.isBlank()) {
                cell.height = Config.getInstance().rowHeight * Config.getInstance().scale;
                if (!cell.text.contains(",")) {
                    cell.width = (int) (paint.measureText(cell.text) + Config.getInstance().getPadding() * 2);
                } else {
                    // Comma-separated text adds lineSpacing per piece. For "1,2" at scale 1 that
                    // is 2 × 5 = 10, added to the measured text width plus 40 of padding.
                    int lineCount = cell.text.split(",").length;
                    cell.width = lineCount * (int) (Config.getInstance().lineSpacing * Config.getInstance().scale)
                            + (int) (paint.measureText(cell.text) + Config.getInstance().getPadding() * 2);
                }
            }
            if (columnWidth <= cell.width) columnWidth = cell.width;
            if (columnHeight <= cell.height) columnHeight = cell.height;
        }
        // The column width is the widest cell times the count, so a later layoutCells gives each
        // cell at least its own measured width.
        width = columnWidth * cells.size();
        height = columnHeight;
    }
}
