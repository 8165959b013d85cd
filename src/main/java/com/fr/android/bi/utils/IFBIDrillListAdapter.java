package com.fr.android.bi.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fr.android.stable.IFHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFBIDrillListAdapter extends BaseAdapter {
    private JSONArray drillArray;
    private Context context;

    public IFBIDrillListAdapter(Context context, JSONArray drillArray) {
        this.context = context;
        this.drillArray = drillArray;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of a crash.
        return drillArray == null ? 0 : drillArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; row clicks elsewhere index the same array by position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrillItemHolder holder;
        View view = null;
        // Only views tagged with a holder are reused; anything else gets a fresh TextView.
        if (convertView != null && convertView.getTag() != null) {
            holder = (DrillItemHolder) convertView.getTag();
            view = convertView;
        } else {
            holder = new DrillItemHolder();
            view = new TextView(context);
            holder.textView = (TextView) view;
            holder.textView.setLayoutParams(new AbsListView.LayoutParams(IFHelper.dip2px(context, 60), IFHelper.dip2px(context, 22)));
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setSingleLine();
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
            holder.textView.setTextSize(11);
            holder.textView.setBackgroundColor(Color.WHITE);
            view.setTag(holder);
        }
        // Entries that are not JSON objects show empty text, so a recycled view never keeps
        // another row's label.
        JSONObject drill = drillArray.optJSONObject(position);
        if (drill != null) {
            holder.textView.setText(drill.optString("name"));
        } else {
            holder.textView.setText("");
        }
        return view;
    }

    private class DrillItemHolder {
        public TextView textView;
    }
}
