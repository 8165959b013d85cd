/*
 * Provides a base activity for a paged, pull-to-refresh RecyclerView list of TypedEntity items.
 * initData registers the activity with EventBus and runs the handleIntentExtras hook. It then
 * finds the list and wires its gestures: load-more moves to the next page and calls loadMore, and
 * refresh empties the list and calls onReloadClick. Subclasses fetch a page and pass it to
 * appendItems, which adds to items and decides whether more pages remain. BaseEvents arrive on the
 * main thread and go to onTraceEvent. Nothing here assigns adapter, so a subclass must set it
 * before resetList or removeItem runs.
 */
package com.ixrilia.slaughter.module.common.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.TypedEntity;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.widget.ARecycleview;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class RecycleListActivity<T extends TypedEntity> extends BaseActivity {

    protected ARecycleview recyclerView;

    /**
     * Null means no page has been loaded yet. The first non-empty page's list object becomes this
     * list, and later pages are added onto it.
     */
    protected List<T> items;

    protected int pageIndex = 1;

    /**
     * Kept as a string. ViewUtils.parseIntSafe turns it into a number for the comparison in
     * updateLoadMoreState.
     */
    protected String pageSize = "50";

    /**
     * Stays -1 until a subclass sets it. removeItem reads it as an index.
     */
    protected int selectedPosition = -1;

    protected com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter adapter;

    protected String fromDate, toDate;

    @Override
    public void initData(Bundle savedInstanceState) {
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // This hook runs before fromDate and toDate are set, so any value it gives them is
        // overwritten.
        handleIntentExtras();
        recyclerView = (ARecycleview) findViewById(R.id.aRecycleview);
        fromDate = DateUtil.getFirstDayOfMonth();
        toDate = DateUtil.getToday();
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more advances the page, then calls loadMore, which subclasses override
                // to fetch it.
                pageIndex++;
                loadMore();
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and resets to page 1 before the reload.
                resetList();
                onReloadClick();
            }
        });
        recyclerView.initRecycler(new LinearLayoutManager(RecycleListActivity.this), 22);
    }


    protected void handleIntentExtras() {
        //do nothing
    }

    protected void loadMore() {
        //do nothing
    }

    @Override
    protected void onReloadClick() {
        //do nothing
    }

    protected void onTraceEvent(BaseEvent e) {

    }

    protected void updateLoadMoreState(int size) {
        // With pageSize "50", a page of 37 items calls loadCompleteDelayed(false) and marks the
        // end, while a full page of 50 calls it with true.
        if (size < ViewUtils.parseIntSafe(pageSize)) {
            //load complete
            recyclerView.loadCompleteDelayed(false);
        } else {
            recyclerView.loadCompleteDelayed(true);
        }
    }

    protected void resetList() {
        if (items != null) items.clear();
        // Setting items to null lets the next appendItems take over the new list, and lets an
        // empty first page show the no-data view.
        items = null;
        pageIndex = 1;
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceive(BaseEvent e) {
        onTraceEvent(e);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void appendItems(List<T> newItems) {
        if (newItems != null) {
            // The no-data view appears only when nothing is loaded yet. An empty later page takes
            // the else branch and calls updateLoadMoreState(0).
            if (newItems.size() == 0 && items == null) {
                showNoDataView();
            } else {
                showContentView();
                if (items != null) {
                    items.addAll(newItems);
                } else {
                    // The caller's list becomes items itself, so later pages added with addAll
                    // change that same list object.
                    items = newItems;
                }
                updateLoadMoreState(newItems.size());
            }
        }
    }

    protected void removeItem() {
        // Requires items to be non-null and selectedPosition to be a valid index into it.
        if (items.get(selectedPosition) == null) return;
        items.remove(selectedPosition);
        adapter.notifyDataSetChanged();
        if (items.size() == 0) {
            showNoDataView();
        }
    }
}
