/*
 * Pie chart screen. It sets its layout, finds its title, its calendar, a horizontal strip of
 * organization tabs and a view pager. bindOrgTabs builds one text tab per organization and
 * highlights the tab whose id matches selectedOrgId, or the first tab when nothing is selected. It
 * passes the chosen organization's info to the PieFragment along with currentType. Tapping a tab
 * resets every tab background, records that tab's position and id, highlights it and pushes its
 * data.
 */
package com.ixrilia.slaughter.base;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.BreedFragmentAdapter;
import com.ixrilia.slaughter.bean.PieListViewEntity;
import com.ixrilia.slaughter.fragment.PieFragment;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.zhy.view.DaysCalendarView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.util.ArrayList;
import java.util.List;

public class PieActivity extends FormActivity {
    protected MineTitleView mineTitleView;
    protected DaysCalendarView calendarView;
    protected HorizontalScrollView zcScrollView;
    protected LinearLayout zcListContainer;
    protected ViewPager pieViewPager;
    public static String pieTag;
    protected List<PieListViewEntity> pieItems = new ArrayList<>();
    protected PieFragment pieFragment;
    protected ArrayList<BreedBaseFragment> fragments = new ArrayList<>();
    protected BreedFragmentAdapter presenter;
    /**
     * Sent with the info on every setData call made from the tabs.
     */
    protected int currentType = 0;
    /**
     * An empty or null value means no organization is selected. The value survives a rebind, so
     * the same organization is highlighted again.
     */
    protected String selectedOrgId = "";
    protected int selectedPosition = 0;

    @Override
    public void initLayout() {
        // Called by FormActivity before super.onCreate, so the views found in initViews exist.
        setContentView(R.layout.pie);
    }

    @Override
    public void afterOnCreate() {

    }

    @Override
    public void initViews() {
        mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
        calendarView = (DaysCalendarView) findViewById(R.id.mine_days_calendar);
        zcScrollView = (HorizontalScrollView) findViewById(R.id.yjxx_zc_list);
        zcListContainer = (LinearLayout) findViewById(R.id.zc_list_ll);
        pieViewPager = (ViewPager) findViewById(R.id.vp_pie);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPresenter() {

    }

    protected void bindOrgTabs(final List<PieListViewEntity> orgList, final PieFragment children) {
        // removeAllViews runs only for a non-empty list; an empty list just hides the strip.
        if (orgList.size() > 0) {
            zcScrollView.setVisibility(View.VISIBLE);
            zcListContainer.removeAllViews();
        } else {
            zcScrollView.setVisibility(View.GONE);
        }
        // One params object, with 5dp left and right margins, is shared by every tab.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER;
        ll.setMargins(RequestUtils.dpToPx(this, 5.0F), 0, RequestUtils.dpToPx(this, 5.0F), 0);
        int len = orgList.size();
        int count = 0;//为0时没有选择项则自动选择第一个
        for (int i = 0; i < len; i++) {
            final TextView tab = new TextView(this);
            tab.setText(orgList.get(i).z_org_nm);
            tab.setLayoutParams(ll);
            tab.setTextSize(14);
            tab.setPadding(
                    RequestUtils.dpToPx(this, 5.0F),
                    RequestUtils.dpToPx(this, 3.0F),
                    RequestUtils.dpToPx(this, 5.0F),
                    RequestUtils.dpToPx(this, 3.0F));
            tab.setTextColor(getResources().getColor(R.color.breed_white));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped tab's index by identity. This relies on the container
                    // children matching orgList order, which holds because every tab is added from
                    // this list after removeAllViews.
                    for (int j = 0; j < zcListContainer.getChildCount(); j++) {
                        zcListContainer.getChildAt(j).setBackgroundResource(R.color.breed_yj_light_green);
                        if (zcListContainer.getChildAt(j) == tab) {
                            selectedPosition = j;
                            selectedOrgId = orgList.get(j).z_org_id;
                        }
                    }
                    tab.setBackgroundResource(R.drawable.breed_zc_list_item_background);
                    // Uses the index found by the loop above to choose whose info is sent.
                    children.setData(orgList.get(selectedPosition).info, currentType);
                }
            });
            // If two organizations share the selected id, both are highlighted and setData runs
            // for each; the later one is the last data set.
            if (selectedOrgId != null && selectedOrgId.equals(orgList.get(i).z_org_id)) {
                tab.setBackgroundResource(R.drawable.breed_zc_list_item_background);
                children.setData(orgList.get(i).info, currentType);
                count = 1;
            } else if (TextUtils.isEmpty(selectedOrgId) && i == 0) {
                count = 1;
                tab.setBackgroundResource(R.drawable.breed_zc_list_item_background);
            }
            zcListContainer.addView(tab);
        }
        // Runs when a selected id matches none of the organizations; for example, id "7" with orgs
        // "3" and "5" highlights the first tab and sends its info. selectedOrgId and
        // selectedPosition are left unchanged.
        if (count == 0 && zcListContainer.getChildCount() > 0 && orgList.size() > 0) {
            //没有选中项则默认选择第一项
            children.setData(orgList.get(0).info, currentType);
            zcListContainer.getChildAt(0).setBackgroundResource(R.drawable.breed_zc_list_item_background);
        }
    }


}
