/*
 * Adds a pull-down header and a load-more footer to a ListView and drives them from the list's
 * touch events. The header sits in a row the list always holds. Its height grows with a downward
 * drag at the top, and on release it either locks at the threshold height and calls onRefresh or
 * collapses to zero. Loading starts from a footer tap or an upward drag with the last row showing.
 * pullRefreshing and pullLoading block repeats until the owner calls stopRefresh or stopLoadMore,
 * and the owner must call attachFooter before setting its adapter and forward each touch event.
 */
package com.ixrilia.slaughter.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The pull-to-refresh header and load-more footer shared by XListView and XExpandableListView.
 * Pulling the list down at its top by more than the header's height and releasing starts a
 * refresh; tapping the footer, or pulling the list up at its end, loads the next page. The owner
 * ends each with stopRefresh / stopLoadMore; the owner's listener hears both.
 */
class PullController {

    /**
     * Damps the drag: a 90 px finger move changes the header height by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final ListView list;
    private XListView.XListViewListener listener;
    private final LinearLayout headerView;
    private final TextView headerText;
    private final TextView headerTime;
    private final TextView footerView;
    private final int headerHeight;

    /**
     * -1 means no gesture is in progress, so the next event becomes the reference point.
     */
    private float lastY = -1;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;

    PullController(ListView list) {
        this.list = list;
        Context context = list.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 60 dp is both the release threshold and the height held while refreshing; at density 2
        // that is 120 px.
        headerHeight = (int) (60 * density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setTextColor(Color.DKGRAY);
        headerText.setText("下拉刷新");
        headerTime = new TextView(context);
        headerTime.setTextColor(Color.GRAY);
        headerTime.setTextSize(12);
        headerView.addView(headerText);
        headerView.addView(headerTime);
        // the list takes a row's height 0 as no limit; inside a LinearLayout 0 is no height
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so the header row takes no list clicks.
        list.addHeaderView(headerRow, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.DKGRAY);
        footerView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        footerView.setText("查看更多");
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /** The footer goes in on first setAdapter, so the header stays the list's first row. */
    void attachFooter() {
        // The count check keeps repeated setAdapter calls from adding a second footer.
        if (list.getFooterViewsCount() == 0) {
            // as the header: hidden in a LinearLayout row, the footer takes no height
            LinearLayout footerRow = new LinearLayout(list.getContext());
            footerRow.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            list.addFooterView(footerRow);
        }
    }

    void setListener(XListView.XListViewListener listener) {
        this.listener = listener;
    }

    void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            // Collapses a partly pulled header, so none shows once pulling is disabled.
            setHeaderHeight(0);
        }
    }

    void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Re-enabling also clears a pending load and resets the footer text.
            pullLoading = false;
            footerView.setText("查看更多");
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    void stopRefresh() {
        // Only a running refresh is ended; a call at any other time leaves a partial pull
        // untouched.
        if (pullRefreshing) {
            pullRefreshing = false;
            headerText.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setText("查看更多");
        }
    }

    void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Upward drags can give negative heights, which are clamped: a 30 px header dragged up 90
        // px gives 30 − 50 = −20, stored as 0.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        return headerView.getLayoutParams().height;
    }

    private void startLoadMore() {
        // pullLoading stops a second tap or drag from calling onLoadMore before stopLoadMore.
        if (enablePullLoad && !pullLoading) {
            pullLoading = true;
            footerView.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    /** Called from the list's onTouchEvent before the list handles the event. */
    void onTouchEvent(MotionEvent ev) {
        // Sets a reference point when a gesture reaches here without its ACTION_DOWN.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enablePullRefresh && !pullRefreshing && list.getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // The text switches to the release prompt once the height passes the
                    // threshold.
                    headerText.setText(getHeaderHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
                } else if (enablePullLoad && deltaY < 0 && list.getLastVisiblePosition() == list.getCount() - 1
                        && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                    startLoadMore();
                }
                break;
            default:
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the
                // gesture.
                lastY = -1;
                if (enablePullRefresh && !pullRefreshing && getHeaderHeight() > 0) {
                    // With a 120 px threshold, a 130 px header locks at 120 and calls onRefresh,
                    // while a 100 px header closes to 0.
                    if (getHeaderHeight() > headerHeight) {
                        pullRefreshing = true;
                        headerText.setText("正在刷新...");
                        setHeaderHeight(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
    }
}
