/*
 * Searches batches with the "getBatchLov" action, 10 rows per page with load-more. Each blocking
 * request runs on a new thread, and the parsed PCList is handed to a main-thread handler.
 * searchAsync starts a new search from start 1 and prepareRequest builds requestParams; onLoadMore
 * reuses those params through loadPage and requestPage with the next start value. fetchData stores
 * the result in pcData and posts a message for a first or a further page. The handler then binds
 * or extends the list, turns off load-more after a short page and moves pageIndex on. pcData,
 * pageIndex, requestParams and dataList are shared between the worker threads and the handler.
 */
package com.ixrilia.slaughter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.PCListAdapter;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.PCList;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCListActivity extends BaseToolbarActivity implements XListView.XListViewListener {
    private EditText searchEdit;
    private List<PCList.PCItem> dataList = new ArrayList<PCList.PCItem>();
    private XListView listView;
    private Map<String, String> requestParams;
    private PCList pcData;
    private Handler handler;
    private int pageIndex = 1;       // 默认从第一页开始查询
    private PCListAdapter adapter;
    private Dialog progressDialog;
    private String keyword = "";

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pclist);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // 取消进度条
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

                // Message 10 is a first page and 11 a further one. Both need a parsed result.
                if (msg.what > 9 && pcData != null) {
                    if (msg.what == 10) {
                        // The list reference is replaced, so a new adapter is bound over it.
                        dataList = pcData.info;
                        adapter = new PCListAdapter(PCListActivity.this,
                                android.R.layout.simple_list_item_1, dataList);
                        listView.setAdapter(adapter);
                    } else {
                        // A further page is appended to the list the adapter holds, so a notify is
                        // enough. Without an adapter the page is not added.
                        if (null != adapter && msg.what == 11) {
                            dataList.addAll(pcData.info);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Decided on this page alone: fewer than 9 rows ends load-more, so a page of
                    // exactly 9 still allows another request.
                    if (pcData.info.size() < 9) {
                        listView.setPullLoadEnable(false);
                    }
                    // start runs 1, 11, 21, 31: each page adds 10.
                    if (msg.what == 10) {
                        pageIndex += 10;
                    } else if (msg.what == 11) {
                        pageIndex += Integer.parseInt("10");
                        // Ends the footer's loading state once a further page is shown.
                        refreshList();
                    }
                }
            }
        };

        listView = (XListView) findViewById(R.id.lv_pc_list);
        // Load-more is off until the first search click enables it, and pull-to-refresh stays off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        searchEdit = (EditText) findViewById(R.id.ed_search_operate);
        // Limits typed input to the listed ASCII letters, digits and symbols.
        searchEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\\-——-_-−!@#$%^&*()_+={}<>?/|[].`~\\–"));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both a send action and an Enter key-down hide the keyboard and reuse the search
                // button's click. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }

                    TextView text_tijiao = (TextView) findViewById(R.id.tv_search);
                    text_tijiao.performClick();
                    return true;
                }
                return false;
            }
        });

        TextView tv = (TextView) findViewById(R.id.tv_search);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = LoadingDialogs.createLoadingDialog(
                        PCListActivity.this, "正在加载…");
                progressDialog.show();
                // Enabled for each search. The handler turns it off after a short page.
                listView.setPullLoadEnable(true);
                searchAsync("getBatchLov");
            }
        });

        // Runs the first search when the screen opens.
        tv.performClick();
    }

    private void searchAsync(final String action) {
        // Runs on the main thread before the worker starts: start goes back to 1 and the shown
        // rows vanish at once. This works because dataList is the list the adapter holds after a
        // first page.
        pageIndex = 1;
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                hideKeyboard();
                keyword = searchEdit.getText().toString();
                prepareRequest(action);
            }
        }).start();
    }

    private void loadPage(int page) {
        // The 1 passed on is fetchData's code for a further page, not a page number. The start
        // value comes from pageIndex.
        requestPage("getBatchLov", page);
    }

    private void requestPage(String action, int page) {
        // Only start changes, so key, z_org_id and rcount stay from the last search.
        requestParams.put("start", String.valueOf(pageIndex));
        fetchData(action, page);
    }

    private void refreshList() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        progressDialog = LoadingDialogs.createLoadingDialog(PCListActivity.this, "正在加载…");
        progressDialog.show();
        // The page request runs on its own thread, and refreshList below runs at once rather than
        // when the page arrives.
        new Thread(new Runnable() {

            @Override
            public void run() {
                loadPage(1);
            }
        }).start();
        refreshList();
    }

    /**
     * These base-class hooks are left empty, and all setup happens in onCreate.
     */
    @Override
    public void initLayout() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    private void prepareRequest(String action) {
        // A new map is built for each search, so keys from an earlier search never carry over.
        requestParams = new HashMap<>();
        requestParams.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        requestParams.put("key", keyword);
        requestParams.put("start", String.valueOf(pageIndex));
        requestParams.put("rcount", "10");
        fetchData(action, 0);
    }

    private void fetchData(String action, int load) {
        try {
            DebugLog.log("json" + RequestUtils.postRequest(action, requestParams));
            String json = RequestUtils.postRequest(action, requestParams);
            pcData = RequestUtils.getGson().fromJson(json, PCList.class);
        } catch (Exception e) {
            // on failure no result is kept
            pcData = null;
        }
        // Posted even when the request failed; with pcData null the handler only closes the dialog.
        if (0 == load) {
            handler.sendEmptyMessage(10);
        } else if (1 == load) {
            handler.sendEmptyMessage(11);
        }
    }
}
