/*
 * Renders statistics entries, each drawn as an icon resource and a title taken from a
 * ProductionManager item. Row views are recycled through a holder kept in the view tag.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends BaseAdapter{

    private Context context;
    private List<ProductionManager> items = new ArrayList<ProductionManager>();

    public StatisticsAdapter(Context context, List<ProductionManager> items) {
        this.context = context;
        // The field's initial empty list is replaced by the caller's list, which must not be null
        // because getCount reads it.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatisticsViewHolder holder = null;

        if (convertView == null) {
            // The inflater is fetched from the context only when a new row has to be created.
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.item_statistics, null);
            holder = new StatisticsViewHolder();

            holder.iconView = (ImageView) convertView.findViewById(R.id.img_statistics);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_statistics);

            convertView.setTag(holder);
        } else {
            holder = (StatisticsViewHolder) convertView.getTag();
        }

        // getImgId must return a drawable resource id, since it is passed straight to
        // setImageResource.
        holder.iconView.setImageResource(items.get(position).getImgId());
        holder.titleView.setText(items.get(position).getTitleName());

        return convertView;
    }

    /**
     * Caches the icon and title views of a row for reuse.
     */
    class StatisticsViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
