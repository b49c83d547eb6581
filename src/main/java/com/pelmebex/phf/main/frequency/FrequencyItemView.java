/*
 * Draws a text view as a filled circle with its text centred on it. All three constructors do the
 * same setup: a background color and three paddings converted from dp to pixels, then initPaint,
 * which reuses the view's own paint. onMeasure returns a square big enough for the text, or for at
 * least two digits, plus padding. onDraw fills the circle with bgColor and then draws the text in
 * the current text color with that same paint.
 */
package com.pelmebex.phf.main.frequency;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.phf.R;
import com.pelmebex.phf.application.LotteryApplication;

public class FrequencyItemView extends AppCompatTextView {

    /**
     * Circle fill color; setBgColor changes it and redraws.
     */
    public int bgColor;

    /**
     * The same object as getPaint(), so onDraw sets its color again before each fill and each text
     * draw.
     */
    public TextPaint textPaint;

    public int circlePadding;
    public int textPadding;
    public int verticalPadding;

    public FrequencyItemView(Context context) {
        super(context);
        bgColor = ToastUtils.getColor(R.color.frequency_item_bg);
        textPaint = null;
        circlePadding = ToastUtils.dp2px(LotteryApplication.instance, 5.0F);
        textPadding = ToastUtils.dp2px(LotteryApplication.instance, 2.0F);
        verticalPadding = ToastUtils.dp2px(LotteryApplication.instance, 5.0F);

        initPaint();
    }

    public FrequencyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        bgColor = ToastUtils.getColor(R.color.frequency_item_bg);
        textPaint = null;
        circlePadding = ToastUtils.dp2px(LotteryApplication.instance, 5.0F);
        textPadding = ToastUtils.dp2px(LotteryApplication.instance, 2.0F);
        verticalPadding = ToastUtils.dp2px(LotteryApplication.instance, 5.0F);

        initPaint();
    }

    public FrequencyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bgColor = ToastUtils.getColor(R.color.frequency_item_bg);
        textPaint = null;
        circlePadding = ToastUtils.dp2px(LotteryApplication.instance, 5.0F);
        textPadding = ToastUtils.dp2px(LotteryApplication.instance, 2.0F);
        verticalPadding = ToastUtils.dp2px(LotteryApplication.instance, 5.0F);

        initPaint();
    }

    public final void initPaint() {
        textPaint = getPaint();
        textPaint.setAntiAlias(true);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制背景
        textPaint.setColor(bgColor);
        // Serves as both the centre coordinate and the radius. For a 60 px wide view with 5 px
        // vertical padding and 60 px height, it is max(60, 50) / 2 = 30, so the circle spans the
        // full width.
        int center = Math.max(getWidth(), getHeight() - verticalPadding * 2) / 2;
        canvas.drawCircle(center, center, center, textPaint);

        // Puts back the text color after the fill, since the paint is shared.
        textPaint.setColor(getCurrentTextColor());

        //绘制文字
        textPaint.setTextSize(getTextSize());
        textPaint.setFakeBoldText(true);

        float textWidth = textPaint.measureText(getText().toString());
        float tX = getWidth() / 2 - textWidth / 2;
        // Drops the baseline below the centre by getTextSize() / 22 * 8, about 0.36 of the text
        // size; for 22 px text that is 8 px.
        float tY = getHeight() / 2 + getTextSize() / 22 * 8;

        canvas.drawText(getText().toString(), tX, tY, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width never goes below that of "00", so one-digit and two-digit numbers get circles
        // of the same size.
        int numberWidth = (int) getPaint().measureText("00");
        int textWidth = (int) (Math.max(getPaint().measureText(getText().toString()), numberWidth)
                + circlePadding * 2 + textPadding * 2);
        int textHeight = (int) getTextSize();
        // The height is raised to 0.4 of the text width when the text size is smaller than that.
        // With 100 px of text width and 30 px text, 30 / 0.4 = 75 < 100, so the height becomes 40
        // before the vertical padding is added.
        if (textHeight / 0.4f < textWidth - circlePadding * 2) {
            textHeight = (int) ((textWidth - circlePadding * 2) * 0.4f);
        }
        textHeight += verticalPadding * 2;
        // Both sides take the larger value, so the circle drawn in onDraw fits.
        setMeasuredDimension(Math.max(textWidth, textHeight), Math.max(textWidth, textHeight));
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }
}
