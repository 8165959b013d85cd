/*
 * Reuses row views in list adapters. getHolder either inflates a new row, or takes the holder back
 * from a recycled view's tag and updates its position or extra values. A new row's holder is
 * created by a constructor that stores the holder as the row's tag, and that tag is what the
 * recycling branch reads back. findView caches findViewById results per id, so the chained setters
 * look up each child view once for each row.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder {
    private Context context;
    private View itemView;
    private int position;
    private SparseArray<View> views;
    private int layoutId;

    public int getExtraOne() {
        return extraOne;
    }

    public int getExtraTwo() {
        return extraTwo;
    }

    private int extraOne;

    private int extraTwo;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        // getHolder's recycling branch casts this tag back to CommonViewHolder, so a convertView
        // not built through these constructors would fail that cast.
        itemView.setTag(this);
    }

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int extraOne, int extraTwo) {
        this.context = context;
        this.itemView = itemView;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.views = new SparseArray<>();
        itemView.setTag(this);
    }

    /**
     * layoutId is only recorded when a row is inflated; on reuse the parameter is ignored, so
     * callers must only pass back views inflated from the same layout.
     */
    public static CommonViewHolder getHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            CommonViewHolder holder = new CommonViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
            return holder;
        } else {
            // Only position is refreshed here; the cached child views stay valid because the row
            // view itself is the same object.
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    /**
     * Holders created through this path keep position at its default of 0; only extraOne and
     * extraTwo are set or refreshed.
     */
    public static CommonViewHolder getHolder(Context context, View convertView, ViewGroup parent, int layoutId, int extraOne, int extraTwo) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            CommonViewHolder holder = new CommonViewHolder(context, itemView, parent, extraOne, extraTwo);
            holder.layoutId = layoutId;
            return holder;
        } else {
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            holder.extraOne = extraOne;
            holder.extraTwo = extraTwo;
            return holder;
        }
    }

    /**
     * The caller's target type drives an unchecked cast. An id missing from the row stores null,
     * so that lookup repeats on every later call.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Unlike the other setters, this one ignores an id missing from the row instead of
     * dereferencing null.
     */
    public CommonViewHolder setText(final int viewId, String text) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public CommonViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Binds the whole row rather than a child; a null listener leaves any earlier listener in
     * place.
     */
    public CommonViewHolder setOnClickListener3(View.OnClickListener listener) {
        if (listener != null) {
            getItemView().setOnClickListener(listener);
        }
        return this;
    }

    public int getPosition() {
        return position;
    }

}
