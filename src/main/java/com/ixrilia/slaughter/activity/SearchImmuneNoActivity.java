/*
 * Lets the user search records of a chosen date type within a date range, page through them 20 at
 * a time, and pick one row to return as the activity result. buildParams fills the shared params
 * map from the date view, the spinner, the session org id and the "dorm" extra. The first request,
 * the search button and load-more each send "getOneNO" with index 108. onEntity either replaces or
 * extends items depending on pageStart, then either builds a new adapter or refreshes the existing
 * one. params is created in initListeners and must exist before initPresenter calls buildParams.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.FormActivity;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.ImmuneNoEntity;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.callback.IndexCallback;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineDateView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchImmuneNoActivity extends FormActivity implements EntityIndexCallback, IndexCallback, XListView.XListViewListener, MvpView {

    /**
     * The activity is passed in as the callback, and onEntity is where this class handles the
     * parsed ImmuneNoEntity.
     */
    protected RequestSender presenter = new RequestSender(this, this);
    private Spinner typeSpinner;
    private XListView listView;
    private TextView infoText;
    private MineDateView dateView;
    /**
     * Six search types with codes "1" to "6". A spinner position indexes this list both for the
     * "method" parameter and for the header label.
     */
    private List<LabelItem> typeItems;
    private Map<String, String> params;
    /**
     * This is the "start" row sent to the server, counted from 1. It begins at 1, and each load-more
     * adds 20, giving 1, 21, 41 and so on. A value of 0 or 1 makes onEntity replace the list instead
     * of appending to it.
     */
    private int pageStart = 1;
    /**
     * This holds the spinner position as last selected. buildParams reads the spinner directly.
     */
    private int selectedIndex;
    /**
     * This holds the spinner position used by the last search and picks the header label.
     */
    private int searchedIndex;
    private BaseAdapter adapter;
    private MineTitleView mineTitleView;
    private List<ImmuneNoEntity.ImmuneNoItem> items;

    /**
     * initData overwrites this default with the "dorm" extra. getStringExtra returns null when the
     * extra is absent, so z_dorm can then be sent with a null value.
     */
    private String dorm="";

    @Override
    public void initLayout() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.search_immune_no);
    }

    @Override
    public void afterOnCreate() {

    }

    @Override
    public void initViews() {
        mineTitleView = (MineTitleView) findViewById(R.id.mine_immune_title);
        typeSpinner = (Spinner) findViewById(R.id.sp_immune_type);
        dateView = (MineDateView) findViewById(R.id.mine_immune_date);
        listView = (XListView) findViewById(R.id.mine_lv_immune);
        infoText = (TextView) findViewById(R.id.textView2);
        // Pull-to-refresh stays off, which is why onRefresh is empty; only load-more paging is
        // used.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    public void initData() {
        typeItems = new ArrayList<LabelItem>();
        typeItems.add(new LabelItem("1", "配种日期"));
        typeItems.add(new LabelItem("2", "预产日期"));
        typeItems.add(new LabelItem("3", "分娩日期"));
        typeItems.add(new LabelItem("4", "断奶日期"));
        typeItems.add(new LabelItem("5", "进栏日期"));
        typeItems.add(new LabelItem("6", "在场公猪"));
        dorm = getIntent().getStringExtra("dorm");
    }

    @Override
    public void initListeners() {
        // Setting the adapter selects position 0, so the first request made in initPresenter uses
        // method "1".
        typeSpinner.setAdapter(new ArrayAdapter(this, R.layout.simple_spinner_item, typeItems));
        params = new HashMap<String, String>();


    }


    @Override
    public void initPresenter() {
        // The first request on opening starts at row 1 with the spinner's default selection.
        buildParams();
        presenter.request("getOneNO", new ImmuneNoEntity(), params, 108);
        mineTitleView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load-more is turned back on because the last page of a previous search may have
                // switched it off. Resetting pageStart to 1 makes onEntity replace the list
                // instead of appending.
                listView.setPullLoadEnable(true);
                pageStart = 1;
                buildParams();
                presenter.request("getOneNO", new ImmuneNoEntity(), params, 108);
            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This only records the position; the request and the header are driven by the
                // spinner state that buildParams reads.
                selectedIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onEntity(BaseEntity entity, int index) {
        ImmuneNoEntity unentity = (ImmuneNoEntity) entity;
        // On the first page items becomes the response's own list, and later pages addAll into
        // that same list, which the adapter already wraps.
        if (pageStart <= 1) {
            items = unentity.info;
        } else {
            items.addAll(unentity.info);
        }
        // Fewer than 20 rows is taken as the last page. With rcount 20, a page of 20 keeps
        // load-more on and a page of 12 turns it off.
        if (unentity.info.size() < 20) {
            listView.setPullLoadEnable(false);
        }
        // The header comes from searchedIndex, so it matches the type that was searched even if
        // the spinner has changed since. For "在场公猪" (index 5) the header shows "进栏日期" instead.
        infoText.setText(typeItems.get(searchedIndex).getLabel());
        if(typeItems.get(searchedIndex).getLabel().equals("在场公猪")){
            infoText.setText("进栏日期");
        }

        // With no first-page data there is nothing to bind, and any existing adapter is left as it
        // is.
        if (items == null) {
            return;
        }
       // On later pages the adapter's list has grown in place, so a notify is enough. A first
       // page, or a missing adapter, gets a new adapter over the new list.
       if(pageStart>1 && adapter!=null){
           adapter.notifyDataSetChanged();
       }else {
           adapter = new CommonAdapter<ImmuneNoEntity.ImmuneNoItem>(this, R.layout.item_immune_no, items) {
               @Override
               public void convert(final ViewHolder holder, ImmuneNoEntity.ImmuneNoItem item) {
                   holder.setText(R.id.item1, item.getZ_one_no());
                   holder.setText(R.id.item2, item.getZ_date());

                   holder.setOnClickListener(R.id.item3, new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           Intent intent = new Intent();
                           Bundle bundle = new Bundle();
                           // holder.getPosition is read when the click happens, so it indexes the
                           // current contents of items rather than the position at bind time.
                           bundle.putSerializable("immune_no",(Serializable) items.get(holder.getPosition()));
                           intent.putExtras(bundle);
                           intent.setClass(SearchImmuneNoActivity.this,MYZZNewActivity.class);
                           // MYZZNewActivity is only set on the result intent. setResult followed
                           // by finish returns the chosen item to whichever screen started this
                           // one.
                           setResult(RESULT_OK,intent);
                           finish();
                       }
                   });

               }
           };
           listView.setAdapter(adapter);
       }

    }

    @Override
    public void onIndex(int index) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Both branches add 20, so start goes 1 → 21 → 41.
        if (pageStart == 1) {
            pageStart += 20;
        } else {
            pageStart += (Integer.parseInt("20"));
        }

        // Only "start" changes here. The other parameters keep the values from the last
        // buildParams, so date or spinner changes made since the last search are not applied to
        // further pages.
        params.put("start", String.valueOf(pageStart));
        presenter.request("getOneNO", new ImmuneNoEntity(), params, 108);
        // The load-more indicator is stopped as soon as the request is sent, without waiting for
        // the response.
        finishRefresh();
    }

    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }


    /**
     * Builds every query parameter from the current UI state. rcount 20 is the page size, start is
     * the current first row, and method is the selected type's code, "1" to "6".
     */
    private void buildParams() {
        params.clear();
        params.put("begin_dt", dateView.getDt_start());
        params.put("end_dt", dateView.getEnd_start());
        params.put("rcount", "20");
        params.put("start", String.valueOf(pageStart));
        // This needs a logged-in session, because the org id is read from RequestUtils.session.
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        params.put("method",((LabelItem)typeSpinner.getSelectedItem()).getCode());
        // searchedIndex is captured together with the parameters so that onEntity labels the
        // header with the type actually requested.
        searchedIndex = typeSpinner.getSelectedItemPosition();
        params.put("z_dorm",dorm);

    }
}
