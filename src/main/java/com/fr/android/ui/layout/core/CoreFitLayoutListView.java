package com.fr.android.ui.layout.core;

import android.content.Context;
import android.support.v4.view.NestedScrollingParentHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fr.android.ui.layout.LayoutScrollListener;

import org.json.JSONObject;

/**
 * The phone fit layout as a list: one row a widget, in the order addFitWidget hands in their JSON.
 * The adapter makes each row's widget at the width and height of its JSON; the list measures and
 * places the rows one under another and scrolls them.
 */
public class CoreFitLayoutListView extends ListView implements CoreFitInterface, GestureDetector.OnGestureListener {

    protected NestedScrollingParentHelper parentHelper;
    protected GestureDetector gestureDetector;
    protected CoreFitLayoutAdapter adapter;
    protected float startX = -1;
    protected float startY = 0;

    public CoreFitLayoutListView(Context context) {
        super(context);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    upToRefreshChartWeb();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    protected void onUserInteraction(MotionEvent e) {
        startY = e.getRawY();
        startX = e.getRawX();
    }

    /**
     * When the list comes to rest, the charts and reports in the rows shown are fitted to the
     * list's width again.
     */
    protected void upToRefreshChartWeb() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            adapter.refresh(getContext(), adapter.getWidgetName4Index(getFirstVisiblePosition() + i), this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void addFitWidget(Object widget) {
        if (widget instanceof JSONObject && adapter != null) {
            adapter.addItemJSON((JSONObject) widget);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changeChosenID(int id) {
        setSelection(id);
    }

    @Override
    public void setScrollListener(LayoutScrollListener scrollListener) {
    }

    @Override
    public void refreshDatas(String refreshResults) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
