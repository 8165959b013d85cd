/*
 * Binds a list of cell maps, each giving a "name" and an "image", to IFPadSecondIndexListItem rows
 * 120dp tall, and loads each row's icon through a callback.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fr.android.ifbase.LoadCoverCallback;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;

import java.util.List;
import java.util.Map;

/**
 * Pad端索引看板的二级列表Adapter类
 */

public class IFPadSecondIndexListAdapter extends BaseAdapter {
    protected Context context;
    protected List<Map<String, Object>> data;

    public IFPadSecondIndexListAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public int getCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IFPadSecondIndexListItem item;
        // Each new item stores itself as its tag, so a recycled view without a tag is replaced
        // instead of reused.
        if (convertView == null || convertView.getTag() == null){
            item = new IFPadSecondIndexListItem(context);
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 120)));
            item.setTag(item);
            convertView = item;
        }else {
            item = (IFPadSecondIndexListItem)convertView.getTag();
        }
        Map<String, Object> cellData = data.get(position);
        if(cellData != null){
            getIcon(cellData, item);
            item.setText(cellData.get("name") + "");
        }
        return convertView;
    }

    protected void getIcon(Map<String, Object> map,
                           final IFPadSecondIndexListItem item) {
        // The image value goes through string concatenation, so a missing value is passed as
        // "null". On success the loaded bitmap becomes the icon; on failure the icon falls back to
        // a drawable resource looked up by name.
        IFUIHelper.getBitmap(context, map.get("image") + "", map, new LoadCoverCallback() {
            @Override
            public void doWhenLoadCoverSucceed(Bitmap bitmap) {
                item.setIcon(bitmap);
            }

            @Override
            public void doWhenLoadCoverFailed() {
                item.setIcon(IFResourceUtil.getDrawableId(context, "a"));
            }
        });
    }
}
