/*
 * Shows a five-page analysis of one client: a ViewPager holds a LddtFragment, a LddzFragment and
 * three LdxsFragment pages, with a row of five radio buttons acting as tabs. Each fragment is
 * built from the client record read from the intent extras. A radio click moves the pager to its
 * page, and onPageSelected then checks that button and recolours all five. Because of this, page i
 * and button i must stay at the same index in both lists. onReceiveExtras must run before
 * initData, which builds the fragments from clientInfo.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.grpt.entity.QueryOrgClients;
import com.ixrilia.slaughter.module.ldcx.fragment.LddtFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.LddzFragment;
import com.ixrilia.slaughter.module.ldcx.fragment.LdxsFragment;
import com.ixrilia.slaughter.widget.oa.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class KhMapDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * The client shown; every page fragment is built from it.
     */
    QueryOrgClients.InfoBean clientInfo;
    public static String itemKey = "itemdetials";
    private RadioButton photoRadio, addressRadio, salesRadio, feedbackRadio, compareRadio;
    private ViewPager pager;
    /**
     * Index of the page on screen, copied from the pager after each click or page change.
     */
    private int selectedIndex;
    /**
     * Radio buttons in page order; onPageSelected indexes this list by pager position.
     */
    List<RadioButton> tabButtons = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private LddtFragment mapFragment;
    private LddzFragment dzFragment;
    private LdxsFragment salesFragment0;
    private LdxsFragment salesFragment1;
    private LdxsFragment salesFragment2;

    @Override
    protected void onReceiveExtras(Bundle bundle) {
        String extra_key = "INTENT_KEY_CLIENT_ADDR";
        // Reads from the activity's own intent rather than the bundle argument, under a literal
        // key the starting screen must use. A value of another type would throw ClassCastException
        // on this cast.
        clientInfo = (QueryOrgClients.InfoBean) getIntent().getExtras().getSerializable(extra_key);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setTitleBar("客户地图分析详情", 0);

        pager = (ViewPager) findViewById(R.id.dtfx_view_pager);
        photoRadio = (RadioButton) findViewById(R.id.tp_radio);
        addressRadio = (RadioButton) findViewById(R.id.dz_radio);
        salesRadio = (RadioButton) findViewById(R.id.xs_radio);
        feedbackRadio = (RadioButton) findViewById(R.id.fk_radio);
        compareRadio = (RadioButton) findViewById(R.id.db_radio);

        tabButtons.add(photoRadio);
        tabButtons.add(addressRadio);
        tabButtons.add(salesRadio);
        tabButtons.add(feedbackRadio);
        tabButtons.add(compareRadio);

        mapFragment = new LddtFragment();
        // Each page fragment receives the client through its newInstance factory.
        mapFragment = LddtFragment.newInstance(clientInfo);

        dzFragment = new LddzFragment();
        dzFragment = LddzFragment.newInstance(clientInfo);

        salesFragment0 = new LdxsFragment();
        // The three LdxsFragment pages differ only in the second argument: 0, 1 and 2.
        salesFragment0 = LdxsFragment.newInstance(clientInfo, 0);

        salesFragment1 = new LdxsFragment();
        salesFragment1 = LdxsFragment.newInstance(clientInfo, 1);

        salesFragment2 = new LdxsFragment();
        salesFragment2 = LdxsFragment.newInstance(clientInfo, 2);

        // The add order sets the page order and must match tabButtons: page 0 pairs with the first
        // radio button and page 4 with the last.
        fragments.add(mapFragment);
        fragments.add(dzFragment);
        fragments.add(salesFragment0);
        fragments.add(salesFragment1);
        fragments.add(salesFragment2);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kh_map_detail_activity;
    }

    @Override
    protected void initViews() {

        // The adapter takes the prepared list, so initData must have filled fragments before this
        // runs.
        pager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(0);
        selectedIndex = pager.getCurrentItem();

        photoRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the page fires onPageSelected, which checks this button and sets the
                // text colours. The five handlers differ only in the target index.
                pager.setCurrentItem(0);
                selectedIndex = pager.getCurrentItem();
            }
        });

        addressRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
                selectedIndex = pager.getCurrentItem();
            }
        });

        salesRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2);
                selectedIndex = pager.getCurrentItem();
            }
        });

        feedbackRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(3);
                selectedIndex = pager.getCurrentItem();
            }
        });

        compareRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(4);
                selectedIndex = pager.getCurrentItem();
            }
        });

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Checking the button here keeps the radio row in step with swipes, not only clicks.
        tabButtons.get(position).setChecked(true);

        // Only the button at position gets white text; every other button gets num_text_color. For
        // example, on page 2 the third button is white and the other four use num_text_color.
        for (int i = 0; i < tabButtons.size(); i++) {
            if (i == position) {
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.white));
            } else {
                tabButtons.get(i).setTextColor(getResources().getColor(R.color.num_text_color));
            }
        }
        selectedIndex = pager.getCurrentItem();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
