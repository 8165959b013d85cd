package com.ixrilia.slaughter.listview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.zhy.view.MineTvStatus;

/**
 * Row holder of CommonAdapter and GroupedListAdapter, kept as the row view's tag. Child views are
 * looked up by id once per row. Plain list rows know their position; rows of an expandable list
 * know their group and child position.
 */
public class ViewHolder {

    private final Context context;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;
    private int groupPosition;
    private int childPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of a list row: a new row when convertView is null, else the recycled one. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    /** The holder of an expandable-list row; childPosition is -1 for a group row. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                 int groupPosition, int childPosition) {
        ViewHolder holder = get(context, convertView, parent, layoutId, groupPosition);
        holder.groupPosition = groupPosition;
        holder.childPosition = childPosition;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    /**
     * A child line of an expandable list: its text, with the last child of the group marked by
     * a larger bottom padding so groups stand apart.
     */
    public void setChildText(int viewId, String text, int childPosition, int lastChildPosition) {
        TextView view = getView(viewId);
        view.setText(text);
        int pad = view.getPaddingTop();
        view.setPadding(view.getPaddingLeft(), pad, view.getPaddingRight(),
                childPosition == lastChildPosition ? pad * 2 : pad);
    }

    /** The pig status badge (MineTvStatus) colours itself after the status text. */
    public void setStatusText(int viewId, String status) {
        MineTvStatus view = getView(viewId);
        view.setText(status);
    }

    /** colorRes is a colour resource id. */
    public void setTextColor(int viewId, int colorRes) {
        TextView view = getView(viewId);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    /** color is a colour value, not a resource id. */
    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
    }

    public boolean isChecked(int viewId) {
        CompoundButton view = getView(viewId);
        return view.isChecked();
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /** A click on the whole row. */
    public void setOnClickListener(View.OnClickListener listener) {
        convertView.setOnClickListener(listener);
    }
}
