/*
 * Binds two-level data to an ExpandableListView: each group row shows its weekNum text and a
 * FlowLayout of detail text, and each child row shows a record with a date, its oneNo text and a
 * submit state. children is indexed in step with groups, so children.get(i) holds the children of
 * groups.get(i). Taps on rows and buttons are forwarded as positions, either to
 * OnGroupClickListener or to ChildActionListener, with edit and delete going through an
 * EditDeletePopup that calls back into this adapter. Before any data-changing action runs,
 * checkTestAccount can block it, and the first element of the shared selectedList hides every
 * group row's contents.
 */
package com.ixrilia.slaughter.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.BreedChildEntity;
import com.ixrilia.slaughter.bean.BreedGroupEntity;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.zhy.view.EditDeletePopup;
import com.ixrilia.slaughter.zhy.view.FlowLayout;

import java.util.List;

public class BreedListAdapter<G extends BreedGroupEntity, C extends BreedChildEntity> extends BaseExpandableListAdapter implements EditDeletePopup.OnActionListener {
    private List<G> groups;
    private List<List<C>> children;
    private Context context;
    private ChildActionListener actionListener;
    private OnGroupClickListener groupClickListener;
    /**
     * Shared with the caller, who changes element 0 and refreshes the list; it must hold at least
     * one element, because every group row reads index 0.
     */
    private List<Boolean> selectedList;

    public BreedListAdapter(Context context, List<G> groups, List<List<C>> children,
                            ChildActionListener actionListener, OnGroupClickListener groupClickListener, List<Boolean> selectedList) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.actionListener = actionListener;
        this.groupClickListener = groupClickListener;
        this.selectedList = selectedList;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty outer list, or a null or empty entry for the group, gives zero; a
        // non-empty outer list must have an entry for every group position.
        return children == null || children.size() == 0 || children.get(groupPosition) == null || children.get(groupPosition).size() == 0 ? 0 : children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups == null || groups.size() == 0 ? null : groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children == null || children.size() == 0 || children.get(groupPosition) == null || children.get(groupPosition).size() == 0 ? null
                : children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are unused; together with hasStableIds returning false, rows are always matched by
        // position.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup container) {
        final GroupViewHolder viewHolder;
        if (view == null) {
            viewHolder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_breed_group, null);
            viewHolder.weekView = (TextView) view.findViewById(R.id.group_week);
            viewHolder.detailLayout = (FlowLayout) view.findViewById(R.id.group_detail_ll);
            viewHolder.indicatorView = (ImageView) view.findViewById(R.id.group_indicator);
            viewHolder.dividerView = (LinearLayout) view.findViewById(R.id.group_diveder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }

        // When the flag is set, every direct child of the row is hidden. The else branch makes
        // them visible again, because a recycled row may have been hidden before.
        if (selectedList.get(0)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                childView.setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                childView.setVisibility(View.VISIBLE);
            }

            if (groups == null || groups.size() == 0) {
                return view;
            }
            BreedGroupEntity group = groups.get(groupPosition);
            viewHolder.weekView.setText(group.weekNum);
            float fontSize = context.getResources().getDimensionPixelSize(R.dimen.search_text_size_big);
            viewHolder.detailLayout.addTextViews(group.getGroupText(context), context, fontSize);

            // The divider is hidden above the first group only, so no line appears at the top of
            // the list.
            if (groupPosition == 0) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            // A collapsed group limits its details to two rows; an expanded one shows every row.
            if (isExpanded) {
                viewHolder.detailLayout.clearMaxRowNum();
                viewHolder.indicatorView.setImageResource(R.drawable.breed_group_open);
            } else {
                viewHolder.detailLayout.setMaxRowNum(2);
                viewHolder.indicatorView.setImageResource(R.drawable.breed_group_close);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are reported by position to groupClickListener, which handles the group
                    // click.
                    groupClickListener.onGroupClick(groupPosition);
                }
            });
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup container) {
        final ChildViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ChildViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_breed_child_item, null);
            viewHolder.dateLayout = (LinearLayout) view.findViewById(R.id.item_date);
            viewHolder.monthView = (TextView) view.findViewById(R.id.item_date_mon);
            viewHolder.dayView = (TextView) view.findViewById(R.id.item_date_day);
            viewHolder.oneNoView = (TextView) view.findViewById(R.id.item_one_no);
            viewHolder.detailLayout = (FlowLayout) view.findViewById(R.id.item_detail);
            viewHolder.submitLayout = (LinearLayout) view.findViewById(R.id.submit_ll);
            viewHolder.editView = (ImageView) view.findViewById(R.id.item_edit);
            viewHolder.dividerView = (TextView) view.findViewById(R.id.child_divder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) view.getTag();
        }

        // Returns the recycled or inflated view unbound when the group has no child data.
        if (children == null || children.size() == 0 ||
                (children != null && children.get(groupPosition) == null) ||
                (children != null && children.get(groupPosition).size() == 0)) {
            return view;
        }

        BreedChildEntity data = children.get(groupPosition).get(childPosition);
        if (data.date != null) {
            viewHolder.dateLayout.setVisibility(View.VISIBLE);
            // Fields 1 and 2 of a dash-separated date are parsed as integers, so "05" shows as 5月.
            // A null date keeps its space in the layout but is hidden.
            String[] dateArr = data.date.split("-");
            viewHolder.monthView.setText(Integer.valueOf(dateArr[1]) + "月");
            viewHolder.dayView.setText(Integer.valueOf(dateArr[2]) + "");
        } else {
            viewHolder.dateLayout.setVisibility(View.INVISIBLE);
        }

        setChildDateVisibility(viewHolder, View.VISIBLE);
        // The divider is hidden on the first child of each group and shown on the others.
        if (childPosition == 0) {
            setChildDateVisibility(viewHolder, View.GONE);
        } else {
            setChildDateVisibility(viewHolder, View.VISIBLE);
        }

        viewHolder.oneNoView.setText(data.oneNo);
        if (!data.isSubmit) {
            showUnsubmitted(viewHolder);
        } else {
            showSubmitted(viewHolder);
        }
        float fontSize = context.getResources().getDimensionPixelSize(R.dimen.search_text_size_small);
        viewHolder.detailLayout.addTextViews(data.getChildText(context), context, fontSize);
        viewHolder.submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkTestAccount()) {
                    // The button's current label stands in for the record's state: "提交", set by
                    // showUnsubmitted, means submit; any other label means unsubmit.
                    if (((TextView) (viewHolder.submitLayout.findViewById(R.id.submit_text))).getText().toString().equals("提交")) {
                        actionListener.onSubmit(groupPosition, childPosition);
                    } else {
                        actionListener.onUnsubmit(groupPosition, childPosition);
                    }
                }
            }
        });
        viewHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                viewHolder.editView.getLocationOnScreen(location);
                // Places the popup 80dp left of the icon and 30dp above its vertical centre, and
                // passes this adapter so edit and delete come back through onEditClick and
                // onDeleteClick.
                new EditDeletePopup(context, viewHolder.editView, location[0] - RequestUtils.dpToPx(context, 80.0F),
                        location[1] + viewHolder.editView.getHeight() / 2 - RequestUtils.dpToPx(context, 30.0F), groupPosition, childPosition, BreedListAdapter.this);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * A submitted record hides the edit icon but keeps its space, greys the number, and turns the
     * button into an unsubmit button with equal 5dp padding.
     */
    private void showSubmitted(ChildViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.editView.setVisibility(View.INVISIBLE);
            viewHolder.oneNoView.setTextColor(context.getResources().getColor(R.color.breed_text_gray_33));
            ((TextView) (viewHolder.submitLayout.findViewById(R.id.submit_text))).setText("反提交");
            ((ImageView) (viewHolder.submitLayout.findViewById(R.id.submit_img))).setImageResource(R.drawable.breed_unsubmit);
            viewHolder.submitLayout.setBackgroundResource(R.drawable.breed_anti_submit_btn_bg);
            viewHolder.submitLayout.setPadding(RequestUtils.dpToPx(context, 5.0F), 0, RequestUtils.dpToPx(context, 5.0F), 0);
        }
    }

    /**
     * An unsubmitted record shows the edit icon, uses the red number colour, and adds 20dp of
     * right padding next to the submit label.
     */
    private void showUnsubmitted(ChildViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.editView.setVisibility(View.VISIBLE);
            viewHolder.oneNoView.setTextColor(context.getResources().getColor(R.color.breed_text_red_ligth));
            ((TextView) (viewHolder.submitLayout.findViewById(R.id.submit_text))).setText("提交");
            ((ImageView) (viewHolder.submitLayout.findViewById(R.id.submit_img))).setImageResource(R.drawable.breed_submit);
            viewHolder.submitLayout.setBackgroundResource(R.drawable.breed_submit_btn_bg);
            viewHolder.submitLayout.setPadding(RequestUtils.dpToPx(context, 5.0F), 0, RequestUtils.dpToPx(context, 20.0F), 0);
        }
    }

    @Override
    public void onEditClick(int groupPosition, int childPosition) {
        if (!checkTestAccount()) {
            actionListener.onEdit(groupPosition, childPosition);
        }
    }

    @Override
    public void onDeleteClick(final int groupPosition, final int childPosition) {
        if (checkTestAccount()) {
            return;
        }
        CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(context);
        builder.setMessage("确定要删除吗!");
        builder.setTitle("提示信息");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                actionListener.onDelete(groupPosition, childPosition);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns true, after showing a warning dialog, when the session user's id key equals the
     * fixed value; every callback that changes data checks this first. The session and its user
     * info must be non-null.
     */
    private boolean checkTestAccount() {
        if (RequestUtils.session.getUsrinfo().getId_key().equals("907904")) {
            CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(context);
            builder.setMessage("您是测试帐号，不允许数据操作！");
            builder.setTitle("提示信息");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
        return false;
    }

    private void setChildDateVisibility(ChildViewHolder viewHolder, int showIt) {
        // While the month text is empty, the divider is set to 2dp high with an 85dp left margin
        // before its visibility is applied.
        if (TextUtils.isEmpty(viewHolder.monthView.getText().toString())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, RequestUtils.dpToPx(context, 2.0F));
            params.setMargins(RequestUtils.dpToPx(context, 85.0F), 0, 0, 0);
            viewHolder.dividerView.setLayoutParams(params);
        }
        viewHolder.dividerView.setVisibility(showIt);
    }

    private class GroupViewHolder {
        TextView weekView;
        FlowLayout detailLayout;
        ImageView indicatorView;
        LinearLayout dividerView;
    }

    private class ChildViewHolder {
        LinearLayout dateLayout;
        TextView monthView;
        TextView dayView;
        TextView oneNoView;
        FlowLayout detailLayout;
        LinearLayout submitLayout;
        ImageView editView;
        TextView dividerView;
    }

    public interface OnGroupClickListener {
        void onGroupClick(int groupPosition);
    }

    /**
     * Implemented by the host; positions are indexes into the groups and children lists given to
     * the constructor.
     */
    public interface ChildActionListener {
        void onSubmit(int groupPosition, int childPosition);

        void onUnsubmit(int groupPosition, int childPosition);

        void onEdit(int groupPosition, int childPosition);

        void onDelete(int groupPosition, int childPosition);
    }
}
