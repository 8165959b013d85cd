package com.ixrilia.slaughter.zhy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixrilia.slaughter.adapter.RzclAdapter;
import com.ixrilia.slaughter.bean.RZCLItemEntity;
import com.ixrilia.slaughter.widget.ListViewForScrollView;

import java.util.List;

/**
 * Shows one farm's pig counts per dorm (the drill-down of a farm row) in a dialog as wide as the
 * farm list it was opened from.
 */
public class PigCountAdapter {

    public PigCountAdapter(Activity activity, ListViewForScrollView anchor, List<RZCLItemEntity> items) {
        ListView listView = new ListView(activity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(anchor.getWidth() > 0 ? anchor.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(new RzclAdapter(activity, items));
        String title = items.isEmpty() ? "" : items.get(0).getZ_org_nm();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(listView)
                .setPositiveButton("确定", null)
                .show();
    }
}
