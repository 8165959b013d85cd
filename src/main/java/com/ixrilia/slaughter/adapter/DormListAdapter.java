/*
 * Lists dorm names and highlights one selected row with a theme colour. The dorm list and the
 * selection are both set after construction. Because getCount reads the list, setDorms must be
 * called before the adapter is attached or asked for its count.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.DormCdItem;

import java.util.List;

public class DormListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;
    private List<DormCdItem> dorms;

    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int selectedPosition = -1;

    class DormViewHolder{
        TextView nameView;
        LinearLayout rootView;
    }

    public DormListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Only stores the index. The caller must call notifyDataSetChanged for the highlight to move
     * on screen.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    public void setDorms(List<DormCdItem> dorms){
        this.dorms = dorms;
    }

    @Override
    public int getCount() {
        return dorms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DormViewHolder holder;
        if(convertView == null){
            holder = new DormViewHolder();
            // Passing the parent with attachToRoot false keeps the row XML's layout params without
            // adding the view to the parent.
            convertView = inflater.inflate(R.layout.root_listview_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name_text);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_item);
            convertView.setTag(holder);
        }else{
            holder = (DormViewHolder) convertView.getTag();
        }

        // Both branches set a background because a recycled row may still show the highlight from
        // an earlier position.
        if(selectedPosition == position){
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.breed_pop_dorm_select));
        }else{
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.nameView.setText(dorms.get(position).dormName);

        return convertView;
    }
}
