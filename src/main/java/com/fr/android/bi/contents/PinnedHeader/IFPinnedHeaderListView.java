/*
 * Shows sticky header and footer rows over a ListView whose adapter must implement
 * IFPinnedHeaderAdapter. Each pinned container is a LinearLayout that is not a list child.
 * onMeasure measures it, onLayout places it at the top or bottom edge and calls
 * configureHeaderView or configureFooterView with the first or last visible position, and
 * dispatchDraw paints it after the rows. The configure methods ask the adapter for a state and
 * route to gone, visible or push handlers, which hide, fill and offset the container child whose
 * index equals level. The visible flags set by those handlers decide whether each container is
 * drawn.
 */
package com.fr.android.bi.contents.PinnedHeader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IFPinnedHeaderListView extends ListView {

    private LinearLayout footerViewContainer, headerViewContainer;
    private int mHeaderViewHeight, mHeaderViewWidth;
    private boolean mHeaderViewVisible;

    private int mFooterViewHeight, mFooterViewWidth;
    private boolean mFooterViewVisible;
    private IFPinnedHeaderAdapter mAdapter;

    private int level = -1;


    public IFPinnedHeaderListView(Context context) {
        super(context);
    }

    public IFPinnedHeaderListView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public IFPinnedHeaderListView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing null stops the header from being measured, laid out and configured; requestLayout
     * makes onMeasure and onLayout run again, so a new container gets its size and position.
     */
    public void setPinnedHeaderView(LinearLayout view) {
        headerViewContainer = view;

        // Disable vertical fading when the pinned header is present
        if (headerViewContainer != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setPinnedFooterView(LinearLayout view) {
        footerViewContainer = view;

        // Disable vertical fading when the pinned footer is present
        if (footerViewContainer != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        super.setAdapter(adapter);
        // The adapter is cast without a check, so an adapter that does not implement
        // IFPinnedHeaderAdapter throws ClassCastException here, after super.setAdapter has already
        // run.
        mAdapter = (IFPinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footerViewContainer != null) {
            // The containers are not list children, so the list measures them itself with its own
            // specs and keeps the sizes for onLayout.
            measureChild(footerViewContainer, widthMeasureSpec, heightMeasureSpec);
            mFooterViewWidth = footerViewContainer.getMeasuredWidth();
            mFooterViewHeight = footerViewContainer.getMeasuredHeight();
        }
        if(headerViewContainer != null){
            measureChild(headerViewContainer, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = headerViewContainer.getMeasuredWidth();
            mHeaderViewHeight = headerViewContainer.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(headerViewContainer != null){
            // The header is pinned to the top-left corner and refreshed for the first visible row
            // on every layout pass.
            headerViewContainer.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
        if (footerViewContainer != null) {
            // The footer's bottom edge sits on the list's bottom: with a list height of 800 and a
            // 60px footer, it spans 740 to 800.
            int screenH = getHeight();
            footerViewContainer.layout(0, screenH - mFooterViewHeight, mFooterViewWidth, screenH);
            configureFooterView(getLastVisiblePosition());
        }
    }

    /**
     * level starts at -1; it selects which container child the handlers work on and shifts the
     * position passed to the adapter.
     */
    public void setLevel(int level){
        this.level = level;
    }

    public void configureHeaderView(int position) {
        // curLevel keeps the level from before the adapter callbacks; a callback that calls
        // setLevel makes the check at the end differ and re-runs the method. The adapter position
        // adds level + 1, so first visible row 5 at level 1 gives 7.
        int curLevel = level;
        int realPos = position + level + 1;
        if (headerViewContainer == null) {
            return;
        }

        // States 0, 1 and 2 go to the gone, visible and push-up handlers; any other value changes
        // nothing here.
        int state = mAdapter.getPinnedHeaderState(realPos, curLevel);
        switch (state) {
            case 0: {
                onPinnedHeaderGone(curLevel, realPos);
                break;
            }
            case 1: {
                onPinnedHeaderVisible(curLevel, realPos);
                break;
            }
            case 2: {
                if(curLevel >= 0){
                    onPinnedHeaderPushUp(curLevel, realPos);
                }
                break;
            }
        }

        // If level rose during the callbacks, the same position is configured again for the new
        // level. If it fell, for example from 3 to 1, children 2 and 3 are hidden and the method
        // runs again with position + 1.
        if(curLevel < level){
            configureHeaderView(position);
        } else if(curLevel > level){
            for(int i = level + 1; i <= curLevel; i++){
                View current = headerViewContainer.getChildAt(i);
                if(current != null){
                    current.setVisibility(View.GONE);
                }
            }
            configureHeaderView(position + curLevel - level - 1);
        }
    }

    public void configureFooterView(int position) {
        int curLevel = level;
        // The footer counts back from the last visible row, so last row 20 at level 1 gives 18.
        int realPos = position - level - 1;
        if (footerViewContainer == null) {
            return;
        }

        // States 3, 4 and 5 go to the gone, visible and push-down handlers.
        int state = mAdapter.getPinnedFooterState(realPos, curLevel);
        switch (state) {
            case 3: {
                onPinnedFooterGone(curLevel, realPos);
                break;
            }
            case 4: {
                onPinnedFooterVisible(curLevel, realPos);
                break;
            }
            case 5: {
                if(curLevel >= 0){
                    onPinnedFooterPushDown(curLevel, realPos);
                }
                break;
            }
        }

        // Level changes are handled as for the header. A higher level repeats the position; a
        // lower one hides children from level + 1 up to the old level and retries with the shifted
        // position.
        if(curLevel < level){
            configureFooterView(position);
        } else if(curLevel > level){
            for(int i = level + 1; i <= curLevel; i++){
                View current = footerViewContainer.getChildAt(i);
                if(current != null){
                    current.setVisibility(View.GONE);
                }
            }
            configureFooterView(position + curLevel - level - 1);
        }
    }

    /**
     * The visible flag covers the whole container, so the latest handler call decides whether it
     * is drawn, whichever level it handled.
     */
    protected void onPinnedHeaderGone(int level, int position) {
        mHeaderViewVisible = false;
        View currentHeader = headerViewContainer.getChildAt(level);
        if(currentHeader != null){
            currentHeader.setVisibility(View.GONE);
        }
    }

    protected void onPinnedFooterGone(int level, int position) {
        mFooterViewVisible = false;
        View currentFooter = footerViewContainer.getChildAt(level);
        if(currentFooter != null){
            currentFooter.setVisibility(View.GONE);
        }
    }

    protected void onPinnedHeaderVisible(int level, int position) {
        mAdapter.configurePinnedHeader(headerViewContainer, position, level);//配置头
        // The visible state puts this level's header back at zero offset.
        mAdapter.setHeaderOffset(headerViewContainer, 0, 0, level);
        // We only need to draw the header when it is visible
        mHeaderViewVisible = true;
    }

    protected void onPinnedFooterVisible(int level, int position) {
        mAdapter.configurePinnedFooter(footerViewContainer, position, level);
        // The footer offset call gets the list's bottom coordinate as its third argument.
        mAdapter.setFooterOffset(footerViewContainer, 0, getBottom(), level);
        // We only need to draw the footer when it is visible
        mFooterViewVisible = true;
    }

    protected void onPinnedHeaderPushUp(int level, int position) {
        if(level >= 0){//第一个父节点不需要向上推
            // getChildAt uses on-screen child indexes, so this is the level-th visible row, not an
            // adapter position; with no row or no header child at that index nothing changes.
            View rowView = getChildAt(level);
            if(rowView == null){
                return;
            }
            final int bottom = rowView.getBottom();

            View currentHeader = headerViewContainer.getChildAt(level);
            if(currentHeader == null){
                return;
            }
            // The push threshold is the header's height plus the starting top the adapter gives
            // for this level.
            final int headerHeight = currentHeader.getHeight() + mAdapter.getHeaderInitialTop(level);

            // y stays 0 unless the row bottom is above the threshold: a row bottom of 30 against a
            // 40px threshold gives y = -10, moving the header up by 10.
            int y = 0;

            //handle pushUp、pushDown
            //根据子节点的位置来确定父节点是否要上下偏移
            if (bottom < headerHeight) {//当前第一个节点在父节点的上方
                // Push header up
                y = (bottom - headerHeight);
            }

            //根据偏移值来实现头部的上下偏移
            mAdapter.configurePinnedHeader(headerViewContainer, position, level);
            int targetTop = mAdapter.getHeaderInitialTop(level) + y;
            // The offset call is skipped when the header's top already equals its initial top plus
            // y, so an unchanged position repeats no work.
            if(currentHeader.getTop() != targetTop){
                mAdapter.setHeaderOffset(headerViewContainer, y, 0, level);
            }
            // We only need to draw the header when it is visible
            mHeaderViewVisible = true;
        }
    }

    protected void onPinnedFooterPushDown(int level, int position) {
        if(level >= 0){//第一个父节点不需要向下推
            // Rows are counted from the end, so level 0 matches the last
            // visible row.
            View rowView = getChildAt(getChildCount() - level - 1);
            if(rowView == null){
                return;
            }
            // The row's bottom edge is compared with the footer's initial bottom, which the
            // adapter computes from the list height.
            final int top = rowView.getBottom();

            View currentFooter = footerViewContainer.getChildAt(level);
            if(currentFooter == null){
                return;
            }
            final int footerTop = mAdapter.getFooterInitialBottom(level, getHeight());

            // y stays 0 unless the row reaches past that bound: a row bottom of 520 against a
            // bound of 500 gives y = 20.
            int y = 0;

            //handle pushUp、pushDown
            //根据子节点的位置来确定父节点是否要上下偏移
             if (top > footerTop) {//当前最后一个节点在父节点的下方
                y = (top - footerTop);
            }

            //根据偏移值来实现尾部的上下偏移
            mAdapter.configurePinnedFooter(footerViewContainer, position, level);
            int targetTop = mAdapter.getFooterInitialBottom(level, getHeight()) + y;

            // The offset call, which also gets the bound, runs only when the footer's bottom
            // differs from the bound plus y.
            if(currentFooter.getBottom() != targetTop){
                mAdapter.setFooterOffset(footerViewContainer, y, footerTop, level);
            }
            // We only need to draw the footer when it is visible
            mFooterViewVisible = true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the pinned containers on top of the rows; drawChild is called
        // by hand because they are not among the list's children.
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            drawChild(canvas, headerViewContainer, getDrawingTime());
        }
        if (mFooterViewVisible) {
            drawChild(canvas, footerViewContainer, getDrawingTime());
        }
    }

}
