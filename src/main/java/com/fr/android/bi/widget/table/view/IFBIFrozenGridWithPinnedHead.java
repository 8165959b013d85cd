/*
 * Builds two stacked rows. The top row holds the corner and a horizontal scroller with the header.
 * The bottom row holds the frozen left list and a scroller with the content list, and takes all
 * the remaining height. The two scrollers mirror each other's horizontal offset, which keeps
 * header and content aligned. addViews only appends, so callers clear with removeViews before
 * adding a new set.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.fr.android.ui.synchroscrollview.IFSyncHorizontalScrollview;

/**
 * Grid of a BI table with a frozen corner, header and left column: the corner sits over the left
 * column, the dimension header over the content, and header and content scroll sideways
 * together. Each list gets the pinned header strip of its adapter.
 */
public class IFBIFrozenGridWithPinnedHead extends LinearLayout {
    private final LinearLayout topRow;
    private final LinearLayout bottomRow;
    private final IFSyncHorizontalScrollview headScroll;
    private final IFSyncHorizontalScrollview contentScroll;

    public IFBIFrozenGridWithPinnedHead(Context context) {
        super(context);
        setOrientation(VERTICAL);
        topRow = new LinearLayout(context);
        bottomRow = new LinearLayout(context);
        headScroll = new IFSyncHorizontalScrollview(context) {
            @Override
            public void notifySync(int l, int t, int oldl, int oldt) {
                // Only the horizontal offset is forwarded; the other scroller keeps its own
                // vertical offset.
                contentScroll.notifyScroll(l, contentScroll.getScrollY());
            }
        };
        contentScroll = new IFSyncHorizontalScrollview(context) {
            @Override
            public void notifySync(int l, int t, int oldl, int oldt) {
                headScroll.notifyScroll(l, headScroll.getScrollY());
            }
        };
        // Only the content scroller shows a horizontal scroll bar, and the header scroller follows
        // it.
        headScroll.setHorizontalScrollBarEnabled(false);
        addView(topRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Weight 1 with zero height lets the bottom row take all the height left under the top
        // row.
        addView(bottomRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void removeViews() {
        topRow.removeAllViews();
        bottomRow.removeAllViews();
        headScroll.removeAllViews();
        contentScroll.removeAllViews();
    }

    public void addViews(View corner, View head, IFBITableListView colList, IFBITableListView contentList) {
        // The corner takes the left column list's width, so it sits exactly above that list.
        // colList must already have layout params when this is called.
        topRow.addView(corner, new LayoutParams(colList.getLayoutParams().width, LayoutParams.WRAP_CONTENT));
        headScroll.addView(head);
        topRow.addView(headScroll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomRow.addView(colList, new LayoutParams(colList.getLayoutParams().width, LayoutParams.MATCH_PARENT));
        // The content list keeps its own width inside the scroller, so it can be wider than the
        // visible area and scroll sideways.
        contentScroll.addView(contentList, new LayoutParams(contentList.getLayoutParams().width, LayoutParams.MATCH_PARENT));
        bottomRow.addView(contentScroll, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        pinHeader(colList);
        pinHeader(contentList);
    }

    private void pinHeader(IFBITableListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list whose adapter is not an IFBIColListAdapter gets no pinned header.
        if (adapter instanceof IFBIColListAdapter) {
            list.setPinnedHeaderView(((IFBIColListAdapter) adapter).getPinnedHeadView());
        }
    }
}
