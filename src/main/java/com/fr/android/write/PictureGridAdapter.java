/*
 * A grid adapter that shows one picture per entry and tracks which grid positions are selected.
 * Each entry is a map whose "path" value names an image file. getView decodes that file, scales it
 * to a square a quarter of the screen wide, and draws the selected or unselected marker from
 * selectedList. Callers change the selection with addSelected, removeSelected and
 * removeAllSelected, then refresh the grid to redraw the markers.
 */
package com.fr.android.write;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fr.android.stable.IFResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PictureGridAdapter extends BaseAdapter {

    private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    /**
     * Holds selected grid positions as Integer objects, in the order they were added; nothing
     * stops the same position being added twice.
     */
    private List<Integer> selectedList = new ArrayList<Integer>();
    private Context myContext;

    public PictureGridAdapter(Context myContext, List<HashMap<String, String>> list) {
        this.myContext = myContext;
        // Keeps the caller's list itself, so later changes to it show up in getCount and getView.
        this.list = list;
        selectedList.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addSelected(int position) {
        // Each call appends an entry, so adding a position twice stores it twice and
        // selectedNumber counts it twice.
        selectedList.add(new Integer(position));
    }

    public void removeAllSelected() {
        selectedList.clear();
    }

    public void removeSelected(int position) {
        // Boxing the position makes this call List.remove(Object), which removes the first
        // matching value; an int argument would remove by index instead.
        selectedList.remove(new Integer(position));
    }


    public boolean isSelected(int position) {
        return selectedList.contains(new Integer(position));
    }

    public int selectedNumber() {
        return selectedList.size();
    }

    public List getSelectedList() {
        // Returns the live internal list, so any change the caller makes alters the adapter's
        // selection.
        return selectedList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views carry their holder in the tag, so the child image views are looked up
        // only when a new grid item is built.
        PictureViewHolder holder = null;
        if (convertView == null) {
            PictureGridItem gridItem = new PictureGridItem(myContext);
            convertView = gridItem;
            holder = new PictureViewHolder();
            holder.image = gridItem.getImageView();
            holder.selectedImage = gridItem.getIsSelectedView();
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }
        // The file is decoded again on every call; when decoding returns null the image view keeps
        // whatever bitmap it had.
        Bitmap bitmap = BitmapFactory.decodeFile(this.list.get(position).get("path"));
        if (bitmap != null) {
            int screenWidth = myContext.getResources().getDisplayMetrics().widthPixels;
            // Shifting right by 2 divides by four, so a 1080-pixel-wide screen gives 270 x 270
            // thumbnails.
            screenWidth = screenWidth >> 2;
            holder.image.setImageBitmap(Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, false));
        }
        if (selectedList.contains(new Integer(position))) {
            holder.selectedImage.setImageDrawable(IFResourceUtil.getDrawableById(myContext, "multi_select"));
        } else {
            holder.selectedImage.setImageDrawable(IFResourceUtil.getDrawableById(myContext, "multi_unselect"));
        }
        return convertView;
    }

    public static final class PictureViewHolder {
        public ImageView image;
        public ImageView selectedImage;
    }
}
