/*
 * Shows a paged, searchable list for one production entry. The entry arrives as the serialized
 * "productionItem" extra and supplies the request URL, title and type code; an optional
 * "productionStr" extra overrides the title. afterOnCreate registers the search box and sends the
 * first request through onIndex(1), which rebuilds requestParams from the date range, search key
 * and organization and starts at 1. onLoadMore advances "start" by 20 and resends, leaving the
 * other parameters as they were. The title button opens the class named by targetClassName, and
 * any returning result that carries data triggers a full reload.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.FormActivity;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.callback.IndexCallback;
import com.ixrilia.slaughter.listview.XExpandableListView;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.zhy.view.MineDateView;
import com.ixrilia.slaughter.zhy.view.MineSearchView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandSearchManagerActivity extends FormActivity implements EntityIndexCallback, IndexCallback,
        XExpandableListView.XListViewListener {

    //标题栏
    protected MineTitleView mineTitleView;
    //单边搜索框
    protected MineSearchView searchView;
    private MineDateView dateView;
    //自定义ListView，集成下拉刷新上拉加载
    protected XExpandableListView listView;
    //进入后台列表时点击的item位置
    public static int selectedItem = -1;
    //当前点击Item的位置
    protected int selectedIndex;
    protected Map<String, String> requestParams;
    protected BaseEntity requestEntity; //目标实体
    protected int page = 1;
    //网络辅助类
    protected RequestSender requestHelper = new RequestSender(this, this);
    protected ProductionManager productionManager;
    protected String productionTitle;
    // 请求标题扫描内容
    protected List<String> titles = new ArrayList<>();
    protected String targetClassName;


    {
        // This instance initializer runs at construction, so targetClassName already holds
        // RequestUtils.activityPrefix before any lifecycle hook runs.
        targetClassName = RequestUtils.activityPrefix;
    }

    //设置通用的2个数组集
    protected ArrayList<Object> groups = new ArrayList<>();
    protected ArrayList<List<Object>> childItems = new ArrayList<>();
    //每个itemview对应的adapter
    protected Map<String, ViewHolder> itemAdapters = new HashMap<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.expand_search_manager);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        //标题
        mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
        //搜索框
        searchView = (MineSearchView) findViewById(R.id.mine_search);
        //日期选择器
        dateView = (MineDateView) findViewById(R.id.mine_date);
        //搜索列表
        listView = (XExpandableListView) findViewById(R.id.mine_lv_proManger);
    }

    @Override
    public void initListeners() {
        // productionManager must be non-null before onIndex runs, because fillRequestParams and
        // the request both read from it.
        productionManager = (ProductionManager) getIntent().getSerializableExtra("productionItem");
        productionTitle=getIntent().getStringExtra("productionStr");
        requestParams = new HashMap<>();
    }

    @Override
    public void initPresenter() {
       //根据产品的描述，来决定页面标题。
        if (!TextUtils.isEmpty(productionTitle)){
            mineTitleView.setTitleName(productionTitle);
        }else {
            if (productionManager != null) {
                mineTitleView.setTitleName(productionManager.getTitleName());
            }
        }
        mineTitleView.setImageRes(R.drawable.breed_new_button);
        ((TextView) mineTitleView.findViewById(R.id.btn_search)).setText("新增");
        // Loading more is switched off here and switched on by each onIndex(1), so paging becomes
        // available only once a first request has been sent.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(ExpandSearchManagerActivity.this);
    }

    @Override
    public void afterOnCreate() {

        searchView.setSearchListener(ExpandSearchManagerActivity.this, 1);
        //初始化请求
        onIndex(1);
        //标题点击
        mineTitleView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Class aimClazz = Class.forName(targetClassName);
                    Intent intent = new Intent(ExpandSearchManagerActivity.this, aimClazz);
                    intent.putExtra("openType", 1);
                    intent.putExtra("submitIntface", submitInterface);
                    // Request code 1 comes back through onActivityResult and reloads the list.
                    startActivityForResult(intent, 1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onEntity(BaseEntity baseEntity, int flag) {
    }

    @Override
    public void onIndex(int what) {
        hideKeyboard();

        switch (what) {
            case 1:
                listView.setPullLoadEnable(true);
                page = 1;
                titles.clear();
                fillRequestParams();
                // The lists are replaced rather than cleared, so any object still holding the old
                // lists keeps their contents.
                groups = new ArrayList<>();//组对象
                childItems = new ArrayList<>();
                itemAdapters.clear();
                // Flag 1 is used for both the first request and every load-more request.
                requestHelper.request(productionManager.getUrl(), requestEntity, requestParams, 1);
                break;

            default:
                break;
        }


    }

    protected void fillRequestParams() {
        // Clearing first ensures no key from an earlier search survives.
        requestParams.clear();
        requestParams.put("begin_dt", dateView.getDt_start());
        requestParams.put("end_dt", dateView.getEnd_start());
        // rcount is 20 and "start" is an offset in the same units. onLoadMore moves it from 1 to
        // 21, then to 41, 61 and so on.
        requestParams.put("rcount", "20");
        requestParams.put("start", String.valueOf(page));
        requestParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        requestParams.put("key", searchView.getEd_key());
        // The type code comes from the entry's getPositon value.
        requestParams.put("type", String.valueOf(productionManager.getPositon()));//进入产品提交的参数
    }

    /**
     * 完成刷新
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {

        // The first step is 20, so the second request starts at 21.
        if (page == 1) {
            page += 20;
        } else {
            int addPage = Integer.parseInt("20");
            page += addPage;
        }

        // Only "start" changes here. A new search key or date range is not sent until the next
        // onIndex(1) rebuilds the map.
        requestParams.put("start", String.valueOf(page));
        requestHelper.request(productionManager.getUrl(),
                requestEntity,
                requestParams, 1);
        // The refresh and load-more indicators stop as soon as the request is sent, without
        // waiting for its response.
        finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no Intent causes no reload.
        if (data != null) {
            switch (requestCode) {
                case 1://刷新数据
                    ExpandSearchManagerActivity.this.onIndex(1);
                    break;
                case 2://刷新当前页面
                    ExpandSearchManagerActivity.this.onIndex(1);
                    break;
            }
        }
    }


    public void showMessage(String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, 3)
                .setTitleText(message);
        dialog.show();
    }

}
