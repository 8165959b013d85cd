/*
 * Backs a grid of local images for picking. Each cell shows a thumbnail through ImageLoader2 and
 * marks itself selected or not according to the item's isSelected flag. Cells are reused via the
 * classic convertView/tag holder pattern, so the selection visuals are set on every call.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.grpt.ImageLoader2;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> items;

    public ImageGridAdapter(Context context , List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing in the grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder viewHolder = null;
        // A holder is created only for a freshly inflated cell and stored in the tag; reused cells
        // read it back, which skips repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_list, null);
            viewHolder = new ImageViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.selectedTagView = (ImageView) convertView.findViewById(R.id.selected_tag);
            viewHolder.selectedBgView = (TextView) convertView.findViewById(R.id.image_selected_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) convertView.getTag();
        }

        ImageItem image = items.get(position);
        // Both the thumbnail path and the source path are passed to the loader.
        ImageLoader2.getInstance(context).display(viewHolder.imageView, image.thumbnailPath, image.sourcePath);
        // Both branches set all three properties (drawable, visibility, background), so a reused
        // cell never keeps the look of a previously selected image.
        if (image.isSelected) {
            viewHolder.selectedTagView.setImageDrawable(context.getResources().getDrawable(R.drawable.tag_selected));
            viewHolder.selectedTagView.setVisibility(View.VISIBLE);
            viewHolder.selectedBgView.setBackgroundResource(R.drawable.image_selected);
        } else {
            viewHolder.selectedTagView.setImageDrawable(null);
            viewHolder.selectedTagView.setVisibility(View.GONE);
            viewHolder.selectedBgView.setBackgroundResource(R.color.gray_cc);
        }

        return convertView;
    }

    static class ImageViewHolder {
        private ImageView imageView;
        private ImageView selectedTagView;
        private TextView selectedBgView;
    }

}
