/*
 * Abstract base for search screens that show results in a paged list under a search box. When the
 * search view reports index 2, onIndex records the keyword, shows a loading dialog and runs the
 * subclass's loadData on a new thread. Subclasses call finishLoading when a load ends; it resets
 * the list indicators and sends message 0 to messageHandler, which cancels the loading dialog on
 * the main thread. initData fills requestParams with page size, session key, organisation id and
 * keyword. A result for request code 1 stores the chosen id and hands it to onItemSelected.
 */
package com.ixrilia.slaughter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.callback.IndexCallback;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineSearchScannerView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSearchListActivity extends BaseToolbarActivity implements IndexCallback, XListView.XListViewListener {

    protected LinearLayout searchLayout;
    protected MineSearchScannerView searchView;
    protected XListView listView;   // 进行列表展示

    protected Dialog loadingDialog;     // 加载中dialog
    protected Dialog pendingDialog;
    protected int pageNo = 1;
    protected String selectedArchiveId = "";
    protected String initialKeyword = "";
    protected String searchKeyword;
    /**
     * Message 0 cancels loadingDialog and message 1 cancels pendingDialog; any other value does
     * nothing.
     */
    protected Handler messageHandler;
    /**
     * Kept as a string because it goes straight into the string-valued request map under "rcount".
     */
    protected String pageSize = "10";
    protected Map<String, String> requestParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so background loads can close dialogs through it. It is created before
        // super.onCreate, so it already exists for anything the base onCreate runs.
        if (messageHandler == null) messageHandler = new Handler() {

            public void handleMessage(Message msg) {
                if (loadingDialog != null && msg.what == 0)
                    loadingDialog.cancel();
                if (pendingDialog != null && msg.what == 1)
                    pendingDialog.cancel();
            }
        };
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayout() {
        searchView = findViewById(R.id.mine_search);
        searchLayout = findViewById(R.id.ll_dangan_search);
        listView = findViewById(R.id.lv_dangan_search);
        // Only load-more is enabled, so onLoadMore can fire and onRefresh cannot.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    public void initViews() {


    }

    @Override
    public void initData() {

        if (initialKeyword != null)
            searchView.setEd_key(initialKeyword);

        requestParams = new HashMap<>();
        requestParams.put("rcount", pageSize);
        requestParams.put("session_key", RequestUtils.session.getInfo());
        requestParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        requestParams.put("z_one_no", searchKeyword);
    }

    @Override
    public void initListeners() {
        // The 2 given here is the index that onIndex checks for.
        searchView.setSearchListener(this, 2);
        searchView.getEt_search().setOnTouchListener(new View.OnTouchListener() {
            final int mode = 2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches whose x falls in the right padding (where a trailing drawable sits) are
                // consumed by returning true, so the text field never receives them. For example,
                // with width 600 and total right padding 80, any x of 520 or more counts.
                boolean isClear = false;
                // 点击输入框右侧时隐藏搜索结果
                if (event.getX() >= searchView.getEt_search().getWidth() - searchView.getEt_search().getTotalPaddingRight()) {
                    isClear = true;
                    // Only the down event hides the results; moves and releases in that area are
                    // consumed but change nothing.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listView.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                    }
                }
                return isClear;
            }
        });

    }

    @Override
    public void onIndex(int index) {

        // Other index values are ignored.
        if (index == 2) {  // 点击搜索
            hideKeyboard();
            searchLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // The keyword is read here on the main thread, so the worker thread searches a fixed
            // value even if the user keeps typing.
            searchKeyword = searchView.getEd_key();
            // The dialog is built once and reused for later searches.
            if (loadingDialog == null)
                loadingDialog = LoadingDialogs.createLoadingDialog(this, "正在加载");
            loadingDialog.show();
            listView.setPullLoadEnable(true); // 每次搜索重新启用加载更多
            // loadData runs on this worker thread, not the main thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    hideKeyboard();
                    loadData(searchKeyword);
                }
            }).start();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // The picked id arrives in the result extras under "select_zzda_id".
                    selectedArchiveId = data.getExtras().getString("select_zzda_id");
                    loadingDialog = LoadingDialogs.createLoadingDialog(this, "正在加载");
                    loadingDialog.show();
                    onItemSelected(selectedArchiveId);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The list calls run on the calling thread. The dialog is cancelled by posting message 0, so
     * that step always runs on the main thread.
     */
    protected void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * Called on a background thread with the keyword captured when the search started.
     */
    protected abstract void loadData(String z_one_no);

    /**
     * No-op by default; onActivityResult calls it after showing a fresh loading dialog.
     */
    protected void onItemSelected(String selectedArchiveId) {

    }

    /**
     * Left empty; initLayout turns pull-to-refresh off.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
