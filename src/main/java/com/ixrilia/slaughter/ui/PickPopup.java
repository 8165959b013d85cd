/*
 * The list popup behind PickItemOa: the constructor builds it through BasePopupWindow with the
 * given layout and width, finds the ListView in the inflated content and attaches an adapter over
 * items. Tapping a row closes the popup and passes that row's text to the owning PickItemOa.
 * setItems swaps the list and refreshes the rows.
 */
package com.ixrilia.slaughter.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BasePopupWindow;

import java.util.List;

/**
 * PickItemOa 的下拉选择列表
 */
public class PickPopup extends BasePopupWindow {

    private List<String> items;
    private ItemAdapter adapter;

    public PickPopup(final PickItemOa pickItemOa, int resId, int width) {//resId是布局的id
        super(pickItemOa.getContext(), resId, width);
        setOutsideTouchable(false);//不监听外部点击
        ListView lvItems = (ListView) contentView.findViewById(R.id.lv);
        adapter = new ItemAdapter();
        lvItems.setAdapter(adapter);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // position indexes the list most recently passed to setItems.
                pickItemOa.onItemPicked(items.get(position));
            }
        });
    }

    public void setItems(List<String> items) {//PickItemOa展开时会调用此处
        this.items = items;
        // A null list is allowed and shows no rows, since getCount then returns 0.
        adapter.notifyDataSetChanged();
    }


    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from items, so getItem and getItemId just return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so only new rows are
            // inflated and searched.
            if (convertView == null) {
                holder = new ViewHolder();
                // context is a field PickPopup inherits from BasePopupWindow.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_oa, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(items.get(position));
            return convertView;
        }
    }

    class ViewHolder {
        TextView label;
    }
}
