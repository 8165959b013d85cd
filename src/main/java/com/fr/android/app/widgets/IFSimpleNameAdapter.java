/*
 * Binds a list of entry maps to IFMainPageGridItem tiles, reusing the tile the list passes back.
 * Each tile shows the "name" text, a cover image loaded from the "image" URL and cached under the
 * current server plus "id", and a push note when the "update" value needs a red dot. The
 * constructor calls initSize after context is set, so subclasses can override it to size tiles
 * from the screen.
 */
package com.fr.android.app.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.contents.item.IFMainPageGridItem;
import com.fr.android.app.push.IFPushHelper;
import com.fr.android.base.IFEntryNode;
import com.fr.android.base.IFImageHelper;
import com.fr.android.stable.IFHelper;

import java.util.List;
import java.util.Map;

public class IFSimpleNameAdapter extends BaseAdapter {
    private List<Map<String, Object>> data = null;
    protected Context context;
    protected int coverWidth;
    protected int coverHeight;
    protected int decorationSize;

    public IFSimpleNameAdapter(Context context, List<Map<String, Object>> data) {
        this.data = data;
        this.context = context;
        initSize();
    }

    /**
     * Converts the dp sizes to pixels for this device's density.
     */
    protected void initSize() {
        coverWidth = IFHelper.dip2px(context, 132f);
        coverHeight = IFHelper.dip2px(context, 100f);
        decorationSize = IFHelper.dip2px(context, 20f);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is bound.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new IFMainPageGridItem(context);
        }
        IFMainPageGridItem gridItem = (IFMainPageGridItem)convertView;
        // INVISIBLE rather than GONE keeps the note's space, so the tile layout does not shift.
        gridItem.getPushNote().setVisibility(entryNodeHasUpdate(position) ? View.VISIBLE : View.INVISIBLE);
        gridItem.getBaseLineText().setText((String) data.get(position).get("name"));
        String entryID = IFBaseFSConfig.getCurrentServer() + data.get(position).get("id");
        String url = (String) data.get(position).get("image");
        IFImageHelper.initCorverBitmap4CircleImageView(context, gridItem.getCoverImage(), url, entryID);
        
        return convertView;
    }

    protected boolean entryNodeHasUpdate(int position) {
        boolean hasUpdate = false;
        try {
            // Any exception from the cast or from needRedDot, such as a value that is not an
            // IFEntryNode, shows no note.
            hasUpdate = IFPushHelper.needRedDot((IFEntryNode) data.get(position).get("update"));
        } catch (Exception e) {
            hasUpdate = false;
        }
        return hasUpdate;
    }
}
