/*
 * Builds the death-record menu: three entries that share the SWRecordSearchActivity target, each
 * with its own search interface, label and button image, under a title taken from the launching
 * intent's productionStr extra.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

public class SWRecordActivity extends ProductionManagerActivity implements MvpView{
    private MineTitleView mineTitleView;

    @Override
    public  void initViews() {
        super.initViews();
//        页面标题
        mineTitleView = (MineTitleView) findViewById(R.id.mine_title_name);
    }

    @Override
    public void initData() {
        // initData uses mineTitleView, so it relies on initViews having run first.
        moduleName = getIntent().getStringExtra("productionStr");
        mineTitleView.setTitleName(moduleName);

        String activityClass = RequestUtils.activityPrefix + "SWRecordSearchActivity";
        productionItems.add(new ProductionManager("boarDieSearchInfo", "种猪", R.drawable.breed_but_zz,activityClass));
        productionItems.add(new ProductionManager("fatDieSearchInfo", "肥猪", R.drawable.breed_but_fz,activityClass));
        productionItems.add(new ProductionManager("batchDieSearchInfo", "批次", R.drawable.breed_but_pc,activityClass));
    }
}
