/*
 * Base adapter for lists with one row layout. getView gets a ViewHolder for the row and hands it,
 * with the row's item, to the subclass's convert.
 */
package com.ixrilia.slaughter.listview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of T with one row layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * May be null, in which case getCount reports no rows.
     */
    protected List<T> items;
    private final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /** Replaces the rows; call notifyDataSetChanged afterwards. */
    public void setData(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids do not follow items across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passes the recycled view and the row layout to ViewHolder.get, then returns the view the
        // holder carries.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Called once per getView with that row's holder and item.
     */
    public abstract void convert(ViewHolder holder, T item);
}
