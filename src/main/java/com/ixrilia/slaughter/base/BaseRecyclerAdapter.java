/*
 * RecyclerView adapter base whose items carry their own view type: getItemViewType returns each
 * item's getEntityType value, so subclasses can pick a layout per type. BaseViewHolder caches
 * child view lookups by id, so repeated binds skip findViewById. setData swaps the whole list and
 * refreshes every row.
 */
package com.ixrilia.slaughter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 映射列表的基类
 *
 * @param <T>
 */
public abstract class BaseRecyclerAdapter<T extends TypedEntity> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    protected List<T> items = new ArrayList<>();
    protected Context context;

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views;

        public BaseViewHolder(View itemView) {
            super(itemView);
            views = new SparseArray<View>();
        }

        /**
         * The first lookup for an id searches the item view and caches the result. SparseArray.get
         * also returns null for a stored null, so an id that is missing is searched again on every
         * call.
         */
        public <T extends View> T getView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items != null ? items.size() : 0;
    }

    protected View inflateItem(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getEntityType();
    }

    public void setData(List<T> items) {
        // Keeps the caller's list reference rather than a copy.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
