/*
 * Builds the sales menu: it sets the title from the "productionStr" intent extra and adds three
 * entries to productionItems, for pigs waiting for sale, breeding-pig sales and fattening-pig
 * sales, each pointing at SaleSearchActivity.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

public class SaleRecordActivity extends ProductionManagerActivity implements
		MvpView {
	private MineTitleView mineTitleView;

	@Override
	public void initPresenter() {
		super.initPresenter();

	}

	@Override
	public void initViews() {
		super.initViews();
		mineTitleView = (MineTitleView) findViewById(R.id.mine_title_name);
	}

	@Override
	public void initData() {
		String tag = getIntent().getStringExtra("productionStr");
		moduleName = tag;
		mineTitleView.setTitleName(moduleName);
		// The prefix plus a class name forms the target screen name. All three entries share that
		// name, so SaleSearchActivity has to tell them apart itself, which it does from the
		// productionManager position.
		String targetClassName = RequestUtils.activityPrefix;

		targetClassName += "SaleSearchActivity";
		productionItems.add(new ProductionManager("getWaitSalePig", "待售种猪维护",
				R.drawable.breed_dszz, targetClassName));
		productionItems.add(new ProductionManager("getSalePig", "种猪销售",
				R.drawable.breed_zzxs, targetClassName));
		productionItems.add(new ProductionManager("getSalePig", "肥猪销售",
				R.drawable.breed_fzxs, targetClassName));

	}
}
