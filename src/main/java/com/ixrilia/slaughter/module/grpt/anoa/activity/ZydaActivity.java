/*
 * Employee-record picker built on BaseListActivity. It queries MoneyNoAuditControl/queryZYDA for
 * 20 rows a page, filtered by the intent's org_code and an optional employee name. initViews reads
 * the org code, adds a header view above the list and loads page 1, onLoadMore moves to the next
 * page, and a confirmed search resets to page 1 with the new name. Results come back through the
 * base getDataFromServer under request code 1. Each row shows department and person name, and
 * tapping one returns its entity as ZYDA_ENTITY with RESULT_OK and finishes.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.grpt.entity.BaseInfoEntityX;
import com.ixrilia.slaughter.module.grpt.entity.ZydaJkEntity;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.widget.shz.ListViewDBAdpter;

import java.util.List;
import java.util.Map;

public class ZydaActivity extends BaseListActivity<ZydaJkEntity> {
    private String orgCode;
    /**
     * Empty until a search sets it, so the first query sends an empty name.
     */
    private String employeeName = "";

    @Override
    protected int getListLayoutId() {
        return R.layout.activity_zyda;
    }

    @Override
    protected Class getOpenClass() {
        // Rows here get their own click listeners in initListeners, which return the selection
        // instead of opening another screen.
        return null;
    }

    @Override
    protected void onBarSecondClick() {
        Condition.Builder builder = null;
        builder.create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> list) {
                for (SearchItem item : list) {
                    switch (item.getLeft()) {
                        case "职员名称":
                            employeeName = item.getRight();
                            break;
                        default:
                            break;
                    }
                }
                // Going back to page 1 makes getDataFromServer replace the rows instead of
                // appending the filtered results.
                currentPage = 1;
                loadData();
            }
        }, this)
                .addItem(Condition.TYPE_EDIT_TEXT, "职员名称", "")
                .show();
    }

    @Override
    protected void initViews() {
        setTitleBar("职员档案选择", 0);
        commonBar.setRightImg(R.drawable.search);
        // The launching intent must carry extras holding "org_code".
        orgCode = getIntent().getExtras().getString("org_code");
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final View view = LayoutInflater.from(this).inflate(R.layout.list_head_zyda, null);
        topLayout.addView(view, params);
        loadData();
    }

    private void setResultAndFinish(int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Here position indexes dataList directly, with no offset, because it comes from the
        // adapter's row callback.
        bundle.putSerializable("ZYDA_ENTITY", dataList.get(position));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // After page 1 brings back 20 rows, load-more is on, so this sends currPage "2" and the
        // rows are appended.
        currentPage++;
        loadData();
    }

    private void loadData() {
        Map map = getCommonParams();
        map.put("org_code", orgCode);
        map.put("name", employeeName);
        // Paging values are sent as strings, and request code 1 sends the reply to the base list
        // handling, where its threshold of 20 matches pageLength.
        map.put("currPage", currentPage + "");
        map.put("pageLength", "20");
        presenter.getTypeObject("MoneyNoAuditControl/queryZYDA", BaseInfoEntityX.class, map, 1, ZydaJkEntity.class);
    }

    @Override
    protected void initListeners() {
        // The adapter calls back once per row with its position, which both fills the row from
        // dataList and fixes which entity a tap returns.
        adapter.setCallBack(new ListViewDBAdpter.ItemCallBack() {
            @Override
            public void item(View itemView, final int position) {
                ((TextView) itemView.findViewById(R.id.cdepname)).setText(dataList.get(position).getCdepname());
                ((TextView) itemView.findViewById(R.id.cpersonname)).setText(dataList.get(position).getCpersonname());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResultAndFinish(position);
                    }
                });
            }
        });
    }
}
