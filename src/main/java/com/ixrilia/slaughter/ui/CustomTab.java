/*
 * Turns the children declared inside this LinearLayout into equal-width, horizontally laid out
 * tabs on its first layout, tagging each with its index and selecting the first. A tap clears
 * every tab's selected state, selects the tapped one, notifies the listener and records
 * selectedIndex; setTab does the same selection without calling the listener. Tabs are wired only
 * on that first layout, so children added later get no click handling.
 */
package com.ixrilia.slaughter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class CustomTab extends LinearLayout {

    private SparseArray<View> tabViews = new SparseArray<>();//模拟map,key只能是int,这样能提高性能
    private int selectedIndex = 0;
    private boolean initialized;
    /**
     * Stays 0 until initTabs runs, so setTab called before the first layout changes nothing.
     */
    private int childCount;
    private OnTabSelectedListener listener;
    private boolean allowReselect = false;//是否可以重复选择tab

    public CustomTab(Context context) {
        super(context);
    }

    public CustomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag makes setup run once even though onLayout runs on every layout pass.
        if (!initialized) {
            //第一次初始化控件
            initTabs();
        }
        initialized = true;
    }

    private void initTabs() {
        //设置横向
        setOrientation(LinearLayout.HORIZONTAL);
        //设置位置
        setGravity(Gravity.CENTER);
        //宽度填满父布局
        getLayoutParams().width = LayoutParams.FILL_PARENT;
        childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View tabView = getChildAt(i);
            // Stored as a boxed Integer and unboxed by the cast in the click handler.
            tabView.setTag(i);//tag存每个tab的index
            LayoutParams params = (LayoutParams) tabView.getLayoutParams();
            //设置权重相等
            params.weight = 1;
            tabView.setLayoutParams(params);

            //默认第一个选中
            if (i == 0) {
                tabView.setSelected(true);
            }
            tabViews.put(i, tabView);

            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) tabView.getTag();
                    // With selectedIndex 1: tapping tab 1 does nothing unless reselection is
                    // allowed; tapping tab 2 deselects all, selects 2, calls onTabSelected(2) and
                    // only then sets selectedIndex to 2.
                    if (allowReselect || selectedIndex != index) {
                        for (int j = 0; j < childCount; j++) {
                            tabViews.get(j).setSelected(false);
                        }
                        tabViews.get(index).setSelected(true);
                        if (listener != null) {
                            listener.onTabSelected(index);
                        }
                        selectedIndex = index;
                    }
                    //不允许重复选择时,单击已选择的tab不回调
                }
            });
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener, boolean allowReselected) {
        this.allowReselect = allowReselected;
        this.listener = listener;
    }

    //根据index设置tab选择效果
    public void setTab(int index) {
        for (int i = 0; i < childCount; i++) {
            tabViews.get(i).setSelected(false);
            // An index outside 0 to childCount - 1 leaves every tab deselected and selectedIndex
            // unchanged.
            if (index == i) {
                tabViews.get(index).setSelected(true);
                selectedIndex = index;
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
