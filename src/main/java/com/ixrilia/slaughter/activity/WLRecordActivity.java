/*
 * Menu screen for feed records with two entries, dorm and batch, laid out in a two-column grid,
 * with its title taken from the "productionStr" intent extra.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

/**
 * 喂料记录页面
 */
public class WLRecordActivity extends ProductionManagerActivity
        implements MvpView {

    private MineTitleView    mineTitleView;

    @Override
    public void initViews() {
        super.initViews();
        mineTitleView=(MineTitleView) findViewById(R.id.mine_title_name);
    }

    @Override
    public void initData() {
        moduleName=getIntent().getStringExtra("productionStr");
        mineTitleView.setTitleName(moduleName);

        // Both entries open the same activity, named by joining RequestUtils.activityPrefix with
        // its simple class name; only their first argument differs.
        String base=RequestUtils.activityPrefix;
        String daliyActivityStr= "WLRecordSearchActivity";
        String intentStr=base+daliyActivityStr;

        productionItems.add(new ProductionManager("dormFeedSearchInfo", "舍栏", R.drawable.breed_but_sl, intentStr));
        productionItems.add(new ProductionManager("batchFeedSearchInfo", "批次", R.drawable.breed_but_pc, intentStr));
        gridView.setNumColumns(2);
    }
}
