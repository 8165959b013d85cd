/*
 * Lists clients page by page and opens an order screen for the one picked. The first query runs
 * from initListeners, and loadMore repeats it. buildQueryParams reads the base list's pageIndex
 * and pageSize, and each reply tagged "queryClient" is appended to items and passed to the row
 * adapter. Rows report a pick as an event of type selectItemTag carrying the client id, which
 * starts SlOrderActivity. An "orderFinish" event closes this screen, and a failed request shows
 * the reload view.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.grpt.adapter.ClientSelectAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryClient;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.util2.Logger;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SelectkhActivity extends
        RecycleListActivity<QueryClient.InfoBean> implements CallbackContracts.TwoArgCallback {
    /**
     * Injected in handleIntentExtras with this activity as the callback that receives replies.
     */
    @Inject
    Callback2 presenter;
    private ClientSelectAdapter clientAdapter;
    /**
     * Final and set from a literal, so it is a compile-time constant and can serve as a switch
     * case label below.
     */
    private final String selectItemTag = "seitem"; // 选中客户的事件类型

    /**
     * This and the following filter fields go out with every query; each is an empty string unless
     * changed.
     */
    private String clientName = ""; // 客户名称
    private String regionName = ""; // 区域名称
    private String useTag = "";
    private String auditMark = ""; // 审核状态

    @Override
    protected void handleIntentExtras() {
        // Runs before initListeners triggers the first request through the presenter.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this)).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dd_new;
    }

    @Override
    protected void initViews() {
        setTitleBar("选择客户", 0);
        commonBar.setRightImg(R.drawable.search);
        // The row adapter is given the event type it posts when a client is picked.
        clientAdapter = new ClientSelectAdapter(this, selectItemTag);
        // The LRecyclerViewAdapter wrapper is the adapter the list holds and the one notified
        // after each page.
        adapter = new LRecyclerViewAdapter(clientAdapter);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; new data arrives only through load-more and reload.
        recyclerView.setPullRefreshEnabled(false);

    }

    @Override
    protected void initListeners() {
        onReloadClick();
    }

    @Override
    protected void onBarSecondClick() {
        Condition.Builder builder = null;
        builder
                .create(new Condition.OnConfirmListener() {
                    @Override
                    public void onConfirm(List<SearchItem> selectedResults) {
                        for (SearchItem item : selectedResults) {
                            switch (item.getLeft()) {
                                case "客户名称":
                                    clientName = item.getRight();
                                    break;

                            }
                        }
                        resetList();
                        onReloadClick();
                    }
                }, this)
                .addItem(Condition.TYPE_EDIT_TEXT, "客户名称", "")
                .show();

    }

    @Override
    public void onFirstPair(String response, String tag) {
        if (tag.equals("queryClient")) {
            Gson gson = new Gson();
            QueryClient temClients;
            temClients = gson.fromJson(response, QueryClient.class);
            // The page is appended to the items already loaded, and then the whole list goes to
            // the row adapter.
            appendItems(temClients.getInfo());
            clientAdapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onTraceEvent(BaseEvent event) {
        Logger.log(logTag, event.getType());
        switch (event.getType()) {
            case selectItemTag:
                Logger.log(logTag, event.getKey());
                Intent intentxz = new Intent(this, SlOrderActivity.class);
                // The event key carries the chosen client's id.
                intentxz.putExtra("clientId", event.getKey());
                startActivity(intentxz);
                break;
            case "orderFinish":
                finish();
                break;
        }
    }

    @Override
    protected void loadMore() {
        // Sends the same request as a reload; which page comes back depends on pageIndex in the
        // params.
        onReloadClick();
    }

    @Override
    protected void onReloadClick() {
        presenter.onResponse(RetrofitManager.createService(this)
                .queryClient(God.TOKEN, buildQueryParams()), "queryClient");
    }

    @Override
    public void onSecondPair(String extra, String tag) {
        // Any failed request shows the reload view, whatever its tag.
        showReloadView();
    }

    private Map<String, String> buildQueryParams() {
        Map<String, String> params = getCommonParams();
        params.put("client_nm", clientName);
        params.put("region_nm", regionName);
        // Page number and page length are sent as strings.
        params.put("currPage", pageIndex + "");
        params.put("pageLength", pageSize + "");
        params.put("use_tag", useTag);
        params.put("audit_mark", auditMark);
        Logger.log(logTag, params.toString());
        return params;
    }
}
