/*
 * Holds one inflated row view, its current position and a cache of child views keyed by id.
 * findView looks up each child once and keeps it. setText and setEnabled build on findView and
 * return the holder, so calls can be chained.
 */
package app.analysis.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {

    public View itemView;

    public SparseArray<View> views;

    public int position;


    public ViewHolder(Context context, View view, int position) {
        itemView = view;
        views = new SparseArray<>();
        this.position = position;

        // The tag is how DictBeanAdapter.getView recovers this holder when the row is recycled.
        itemView.setTag(this);
    }

    /**
     * 通用的findViewById转换方法
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not found stores null, so the next call searches the row again.
            views.put(viewId, view);
        }

        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setEnabled(int viewId, boolean enabled) {
        View view = findView(viewId);
        view.setEnabled(enabled);
        return this;
    }

}
