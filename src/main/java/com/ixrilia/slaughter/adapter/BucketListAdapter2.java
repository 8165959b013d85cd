/*
 * Lists image batches as rows with a cover thumbnail, a title and a count label, and recycles row
 * views through a holder kept in each view's tag. The adapter reads the caller's list directly.
 * That list must not be null, and edits to it appear only after notifyDataSetChanged is called.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.ImageBatch;
import com.ixrilia.slaughter.module.grpt.ImageLoader2;

import java.util.List;

public class BucketListAdapter2 extends BaseAdapter {
    private Context context;
    private List<ImageBatch> buckets;

    public BucketListAdapter2(Context context, List<ImageBatch> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BucketViewHolder holder;
        // A new row is inflated and its three child views are looked up once. Recycled rows read
        // them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bucket_list, null);
            holder = new BucketViewHolder();
            holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (BucketViewHolder) convertView.getTag();
        }

        ImageBatch bucket = buckets.get(position);
        // The cover is the first image in the batch. Both its thumbnail path and its source path
        // go to the shared loader.
        if (bucket.images != null && bucket.images.size() > 0) {
            String thumbnailPath = bucket.images.get(0).thumbnailPath;
            String sourcePath = bucket.images.get(0).sourcePath;
            ImageLoader2.getInstance(context).display(holder.coverView, thumbnailPath, sourcePath);
        } else {
            // Clearing the bitmap matters for recycled rows, which would otherwise keep the
            // previous batch's cover.
            holder.coverView.setImageBitmap(null);
        }
        holder.titleView.setText(bucket.title);
        // The label is the batch's type value followed by the character 张.
        holder.countView.setText(bucket.type + "张");

        return convertView;
    }

    /**
     * Caches a row's child views so that getView skips repeated lookups.
     */
    static class BucketViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView countView;
    }

}
