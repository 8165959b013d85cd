/*
 * Detail screen for one order: handleIntentExtras parses the order row from its JSON extra,
 * initViews writes its head fields, and onReloadClick asks queryOrderDetail for its goods lines by
 * id_key. The reply is appended to items and shown through OrderDetailsAdapter.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.grpt.adapter.OrderDetailsAdapter;
import com.ixrilia.slaughter.module.grpt.entity.DdglDetails;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrders;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.Map;

/**
 * One order: its head (number, client, amount, state) from the row DdglActivity passes as JSON
 * under EXTRA_ORDER, and its goods lines from queryOrderDetail.
 */
public class DdglDetailsActivity extends RecycleListActivity<DdglDetails.InfoBean> implements TwoArgCallback {

    public static final String EXTRA_ORDER = "order";

    Callback2 presenter;

    private OrderDetailsAdapter detailsAdapter;
    private QueryOrders.InfoBean order;

    @Override
    protected void handleIntentExtras() {
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this))
                .build().inject(this);
        // initViews and onReloadClick both read order, so they depend on it being parsed here.
        order = new Gson().fromJson(getIntent().getStringExtra(EXTRA_ORDER), QueryOrders.InfoBean.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ddgl_details;
    }

    @Override
    protected void initViews() {
        setTitleBar("订单详情", 0);
        ((TextView) findViewById(R.id.tv_order_no)).setText(order.getS_orderform_no());
        ((TextView) findViewById(R.id.tv_client)).setText(order.getS_client_nm());
        ((TextView) findViewById(R.id.tv_money)).setText(order.getS_money());
        ((TextView) findViewById(R.id.tv_state)).setText(order.getS_state_nm() + " " + order.getS_audit_mark_nm());
        detailsAdapter = new OrderDetailsAdapter(this, "");
        adapter = new LRecyclerViewAdapter(detailsAdapter);
        recyclerView.setAdapter(adapter);
        // Both pull-refresh and load-more are off, so the lines come from a single request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void initListeners() {
        onReloadClick();
    }

    @Override
    protected void onReloadClick() {
        Map<String, String> params = getCommonParams();
        // The id is turned into text with + "", as the request map holds only strings.
        params.put("id_key", order.getId_key() + "");
        presenter.onResponse(createPresenter().queryOrderDetail(God.TOKEN, params), "queryOrderDetail");
    }

    @Override
    public void onFirstPair(String result, String requestTag) {
        // Only queryOrderDetail is sent here, so the tag is not checked.
        DdglDetails reply = new Gson().fromJson(result, DdglDetails.class);
        if ("200".equals(reply.getStatus())) {
            appendItems(reply.getInfo());
            detailsAdapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSecondPair(String result, String requestTag) {
        // A failed request shows the reload view, whose click sends the detail request again.
        showReloadView();
    }
}
