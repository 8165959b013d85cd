/*
 * Builds a frozen-header grid from four views: a corner, a dimension header, a left column list
 * and a content list. Each list has its own IFBIColListAdapter-typed adapter over the same
 * IFBITableData. setDataSource must come before reloadData, which reads that data and rebuilds
 * both lists and both adapters on every call. The lists scroll together: each touch resets
 * syncSource, the first list to report a scroll becomes the source and positions the other, and
 * the follower does not push back. Pinned header values are kept on this view and handed to each
 * new adapter, so they survive a reload.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fr.android.bi.widget.BIGroupTable;
import com.fr.android.bi.widget.table.model.IFBITableCell;
import com.fr.android.bi.widget.table.model.IFBITableData;
import com.fr.android.bi.widget.table.utils.OnRowClickedListener;
import com.fr.android.bi.widget.table.utils.OnRowLongClickedListener;
import com.fr.android.stable.IFHelper;

public class IFBIComplexTableView extends IFBITableView{
    private int syncSource = 0;// 0: neither of two views 1: colListView 2: contentListView

    private IFBITableCorner tableCorner;

    private IFBITableListView colListView;
    private IFBITableListView contentListView;
    private IFBIDimensionView headView;

    private IFBIColListAdapter colAdapter;
    private IFBIColListAdapter contentAdapter;
    private int cellHeight;


    /**
     * Pinned header values kept across reloads. first and firstContent hold the first values
     * received, and later updates are compared against them.
     */
    private String contentText;
    private String pinnedCellText;
    private int pinnedIcon;
    private int pinnedLevel;

    private String firstContent;
    private String first;

    private BIGroupTable.TableRelateInterface relateInterface;

    public IFBIComplexTableView(Context context) {
        super(context);
        // cellHeight is 28dp in pixels; reloadData makes the dimension header cellHeight times the
        // number of dimension levels tall.
        cellHeight=IFHelper.dip2px(getContext(), 28);
    }
    @Override
    protected void initialize(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frozenGrid = new IFBIFrozenGridWithPinnedHead(getContext());
        frozenGrid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(frozenGrid);

        tableCorner = new IFBITableCorner(context);
        tableCorner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headView = new IFBIDimensionView(context);
    }

    @Override
    public void setDataSource(IFBITableData dataSource) {
        this.dataSource = dataSource;
        tableCorner.setTableData(this.dataSource);
        headView.setTableData(this.dataSource);
    }

    @Override
    public void reloadData() {
        tableCorner.reloadData();
        headView.reloadData();
        // For example, 3 dimension levels at 56px give a header 168px tall and as wide as the
        // content area.
        headView.setLayoutParams(new LinearLayout.LayoutParams(dataSource.getRightWidth(), cellHeight * dataSource.getDimensionLevels()));

        // New list views and adapters replace the old ones on each reload, which is why
        // frozenGrid's views are removed and added again at the end.
        colListView = new IFBITableListView(getContext());
        colListView.setTableView(this);
        colListView.setVerticalScrollBarEnabled(false);

        colAdapter = new IFBIColListAdapter(getContext(), dataSource);
        colAdapter.setListView(colListView);
        colListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IFBITableCell cell=colAdapter.getClickedCell(position);
                if(cell!=null){
                    // listener and drillListener are called without a null check, so both must be
                    // set before rows can be clicked or long-pressed.
                    listener.onRowClicked(cell);
                }
            }
        });
        colListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                IFBITableCell cell=colAdapter.getClickedCell(position);
                if(cell!=null){
                    drillListener.onRowLongClicked(cell);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        colListView.setLayoutParams(new LinearLayout.LayoutParams(dataSource.getLeftColWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        colListView.setAdapter(colAdapter);
        colListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first list to scroll after a touch becomes the source. While the content
                // list drives, this callback only updates the pinned header of this list.
                if (syncSource == 0)
                    syncSource = 1;

                if (syncSource == 1 && contentListView != null) {
                    View item = view.getChildAt(0);
                    if (item != null) {
                        // Copies both the first visible index and its pixel top, so partly
                        // scrolled rows stay aligned across the two lists.
                        contentListView.setSelectionFromTop(firstVisibleItem, item.getTop());
                    }
                }
                colListView.configureHeaderView(firstVisibleItem);
            }
        });
        // The new adapter receives the pinned text, icon and level stored on this view, so its
        // pinned header starts with what was shown before the reload.
        if (colAdapter.getPinnedCellText() != null) {
            pinnedCellText = colAdapter.getPinnedCellText();
            pinnedIcon = colAdapter.getPinnedCellIcon();
            pinnedLevel = colAdapter.getPinnedCelllevel();
        }
        colAdapter.setPinnedCellView(pinnedCellText, pinnedIcon, pinnedLevel);
        contentListView = new IFBITableListView(getContext());
        contentListView.setTableView(this);
        contentListView.setLayoutParams(new LinearLayout.LayoutParams(dataSource.getRightWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        contentAdapter = new IFBIContentListAdapter(getContext(), dataSource);
        contentAdapter.setListView(contentListView);
        if(contentAdapter.getPinnedCellContent()!=null){
            contentText= contentAdapter.getPinnedCellContent();
        }
        contentAdapter.setPinnedcellContent(contentText);
        ((IFBIContentListAdapter)contentAdapter).setRelateInterface(relateInterface);
        contentListView.setAdapter(contentAdapter);
        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (syncSource == 0) {
                    syncSource = 2;
                }
                if (syncSource == 2 && colListView != null) {
                    View item = view.getChildAt(0);
                    if (item != null) {
                        colListView.setSelectionFromTop(firstVisibleItem, item.getTop());
                    }
                }
                contentListView.configureHeaderView(firstVisibleItem);
            }
        });
        frozenGrid.removeViews();
        frozenGrid.addViews(tableCorner, headView, colListView, contentListView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the children get the event, so the list the user drags next takes over as
        // sync source in its first onScroll.
        this.syncSource = 0;
        return super.dispatchTouchEvent(ev);
    }

    private OnRowClickedListener listener;
    public void setRowClickedListener(OnRowClickedListener listener){
        this.listener=listener;
    }
    private OnRowLongClickedListener drillListener;
    public void setRowLongClickedListener(OnRowLongClickedListener listener){
        this.drillListener=listener;
    }

    public void setTableRelateInterface(BIGroupTable.TableRelateInterface relateInterface){
        this.relateInterface =relateInterface;
    }
    /**
     * The first value is stored and also remembered as firstContent. Later values replace it
     * unless they equal that first value. Example: A, then B, then A leaves B.
     */
    protected void setPinnedContent(String content){
        if(contentText==null){
            contentText=content;
            firstContent=content;
        }else{
            if(!firstContent.equals(content)) {
                contentText = content;
            }
        }
    }
    /**
     * Same rule for the pinned cell: text, icon and level are replaced together, but only when the
     * text differs from the first text received.
     */
    protected void setPinnedCell(String cellText,int pinnedIcon,int pinnedLevel){
        if(pinnedCellText==null){
            pinnedCellText=cellText;
            this.pinnedIcon=pinnedIcon;
            this.pinnedLevel=pinnedLevel;
            first=cellText;
        }else{
            if(!cellText.equals(first)){
                pinnedCellText=cellText;
                this.pinnedIcon=pinnedIcon;
                this.pinnedLevel=pinnedLevel;
            }
        }
    }
}
