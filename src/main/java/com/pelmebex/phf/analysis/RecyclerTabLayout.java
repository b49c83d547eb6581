/*
 * A horizontal RecyclerView whose adapter builds one TextView per QueryBean in data and colours
 * the one at selectedIndex. setData and setScreenWidth rebind all tabs, and setSelectedTab rebinds
 * the old and new tab and scrolls. setUpWithViewPager ties both directions together: a tap goes
 * through onTabClick to the pager, and the pager's onPageSelected calls setSelectedTab. While
 * screenWidth is 0, each tab just wraps its text.
 */
package com.pelmebex.phf.analysis;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelmebex.phf.bean.QueryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of tabs, one per QueryBean title, kept in step with a ViewPager: tapping a tab
 * shows its page, and turning the page highlights its tab and scrolls it into view.
 */
public class RecyclerTabLayout extends RecyclerView {

    public List<QueryBean> data = new ArrayList<QueryBean>();
    /**
     * Width in pixels, read only by minTabWidth; 0 turns the minimum off.
     */
    public int screenWidth = 0;
    public int maxVisibleTabs = 4;      // tabs are at least screenWidth / min(tabs, this) wide
    /**
     * Index into data of the highlighted tab; setData resets it to 0 when the new list is too
     * short for it.
     */
    public int selectedIndex = 0;
    public int selectedColor = 0xFFE53935;
    public int normalColor = 0xFF616161;

    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageListener;
    public LinearLayoutManager layoutManager;
    public TabAdapter tabAdapter;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        tabAdapter = new TabAdapter();
        setAdapter(tabAdapter);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Shows one tab per bean. The list is copied.
     */
    public void setData(List<QueryBean> beans) {
        // Because the list is copied, later changes to the caller's list show only after another
        // setData.
        data = beans == null ? new ArrayList<QueryBean>() : new ArrayList<QueryBean>(beans);
        if (selectedIndex >= data.size()) {
            selectedIndex = 0;
        }
        // Every tab rebinds, so titles and minimum widths follow the new count.
        tabAdapter.notifyDataSetChanged();
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Links the tabs to pager. Calling it again replaces the earlier link, so no listener is added
     * twice.
     */
    public void setUpWithViewPager(ViewPager pager) {
        if (pageListener == null) {
            // Only one listener instance is built and kept, so the remove calls below match it by
            // identity.
            pageListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setSelectedTab(position);
                }
            };
        }
        if (viewPager != null) {
            // Detaching from the earlier pager stops its page changes from moving these tabs.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            // Removing before adding keeps the listener single when the same pager is passed
            // twice.
            pager.removeOnPageChangeListener(pageListener);
            pager.addOnPageChangeListener(pageListener);
            // Syncs the highlight to the page already shown, which adding a listener does not
            // report.
            setSelectedTab(pager.getCurrentItem());
        }
    }

    /**
     * Highlights the tab at position and scrolls it into view.
     */
    public void setSelectedTab(int position) {
        // Out-of-range positions, including every position while data is empty, leave the
        // selection unchanged.
        if (position < 0 || position >= data.size()) {
            return;
        }
        int old = selectedIndex;
        selectedIndex = position;
        // Both the old and the new tab are rebound, so one loses the highlight and the other gains
        // it. When they are equal, the same item is simply rebound twice.
        tabAdapter.notifyItemChanged(old);
        tabAdapter.notifyItemChanged(position);
        smoothScrollToPosition(position);
    }

    /**
     * Smallest tab width: the screen split over the tabs, with at most maxVisibleTabs per screen.
     */
    public int minTabWidth() {
        if (screenWidth <= 0 || data.isEmpty()) {
            return 0;
        }
        // E.g. a screenWidth of 1080 with 3 tabs gives 360 each, filling the screen. With 6 tabs
        // the divisor is capped at 4, so tabs are 270 wide and the strip scrolls.
        return screenWidth / Math.min(data.size(), maxVisibleTabs);
    }

    public void onTabClick(int position) {
        // The page-count check skips the pager when tabs outnumber pages, but the tab is still
        // highlighted below.
        if (viewPager != null && viewPager.getAdapter() != null
                && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
        // setCurrentItem reports nothing when the page does not change, so select here as well.
        setSelectedTab(position);
    }

    public class TabAdapter extends RecyclerView.Adapter<TabHolder> {
        @NonNull
        @Override
        public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Padding and minimum height are given in dp and converted with the display density,
            // e.g. 12 dp is 36 px at density 3.0.
            float density = getResources().getDisplayMetrics().density;
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (12 * density);
            tv.setPadding(pad, 0, pad, 0);
            tv.setMinHeight((int) (40 * density));
            // The width wraps the text; the minimum width set at bind time widens short titles.
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new TabHolder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull TabHolder holder, int position) {
            boolean selected = position == selectedIndex;
            holder.textView.setText(data.get(position).title);
            // Read at every bind, so a new screenWidth or tab count takes effect through the
            // notify calls.
            holder.textView.setMinWidth(minTabWidth());
            holder.textView.setTextColor(selected ? selectedColor : normalColor);
            holder.textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // The selected state also lets state-list drawables or colours on the tab react.
            holder.textView.setSelected(selected);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public class TabHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;

        public TabHolder(TextView view) {
            super(view);
            textView = view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Gives NO_POSITION when the holder has no current adapter position, such as after a
            // data change before the next layout, so those taps are dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onTabClick(position);
            }
        }
    }
}
