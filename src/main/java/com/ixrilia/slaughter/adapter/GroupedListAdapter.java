/*
 * Untyped base for expandable lists. Groups and children are plain Object lists, and subclasses
 * cast the items inside bindGroup and bindChild. Counts and lookups come from the two lists, and
 * each row view comes from CommonViewHolder for the group or child layout.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class GroupedListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private int groupLayoutId;
    private List<Object> groups;

    private int childLayoutId;
    /**
     * Index i holds the children of group i. A missing entry makes getChildrenCount throw for that
     * group.
     */
    private List<List<Object>> children;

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
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Null is returned only when the group list is empty.
        return groups.size() > 0 ? groups.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (children.size() == 0)
            return null;
        // Two guards return null: no child lists at all, or an empty list for this group. Other
        // out-of-range indexes still throw.
        return children.get(groupPosition).size() > 0 ? children.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Position-based ids change when items move, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(context, convertView, parent, groupLayoutId,
                groupPosition);
        bindGroup(holder, getGroup(groupPosition), isExpanded);
        return holder.getItemView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(context, convertView, parent, childLayoutId,
                groupPosition, childPosition);
        bindChild(holder, getChild(groupPosition, childPosition));
        return holder.getItemView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false marks child rows as disabled, so ExpandableListView does not deliver
        // clicks on them.
        return false;
    }

    /**
     * Subclasses must cast group themselves and set every view, since the holder's view may be a
     * recycled row.
     */
    public abstract void bindGroup(CommonViewHolder holder, Object group, boolean isExpanded);

    public abstract void bindChild(CommonViewHolder holder, Object child);

}
