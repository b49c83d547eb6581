/*
 * Abstract RecyclerView adapter for one list. The constructor keeps the given list, or a new empty
 * one when given null, together with an inflater for the context. onCreateViewHolder inflates the
 * layout that getItemLayoutId picks for the view type, and onBindViewHolder hands each position's
 * item to convert. getItemViewType is not overridden here, so getItemLayoutId receives
 * RecyclerView's default type 0 unless a subclass changes that.
 */
package com.pelmebex.core.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    public final List<T> data;
    public LayoutInflater inflater;
    public Context context;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        // The caller's list is kept as the same reference, so later changes to it show up after a
        // notify call. A null list never reaches getItemCount.
        this.data = data == null ? new ArrayList<>() : data;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int i) {
        convert(viewHolder, i, data.get(i));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public abstract void convert(RecyclerViewHolder viewHolder, int position, T item);

    public abstract int getItemLayoutId(int viewType);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = getItemLayoutId(i);
        View layoutView = inflater.inflate(layoutId, viewGroup, false);
        return new RecyclerViewHolder(layoutView);
    }
}
