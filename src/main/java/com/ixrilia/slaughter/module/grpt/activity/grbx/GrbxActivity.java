/*
 * Shows three list fragments (FybxFragment, ClfbxFragment, JksqFragment) in a ViewPager, with a
 * RadioGroup acting as tabs, and keeps the checked radio, the visible page and the title bar text
 * in step. The title text is the shared state that later decides which new-entry activity the add
 * button opens and which fragment the filter dialog queries. GrbxPagerAdapter creates each
 * fragment once and keeps it in an activity field, so the radio and dialog handlers can call the
 * fragments directly. initData has to run before initViews and initListeners, which use the views
 * it finds.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx;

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
import com.ixrilia.slaughter.module.common.fragment.RecycleiViewFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.ClfbxFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.FybxFragment;
import com.ixrilia.slaughter.module.grpt.activity.grbx.fragment.JksqFragment;
import com.ixrilia.slaughter.module.grpt.entity.SpinnerDict;
import com.ixrilia.slaughter.ui.dialog.Condition;

import java.util.ArrayList;
import java.util.List;

public class GrbxActivity extends BaseActivity {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private FybxFragment fybxFragment;
    private ClfbxFragment clfbxFragment;
    private JksqFragment jksqFragment;
    /**
     * Id of the last radio handled. -1 matches no view, so the first check always passes, and a
     * repeated check of the same id is skipped.
     */
    private int checkedRadioId = -1;

    @Override
    public void initData(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.vp);
        radioGroup = findViewById(R.id.bx_radio_group);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grbx;
    }

    @Override
    protected void initViews() {
        // Starts on the first page's title, because the bar handlers read this text and the page
        // listener is only attached later, in initListeners.
        setTitleBar("个人报销", 0);
        commonBar.setRightImg(R.drawable.add);
        commonBar.setImgRightFrontImg(R.drawable.search);
        viewPager.setAdapter(new GrbxPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A swipe also lands here: onPageSelected calls radioGroup.check, so the
                // fragment's reload runs for swipes as well as taps, while setCurrentItem on the
                // page already shown changes nothing.
                if (checkedRadioId != checkedId) {
                    checkedRadioId = checkedId;
                    // The fragment fields are set in instantiateItem, so these calls rely on the
                    // pager having built or restored the pages first.
                    if (checkedId == R.id.fy_radio) {
                        viewPager.setCurrentItem(0);
                        fybxFragment.reloadIfNeeded();
                    }
                    if (checkedId == R.id.clf_radio) {
                        viewPager.setCurrentItem(1);
                        clfbxFragment.reloadIfNeeded();
                    }
                    if (checkedId == R.id.jk_radio) {
                        viewPager.setCurrentItem(2);
                        jksqFragment.refreshIfNeeded();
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
                // keep the radio buttons and the title in step with the visible page
                if (position == 0) {
                    radioGroup.check(R.id.fy_radio);
                    setTitleBar("个人报销", 0);
                }
                if (position == 1) {
                    radioGroup.check(R.id.clf_radio);
                    setTitleBar("差旅费报销", 0);
                }
                if (position == 2) {
                    radioGroup.check(R.id.jk_radio);
                    setTitleBar("借款申请", 0);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 covers both neighbours of any of the three pages, so every page stays built
        // once created and the stored fragments keep live views for the reload and query calls.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onBarSecondClick() {
        // Matches the title to pick the new-entry screen. A title that fits none of the three
        // strings opens nothing.
        if (commonBar.getTitleText().equals("个人报销")) {
            navigateTo(FybxNewActivity.class);
        }
        if (commonBar.getTitleText().equals("差旅费报销")) {
            navigateTo(ClfbxNewActivity.class);
        }
        if (commonBar.getTitleText().equals("借款申请")) {
            navigateTo(JkNewActivity.class);
        }
    }

    /**
     * Opens the filter dialog for start date, end date and paid flag. The dates are kept in
     * rangeStart and rangeEnd, so the dialog reopens with the last range.
     */
    @Override
    protected void onBarThirdClick() {
        // The spinner choices pair the codes "0" and "1" with labels, and the dialog opens with
        // the label for "0" preselected.
        List<SpinnerDict> list = new ArrayList<>();
        list.add(new SpinnerDict("0", "否"));
        list.add(new SpinnerDict("1", "是"));
        Condition.Builder.create(new Condition.OnConfirmListener() {
            @Override
            public void onConfirm(List<SearchItem> list) {
                // isPaid stays an empty string if the dialog returns no paid row, and the date
                // fields keep their previous values if their rows are missing.
                String isPaid = "";
                for (SearchItem item : list) {
                    switch (item.getLeft()) {
                        case "开始日期":
                            rangeStart = item.getRight();
                            break;
                        case "结束日期":
                            rangeEnd = item.getRight();
                            break;
                        case "是否付款":
                            isPaid = item.getRight();
                            break;
                    }
                }
                // Only the fragment behind the current title gets the new filter; the other two
                // are not told.
                if (commonBar.getTitleText().equals("个人报销")) {
                    fybxFragment.queryByDate(rangeStart, rangeEnd, isPaid);
                }
                if (commonBar.getTitleText().equals("差旅费报销")) {
                    clfbxFragment.queryByDate(rangeStart, rangeEnd, isPaid);
                }
                if (commonBar.getTitleText().equals("借款申请")) {
                    jksqFragment.setDateRange(rangeStart, rangeEnd, isPaid);
                }
            }
        }, this)
                .addItem(Condition.TYPE_TEXT, "开始日期", rangeStart)
                .addItem(Condition.TYPE_TEXT, "结束日期", rangeEnd)
                .addSpinnerItem(Condition.TYPE_SPINNER, "是否付款", "否", list)
                .show();
    }

    class GrbxPagerAdapter extends FragmentPagerAdapter {
        public GrbxPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // fragments are created on first request and then reused
        @Override
        public Fragment getItem(int position) {
            // Stays null only for positions outside 0 to 2, which getCount keeps the pager from
            // requesting.
            RecycleiViewFragment fragment = null;
            switch (position) {
                case 0:
                    if (fybxFragment == null) {
                        fybxFragment = new FybxFragment();
                    }
                    fragment = fybxFragment;
                    break;
                case 1:
                    if (clfbxFragment == null) {
                        clfbxFragment = new ClfbxFragment();
                    }
                    fragment = clfbxFragment;
                    break;
                case 2:
                    if (jksqFragment == null) {
                        jksqFragment = new JksqFragment();
                    }
                    fragment = jksqFragment;
                    break;
            }
            return fragment;
        }

        // Pages restored by the FragmentManager skip getItem, so the fields are set here too.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super either finds the fragment the FragmentManager already holds for this position
            // or calls getItem to make one.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    fybxFragment = (FybxFragment) item;
                    break;
                case 1:
                    clfbxFragment = (ClfbxFragment) item;
                    break;
                case 2:
                    jksqFragment = (JksqFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at three tabs. The radio handler and onPageSelected use positions 0 to 2
            // directly, so a new page needs changes in all three places.
            return 3;
        }
    }
}
