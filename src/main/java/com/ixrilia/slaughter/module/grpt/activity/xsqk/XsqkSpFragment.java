/*
 * Lists sale query rows for a date range as one of two tabs, chosen by the "type" argument. Type
 * "1" sends querySale; type "2" sends querySaleClient and relabels the first column. Each reply is
 * appended to items, and a "合计" row is kept at index 0 holding what QuerySale.getSum returns.
 * loadMore zeroes that row before requesting the next page, and setDateRange resets the list and
 * reloads. On type "2", an event of type "2" opens KhXsqkDetailsActivity with the current range
 * and the event's client id and name.
 */
package com.ixrilia.slaughter.module.grpt.activity.xsqk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.grpt.adapter.SaleQueryAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QuerySale;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.DateUtil;
import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XsqkSpFragment extends RecycleiViewFragment<QuerySale.InfoBean> implements CallbackContracts.TwoArgCallback {

    /**
     * Defaults to "1", so a fragment built without arguments behaves as the first type.
     */
    private String saleType = "1";
    private SaleQueryAdapter saleAdapter;

    private TextView leftLabel;

    /**
     * onReloadClick dereferences this, so the inject call in initContentView must have run before
     * any request.
     */
    Callback2 requestManager;

    public static XsqkSpFragment newInstance(String type) {
        XsqkSpFragment sp = new XsqkSpFragment();
        Bundle bundle = new Bundle();
        // Read back with getString in initContentView. This works because the stored value is a
        // String.
        bundle.putSerializable("type", type);
        sp.setArguments(bundle);
        return sp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initContentView(View view) {
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, getActivity())).build().inject(this);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            // A missing "type" key falls back to "1".
            saleType = getArguments().getString("type", "1");
        }
        leftLabel = (TextView) view.findViewById(R.id.tv_left1);
        // Only type "2" changes the first-column label. Type "1" keeps the layout's text.
        if (saleType.equals("2")) {
            leftLabel.setText("客户名称");
        }
    }

    @Override
    protected void onTraceEvent(BaseEvent event) {
        switch (event.getType()) {
            // The event type doubles as the selector, so only the type "2" page reacts and the
            // type "1" page ignores the same event.
            case "2":
                if (saleType.equals(event.getType())) {
                    Intent intent = new Intent(getActivity(), KhXsqkDetailsActivity.class);
                    // fromDate and toDate hold the start and end dates here, passed on as the
                    // detail range.
                    intent.putExtra("startDate", fromDate);
                    intent.putExtra("endDate", toDate);
                    // The key and source carry the client id and name, which the detail screen
                    // uses for its query and its title.
                    intent.putExtra("clientId", event.getKey());
                    intent.putExtra("clientNm", event.getSource());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xsqk_sp;
    }

    @Override
    protected void initData() {
        // fromDate defaults to the first day of the year, the same default XsqkActivity gives
        // rangeStart.
        fromDate = DateUtil.getFirstDayOfYear();
        saleAdapter = new SaleQueryAdapter(getActivity(), saleType);
        adapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(saleAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initListeners() {
        // The first request is sent while listeners are set up, without waiting for the tab to be
        // shown.
        onReloadClick();
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = getRequestParams();
        params.put("begin_dt", fromDate);
        params.put("end_dt", toDate);
        params.put("currPage", pageIndex + "");
        params.put("pageLength", pageSize + "");
        return params;
    }

    @Override
    public void onFirstPair(String result, String flag) {
        switch (flag) {
            case "querySale":
            case "querySaleClient":
                // Both flags parse to QuerySale, so the two types share this path.
                QuerySale sale = new Gson().fromJson(result, QuerySale.class);
                appendItems(sale.getInfo());
                //判断是否有合计
                if (null != items && items.size() > 0) {
                    // The total is computed from the whole accumulated list, not only from the
                    // page that just arrived.
                    QuerySale.InfoBean infoBean = QuerySale.getSum(items);
                    if (saleType.equals("1")) {
                        // Once a row named "合计" sits at index 0, later pages overwrite only its
                        // money and weight instead of inserting another row.
                        if (items.get(0).getBrand_sort_nm().equals("合计")) {
                            items.get(0).setS_money(infoBean.getS_money());
                            items.get(0).setS_amount_kg(infoBean.getS_amount_kg());
                        } else {
                            items.add(0, infoBean);
                        }
                    }
                    if (saleType.equals("2")) {
                        if (items.get(0).getS_client_nm().equals("合计")) {
                            items.get(0).setS_money(infoBean.getS_money());
                            items.get(0).setS_amount_kg(infoBean.getS_amount_kg());
                        } else {
                            items.add(0, infoBean);
                        }
                    }
                }
                // The adapter receives the full list, with the total row first, after every page.
                saleAdapter.setData(items);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onSecondPair(String data, String flag) {
        // Every failure shows the reload view whatever the flag.
        showReloadView();
    }

    @Override
    protected void onReloadClick() {
        // Only types "1" and "2" send a request. Any other type sends nothing.
        if (saleType.equals("1")) {
            requestManager.onResponse(createPresenter().querySale(God.TOKEN, buildParams()), "querySale");
        }
        if (saleType.equals("2")) {
            requestManager.onResponse(createPresenter().querySaleClient(God.TOKEN, buildParams()), "querySaleClient");
        }
    }

    @Override
    protected void loadMore() {
        // Before the next page is requested, a leading "合计" row has its money and weight set to
        // "0". Type "1" checks the brand sort name, type "2" the client name.
        if ("合计".equals(saleType.equals("2") ? items.get(0).getS_client_nm() : items.get(0).getBrand_sort_nm())) {
            items.get(0).setS_money("0");
            items.get(0).setS_amount_kg("0");
        }
        onReloadClick();
    }

    public void setDateRange(String start, String end) {
        this.fromDate = start;
        this.toDate = end;
        // The list is reset before reloading because onFirstPair appends to items rather than
        // replacing them.
        resetList();
        onReloadClick();
    }

    public void refreshIfNeeded() {
        if (pageState != 2) {
            onReloadClick();
        }
    }
}
