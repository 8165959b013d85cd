/*
 * Backs a publish grid of pictures that follows one of two rules selected by type. With type 0, an
 * extra add cell follows the pictures until maxCount is reached; any other type shows only the
 * pictures. getCount, getItem and getView all use the same layout, with the add cell at index
 * items.size(). Each cell is inflated anew and loads its picture URL through ImageLoadUtil.
 */
package com.ixrilia.slaughter.module.grpt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.util2.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishGridAdapter extends BaseAdapter {

    private List<QueryPicGzrbDetails.InfoBean> items = new ArrayList<>();
    private Context context;
    private boolean selectable = false;
    private boolean deleteMode;
    private int maxCount;
    private int index = 0;
    /**
     * When the three-argument constructor is used, maxCount stays 0. Under type 0 an empty list
     * then counts 0 cells, and any other size counts one extra cell.
     */
    private int type = 0; // 0表示第一种规则 1表示第二种规则 show增加

    public PublishGridAdapter(Context context, List<QueryPicGzrbDetails.InfoBean> list, int type) {
        this.context = context;
        this.items = list;
        this.type = type;
    }

    public PublishGridAdapter(Context context, List<QueryPicGzrbDetails.InfoBean> list, int type, int maxCount) {
        this(context, list, type);
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {

        if (type == 0) {
            // Example with maxCount 9: 4 pictures give 5 cells (4 plus the add cell), and 9
            // pictures give 9 cells; a null list gives just the add cell.
            return items == null ? 1 : (items.size() == maxCount ? maxCount : items.size() + 1);
        } else {
            return items.size();
        }

    }

    @Override
    public Object getItem(int position) {
        if (type == 0) {
            // When the grid is full there is no add cell, so each position maps straight to a
            // picture.
            if (items != null && items.size() == maxCount) {
                return items.get(position);
            } else {
                // In this branch position p maps to entry p and the add cell maps to null.
                if (items != null && position >= 0 && position < items.size()) {
                    return items.get(position);
                }
                return null;
            }
        } else {
            return items.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The layout is inflated on every call and convertView is not reused, so no state from a
        // previous cell can carry over.
        convertView = View.inflate(context, R.layout.item_publish, null);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
        ImageView deleteMarkView = (ImageView) convertView.findViewById(R.id.img_delete_mark);

        // The add cell is drawn only under type 0 at index items.size() and while there is still
        // room, which matches the extra cell counted by getCount.
        if (position == items.size() && items.size() < maxCount && type == 0) { // showAdd

            imageView.setImageResource(R.drawable.add_img);
            imageView.setBackgroundResource(R.color.bg_signed_gray);
            deleteMarkView.setVisibility(View.GONE);

        } else if (position < items.size()) {

            final QueryPicGzrbDetails.InfoBean bean = items.get(position);

            if (deleteMode) {
                deleteMarkView.setVisibility(View.VISIBLE);
                deleteMarkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(bean.getId_key() + "")) {
                            items.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                deleteMarkView.setVisibility(View.GONE);
            }

            // Pictures are always loaded from their URL field; the local source path is not used
            // here.
            ImageLoadUtil.loadImage(context, bean.getS_pic_url(), imageView);

        }

        return convertView;
    }

}
