/*
 * A text view that sizes itself around its number and paints its own background (circle, rounded
 * rectangle or none) and bold centered text. NumberGroupView creates these through create, sets
 * their text and passes a style bean to setStyleBean. setStyleBean maps the style code to a
 * BgShape and parses both colors, and onMeasure and onDraw both branch on that shape.
 */
package com.pelmebex.phf.main.result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.phf.application.LotteryApplication;
import com.pelmebex.phf.bean.LotteryConfigBean;

public class NumberView extends AppCompatTextView {

    /**
     * Compared by identity with the BgShape constants. Any other value is sized like NOVIEW and
     * drawn without a background.
     */
    public Enum shape = BgShape.Circle;
    public int bgColor = Color.WHITE;

    /**
     * The view's own TextPaint; onDraw changes its color, size and bold flag.
     */
    public TextPaint paint = null;

    public NumberView(Context context) {
        super(context);
        paint = getPaint();
        paint.setAntiAlias(true);
        setGravity(Gravity.CENTER);
    }


    public static NumberView create(Context context) {

        NumberView numberView = new NumberView(context);
        numberView.setGravity(Gravity.CENTER);
        // TextView.setTextSize with a plain float is in sp units.
        numberView.setTextSize(20);

        return numberView;
    }


    public enum BgShape {
        Circle, // 圆圈

        Rectangle,  // 矩形

        EmptyRectangle, // 空心矩形

        NOVIEW // 空白

    }

    public void setShape(Enum shape) {
        this.shape = shape;
        requestLayout();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * Style code 0 gives a circle, 1 a filled rectangle and 3 an outline rectangle; any other
     * code, 2 included, draws no background.
     */
    public BgShape toShape(LotteryConfigBean.LevelListBean.OpenResultBean.NumberBean number) {
        if (number.getBgStyle() == 0) {
            return BgShape.Circle;
        } else if (number.getBgStyle() == 1) {
            return BgShape.Rectangle;
        } else if (number.getBgStyle() == 3) {
            return BgShape.EmptyRectangle;
        } else {
            return BgShape.NOVIEW;
        }
    }

    public void setStyleBean(LotteryConfigBean.LevelListBean.OpenResultBean.NumberBean numberBean) {
        this.shape = toShape(numberBean);
        // Colors arrive as hex without the leading '#'. Color.parseColor throws
        // IllegalArgumentException on a bad string, and NumberGroupView.setData catches it by
        // hiding the view.
        setTextColor(Color.parseColor("#" + numberBean.getTextColor()));
        this.bgColor = Color.parseColor("#" + numberBean.getBgColor());
        requestLayout();
    }

    /**
     * These dp sizes read LotteryApplication.instance each time a view is constructed.
     */
    public int minWidth = ToastUtils.dp2px(LotteryApplication.instance, 70);

    public int horizontalPadding = ToastUtils.dp2px(LotteryApplication.instance, 5);
    public int extraPadding = ToastUtils.dp2px(LotteryApplication.instance, 2);
    public int verticalPadding = ToastUtils.dp2px(LotteryApplication.instance, 5);

    /**
     * Both specs are ignored: width comes from the text plus horizontal and extra padding on each
     * side, and height from the width or text size plus vertical padding.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;

        textWidth = (int) getPaint().measureText("00");
        int width;

        if (shape == BgShape.Rectangle || shape == BgShape.EmptyRectangle) {
            // 需要最小宽度
            width = (int) (getPaint().measureText(getText().toString()) + horizontalPadding * 2 + extraPadding * 2);

            // Rectangles are at least minWidth wide; wider text keeps its own width.
            if (!(width < minWidth)) {
                // 把宽度改成文字的width
                int i = (int) getPaint().measureText(getText().toString());
                width = i + horizontalPadding * 2 + extraPadding * 2;
            } else {
                width = minWidth;
            }

        } else if (shape == BgShape.Circle) {
            // Circles are at least as wide as the text "00", so one-digit numbers get the same
            // size as two-digit ones.
            width = (int) (Math.max(getPaint().measureText(getText().toString()), textWidth) + horizontalPadding * 2 + extraPadding * 2);
        }else {
            width = (int) (getPaint().measureText(getText().toString()) + horizontalPadding * 2 + extraPadding * 2);
        }

        // Height follows 40% of the inner width once that exceeds the text size. Example: text
        // size 60 and inner width 200 give 60 / 0.4 = 150 < 200, so the height is 80 before
        // padding.
        if ((int) getTextSize() / 0.4f < width - horizontalPadding * 2) {
            height = (int) ((width - horizontalPadding * 2) * 0.4f);
        } else {
            height = (int) getTextSize();
        }
        height += verticalPadding * 2;

        if (shape == BgShape.Circle) {
            // Circles are measured square, on the larger side.
            setMeasuredDimension(Math.max(width, height), Math.max(width, height));
        } else {
            setMeasuredDimension(width, height);
        }
    }

    public int textWidth;

    /**
     * super.onDraw is not called, so only the background and text drawn here appear.
     */
    @Override
    public void onDraw(Canvas canvas) {

        if (shape == BgShape.Circle) {
            // 画背景
            paint.setColor(bgColor);
            // The center x, center y and radius are all half the larger of the width and the inner
            // height, so a square view is filled by the circle.
            canvas.drawCircle(Math.max(getWidth(), (getHeight() - verticalPadding * 2)) / 2,
                    Math.max(getWidth(), (getHeight() - verticalPadding * 2)) / 2,
                    Math.max(getWidth(), (getHeight() - verticalPadding * 2)) / 2,
                    paint);
        }else if (shape == BgShape.Rectangle) {
            paint.setColor(bgColor);

            // Inset by verticalPadding at top and bottom, with 10px corner radii.
            RectF rectf = new RectF(0, verticalPadding, getWidth(), getHeight() - verticalPadding);
            // 边角的弧度
            canvas.drawRoundRect(rectf, 10, 10, paint);
        }else if (shape == BgShape.EmptyRectangle) {
            // 空心矩形不画背景
        }

        // 画文字

        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        paint.setFakeBoldText(true);

        // 将文字居中
        float measureText = paint.measureText(getText().toString());
        float xText = getWidth()/2 - measureText/2;
        int height = getHeight()/2;

        // The baseline sits 8/22 of the text size below the middle; for example, height 100 with
        // text size 44 puts it at y = 66.
        float yText = height + ((getTextSize()/22)*8);
        canvas.drawText(getText().toString(), xText, yText, paint);
    }
}
