/*
 * Frame layout that takes over an activity's content view and lets a rightward drag from the left
 * edge slide it away. Call attachToActivity once the window content exists; after that, touches
 * pass through onInterceptTouchEvent and onTouchEvent. A down inside the edge zone starts velocity
 * tracking, and a move past the touch slop that is mostly rightward becomes a drag that translates
 * the content. On lift, the layout either runs slideOut, which animates the content off screen and
 * finishes the activity, or runs springBack. edgeDown, dragging, downX, downY and velocityTracker
 * hold one gesture's state, and stopTracking resets them.
 */
package com.pelmebex.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so a drag from the left edge slides it right; letting go past a
 * third of the width (or flinging) finishes the activity, otherwise the content springs back.
 * Only drags that start in the edge zone are intercepted, so clicks and scrolling still work.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Null until attachToActivity runs. slideOut finishes this activity.
     */
    public Activity activity;
    public View contentView;            // the activity content moved by the drag
    public boolean enableGesture = true;

    public float edgeSize;              // width of the left edge zone, px
    /**
     * System touch slop in pixels. A drag starts only after the finger moves further right than
     * this.
     */
    public int touchSlop;
    public float flingVelocity;         // px per second that counts as a fling

    public boolean edgeDown = false;    // the current touch started in the edge zone
    public boolean dragging = false;
    public float downX;
    public float downY;
    /**
     * Obtained only for touches that start in the edge zone and recycled by stopTracking, so it is
     * null between gestures.
     */
    public VelocityTracker velocityTracker;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and converted: at density 3 the edge zone is 60 px and a fling
        // needs 3000 px per second.
        float density = getResources().getDisplayMetrics().density;
        edgeSize = 20 * density;
        flingVelocity = 1000 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the window's content into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is the window content, which is moved into this layout.
        View content = decor.getChildAt(0);
        // The window may be see-through (for swiping), so the content gets the theme background.
        if (content.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowBackground});
            // This is 0 when the theme has no window background resource; the content then keeps
            // no background.
            int background = a.getResourceId(0, 0);
            a.recycle();
            if (background != 0) {
                content.setBackgroundResource(background);
            }
        }
        // The content must leave the decor first, because a view can have only one parent.
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = content;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Turns the edge swipe on or off (on by default).
     */
    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
        if (!enable) {
            // Dropping the tracked gesture and resetting the translation leaves the content in
            // place if the gesture is turned off mid-drag.
            stopTracking();
            if (contentView != null) {
                contentView.setTranslationX(0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets the children get every touch while the gesture is off or before
        // attachToActivity.
        if (!enableGesture || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down still reaches the children. Only a later move that starts a drag makes
                // this method return true and take over the rest of the gesture.
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                track(ev);
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // During a drag, onTouchEvent handles the lift and clears the state, so the state
                // is kept here.
                if (!dragging) {
                    stopTracking();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch; keep it only when it starts in the edge zone.
                startTracking(ev);
                // Returning false for a touch outside the edge zone leaves the rest of the gesture
                // to the parent.
                return edgeDown;
            case MotionEvent.ACTION_MOVE:
                track(ev);
                if (!dragging) {
                    checkDragStart(ev);
                }
                if (dragging) {
                    // The translation follows the finger from downX, clamped to between 0 and the
                    // width. On a 1080 px wide layout, a finger 1200 px right of downX gives 1080.
                    float dx = Math.max(0, Math.min(ev.getX() - downX, getWidth()));
                    contentView.setTranslationX(dx);
                }
                return edgeDown;
            case MotionEvent.ACTION_UP:
                track(ev);
                if (dragging) {
                    // A unit of 1000 gives the velocity in pixels per second, the same unit as
                    // flingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    float translationX = contentView.getTranslationX();
                    // Example at width 1080 and density 3: a release at 400 px slides out because
                    // 400 > 360. A release at 200 px slides out only if the finger is moving right
                    // faster than 3000 px per second.
                    if (translationX > getWidth() / 3f || (xVelocity > flingVelocity && translationX > 0)) {
                        slideOut();
                    } else {
                        springBack();
                    }
                }
                stopTracking();
                // The lift is consumed whether or not a drag took place.
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    springBack();
                }
                stopTracking();
                return true;
        }
        return edgeDown;
    }

    public void startTracking(MotionEvent ev) {
        // Clears any leftover gesture, such as one whose up never arrived, before starting the new
        // one.
        stopTracking();
        downX = ev.getX();
        downY = ev.getY();
        // The edge zone runs from x = 0 to edgeSize, measured from this layout's left side.
        edgeDown = downX <= edgeSize;
        if (edgeDown) {
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
        }
    }

    public void track(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    /**
     * Starts dragging once an edge touch has moved right further than it moved up or down.
     */
    public void checkDragStart(MotionEvent ev) {
        if (!edgeDown || dragging) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The move must pass the slop to the right and be more horizontal than vertical. With slop
        // 24, dx 30 and dy 10 starts a drag; dx 30 and dy 40 does not, and the touch stays with
        // the scrolling child.
        if (dx > touchSlop && dx > Math.abs(dy)) {
            dragging = true;
            downX += touchSlop; // the content starts moving from here, without a jump
            // Cancels any slide or spring animation still running, so it does not fight the
            // finger.
            contentView.animate().cancel();
            if (getParent() != null) {
                // Keeps ancestors such as a scrolling parent from taking over the gesture
                // mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    public void stopTracking() {
        edgeDown = false;
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void slideOut() {
        // A 200 ms slide to the full width. The isFinishing check means the activity is finished
        // only once, even if slideOut runs twice.
        contentView.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    // Zero animations suppress the default close transition, because the content
                    // has already slid off screen.
                    activity.overridePendingTransition(0, 0);
                }
            }
        }).start();
    }

    public void springBack() {
        contentView.animate().translationX(0).setDuration(200).start();
    }
}
