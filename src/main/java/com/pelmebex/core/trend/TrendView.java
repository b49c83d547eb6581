/*
 * Custom view that draws a scrollable, zoomable table from a TrendSection. setTrendGraph and
 * onSizeChanged measure the section and start the view scrolled to its bottom. onDraw lays rows
 * left to right from the current offset, draws the label strip, then draws row 0 last and pinned
 * at the left edge. onTouchEvent first offers the event to cells of rows labelled "1", and
 * otherwise pans, pinch-zooms or flings. Every offset change goes through clampOffset, and the
 * zoom scale is shared through the Config singleton and persisted in preferences.
 */
package com.pelmebex.core.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import app.prefs.PrefsManager;
import app.table.Column;
import app.table.Config;
import app.table.Row;
import app.table.Span;
import app.table.SpanGroup;
import app.table.TrendRow;
import app.table.TrendSection;

public class TrendView extends View {
  /**
   * Last seen position of the first pointer. Set to -1 to mean that no usable previous sample
   * exists.
   */
  public float downX = 0;
  public float downY = 0;
  /**
   * Last seen position of the second pointer during a pinch, also -1 when unknown.
   */
  public float secondTouchX = 0;
  public float secondTouchY = 0;
  public TrendSection trendGraph;
  public Scroller scroller;
  public Paint paint;
  public VelocityTracker velocityTracker;
  public int viewWidth;
  public int viewHeight;
  /**
   * Scroll offsets are zero or negative: content is shifted left and up by this much.
   */
  public float offsetX, offsetY;

  public TrendView(Context context) {
    super(context);
    initView();
  }

  public TrendView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public TrendView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  /**
   * Restores the saved zoom, falling back to the current Config scale, and sets the paint's header
   * text size before any measure call uses it.
   */
  public final void initView() {
    scroller = new Scroller(getContext());
    velocityTracker = VelocityTracker.obtain();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Config.getInstance().setScale(
        PrefsManager.INSTANCE.sharedPreferences.getFloat("trend_scale_ratio", Config.getInstance().scale));
    paint.setTextSize(Config.getInstance().getHeaderTextSize());
  }

  /**
   * One shared instance is passed to every cell's handleTouch.
   */
  public TouchState touchState = new TouchState() {
  };

  /**
   * Keeps offsets within [viewSize - contentSize, 0]. Example: view 1080 wide and section 3000
   * wide give an offsetX range of -1920 to 0. The zero bound is applied last, so content narrower
   * than the view, which gives a lower bound of +500, is pinned to 0.
   */
  public final void clampOffset(float targetX, float targetY) {
    TrendSection trendGraph = this.trendGraph;
    if (trendGraph == null) return;

    offsetX = targetX;
    if (offsetX <= viewWidth - trendGraph.width) {
      offsetX = viewWidth - trendGraph.width;
    }
    offsetY = targetY;
    if (offsetY <= viewHeight - trendGraph.height) {
      offsetY = viewHeight - trendGraph.height;
    }
    if (offsetX >= 0) offsetX = 0;
    if (offsetY >= 0) offsetY = 0;
    // The redraw this posts also keeps a fling going, because each draw calls computeScroll again.
    postInvalidate();
  }

  @Override
  public void computeScroll() {
    // While a fling runs, the scroller's current position becomes the new offset, clamped each
    // frame.
    if (scroller.computeScrollOffset()) {
      final int oldX = scroller.getCurrX();
      final int oldY = scroller.getCurrY();
      clampOffset(oldX, oldY);
    }
  }

  /**
   * Rows are placed from the offset in one pass, then the label strip is drawn, then row 0 is
   * drawn last so it stays on top and unscrolled horizontally.
   */
  @Override
  public void onDraw(Canvas canvas) {
    TrendSection trendGraph = this.trendGraph;
    if (trendGraph != null) {
      trendGraph.offsetX = offsetX;
      trendGraph.offsetY = offsetY;

      int viewWidth = this.viewWidth;
      int viewHeight = this.viewHeight;
      Paint paint = this.paint;

      float currentX = trendGraph.offsetX;
      float currentY = trendGraph.offsetY;
      for (int i = 0; i < trendGraph.rows.size(); i++) {
        Row row = trendGraph.rows.get(i);
        // Row 0 is not drawn in this pass, but its width still advances currentX, so the other
        // rows start to the right of it.
        if (i != 0) {
          float metaY = currentY;
          // Rows with a compact header are pushed down by one title height.
          boolean compact = row.header != null && row.header.compact;
          if (compact) {
            metaY += Config.getInstance().getTitleHeight();
          }
          // Expanded rows ignore horizontal scrolling and are drawn from x 0.
          row.x = row.expanded ? 0 : currentX;
          row.y = metaY;
          row.draw(canvas, viewWidth, viewHeight, paint);
          float dividerX = currentX;
          float dividerY = row.y;
          trendGraph.drawDivider(canvas, paint, dividerX, dividerY, row);
        }

        currentX += row.width;
      }

      // draw area label
      SpanGroup spanGroup = trendGraph.spanGroup;
      if (spanGroup != null) {
        spanGroup.startX = trendGraph.offsetX;
        // With showRowLabels the strip stays at the top edge. Otherwise it scrolls vertically with
        // the content.
        spanGroup.startY =
                Config.getInstance().showRowLabels ? 0 : trendGraph.offsetY;

        float currentLabelX = spanGroup.startX;
        float currentLabelY = spanGroup.startY;
        for (int i = 0; i < spanGroup.spans.size(); i++) {
          Span span = spanGroup.spans.get(i);
          span.x = currentLabelX;
          span.y = currentLabelY;
          if (!TextUtils.isEmpty(span.label)) {
            // Spans fully outside the view skip their fill and text, but their left divider below
            // is still drawn.
            boolean isContainInScreen =
                    !(span.x > viewWidth
                            || (span.x + span.spanWidth) < 0
                            || span.y > viewHeight
                            || (span.y + span.spanHeight) < 0);
            if (isContainInScreen) {
              paint.setStyle(Paint.Style.FILL);
              paint.setColor(Config.getInstance().headerBgColor);
              canvas.drawRect(
                      span.x,
                      span.y,
                      span.x + span.spanWidth,
                      span.y + span.spanHeight,
                      paint);

              paint.setStrokeWidth(Config.getInstance().getStrokeWidth());
              paint.setColor(Config.getInstance().dividerColor);
              canvas.drawLine(
                      span.x,
                      span.y + span.spanHeight,
                      span.x + span.spanWidth,
                      span.y + span.spanHeight,
                      paint);

              paint.setTextSize(Config.getInstance().getHeaderTextSize());
              paint.setColor(Config.getInstance().headerTextColor);
              Paint.FontMetricsInt fm = paint.getFontMetricsInt();
              // Centers the text vertically. For example, spanHeight 60 with top -22 and bottom 6
              // gives (60 − 6 + 22) / 2 = 38.
              float baseline = (span.spanHeight - fm.bottom - fm.top) / 2F;
              paint.setTextAlign(Paint.Align.CENTER);
              canvas.drawText(
                      span.label,
                      span.x + span.spanWidth / 2F,
                      baseline + span.y,
                      paint);
            }
          }
          // The left divider is drawn for every span, whether or not it has a label.
          paint.setStrokeWidth(Config.getInstance().getStrokeWidth());
          paint.setColor(Config.getInstance().dividerColor);
          canvas.drawLine(
                  currentLabelX,
                  currentLabelY,
                  currentLabelX,
                  currentLabelY + span.spanHeight,
                  paint);
          currentLabelX += span.spanWidth;
        }
        // The closing divider at the right edge of the last span assumes the list has at least one
        // span.
        Span lastSpan = spanGroup.spans.get(spanGroup.spans.size() - 1);
        paint.setStrokeWidth(Config.getInstance().getStrokeWidth());
        paint.setColor(Config.getInstance().dividerColor);
        canvas.drawLine(
                lastSpan.x + lastSpan.spanWidth,
                lastSpan.y,
                lastSpan.x + lastSpan.spanWidth,
                lastSpan.spanHeight + currentLabelY,
                paint);
      }

      // When showGridLines is on, row 0 is forced expanded and drawn at x 0, following only
      // vertical scrolling.
      Row row = trendGraph.rows.get(0);
      if (row != null && Config.getInstance().showGridLines) {
        row.expanded = true;
        float rowY = trendGraph.offsetY;
        row.x = 0;
        row.y = rowY;
        row.draw(canvas, viewWidth, viewHeight, paint);
        float dividerY = currentY;
        trendGraph.drawDivider(canvas, paint, row.width, dividerY, row);
      }
    }
  }

  /**
   * On resize, the section is scrolled to its bottom. Example: with a view 1000 high and content
   * 1600 high, offsetY becomes -600. Content shorter than the view clamps to 0.
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
    if (trendGraph != null) {
      clampOffset(0, getHeight() - trendGraph.height);
    }
  }

  /**
   * This float overload does not override View.scrollBy(int, int), so it moves only the drawing
   * offset, never the view's own scroll position.
   */
  public void scrollBy(float deltaX, float deltaY) {
    clampOffset(offsetX + deltaX, offsetY + deltaY);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without a section, touches are left to the parent.
    if (trendGraph == null) return false;
    // Each event reaches the velocity tracker before cell handling, so a cell-consumed move still
    // counts toward a later fling.
    velocityTracker.addMovement(event);
    TrendSection trendGraph = this.trendGraph;
    if (trendGraph != null) {
      TouchState touchState = this.touchState;
      boolean eventConsumed = false;
      for (int i = 0; i < trendGraph.rows.size(); i++) {
        Row row = trendGraph.rows.get(i);

        boolean rowConsumed = false;
        // only rows labelled "1" pass touches on to their cells
        if ("1".equals(row.label)) {
          TrendRow cellGroup = row.cellGroup;
          for (int cgi = 0; cgi < cellGroup.columns.size(); cgi++) {
            Column column = cellGroup.columns.get(cgi);
            boolean columnConsumed = false;
            if (column.visible) {
              for (int j = 0; j < column.cells.size(); j++) {
                // The first cell that claims the event stops the search. The view then redraws and
                // skips panning for this event.
                if (column.cells.get(j).handleTouch(event, touchState)) {
                  columnConsumed = true;
                  break;
                }
              }
            }
            if (columnConsumed) {
              rowConsumed = true;
              break;
            }
          }
        }
        if (rowConsumed) {
          eventConsumed = true;
          break;
        }
      }
      if (eventConsumed) {
        postInvalidate();
        return true;
      }
    }

    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // A new touch stops any running fling.
        if (!scroller.isFinished()) {
          scroller.abortAnimation();
        }
        downY = event.getY();
        downX = event.getX();
        // The second pointer is unknown at touch down, so the first two-finger move only records
        // positions and does not zoom.
        secondTouchX = -1;
        secondTouchY = -1;
        break;
      case MotionEvent.ACTION_MOVE:
        // Pinch zoom applies only when showCellText is on and exactly two pointers are down.
        if (Config.getInstance().showCellText) {
          if (event.getPointerCount() == 2) {
            if (downX >= 0 && downY >= 0 && secondTouchX >= 0 && secondTouchY >= 0) {
              float x0 = event.getX(0);
              float y0 = event.getY(0);
              float x1 = event.getX(1);
              float y1 = event.getY(1);
              float doubleRatio = Config.getInstance().scale;
              // The value is the old squared distance between the fingers minus the new one. A
              // negative value means the fingers spread apart.
              float value =
                      (downX - secondTouchX) * (downX - secondTouchX)
                              + (downY - secondTouchY) * (downY - secondTouchY)
                              - ((x1 - x0) * (x1 - x0)
                                      + (y1 - y0) * (y1 - y0));
              // Changes in squared distance up to 1200 are ignored. max is 12000.
              int threshold = 1200;
              int max = 12 * 100 * 10;
              if (Math.abs(value) > threshold) {
                float f = 0.01f;
                // Example: a distance growing from 100 to 150 gives a value of -12500, which
                // raises the scale by 12500 × 0.01 / 12000 ≈ 0.0104.
                if (value < 0) {
                  float newDoubleRatio = doubleRatio + Math.abs(value) * f / max;
                  Config.getInstance().setScale(newDoubleRatio);
                  // commit writes synchronously on every zoom step.
                  PrefsManager.INSTANCE.editor.putFloat("trend_scale_ratio", newDoubleRatio).commit();
                } else {
                  float newDoubleRatio = doubleRatio - Math.abs(value) * f / max;
                  Config.getInstance().setScale(newDoubleRatio);
                  PrefsManager.INSTANCE.editor.putFloat("trend_scale_ratio", newDoubleRatio).commit();
                }
                // After a scale change, the paint text size and the section's measurements are
                // redone before the next draw.
                paint.setTextSize(Config.getInstance().getHeaderTextSize());
                trendGraph.measure(paint);
              }
            }
            // The pair is replaced on every two-finger move, so each step is compared only with
            // the previous sample. A slow pinch whose per-sample change stays within 1200 does not
            // zoom.
            downX = (int) event.getX(0);
            downY = (int) event.getY(0);
            secondTouchX = (int) event.getX(1);
            secondTouchY = (int) event.getY(1);
          }
        }

        // Panning follows pointer 0 and is relative to its last seen position.
        float viewY = event.getY();
        float viewX = event.getX();
        float deltaY = viewY - downY;
        float deltaX = viewX - downX;
        scrollBy(deltaX, deltaY);
        downX = viewX;
        downY = viewY;
        break;
      case MotionEvent.ACTION_UP:
        // Reset to -1 so the next gesture cannot zoom until it has fresh positions for both
        // pointers.
        downX = -1;
        downY = -1;
        secondTouchX = -1;
        secondTouchY = -1;

        // Velocity in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        int xVelocity = (int) velocityTracker.getXVelocity();
        int yVelocity = (int) velocityTracker.getYVelocity();
        // The fling starts from the current offset. The bounds passed here are wider than the
        // allowed range, and clampOffset in computeScroll enforces the real limits each frame.
        scroller.fling(
                (int) offsetX,
                (int) offsetY,
                xVelocity,
                yVelocity,
                -(int) trendGraph.width,
                (int) trendGraph.width - viewWidth,
                -(int) trendGraph.height,
                (int) trendGraph.height - viewHeight);
        // Cleared so the next gesture's velocity is not mixed with this one.
        velocityTracker.clear();
        postInvalidate();
        break;
      default:
        break;
    }
    return true;
  }

  public void setLotteryKey(String lotteryKey){
  }

  public void setNextIssue(String issue){
  }

  /**
   * Resets the offsets, measures with the paint configured in initView, then scrolls to the bottom
   * as onSizeChanged does. Passing null leaves the view with nothing to draw, and touches are then
   * ignored.
   */
  public void setTrendGraph(TrendSection trendGraph) {
    this.trendGraph = trendGraph;
    if (trendGraph != null) {
      trendGraph.offsetX = 0;
      trendGraph.offsetY = 0;
      trendGraph.measure(paint);
      clampOffset(0, getHeight() - this.trendGraph.height);
    }
  }

  /**
   * Interface with no members, used as the type of the state passed to cell touch handlers.
   */
  public interface TouchState {
  }
}
