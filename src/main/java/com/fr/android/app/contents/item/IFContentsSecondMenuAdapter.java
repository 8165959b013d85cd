/*
 * Flattens a list of groups into one list view whose rows are group title rows, each followed by
 * that group's entries, and binds each row to a view. Each group is a map whose "secondTitle"
 * names it and whose "secondData" holds its IFEntryNode entries. getCount must run before the row
 * lookups, because with more than one group it rebuilds titlesPosition, which getItemViewType,
 * getItem and getMapPosition search. With a single group, row 0 is an empty placeholder and the
 * entries start at row 1.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.app.push.IFPushHelper;
import com.fr.android.base.IFEntryNode;
import com.fr.android.base.IFImageHelper;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IFContentsSecondMenuAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Each map is one group; the list is the one passed in by the caller, and updateFolderList
     * refills it in place.
     */
    protected List<Map<String, Object>> folderList;
    protected String refreshHint = "";
    /**
     * Row index of each group's title row, rebuilt by getCount only when there is more than one
     * group; for groups of 2 and 3 entries it is {0, 3}.
     */
    private int[] titlesPosition;
    /**
     * Group map and group index of the row bound most recently by getView, overwritten on each
     * bind.
     */
    private Map<String,Object> map = new HashMap<String,Object>();
    private int mapPosition;
    /**
     * Holds the fields of the entry bound most recently; initData fills it and getIcon reads its
     * "image" value back.
     */
    protected Map<String, Object> cacheData; //缓存数据

    public IFContentsSecondMenuAdapter(Context context, List<Map<String, Object>> folderList) {
        this.context = context;
        this.folderList = folderList;
        this.cacheData = new HashMap<String, Object>();
        this.refreshHint = IFContextManager.getRefreshHint(context);
    }

    @Override
    public int getCount() {
        // For groups of 2 and 3 entries, the titles sit at rows 0 and 3 and the entries at rows
        // 1-2 and 4-6, so the count is 7.
        int count = 0;
        // A single group still gets a leading row 0, so its entries occupy rows 1 to size.
        if (folderList.size() == 1){
            List<IFEntryNode> secondlist = (List<IFEntryNode>) folderList.get(0)
                    .get("secondData");
            count = secondlist.size() + 1;
            singleList = true;
        }else {
            singleList = false;
            titlesPosition = new int[folderList.size()];
            for (int i = 0; i < folderList.size(); i++) {
                Map<String, Object> mapp = folderList.get(i);
                titlesPosition[i] = count;
                count = count + 1;
                List<IFEntryNode> secondlist = (List<IFEntryNode>) mapp
                        .get("secondData");
                count = count + secondlist.size();
            }
        }
        return count;
    }

    /**
     * 是不是只有一个列表
     * @return 若只有一个，返回true
     */
    public boolean isSingleList(){
        return singleList;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public int getItemViewType(int listId) {
        if (folderList.size() > 1) {
            for (int i = 0; i < titlesPosition.length; i++) {
                if (listId == titlesPosition[i]) {
                    return 0;
                }
            }
        }else {
            if (listId == 0) {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        if (folderList.size() > 1) {
            for(int i = 0; i < titlesPosition.length;i++) {
                if(position == titlesPosition[i]) {
                    // Title rows carry no entry, so a fresh placeholder object is returned for
                    // them.
                    return new Object();
                }
            }
            return getNode(position);
        }else {
            if (position == 0) {
                return new Object();
            }
            return ((List<IFEntryNode>) folderList.get(0).get("secondData")).get(position - 1);
        }
    }

    /**
     * Finds the entry at a row in the multi-group layout. After locating the group, it subtracts
     * the rows taken by all earlier groups (each group's size plus one title row) and then the
     * group's own title row. For groups of 2 and 3 entries, row 5 is in group 1 and the earlier
     * rows total 3, so the index is 5 - 4 = 1.
     */
    private IFEntryNode getNode(int position){
        int mapPosition = getMapPosition(position);
        System.out.println("mapPostion======"+mapPosition);
        Map<String,Object> maps = folderList.get(mapPosition);
        List<IFEntryNode> secondList = (List<IFEntryNode>)maps.get("secondData");
        IFEntryNode node ;
        if (mapPosition == 0){
            node = secondList.get(position-1);
        }else{
            int count = 0;
            for (int i = 0; i < mapPosition; i++){
                List<IFEntryNode> nodes = (List<IFEntryNode>)folderList.get(i).get("secondData");
                count = count + nodes.size() + 1;
            }
            node = secondList.get(position-(count + 1));
        }
        return node;
    }

    @Override
    public long getItemId(int listId) {
        return listId;
    }

    private int preNodeCount = 0;
    private List<IFEntryNode> nodeList = new ArrayList<IFEntryNode>();
    /**
     * Set by getCount and read by isSingleList, so it reflects the most recent count.
     */
    private boolean singleList = false;

    @Override
    public View getView(int listId, View convertView, ViewGroup parent) {
        View retView;
        if (getItemViewType(listId) == 0) {
            // Title rows always get a new view; convertView is not reused for them.
            TextView titleView = new TextView(context);
            retView = titleView;
            if (folderList.size() > 1) {
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                titleView.setPadding(IFHelper.dip2px(context, 15), 0, 0, 0);
                titleView.setTextSize(17);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
                titleView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        IFHelper.dip2px(context, 30)));
                mapPosition = getMapPosition(listId);
                map = folderList.get(mapPosition);
                titleView.setText(map.get("secondTitle") + "");
                preNodeCount = 0;
            } else {
                // A single group shows no title, so row 0 becomes an empty view.
                retView = new View(context);
            }
        } else { // is data item
            // convertView is cast only for entry rows; with two view types, the list hands back a
            // view of the same type, which is the IFContentsBaseItem built below.
            final IFContentsBaseItem preItem = (IFContentsBaseItem) convertView;
            if (preItem == null) {
                retView = new IFContentsBaseItem(context);
            } else {
                retView = preItem;
            }
            final IFContentsBaseItem curItem = (IFContentsBaseItem) retView;
            IFEntryNode node;
            // Entry rows work out their group and their index within it from their own position.
            if (folderList.size() > 1) {
                mapPosition = getMapPosition(listId);
                map = folderList.get(mapPosition);
                List<IFEntryNode> list = (List<IFEntryNode>) map.get("secondData");
                nodeList = list;
                // The entry index is the distance past the group's title row, and index 0 marks
                // the group's first entry for setNoLine.
                int pos = listId - titlesPosition[mapPosition] - 1;
                curItem.setNoLine(pos == 0);
                node = list.get(pos);
                preNodeCount = pos + 1;
            } else {
                // In the single-group layout, row 1 is the first entry.
                curItem.setNoLine(listId == 1);
                List<IFEntryNode> list = (List<IFEntryNode>) folderList.get(0).get("secondData");
                nodeList = list;
                node = list.get(listId -1);
            }
            // initData must run before getIcon, because getIcon reads the cover id from cacheData
            // rather than from the node.
            initData(node);
            if (node != null) {
                curItem.setText(node.getText());
                // The refresh hint shows only while offline; otherwise it is set to empty, so a
                // recycled row does not keep an old hint.
                curItem.setTimeHint(IFAppConfig.isOffLine ? refreshHint : "");
                getIcon(node, curItem);
                curItem.setUpdated(IFPushHelper.needRedDot(node));
            }
        }

        return retView;
    }

    /**
     * 返回位置所在分组的下标
     */
    private int getMapPosition(int listId){
        for (int i = 0; i < titlesPosition.length; i++) {
            if (listId == titlesPosition[i]) {
                return i;
            }
        }
        int count = 0;
        for (int i = 0; i < titlesPosition.length; i++){
            List<IFEntryNode> nodes = (List<IFEntryNode>)folderList.get(i).get("secondData");
            count = count + nodes.size() + 1;
            if (count > listId){
                return i;
            }
        }
        return 0;
    }

    /**
     * Copies the node's text, cover id, id and a 1/0 red-dot flag into cacheData, overwriting the
     * previous entry's values.
     */
    protected void initData(IFEntryNode node) {
        if (cacheData != null) {
            String pluginId = node.getId();
            cacheData.put("name", node.getText());
            cacheData.put("image", node.getMobileCoverId());
            cacheData.put("id", pluginId);
            cacheData.put("update", IFPushHelper.needRedDot(node) ? 1
                    : 0);
        }
    }

    protected void getIcon(IFEntryNode node,
                             final IFContentsBaseItem item) {
        // The current server address joined with the entry id forms the URL passed along with the
        // cached cover id.
        String url = IFBaseFSConfig.getCurrentServer() + node.getId();
        String cover = (String) cacheData.get("image");
        IFImageHelper.initCorverBitmap4CircleImageView(context, item.getCoverView(),
                cover, url);
    }

    public void updateFolderList(List<Map<String, Object>> folderList) {
        // The list is cleared and refilled in place, so the reference held since construction now
        // points at the new data.
        this.folderList.clear();
        this.folderList.addAll(folderList);
    }
}
