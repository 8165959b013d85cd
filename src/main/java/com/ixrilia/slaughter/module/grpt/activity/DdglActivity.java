/*
 * Paged list of the user's orders on top of RecycleListActivity. onReloadClick sends queryOrders
 * with the date range and page, and onFirstPair appends the reply to items and refreshes
 * OrderListAdapter. Row taps, row deletes and a finished new order reach onTraceEvent as BaseEvent
 * types; a delete records its row, sends deleteOrders, and drops the row when the reply's status
 * is "200".
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.grpt.adapter.OrderListAdapter;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrders;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.Logger;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 订单管理: my feed orders (queryOrders). A row opens DdglDetailsActivity, its delete icon deletes
 * the order (deleteOrders), and the bar's add icon starts a new order with SelectkhActivity; the
 * list reloads when that order is saved ("orderFinish").
 */
public class DdglActivity extends RecycleListActivity<QueryOrders.InfoBean> implements TwoArgCallback {

    /**
     * Type of the event OrderListAdapter posts when a row is tapped.
     */
    static final String DETAIL_TAG = "ddglDetails";

    Callback2 presenter;

    private OrderListAdapter orderAdapter;

    @Override
    protected void handleIntentExtras() {
        // The component injects presenter; it must run before onReloadClick, which is called from
        // initListeners.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this))
                .build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ddgl;
    }

    @Override
    protected void initViews() {
        setTitleBar("订单管理", 0);
        commonBar.setRightImg(R.drawable.add_white);
        orderAdapter = new OrderListAdapter(this, DETAIL_TAG);
        adapter = new LRecyclerViewAdapter(orderAdapter);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; new pages come only through loadMore.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initListeners() {
        onReloadClick();
    }

    @Override
    protected void loadMore() {
        // Reuses onReloadClick, which sends the current pageIndex with pageSize.
        onReloadClick();
    }

    @Override
    protected void onBarSecondClick() {
        navigateTo(SelectkhActivity.class);
    }

    @Override
    protected void onReloadClick() {
        Map<String, String> params = getCommonParams();
        params.put("begin_dt", fromDate);
        params.put("end_dt", toDate);
        params.put("currPage", pageIndex + "");
        params.put("pageLength", pageSize);
        Logger.log(logTag, params.toString());
        presenter.onResponse(createPresenter().queryOrders(God.TOKEN, params), "queryOrders");
    }

    @Override
    protected void onTraceEvent(BaseEvent event) {
        switch (event.getType()) {
            // The event key carries the order row serialised for DdglDetailsActivity's
            // EXTRA_ORDER.
            case DETAIL_TAG:
                Intent intent = new Intent(this, DdglDetailsActivity.class);
                intent.putExtra(DdglDetailsActivity.EXTRA_ORDER, event.getKey());
                startActivity(intent);
                break;
            case "ddDelete":
                // The row's position travels in the event's level; it is stored before the
                // request, as the deleteOrders reply calls removeItem with no position of its own.
                selectedPosition = event.getLevel();
                Map<String, String> params = getCommonParams();
                params.put("id_key", event.getKey());
                presenter.onResponse(createPresenter().deleteOrders(God.TOKEN, params), "deleteOrders");
                break;
            case "orderFinish":
                // The list is cleared before the reload so the new order does not appear beside
                // stale rows.
                resetList();
                onReloadClick();
                break;
        }
    }

    @Override
    public void onFirstPair(String result, String requestTag) {
        // The request tag passed with each call picks the reply's entity type.
        if (requestTag.equals("queryOrders")) {
            QueryOrders reply = new Gson().fromJson(result, QueryOrders.class);
            // Status is compared as text; a reply without "200" leaves the list unchanged.
            if ("200".equals(reply.getStatus())) {
                appendItems(reply.getInfo());
                orderAdapter.setData(items);
                adapter.notifyDataSetChanged();
            }
        } else if (requestTag.equals("deleteOrders")) {
            CommonEntity reply = new Gson().fromJson(result, CommonEntity.class);
            // The server message is shown whether or not the delete succeeded.
            Logger.toast(this, reply.getMessage());
            if ("200".equals(reply.getStatus())) {
                removeItem();
            }
        }
    }

    @Override
    public void onSecondPair(String result, String requestTag) {
        // Any failure, of a query or a delete, shows the reload view.
        showReloadView();
    }
}
