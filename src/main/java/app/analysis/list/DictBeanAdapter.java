/*
 * Binds a list of items to rows of one layout for an AdapterView. getView inflates the layout only
 * when no recycled row is passed in, and wraps the new row in a ViewHolder that stores itself as
 * the row's tag. On reuse it reads that holder back and updates its position. Subclasses fill each
 * row in convert, which gets the holder and the item at that position.
 */
package app.analysis.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DictBeanAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> items;
    public final int layoutId;

    public DictBeanAdapter(Context context, final List<T> data, final int layoutId) {
        this.context = context;
        LayoutInflater.from(this.context);
        this.items = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when items move.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
            holder = new ViewHolder(context, itemView, position);
        } else {
            // The holder is always present here because the ViewHolder constructor set it as the
            // tag when the row was first inflated.
            holder = (ViewHolder) view.getTag();
            holder.position = position;
        }

        T t = items.get(position);
        convert(holder, t);

        return holder.itemView;
    }

    public abstract void convert(ViewHolder holder, T item);
}
