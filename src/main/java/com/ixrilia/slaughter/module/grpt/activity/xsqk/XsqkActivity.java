/*
 * Hosts two XsqkSpFragment pages in a ViewPager, type "1" at position 0 and type "2" at position
 * 1, kept in step with a RadioGroup. Checking a radio button moves the pager and asks that page to
 * refresh if needed. Swiping checks the matching button and changes the title. Confirming the
 * condition dialog from the bar's search button pushes the chosen start and end dates to both
 * pages through setDateRange. The pager adapter keeps spFragment and khFragment pointing at the
 * live fragments, because the listeners call into them directly.
 */
package com.ixrilia.slaughter.module.grpt.activity.xsqk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.ui.dialog.Condition;
import com.ixrilia.slaughter.util2.DateUtil;

import java.util.List;

public class XsqkActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Starts at -1, the value RadioGroup reports when nothing is checked, so the first real check
     * always counts as a change.
     */
    private int checkedId = -1;

    /**
     * Both fields hold XsqkSpFragment instances. getItem creates them and instantiateItem
     * reassigns them to whatever the pager actually shows.
     */
    private XsqkSpFragment spFragment, khFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.vp);
        radioGroup = (RadioGroup) findViewById(R.id.bx_radio_group);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xsqk;
    }

    @Override
    protected void onBarSecondClick() {
        ((Condition.Builder) null).create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> items) {
                // Only items captioned with the two date labels are read. rangeStart takes the start
                // date and rangeEnd the end date.
                for (SearchItem s : items) {
                    switch (s.getLeft()) {
                        case "开始日期":
                            rangeStart = s.getRight();
                            break;
                        case "结束日期":
                            rangeEnd = s.getRight();
                            break;
                    }
                }
                // Both pages get the same range, and each one resets its list and reloads.
                spFragment.setDateRange(rangeStart, rangeEnd);
                khFragment.setDateRange(rangeStart, rangeEnd);
            }
        }, this)
                .addItem(Condition.TYPE_TEXT, "开始日期", rangeStart)
                .addItem(Condition.TYPE_TEXT, "结束日期", rangeEnd)
                .show();

    }

    @Override
    protected void initViews() {
        setTitleBar("商品", 0);
        // Only rangeStart gets a default here. It matches the fromDate default that XsqkSpFragment
        // sets in initData.
        rangeStart = DateUtil.getFirstDayOfYear();
        commonBar.setRightImg(R.drawable.search);
        viewPager.setAdapter(new XsqkPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The stored id skips repeat notifications for the tab that was already handled,
                // so a tab is not moved or refreshed twice.
                if (XsqkActivity.this.checkedId != checkedId) {
                    XsqkActivity.this.checkedId = checkedId;

                    if (checkedId == R.id.sp_radio) {
                        viewPager.setCurrentItem(0);
                        spFragment.refreshIfNeeded();
                    }
                    if (checkedId == R.id.kh_radio) {
                        viewPager.setCurrentItem(1);
                        khFragment.refreshIfNeeded();
                    }
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping lands here. Checking the button routes through the radio listener, which
                // refreshes the page, and the title follows the page.
                if (position == 0) {
                    radioGroup.check(R.id.sp_radio);
                    setTitleBar("商品", 0);
                }
                if (position == 1) {
                    radioGroup.check(R.id.kh_radio);
                    setTitleBar("客户", 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps both pages alive off screen, so switching tabs does not recreate them or lose
        // their lists and date ranges.
        viewPager.setOffscreenPageLimit(2);
    }

    class XsqkPagerAdapter extends FragmentPagerAdapter {

        public XsqkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null, and getCount limits the pager to those
            // two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (spFragment == null) {
                        // The type strings "1" and "2" select querySale or querySaleClient in
                        // XsqkSpFragment.onReloadClick.
                        spFragment = new XsqkSpFragment().newInstance("1");
                    }
                    fragment = spFragment;
                    break;
                case 1:
                    if (khFragment == null) {
                        khFragment = new XsqkSpFragment().newInstance("2");
                    }
                    fragment = khFragment;
                    break;
            }
            return fragment;
        }

        // Pages restored by the FragmentManager skip getItem, so the fields are set here too.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Any position other than 0 is taken as the second page, which holds because getCount
            // is 2.
            if (position == 0) {
                spFragment = (XsqkSpFragment) item;
            } else {
                khFragment = (XsqkSpFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
