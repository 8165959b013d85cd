/*
 * Shows the transfer-dorm production menu. The title comes from the productionStr extra. initData
 * adds three entries, for breeding pigs, fattening pigs and batches, each with its own request
 * interface and icon.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

public class TransferDormActivity extends ProductionManagerActivity implements MvpView {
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
        // All three entries open the same ZZSearchManagerActivity under
        // RequestUtils.activityPrefix; they differ only in interface name, label and icon.
        String targetClassName = RequestUtils.activityPrefix + "ZZSearchManagerActivity";
        productionItems.add(new ProductionManager("getGroupBoarInfo", "种猪", R.drawable.breed_but_zz,targetClassName));
        productionItems.add(new ProductionManager("getGroupFatInfo", "肥猪", R.drawable.breed_but_fz,targetClassName));
        productionItems.add(new ProductionManager("getGroupBatchInfo", "批次", R.drawable.breed_but_pc,targetClassName));
    }
}
