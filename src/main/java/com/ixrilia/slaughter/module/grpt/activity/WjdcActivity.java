/*
 * Lists questionnaire titles for the logged-in user's org, filtered by a date range and a title.
 * onReloadClick sends queryWjTitle with buildQueryParams, and onFirstPair appends the parsed items
 * and refreshes WjTitleAdapter. The search button opens a condition dialog whose values replace
 * the filters before the list is reset and reloaded. A row click arrives as an event whose key is
 * the row's JSON, and that JSON is turned into an id for WjdcDetialsActivity.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.grpt.adapter.WjTitleAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryWjTitle;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.DialogForCondition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 问卷调查
 */

public class WjdcActivity extends RecycleListActivity<QueryWjTitle.InfoBean> implements CallbackContracts.TwoArgCallback {




    /**
     * There is no assignment in this class, so the injection in handleIntentExtras must set it
     * before onReloadClick runs.
     */
    Callback2 requester;

    private WjTitleAdapter listAdapter;
    private String title = "";

    /**
     * The event type that WjTitleAdapter is given for row clicks. onTraceEvent matches on the same
     * string.
     */
    private String itemClickEvent = "itemclick";

    @Override
    protected void handleIntentExtras() {
        // Component injection is done in this extras hook.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this))
                .build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wjdc;
    }

    @Override
    protected void initViews() {
        setTitleBar("问卷调查", 0);
        // fromDate carries the start date (sent as begin_dt) and starts at
        // DateUtil.getFirstDayOfYear(). toDate carries the end date (sent as end_dt).
        fromDate = DateUtil.getFirstDayOfYear();
        commonBar.setRightImg(R.drawable.search);

        // The list adapter is wrapped in an LRecyclerViewAdapter, which the recycler view takes,
        // and pull-to-refresh is turned off.
        listAdapter = new WjTitleAdapter(this, itemClickEvent);
        adapter = new LRecyclerViewAdapter(listAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);

    }

    @Override
    protected void onBarSecondClick() {
        DialogHelper.showCondition(this, new SearchItem("t", "开始日期", fromDate, true, 0)
                , new SearchItem("t", "结束日期", toDate, true, 0)
                , new SearchItem("et", "问卷标题", "", false, 0)).setListener(new DialogForCondition.ConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> items) {
                for (SearchItem item : items) {
                    switch (item.getLeft()) {
                        case "开始日期":
                            fromDate = item.getRight();
                            break;
                        case "结束日期":
                            toDate = item.getRight();
                            break;
                        case "问卷标题":
                            title = item.getRight();
                            break;
                    }
                }
                // The list is reset before the request because onFirstPair hands each reply to
                // appendItems and then shows this.items.
                resetList();
                onReloadClick();
            }
        });
    }


    @Override
    protected void onTraceEvent(BaseEvent event) {
        if (event.getType().equals(itemClickEvent)) {

            // The event key is the clicked row serialized as JSON. Only its id_key is used, turned
            // into a string for the extra.
            QueryWjTitle.InfoBean b = new Gson().fromJson(event.getKey(), QueryWjTitle.InfoBean.class);
            Intent i = new Intent(this, WjdcDetialsActivity.class);
            i.putExtra(WjdcDetialsActivity.wjIdKey, b.getId_key() + "");
            startActivity(i);
        }
    }

    @Override
    protected void initListeners() {

        onReloadClick();
    }

    @Override
    protected void loadMore() {
        // Loading more sends the same request, built by buildQueryParams with the current filters.
        onReloadClick();
    }

    @Override
    protected void onReloadClick() {
        requester.onResponse(createPresenter().queryWjTitle(God.TOKEN, buildQueryParams()), "queryWjTitle");
    }

    @Override
    public void onFirstPair(String s, String s1) {
        if (s1.equals("queryWjTitle")) {
            Gson gson = new Gson();
            QueryWjTitle wj = gson.fromJson(s, QueryWjTitle.class);
            List<QueryWjTitle.InfoBean> list = wj.getInfo();
            appendItems(list);
            // The inner adapter is given this.items, the accumulated list, and then the wrapper is
            // notified.
            listAdapter.setData(this.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSecondPair(String s, String s1) {
        // Any second-pair callback shows the reload view, whatever its tag.
        showReloadView();
    }

    public Map<String, String> buildQueryParams() {
        Map<String, String> params = getCommonParams();

        // org_code comes from the logged-in user's info in God.sLogin, so that login info must be
        // present before any request.
        params.put("org_code", God.sLogin.getInfo().getOrg_code());
        params.put("title", title);
        params.put("begin_dt", fromDate);
        params.put("end_dt", toDate);
        // opt_result is always sent empty.
        params.put("opt_result", "");
        Logger.log(logTag, params.toString());
        return params;
    }
}
