/*
 * Shows shipment records in an expandable list, grouped by sales region. loadList sends the date
 * range, page, page size and the staff and region filters through the injected requester under the
 * tag "queryFHGZArea". onFirstPair parses the JSON reply with Gson and, when the status is "200",
 * hands it to handleAreaInfo, which files each record under the group for its region and creates a
 * group the first time a region appears. The search button opens a condition dialog whose confirm
 * stores the new filters, resets the data and loads again. Both reply callbacks end by calling
 * finishLoading.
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
import com.ixrilia.slaughter.module.grpt.entity.QueryFHGZArea;
import com.ixrilia.slaughter.ui.dialog.DialogForCondition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 发货跟踪
 */
public class FhgzActivity extends ExpandListActivity<GroupItem, QueryFHGZArea.InfoBean> {
    /**
     * Filled by the inject call in initData; loadList dereferences it, so injection has to happen
     * before any load.
     */
    @Inject
    Callback2 requester;

    private String staffName = "";//业务员姓名
    private String areaName = "";//销区名称

    @Override
    public void initData(Bundle savedInstanceState) {
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fhgz2;
    }

    @Override
    protected void initViews() {
        setTitleBar("发货跟踪-销区", 0);
        commonBar.setRightImg(R.drawable.search);
        setupList(R.layout.item_xsdzd_group, R.layout.item_fhgz_ldcx_child, false, true);
        // The first load runs with whatever the inherited dates hold and with empty staff and
        // region filters.
        loadList();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onReloadClick() {
        loadList();
    }

    @Override
    protected void onBarSecondClick() {//点击右上角搜索
        // The inherited fromDate and toDate fields hold the start and end dates here, and
        // loadList() sends them as begin_dt and end_dt.
        DialogForCondition builder = DialogHelper.showCondition(this,
                new SearchItem("t", "开始日期", fromDate, true, 0),
                new SearchItem("t", "结束日期", toDate, true, 0),
                new SearchItem("et", "业务员", "", false, 0),
                new SearchItem("et", "销区名称", "", false, 0));
        builder.setListener(new DialogForCondition.ConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> list) {
                for (SearchItem item : list) {
                    // Matching is by the label text, so these cases must use the same strings
                    // passed to showCondition above; an item with any other label is ignored.
                    switch (item.getLeft()) {
                        case "开始日期":
                            fromDate = item.getRight();
                            break;
                        case "结束日期":
                            toDate = item.getRight();
                            break;
                        case "业务员":
                            staffName = item.getRight();
                            break;
                        case "销区名称":
                            areaName = item.getRight();
                            break;
                    }
                }
                // Clearing comes first because handleAreaInfo only appends; without it the
                // filtered results would merge into the groups already shown.
                resetData();
                onReloadClick();
            }
        });
    }

    @Override
    public void onFirstPair(String response, String tag) {
        switch (tag) {
            case "queryFHGZArea":
                QueryFHGZArea areaBean = new Gson().fromJson(response, QueryFHGZArea.class);
                // A null parse or any status other than "200" skips grouping, but the break still
                // reaches finishLoading below.
                if (areaBean == null || !areaBean.getStatus().equals("200")) {
                    break;
                }
                handleAreaInfo(areaBean);
                break;
        }

        // Runs for every tag, including ones the switch does not handle.
        finishLoading();
    }

    @Override
    public void onSecondPair(String response, String tag) {
        // The other reply path only stops the loading indicator and leaves the list unchanged.
        finishLoading();
    }

    //加载发货跟踪列表
    private void loadList() {
        Map<String, String> params = getCommonParams();
        params.put("begin_dt", fromDate);
        params.put("end_dt", toDate);
        // Paging values are sent as decimal strings, e.g. page 2 with count 20 becomes "2" and
        // "20".
        params.put("page", pageIndex + "");
        params.put("count", pageSize + "");
        params.put("name", staffName);
        params.put("area", areaName);
        requester.onResponse(createPresenter().queryFHGZArea(God.TOKEN, params), "queryFHGZArea");
    }

    //按销区名称分组
    private void handleAreaInfo(QueryFHGZArea areaBean) {
        List<QueryFHGZArea.InfoBean> infoList = areaBean.getInfo();
        if (infoList != null) {
            appendChildren(infoList);
            boolean isHaveArea = false;
            // Each record is matched by exact region name against the existing group heads. For
            // regions A, B, A on an empty list: A creates group 0 holding record 0, B creates
            // group 1, and the second A joins group 0. Records from later pages also join groups
            // already present. groups and children stay parallel, so index i in each refers to the
            // same region.
            for (int j = 0; j < infoList.size(); j++) {
                int i;
                for (i = 0; i < groups.size(); i++) {
                    if (groups.get(i).getHeadName().equals(infoList.get(j).getRegion_nm())) {
                        isHaveArea = true;
                        break;
                    }
                }
                // When no head matches, the loop leaves i equal to groups.size(), so the new group
                // and its child list are added at that same index.
                if (!isHaveArea) {
                    groups.add(new GroupItem(false, infoList.get(j).getRegion_nm()));
                    List<QueryFHGZArea.InfoBean> li = new ArrayList<>();
                    li.add(infoList.get(j));
                    children.add(li);
                } else {
                    children.get(i).add(infoList.get(j));
                    // The flag is cleared so that the next record is searched from a fresh state.
                    isHaveArea = false;
                }
            }
        }
        // The adapter is refreshed first, and then every group is expanded, so the new children
        // are visible at once.
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    @Override
    protected void bindGroup(CommonViewHolder holder, GroupItem item, int gpos, int chpos, boolean isChecked) {
        holder.setText(R.id.tv_left, item.getHeadName());
    }

    @Override
    protected void bindChild(CommonViewHolder holder, QueryFHGZArea.InfoBean item, int gpos, int chpos) {
        holder.setText(R.id.tv_name, item.getS_client_nm());
        holder.setText(R.id.tv_1, item.getS_date());
        holder.setText(R.id.tv_2, item.getStaff_nm());
        holder.setText(R.id.tv_3, item.getS_ckgz_nm());
        // Count, weight and money are shown with unit suffixes appended, e.g. 12 becomes "12包".
        holder.setText(R.id.tv_4, item.getS_amount_z() + "包");
        holder.setText(R.id.tv_5, item.getS_piece_value() + "公斤");
        holder.setText(R.id.tv_6, item.getS_sale_money() + "元");
    }
}
