/*
 * RecyclerView that places a pull-to-refresh header and a load-more footer around a user adapter
 * through WrapAdapter. onTouchEvent turns vertical drags at the top into header movement, and on
 * release it asks the header whether to start a refresh. onScrollStateChanged starts a load-more
 * when scrolling stops near the end. The caller ends each request with refreshComplete,
 * loadMoreComplete, loadMoreEnd or loadMoreError, which set the flags isLoadingData, isNoMore and
 * isLoadError that guard the next load-more. Turning the header or footer on or off shifts adapter
 * positions, so both setters notify the wrapper.
 */
package com.pelmebex.core.xrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


/**
 * RecyclerView with pull-to-refresh and load-more. The user's adapter is wrapped so that a
 * refresh header sits at position 0 (when pull refresh is enabled) and a load-more footer at the
 * end (when loading more is enabled).
 */
public class XRecyclerView extends RecyclerView {
    /** View types of the header and footer items. User adapters must not use them. */
    public static final int TYPE_REFRESH_HEADER = -10000;
    public static final int TYPE_FOOTER = -10001;
    /** A finger movement of 3 px grows the header by 1 px. */
    public static final float DRAG_RATE = 3;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * One header view serves the whole list, and WrapAdapter hands it to the header holder.
     */
    public ArrowRefreshHeader mRefreshHeader;
    /**
     * The footer's state is 0 while a page loads, 2 after the last page, 4 after an error and 1
     * otherwise, as the methods below set it.
     */
    public LoadingMoreFooter footView;
    /** Holds the footer, so the item takes no space while the footer is GONE. */
    public FrameLayout footContainer;
    public boolean pullRefreshEnabled = true;
    public boolean loadingMoreEnabled = true;
    /** A load-more request is running. */
    public boolean isLoadingData;
    /** loadMoreEnd was called; no more pages until the next refresh. */
    public boolean isNoMore;
    /** loadMoreError was called; only a tap on the footer loads again. */
    public boolean isLoadError;
    /** Last raw y of the touch, or -1 when no drag is being tracked. */
    public float lastY = -1;
    public LoadingListener mLoadingListener;
    /**
     * The adapter passed to setAdapter. The RecyclerView itself only ever sees wrapAdapter.
     */
    public Adapter userAdapter;
    public WrapAdapter wrapAdapter;
    /**
     * A single observer instance, so setAdapter can unregister it from the previous adapter.
     */
    public DataObserver dataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        mRefreshHeader = new ArrowRefreshHeader(getContext());
        footView = new LoadingMoreFooter(getContext());
        // The footer starts in state 1, the state used when no load is running.
        footView.setState(1);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a load error a tap on the footer tries the same page again.
                if (isLoadError && !isLoadingData && mLoadingListener != null) {
                    startLoadMore();
                }
            }
        });
        footContainer = new FrameLayout(getContext());
        footContainer.addView(footView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        footContainer.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public ArrowRefreshHeader getmRefreshHeader() {
        return mRefreshHeader;
    }

    public void setFootBg(int color) {
        footView.setBackgroundColor(color);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshEnabled == enabled) {
            return;
        }
        pullRefreshEnabled = enabled;
        if (wrapAdapter != null) {
            // The header slot appears or disappears at position 0, so every position shifts and a
            // full rebind is needed.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Resets the footer so that an old loading, no-more or error state does not show when
            // loading more is turned on again.
            footView.setState(1);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingMoreProgressStyle(int style) {
        footView.setProgressStyle(style);
    }

    public void setRefreshProgressStyle(int style) {
        mRefreshHeader.setProgressStyle(style);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Ends a refresh: the header shows its done text and collapses. Paging starts over, so a
     * previous "no more" or load error is cleared.
     */
    public void refreshComplete() {
        mRefreshHeader.showRefreshDone();
        isNoMore = false;
        isLoadError = false;
        // A load-more that is still running keeps its footer state; its own completion call sets
        // the footer later.
        if (!isLoadingData) {
            footView.setState(1);
        }
    }

    /** Ends a load-more request that may be followed by more pages. */
    public void loadMoreComplete() {
        isLoadingData = false;
        footView.setState(1);
    }

    /** Ends a load-more request that returned the last page. */
    public void loadMoreEnd() {
        isLoadingData = false;
        isNoMore = true;
        footView.setState(2);
    }

    /** Ends a failed load-more request. Tapping the footer tries again. */
    public void loadMoreError() {
        isLoadingData = false;
        isLoadError = true;
        footView.setState(4);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first stops the old adapter's changes from reaching the new wrapper.
        if (userAdapter != null) {
            userAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        userAdapter = adapter;
        // A null adapter clears the list and leaves no wrapper, so onScrollStateChanged and the
        // span lookup do nothing.
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        // WrapAdapter reads userAdapter and the enable flags through the outer class, so it sees
        // their changes at once.
        wrapAdapter = new WrapAdapter();
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Called after super, so the new grid manager is in place when its span lookup is
        // replaced.
        setFullSpan();
    }

    /**
     * On a grid, the header and footer take a whole row. Data items keep the span size the
     * previous lookup gave them.
     */
    public void setFullSpan() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
        // Avoids wrapping twice, because both setLayoutManager and onAttachedToRecyclerView call
        // this method.
        if (old instanceof FullSpanLookup) {
            return;
        }
        grid.setSpanSizeLookup(new FullSpanLookup(grid, old));
    }

    public class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        public GridLayoutManager grid;
        public GridLayoutManager.SpanSizeLookup old;

        public FullSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup old) {
            this.grid = grid;
            this.old = old;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter == null) {
                return 1;
            }
            if (wrapAdapter.isHeader(position) || wrapAdapter.isFooter(position)) {
                return grid.getSpanCount();
            }
            // Data positions are shifted to the user adapter's numbering before the old lookup is
            // asked: with a header, list position 5 is asked as 4.
            return old.getSpanSize(position - wrapAdapter.getHeaderCount());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When a gesture's down was not seen here, distance is measured from its first event
        // instead.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    // DRAG_RATE damps the drag: a 60 px finger move changes the header by 20 px.
                    // An upward move passes a negative delta, which shrinks the header.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is being pulled the list itself does not scroll.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < 2) {
                        return false;
                    }
                }
                break;
            default:
                // Finger lifted or gesture cancelled.
                lastY = -1;
                if (pullRefreshEnabled && isOnTop()) {
                    // The header decides from its own state and height whether this release starts
                    // a refresh; only then is the listener called.
                    if (mRefreshHeader.onRelease()) {
                        if (mLoadingListener != null) {
                            mLoadingListener.onRefresh();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True while the header item is attached, which means the list is scrolled to the top.
     */
    public boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only once scrolling has stopped, and only with both a listener and an adapter
        // set.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || wrapAdapter == null) {
            return;
        }
        // No new page while one is loading, after the last page, or after an error until the
        // footer is tapped.
        if (!loadingMoreEnabled || isLoadingData || isNoMore || isLoadError) {
            return;
        }
        // Also skipped while a refresh runs (header state 2 or more) or when the list has no data
        // items.
        if (mRefreshHeader.getState() >= 2 || userAdapter.getItemCount() == 0) {
            return;
        }
        // Load the next page once the last data item (or the footer after it) is on screen.
        int lastDataPosition = wrapAdapter.getHeaderCount() + userAdapter.getItemCount() - 1;
        if (findLastVisiblePosition() >= lastDataPosition) {
            startLoadMore();
        }
    }

    public void startLoadMore() {
        // The flags are set before the listener runs, so a listener that completes synchronously
        // leaves the correct final state.
        isLoadingData = true;
        isLoadError = false;
        footView.setState(0);
        // Both callers check that mLoadingListener is not null before calling this method.
        mLoadingListener.onLoadMore();
    }

    /** Adapter position of the last visible item, or -1 when nothing is shown. */
    public int findLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // For other layout managers, the highest adapter position among the attached child views
        // is used instead.
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        return last;
    }

    /**
     * Passes the user adapter's notifyDataSetChanged on to the wrapper.
     */
    public class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter set on the RecyclerView: header, the user's items, footer. Data positions are
     * shifted by getHeaderCount() before they reach the user adapter.
     */
    public class WrapAdapter extends Adapter<ViewHolder> {

        public int getHeaderCount() {
            // Both counts follow the enable flags live, so setPullRefreshEnabled and
            // setLoadingMoreEnabled must notify the wrapper after changing them.
            return pullRefreshEnabled ? 1 : 0;
        }

        public int getFooterCount() {
            return loadingMoreEnabled ? 1 : 0;
        }

        public boolean isHeader(int position) {
            return pullRefreshEnabled && position == 0;
        }

        public boolean isFooter(int position) {
            // The footer is always the last position: with a header and 20 items the item count is
            // 22, so the footer is at 21.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + userAdapter.getItemCount() + getFooterCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return userAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // The header and footer report NO_ID, while data items keep the user adapter's
                // ids.
                return NO_ID;
            }
            return userAdapter.getItemId(position - getHeaderCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Always returns the single header view; it is never inflated anew.
                return new FixedViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(footContainer);
            }
            return userAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                // Nothing to bind here: the header and footer are updated through their own
                // setters.
                return;
            }
            userAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Runs again when the wrapper is attached, which wraps any span lookup set on the grid
            // after setLayoutManager.
            setFullSpan();
        }
    }

    /**
     * Holder of the single header or footer view. It is never recycled, so the view is never
     * held by two holders at once.
     */
    public static class FixedViewHolder extends ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}
