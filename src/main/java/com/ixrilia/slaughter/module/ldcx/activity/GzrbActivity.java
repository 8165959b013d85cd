/*
 * Shows a two-page screen of work daily reports and report statistics, each page a fragment in a
 * ViewPager with a matching icon tab. The title bar text follows the selected page and also marks
 * which page is active, so the search dialog and its confirm handler read it to choose both the
 * dialog rows and the fragment to refresh. The date range and name filter live in activity fields,
 * and both tab clicks and confirmed searches push them into the matching fragment. initData must
 * run before initViews, which needs the pager found there. The tab handlers then call into the
 * fragment fields that the adapter fills in.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.SearchItem;
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.RbFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.TjFragment;
import com.ixrilia.slaughter.ui.ChangeColorIconWithTextView;
import com.ixrilia.slaughter.ui.dialog.DialogForCondition;
import com.ixrilia.slaughter.ui.dialog.DialogHelper;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;

import java.util.ArrayList;
import java.util.List;

public class GzrbActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Tabs in page order: index 0 is the daily report tab and index 1 the statistics tab.
     * selectTab and onPageScrolled index this list by pager position, so it must stay aligned with
     * titles and the adapter.
     */
    private List<ChangeColorIconWithTextView> tabs = new ArrayList<>();
    private ViewPager viewPager;

    private ChangeColorIconWithTextView rbTab;
    private ChangeColorIconWithTextView tjTab;

    private RbFragment rbFragment;
    private TjFragment tjFragment;

    /**
     * Titles by page index; selectTab writes one into the title bar, and the search code compares
     * the bar text with the first entry to tell which page is showing.
     */
    private String[] titles = new String[]{"工作日报", "日报统计"};


    /**
     * The name filter keeps its last value, so a statistics search, which has no name row, still
     * passes the name chosen in an earlier report search.
     */
    private String keyword = "";


    @Override
    public void initData(Bundle savedInstanceState) {

        viewPager = (ViewPager) findViewById(R.id.vp);
        rbTab = (ChangeColorIconWithTextView) findViewById(R.id.rb);
        tjTab = (ChangeColorIconWithTextView) findViewById(R.id.tj);


        tabs.add(rbTab);
        tabs.add(tjTab);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gzrb2;

    }

    @Override
    protected void initViews() {

        setTitleBar("工作日报", 0);
        // The start of the range defaults to yesterday until the user confirms a search; rangeEnd
        // is not set here.
        rangeStart = DateUtil.getYesterday();

        commonBar.setRightImg(R.drawable.search);

        viewPager.setAdapter(new GzrbPagerAdapter(getSupportFragmentManager()));

        selectTab(0);

        viewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void onBarSecondClick() {

        DialogForCondition dialog;

        // Dialog rows are matched back by their label text in onConfirm, so these labels and the
        // case labels below must stay identical. The date defaults run from the first day of the
        // current month to today.
        SearchItem item1 = new SearchItem("t", "开始日期", DateUtil.getFirstDayOfMonth(), true, 0);
        SearchItem item2 = new SearchItem("t", "结束日期", DateUtil.getToday(), true, 0);
        SearchItem item3 = new SearchItem("et", "姓名", "", false, 0);
        boolean isRB = commonBar.getTitleText().equals("工作日报");

        // Only the daily report page gets the name row; statistics are filtered by dates alone.
        dialog = isRB ? DialogHelper.showCondition(GzrbActivity.this, item1, item2, item3) : DialogHelper.showCondition(GzrbActivity.this, item1, item2);

        dialog.setListener(new DialogForCondition.ConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> items) {
                for (SearchItem searchItem : items) {
                    switch (searchItem.getLeft()) {
                        case "开始日期":
                            rangeStart = searchItem.getRight();
                            break;
                        case "结束日期":
                            rangeEnd = searchItem.getRight();
                            break;
                        case "姓名":
                            keyword = searchItem.getRight();
                            break;
                    }
                }

                // Reads the title again at confirm time instead of reusing isRB, so the filter
                // goes to whichever page is showing when the user confirms.
                if (commonBar.getTitleText().equals("工作日报")) {
                    rbFragment.setFilter(rangeStart, rangeEnd, keyword);
                } else {
                    tjFragment.search(rangeStart, rangeEnd, keyword);
                }
            }
        });


    }

    @Override
    protected void initListeners() {


        rbTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the current filter into the fragment before switching to it, so the page
                // shows data for a range chosen while the other page was active.
                rbFragment.setFilter(rangeStart, rangeEnd, keyword);
                dimAllTabs();
                selectTab(0);
            }
        });
        tjTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tjFragment.search(rangeStart, rangeEnd, keyword);
                dimAllTabs();
                selectTab(1);
            }
        });

    }


    /**
     * tab消除颜色
     */
    private void dimAllTabs() {

        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setIconAlpha(0f);
        }

    }

    /**
     * 选中tab作变化
     */
    private void selectTab(int po) {
        // Does not dim the other tab, so callers that switch tabs call dimAllTabs first. Passing
        // false to setCurrentItem jumps to the page without animation.
        tabs.get(po).setIconAlpha(1.0f);
        viewPager.setCurrentItem(po, false);
        commonBar.setTitleText(titles[po]);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A positive offset means the user is dragging between page position and position + 1;
        // with two pages that only happens at position 0, so position + 1 stays in range. The
        // icons cross-fade: at offset 0.3 the left icon is at alpha 0.7 and the right at 0.3.
        if (positionOffset > 0) {
            ChangeColorIconWithTextView left = tabs.get(position);
            ChangeColorIconWithTextView right = tabs.get(position + 1);

            left.setIconAlpha(1 - positionOffset);
            right.setIconAlpha(positionOffset);

        }

    }

    @Override
    public void onPageSelected(int position) {
        commonBar.setTitleText(titles[position]);
        // Dimming first clears the half-faded icons left by onPageScrolled before selectTab lights
        // the chosen one and sets the title again.
        dimAllTabs();
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class GzrbPagerAdapter extends FragmentPagerAdapter {
        public GzrbPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is cached in its field so the activity can call into it later; any
            // index other than 0 or 1 would return null, which getCount rules out.
            RecycleiViewFragment f = null;
            Logger.log(logTag, "po=" + position);
            switch (position) {
                case 0:
                    if (rbFragment == null) {
                        rbFragment = new RbFragment();
                    }
                    f = rbFragment;
                    break;
                case 1:
                    if (tjFragment == null) {
                        tjFragment = new TjFragment();
                    }
                    f = tjFragment;
                    break;
            }
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds, for
            // example after the activity is recreated, without calling getItem. The fields are
            // refreshed here so they point at the fragment actually on screen.
            Object o = super.instantiateItem(container, position);
            if (o instanceof RbFragment) {
                rbFragment = (RbFragment) o;
            } else if (o instanceof TjFragment) {
                tjFragment = (TjFragment) o;
            }
            return o;
        }

        @Override
        public int getCount() {
            // Must match the sizes of tabs and titles.
            return 2;
        }
    }


}
