/*
 * Adapter that shows temporarily stored items from a JSON array as tiles, using the pad or phone
 * variant of IFContentsTempStorageItem. Each tile shows the title, a cover image read from a file
 * keyed by current server, id and title, and an error flag. Selection is kept as a list of
 * positions. Checkbox clicks toggle a position and then call the empty hook
 * notifyParentStatusChanged, which subclasses can override to react to changes.
 */
package com.fr.android.app.offline.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.contents.item.IFContentsTempStorageItem;
import com.fr.android.app.contents.item.IFContentsTempStorageItem4Pad;
import com.fr.android.app.utils.IFFileDealer;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFContextManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFTempStorageGridAdapter extends BaseAdapter {
    private JSONArray data;
    private boolean isInEdit = false;
    private Context context;
    /**
     * Holds positions, not items. setData does not clear it, so after new data the positions refer
     * to indexes in the new array.
     */
    private ArrayList<Integer> seletedList = new ArrayList<>();
    /**
     * Prefixed to each title to build the cover file name, so equal titles under different ids do
     * not share a snapshot.
     */
    private String id;//id，用于取图片快照,防止重名
    public static final int ITEM_SIZE = 50;

    public IFTempStorageGridAdapter(Context pContext, JSONArray pData) {
        data = pData;
        context = pContext;
    }

    public int getCount() {
        return data == null ? 0 : data.length();
    }

    public Object getItem(int position) {
        return data != null ? data.optJSONObject(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        IFContentsTempStorageItem item;
        // The tag is the item view itself; a recycled view without a tag is rebuilt.
        if (convertView == null || convertView.getTag() == null) {
            if (IFContextManager.isPad()) {
                item = new IFContentsTempStorageItem4Pad(context);
            } else {
                item = new IFContentsTempStorageItem(context);
                // Only phone rows get a fixed height of ITEM_SIZE dp; the pad item keeps its own
                // layout parameters.
                item.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, ITEM_SIZE)));
            }
            convertView = item;
            convertView.setTag(item);
        } else {
            item = (IFContentsTempStorageItem) convertView.getTag();
        }
        // The listener is replaced on every bind, so a recycled view toggles the position it
        // currently shows.
        item.setOnCheckBoxClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelected(position);
                IFTempStorageGridAdapter.this.notifyDataSetChanged();
            }
        });
        item.setInEdit(isInEdit);
        // The first row is drawn without a separator line.
        item.setNoLine(position == 0);

        if (seletedList.contains(position)) {
            item.setSelected(true);
        } else {
            item.setSelected(false);
        }

        if (data != null) {
            JSONObject jo = data.optJSONObject(position);
            //设置按钮显示文字
            item.setText(jo.optString("title"));

            //设置 时间
            if (IFContextManager.isPad()) {
                ((IFContentsTempStorageItem4Pad) (item)).setTimeHint(IFContextManager.getRefreshHint(context));
            }

            //设置缩略图为
            Drawable d = getCover(id + jo.optString("title"));
            // Falls back to a bundled drawable when the snapshot file is missing, unreadable or
            // could not be decoded.
            if (d != null) {
                item.setIcon(d);
            } else {
                //快照取不到时，取大图标
                item.setIcon(IFResourceUtil.getDrawableId(context, "a"));
            }

            //jo的errorinfo字段 为 出错信息列表，此列表为本地返回结果时，显示error标志；
            item.setError(needShowError(jo.optString("errorinfo")));
        }
        return convertView;
    }

    private boolean needShowError(String errorInfo) {
        // Returns true only when errorinfo parses as an array of more than one element whose first
        // element is an object without a true "local" flag. Example: [{"local":true},{}] gives
        // false, [{"msg":"x"},{}] gives true, and any single-element array gives false.
        if (errorInfo != null && !IFStringUtils.isEmpty(errorInfo)) {
            try {
                JSONArray ja = new JSONArray(errorInfo);
                if (ja.length() > 1) {
                    JSONObject o = ja.optJSONObject(0);
                    return o != null && !o.optBoolean("local");
                }
            } catch (JSONException e) {
                IFLogger.error(e.getMessage());
            }
        }
        return false;
    }

    private Drawable getCover(String name) {
        Drawable d = null;
        // The current server is prepended so snapshots from different servers do not collide.
        String key = IFBaseFSConfig.getCurrentServer() + name;
        File f = IFFileDealer.getCover(context, key);
        if (f.canRead()) {
            Bitmap b = null;
            try {
                b = BitmapFactory.decodeFile(f.getPath());
            } catch (OutOfMemoryError e) {
                //内存不足时不显示快照
            }
            // A decode failure or an OutOfMemoryError leaves b null, so no cover is returned.
            if (b != null) {
                d = new BitmapDrawable(b);
            }
        }
        return d;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
    }

    public void changeSelected(int position) {
        // indexOf is needed because remove(int) removes by index, not by the Integer value.
        if (seletedList.contains(position)) {
            int index = seletedList.indexOf(position);
            seletedList.remove(index);
        } else {
            seletedList.add(position);
        }
        notifyParentStatusChanged();
    }

    public void removeSelected() {
        // Replaces the list rather than clearing it, so a list obtained earlier from
        // getSelectedList keeps its old contents.
        seletedList = new ArrayList<>();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public ArrayList<Integer> getSelectedList() {
        return seletedList;
    }

    public void setSelectedAll(boolean selectAll) {
        if (selectAll) {
            if (getCount() > 0) {
                // Cleared first so positions are not duplicated; an empty adapter leaves the
                // selection unchanged.
                seletedList.clear();
                for (int i = 0; i < getCount(); i++) {
                    seletedList.add(i);
                }
            }
        } else {
            seletedList.clear();
        }
    }


    public boolean isAllItemsSelected() {
        // Relies on the list holding no duplicates, which changeSelected and setSelectedAll
        // maintain.
        return !seletedList.isEmpty() && getCount() == seletedList.size();
    }

    public void notifyParentStatusChanged() {

    }

}
