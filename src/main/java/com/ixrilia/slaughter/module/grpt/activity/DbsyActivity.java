/*
 * Approval hub screen: a grid built from the approval icon and title arrays, plus two text links.
 * Grid clicks and link clicks are wired in initListeners; the links start SpActivity with a type
 * extra that selects which documents it lists.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.ItemIcon;
import com.ixrilia.slaughter.module.grpt.anoa.activity.BxdSpActivity;
import com.ixrilia.slaughter.module.grpt.anoa.activity.SpActivity;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.MenuConstants;
import com.ixrilia.slaughter.widget.LineGridView;

/**
 * 待办事宜: the entry to the approvals. The grid holds MenuConstants.approvalTitles (报销单审批 opens
 * BxdSpActivity); below it the documents I approved (SpActivity type 1) and those returned
 * (type 2).
 */
public class DbsyActivity extends BaseActivity {

    private LineGridView gridView;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dbsy;
    }

    @Override
    protected void initViews() {
        setTitleBar("待办事宜", 0);
        gridView = (LineGridView) findViewById(R.id.grid_view);
        // ItemUtil.buildIcons pairs MenuConstants.approvalIcons with approvalTitles; convert fills
        // each cell with the item's name and icon.
        gridView.setAdapter(new ViewHolderListAdapter<ItemIcon>(this, R.layout.item_grpt_gv,
                ItemUtil.buildIcons(MenuConstants.approvalIcons, MenuConstants.approvalTitles)) {
            @Override
            public void convert(CommonViewHolder holder, ItemIcon item, int position) {
                holder.setText(R.id.tv, item.getName());
                holder.setImageResource2(R.id.img, item.getRes());
            }
        });
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first cell opens a screen; taps on any other position do nothing.
                switch (position) {
                    case 0://报销单审批
                        navigateTo(BxdSpActivity.class);
                        break;
                }
            }
        });
        findViewById(R.id.tv_audited).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocuments(1);
            }
        });
        findViewById(R.id.tv_returned).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocuments(2);
            }
        });
    }

    private void openDocuments(int type) {
        Intent intent = new Intent(this, SpActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
