/*
 * Paged shipment list on top of RecycleListActivity. onReloadClick sends queryFHGZ with the date
 * range, client name and page, and onFirstPair appends the reply to items for
 * DispatchTraceAdapter. The search dialog's confirm handler updates fromDate, toDate and
 * clientName, clears the list and reloads from the start.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.grpt.adapter.DispatchTraceAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryFhgz;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.util2.Logger;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * 发货跟踪: the signed-in salesman's shipments (queryFHGZ) from the first day of the month to
 * today, one page at a time; the search icon changes the dates and the client name.
 */
public class FhgzActivity extends RecycleListActivity<QueryFhgz.InfoBean> implements TwoArgCallback {

    Callback2 presenter;

    private DispatchTraceAdapter traceAdapter;
    /**
     * Sent as "name"; empty until a search sets it.
     */
    private String clientName = "";

    @Override
    protected void handleIntentExtras() {
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this))
                .build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fhgz;
    }

    @Override
    protected void initViews() {
        setTitleBar("发货跟踪", 0);
        commonBar.setRightImg(R.drawable.search);
        traceAdapter = new DispatchTraceAdapter(this, "");
        adapter = new LRecyclerViewAdapter(traceAdapter);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; further pages come from loadMore.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initListeners() {
        onReloadClick();
    }

    @Override
    protected void loadMore() {
        // Reuses onReloadClick, which sends the current pageIndex and pageSize.
        onReloadClick();
    }

    @Override
    protected void onBarSecondClick() {
        ((Condition.Builder) null).create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> items) {
                // Each item's left text is its label and picks the field that takes the right
                // text; labels other than these three are ignored.
                for (SearchItem item : items) {
                    switch (item.getLeft()) {
                        case "开始日期":
                            fromDate = item.getRight();
                            break;
                        case "结束日期":
                            toDate = item.getRight();
                            break;
                        case "客户名称":
                            clientName = item.getRight();
                            break;
                    }
                }
                // The list is cleared before the reload so rows of the old filter are not kept.
                resetList();
                onReloadClick();
            }
        }, this).addItem(Condition.TYPE_TEXT, "开始日期", fromDate)
                .addItem(Condition.TYPE_TEXT, "结束日期", toDate)
                .addItem(Condition.TYPE_EDIT_TEXT, "客户名称", "")
                .show();
    }

    @Override
    protected void onReloadClick() {
        Map<String, String> params = getCommonParams();
        params.put("begin_dt", fromDate);
        params.put("end_dt", toDate);
        // The client name filter goes with the dates and page on every request, including
        // load-more.
        params.put("name", clientName);
        params.put("currPage", pageIndex + "");
        params.put("pageLength", pageSize);
        Logger.log(logTag, params.toString());
        presenter.onResponse(createPresenter().queryFHGZ(God.TOKEN, params), "queryFHGZ");
    }

    @Override
    public void onFirstPair(String result, String requestTag) {
        QueryFhgz reply = new Gson().fromJson(result, QueryFhgz.class);
        // Status is compared as text; a reply without "200" leaves the list unchanged.
        if ("200".equals(reply.getStatus())) {
            appendItems(reply.getInfo());
            traceAdapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSecondPair(String result, String requestTag) {
        // A failed request shows the reload view, whose click sends the same page again.
        showReloadView();
    }
}
