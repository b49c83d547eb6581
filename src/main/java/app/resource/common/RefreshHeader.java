/*
 * Contract between XRecyclerView and its pull-to-refresh header view. The list feeds drag
 * distances and release events in, then reads back the state and visible height to decide whether
 * to take the touch.
 */
package app.resource.common;

/**
 * Pull-to-refresh header as seen by the list. States are 0 pull to refresh, 1 release to load,
 * 2 loading and 3 refresh done.
 */
public interface RefreshHeader {
    /** Grows or shrinks the header by delta pixels while the user drags. */
    void onMove(float delta);

    /** Shows the done text, then collapses the header. */
    void showRefreshDone();

    /** Called when the finger lifts. Returns true when a refresh should start. */
    boolean onRelease();

    /** Collapses the header and goes back to state 0. */
    void reset();

    /**
     * XRecyclerView treats a state of 2 or more as a refresh in progress.
     */
    int getState();

    int getVisibleHeight();

    void setArrowImageView(int resid);

    void setBgColor(int color);

    void setProgressStyle(int style);

    void setState(int state);

    void setVisibleHeight(int height);
}
