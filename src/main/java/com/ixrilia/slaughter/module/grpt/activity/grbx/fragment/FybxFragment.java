/*
 * Shows a paged list from queryReimbursementPage and opens a row through two requests in a chain.
 * A "fybxitem" event asks for the row's detail. A "200" detail with info then asks for the invoice
 * number, and that reply merges detail, invoice and row into one JSON string for FybxNewActivity.
 * currentItem and detail are shared across these replies, so each step reads what the step before
 * it stored. Submit, withdraw, delete and refresh follow the same event-driven pattern, with
 * withdrawals returning in getDataFromServer under flag 1.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.FybxNewActivity;
import com.ixrilia.slaughter.module.grpt.adapter.FybxQueryAdapter;
import com.ixrilia.slaughter.module.grpt.entity.FybxDetailPag;
import com.ixrilia.slaughter.module.grpt.entity.FybxQueryPag;
import com.ixrilia.slaughter.module.grpt.entity.QueryInvoiceNo;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.shz.Audit;
import com.ixrilia.slaughter.widget.shz.AuditTJDialog;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.MyEntity;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class FybxFragment extends RecycleiViewFragment<FybxQueryPag.InfoBean> implements CallbackContracts.TwoArgCallback, InterfaceGetElement {

    /**
     * Built with the tag "fybxitem", the string that onTraceEvent matches to start the detail
     * request.
     */
    FybxQueryAdapter fybxAdapter;
    /**
     * Stored on a "fybxitem" event and read in both later replies, for the invoice request's
     * id_key and for the merged JSON.
     */
    private FybxQueryPag.InfoBean currentItem;

    /**
     * Filled by the "fybxDetialPag" reply and read by the "queryInvoiceNO" reply. A fresh detail
     * reply overwrites it before the invoice step uses it.
     */
    private FybxDetailPag detail;

    /**
     * Sent as cn_mark with every page query. It starts at "0" and only queryByDate changes it.
     */
    private String cnMark = "0";

    @Inject
    Callback2 callback;
    /**
     * Built with this fragment as its InterfaceGetElement. getDataFromServer handles flag 1, which
     * is the flag that Audit.ftj receives in the "fybxftj" case.
     */
    protected PresenterInterfaceX interfacePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fybx;
    }

    @Override
    protected void initContentView(View v) {
        // callback is injected here, before initData sends the first query through it.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, getActivity())).build().inject(this);
        // Paired with the unregister in onDestroy; without it no row events reach onTraceEvent.
        EventBus.getDefault().register(this);
        this.interfacePresenter = new PresenterInterfaceX(getActivity(), this);
    }

    @Override
    protected void initData() {
        // The query starts before fybxAdapter exists. onFirstPair uses fybxAdapter, so the reply
        // must arrive after this method returns.
        onReloadClick();
        fybxAdapter = new FybxQueryAdapter(getActivity(),"fybxitem");
        adapter = new LRecyclerViewAdapter(fybxAdapter);
        recyclerView.setAdapter(adapter);
        // With pull-to-refresh off, reloading happens only through "fybxrefrush", reloadIfNeeded
        // or queryByDate.
        recyclerView.setPullRefreshEnabled(false);

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onTraceEvent(BaseEvent event) {
        // Event types not listed are ignored.
        switch (event.getType()) {
            case "fybxitem":
                String itemId = event.getKey();
                this.currentItem = new Gson().fromJson(itemId, FybxQueryPag.InfoBean.class);
                this.selectedPosition = event.getLevel();
                // The detail request goes through createPresenter(), and its reply is handled in
                // onFirstPair as "fybxDetialPag".
                callback.onResponse(createPresenter().getReimbursementDetail(God.TOKEN, getInvoiceParams(currentItem.getId_key())), "fybxDetialPag");
                /*** 功能:费用报销 按钮
                 *参数:  id_key//明细索引号ID
                 */

                break;
            case "fybxrefrush"://刷新  frame
                // The list is reset before the fetch so the first page is not appended onto the
                // old rows.
                resetList();
                onReloadClick();
                break;
            case "fybxdelte": //删除
                removeItem();
                fybxAdapter.notifyDataSetChanged();
                break;
            case "fybxtj":
                // Set before the dialog is shown. The listener reads it only when onSubmit runs,
                // so a later event can change which row is marked.
                this.selectedPosition = event.getLevel();
                // "feespecial" names the kind of record for the dialog, and the event source is
                // passed as it is.
                new AuditTJDialog.Builder(getContext(), "feespecial", event.getKey(), event.getSource()).setSubmitListener(new AuditTJDialog.SubmitListener() {
                    @Override
                    public void onSubmit(boolean flag) {
                        if (flag) {
//                            事项单据状态置为9
                            items.get(selectedPosition).setAudit_mark("9");
                            fybxAdapter.notifyDataSetChanged();
                        }
                    }
                }).create().show();
                break;
            case "fybxftj":
                // Flag 1 and the row index from event.getLevel() go along, and getDataFromServer
                // switches on that flag.
                Audit.ftj("feespecial", event.getKey(), God.sLogin.getInfo().getUsrid(), interfacePresenter, 1, event.getLevel());
                break;
        }
    }

    @Override
    public void onFirstPair(String jsonStr, String inID) {
        // inID is the tag passed with each request. Replies under any other tag are ignored.
        switch (inID) {
            case "fybxQueryPag":
                FybxQueryPag pag = new Gson().fromJson(jsonStr, FybxQueryPag.class);
                if (pag.getStatus().equals("200")) {
                    appendItems(pag.getInfo());
                    fybxAdapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "fybxDetialPag":
                detail = new Gson().fromJson(jsonStr, FybxDetailPag.class);
                if (detail.getStatus().equals("200")) {
                    // If the detail carries no info, the server's message is shown and the chain
                    // stops; no invoice request is sent. A non-"200" status stops it without any
                    // message.
                    if (detail.getInfo() != null) {
                        // Uses the same id_key as the detail request; getDetailParams builds the
                        // same map that getInvoiceParams builds.
                        callback.onResponse(RetrofitManager.createService(getActivity()).queryReimbursementInvoiceNo(God.TOKEN, getDetailParams(currentItem.getId_key())), "queryInvoiceNO");
                    } else {
                        Logger.toast(getActivity(), detail.getMessage());
                    }
                }
                break;
            case "queryInvoiceNO":
                QueryInvoiceNo invoiceNo = new Gson().fromJson(jsonStr, QueryInvoiceNo.class);
                if (invoiceNo.getStatus().equals("200")) {
                    // Joins three parts: the detail info as "fy", the invoice info as "fp", and
                    // the tapped row as "item". All three come from the fields and reply of this
                    // chain.
                    String jsonMerge = "{\"fy\":" + new Gson().toJson(detail.getInfo()) + ",\"fp\":" + new Gson().toJson(invoiceNo.getInfo()) + ",\"item\":" + new Gson().toJson(currentItem) + "}";
                    Logger.log(logTag, "jsonMerge=" + jsonMerge);
                    Intent intent = new Intent(getActivity(), FybxNewActivity.class);
                    // The merged string is the only data handed to FybxNewActivity, under its
                    // jsonDetailsKey.
                    intent.putExtra(FybxNewActivity.jsonDetailsKey, jsonMerge);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onSecondPair(String msg, String inID) {
        // Any failed request, whatever its tag, replaces the list with the reload view.
        showReloadView();
    }

    /**
     * Starts from getRequestParams and adds id_key. Used for the detail request.
     */
    private Map<String, String> getInvoiceParams(String id_key) {

        Map<String, String> params = getRequestParams();

        params.put("id_key", id_key);

        Logger.log(logTag, params.toString());

        return params;

    }

    /**
     * Same content as getInvoiceParams, used for the invoice request.
     */
    private Map<String, String> getDetailParams(String id_key) {

        Map<String, String> params = getRequestParams();

        params.put("id_key", id_key);

        Logger.log(logTag, params.toString());

        return params;

    }

    private Map<String, String> getQueryParams() {

        Map<String, String> params = getRequestParams();

        /**
         * begin_dt//开始日期
         end_dt//结束日期
         cn_mark//单据备注
         currPage //起始页码
         pageLength//每页大小
         */

        params.put("begin_dt", fromDate);
        params.put("end_dt", toDate);
        // Sent as strings; for example, page 2 of size 20 becomes "2" and "20".
        params.put("currPage", pageIndex + "");
        params.put("pageLength", pageSize + "");
        params.put("cn_mark", cnMark);

        Logger.log(logTag, params.toString());

        return params;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Skips the reload while pageState is 2. Otherwise it resets the list and fetches from the
     * start.
     */
    public void reloadIfNeeded() {
        if (pageState != 2) {
            resetList();
            onReloadClick();
        }
    }


    @Override
    protected void onReloadClick() {
        // The reply is appended to the list in the "fybxQueryPag" case of onFirstPair.
        callback.onResponse(createPresenter().queryReimbursementPage(God.TOKEN, getQueryParams()), "fybxQueryPag");
    }

    public void queryByDate(String begin_dt, String end_dt, String cn_mark) {
        // fromDate and toDate hold begin_dt and end_dt for getQueryParams. All three fields must
        // be set before onReloadClick reads them.
        fromDate = begin_dt;
        toDate = end_dt;
        // Uses resetList instead of clearing items by hand, so the whole list state is reset
        // before the fetch.
        resetList();
        cnMark = cn_mark;
        onReloadClick();
    }

    @Override
    public void getDataFromServer(final Object data, final int flag, final int currentIndex) {
        // Only flag 1 is handled; any other flag is dropped.
        switch (flag) {
            case 1:
                final MyEntity entity = (MyEntity) data;

                if (entity.flag.equals("true") && entity.status.equals("200")) {
                    Toast.makeText(getContext(), "反提交成功", Toast.LENGTH_SHORT).show();
                    // The row at currentIndex returns to audit mark "0" in the local list only.
                    items.get(currentIndex).setAudit_mark("0");
                    fybxAdapter.notifyDataSetChanged();
                } else {
                    // The server message, or an empty string, is shown with the under-review hint
                    // appended.
                    Toast.makeText(getContext(), (TextUtils.isEmpty(entity.getMessage()) ? "" : entity.getMessage()) + ",此单据或许正在审核当中", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
