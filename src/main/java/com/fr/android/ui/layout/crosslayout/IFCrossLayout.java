/*
 * Builds a two-level paging grid in which a VerticalDragLayout holds one HorizontalDragLayout per
 * group, and each group pages sideways through its own widgets. nums gives the widget count of
 * each group, and views are handed out in order across the groups. When there is more than one
 * group, a thin indicator strip on the left follows the vertical container's page changes. The
 * short constructor creates only the vertical container, so initViews must be called afterwards to
 * add the groups, widgets and indicator.
 */
package com.fr.android.ui.layout.crosslayout;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.IFWidget;

import java.util.ArrayList;
import java.util.List;

public class IFCrossLayout extends FrameLayout {
    private List<HorizontalDragLayout> groups;
    private int[] nums;
    protected List<IFWidget> views;
    private VerticalDragLayout verticalDragLayout;
    protected IFIndicator indicator;

    /**
     * Order matters here. Groups are added into the vertical container, so it must exist before
     * initHorizontalContainer runs, and widgets can be placed only once the groups exist.
     */
    public IFCrossLayout(Context context, int[] nums, List<IFWidget> views) {
        super(context);
        this.nums = nums;
        this.views = views;
        setBackgroundColor(Color.WHITE);
        initVerticalContainer();
        initHorizontalContainer();
        initChildView();
        initIndicator();
    }

    public IFCrossLayout(Context context) {
        super(context);
        initVerticalContainer();
    }

    public void initViews(int[] nums, List<IFWidget> views) {
        this.nums = nums;
        this.views = views;
        initHorizontalContainer();
        initChildView();
        initIndicator();
    }

    protected void initChildView() {
        // count runs across all groups, so nums {2, 3} puts views 0-1 in group 0 and views 2-4 in
        // group 1. Any exception from get or addView, such as running out of views, is logged;
        // that slot is skipped and the loop goes on.
        if (views != null && groups != null) {
            int count = 0;
            for (int i = 0; i < nums.length; i++) {
                HorizontalDragLayout groupLayout = groups.get(i);
                if (groupLayout != null) {
                    for (int j = 0; j < nums[i]; j++) {
                        try {
                            groupLayout.addView(views.get(count++));
                        } catch (Exception e) {
                            IFLogger.error(e.getMessage());
                        }
                    }
                }
            }
        }
    }

    protected void initVerticalContainer() {
        verticalDragLayout = new VerticalDragLayout(getContext());
        verticalDragLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, IFDeviceUtils.getScreenWidth(getContext())));
        // The listener turns the 0-based page into the indicator's page by adding 1.
        verticalDragLayout.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageChange(int current) {
                if (indicator != null) {
                    indicator.gotoPage(current + 1);
                }
            }
        });
        addView(verticalDragLayout);
    }

    protected void initHorizontalContainer() {
        if (nums != null) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            groups = new ArrayList<>();
            for (int i = 0; i < nums.length; i++) {
                HorizontalDragLayout groupLayout = new HorizontalDragLayout(getContext());
                // Each group gets MarginLayoutParams because HorizontalDragLayout.onLayout casts
                // its params to that type. setInVerticalLayout makes its pages fill from top 0 to
                // the screen height.
                groupLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
                groupLayout.setInVerticalLayout();
                verticalDragLayout.addView(groupLayout);
                groups.add(groupLayout);
            }
        }
    }

    protected void initIndicator() {
        // With zero or one group no indicator is created, so indicator stays null and the page
        // listener skips it. The holder is 15dp wide, full height and not clickable.
        if (nums != null && nums.length > 1) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(getContext(), 15), ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            layout.setClickable(false);
            addView(layout);
            indicator = new IFIndicator(getContext(), nums.length, 1, true);
            indicator.setBackgroundColor(Color.parseColor("#22222225"));
            indicator.setAutoHide(false);
            indicator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            layout.addView(indicator);
        }
    }

    public void gotoNextGroup() {

    }

    public void gotoPreviousGroup() {

    }

    public void addViewToGroup(int position, View child) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means this frame never consumes a touch itself, so events that reach it
        // go back to its parent.
        return false;
    }
}
