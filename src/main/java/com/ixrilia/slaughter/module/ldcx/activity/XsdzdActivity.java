/*
 * Sale-bill reconciliation screen. It requests bills for one month, filtered by staff, area and
 * client, and groups them by area with an area total in an expandable list that starts collapsed.
 * initData injects presenter and finds the list view. initViews sets fromDate to the current month
 * and loads. The search dialog replaces the month and the three filters, resets the data and
 * reloads. onFirstPair groups any reply whose flag is not false and shows a toast otherwise, while
 * onSecondPair shows the reload view.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.ExpandListActivity;
import com.ixrilia.slaughter.module.grpt.entity.GroupItem;
import com.ixrilia.slaughter.module.grpt.entity.QuerySaleBill;
import com.ixrilia.slaughter.ui.dialog.DialogForCondition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.listview.XExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 领导查询-销售对账
 */
public class XsdzdActivity extends ExpandListActivity<GroupItem, QuerySaleBill.InfosBean> {
    /**
     * Set by inject in initData; fetchSaleBills calls through it on every load.
     */
    @Inject
    Callback2 presenter;
    //第一项条件
    private String staffName = "";
    //第二项条件
    private String areaName = "";
    //第三项条件
    private String clientName = "";

    //可折叠列表
    private XExpandableListView expandableListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xsdzd;
    }

    @Override
    public void initData(Bundle bundle) {
        //初始化注入
        SlaughterComponentImpl.builder().setAppModule(
                new CurrencyModule(this, this))
                .build().inject(this);
        expandableListView = (XExpandableListView) findViewById(R.id.xListview);

    }

    @Override
    protected void initViews() {
        setTitleBar("销售对账单", 0);
        commonBar.setRightImg(R.drawable.search);
        setupList(R.layout.item_xsdzd_group, R.layout.item_xsdzd_child, false, true);
        //设置当前月份
        fromDate = DateUtil.getCurrentMonth();
        // On this screen the inherited fromDate holds a month and is sent as the month parameter.
        onReloadClick();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onReloadClick() {
        fetchSaleBills();
    }

    @Override
    protected void onBarSecondClick() {
        // Only the month row is prefilled; staff, area and client open empty. Confirming
        // overwrites all four fields with what the dialog returns, and the row labels double as
        // the switch keys below.
        DialogHelper.showCondition(this,
                new SearchItem("t", "月份", fromDate, true, 0),
                new SearchItem("et", "业务员", "", false, 0),
                new SearchItem("et", "销区名称", "", false, 0),
                new SearchItem("et", "客户名称", "", false, 0)
        ).setListener(new DialogForCondition.ConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> conditions) {
                for (SearchItem searchItem : conditions) {
                    switch (searchItem.getLeft()) {
                        case "月份":
                            fromDate = searchItem.getRight();
                            break;
                        case "业务员":
                            staffName = searchItem.getRight();
                            break;
                        case "销区名称":
                            areaName = searchItem.getRight();
                            break;
                        case "客户名称":
                            clientName = searchItem.getRight();
                            break;
                    }
                }
                // Called before the reload so the fetch starts from the reset list state;
                // groupByArea itself only appends.
                resetData();
                onReloadClick();
            }
        });
    }

    /**
     * No date range is sent. The month parameter carries fromDate, and page and count come from
     * the inherited paging fields.
     */
    protected void fetchSaleBills() {
        Map<String, String> map = getCommonParams();
        map.put("month", fromDate);
        map.put("page", "" + pageIndex);
        map.put("count", "" + pageSize);
        map.put("name", staffName);
        map.put("area", areaName);
        map.put("client", clientName);
        // The reply comes back, tagged querySaleBill, to onFirstPair or onSecondPair.
        presenter.onResponse(createPresenter().querySaleBill(God.TOKEN, map), "querySaleBill");
    }

    @Override
    public void onFirstPair(String response, String tag) {
        switch (tag) {
            case "querySaleBill":
                QuerySaleBill saleBill = new Gson().fromJson(response, QuerySaleBill.class);
                // Success depends on flag rather than status: any flag text other than false
                // counts. The failure branch only shows a toast and leaves the list as it was.
                if (saleBill != null && !saleBill.getFlag().equals("false")) {
                    groupByArea(saleBill);
                } else {
                    Logger.toast(this, "请求服务器失败");
                }
                break;
        }
        // Runs after both outcomes and after an unrecognised tag.
        finishLoading();
    }

    @Override
    public void onSecondPair(String response, String tag) {
        // Ends loading and offers a reload for any response routed here, whatever its tag.
        finishLoading();
        showReloadView();
    }

    /**
     * Groups rows by s_area_nm in first-seen order, keeping groups and children index-aligned. A
     * new group's sum starts from the row's s_money_xz read as a number, and each
     * later row of the same area goes to setSumDouble. For example, areas N, M, N give groups [N,
     * M] and children [[r1, r3], [r2]].
     */
    private void groupByArea(QuerySaleBill saleBill) {
        List<QuerySaleBill.InfosBean> infosBeans = saleBill.getInfos();
        if (infosBeans != null) {
            // appendChildren is only reached with a non-null list here.
            appendChildren(infosBeans);
            // 数据分组
            boolean flag = false;
            for (int i = 0; i < infosBeans.size(); i++) {
                int j = 0;
                for (; j < groups.size(); j++) {
                    // 如果在组中找到了该销区，就将该name跳过
                    if (groups.get(j).getHeadName().equals(infosBeans.get(i).getS_area_nm())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    // 没有找到该销区，将该组数据添加到组中
                    GroupItem groupItem = new GroupItem(false, infosBeans.get(i).getS_area_nm(), ViewUtils.parseDoubleSafe(infosBeans.get(i).getS_money_xz()));
                    groups.add(groupItem);
                    // 添加对应的子数据
                    List<QuerySaleBill.InfosBean> goodsNamesList = new ArrayList<>();
                    goodsNamesList.add(infosBeans.get(i));
                    children.add(goodsNamesList);
                } else {
                    // 重置条件
                    // 找到了该分组的位置，j对应的即是分组下标
                    groups.get(j).setSumDouble(infosBeans.get(i).getS_money_xz());
                    children.get(j).add(infosBeans.get(i));
                    // Cleared so the next row is tested afresh.
                    flag = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Groups start collapsed after each load, so only the headers with their totals show until
        // a group is opened.
        super.collapseAllGroups();
    }

    @Override
    protected void bindGroup(CommonViewHolder holder, GroupItem group, int groupPosition, int index, boolean sticky) {
        holder.setText(R.id.tv_left, group.getHeadName());
        // The header total comes from getSumDouble.
        holder.setText(R.id.tv_right, "本次欠款总额:" + group.getSumDouble());
    }

    @Override
    protected void bindChild(CommonViewHolder holder, QuerySaleBill.InfosBean child, int groupPosition, int childPosition) {
        holder.setText(R.id.tv_qk, "本月欠款额:" + child.getS_money_xz());
        // Concatenated with an empty string, so a null client name appears as the text null.
        holder.setText(R.id.tv_gs, "" + child.getS_client_nm());
        holder.setText(R.id.tv_xm, child.getS_operation_nm());
    }
}
