/*
 * Shows a paged list for one production record type and opens a configured screen for adding
 * entries. initData reads the ProductionManager and the title text from the intent. onIndex(1)
 * resets paging, rebuilds params and requests production.getUrl(), and onLoadMore advances "start"
 * by 20 and resends. afterOnCreate first looks for a request saved to a file named after
 * targetClassName plus the org id: if one exists it is resent and the file deleted, otherwise the
 * first page is loaded. Returning from a started activity with data reloads from page one.
 */
package com.ixrilia.slaughter.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.FormActivity;
import com.ixrilia.slaughter.bean.AddResultInfo;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.bean.SaveLocalEntity;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.callback.IndexCallback;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.ObjectFileReader;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineDateView;
import com.ixrilia.slaughter.zhy.view.MineSearchScannerView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchManagerActivity extends FormActivity implements EntityIndexCallback, IndexCallback, XListView.XListViewListener, MvpView {

    public static int pendingCode = -1;
    protected MineTitleView mineTitleView;
    protected MineSearchScannerView searchView;
    protected XListView listView;
    /**
     * onIndex and onLoadMore dereference this, so the intent must carry a "productionItem" extra.
     */
    protected ProductionManager production;
    /**
     * This starts as null and is passed to every list request as the response object.
     */
    protected BaseEntity entity;
    protected String productionStr;
    protected int position;
    protected int scanPosition;
    /**
     * This is sent as "start". It begins at 1, and load-more moves it 1 → 21 → 41 → 61.
     */
    protected int pageIndex = 1;
    protected RequestSender presenter = new RequestSender(this, this);
    protected List<String> keys = new ArrayList<String>();
    /**
     * This is the parameter name under which the search text is sent. While it stays "", the text
     * goes under an empty key.
     */
    protected String keyName = "";
    /**
     * This is a fully qualified class name, loaded by reflection when the add button is pressed.
     * It also prefixes the saved-request file name.
     */
    protected String targetClassName = RequestUtils.activityPrefix;
    protected int sequence = 0;
    private MineDateView dateView;
    private Map<String, String> params = new HashMap<String, String>();


    @Override
    public void initLayout() {
        setContentView(R.layout.production_manager);
    }

    @Override
    public void afterOnCreate() {
        // Any failure while reading or resending the saved request is logged and shown to the user,
        // and then the list is not loaded.
        try {
            // The file name combines the target class and the org id, so saved requests of
            // different orgs or targets never share a file.
            String fileName = targetClassName + RequestUtils.session.getUsrinfo().getZ_org_id();
            ObjectFileReader<SaveLocalEntity> objectFileLocalReader = new ObjectFileReader<>();
            SaveLocalEntity entity = objectFileLocalReader.readFromFile(this, fileName);
            if (entity != null) {
                // The file is deleted after the resend so the same request is not sent again on
                // the next open. On this path onIndex(1) is not called, so the list is not loaded
                // here.
                presenter.requestWithRefer(entity.getUrl(), new AddResultInfo(), entity.getParams(), 1, fileName, formTag, this.entity, sequence);
                deleteFile(fileName);
            } else {
                onIndex(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initViews() {
        mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
        searchView = (MineSearchScannerView) findViewById(R.id.mine_search);
        dateView = (MineDateView) findViewById(R.id.mine_date);
        listView = (XListView) findViewById(R.id.mine_lv_proManger);
    }

    @Override
    public void initData() {
        production = (ProductionManager) getIntent().getSerializableExtra("productionItem");
        productionStr = getIntent().getStringExtra("productionStr");
    }

    @Override
    public void initListeners() {
        // A non-empty productionStr takes precedence over the ProductionManager's title. If
        // neither is set, the title is left unchanged.
        if (!TextUtils.isEmpty(productionStr)) {
            mineTitleView.setTitleName(productionStr);
        } else if (production != null) {
            mineTitleView.setTitleName(production.getTitleName());
        }
        mineTitleView.setImageRes(R.drawable.breed_new_button);
        ((TextView) mineTitleView.findViewById(R.id.btn_search)).setText("新增");
        // Load-more stays off until onIndex(1) runs a search, and pull-to-refresh is never used.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

    }

    @Override
    public void initPresenter() {
        // The search view is registered with index 1, the only index that onIndex acts on.
        searchView.setSearchListener(this, 1);
        searchView.setScanResultListener(this, RequestUtils.activityPrefix + "ScanCodeActivity", targetClassName, scanPosition, submitInterface);

        mineTitleView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity();
            }
        });

    }

    @Override
    public void onEntity(BaseEntity entity, int index) {
    }

    @Override
    public void onIndex(int index) {
        hideKeyboard();
        // Every index hides the keyboard, but only index 1 starts a request.
        switch (index) {
            case 1:
                listView.setPullLoadEnable(true);
                // Paging restarts at row 1 and keys is emptied before the new parameters are
                // built.
                pageIndex = 1;
                keys.clear();
                buildParams();
                presenter.request(production.getUrl(), entity, params, production.getPositon());
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @SuppressWarnings("unchecked")
    public void startTargetActivity() {
        try {
            // If the class cannot be found, the stack trace is printed and nothing opens. The
            // unchecked cast is why the method carries the annotation.
            Class<Activity> clazz = (Class<Activity>) Class.forName(targetClassName);
            Intent intent = new Intent(SearchManagerActivity.this, clazz);
            intent.putExtra("openType", 1);
            intent.putExtra("submitIntface", submitInterface);
            // Request code 1 ties the result back to onActivityResult, which reloads the list.
            startActivityForResult(intent, 1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void buildParams() {
        params.clear();
        params.put("begin_dt", dateView.getDt_start());
        params.put("end_dt", dateView.getEnd_start());
        params.put("rcount", "20");
        params.put("start", String.valueOf(pageIndex));
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        // Unlike the other parameters, the search key's name varies with keyName.
        params.put(keyName, searchView.getEd_key());
    }

    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onLoadMore() {
        // Both branches add 20, so start goes 1 → 21 → 41 → 61.
        if (pageIndex == 1) {
            pageIndex += 20;
        } else {
            pageIndex += (Integer.parseInt("20"));
        }
        // Only "start" is replaced, so the dates and search text from the last onIndex(1) carry
        // over.
        params.put("start", String.valueOf(pageIndex));
        presenter.request(production.getUrl(), entity, params, production.getPositon());
        finishRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, for example when the user backs out, leaves the list as it is.
        // Request codes 1 and 2 both reload from the first page.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    onIndex(1);
                    break;
                case 2:
                    onIndex(1);
                    break;
            }

        }

    }
}
