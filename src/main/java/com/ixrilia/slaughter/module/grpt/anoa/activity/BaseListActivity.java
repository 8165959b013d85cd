/*
 * Abstract base for a paged list screen. initData builds the presenter, hands the shared dataList
 * to a ListViewDBAdpter shown in an XListView, and takes the row layout and the class to open from
 * the subclass hooks. Results for request code 1 come back to getDataFromServer, which replaces
 * the list on page 1 or appends on later pages, redraws, and allows load-more only after a full
 * page of 20. Tapping a row opens openClass with open_type 2 and that row's entity, and the bar's
 * second button opens it with open_type 1.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.widget.shz.BaseItemEntity;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<E extends BaseItemEntity> extends BaseActivity implements XListView.XListViewListener, InterfaceGetElement {
    protected int layoutId;
    protected XListView listView;
    protected LinearLayout rootLayout;
    protected LinearLayout topLayout;
    protected ListViewDBAdpter<E> adapter;
    /**
     * The same list object is given to the adapter in initData; getDataFromServer changes it in
     * place and then notifies the adapter.
     */
    protected List<E> dataList = new ArrayList<>();
    protected PresenterInterfaceX presenter;
    protected Class openClass;
    /**
     * Page 1 replaces the rows and any higher page appends to them.
     */
    protected int currentPage = 1;
    protected abstract int getListLayoutId();
    protected abstract Class getOpenClass();

    @Override
    protected int getLayoutId() {
        return R.layout.list_view_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new PresenterInterfaceX(this, this);
        rootLayout = (LinearLayout) findViewById(R.id.ll_lv_root);
        topLayout = (LinearLayout) findViewById(R.id.list_view_top);
        layoutId = getListLayoutId();
        openClass = getOpenClass();
        adapter = new ListViewDBAdpter<>(this, dataList, layoutId);

        listView = (XListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Pull-refresh and load-more both start off; load-more is switched on only once
        // getDataFromServer sees a full page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > dataList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("open_type", 2);
                // Positions are offset by one when reading dataList, so position 1 maps to
                // dataList.get(0).
                bundle.putSerializable("entity", dataList.get(position - 1));

                // Request code 2 marks opening an existing entity, while onBarSecondClick uses 1
                // for a new one.
                navigateForResult(openClass, bundle, 2);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void getDataFromServer(Object result, int requestCode, int type) {
        switch (requestCode) {
            case 1:
                BaseInfoEntityX entityX = (BaseInfoEntityX) result;
                if (currentPage == 1) {
                    dataList.clear();
                    dataList.addAll(entityX.info);
                }
                else
                    dataList.addAll(entityX.info);
                adapter.notifyDataSetChanged();

                // A page of 7 items means nothing more to fetch, so load-more is turned off;
                // exactly 20, the pageLength ZydaActivity requests, leaves it on.
                if (entityX.info.size() < 20) {
                    listView.setPullLoadEnable(false);
                }
                else {
                    listView.setPullLoadEnable(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBarSecondClick() {
        final Bundle bundle = new Bundle();
        bundle.putInt("open_type", 1);
        navigateForResult(openClass, bundle, 1);
    }
}
