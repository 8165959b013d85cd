/*
 * Shows a list of strings in a popup and passes the tapped string back to a PickItem. The
 * constructor wires a ListView in the inherited content view to an inner adapter that reads the
 * outer items field. setItems swaps that list and refreshes the rows. A click closes the popup
 * before handing the chosen string to PickItem.selectItem.
 */
package com.ixrilia.slaughter.xcc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.xcc.view.dialog.ContentPopupWindow;

import java.util.List;

public class ItemPickerDialog extends ContentPopupWindow {

    private ItemAdapter adapter;
    private List<String> items;


    public ItemPickerDialog(final PickItem pickItem, int width, int height) {
        super(pickItem.getContext(), width, height);
        setOutsideTouchable(false);
        ListView lv = (ListView) contentView.findViewById(R.id.lv);
        adapter = new ItemAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dismiss();
                // position indexes whatever list setItems stored most recently, so the string
                // matches the row the user saw.
                pickItem.selectItem(items.get(position));
            }
        });
    }

    public void setItems(List<String> items) {
        // The list is kept by reference. Changes made to it later show up only after another
        // notifyDataSetChanged.
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView label;
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list, as before the first setItems, counts as empty and is never indexed.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled. A row is inflated, and its label cached in a ViewHolder tag, only
            // when no old row is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.breed_item_list, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items.get(i));
            return convertView;
        }
    }
}
