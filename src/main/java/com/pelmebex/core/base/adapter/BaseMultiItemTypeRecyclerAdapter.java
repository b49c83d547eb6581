/*
 * Abstract RecyclerView adapter for lists whose rows use different layouts. getItemViewType asks
 * resolveItemViewType for each position's type. onCreateViewHolder maps that type to a layout with
 * getItemLayoutId and inflates it through the shared inflater. onBindViewHolder passes the holder,
 * position and item to convert. items and inflater are public fields that no constructor sets, so
 * a subclass must assign both before the list is shown.
 */
package com.pelmebex.core.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseMultiItemTypeRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public List<T> items;
    public LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int i) {
        convert(viewHolder, i, items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void convert(RecyclerViewHolder viewHolder, int i, T t);

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        return resolveItemViewType(position, item);
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract int resolveItemViewType(int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = getItemLayoutId(i);
        // attachToRoot is false, so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View layoutView = inflater.inflate(layoutId, viewGroup, false);
        return new RecyclerViewHolder(layoutView);
    }
}
