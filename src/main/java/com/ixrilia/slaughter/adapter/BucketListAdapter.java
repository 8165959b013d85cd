/*
 * Adapter for a list of image buckets in which each row shows a cover, the bucket name and its
 * image count with the "张" suffix. The cover is the first image in the bucket, loaded through
 * ThumbnailLoader from its thumbnail path, with the source path also passed. Views are recycled
 * through BucketViewHolder.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ImageBucket;
import com.ixrilia.slaughter.media.thumbnail.ThumbnailLoader;

import java.util.List;

public class BucketListAdapter extends BaseAdapter {
	private Context context;
	private List<ImageBucket> buckets;

	public BucketListAdapter(Context context, List<ImageBucket> buckets) {
		this.context = context;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		// The bucket list must not be null, because the count is taken from it directly.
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
	public View getView(int position, View view, ViewGroup container) {
		BucketViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(context, R.layout.breed_item_bucket_list, null);
			viewHolder = new BucketViewHolder();

			viewHolder.coverView = (ImageView) view.findViewById(R.id.cover);
			viewHolder.titleView = (TextView) view.findViewById(R.id.title);
			viewHolder.countView = (TextView) view.findViewById(R.id.count);
			view.setTag(viewHolder);
		} else {
			viewHolder = (BucketViewHolder) view.getTag();
		}

		ImageBucket imageBucket = buckets.get(position);
		if (imageBucket.imageList != null && imageBucket.imageList.size() > 0) {
			String thumbnailPath = imageBucket.imageList.get(0).thumbnailPath;
			String sourcePath = imageBucket.imageList.get(0).sourcePath;
			ThumbnailLoader.getInstance(context).displayImage(viewHolder.coverView, thumbnailPath, sourcePath);
		} else {
			viewHolder.coverView.setImageBitmap(null);
		}
		viewHolder.titleView.setText(imageBucket.bucketName);
		viewHolder.countView.setText(imageBucket.count + "张");

		return view;
	}

	static class BucketViewHolder {
		private ImageView coverView;
		private TextView titleView;
		private TextView countView;
	}
}
