/*
 * Shows one page of key and count rows in a list and lets the user sort them by key or by count,
 * in either direction. The sort choice lives in static flags, so every instance shares it. A click
 * flips the flags and calls refreshSortIcons on every fragment in the siblings list, which
 * re-sorts each page that has a view. Data may arrive through setData before the view exists; it
 * is then kept in items, and onViewCreated later builds the adapter over that same list and
 * applies the current sort. The key column width is measured once, after the first layout.
 */
package com.pelmebex.phf.analysis;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analysis.list.DictBeanAdapter;

import app.common.android.support.ui.widget.util.ToastUtils;

import com.pelmebex.core.base.BaseFragment;
import com.pelmebex.phf.R;
import com.pelmebex.phf.bean.DictBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnalysisFragment extends BaseFragment {
    /**
     * True sorts by key and false by count. Being static, it gives all pages the same order and
     * lasts beyond any one instance.
     */
    public static boolean sortByKey = true;
    /**
     * Key direction, used only while sortByKey is true; each key button tap flips it.
     */
    public static boolean keyAscending = true;
    /**
     * Count direction, used only while sortByKey is false; each count button tap flips it.
     */
    public static boolean valueDescending = false;

    /**
     * Backing list of the adapter. It is cleared and refilled but never replaced, so the adapter
     * keeps seeing the current rows.
     */
    public List<DictBean> items = new ArrayList<DictBean>();
    public AnalysisListAdapter adapter;
    public ListView listView;
    public String title;
    public TextView titleView;
    /**
     * Width in pixels of the count sort button, read after the first layout and used to size the
     * key text in every row; 0 until then.
     */
    public int columnWidth;
    public int maxValue;

    public LinearLayout valueSortButton;
    public LinearLayout keySortButton;
    public ImageView keySortIcon;
    public ImageView valueSortIcon;

    /**
     * The list of all pages, this one included, that sort clicks refresh.
     */
    public List<AnalysisFragment> siblings;

    public void setData(String title, List<DictBean> items, List<AnalysisFragment> siblings) {
        this.title = title.replace("\n", " ");
        // titleView is null until onViewCreated, which then sets the stored title itself.
        if(titleView != null) {
            titleView.setText(this.title);
        }
        this.items.clear();
        // Rows are copied into the existing list, not kept by reference.
        this.items.addAll(items);
        this.siblings = siblings;

        maxValue = 0;
        for (int i = 0; i < this.items.size(); i ++) {
            DictBean dictBean = this.items.get(i);
            if (maxValue < dictBean.value)
                maxValue = dictBean.value;
        }

        // With no adapter the view does not exist yet, and sorting waits for onViewCreated. With
        // one, a non-empty page is re-sorted by the current flags, and each sort also notifies the
        // adapter.
        if (adapter != null) {
            if (this.items != null && this.items.size() > 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                if (sortByKey) {
                    if (keyAscending)
                        sortByKeyAsc();
                    else
                        sortByKeyDesc();
                }
                else {
                    if (valueDescending)
                        sortByValueDesc();
                    else
                        sortByValueAsc();
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts items in place by the natural order of the keys, then redraws. It uses the adapter, so
     * it runs only once the view exists.
     */
    public final void sortByKeyAsc() {
        Collections.sort(items, new Comparator<DictBean>(){
            public int compare(DictBean o1, DictBean o2) {
                return o1.key.compareTo(o2.key);
            }
        });
        adapter.notifyDataSetChanged();
    }
    public final void sortByKeyDesc() {
        Collections.sort(items, new Comparator<DictBean>(){
            public int compare(DictBean o1, DictBean o2) {
                // Negating the comparison reverses the order: keys 01 and 02 give 02 first.
                return -(o1.key.compareTo(o2.key));
            }
        });
        adapter.notifyDataSetChanged();
    }
    public final void sortByValueAsc() {
        Collections.sort(items, new Comparator<DictBean>(){
            public int compare(DictBean o1, DictBean o2) {
                // The difference orders by count: counts 3 and 7 give -4, so 3 comes first.
                return o1.value - o2.value;
            }
        });
        adapter.notifyDataSetChanged();
    }
    public final void sortByValueDesc() {
        Collections.sort(items, new Comparator<DictBean>(){
            public int compare(DictBean o1, DictBean o2) {
                return -(o1.value - o2.value);
            }
        });
        adapter.notifyDataSetChanged();
    }

    public class AnalysisListAdapter extends DictBeanAdapter<DictBean> {
        public AnalysisListAdapter (Context context, List<DictBean> items, int layoutId)
        {
            super(context, items, layoutId);
        }

        /**
         * A row shows its key, fitted to the key column's width, and its count.
         */
        @Override
        public void convert(app.analysis.list.ViewHolder holder, DictBean item) {
            holder.setText(R.id.tv_key, item.key).setText(R.id.tv_value, String.valueOf(item.value));
            // Runs on every bind, so the notify after columnWidth is measured re-fits the rows
            // already shown.
            fitTextWidth(holder.findView(R.id.tv_key), columnWidth);
        }
    }

    /**
     * Gives the view the column width, but switches to wrap_content when the estimate 20 + 16 per
     * character, passed through ToastUtils.dp2px, is at least that width. For example, 5 characters give 100
     * before conversion.
     */
    public void fitTextWidth(TextView view, float columnWidth) {
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        int length = view.getText().length();
        int textWidth = 20 + length * 16;
        if (columnWidth <= ToastUtils.dp2px(getContext(), textWidth)) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_analysis, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.sort_title);
        titleView.setText(title);
        listView = view.findViewById(R.id.lv_list);
        valueSortButton = view.findViewById(R.id.value_sort_button);
        keySortButton = view.findViewById(R.id.key_sort_button);
        keySortIcon = view.findViewById(R.id.iv_key_sort);
        valueSortIcon = view.findViewById(R.id.iv_value_sort);
        ViewTreeObserver vto = valueSortButton.getViewTreeObserver();
        // The adapter wraps items directly, so rows stored by an earlier setData show at once.
        adapter = new AnalysisFragment.AnalysisListAdapter(getActivity(), items, R.layout.grid_view_item_analysis);
        listView.setAdapter(adapter);

            // Only the icon for the active sort is shown, up for ascending and down for
            // descending, and this page is sorted to match.
            if (sortByKey) {
                keySortIcon.setVisibility(View.VISIBLE);
                valueSortIcon.setVisibility(View.GONE);

                if (keyAscending) {
                    keySortIcon.setImageResource(R.drawable.arrow_up);
                    sortByKeyAsc();
                } else {
                    keySortIcon.setImageResource(R.drawable.arrow_down);
                    sortByKeyDesc();
                }
            }
            else {
                keySortIcon.setVisibility(View.GONE);
                valueSortIcon.setVisibility(View.VISIBLE);
                if (valueDescending) {
                    valueSortIcon.setImageResource(R.drawable.arrow_down);
                    sortByValueDesc();
                }
                else {
                    valueSortIcon.setImageResource(R.drawable.arrow_up);
                    sortByValueAsc();
                }
            }

        // Runs once: on the first layout pass, when the count button has a real width, the
        // listener removes itself.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                valueSortButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                columnWidth = valueSortButton.getWidth();

                // The sort buttons get their click listeners only after that first layout.
                keySortButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing key sort flips the key direction even if the list was sorted by
                        // count. From the start state, where keyAscending is true, one tap gives
                        // descending keys.
                        sortByKey = true;
                        keyAscending = !keyAscending;
                        // Every sibling, this one included, re-sorts and updates its icons.
                        for (int i = 0; i < siblings.size(); i ++) {
                            siblings.get(i).refreshSortIcons();
                        }
                    }
                });
                valueSortButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // From the start state, where valueDescending is false, the first tap
                        // sorts by count descending.
                        sortByKey = false;
                        valueDescending = !valueDescending;

                        for (int i = 0; i < siblings.size(); i ++) {
                            siblings.get(i).refreshSortIcons();
                        }
                    }
                });
                // Redraws the rows so that convert fits the keys to the measured width.
                adapter.notifyDataSetChanged();
            }
        });

        titleView.setText(title);
    }

    /**
     * Returns early for a page whose view was never created; onViewCreated applies the flags once
     * it is.
     */
    public void refreshSortIcons() {
        if(keySortIcon == null || valueSortIcon == null)
            return;
        if (sortByKey) {
            keySortIcon.setVisibility(View.VISIBLE);
            valueSortIcon.setVisibility(View.GONE);

            if (keyAscending) {
                keySortIcon.setImageResource(R.drawable.arrow_up);
                sortByKeyAsc();
            } else {
                keySortIcon.setImageResource(R.drawable.arrow_down);
                sortByKeyDesc();
            }
        }
        else {
            keySortIcon.setVisibility(View.GONE);
            valueSortIcon.setVisibility(View.VISIBLE);
            if (valueDescending) {
                valueSortIcon.setImageResource(R.drawable.arrow_down);
                sortByValueDesc();
            }
            else {
                valueSortIcon.setImageResource(R.drawable.arrow_up);
                sortByValueAsc();
            }
        }
    }
}
