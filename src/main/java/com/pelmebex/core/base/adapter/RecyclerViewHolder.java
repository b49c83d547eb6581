package com.pelmebex.core.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Caches child views by id so repeated binds of a recycled row skip the tree search.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View rootView) {
        super(rootView);
    }

    /**
     * Checks the cache first and searches itemView only on a miss. If the id is not found, null is
     * stored, and get returns null again, so that id is searched on every call. The cast is
     * unchecked, so a wrong T fails at the caller's assignment.
     */
    public final <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public RecyclerViewHolder setVisibleOrGone(int id, boolean visible) {
        View view = getView(id);
        // Uses VISIBLE or GONE. setVisible below uses INVISIBLE instead, so the view keeps its
        // space. Both throw if the id is not in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public RecyclerViewHolder setText(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);
        return this;
    }

    public RecyclerViewHolder setImageResource(int id, int resourceId) {
        View view = getView(id);
        ((ImageView) view).setImageResource(resourceId);
        return this;
    }

}
