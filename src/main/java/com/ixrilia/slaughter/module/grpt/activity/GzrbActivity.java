/*
 * Lists daily work reports in pages, filtered by a start and end date, and handles row actions
 * sent as events from the list adapter. Each network call goes through the injected presenter with
 * a string tag. onFirstPair switches on that tag to parse the body and update the shared items
 * list. The title bar's search button sets the date filters, and its add button opens
 * GzrbDetailsActivity. onTraceEvent handles the row events: delete, open details, refresh and
 * fetch an evaluation.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.grpt.adapter.GzrbRecyclerAdapter;
import com.ixrilia.slaughter.module.grpt.entity.DeleteGzrb;
import com.ixrilia.slaughter.module.grpt.entity.GetEvaluation;
import com.ixrilia.slaughter.module.grpt.entity.QueryPag;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.util2.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class GzrbActivity extends RecycleListActivity<QueryPag.InfoBean> implements   TwoArgCallback{

    @Inject
    Callback2 presenter;

    private GzrbRecyclerAdapter gzrbAdapter;



    /**
     * Builds the component and injects presenter. The CurrencyModule takes this activity as both
     * context and reply callback.
     */
    @Override
    protected void handleIntentExtras() {
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this,this))
                .build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gzrb;
    }

    @Override
    protected void initViews() {
        // Besides search, the bar shows an add icon whose click, onBarThirdClick, opens an empty
        // details screen.
        setTitleBar("工作日报",0);
        commonBar.setRightImg(R.drawable.search);
        commonBar.setImgRightFrontImg(R.drawable.add_white);

        gzrbAdapter = new GzrbRecyclerAdapter(this);
        adapter = new com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter(gzrbAdapter);

        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);


    }

    @Override
    protected void onBarSecondClick() {
        ((Condition.Builder)null).create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> items) {
                // Only the two date labels are read. Other labels are skipped, and each date keeps
                // its old value if that label is absent.
                for (SearchItem item : items){
                    switch (item.getLeft()){
                        case "开始日期":
                            fromDate = item.getRight();
                            break;
                        case "结束日期":
                            toDate = item.getRight();
                            break;
                    }
                }
                // The list is reset before reloading, since a successful query appends to items.
                resetList();
                onReloadClick();
            }
        },this).addItem(Condition.TYPE_TEXT,"开始日期",fromDate)
                .addItem(Condition.TYPE_TEXT,"结束日期",toDate)
                .show();
    }

    @Override
    protected void onBarThirdClick() {
        navigateTo(GzrbDetailsActivity.class);
    }

    @Override
    protected void onReloadClick() {
        // The tag "queryPag" routes the reply to the list branch of onFirstPair.
        presenter.onResponse(createPresenter().queryPage(God.TOKEN,buildQueryParams()),"queryPag");
    }

    @Override
    protected void initListeners() {
        // The first page loads here, after the listeners are wired, and not in initViews.
        onReloadClick();
    }

    @Override
    protected void loadMore() {
        onReloadClick();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The server takes a two-level form. The common params plus id_key are serialized as JSON
     * under "data", next to the user id "sUrid". For example, with id "42" the map is {sUrid:
     * <usrid>, data: "{...,\"id_key\":\"42\"}"}.
     */
    private Map<String,String> buildDeleteParams(String idKey){

        Map<String, String> data = getCommonParams();
        Map<String, String> deleteMap = new HashMap<>();

        data.put("id_key",idKey);

        deleteMap.put("sUrid", God.sLogin.getInfo().getUsrid());
        deleteMap.put("data", new Gson().toJson(data));
        Logger.log(logTag, "deleteMap="+deleteMap.toString());
        return deleteMap;
    }

    /**
     * Paging uses currPage and pageLength here. pageSize goes in as it stands, with no string
     * conversion.
     */
    private Map<String,String> buildQueryParams (){
        Map<String, String> queryMap = getCommonParams();
        queryMap.put("begin_dt", fromDate);
        queryMap.put("end_dt", toDate);
        queryMap.put("currPage", pageIndex+"");
        queryMap.put("pageLength", pageSize);
        Logger.log(logTag, "getQueryMap="+queryMap.toString());
        return queryMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onTraceEvent(BaseEvent event) {
        Logger.log(logTag,event.getType());
        switch (event.getType()){
            case "gzrbDelete":
                // The row position comes from the event's level and is stored before the request,
                // because the reply callback receives only the body and tag, not the row.
                selectedPosition = event.getLevel();
                presenter.onResponse(createPresenter().delete(God.TOKEN,buildDeleteParams(event.getKey())),"Delete");
                break;
            case "gzrbItemClick":
                Logger.log(logTag,items.size()+"  "+event.getKey());
                Intent intent = new Intent(this, GzrbDetailsActivity.class);
                intent.putExtra(GzrbDetailsActivity.ITEM_DETAILS_KEY,event.getKey());
                startActivity(intent);
                break;
            // Empties the list before reloading, so the new query's rows are not appended to the
            // old ones.
            case "REFRUSH":
                if(items!=null){
                    items.clear();
                }
                gzrbAdapter.notifyDataSetChanged();
                onReloadClick();
                break;
            case "gzrbPj":
                // A single id_key on top of the common params selects the report whose evaluation
                // is fetched. The reply arrives under "GetEvaluation".
                Map<String, String> getInfoMap = getCommonParams();
                getInfoMap.put("id_key", event.getKey());
                presenter.onResponse(createPresenter().getEvaluation(God.TOKEN,getInfoMap),"GetEvaluation");
                break;
        }
    }

    @Override
    public void onFirstPair(String response, String type) {
        switch (type){
            case "queryPag":
                // Only status "200" is checked, unlike the flag check in other lists. A matching
                // reply appends its page to items.
                QueryPag page = new Gson().fromJson(response, QueryPag.class);
                if(page.getStatus().equals("200")){
                    appendItems(page.getInfo());
                    gzrbAdapter.setData(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            case "Delete":
                Logger.log(logTag,"Delete");

                DeleteGzrb delete = new Gson().fromJson(response, DeleteGzrb.class);
                // On success, the server message is shown and the row at selectedPosition is
                // removed.
                if(delete.getStatus().equals("200")){
                    Logger.toast(this,delete.getMessage());
                    removeItem();
                    gzrbAdapter.notifyDataSetChanged();
                }

                break;
            case "details":

                break;
            case "GetEvaluation":
                GetEvaluation getEvaluation = new Gson().fromJson(response, GetEvaluation.class);
                //解析数据
                if(getEvaluation != null && getEvaluation.getStatus().equals("200")){
                    List<GetEvaluation.InfoBean> getEvaluationList = getEvaluation.getInfo();
                    // Only the first evaluation in the reply is used. An empty or null list shows
                    // a toast instead.
                    if(getEvaluationList != null && getEvaluationList.size() !=0 ){
                        //遍历数据
                        GetEvaluation.InfoBean infoBean = getEvaluationList.get(0);

                        //跟进评价人vou_id找到该条数据
                        for(int i = 0; i < items.size() ;i++){
                            // The first row whose id_key equals the evaluation's vou_id gets the
                            // four fields. The method then returns at once, so later rows are not
                            // checked. If no row matches, nothing changes.
                            if(items.get(i).getId_key() == infoBean.getVou_id()){
                                //设置评价等级评价内容评价日期评价人员等4个数据
                                items.get(i).setS_level_nm(""+infoBean.getS_level_nm());
                                items.get(i).setS_remark(""+infoBean.getS_remark());
                                items.get(i).setS_date_pj(""+infoBean.getS_date());
                                items.get(i).setStaff_nm(""+infoBean.getStaff_nm());
                                gzrbAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }else{
                        Logger.toast(this,"未检测到评级记录");
                    }
                }
                break;
        }
    }

    @Override
    public void onSecondPair(String response, String type) {
        // Any failed call, whatever its tag, switches to the reload view.
        showReloadView();
    }
}
