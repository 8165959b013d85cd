/*
 * A menu screen for cull records that takes its title from the productionStr extra and offers
 * three entries, breeding pigs, fattening pigs and batches, each naming a query.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

public class TTRecordActivity extends ProductionManagerActivity implements MvpView {

    private MineTitleView titleView;
    @Override
    public void initViews() {
        super.initViews();
        titleView = (MineTitleView) findViewById(R.id.mine_title_name);
    }

    @Override
    public void initData() {
        String moduleStr = getIntent().getStringExtra("productionStr");
        moduleName = moduleStr;
        titleView.setTitleName(moduleStr);

        // All three entries open this one search screen and differ only in query name, label and
        // icon.
        String searchActivityStr = RequestUtils.activityPrefix + "TTRecordSearchActivity";
        productionItems.add(new ProductionManager("getElimiBoarInfo","种猪",R.drawable.breed_but_zz,searchActivityStr));
        productionItems.add(new ProductionManager("getElimiFatInfo","肥猪",R.drawable.breed_but_fz,searchActivityStr));
        productionItems.add(new ProductionManager("getElimiBatchInfo","批次",R.drawable.breed_but_pc,searchActivityStr));
    }
}
