/*
 * Shows a paged list of notices, news or meeting items, picked by the integer model type read from
 * the launching bundle. initViews sets the start date and wires the adapter, then fires the first
 * request. loadByModelType sends it through the injected presenter, and the reply comes back in
 * onFirstPair, which appends to the shared items list. The search dialog's confirm handler stores
 * new filters and reloads. A "modeltype" event opens GgInfoModelActivity for the tapped row.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.grpt.adapter.GgAdapter;
import com.ixrilia.slaughter.module.grpt.entity.GG;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Receives the presenter's reply through the TwoArgCallback pair: onFirstPair gets response bodies
 * and onSecondPair gets failures.
 */
public class GgModelActivity extends RecycleListActivity<GG.InfoBean> implements TwoArgCallback {

    /**
     * Set only by the injection in handleIntentExtras, so every request path needs that step to
     * have run first.
     */
    @Inject
    Callback2 presenter;

    private GgAdapter ggAdapter;

    public static String EXTRA_MODEL_TYPE = "modeltype";
    public static String EXTRA_ID_KEY = "idkey";

    /**
     * Stays 0 if the bundle lacks the extra, because Bundle.getInt returns 0 for a missing key.
     * loadByModelType has no case 0, so it would then set no title and send no request.
     */
    private int modelType = 0;
    private String searchTitle = "";

    @Override
    protected void handleIntentExtras() {
        // The CurrencyModule gets this activity twice, as context and as the callback that
        // receives the presenter's replies.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this,this))
                .build().inject(this);
    }

    @Override
    protected void onReceiveExtras(Bundle bundle) {
        super.onReceiveExtras(bundle);
        modelType = bundle.getInt(EXTRA_MODEL_TYPE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jtxw;
    }

    @Override
    protected void onBarSecondClick() {
        ((Condition.Builder)null).create(new Condition.OnConfirmListener() {
            // Any label that matches no case is ignored, so each filter keeps its earlier value.
            @Override
            public void onConfirm(List<SearchItem> items) {
                for (SearchItem item : items){
                    // Labels are matched by exact text and must equal the ones passed to addItem
                    // below. The start and end dates are kept in fromDate and toDate, which
                    // buildQueryParams sends as begin_dt and end_dt.
                    switch (item.getLeft()){
                        case "开始日期":
                            fromDate = item.getRight();
                            break;
                        case "结束日期":
                            toDate = item.getRight();
                            break;
                        case "标题内容":
                            searchTitle = item.getRight();
                            break;
                    }
                }
                // List state is reset before the new filtered request, since onFirstPair appends
                // to items instead of replacing them.
                resetList();
                loadByModelType();
            }
        },this).addItem(Condition.TYPE_TEXT,"开始日期",fromDate)
                .addItem(Condition.TYPE_TEXT,"结束日期",toDate)
                .addItem(Condition.TYPE_EDIT_TEXT,"标题内容","")
                .show();
    }

    @Override
    protected void initViews() {

        // Only the start date gets a default, so the first request already filters from the start
        // of the current year.
        fromDate = DateUtil.getFirstDayOfYear();
        commonBar.setRightImg(R.drawable.search);

        ggAdapter = new GgAdapter(this);
        adapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(ggAdapter);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so new rows arrive only through loadMore and the search dialog.
        recyclerView.setPullRefreshEnabled(false);
        onReloadClick();
    }

    /**
     * Sets the title and calls the matching service method on each call, with the tag "GG", "Xw"
     * or "Hy". Every query uses the same parameter map from buildQueryParams. onFirstPair ignores
     * the tag, because all three replies parse as GG.
     */
    private void loadByModelType() {
        switch (modelType){
            case 1:
                //公告
                setTitleBar("公司公告", 0);
                presenter.onResponse(RetrofitManager.createService(this).queryGG(God.TOKEN,buildQueryParams()),"GG");
                break;
            case 2:
                //新闻
                setTitleBar("集团新闻", 0);
                presenter.onResponse(RetrofitManager.createService(this).queryXw(God.TOKEN,buildQueryParams()),"Xw");
                break;
            case 3:
                //会议
                setTitleBar("会议通知", 0);
                presenter.onResponse(RetrofitManager.createService(this).queryHy(God.TOKEN,buildQueryParams()),"Hy");
                break;
        }
    }

    @Override
    protected void onTraceEvent(BaseEvent event) {
        // The activity's extra key doubles as the event type, so only events typed "modeltype"
        // open the detail screen.
        if(event.getType().equals(EXTRA_MODEL_TYPE)){
            Intent intent = new Intent(this,GgInfoModelActivity.class);
            // Passes the same type through so the detail screen queries the same kind of item. For
            // any other type, only the id extra is sent.
            switch (modelType){
                case 1:
                    //公告
                    intent.putExtra(EXTRA_MODEL_TYPE,1);
                    break;
                case 2:
                    //新闻
                    intent.putExtra(EXTRA_MODEL_TYPE,2);
                    break;
                case 3:
                    //会议
                    intent.putExtra(EXTRA_MODEL_TYPE,3);
                    break;
            }
            intent.putExtra(EXTRA_ID_KEY,event.getKey());
            startActivity(intent);
        }
    }

    @Override
    protected void loadMore() {
        // Paging runs the same request again, using whatever pageIndex holds when it is called.
        onReloadClick();
    }

    @Override
    protected void initListeners() {

    }

    private Map<String,String> buildQueryParams(){
        Map<String, String> getInfoMap = getCommonParams();
        // The viewer's duty level and unit id come from the logged-in user's info, so God.sLogin
        // must be filled before any query.
        getInfoMap.put("view_level", God.sLogin.getInfo().getC_duty()+"");
        getInfoMap.put("unit_id", God.sLogin.getInfo().getC_unitname_id_hs()+"");
        getInfoMap.put("begin_dt",fromDate);
        getInfoMap.put("end_dt", toDate);
        getInfoMap.put("page", pageIndex+"");
        getInfoMap.put("pagecount", pageSize+"");
        getInfoMap.put("title",searchTitle);
        Logger.log(logTag, getInfoMap.toString());
        return getInfoMap;
    }

    @Override
    public void onFirstPair(String response, String type) {
        // Rows are added only when status is "200" and flag is "true", both compared as strings.
        // Otherwise the reply is dropped without notice.
        GG resultList = new Gson().fromJson(response, GG.class);
        if(resultList.getStatus().equals("200")&&resultList.getFlag().equals("true")){
            appendItems(resultList.getInfo());
            // The adapter gets the whole accumulated list, and the LRecyclerViewAdapter wrapper is
            // then told to redraw.
            ggAdapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSecondPair(String response, String type) {

        // TODO: 列表加载失败处理
        recyclerView.setNoMore(false);
    }

    @Override
    protected void onReloadClick() {
        loadByModelType();
    }
}
