/*
 * Shows items in a list with one checkbox per row and keeps the checked flags in a boolean array
 * indexed by item position. The adapter stores the caller's array itself, so toggles from
 * onItemClick and setAllChecked change that same array, and callers read the result through
 * getCheckedStates. Each change calls notifyDataSetChanged so getView redraws the rows from the
 * array.
 */
package com.ixrilia.slaughter.widget.oa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.entity.Dict;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器,用于显示PopupWindow列表数据
 */

public class CheckableListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<T> items = new ArrayList<T>();
    private int checkDrawableRes = 0;
    /**
     * Must hold at least getCount() entries, because getView and onItemClick index it by position.
     */
    private boolean[] checkedStates = null;

    public CheckableListAdapter(Context context, List<T> data, boolean[] checkedStates, int checkDrawableRes) {
        initAdapter(context, checkDrawableRes);
        // With null data the list stays empty and checkedStates stays null, so getCount is 0 and
        // no row reads the array.
        if (data != null) {
            items = data;
            this.checkedStates = checkedStates;
        }
    }

    private void initAdapter(Context context, int checkDrawableRes) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.checkDrawableRes = checkDrawableRes;
    }

    public void setCheckedStates(boolean[] checkedStates) {
        // A null array is ignored and the previous states are kept.
        if (checkedStates != null) {
            this.checkedStates = checkedStates;
            this.notifyDataSetChanged();
        }
    }

    public void setAllChecked(boolean value) {
        // Does nothing while no array is set; otherwise every flag gets the value, including any
        // beyond the item count.
        if (checkedStates != null) {
            int length = checkedStates.length;
            for (int i = 0; i < length; i++) {
                this.checkedStates[i] = value;
            }
            this.notifyDataSetChanged();
        }
    }

    public boolean[] getCheckedStates() {
        return this.checkedStates;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder item;
        // Rows are recycled: a view is inflated and its holder cached in the tag only on first
        // use, and later calls reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choice_list_item_layout, null);
            item = new ViewHolder();
            item.textView = (TextView) convertView.findViewById(R.id.textView);
            item.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(item);
        } else {
            item = (ViewHolder) convertView.getTag();
        }
        item.checkBox.setChecked(checkedStates[position]);
        Object obj = getItem(position);
        // Plain text items get no colour change; any other item type must be a Dict, or the cast
        // throws ClassCastException.
        if (obj instanceof CharSequence) {
            CharSequence text = (CharSequence) obj;
            item.textView.setText(text);
        } else {
            item.textView.setText(((Dict) obj).getName());
            // Dict rows colour their text by check state; for example, a checked row uses
            // item_is_selected_color.
            if (checkedStates[position])
                item.textView.setTextColor(context.getResources().getColor(R.color.item_is_selected_color));
            else
                item.textView.setTextColor(context.getResources().getColor(R.color.item_not_selected_color));
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap flips that row's flag, for example from false to true, and the redraw updates its
        // checkbox and text colour.
        checkedStates[position] = !checkedStates[position];
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView textView;
        public CheckBox checkBox;
    }
}
