/*
 * Lets the user look up pigs by number and pick one to return to the calling screen. Searches send
 * getPigNo with the search text and a 1-based start row, at 20 rows per page, and use that start
 * row as the request code. onEntity treats a code of 1 or less as a fresh list and a code equal to
 * the current start as the next page, and drops any other reply. Tapping a row puts that item
 * under one_noVO in the result and finishes.
 */
package com.ixrilia.slaughter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.SaleOneNoEntity;
import com.ixrilia.slaughter.bean.SaleOneNoEntity.SaleOneNOItem;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.listview.XListView;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.zhy.view.MineEditText;
import com.ixrilia.slaughter.zhy.view.MineTvStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaleOneNoActivity extends BaseToolbarActivity implements EntityIndexCallback, XListView.XListViewListener {

    private MineEditText searchEdit;
    private TextView searchButton;
    private ImageView backImage;
    private XListView listView;

    private ArrayList<SaleOneNoEntity.SaleOneNOItem> items;

    private int start = 0;
    private BaseAdapter adapter;

    private String zNo;

    private RequestSender presenter = new RequestSender(this, this);

    @Override
    public void initLayout() {
        setContentView(R.layout.one_no_search);
    }

    @Override
    public void initViews() {
        UiUtils.hideKeyboard(findViewById(R.id.ll_back),this);
        backImage = (ImageView) findViewById(R.id.back);
        searchEdit = (MineEditText) findViewById(R.id.ed_search_operate);
        searchButton = (TextView) findViewById(R.id.tv_search);
        listView = (XListView) findViewById(R.id.lv_one_no);
        zNo = getIntent().getStringExtra("z_no");
        // Load-more stays off until a search runs, and pull-to-refresh is never enabled, which
        // matches the empty onRefresh.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // Typing is limited to the digits, letters and symbols in this string.
        searchEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\\-\u2014\u2014-_-\u2212!@#$%^&*()_+={}<>?/|[].`~\\\u2013"));
    }


    @Override
    public void initData() {
        start = 0;
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaleOneNoActivity.this.finish();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean runClick = false;
                // This accepts either the IME send action or an Enter key press; keyEvent is null
                // for plain IME actions, hence the null check.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    //隐藏键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    runClick = true;
                }
                if (runClick) {
                    // The key and the button both run the search through the button's click
                    // handler.
                    findViewById(R.id.tv_search).performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search restarts at row 1 and re-enables load-more. Every request uses
                // its offset as its code, so onEntity tells pages apart by the reply's own offset.
                listView.setPullLoadEnable(true);
                start = 1;
                presenter.request("getPigNo", new SaleOneNoEntity(), buildParams(), start);
            }
        });

        // The first search runs as the screen opens, using whatever text the box holds.
        searchButton.performClick();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Each load-more moves the first row forward by the page size of 20, giving 1, 21, 41.
        if (start == 1) {
            start += 20;
        } else {
            start += Integer.parseInt("20");
        }
        presenter.request("getPigNo", new SaleOneNoEntity(), buildParams(), start);
        // The footer is stopped right after the request is sent, not when the reply arrives.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        params.put("key", searchEdit.getText().toString());
        // start is the 1-based first row and rcount is the page size.
        params.put("start", String.valueOf(start));
        params.put("rcount", "20");
        return params;
    }

    @Override
    public void onEntity(BaseEntity data, int requestCode) {
        SaleOneNoEntity saleOneNoEntity = (SaleOneNoEntity) data;

        int offset = requestCode;
        // The request code is the start row that was sent; 1 or less marks a new search, so items
        // takes the reply's list.
        if (offset <= 1) {
            items = saleOneNoEntity.info;
        } else if (offset == start && items != null) {
            items.addAll(saleOneNoEntity.info);
        } else {
            return;
        }

        // Fewer than 20 rows means this is the last page, so load-more is turned off.
        if (saleOneNoEntity.info.size() < 20) {
            listView.setPullLoadEnable(false);
        }

        // A page-1 reply builds a new adapter over the reply's list, which items now refers to.
        if (offset > 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CommonAdapter<SaleOneNOItem>(this, R.layout.one_no_item, items) {
                @Override
                public void convert(final ViewHolder holder, SaleOneNOItem saleOneNOItem) {
                    holder.setText(R.id.item1, saleOneNOItem.getZ_one_no());
                    holder.setText(R.id.item2, saleOneNOItem.getZ_overbit());
                    MineTvStatus mineTvStatus = (MineTvStatus) holder.getView(R.id.item3);
                    mineTvStatus.setText(saleOneNOItem.getZ_dq_status_nm());
                    // Each row shows the number, overbit and status, and the fourth view is
                    // hidden.
                    holder.getView(R.id.item4).setVisibility(View.GONE);
                    holder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The item is looked up in items by the row's position when it is
                            // tapped.
                            bundle.putSerializable("one_noVO",(Serializable) items.get(holder.getPosition()));
                            intent.putExtras(bundle);
                            // RESULT_OK carries the chosen item back to the screen that started
                            // this one.
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
        }
    }
}
