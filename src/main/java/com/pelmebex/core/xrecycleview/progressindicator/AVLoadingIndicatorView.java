/*
 * Draws its whole animation in onDraw from the current uptime, so no animator state is kept
 * between frames. setIndicatorId picks the shape by parity, and setIndicatorColor sets the colour
 * of the single shared Paint; both redraw at once. Each frame ends by requesting the next one
 * while the view is shown.
 */
package com.pelmebex.core.xrecycleview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * Small animated loading indicator. An even indicator id draws a rotating arc, an odd one three
 * pulsing dots. The animation runs while the view is drawn and stops when it is hidden.
 */
public class AVLoadingIndicatorView extends View {
    /** Default size in dp when the parent does not fix one. */
    public static final int DEFAULT_SIZE_DP = 30;

    public int indicatorId = 0;
    public Paint paint;
    public RectF arcBounds = new RectF();

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 30 dp in pixels, e.g. 90 at density 3.0. resolveSize keeps it under an AT_MOST limit and
        // replaces it with an EXACTLY size.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        // A zero-sized view returns here, before asking for another frame.
        if (size <= 0) {
            return;
        }
        // One animation cycle lasts a second.
        float phase = (SystemClock.uptimeMillis() % 1000) / 1000f;
        // With an uptime of 12345 ms the phase is 0.345, so the arc below starts at about 124
        // degrees and always spans 270.
        if (indicatorId % 2 == 0) {
            float stroke = size / 10f;
            // The style is set on every draw because the shared Paint may still hold the other
            // branch's style after setIndicatorId changes.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            float left = (w - size) / 2 + stroke;
            float top = (h - size) / 2 + stroke;
            // The bounds are inset by one stroke width on every side so the round-capped stroke
            // stays inside the square; a 90 px view gives a 9 px stroke and a 72 px box.
            arcBounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
            canvas.drawArc(arcBounds, phase * 360f, 270f, false, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            float maxRadius = size / 8f;
            float gap = size / 3f;
            for (int i = 0; i < 3; i++) {
                // Each dot lags the previous one by a third of the cycle.
                float dotPhase = (phase + i / 3f) % 1f;
                // Scale falls from 1.0 at dotPhase 0 to 0.4 at 0.5 and climbs back toward 1.0, so
                // each dot shrinks and grows once per second.
                float scale = 0.4f + 0.6f * Math.abs(1f - 2f * dotPhase);
                // The dots sit at the centre and one gap, a third of the size, to either side.
                canvas.drawCircle(w / 2 + (i - 1) * gap, h / 2, maxRadius * scale, paint);
            }
        }
        // Ask for the next frame. Hidden views are not drawn, so the loop stops with them.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
