/*
 * Shows debt analysis rows grouped by region, with an amount per region and a detail screen for
 * each client row. onReloadClick sends a request with the date range, paging and area filter.
 * onFirstPair hands a "200" reply to renderAnalyze, which adds the rows into the inherited groups
 * and children lists and collapses all groups. The search dialog updates fromDate, toDate and
 * areaName, calls resetData and sends the request again. Tapping a client row turns it into JSON
 * and opens QkfxDetailsActivity.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.content.Intent;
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
import com.ixrilia.slaughter.module.grpt.entity.QueryQKAnalyze;
import com.ixrilia.slaughter.ui.dialog.DialogForCondition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class QkfxActivity extends ExpandListActivity<GroupItem, QueryQKAnalyze.InfoBean> {

    @Inject
    Callback2 presenter;
    /**
     * Area filter, sent as the "area" parameter; it stays empty until the search dialog sets it.
     */
    private String areaName = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qkfx;
    }

    @Override
    protected void initViews() {
        setTitleBar("欠款分析", 0);
        commonBar.setRightImg(R.drawable.search);
        setupList(R.layout.item_xsdzd_group, R.layout.item_qkfx_ldcx_child, false, true);
        onReloadClick();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onBarSecondClick() {
        // The start and end dates are held in fromDate and toDate, which requestAnalyze sends as
        // begin_dt and end_dt. onConfirm matches on these exact label texts.
        DialogHelper.showCondition(this, new SearchItem("t", "开始日期", fromDate, false, 0),
                new SearchItem("t", "介绍日期", toDate, false, 0),
                new SearchItem("et", "销区名称", "", false, 0))
                .setListener(new DialogForCondition.ConfirmListener() {
                    @Override
                    public void onConfirm(List<SearchItem> list) {
                        for (SearchItem item : list) {
                            switch (item.getLeft()) {
                                case "开始日期":
                                    fromDate = item.getRight();
                                    break;
                                case "介绍日期":
                                    toDate = item.getRight();
                                    break;
                                case "销区名称":
                                    areaName = item.getRight();
                                    break;
                            }
                        }
                        // The dialog's values are stored before this point, so the request sent by
                        // onReloadClick already carries the new dates and area.
                        resetData();
                        onReloadClick();
                    }
                });

    }

    @Override
    public void onFirstPair(String response, String tag) {
        switch (tag) {
            case "queryQKAnalyze":
                QueryQKAnalyze analyze = new Gson().fromJson(response, QueryQKAnalyze.class);
                // On a null or non-200 reply the method finishes loading and returns without rendering.
                if (analyze != null && analyze.getStatus().equals("200")) {
                    renderAnalyze(analyze);
                } else {
                    finishLoading();
                    return;
                }
                break;
        }
        // Tags other than "queryQKAnalyze" fall through to here, so every path through this method
        // finishes loading.
        finishLoading();
    }

    @Override
    public void onSecondPair(String response, String tag) {
        // The second callback path only ends loading and renders nothing.
        finishLoading();
    }

    @Override
    protected void onReloadClick() {
        requestAnalyze();
    }

    private void requestAnalyze() {
        Map<String, String> params = getCommonParams();
        params.put("begin_dt", fromDate);
        params.put("end_dt", toDate);
        // pageIndex and pageSize are inherited paging fields, sent as the page and count strings.
        params.put("page", "" + pageIndex);
        params.put("count", "" + pageSize);
        params.put("area", areaName);
        presenter.onResponse(createPresenter().queryQKAnalyze(God.TOKEN, params), "queryQKAnalyze");
    }

    private void renderAnalyze(QueryQKAnalyze analyze) {
        List<QueryQKAnalyze.InfoBean> info = analyze.getInfo();
        if (info != null) {
            // appendChildren receives the whole reply before the rows are grouped below.
            appendChildren(info);
            // Group entries by region and sum the receivable amount per region
            boolean isLastClient = false;
            for (int i = 0; i < info.size(); i++) {
                int j;
                // isLastClient turns true when a region already has a group, leaving j at that
                // index, and the else branch resets it for the next row. Example: rows (A, 10),
                // (B, 5), (A, 3) give groups A and B with children [[A 10, A 3], [B 5]]; group A
                // starts at 10, and the 3 goes to setSumDouble.
                for (j = 0; j < groups.size(); j++) {
                    if (groups.get(j).getHeadName().equals(info.get(i).getRegion_nm())) {
                        isLastClient = true;
                        break;
                    }
                }
                if (!isLastClient) {
                    // A new group starts from its first row's amount.
                    // Later rows of the region pass their amounts to setSumDouble.
                    GroupItem group = new GroupItem(false, info.get(i).getRegion_nm(), ViewUtils.parseDoubleSafe(info.get(i).getS_money_ysje()));
                    groups.add(group);
                    List<QueryQKAnalyze.InfoBean> childrenlist = new ArrayList<>();
                    childrenlist.add(info.get(i));
                    children.add(childrenlist);
                } else {
                    groups.get(j).setSumDouble(info.get(i).getS_money_ysje());
                    children.get(j).add(info.get(i));
                    isLastClient = false;
                }
            }
        }
        adapter.notifyDataSetChanged();
        collapseAllGroups();
    }

    @Override
    protected void bindGroup(CommonViewHolder holder, GroupItem data, int position, int groupPosition, boolean isExpanded) {
        holder.setText(R.id.tv_left, data.getHeadName());
        // The right text is the label followed by whatever getSumDouble returns for the group.
        holder.setText(R.id.tv_right , "应收净额合计: "+data.getSumDouble());

    }

    @Override
    protected void bindChild(CommonViewHolder holder, final QueryQKAnalyze.InfoBean data, int position, int groupPosition) {
        holder.setText(R.id.tv_1, data.getS_client_nm());
        holder.setText(R.id.tv_2, "应收净额：" + data.getS_money_ysje());
        // Each row's tap sends that row as JSON under EXTRA_ITEM, which QkfxDetailsActivity parses
        // back into an InfoBean.
        holder.setOnClickListener2(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QkfxActivity.this, QkfxDetailsActivity.class);
                intent.putExtra(QkfxDetailsActivity.EXTRA_ITEM, new Gson().toJson(data));
                startActivity(intent);
            }
        });
    }

}
