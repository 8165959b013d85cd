/*
 * Base list adapter that binds each item of a typed list into a CommonViewHolder built from one
 * layout. The binding itself is left to subclasses through convert, and setData swaps the list and
 * refreshes.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    private int layoutId;

    public ViewHolderListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no items.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        CommonViewHolder mCommonViewHolder = CommonViewHolder.getHolder(context, contentView, parent, layoutId, position);
        // Subclasses get the holder, the item and its position. They must set every view, since
        // the row may be recycled.
        convert(mCommonViewHolder, getItem(position), position);//让出视图绑定给子类操作
        return mCommonViewHolder.getItemView();
    }

    public abstract void convert(CommonViewHolder holder, T item, int position);

    /**
     * Replaces the list reference, then notifies observers so attached views redraw.
     */
    public void setData(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
