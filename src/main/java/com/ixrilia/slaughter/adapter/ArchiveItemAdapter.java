/*
 * Binds a list of archive items to list rows, where each item is either a data row or a summary
 * row. getView reuses recycled row views through a ViewHolder kept as the view's tag, then picks
 * the row kind from the item's z_zzda_id. A non-empty id shows the five detail fields and opens a
 * detail screen on tap. An empty id hides those fields and shows only the rem text in a total
 * line. The screen opened depends on the item's z_sex, and it receives one_no, the id and a flag
 * of 1 in a Bundle.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.ArchivesDetailActivity;
import com.ixrilia.slaughter.activity.BreedArchivesBoarActivity;
import com.ixrilia.slaughter.activity.BreedBrowserActivity;
import com.ixrilia.slaughter.bean.YjxxXxItem;

import java.util.List;

public class ArchiveItemAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, so getCount and getView reflect later changes the
     * owner makes to the same list.
     */
    private List<YjxxXxItem> items;
    private Context context;

    public ArchiveItemAdapter(Context context, List<YjxxXxItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when items are inserted or removed; hasStableIds
        // returns false to match.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the six lookups run only for a new row; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yjxx_xx_lv, null);
            holder = new ViewHolder();
            holder.dormView = (TextView) convertView
                    .findViewById(R.id.tv_dorm_nm);
            holder.columnNoView = (TextView) convertView
                    .findViewById(R.id.z_column_no);
            holder.noView = (TextView) convertView
                    .findViewById(R.id.textView1);
            holder.valueView = (TextView) convertView
                    .findViewById(R.id.textView2);
            holder.remView = (TextView) convertView.findViewById(R.id.textView3);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null id also takes this branch, since only an exactly empty string selects the summary
        // layout.
        if (!"".equals(items.get(position).getZ_zzda_id())) {
            holder.dormView.setText(items.get(position).getZ_item_nm());
            holder.noView.setText(items.get(position).getOne_no());
            holder.valueView.setText(items.get(position).getValue());
            holder.remView.setText(items.get(position).getRem());
            holder.columnNoView.setText(items.get(position).getZ_column_no());
            Log.e("test:\n",items.get(position).getZ_item_nm() + ",no:" + items.get(position).getOne_no());
            // Visibility is reset in both branches because a recycled view may last have shown the
            // other row kind.
            holder.dormView.setVisibility(View.VISIBLE);
            holder.columnNoView.setVisibility(View.VISIBLE);
            holder.noView.setVisibility(View.VISIBLE);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.remView.setVisibility(View.VISIBLE);
            holder.totalView.setVisibility(View.GONE);

            // The listener is set again on each bind so it captures this row's position, not the
            // position of the item the recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String z_zzda_id = items.get(position).getZ_zzda_id();
                    int z_sex = items.get(position).getZ_sex();
                    Intent intent = null;
                    // Example: z_sex 2 opens ArchivesDetailActivity, 1 opens
                    // BreedArchivesBoarActivity, and any other value, including 0, falls through
                    // to BreedBrowserActivity.
                    if (z_sex == 2) {
                        intent = new Intent(context,ArchivesDetailActivity.class);
                    } else if (z_sex == 1) {
                        intent = new Intent(context,BreedArchivesBoarActivity.class);
                    } else {
                        intent = new Intent(context, BreedBrowserActivity.class);
                    }


                    if (intent != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("z_one_num",items.get(position).getOne_no());
                        bundle.putString("id_key",z_zzda_id);
                        bundle.putInt("flag",1);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });

        } else {
            holder.totalView.setText(items.get(position).getRem());
            // Clearing the listener and clickability stops a recycled view that last showed a data
            // row from opening a screen for this summary row.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            holder.dormView.setVisibility(View.GONE);
            holder.columnNoView.setVisibility(View.GONE);
            holder.noView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.GONE);
            holder.remView.setVisibility(View.GONE);
            holder.totalView.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    private class ViewHolder {
        private TextView dormView;
        private TextView columnNoView;
        private TextView noView;
        private TextView valueView;
        private TextView remView;
        private TextView totalView;
    }
}
