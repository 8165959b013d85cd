/*
 * Provides a base activity for a paged, pull-to-refresh expandable list. setupList must run first:
 * it finds the list view, sets the date range and builds an inner adapter that is handed the
 * shared groups and children lists. The adapter passes each non-null row to the subclass's
 * bindGroup and bindChild. Pull-to-refresh clears both lists, goes back to page 1 and calls
 * onReloadClick. Load-more moves to the next page and calls onReloadClick the same way. After a
 * subclass loads a page, it fills the lists and then calls appendChildren and finishLoading.
 */
package com.ixrilia.slaughter.module.common.activity;

import android.content.Context;
import android.os.Handler;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.GenericGroupedAdapter;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.listview.XExpandableListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandListActivity<G, C> extends BaseActivity implements CallbackContracts.TwoArgCallback {

    /**
     * Stays null until setupList runs, so every method that touches the list needs setupList to
     * have run first.
     */
    protected XExpandableListView listView;

    /**
     * Pages count from 1. resetData sets this back to 1, and each load-more adds one before the
     * reload, so the reload reads the new page.
     */
    protected int pageIndex = 1;

    /**
     * appendChildren compares the size of the latest page with this value to decide whether paging
     * goes on.
     */
    protected int pageSize = 30;

    /**
     * setupList sets these to the first day of the current month and today, using DateUtil.
     */
    protected String fromDate, toDate;

    /**
     * The adapter holds this same list object, so subclasses change it in place and notify the
     * adapter. resetData clears it and never replaces it.
     */
    protected ArrayList<G> groups = new ArrayList<G>();

    /**
     * Passed to the adapter next to groups. Like groups, it is only cleared and never reassigned.
     */
    protected ArrayList<List<C>> children = new ArrayList<>();

    protected ExpandListActivity<G, C>.ExpandAdapter adapter;

    /**
     * Keeps the load-more choice made in setupList, so resetData can turn pull-load back on after
     * a short page turned it off.
     */
    private boolean loadMoreEnabled;

    /**
     * Inner, not static, so each binding can call the enclosing activity's abstract bind methods.
     */
    public class ExpandAdapter extends GenericGroupedAdapter<G, C> {

        public ExpandAdapter(Context context, int groupLaoutId, List<G> groups, int childLayoutId, List<List<C>> children) {
            super(context, groupLaoutId, groups, childLayoutId, children);
        }

        @Override
        public void bindGroup(CommonViewHolder holder, G group, boolean isExpand) {
            if (group != null) {
                // The holder's two extras are passed as the i and j arguments, and null groups are
                // skipped without binding.
                ExpandListActivity.this.bindGroup(holder, group, holder.getExtraOne(), holder.getExtraTwo(), isExpand);
            }
        }

        @Override
        public void bindChild(CommonViewHolder holder, C child) {
            if (child != null) {
                ExpandListActivity.this.bindChild(holder, child, holder.getExtraOne(), holder.getExtraTwo());
            }
        }
    }

    /**
     * group and child are the layout ids for group rows and child rows. topRefresh and loadMore
     * turn the two pull gestures on or off.
     */
    protected void setupList(int group, int child, boolean topRefresh, boolean loadMore) {
        fromDate = DateUtil.getFirstDayOfMonth();
        toDate = DateUtil.getToday();
        listView = (XExpandableListView) findViewById(R.id.xListview);
        adapter = new ExpandAdapter(this, group, groups, child, children);
        loadMoreEnabled = loadMore;
        listView.setPullLoadEnable(loadMore);
        listView.setPullRefreshEnable(topRefresh);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XExpandableListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // The lists are cleared and the page reset before onReloadClick, so the reload
                // starts at page 1.
                resetData();
                onReloadClick();
            }

            @Override
            public void onLoadMore() {
                // For example, after page 1 this moves to 2, then onReloadClick loads that page.
                pageIndex++;
                onReloadClick();
            }
        });
    }

    protected void expandAllGroups() {
        // The count comes from groups, so the adapter must already show the current list for the
        // indexes to match.
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
    }

    protected void collapseAllGroups() {
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            listView.collapseGroup(i);
        }
    }

    protected void resetData() {
        children.clear();
        groups.clear();
        pageIndex = 1;
        // A short page may have turned pull-load off. This restores whatever setupList chose.
        listView.setPullLoadEnable(loadMoreEnabled);
        adapter.notifyDataSetChanged();
    }

    protected void finishLoading() {
        // A Handler made with no arguments uses the calling thread's Looper, so this must be
        // called from a thread that has one, such as the main thread. The refresh and load-more
        // indicators stop 500 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 500);
    }

    /**
     * i and j get the values of holder.getExtraOne() and holder.getExtraTwo().
     */
    protected abstract void bindGroup(CommonViewHolder holder, G group, int i, int j, boolean isExpand);

    protected abstract void bindChild(CommonViewHolder holder, C child, int i, int j);

    /**
     * An empty first page, with no groups or children yet, shows the empty view, and a page with
     * rows shows the list again. A null list does nothing. A short page ends paging, for example
     * 12 entries with pageSize 30. This method never adds newItems to the lists.
     */
    protected void appendChildren(List<C> newItems) {
        if (children.size() == 0 && groups.size() == 0 && newItems != null && newItems.size() == 0) {
            showNoDataView();
            return;
        }
        if (newItems != null && newItems.size() > 0) {
            showContentView();
        }
        if (newItems != null && newItems.size() < pageSize) {
            listView.setPullLoadEnable(false);
        }
    }
}
