/*
 * Lists receivables for a chosen month, one page per request. initViews wires a month picker, sets
 * fromDate to the current month and attaches ReceivableAdapter through an LRecyclerViewAdapter
 * wrapper, and initListeners then sends the first queryQK request. Each reply is appended to the
 * inherited item list and the whole list is pushed to the adapter. Picking a month clears the list
 * and queries again, and any failure reply shows the reload view.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.grpt.adapter.ReceivableAdapter;
import com.ixrilia.slaughter.module.grpt.entity.YszkQuery;
import com.ixrilia.slaughter.ui.calendar.SnMonthView;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class YszkActivity extends RecycleListActivity<YszkQuery.InfoBean>implements
        CallbackContracts.TwoArgCallback {
    /**
     * Injected in handleIntentExtras, and every query goes through it.
     */
    Callback2 presenter;

    private SnMonthView monthView;

    private ReceivableAdapter receivableAdapter;

    @Override
    protected void handleIntentExtras() {
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, this))
                .build().inject(this);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_yszk;
    }

    @Override
    protected void loadMore() {
        // Loading more sends the same query again; which page comes back depends on the pageIndex
        // held by the base class.
        onReloadClick();
    }

    @Override
    protected void initViews() {
        setTitleBar("应收账款", 0);
        monthView = findViewById(R.id.month_view);
        monthView.setMonthViewListener(new CallbackContracts.SingleCallback() {
            @Override
            public void onResult(String result) {
                Logger.log(logTag,"date="+ result);
                // fromDate holds the selected month here and is sent as s_month.
                fromDate=result;
                resetList();
                onReloadClick();
            }
        });
        // The current month is the default until the picker reports another one.
        fromDate = DateUtil.getCurrentMonth();

        receivableAdapter = new ReceivableAdapter(this,"");
        adapter = new LRecyclerViewAdapter(receivableAdapter);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so this screen fetches again on a month change or on load more.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void onBarSecondClick() {

    }

    @Override
    protected void initListeners() {
        onReloadClick();
    }


    private Map<String, String> buildQueryParams() {
        Map<String, String> params = getCommonParams();
        params.put("s_month",fromDate);
        // currPage and pageLength come from the inherited paging fields pageIndex and pageSize.
        params.put("currPage", pageIndex + "");
        params.put("pageLength", pageSize);
        Logger.log(logTag,params.toString());
        return params;

    }

    @Override
    protected void onReloadClick() {
        presenter.onResponse(createPresenter().queryQK(God.TOKEN, buildQueryParams()),"queryQK");
    }


    @Override
    public void onFirstPair(String result, String requestTag) {
        if (requestTag.equals("queryQK")){
            List<YszkQuery.InfoBean> items = new Gson().fromJson(result, YszkQuery.class).getInfo();
            appendItems(items);
            // The adapter gets the accumulated this.items, not just the new page, so earlier pages
            // stay visible.
            receivableAdapter.setData(this.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSecondPair(String result, String requestTag) {
        // Any second-pair reply, whatever its tag, brings up the reload view.
        showReloadView();
    }
}
