/*
 * Menu screen for one production module. It takes its title from the "productionStr" extra and
 * lists three entries that all call getEpidemicInfo and open the same search activity; only their
 * label and icon differ.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

public class MYRecordActivity extends ProductionManagerActivity implements MvpView{
    private MineTitleView mineTitleView;

    @Override
    public void initViews() {
        super.initViews();
        mineTitleView = (MineTitleView) findViewById(R.id.mine_title_name);
    }

    @Override
    public void initData() {
        moduleName = getIntent().getStringExtra("productionStr");
        mineTitleView.setTitleName(moduleName);
        // The target is RequestUtils.activityPrefix plus the class name. initData does not call
        // super, so only these three entries are added here.
        String activityName = RequestUtils.activityPrefix + "MYSearchActivity";
        productionItems.add(new ProductionManager("getEpidemicInfo", "普免",R.drawable.breed_pm, activityName));
        productionItems.add(new ProductionManager("getEpidemicInfo", "种猪免疫",R.drawable.breed_but_zz, activityName));
        productionItems.add(new ProductionManager("getEpidemicInfo", "肥猪免疫",R.drawable.breed_but_fz, activityName));
    }
}
