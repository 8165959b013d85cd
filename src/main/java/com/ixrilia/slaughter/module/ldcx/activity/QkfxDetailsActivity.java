/*
 * Shows the region, client and amount fields of one debt analysis row, each in its own ItemLayout.
 * onReceiveExtras parses the row from the JSON extra, and initData looks up the eleven
 * ItemLayouts. initViews copies one getter into each layout's right text, so it depends on both of
 * those having run.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.QueryQKAnalyze;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.google.gson.Gson;

public class QkfxDetailsActivity extends BaseActivity {

    /**
     * Extra key for the row JSON; QkfxActivity puts its extra under this same key.
     */
    public static String EXTRA_ITEM = "item";
    private ItemLayout regionName, clientName, openingBalance, salesAmount, cashDiscount, deductionItem, subtotalAmount,
            collectedPayment, logisticsDifference, subtotalTax, receivableAmount;
    /**
     * Holds the row parsed from the extra; every line in initViews reads from it.
     */
    QueryQKAnalyze.InfoBean analyzeInfo;

    @Override
    protected void onReceiveExtras(Bundle extras) {
        super.onReceiveExtras(extras);
        // A missing extra gives an empty string to parse.
        String json = extras.getString(EXTRA_ITEM, "");
        analyzeInfo = new Gson().fromJson(json, QueryQKAnalyze.InfoBean.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        regionName = (ItemLayout) findViewById(R.id.il_tdmc);
        clientName = (ItemLayout) findViewById(R.id.il_khmc);
        openingBalance = (ItemLayout) findViewById(R.id.il_qcje);
        salesAmount = (ItemLayout) findViewById(R.id.il_xse);
        cashDiscount = (ItemLayout) findViewById(R.id.il_xz);
        deductionItem = (ItemLayout) findViewById(R.id.il_yz);
        subtotalAmount = (ItemLayout) findViewById(R.id.il_xj);
        collectedPayment = (ItemLayout) findViewById(R.id.il_ssdk);
        logisticsDifference = (ItemLayout) findViewById(R.id.il_wlcd);
        subtotalTax = (ItemLayout) findViewById(R.id.il_xj1);
        receivableAmount = (ItemLayout) findViewById(R.id.il_ysje);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qkfz_details;
    }

    @Override
    protected void initViews() {
        setTitleBar("欠款分析明细",0);
        // Each value is shown exactly as the row's text, with no formatting.
        regionName.setTvRightText(analyzeInfo.getRegion_nm());
        clientName.setTvRightText(analyzeInfo.getS_client_nm());
        openingBalance.setTvRightText(analyzeInfo.getS_money_ysqc());
        salesAmount.setTvRightText(analyzeInfo.getS_sale_money());
        cashDiscount.setTvRightText(analyzeInfo.getS_money_xczk());
        deductionItem.setTvRightText(analyzeInfo.getS_money_ydzk());
        subtotalAmount.setTvRightText(analyzeInfo.getS_money_xj_zje());
        collectedPayment.setTvRightText(analyzeInfo.getS_money_sshk());
        logisticsDifference.setTvRightText(analyzeInfo.getS_money_wlcd());
        subtotalTax.setTvRightText(analyzeInfo.getS_money_xj_jse());
        receivableAmount.setTvRightText(analyzeInfo.getS_money_ysje());
    }

    @Override
    protected void initListeners() {

    }

}
