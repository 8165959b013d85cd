/*
 * Searches records by keyword with one of six server actions, chosen by the "viewType" intent
 * extra, 10 rows per page with load-more in an XListView. Each request runs on a new thread:
 * prepareRequest or requestPage fills requestParams, and fetchData posts it, parses the reply into
 * response and sends the handler a message for a first page, a further page or a failure. The
 * handler runs on the main thread, where it rebuilds or refreshes the adapter, decides whether
 * more pages remain and advances pageIndex. requestParams, response, pageIndex and dataList are
 * shared between the worker threads and the handler. requestPage relies on requestParams built by
 * an earlier prepareRequest.
 */
package com.ixrilia.slaughter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.OneNoAdapter;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.OneNoItem;
import com.ixrilia.slaughter.bean.one_no_item;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneNoActivity extends BaseToolbarActivity implements XListView.XListViewListener {
    private EditText keyEdit;
    private TextView dayLabel;
    private List<one_no_item> dataList = new ArrayList<one_no_item>();
    private XListView listView;
    private Map<String, String> requestParams;
    private OneNoItem response;
    private Handler handler;
    private int pageIndex = 1;       // 默认从第一页开始查询
    /**
     * Set from the "viewType" extra, or -1 when it is absent. It picks the action, the day label,
     * the adapter mode and the end-of-list thresholds.
     */
    private int viewType;
    private OneNoAdapter adapter;
    private Dialog progressDialog;
    /**
     * Captured when a search starts. Every load-more for that search reuses it through
     * requestParams.
     */
    private String keyword = "";
    private String flag = "";

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_no_search);
        UiUtils.hideKeyboard(findViewById(R.id.ll_back), this);
        // The handler is created in onCreate, so handleMessage runs on the main thread and may
        // touch views. Message 10 is a first page, 11 a further page and -1 a failed request. A
        // failed new search also empties the list and turns off loading more; any other message at
        // or below 9 only closes the loading dialog.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // 取消进度条
                if (!isFinishing() && progressDialog != null) {
                    progressDialog.cancel();
                }

                // pageIndex is still 1 only after a failed new search, because a successful first
                // page moves it to 11. A failed load-more therefore keeps the rows already shown.
                if (msg.what == -1 && pageIndex == 1) {
                    dataList.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    listView.setPullLoadEnable(false);
                }

                if (msg.what > 9) {
                    if (response != null) {
                        flag = response.flag;

                        if (pageIndex == 1) {
                            // A first page replaces the list reference, which is why message 10
                            // below always builds a new adapter over it.
                            dataList = response.info;
                        } else {
                            dataList.addAll(response.info);
                        }
                        // 如果为此页最后一条记录则不再加载
                        if (response.info.size() < Integer.parseInt("10") && viewType != 3 && viewType != 5 && viewType != 6) {
                            // Reached for types other than 3, 5 and 6 when a page has fewer than
                            // 10 rows. The next two branches stop types 3, 5 and 6 below 9 rows,
                            // so a 9-row page ends types 1, 2 and 4 but keeps loading for 3, 5 and
                            // 6.
                            listView.setPullLoadEnable(false);
                        } else if (viewType == 3 && response.info.size() < 9) {
                            listView.setPullLoadEnable(false);
                        } else if (response.info.size() < 9) {
                            listView.setPullLoadEnable(false);
                        }
                    }

                    if (viewType != 3) {
                        if (msg.what == 10) {
                            // Types 2, 5 and 6 get adapter mode 1. Every other type here,
                            // including 1, 4 and -1, gets mode 2.
                            if (viewType == 2 || viewType == 5 || viewType == 6) {
                                adapter = new OneNoAdapter(OneNoActivity.this,
                                        android.R.layout.simple_list_item_1, dataList, 1);
                            } else {
                                adapter = new OneNoAdapter(OneNoActivity.this,
                                        android.R.layout.simple_list_item_1, dataList, 2);
                            }
                            listView.setAdapter(adapter);
                        } else {
                            // Further pages were appended in place to the list the adapter already
                            // holds, so a notify is enough.
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (viewType == 5 || viewType == 6) {
                            if (dataList.size() < 9) {
                                listView.setPullLoadEnable(false);
                            }
                        } else {
                            if (dataList.size() < Integer.parseInt("10")) {
                                listView.setPullLoadEnable(false);
                            }
                        }
                    } else if (viewType == 3) {
                        // Type 3 always uses mode 2 and stops loading when the whole list has
                        // fewer than 9 rows.
                        if (msg.what == 10) {
                            adapter = new OneNoAdapter(OneNoActivity.this,
                                    android.R.layout.simple_list_item_1, dataList, 2);
                            listView.setAdapter(adapter);
                        } else {
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (dataList.size() < 9) {
                            listView.setPullLoadEnable(false);
                        }
                    }

                    // start runs 1, 11, 21, 31: each page adds 10.
                    if (msg.what == 10) {
                        pageIndex += 10;
                    } else if (msg.what == 11) {
                        pageIndex += Integer.parseInt("10");
                        // Ends the footer's loading state once a further page is on screen.
                        refreshList();
                    }
                }
            }
        };

        // Defaults to -1 when the extra is missing. With that value the search click below starts
        // no request.
        viewType = getIntent().getIntExtra("viewType", -1);
        listView = (XListView) findViewById(R.id.lv_one_no);
        // Load-more stays off until the first search click turns it on. Pull-to-refresh stays off
        // on this screen.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OneNoActivity.this.finish();
            }
        });

        keyEdit = (EditText) findViewById(R.id.ed_search_operate);
        // Limits typed input to the listed ASCII letters, digits and symbols.
        keyEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\\-——-_-−!@#$%^&*()_+={}<>?/|[].`~\\–"));
        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Both a send action and an Enter key-down hide the keyboard and fall through to
                // the search button's click, so searching has one code path. Returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }

                    TextView text_tijiao = (TextView) findViewById(R.id.tv_search);
                    text_tijiao.performClick();
                    return true;
                }
                return false;
            }
        });

        dayLabel = (TextView) findViewById(R.id.tv_days);
        TextView tv = (TextView) findViewById(R.id.tv_search);
        // Tints the button's shape background when it has one.
        GradientDrawable myGrad = (GradientDrawable) tv.getBackground();
        if (myGrad != null) {
            myGrad.setColor(getResources().getColor(
                    R.color.breed_bg_search_btn));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = LoadingDialogs.createLoadingDialog(OneNoActivity.this, "正在加载");
                progressDialog.show();
                // Load-more is re-enabled for every new search, and the handler turns it off again
                // when results are short.
                listView.setPullLoadEnable(true);
                if (1 == viewType) {
                    dayLabel.setVisibility(View.VISIBLE);
                    dayLabel.setText("失配天数");
                    searchAsync("breedInfoByKey");
                } else if (2 == viewType) {
                    searchAsync("checkInfoByKey");
                } else if (3 == viewType) {
                    dayLabel.setVisibility(View.VISIBLE);
                    dayLabel.setText("怀孕天数");
                    searchAsync("birthInfoByKey");
                } else if (4 == viewType) {
                    dayLabel.setVisibility(View.VISIBLE);
                    dayLabel.setText("哺乳天数");
                    searchAsync("ablactationInfoByKey");
                } else {
                    if (5 == viewType) {
                        searchAsync("getGroupBoarNo");
                    } else if (6 == viewType) {
                        searchAsync("getGatherOne");
                    }
                }
            }
        });

        // Runs the first search as soon as the screen opens, using the box's current text.
        tv.performClick();
    }

    /**
     * 异步线程加载数据
     */
    private void searchAsync(final String action) {
        // The post blocks, so it runs off the main thread. Resetting pageIndex to 1 here makes the
        // handler replace the list rather than append, and treat a failure as a failed new search.
        new Thread(new Runnable() {

            @Override
            public void run() {
                hideKeyboard();
                pageIndex = 1;
                keyword = keyEdit.getText().toString();
                prepareRequest(action);
            }
        }).start();
    }

    /**
     * 獲取下一頁數據
     */
    private void requestCurrentType() {
        // Uses the same viewType-to-action mapping as the search click, so both must change
        // together. For example, type 4 asks "ablactationInfoByKey" for its next page.
        if (1 == viewType) {
            requestPage("breedInfoByKey");
        } else if (2 == viewType) {
            requestPage("checkInfoByKey");
        } else if (3 == viewType) {
            requestPage("birthInfoByKey");
        } else if (4 == viewType) {
            requestPage("ablactationInfoByKey");
        } else if (5 == viewType) {
            requestPage("getGroupBoarNo");
        } else if (6 == viewType) {
            requestPage("getGatherOne");
        }
    }

    private void requestPage(String action) {
        // Only start changes, so z_org_id, key and rcount stay from prepareRequest. Later pages
        // keep the search's keyword even if the box has since been edited. requestParams is null
        // until a search has run prepareRequest.
        requestParams.put("start", String.valueOf(pageIndex));
        fetchData(action, 1);
    }

    private void refreshList() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Only shows the dialog. Pull-to-refresh is turned off in onCreate.
        progressDialog = LoadingDialogs.createLoadingDialog(OneNoActivity.this, "正在加载");
        progressDialog.show();
    }

    @Override
    public void onLoadMore() {
        progressDialog = LoadingDialogs.createLoadingDialog(OneNoActivity.this, "正在加载");
        progressDialog.show();
        // The page request runs on its own thread, and refreshList below runs at once rather than
        // when the page arrives.
        new Thread(new Runnable() {

            @Override
            public void run() {
                requestCurrentType();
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

    private void fetchData(String action, int refresh) {
        try {
            String json = RequestUtils.postRequest(action, requestParams);
            // Any exception is caught below and reported as a failure. This covers a failed post,
            // a failed parse, or a null parse result that breaks the flag read.
            response = RequestUtils.getGson().fromJson(json, OneNoItem.class);
            flag = response.flag;
            // A refresh value of 0 marks a first page and 1 a further page. Any other value sends
            // no message.
            if (0 == refresh) {
                handler.sendEmptyMessage(10);
            }
            if (1 == refresh) {
                handler.sendEmptyMessage(11);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(-1);
        }
    }
}
