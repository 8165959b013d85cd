/*
 * Lists one client's detail rows for a date range received through extras. onReceiveExtras reads
 * the range, client id and client name, and handleIntentExtras injects requestManager. initViews
 * sets the title and adapters, and initListeners sends the first querySaleClientMx request.
 * Replies flagged "querySaleClientMX" are parsed and appended in onFirstPair; loadMore reissues
 * the request, and failures show the reload view.
 */
package com.ixrilia.slaughter.module.grpt.activity.xsqk;

import android.os.Bundle;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.grpt.adapter.SaleClientDetailAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QuerySaleClientMx;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.Map;

public class KhXsqkDetailsActivity extends RecycleListActivity<QuerySaleClientMx.InfoBean> implements CallbackContracts.TwoArgCallback {

    /**
     * The empty-string defaults mean a missing extra is sent to the server as "" rather than null.
     */
    private String startDate = "", endDate = "", clientId = "", clientNm = "";
    private SaleClientDetailAdapter detailAdapter;
    Callback2 requestManager;

    @Override
    protected void onReceiveExtras(Bundle bundle) {
        startDate = bundle.getString("startDate", "");
        endDate = bundle.getString("endDate", "");
        clientId = bundle.getString("clientId", "");
        clientNm = bundle.getString("clientNm", "");
    }

    @Override
    protected void handleIntentExtras() {
        // onReloadClick dereferences requestManager, so this injection must run before
        // initListeners sends the first request.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this)).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kh_xsqk_details;
    }

    @Override
    protected void initViews() {
        // clientNm is the name XsqkSpFragment passes from its event source, so it becomes the
        // screen title.
        setTitleBar(clientNm, 0);

        detailAdapter = new SaleClientDetailAdapter(this, "");
        adapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(detailAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initListeners() {
        onReloadClick();
    }

    @Override
    protected void onReloadClick() {
        // The flag string must match the case label in onFirstPair exactly, including letter case,
        // or the reply is ignored.
        requestManager.onResponse(createPresenter().querySaleClientMx(God.TOKEN, buildParams()), "querySaleClientMX");
    }

    private Map buildParams() {
        Map<String, String> params = getCommonParams();
        params.put("begin_dt", startDate);
        params.put("end_dt", endDate);
        params.put("currPage", pageIndex + "");
        // pageSize is put without conversion, so in this base class it is already a String.
        params.put("pageLength", pageSize);
        params.put("client_id", clientId);
        Logger.log(logTag, params.toString());
        return params;
    }

    @Override
    public void onFirstPair(String result, String flag) {
        switch (flag) {
            case "querySaleClientMX":
                QuerySaleClientMx clientMx = new Gson().fromJson(result, QuerySaleClientMx.class);
                // Only status "200" replies are appended. Other replies leave the list unchanged
                // and show nothing.
                if (clientMx.getStatus().equals("200")) {
                    appendItems(clientMx.getInfo());
                    detailAdapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onSecondPair(String data, String flag) {
        showReloadView();
    }

    @Override
    protected void loadMore() {
        // loadMore simply reissues the query, so the page returned depends on pageIndex at the
        // time of the call.
        onReloadClick();
    }
}
