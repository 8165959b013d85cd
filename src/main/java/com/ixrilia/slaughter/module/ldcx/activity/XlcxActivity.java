/*
 * Sales-volume query screen. It requests sales rows by date range, staff and region through the
 * injected presenter, then groups them by region in an expandable list with a kilogram total for
 * each region. initData injects presenter. initViews sets the title, the search icon and the list,
 * then loads at once through onReloadClick. The search dialog rewrites the four filter values,
 * resets the data and reloads. onFirstPair groups a successful reply, while onSecondPair stops
 * loading and shows the reload view.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.view.View;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.ExpandListActivity;
import com.ixrilia.slaughter.module.grpt.entity.GroupItem;
import com.ixrilia.slaughter.module.grpt.entity.QuerySalesArea;
import com.ixrilia.slaughter.ui.dialog.DialogForCondition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 领导查询-销量查询界面
 */
public class XlcxActivity extends ExpandListActivity<GroupItem, QuerySalesArea.InfoBean> {
    /**
     * Set by inject in initData; fetchSalesAreas calls through it on every load.
     */
    @Inject
    Callback2 presenter;
    //第三项条件
    private String staffName = "";
    //第四项条件
    private String regionName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xlcx;
    }

    @Override
    public void initData(Bundle bundle) {
        // Injection has to happen before any fetch, because fetchSalesAreas calls methods on
        // presenter.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this,this))
                .build().inject(this);
    }

    @Override
    protected void initViews() {
        setTitleBar("销量查询-销区",0);
        commonBar.setRightImg(R.drawable.search);
        setupList(R.layout.item_xsdzd_group,R.layout.item_xlcx_ldcx_child,false,true);
        // The first load uses the inherited fromDate and toDate with empty staff and region
        // values.
        onReloadClick();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * The dialog labels double as the switch keys in onConfirm, so a label change must be made in
     * both places. The dates are prefilled from fromDate and toDate. The staff and region fields
     * always open empty, and confirming overwrites them with whatever was typed.
     */
    @Override
    protected void onBarSecondClick() {
        DialogHelper.showCondition(this,
                new SearchItem("t", "开始日期", fromDate, true, 0),
                new SearchItem("t", "结束日期", toDate, true, 0),
                new SearchItem("et", "业务员", "", false, 0),
                new SearchItem("et", "销区名称", "", false, 0)
        ).setListener(new DialogForCondition.ConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> conditions) {
                for (SearchItem searchItem:conditions){
                    switch (searchItem.getLeft()){
                        case "开始日期":
                            // The inherited fromDate and toDate fields hold the begin and end
                            // dates on this screen.
                            fromDate=searchItem.getRight();
                            break;
                        case "结束日期":
                            toDate=searchItem.getRight();
                            break;
                        case "业务员":
                            staffName=searchItem.getRight();
                            break;
                        case "销区名称":
                            regionName=searchItem.getRight();
                            break;
                    }
                }
                // Called before the reload so the fetch starts from the reset list state;
                // groupByRegion itself only appends.
                resetData();
                onReloadClick();
            }
        });
    }

    @Override
    protected void onReloadClick() {
        fetchSalesAreas();
    }

    /**
     * Combines the common params with the date range, paging and both filters. The empty-string
     * defaults for name and area are sent as they are.
     */
    protected void fetchSalesAreas() {
        Map<String, String> map = getCommonParams();
        map.put("begin_dt", fromDate);
        map.put("end_dt", toDate);
        map.put("page", "" + pageIndex);
        map.put("count", "" + pageSize);
        map.put("name", staffName);
        map.put("area", regionName);
        // Logs the full parameter map before each request.
        Logger.log(logTag, map.toString());
        // The reply comes back, tagged querySalesArea, to onFirstPair or onSecondPair.
        presenter.onResponse(createPresenter().querySalesArea(God.TOKEN, map), "querySalesArea");
    }

    /**
     * Only the querySalesArea tag is handled. A non-200 status stops loading and shows the
     * failure state.
     */
    @Override
    public void onFirstPair(String response, String tag) {
        switch (tag){
            case "querySalesArea":
                QuerySalesArea areas=new Gson().fromJson(response,QuerySalesArea.class);
                // On success, finishLoading runs once after the switch. The failure branch calls
                // it itself and returns, so it never runs twice.
                if(areas!=null && areas.getStatus().equals("200")){
                    groupByRegion(areas);
                }else {
                    finishLoading();
                    showReloadView();
                    return;
                }
                break;
        }
        // Also runs when the tag is not recognised.
        finishLoading();
    }

    /**
     * Groups rows by region_nm in first-seen order, keeping groups and children index-aligned. A
     * new group starts with that row's s_amount_kg, and each later row of the same region passes
     * its amount to setSumInt as text. For example, regions A, B, A give groups [A, B] and
     * children [[r1, r3], [r2]].
     */
    private void groupByRegion(QuerySalesArea areas) {
        List<QuerySalesArea.InfoBean> infoBeanList=areas.getInfo();
        // Called even when the list is null; only the grouping below is guarded against null.
        appendChildren(infoBeanList);

        if (infoBeanList != null) {
            // 数据分组
            boolean flag = false;
            for (int i = 0; i < infoBeanList.size(); i++) {
                int j = 0;
                // Linear scan of the groups. On a match, flag is set and j stays at the group's
                // index, which is also its index in children.
                for (; j < groups.size(); j++) {
                    // 如果在组中找到了该销区，就将该name跳过
                    if (groups.get(j).getHeadName().equals(infoBeanList.get(i).getRegion_nm())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    // 没有找到该销区，将该组数据添加到组中
                    GroupItem groupItem = new GroupItem(false,infoBeanList.get(i).getRegion_nm(),infoBeanList.get(i).getS_amount_kg());
                    groups.add(groupItem);
                    // 添加对应的子数据
                    List<QuerySalesArea.InfoBean> goodsNamesList = new ArrayList<>();
                    goodsNamesList.add(infoBeanList.get(i));
                    children.add(goodsNamesList);
                } else {
                    // 重置条件
                    // 找到了该分组的位置，j对应的即是分组下标
                    groups.get(j).setSumInt(""+infoBeanList.get(i).getS_amount_kg());
                    children.get(j).add(infoBeanList.get(i));
                    // Cleared so the next row is tested afresh.
                    flag = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Every group is opened after each load, so all rows are visible at once.
        expandAllGroups();
    }

    @Override
    public void onSecondPair(String response, String tag) {
        // Ends loading and offers a reload for any response routed here, whatever its tag.
        finishLoading();
        showReloadView();
    }

    @Override
    protected void bindGroup(CommonViewHolder holder, GroupItem group, int groupPosition, int index, boolean sticky) {
        holder.setText(R.id.tv_left,group.getHeadName());
        // The total comes from getSumInt and is shown with the kilogram unit.
        holder.setText(R.id.tv_right,"合计:"+group.getSumInt()+"公斤");
    }

    @Override
    protected void bindChild(CommonViewHolder holder, QuerySalesArea.InfoBean child, int groupPosition, int childPosition) {
        // 只有每组第一项显示表头，行背景交替着色
        if(childPosition==0){
            holder.findView(R.id.layout_child_tead).setVisibility(View.VISIBLE);
        }else{
            holder.findView(R.id.layout_child_tead).setVisibility(View.GONE);
        }
        // Even positions are white and odd ones gray; children 0, 1, 2 get white, gray, white.
        if(childPosition%2==0){
            holder.findView(R.id.layout_child).setBackgroundColor(getResources().getColor(R.color.white));
        }else{
            holder.findView(R.id.layout_child).setBackgroundColor(getResources().getColor(R.color.gray_little));
        }

        holder.setText(R.id.tv_1,child.getStaff_nm());
        holder.setText(R.id.tv_2,child.getBrand_sort_nm());
        // Prefixed with an empty string so that the numeric weight reaches setText as text.
        holder.setText(R.id.tv_3,""+child.getS_amount_kg());
    }
}
