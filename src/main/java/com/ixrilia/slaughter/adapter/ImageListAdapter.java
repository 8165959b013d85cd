/*
 * Adapter for a list of images, each drawn through ThumbnailLoader from its thumbnail and source
 * paths, with an overlay that shows whether it is selected. The isSelected flag of each ImageItem
 * alone decides the tag icon and background, so the UI is refreshed by changing that flag and
 * redrawing the list. Views are recycled through ImageViewHolder.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.media.thumbnail.ThumbnailLoader;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> items;

    public ImageListAdapter(Context context,List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, but getItem and getView assume the list exists.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ImageViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.breed_item_image_list, null);
            viewHolder = new ImageViewHolder();

            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            viewHolder.selectedTagView = (ImageView) view.findViewById(R.id.selected_tag);
            viewHolder.selectedBgView = (TextView) view.findViewById(R.id.image_selected_bg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) view.getTag();
        }

        ImageItem imageItem = items.get(position);
        ThumbnailLoader.getInstance(context).displayImage(viewHolder.imageView, imageItem.thumbnailPath,imageItem.sourcePath);

        // Both branches set the tag and the background, so a recycled view never keeps the
        // previous item's selection.
        if (imageItem.isSelected) {
            viewHolder.selectedTagView.setImageDrawable(context.getResources().getDrawable(R.drawable.breed_tag_selected));
            viewHolder.selectedTagView.setVisibility(View.VISIBLE);
            viewHolder.selectedBgView.setBackgroundResource(R.drawable.breed_image_selected);
        } else {
            viewHolder.selectedTagView.setImageDrawable(null);
            viewHolder.selectedTagView.setVisibility(View.GONE);
            // Unselected items lose the tag drawable and fall back to the plain light gray
            // background.
            viewHolder.selectedBgView.setBackgroundResource(R.color.breed_light_gray);
        }

        return view;
    }

    static class ImageViewHolder {
        private ImageView imageView;
        private ImageView selectedTagView;
        private TextView selectedBgView;
    }
}
