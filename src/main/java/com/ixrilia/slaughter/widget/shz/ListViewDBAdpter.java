/*
 * Adapts a list that the caller keeps. getView inflates layoutId only when no recycled row is
 * given, then lets the ItemCallBack fill the row. Because rows are reused, the callback must set
 * every view it touches. The adapter holds the caller's list reference, so the caller changes that
 * list and then calls notifyDataSetChanged.
 */
package com.ixrilia.slaughter.widget.shz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list: each row is inflated from one layout and filled by
 * the ItemCallBack.
 */
public class ListViewDBAdpter<E> extends BaseAdapter {

    /**
     * Fills the views of one row.
     */
    public interface ItemCallBack {
        void item(View item, int position);
    }

    private Context context;
    private List<E> items;
    private int layoutId;
    private ItemCallBack callBack;

    public ListViewDBAdpter(Context context, List<E> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setCallBack(ItemCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // With no callback set, the inflated layout is shown unchanged.
        if (callBack != null) {
            callBack.item(convertView, position);
        }
        return convertView;
    }
}
