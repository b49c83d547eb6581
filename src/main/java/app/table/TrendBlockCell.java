/*
 * Holds one cell of a trend table: its text, a flag string that taps toggle, its size and
 * position, and a shared CellConfig that supplies colours. A caller sets width, height, posX and
 * posY before calling containsPoint or handleTouch, because hit testing reads those fields.
 * handleTouch pairs an ACTION_DOWN with the next ACTION_UP through downX and downY. drawBackground
 * and drawText paint at coordinates passed in, and take size and colours from the fields,
 * cellConfig and the Config singleton.
 */
package app.table;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.pelmebex.core.trend.TrendView;

public class TrendBlockCell {
    public String text;//原始内容
    /**
     * "0" counts as zero and any other non-empty value as set; when the flag is null or empty,
     * isFlagZero and isFlagSet are both false.
     */
    public String flag;
    public float width = 0;
    public float height = 0;
    public float marginX = 0;
    public float marginY = 0;
    public float posX = 0;
    public float posY = 0;
    public boolean checked;
    /**
     * Position of the last ACTION_DOWN inside this cell: NaN after a press elsewhere, and 0 after
     * an ACTION_UP that was not a tap.
     */
    public float downX = 0;
    public float downY = 0;
    public CellConfig cellConfig;

    public TrendBlockCell() {
        marginX = Config.getInstance().cellPaddingX;
        marginY = Config.getInstance().cellPaddingY;
    }

    public static TrendBlockCell create(String text, String flag, CellConfig cellConfig) {
        TrendBlockCell trendBlockCell = new TrendBlockCell();
        trendBlockCell.cellConfig = cellConfig;
        trendBlockCell.text = text;
        trendBlockCell.flag = flag;
        return trendBlockCell;
    }


    public boolean isFlagZero() {
        return !TextUtils.isEmpty(flag) && flag.equals("0");
    }

    public boolean isFlagSet(){
            return !TextUtils.isEmpty(flag) && !flag.equals("0");
    }

    @Override
    public String toString() {
        return "TrendBlockCell{" +
                "mCellText='" + text + '\'' +
                ", mCellFlag='" + flag + '\'' +
                ", mCellWidth=" + width +
                ", mCellHeight=" + height +
                ", mPosY=" + posY +
                ", mPosX=" + posX +
                ", mCellConfig=" + cellConfig +
                '}';
    }

    /**
     * Returns true only for an ACTION_UP inside the cell that lies less than one cell width and
     * height from its ACTION_DOWN; every other action, including ACTION_MOVE, returns false.
     */
    public boolean handleTouch(MotionEvent ev, TrendView.TouchState touchState) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (containsPoint(ev.getX(), ev.getY())) {
                    downX = ev.getX();
                    downY = ev.getY();
                } else {
                    // A press elsewhere clears an earlier one here, so a drag in is no tap.
                    downX = Float.NaN;
                    downY = Float.NaN;
                }
                break;
            case MotionEvent.ACTION_UP:
                float currentX = ev.getX();
                float currentY = ev.getY();
                if (containsPoint(currentX, currentY)) {
                    float diffX = Math.abs(currentX-downX);
                    float diffY = Math.abs(currentY-downY);
                    // Example: with a 40 by 40 cell, a press at (10, 10) and a release at (35, 12)
                    // is a tap, since both differences (25 and 2) are under the size.
                    if(diffX < width && diffY < height){
                        // Cells with this fixed label keep their flag but still report the tap as
                        // handled.
                        if (text.equals("我要选号")) {
                            if (touchState != null) {
                                // the touch state has to be the view's own handler
                                TrendView.TouchState handler = touchState;
                            }
                        } else {
                            // A null or empty flag is not zero, so the first tap on such a cell
                            // sets it to "0", not "1".
                            if (isFlagZero()) {
                                flag = "1";
                            }else{
                                flag = "0";
                            }
                        }
                        return true;
                    }
                }
                downX = 0;
                downY = 0;
                break;


        }
        return false;
    }

    /**
     * Bounds are strict, so a point exactly on an edge hits no cell and two neighbours never both
     * claim it.
     */
    public final boolean containsPoint(float x, float y) {
        return x > posX && x < posX + width && y > posY && y < posY + height;
    }

    /**
     * The text argument is drawn only in the single-value branch; a comma-separated this.text is
     * split and drawn part by part instead.
     */
    public final void drawText(Canvas canvas, String text, float posX, float posY, Paint paint) {

        paint.setTextSize(Config.getInstance().getHeaderTextSize());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Centres glyphs vertically: height 40 and text size 20 put the baseline 20 + 8 = 28 below
        // posY.
        float baseline = height * 0.5f + Config.getInstance().getHeaderTextSize() * 0.4f;
        if (this.text.contains(",")) {
            String[] texts = this.text.split(",");
            String[] colors = this.cellConfig.cellTextColor.split(",");
            int length = texts.length;
            int colorLength = colors.length;
            // Splits the padded width evenly: width 90, padding 5 and two parts give 40 each,
            // centred at posX + 25 and posX + 65.
            float widthCells = (width - 2 * Config.getInstance().getPadding()) / length;
            float posXCells = posX + Config.getInstance().getPadding();
            for (int i = 0; i < length; i++) {
                // Parts beyond the last colour reuse it; three parts and two colours draw the
                // third in colors[1].
                paint.setColor(Color.parseColor(colors[i < colorLength - 1 ? i : colorLength - 1]));
                canvas.drawText(texts[i], posXCells + (i + 0.5f) * widthCells, baseline + posY, paint);
            }
        } else {

            // A zero flag uses the configured colour only when highlighted, otherwise the miss
            // colour; any other flag falls back to Config's cell colour when cellConfig gives
            // none.
            if (isFlagZero()) {
                if (cellConfig.highlighted) {
                    paint.setColor(Color.parseColor(this.cellConfig.cellTextColor));
                } else {
                    paint.setColor(Config.getInstance().missTextColor);
                }
            } else {

                if (TextUtils.isEmpty(cellConfig.cellTextColor)) {
                    paint.setColor(Config.getInstance().cellTextColor);
                } else {
                    paint.setColor(Color.parseColor(this.cellConfig.cellTextColor));
                }
            }
            canvas.drawText(text, posX + this.width / 2, baseline + posY, paint);
        }
    }

    /**
     * cellBgColor must be a string Color.parseColor accepts, or this call throws.
     */
    public final void drawBackground(Canvas canvas, float posX, float posY, Paint paint) {
        paint.setColor(Color.parseColor(this.cellConfig.cellBgColor));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(posX, posY, posX + width, posY + height, paint);
    }

}
