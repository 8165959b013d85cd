/*
 * Hosts three instances of the same approval-list fragment in a ViewPager. Each instance is built
 * with a different type string (feespecial, feebx, feejk) and a date range from the first day of
 * the month to today. Three radio buttons and the pager are kept in step: a button click moves the
 * pager and sets currentPage, and a page change checks the matching button, recolours the three
 * labels and also sets currentPage. currentPage decides which fragment receives the search
 * criteria. initData must run before initViews, because initViews uses the pager, buttons and
 * fragment list that initData creates.
 */
package com.ixrilia.slaughter.module.grpt.anoa.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.grpt.anoa.fragment.FybxSpFragment;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.oa.FragmentPageAdapter;
import com.ixrilia.slaughter.widget.shz.InterfaceGetElement;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;

import java.util.ArrayList;
import java.util.List;

//报销单审批
public class BxdSpActivity extends BaseActivity implements ViewPager.OnPageChangeListener, InterfaceGetElement {

    /**
     * Search criteria kept across searches. The dates start as the first day of the current month
     * through today, and bill number and applicant start empty, so a search where they are never
     * filled passes blank strings.
     */
    String billNo = "";
    String applicant = "";
    String startDate = RequestUtils.getFirstDayOfMonth();
    String endDate = DateUtil.getToday();

    private ViewPager viewPager;
    private RadioButton fyBxRadio;//费用报销
    private RadioButton clfBxRadio;//差旅费报销
    private RadioButton jkBxRadio;//借款报销
    private FybxSpFragment feeSpecialFragment;
    private FybxSpFragment feeBxFragment;
    private FybxSpFragment feeJkFragment;
    /**
     * Set both by the radio click handlers and by onPageSelected, so it follows the visible page
     * whichever way the user moves. Any value other than 0, 1 or 2 would make a search reach no
     * fragment.
     */
    private int currentPage;//0:费用报销，1：出差费用报销，2：费用借款报销
    /**
     * Order in this list is the pager order: index 0 is feeSpecialFragment, 1 is feeBxFragment and
     * 2 is feeJkFragment. This matches the three radio buttons and the currentPage values.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private PresenterInterfaceX presenter;
    private String[] keys = new String[3];
    private String[] values = new String[3];

    @Override
    public void initData(Bundle savedInstanceState) {
        // The activity is passed as both the context and the InterfaceGetElement callback, so
        // replies to this presenter come back through getDataFromServer.
        presenter = new PresenterInterfaceX(this, this);
        viewPager = findViewById(R.id.fy_sp_view_pager);
        fyBxRadio = findViewById(R.id.fy_bx_radio);
        clfBxRadio = findViewById(R.id.clf_bx_radio);
        jkBxRadio = findViewById(R.id.jk_bx_radio);

        // Each fragment computes its own start and end dates when it is created. The type string
        // is the only argument that differs between the three lists.
        feeSpecialFragment = FybxSpFragment.newInstance(RequestUtils.getFirstDayOfMonth(), DateUtil.getToday(), "feespecial");
        feeBxFragment = FybxSpFragment.newInstance(RequestUtils.getFirstDayOfMonth(), DateUtil.getToday(), "feebx");
        feeJkFragment = FybxSpFragment.newInstance(RequestUtils.getFirstDayOfMonth(), DateUtil.getToday(), "feejk");

        fragments.add(feeSpecialFragment);
        fragments.add(feeBxFragment);
        fragments.add(feeJkFragment);
        // Page 0 is the starting page, and initViews also puts the pager on item 0 to match.
        currentPage = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bxd_sp;
    }

    @Override
    protected void onBarSecondClick() {
        Condition.Builder builder = null;
        builder.create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> items) {

                // Each item is matched by its label text, so these case strings must equal the
                // labels given to addItem below. An unmatched label is ignored, and its field
                // keeps its previous value.
                for (SearchItem s : items) {
                    switch (s.getLeft()) {
                        case "开始日期":
                            startDate = s.getRight();
                            break;
                        case "结束日期":
                            endDate = s.getRight();
                            break;
                        case "单据号":
                            billNo = s.getRight();
                            break;
                        case "申请人":
                            applicant = s.getRight();
                            break;
                    }
                }
                // Only the fragment on the current page is searched. The criteria fields are
                // shared, so values changed here also go into the next search made from any other
                // page.
                switch (currentPage) {
                    case 0:
                        feeSpecialFragment.search(startDate, endDate, billNo, applicant);
                        break;

                    case 1:
                        feeBxFragment.search(startDate, endDate, billNo, applicant);
                        break;
                    case 2:
                        feeJkFragment.search(startDate, endDate, billNo, applicant);
                        break;

                }

            }
        }, this)
                .addItem(Condition.TYPE_TEXT, "开始日期", startDate)
                .addItem(Condition.TYPE_TEXT, "结束日期", endDate)
                .addItem(Condition.TYPE_EDIT_TEXT, "单据号", "")
                .addItem(Condition.TYPE_EDIT_TEXT, "申请人", "")
                .show();
    }

    @Override
    protected void initViews() {
        setTitleBar("报销单审批", 0);
        commonBar.setRightImg(R.drawable.search);
        for (int i = 0; i < keys.length; i++) {
            keys[i] = DateUtil.getLastYearStart();
            values[i] = DateUtil.getToday();
        }
        // The adapter receives the list filled in initData, so the pages appear in that order.
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        // Registering the activity routes swipes to onPageSelected, which keeps the buttons and
        // currentPage in step with the visible page.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // A tap moves the pager and sets currentPage directly. When the page actually changes, the
        // pager's onPageSelected callback then updates the checked state and the label colours.
        fyBxRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("tagtag", "setOnClickListener");
                viewPager.setCurrentItem(0);
                currentPage = 0;
            }
        });
        clfBxRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                currentPage = 1;
            }
        });
        jkBxRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
                currentPage = 2;
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void getDataFromServer(Object data, int type, int code) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each branch checks the selected button, colours it white and resets the other two to
        // num_text_color, so only the current label stands out. For example, swiping to position 1
        // checks clfBxRadio, whitens it, greys fyBxRadio and jkBxRadio, and sets currentPage to 1.
        if (position == 0) {
            Logger.log("tagtag", "onPageSelected");
            fyBxRadio.setChecked(true);
            fyBxRadio.setTextColor(getResources().getColor(R.color.white));
            clfBxRadio.setTextColor(getResources().getColor(R.color.num_text_color));
            jkBxRadio.setTextColor(getResources().getColor(R.color.num_text_color));
            currentPage = 0;
        } else if (position == 1) {
            clfBxRadio.setChecked(true);
            clfBxRadio.setTextColor(getResources().getColor(R.color.white));
            fyBxRadio.setTextColor(getResources().getColor(R.color.num_text_color));
            jkBxRadio.setTextColor(getResources().getColor(R.color.num_text_color));
            currentPage = 1;
        } else if (position == 2) {
            jkBxRadio.setChecked(true);
            jkBxRadio.setTextColor(getResources().getColor(R.color.white));
            clfBxRadio.setTextColor(getResources().getColor(R.color.num_text_color));
            fyBxRadio.setTextColor(getResources().getColor(R.color.num_text_color));
            currentPage = 2;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
