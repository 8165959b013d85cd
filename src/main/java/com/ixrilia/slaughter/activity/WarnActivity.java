/*
 * Shows two pages of warnings, type 1 (warning prompts) and type 2 (work prompts), filtered by
 * organization. initData sends one presenter request per type, and each result returns to showData
 * under its request code. There it is grouped by z_org_id into its own map and wrapped in a
 * YjxxFragment. Once both results have arrived, in either order, the ViewPager is built with the
 * warning page at index 0 and the work page at index 1. A row of org labels built from the
 * session's comma-separated name list switches both fragments to the chosen org's group. The tab
 * clicks and the page-change listener keep the highlighted tab and the update-time label in step
 * with the page.
 */
package com.ixrilia.slaughter.activity;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseMvpActivity;
import com.ixrilia.slaughter.bean.yjxx_item;
import com.ixrilia.slaughter.fragment.YjxxFragment;
import com.ixrilia.slaughter.contract.ArchivesContract;
import com.ixrilia.slaughter.presenter.YjxxPresenter;
import com.ixrilia.slaughter.mvpframework.factory.CreatePresenter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 预警信息
 */

@CreatePresenter(presenterClass = YjxxPresenter.class)
public class WarnActivity extends BaseMvpActivity<ArchivesContract.DataView, YjxxPresenter>
        implements ArchivesContract.DataView {


    /**
     * Backing list for FragmentAdapter; showData fills it with warnFragment at index 0 and
     * workFragment at index 1 before the adapter is attached.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private LinearLayout zcListLayout;
    private ViewPager viewPager;
    private TextView warnTab;
    private TextView workTab;
    protected MineTitleView mineTitleView;
    private TextView updateTimeView;
    /**
     * Held per instance. It counts the type 1 and type 2 responses and is reset once both
     * have arrived.
     */
    private int loadedCount = 0;
    private YjxxFragment workFragment;
    private YjxxFragment warnFragment;
    private String workUpdateTime;
    private String warnUpdateTime;
    /**
     * Maps an org id to the type 1 items for that org. workGroups holds the type 2 items the same
     * way, and both are looked up with ids taken from the session's vindicator list.
     */
    private Map<String, ArrayList<yjxx_item.yjxx_item1>> warnGroups = new HashMap<>();
    private Map<String, ArrayList<yjxx_item.yjxx_item1>> workGroups = new HashMap<>();
    /**
     * Display names in the order they were split from vindicator_nm; the label order in
     * zcListLayout matches this list.
     */
    private List<String> orgNames = new ArrayList<>();

    @Override
    public void initViews() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_warn);
        zcListLayout = (LinearLayout) findViewById(R.id.yjxx_zc_list_ll);
        viewPager = (ViewPager) findViewById(R.id.yjxx_view_pager);
        warnTab = (TextView) findViewById(R.id.yjxx_yjts);
        workTab = (TextView) findViewById(R.id.yjxx_gzts);
        mineTitleView = (MineTitleView) findViewById(R.id.search_title);
        updateTimeView = (TextView) findViewById(R.id.tv_warn_update_time);
    }

    @Override
    public void initData() {
        mineTitleView.setTitleName("预警信息");
        // A fresh map is built for each request, so the type 2 call does not reuse the map already
        // handed to the type 1 call.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        Map<String, String> paramsMap = ReportRows.addSessionParams(params);
        // The second argument comes back as requestCode in showData and decides which map and
        // fragment the response fills.
        getPresenter().loadYjxx(paramsMap, 1);

        params = new HashMap<>();
        params.put("type", "2");
        paramsMap = ReportRows.addSessionParams(params);
        getPresenter().loadYjxx(paramsMap, 2);
    }

    @Override
    public void initListeners() {
        // The labels show the names in getVindicator_nm, but the click handler and showData look
        // groups up by the same position in getVindicator(). The two comma lists are therefore
        // expected to list the orgs in the same order.
        String vindicator_nm = RequestUtils.session.getUsrinfo().getVindicator_nm();
        String[] orgs = vindicator_nm.split(",");
        if (orgs != null) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(RequestUtils.dpToPx(this, 10), 0, 0, 0);
            for (int i = 0; i < orgs.length; i++) {
                orgNames.add(orgs[i]);
                final TextView org = new TextView(this);
                org.setText(orgs[i]);
                org.setLayoutParams(layoutParams);
                org.setTextSize(14);
                org.setPadding(RequestUtils.dpToPx(this, 5), RequestUtils.dpToPx(this, 3)
                        , RequestUtils.dpToPx(this, 5), RequestUtils.dpToPx(this, 3));
                org.setTextColor(getResources().getColor(R.color.breed_white));
                org.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Walks every label to reset its background and to find the tapped label's
                        // position. For example, tapping the third label gives clickedIndex 2,
                        // which selects the third id in getVindicator().
                        int clickedIndex = 0;
                        for (int i = 0; i < zcListLayout.getChildCount(); i++) {
                            zcListLayout.getChildAt(i).setBackgroundResource(R.color.breed_yj_light_green);
                            if (zcListLayout.getChildAt(i) == org) {
                                clickedIndex = i;
                            }
                        }
                        org.setBackgroundResource(R.drawable.breed_zc_list_item_background);

                        // Each fragment is updated only if its response has already arrived. If an
                        // org has no items of a type, get returns null.
                        if (warnFragment != null)
                            warnFragment.setData(warnGroups.get(RequestUtils.session.getUsrinfo().getVindicator().split(",")[clickedIndex]));
                        if (workFragment != null)
                            workFragment.setData(workGroups.get(RequestUtils.session.getUsrinfo().getVindicator().split(",")[clickedIndex]));
                    }
                });
                // The first org starts highlighted because showData initially fills both fragments
                // with the first vindicator id's group.
                if (i == 0) {
                    org.setBackgroundResource(R.drawable.breed_zc_list_item_background);
                }
                zcListLayout.addView(org);
            }
        }
    }

    @Override
    public void initPresenter() {
        warnTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        workTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void showData(Object o, int requestCode) {
        yjxx_item yjxx = (yjxx_item) o;
        // Re-highlights the first label on every response; this relies on initListeners having
        // already added at least one label.
        zcListLayout.getChildAt(0).setBackgroundResource(R.drawable.breed_zc_list_item_background);
        switch (requestCode) {
            case 1:
                // A missing date is shown as an empty string. Only the warning time is written
                // here, and the work time is shown when page 1 is selected.
                warnUpdateTime = yjxx.zx_date;
                if (warnUpdateTime == null) {
                    warnUpdateTime = "";
                }
                updateTimeView.setText("预警提示更新时间：" + warnUpdateTime);
                groupByOrg(yjxx, warnGroups);
                // Builds the fragment from the group for the first vindicator id, which is null
                // when that org has no type 1 items.
                warnFragment = YjxxFragment.newInstance(warnGroups.get(RequestUtils.session.getUsrinfo().getVindicator().split(",")[0]));
                loadedCount++;
                break;
            case 2:
                groupByOrg(yjxx, workGroups);
                workUpdateTime = yjxx.zx_date;
                workFragment = YjxxFragment.newInstance(workGroups.get(RequestUtils.session.getUsrinfo().getVindicator().split(",")[0]));
                loadedCount++;
                break;
        }
        // Runs once both responses have been counted, then resets the counter. The null checks
        // ensure that both pages always hold a fragment.
        if (loadedCount == 2) {
            loadedCount = 0;
            if (warnFragment == null) {
                warnFragment = new YjxxFragment();
            }
            // The explicit indices fix the page order: 0 is the warning page, matching warnTab,
            // and 1 is the work page, matching workTab.
            fragments.add(0, warnFragment);
            if (workFragment == null) {
                workFragment = new YjxxFragment();
            }
            fragments.add(1, workFragment);
            // The adapter is attached only after both fragments are in the list, so getCount is 2
            // when the pager first asks for pages.
            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
            viewPager.addOnPageChangeListener(new PageChangeListener());
        }
    }

    /**
     * Appends every record in yjxx.info to the list in groups keyed by the record's z_org_id,
     * creating a list on the first record for an id. Existing entries are kept, so the map
     * accumulates across calls. For example, records with ids A, B, A give {A: [first, third], B:
     * [second]}.
     */
    private void groupByOrg(yjxx_item yjxx,
                            Map<String, ArrayList<yjxx_item.yjxx_item1>> groups) {
        // For each record, a linear scan of the entries looks for a matching key; hasExit records
        // whether a match was found so a new list is created only when none exists.
        for (int j = 0; j < yjxx.info.size(); j++) {
            boolean hasExit = false;
            Iterator<Map.Entry<String, ArrayList<yjxx_item.yjxx_item1>>> iterator = groups.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<yjxx_item.yjxx_item1>> entry = iterator.next();
                if (entry.getKey().equals(yjxx.info.get(j).getZ_org_id())) {
                    ArrayList<yjxx_item.yjxx_item1> oldList = entry.getValue();
                    oldList.add(yjxx.info.get(j));
                    entry.setValue(oldList);
                    hasExit = true;
                    break;
                }
            }
            // No entry matched, so this record starts a new single-item list under its org id.
            if (!hasExit) {
                ArrayList<yjxx_item.yjxx_item1> newList = new ArrayList<>();
                newList.add(yjxx.info.get(j));
                groups.put(yjxx.info.get(j).getZ_org_id(), newList);
            }
        }
    }

    /**
     * 数据适配器
     **/
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions map straight onto the fragments list, so page 0 is warnFragment and page 1
            // is workFragment.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

            // Page 0 shows the warning update time and highlights warnTab; page 1 shows the work
            // time and highlights workTab. Null times are replaced with an empty string before
            // display.
            if (i == 0) {
                if (warnUpdateTime == null) {
                    warnUpdateTime = "";
                }
                updateTimeView.setText("预警提示更新时间：" + warnUpdateTime);
                warnTab.setBackgroundResource(R.drawable.breed_yj_title_click_bg);
                workTab.setBackgroundResource(R.drawable.breed_yj_title_no_click_bg);
            } else if (i == 1) {
                if (workUpdateTime == null) {
                    workUpdateTime = "";
                }
                // workUpdateTime is set in showData but only displayed here, so the work time
                // appears only after the user moves to page 1.
                updateTimeView.setText("工作提示更新时间：" + workUpdateTime);
                workTab.setBackgroundResource(R.drawable.breed_yj_title_click_bg);
                warnTab.setBackgroundResource(R.drawable.breed_yj_title_no_click_bg);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

}
