/*
 * Base for two-level expandable lists with typed group and child data. It supplies counts, lookups
 * and row views, and leaves filling each row to subclasses through bindGroup and bindChild. Each
 * row view comes from a CommonViewHolder made for the group or child layout, and the subclass only
 * writes into that holder.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class GenericGroupedAdapter<G, C> extends BaseExpandableListAdapter {
    private Context context;
    private int groupLayoutId;
    private List<G> groups;

    private int childLayoutId;
    /**
     * Must hold one child list per group, in group order, because child counts are read by group
     * index.
     */
    private List<List<C>> children;

    /**
     * 分组列表适配器的构造方法
     *
     * @param context
     *            上下文
     * @param groupLayoutId
     *            组布局
     * @param groups
     *            组数据
     * @param childLayoutId
     *            孩子布局
     * @param children
     *            孩子数据
     */
    public GenericGroupedAdapter(Context context, int groupLayoutId, List<G> groups, int childLayoutId,
                                 List<List<C>> children) {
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
        // Throws if children has fewer entries than groups. For example, 3 groups with 2 child
        // lists fail at index 2.
        return children.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        // Returns null instead of throwing when there are no groups, so bindGroup must accept a
        // null group.
        return groups.size() > 0 ? groups.get(groupPosition) : null;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        if (children.size() == 0)
            return null;
        // Returns null when there are no child lists or this group's list is empty, so bindChild
        // must accept null. A child index past the end of a non-empty group still throws.
        return children.get(groupPosition).size() > 0 ? children.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which change when data moves, so hasStableIds reports false.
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
        // Child rows are reported as not selectable, so the expandable list treats them as
        // disabled and does not deliver clicks on them.
        return false;
    }

    /**
     * Called each time a group row is drawn. The holder's view may be recycled, so every view in
     * it must be set on each call.
     */
    public abstract void bindGroup(CommonViewHolder holder, G group, boolean isExpanded);

    public abstract void bindChild(CommonViewHolder holder, C child);

}
