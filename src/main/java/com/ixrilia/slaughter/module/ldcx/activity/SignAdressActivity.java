/*
 * Shows sign-in records that arrive as JSON, grouped by staff name in an expandable list.
 * onReceiveExtras parses the json extra into infoList. When a non-empty filter extra is present,
 * it keeps only records whose staff name contains that filter. initViews then sets up the list and
 * calls groupByStaff, which appends the records and builds the groups and children lists from
 * ExpandListActivity so that they stay index-aligned. No request is sent from here, and both pair
 * callbacks are empty.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.module.common.activity.ExpandListActivity;
import com.ixrilia.slaughter.module.grpt.entity.GroupItem;
import com.ixrilia.slaughter.module.grpt.entity.QueryUsrSignIn;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 领导查询签到界面
 */
public class SignAdressActivity extends ExpandListActivity<GroupItem, QueryUsrSignIn.InfoBean> {
    /**
     * Extra key whose value is the JSON text of a QueryUsrSignIn response.
     */
    public static String jsonKey = "json";
    /**
     * Extra key for a substring to match against staff names; a missing or empty value turns
     * filtering off.
     */
    public static String filterKey = "filter";
    private List<QueryUsrSignIn.InfoBean> infoList;

    @Override
    protected void onReceiveExtras(Bundle bundle) {
        String str = bundle.getString(jsonKey);
        String filter = bundle.getString(filterKey);
        if (str != null) {
            QueryUsrSignIn usrSignIn = new Gson().fromJson(str, QueryUsrSignIn.class);
            infoList = usrSignIn.getInfo();
            // The filter is a case-sensitive substring match. For example, filter 王 keeps 王明 and
            // drops 李华; the filtered list replaces infoList.
            if (infoList != null && filter != null && !filter.equals("")) {
                List<QueryUsrSignIn.InfoBean> filterBeans=new ArrayList<>();
                for (QueryUsrSignIn.InfoBean infoBean: infoList){
                    if(infoBean.getS_qd_staff_nm().contains(filter)){
                        filterBeans.add(infoBean);
                    }
                }
                infoList=filterBeans;
            }
        }
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_adress;
    }

    @Override
    protected void initViews() {
        setTitleBar("签到详情", 0);
        setupList(R.layout.item_xsdzd_group, R.layout.item_sign_adress, false, false);
        // If no json extra arrived, infoList is still null here, and groupByStaff then only
        // refreshes and expands the list.
        groupByStaff(infoList);

    }

    private void groupByStaff(List<QueryUsrSignIn.InfoBean> infoList) {
        if (infoList != null) {
            appendChildren(infoList);
            // 数据分组
            boolean flag = false;
            // For each record, j scans the existing groups by head name. On a match, flag is set
            // and j is left at that group's index, which is also its index in children because
            // both lists are appended together.
            for (int i = 0; i < infoList.size(); i++) {
                int j = 0;
                for (; j < groups.size(); j++) {
                    // 如果在组中找到了该人员，就将该name跳过
                    if (groups.get(j).getHeadName().equals(infoList.get(i).getS_qd_staff_nm())) {
                        flag = true;
                        break;
                    }
                }
                // Example: staff A, B, A gives groups [A, B] and children [[r1, r3], [r2]].
                if (!flag) {
                    // 没有找到该人员，将该组数据添加到组中
                    groups.add(new GroupItem(false,infoList.get(i).getS_qd_staff_nm()));
                    // 添加对应的子数据
                    List<QueryUsrSignIn.InfoBean> goodsNamesList = new ArrayList<>();
                    goodsNamesList.add(infoList.get(i));
                    children.add(goodsNamesList);
                } else {
                    // 重置条件
                    // 找到了该分组的位置，j对应的即是分组下标
                    children.get(j).add(infoList.get(i));
                    // Cleared so the next record starts out unmatched.
                    flag = false;
                }
            }
        }
        // Runs even when infoList is null, so the adapter always reflects the current lists.
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFirstPair(String response, String tag) {

    }

    @Override
    public void onSecondPair(String response, String tag) {

    }

    @Override
    protected void bindGroup(CommonViewHolder holder, GroupItem group, int position, int index, boolean sticky) {
        // The group header shows only the staff name; each child row shows a date and a place.
        holder.setText(R.id.tv_left,group.getHeadName());
    }

    @Override
    protected void bindChild(CommonViewHolder holder, QueryUsrSignIn.InfoBean child, int groupPosition, int childPosition) {
        holder.setText(R.id.tv_date,child.getS_qd_date());
        holder.setText(R.id.tv_adress,child.getS_qd_place());

    }
}
