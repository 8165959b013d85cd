/*
 * Hosts a three-page sales ranking screen built from a ViewPager of SlxsFragment instances for
 * categories 40, 20 and 90, kept in step with a RadioGroup and the title bar. Tapping a radio
 * button moves the pager and asks that page's fragment to reload. Swiping checks the matching
 * button, which fires the same radio listener, and retitles the bar. The month dialog then uses
 * the bar title to pick which fragment receives a new query month, so the titles, radio ids and
 * page order must stay aligned.
 */
package com.ixrilia.slaughter.module.ldcx.activity.phb;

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

public class PhbActivity extends BaseActivity {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * These stay null until the pager adapter builds or restores them. The listeners below
     * dereference them without a null check.
     */
    private SlxsFragment feedFragment, breedFragment, meatFragment;
    /**
     * Holds the last radio id acted on. It starts at -1 so the first real selection always runs,
     * and it swallows a repeat event for the id already handled.
     */
    private int checkedId = -1;

    @Override
    public void initData(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.vp);
        radioGroup = (RadioGroup) findViewById(R.id.bx_radio_group);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phb;
    }

    @Override
    protected void initViews() {
        // The starting title matches page 0, because the month dialog chooses the fragment to
        // update by comparing the bar title with these three strings.
        setTitleBar("饲料销售", 0);
        // rangeStart holds the query month. It starts at the current month and is the default shown
        // in the condition dialog.
        rangeStart = DateUtil.getCurrentMonth();
        viewPager.setAdapter(new PhbPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void onBarSecondClick() {
        // Opens a one-item condition dialog prefilled with the current query month. On confirm, an
        // item labelled 查询月份 replaces rangeStart, and only the fragment whose tab title equals the
        // bar title is told to refetch with it; the other two keep their own month.
        Condition.Builder.create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> searchItems) {
                for (SearchItem searchItem : searchItems) {
                    switch (searchItem.getLeft()) {
                        case "查询月份":
                            rangeStart = searchItem.getRight();
                            break;

                    }
                }
                // 实时刷新当前标签页的列表数据
                if (commonBar.getTitleText().equals("饲料销售"))
                    feedFragment.setYearMonth(rangeStart);
                if (commonBar.getTitleText().equals("养殖销售"))
                    breedFragment.setYearMonth(rangeStart);
                if (commonBar.getTitleText().equals("肉业销售"))
                    meatFragment.setYearMonth(rangeStart);
            }
        }, true, this)
                .addItem(Condition.TYPE_TEXT, "查询月份", rangeStart)
                .show();
    }

    @Override
    protected void initListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                // Each radio id maps to page 0, 1 or 2: the pager moves and that fragment's
                // onTabSelected reloads it unless its pageState is 2. The fragment fields are used
                // without a check, so the adapter must already have instantiated them.
                if (PhbActivity.this.checkedId != i) {
                    checkedId = i;
                    if (i == R.id.sl_radio) {
                        viewPager.setCurrentItem(0);
                        feedFragment.onTabSelected();
                    }
                    if (i == R.id.yz_radio) {
                        viewPager.setCurrentItem(1);
                        breedFragment.onTabSelected();
                    }
                    if (i == R.id.ry_radio) {
                        viewPager.setCurrentItem(2);
                        meatFragment.onTabSelected();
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
                // Swiping keeps the radio group and the title in sync. radioGroup.check fires the
                // listener above with a new id, so a swipe also reloads the newly shown fragment.
                if (position == 0) {
                    radioGroup.check(R.id.sl_radio);
                    setTitleBar("饲料销售", 0);
                }
                if (position == 1) {
                    radioGroup.check(R.id.yz_radio);
                    setTitleBar("养殖销售", 0);
                }
                if (position == 2) {
                    radioGroup.check(R.id.ry_radio);
                    setTitleBar("肉业销售", 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With only three pages, a limit of 3 keeps every page's fragment alive once created, so
        // the three fields keep referring to attached fragments while tabs change.
        viewPager.setOffscreenPageLimit(3);
    }

    class PhbPagerAdapter extends FragmentPagerAdapter {

        public PhbPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions 0, 1 and 2 create, once each, the fragments for categories 40, 20 and 90.
            // Any other position would return null, but getCount limits positions to these three.
            switch (position) {
                case 0:
                    if (feedFragment == null) {
                        feedFragment = SlxsFragment.newInstance("40");
                    }
                    fragment = feedFragment;
                    break;
                case 1:
                    if (breedFragment == null) {
                        breedFragment = SlxsFragment.newInstance("20");
                    }
                    fragment = breedFragment;
                    break;
                case 2:
                    if (meatFragment == null) {
                        meatFragment = SlxsFragment.newInstance("90");
                    }
                    fragment = meatFragment;
                    break;

            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds, for
            // example after the activity is recreated, without calling getItem. Copying the result
            // into the fields keeps them pointing at the fragments actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    feedFragment = (SlxsFragment) fragment;
                    break;
                case 1:
                    breedFragment = (SlxsFragment) fragment;
                    break;
                case 2:
                    meatFragment = (SlxsFragment) fragment;
                    break;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return 3;
        }
    }
}
