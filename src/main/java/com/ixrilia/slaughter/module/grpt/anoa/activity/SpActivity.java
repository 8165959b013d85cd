/*
 * Tabbed screen with seven tab views and seven SpFragment fields, titled by the intent's "type"
 * extra (1 gives 已审核单据, 2 gives 被退回单据). The static arrays startDates, endDates and billNos hold
 * one filter set per tab, indexed by currentIndex, and initViews seeds the dates. A tab click
 * restyles the tab strip, swaps that tab's fragment into R.id.sh_fragment, and updates
 * currentIndex and currentFragment. The bar's search button opens a Condition dialog filled from
 * the current tab's filters; on confirm it stores the edited values and calls search on
 * currentFragment with them.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.grpt.anoa.fragment.SpFragment;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.util2.DateUtil;

import java.util.List;

public class SpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "type" extra, -1 when absent, and passed unchanged to every fragment built in
     * initData.
     */
    private int type;//标识他的类型

    // 分别对应选项卡
    private SpFragment fybxFragment;//费用单据(特殊)
    private SpFragment clfFragment;//差旅费
    private SpFragment jkFragment;
    private SpFragment htspFragment;//合同审批
    private SpFragment cgfkFragment;//采购付款
    private SpFragment gckFragment;
    private SpFragment qjFragment;//请假审批流程

    /**
     * Ranges over 0 to 6 in the order used by onClick and selectTab, and indexes the three static
     * filter arrays; its default 0 matches the first tab.
     */
    private int currentIndex;
    private SpFragment currentFragment;
    /**
     * Static, so these values are shared by every instance of this activity in the process; each
     * array has one slot per tab.
     */
    public static String[] startDates = new String[7];
    public static String[] endDates = new String[7];
    /**
     * Not seeded in initViews, so a slot holds null until a search stores a bill number.
     */
    public static String[] billNos = new String[7];


    private TextView fybxTab;
    private TextView clfTab;
    private TextView jkTab;
    private TextView htspTab;
    private TextView cgfkTab;
    private TextView gckTab;
    private TextView qjTab;


    @Override
    protected void onBarSecondClick() {
        Condition.Builder builder = null;
        builder.create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> list) {
                // Each returned item is matched by its left label, which must equal the label
                // given to addItem exactly; other labels are ignored.
                for (SearchItem item : list) {
                    switch (item.getLeft()) {
                        case "开始日期":
                            startDates[currentIndex] = item.getRight();
                            break;
                        case "结束日期":
                            endDates[currentIndex] = item.getRight();
                            break;
                        case "单据号":
                            billNos[currentIndex] = item.getRight();
                            break;
                        default:
                            break;
                    }
                }
                // The search reads the stored slots, so a field not returned by the dialog keeps
                // its earlier value for this tab.
                currentFragment.search(startDates[currentIndex], endDates[currentIndex], billNos[currentIndex]);
            }
        }, this)
                .addItem(Condition.TYPE_TEXT, "开始日期", startDates[currentIndex])
                .addItem(Condition.TYPE_TEXT, "结束日期", endDates[currentIndex])
                .addItem(Condition.TYPE_EDIT_TEXT, "单据号", "")
                .show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        // Any type other than 1 or 2, including the -1 default, sets no title here.
        if (type == 1) {
            setTitleBar("已审核单据", 0);
        } else if (type == 2) {
            setTitleBar("被退回单据", 0);
        }

        // Each fragment gets the same type and "bxdsp", a distinct second string, and a distinct
        // activity class.
        fybxFragment = SpFragment.newInstance(type, "bxdsp", "feespecial", FybxDjckActivity.class);
        clfFragment = SpFragment.newInstance(type, "bxdsp", "feebx", ClfDjckActivity.class);
        jkFragment = SpFragment.newInstance(type, "bxdsp", "feejk", JkDjckActivity.class);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sp;
    }

    @Override
    protected void initViews() {
        commonBar.setRightImg(R.drawable.search);

        fybxTab = (TextView) findViewById(R.id.sp_fybx);
        clfTab = (TextView) findViewById(R.id.sp_clf);
        jkTab = (TextView) findViewById(R.id.sp_jk);
        htspTab = (TextView) findViewById(R.id.sp_htsp);
        cgfkTab = (TextView) findViewById(R.id.sp_cgfk);
        gckTab = (TextView) findViewById(R.id.sp_gck);
        qjTab = (TextView) findViewById(R.id.sp_qj);

        fybxTab.setOnClickListener(this);
        clfTab.setOnClickListener(this);
        jkTab.setOnClickListener(this);
        htspTab.setOnClickListener(this);
        cgfkTab.setOnClickListener(this);
        gckTab.setOnClickListener(this);
        qjTab.setOnClickListener(this);

        // Start date comes from DateUtil.getFirstDayOfMonthBefore(1) and end date is today;
        // because the arrays are static, this runs on every initViews and overwrites dates left
        // from an earlier visit.
        for (int i = 0; i < 7; i++) {
            startDates[i] = DateUtil.getFirstDayOfMonthBefore(1);
            endDates[i] = DateUtil.getToday();
        }
        // Matches currentIndex's default of 0, so a search before any tab click targets the first
        // tab's slots.
        currentFragment = fybxFragment;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // A new transaction is begun on each click and committed only inside a matching case, so
        // an id outside the switch commits nothing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            // Each case sets selectTab, the fragment and currentIndex to the same index, which
            // keeps the filter slots and the fragment in step.
            case R.id.sp_fybx:
                selectTab(0);
                transaction.replace(R.id.sh_fragment, fybxFragment);
                transaction.commit();
                currentIndex = 0;
                currentFragment = fybxFragment;
                break;
            case R.id.sp_clf:
                selectTab(1);
                transaction.replace(R.id.sh_fragment, clfFragment);
                transaction.commit();
                currentIndex = 1;
                currentFragment = clfFragment;
                break;
            case R.id.sp_jk:
                selectTab(2);
                transaction.replace(R.id.sh_fragment, jkFragment);
                transaction.commit();
                currentIndex = 2;
                currentFragment = jkFragment;
                break;
            case R.id.sp_htsp:
                selectTab(3);
                transaction.replace(R.id.sh_fragment, htspFragment);
                transaction.commit();
                currentIndex = 3;
                currentFragment = htspFragment;
                break;
            case R.id.sp_cgfk:
                selectTab(4);
                transaction.replace(R.id.sh_fragment, cgfkFragment);
                transaction.commit();
                currentIndex = 4;
                currentFragment = cgfkFragment;
                break;
            case R.id.sp_gck:
                selectTab(5);
                transaction.replace(R.id.sh_fragment, gckFragment);
                transaction.commit();
                currentIndex = 5;
                currentFragment = gckFragment;
                break;
            case R.id.sp_qj:
                selectTab(6);
                transaction.replace(R.id.sh_fragment, qjFragment);
                transaction.commit();
                currentIndex = 6;
                currentFragment = qjFragment;
                break;
        }
    }

    /**
     * Every tab is first reset to the unselected style and then the one at index i is highlighted;
     * an index outside 0 to 6 leaves all seven unselected.
     */
    private void selectTab(int i) {
        resetTabStyle(fybxTab);
        resetTabStyle(clfTab);
        resetTabStyle(jkTab);
        resetTabStyle(htspTab);
        resetTabStyle(cgfkTab);
        resetTabStyle(gckTab);
        resetTabStyle(qjTab);

        switch (i) {
            case 0:
                fybxTab.setBackgroundResource(R.drawable.shape_btn_appstyle1_5);
                fybxTab.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                clfTab.setBackgroundResource(R.drawable.shape_btn_appstyle1_5);
                clfTab.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                jkTab.setBackgroundResource(R.drawable.shape_btn_appstyle1_5);
                jkTab.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                htspTab.setBackgroundResource(R.drawable.shape_btn_appstyle1_5);
                htspTab.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                cgfkTab.setBackgroundResource(R.drawable.shape_btn_appstyle1_5);
                cgfkTab.setTextColor(getResources().getColor(R.color.white));
                break;
            case 5:
                gckTab.setBackgroundResource(R.drawable.shape_btn_appstyle1_5);
                gckTab.setTextColor(getResources().getColor(R.color.white));
                break;
            case 6:
                qjTab.setBackgroundResource(R.drawable.shape_btn_appstyle1_5);
                qjTab.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * The unselected style is the framed 5-corner background with assist_color_two text, while
     * selectTab sets the filled background and white text.
     */
    private void resetTabStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.shape_appstyle1_frame_5coner);
        textView.setTextColor(getResources().getColor(R.color.assist_color_two));
    }
}
