/*
 * Shows a paged list of records fetched with queryTravelExpensePage and handles the actions fired
 * on its rows. Each request goes out through callback.onResponse with a string tag. Its reply
 * comes back to onFirstPair under that same tag, and any failure goes to onSecondPair. Row actions
 * arrive as bus events in onTraceEvent. currentItem and selectedPosition carry the chosen row from
 * the request to its later reply or dialog callback. Withdrawals go through Audit.ftj and return
 * in getDataFromServer.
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
import com.ixrilia.slaughter.module.grpt.activity.grbx.ClfbxNewActivity;
import com.ixrilia.slaughter.module.grpt.adapter.GrbxAdapter;
import com.ixrilia.slaughter.module.grpt.entity.ClfQueryTag;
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

public class ClfbxFragment extends RecycleiViewFragment<ClfQueryTag.InfoBean> implements CallbackContracts.TwoArgCallback, InterfaceGetElement {

    /**
     * Built with the tag "clfitem", the same string onTraceEvent matches to open a row's invoice
     * lookup.
     */
    GrbxAdapter clfbxAdapter;

    /**
     * Set on a "clfitem" event and read again when the "queryInvoiceNO" reply arrives, so a second
     * tap before that reply replaces the item merged into the detail JSON.
     */
    private ClfQueryTag.InfoBean currentItem;

    /**
     * Sent as cn_mark with every page query. It starts at "0" and only queryByDate changes it.
     */
    private String cnMark = "0";

    /**
     * Null until the component built in initContentView injects it, so no request can be sent
     * before that.
     */
    @Inject
    Callback2 callback;
    /**
     * Built with this fragment as its InterfaceGetElement. getDataFromServer handles flag 2, which
     * is the flag that Audit.ftj is given in the "clfftj" case.
     */
    protected PresenterInterfaceX interfacePresenter;

    @Override
    protected void initContentView(View v) {
        // Injection comes first because every later request and event handler uses callback.
        SlaughterComponentImpl.builder().setAppModule(new CurrencyModule(this, getActivity())).build().inject(this);
        // Paired with the unregister in onDestroy. Without it, no row events reach onTraceEvent.
        EventBus.getDefault().register(this);
        this.interfacePresenter = new PresenterInterfaceX(getActivity(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clfbx;
    }

    @Override
    protected void initData() {
        clfbxAdapter = new GrbxAdapter(getActivity(),"clfitem");
        // Page loads notify this wrapper. Delete and audit changes notify clfbxAdapter directly.
        adapter = new LRecyclerViewAdapter(clfbxAdapter);
        recyclerView.setAdapter(adapter);
        // With pull-to-refresh off, the list reloads only through a "clfrefrush" event,
        // reloadIfNeeded or queryByDate.
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onFirstPair(String jsonStr, String url) {
        // url is the tag string passed with the request, not an address. An unknown tag is
        // ignored.
        switch (url) {
            case "clfQueryPag":
                ClfQueryTag pag = new Gson().fromJson(jsonStr, ClfQueryTag.class);
                // Any status other than "200" leaves the list and screen unchanged, with no
                // message shown.
                if (pag.getStatus().equals("200")) {
                    // appendItems grows items. clfbxAdapter is then handed the whole list again, not
                    // just the new page.
                    appendItems(pag.getInfo());
                    clfbxAdapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "queryInvoiceNO":
                QueryInvoiceNo invoiceNo = new Gson().fromJson(jsonStr, QueryInvoiceNo.class);
                if (invoiceNo.getStatus().equals("200")) {
                    // Joined by hand from three parts: the invoice info as "fp", the tapped row as
                    // "item", and the row's id_key written unquoted as "vouid". For example, an
                    // id_key of 57 yields ..."vouid":57}.
                    String jsonMerge = "{\"fp\":" + new Gson().toJson(invoiceNo.getInfo()) + ",\"item\":" + new Gson().toJson(currentItem) + ",\"vouid\":" +currentItem.getId_key() + "}";
                    Logger.log(logTag, "jsonMerge=" + jsonMerge);
                    Intent intent = new Intent(getActivity(), ClfbxNewActivity.class);
                    // The merged JSON is the only data handed to ClfbxNewActivity, under its
                    // jsonDetailsKey.
                    intent.putExtra(ClfbxNewActivity.jsonDetailsKey, jsonMerge);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onTraceEvent(BaseEvent event) {
        // Event types not listed here are ignored.
        switch (event.getType()) {
            case "clfitem"://车辆费用报销
                String value = event.getKey();
                // The event's level is used as the row index.
                this.selectedPosition  = event.getLevel();
                currentItem = new Gson().fromJson(value, ClfQueryTag.InfoBean.class);
                // The reply returns to onFirstPair as "queryInvoiceNO", where currentItem is read
                // again.
                callback.onResponse(RetrofitManager.createService(getActivity()).queryReimbursementInvoiceNo(God.TOKEN, getIdKeyParams(currentItem.getId_key())), "queryInvoiceNO");
                break;
            case "clfrefrush":
                // The list is reset first, so the reload starts from a cleared list instead of
                // appending onto the old rows.
                resetList();
                onReloadClick();
                break;
            case "clfdelte":
                removeItem();
                clfbxAdapter.notifyDataSetChanged();
                break;
            case "clftj":
                // The event source is turned into a string by appending "". "feebx" names the kind
                // of record for the dialog.
                AuditTJDialog.Builder jj = new AuditTJDialog.Builder(getContext(), "feebx", event.getKey(), event.getSource() + "");
                // The submit listener reads selectedPosition only when onSubmit runs. Any event
                // that changes it while the dialog is open changes which row is marked.
                this.selectedPosition  = event.getLevel();
                jj.setSubmitListener(new AuditTJDialog.SubmitListener() {
                    @Override
                    public void onSubmit(boolean flag) {
                        if (flag) {
//                            事项单据状态置为9
                            items.get(selectedPosition).setAudit_mark("9");
                            clfbxAdapter.notifyDataSetChanged();
                        }
                    }
                }).create().show();
                break;
            case "clfftj":
                // Flag 2 and the row index from event.getLevel() are passed along, and
                // getDataFromServer checks that flag.
                Audit.ftj("feebx", event.getKey(), God.sLogin.getInfo().getUsrid(), interfacePresenter, 2, event.getLevel());
                break;
        }
    }

    @Override
    public void onSecondPair(String msg, String methodName) {
        // Any failed request, whatever its tag, replaces the list with the reload view.
        showReloadView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts from getRequestParams and adds only id_key.
     */
    private Map<String, String> getIdKeyParams(String id_key) {

        Map<String, String> params = getRequestParams();

        params.put("id_key", id_key);
        Logger.log(logTag, params.toString());
        return params;

    }

    /**
     * 刷新
     */
    @Override
    protected void onReloadClick() {
        // Fetches the page at the current pageIndex. The reply is appended to the list in the
        // "clfQueryPag" case of onFirstPair.
        callback.onResponse(RetrofitManager.createService(getActivity()).queryTravelExpensePage(God.TOKEN, getQueryParams()), "clfQueryPag");
    }

    /**
     * Does nothing while pageState is 2. Otherwise it resets the list and fetches from the start.
     */
    public void reloadIfNeeded() {
        if (pageState != 2) {
            resetList();
            onReloadClick();
        }
    }

    /**
     * Empties items directly instead of calling resetList as the refresh paths do. A null items
     * list is skipped.
     */
    public void queryByDate(String begin_dt, String end_dt, String cn_mark) {
        if (items != null) {
            items.clear();
        }
        // fromDate and toDate carry begin_dt and end_dt into getQueryParams.
        fromDate = begin_dt;
        toDate = end_dt;
        cnMark = cn_mark;
        onReloadClick();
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
        // The numbers are sent as strings; for example, page 1 of size 20 becomes "1" and "20".
        params.put("currPage", pageIndex + "");
        params.put("pageLength", pageSize + "");
        params.put("cn_mark", cnMark);
        Logger.log(logTag, params.toString());
        return params;

    }

    @Override
    public void getDataFromServer(final Object data, final int flag, final int currentIndex) {
        // Only flag 2 is handled; results with any other flag are dropped.
        switch (flag) {
            case 2:
                final MyEntity entity = (MyEntity) data;

                if (entity.flag.equals("true") && entity.status.equals("200")) {
                    Toast.makeText(getContext(), "反提交成功", Toast.LENGTH_SHORT).show();
                    // The row at currentIndex goes back to audit mark "0" in the local list only.
                    items.get(currentIndex).setAudit_mark("0");
                    clfbxAdapter.notifyDataSetChanged();
                } else {
                    // The message, empty or not, is shown with the under-review hint.
                    Toast.makeText(getContext(), (TextUtils.isEmpty(entity.getMessage()) ? "" : entity.getMessage()) + ",此单据或许正在审核当中", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
