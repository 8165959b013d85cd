package com.ixrilia.slaughter.listview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Expandable list adapter with one group layout and one child layout; children.get(i) holds the
 * children of groups.get(i). Subclasses fill the rows in bindGroup and bindChild, where the
 * ViewHolder knows the row's group and child position.
 */
public abstract class GroupedListAdapter extends BaseExpandableListAdapter {

    protected Context context;
    private final int groupLayoutId;
    private final int childLayoutId;
    protected List<Object> groups;
    protected List<List<Object>> children;

    public GroupedListAdapter(Context context, int groupLayoutId, List<Object> groups, int childLayoutId,
                              List<List<Object>> children) {
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.groups = groups;
        this.childLayoutId = childLayoutId;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (children == null || groupPosition >= children.size() || children.get(groupPosition) == null) {
            return 0;
        }
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Null for a position that is no group, such as the -1 the pinned header is given while
        // the pull-refresh header is the first visible row; the screens check for it.
        return groupPosition >= 0 && groupPosition < groups.size() ? groups.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, groupLayoutId, groupPosition, -1);
        bindGroup(holder, getGroup(groupPosition), isExpanded);
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, childLayoutId, groupPosition, childPosition);
        bindChild(holder, getChild(groupPosition, childPosition));
        return holder.getConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public abstract void bindGroup(ViewHolder holder, Object group, boolean isExpanded);

    public abstract void bindChild(ViewHolder holder, Object child);
}
