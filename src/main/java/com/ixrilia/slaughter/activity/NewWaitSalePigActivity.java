/*
 * Lists pigs that can be picked for a pending sale, 20 per page with load-more, and saves the
 * picked ones in one request. requestPigNo sends "getSalePigNo" through presenter, and onEntity
 * case 1 either replaces or extends pigItems, then binds or refreshes the adapter. The save button
 * sends "saveWaitSalePig", and a successful reply closes the screen with RESULT_OK. requestParams
 * is shared by both requests. onIndex needs initLayout and initData to have run first, because it
 * uses listView and requestParams.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.WaitPigNoAdapter;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.WaitPigNoEntity;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.callback.IndexCallback;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineSearchView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewWaitSalePigActivity extends BaseToolbarActivity implements EntityIndexCallback, IndexCallback, XListView.XListViewListener {

    /**
     * The number passed as the last argument of request is the code that onEntity switches on: 1
     * for a list page, 2 for the save.
     */
    protected RequestSender presenter = new RequestSender(this, this);
    private MineSearchView searchView;
    private WaitPigNoEntity pigNoEntity;
    private List<WaitPigNoEntity.WaitPigNoItem> pigItems;
    private WaitPigNoAdapter pigAdapter;
    private XListView listView;
    private MineTitleView mineTitleView;
    private Map<String, String> requestParams;
    /**
     * Read from the adapter on each save tap. It stays null until an adapter exists, so an early
     * tap only shows the pick-an-item toast.
     */
    private List<WaitPigNoEntity.WaitPigNoItem> selectedPigs;
    /**
     * Sent as "start". It is 1 on the first request, 21 after the first load-more, then 41, 61 and
     * so on.
     */
    protected int pageIndex = 1;
    @Override
    public void initLayout() {
        setContentView(R.layout.new_wait_sale);
        mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
        ((TextView) mineTitleView.findViewById(R.id.btn_search)).setText("保存");
        searchView = (MineSearchView) findViewById(R.id.mine_sale_search);
        listView = (XListView) findViewById(R.id.mine_lv_waitSale);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

    }

    @Override
    public void initViews() {
        pigNoEntity = new WaitPigNoEntity();
    }

    @Override
    public void initData() {
        requestParams = new HashMap<>();

    }

    @Override
    public void initListeners() {
        onIndex(1);
        searchView.setSearchListener(this, 1);
        mineTitleView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pigAdapter != null) {
                    selectedPigs = pigAdapter.getSelectedItems();
                }
                if (null != selectedPigs && selectedPigs.size() > 0) {
                    // When the session user's id_key equals this fixed value, only a dialog is
                    // shown and nothing is sent.
                    if(RequestUtils.session.getUsrinfo().getId_key().equals("907904")){
                        new SweetAlertDialog(NewWaitSalePigActivity.this, 1)
                                .setTitleText("您是访客登录状态，不允许数据操作！")
                                .show();
                    }else {
                        StringBuilder s_all = new StringBuilder();
                        StringBuilder z_one_no_all = new StringBuilder();

                        // Builds two comma-joined lists in the same order, so the nth id lines up
                        // with the nth z_one_no. For example, ids 5 and 9 become "5,9".
                        for (WaitPigNoEntity.WaitPigNoItem item : selectedPigs) {
                            s_all.append(item.getId_key() + ",");
                            z_one_no_all.append(item.getZ_one_no() + ",");
                        }
                        // Drops the trailing comma. The selection is non-empty here, so each
                        // builder holds at least one character.
                        s_all.deleteCharAt(s_all.length() - 1);
                        z_one_no_all.deleteCharAt(z_one_no_all.length() - 1);
                        Map<String, String> params = new HashMap<>();
                        params.put("z_org_id", RequestUtils.session.getUsrinfo().getM_org_id());
                        params.put("z_zc_id", RequestUtils.session.getUsrinfo().getZ_org_id());
                        params.put("z_zzda_id", s_all.toString());
                        params.put("z_one_no", z_one_no_all.toString());
                        params.put("z_entering_id", RequestUtils.session.getUsrinfo().getId());
                        params.put("z_entering_date", RequestUtils.getToday());
                        params.put("id_key", "");

                        DebugLog.log(RequestUtils.toJsonString(params, 0));
                        // requestParams still holds the last list query's z_org_id, key, rcount
                        // and start, so the save is posted with those keys plus the master JSON.
                        requestParams.put("master", RequestUtils.toJsonString(params, 0));
                        presenter.request("saveWaitSalePig", new MyBaseEntity(), requestParams, 2);

                    }
                } else {
                    Toast.makeText(NewWaitSalePigActivity.this, "请选择个体号", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onEntity(BaseEntity entity, int callback) {
        switch (callback) {
            case 1:
                pigNoEntity = (WaitPigNoEntity) entity;
                if (pageIndex == 1) {
                    // A first page replaces the list reference, so an older adapter would point at
                    // stale rows. onIndex nulls pigAdapter so that refreshAdapter builds a new
                    // one.
                    pigItems = pigNoEntity.info;
                    // A first page with fewer than 20 rows turns off load-more. Later pages turn
                    // it off below 20.
                    if (pigItems.size() < 20) {
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    pigItems.addAll(pigNoEntity.info);
                    if (pigNoEntity.info.size() < Integer.parseInt("20")) {
                        listView.setPullLoadEnable(false);
                    }
                }
                refreshAdapter();
                break;
            case 2:
                // Any other flag leaves the screen open and shows no message.
                if ("true".equals(entity.flag)) {
                    Toast.makeText(NewWaitSalePigActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
        }
    }

    @Override
    public void onIndex(int which) {
        hideKeyboard();
        // Clears the old query keys before requestPigNo fills them again. Dropping pigAdapter
        // makes the next first page bind to a fresh adapter. Load-more stays on until a short page
        // turns it off.
        requestParams.clear();
        pageIndex = 1;
        pigAdapter = null;
        listView.setPullLoadEnable(true);
        requestPigNo();
    }

    private void requestPigNo() {

        requestParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        // The key is read from the search box on every request, including load-more pages.
        requestParams.put("key", searchView.getEd_key());
        requestParams.put("rcount", "20");
        requestParams.put("start", String.valueOf(pageIndex));
        presenter.request("getSalePigNo", pigNoEntity, requestParams, 1);
    }

    private void refreshAdapter() {
        // The adapter is created once per search. Later pages only need a notify, because addAll
        // grows the same pigItems list the adapter was built with.
        if (pigAdapter == null) {
            pigAdapter = new WaitPigNoAdapter(this, R.layout.item_wait_no, pigItems);
            listView.setAdapter(pigAdapter);
        } else {
            pigAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onRefresh() {

    }

    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
    @Override
    public void onLoadMore() {
        // The first load-more moves start from 1 to 21. After that it grows by 20, matching
        // rcount.
        if (pageIndex == 1) {
            pageIndex += 20;
        } else {
            pageIndex += Integer.parseInt("20");
        }
        requestPigNo();
        // Called as soon as requestPigNo returns, not from onEntity.
        finishRefresh();
    }
}
