/*
 * Adapts the left column of a grouped table to a ListView by flattening the tree of IFBITableCell
 * rows in pre-order: the roots from getLeftCol, and after each non-null cell its whole subtree.
 * getCount walks the tree once and reuses that total until notifyDataSetChanged clears the cache
 * flag, while getVisibleCell walks the tree again on every lookup to map a list position to a
 * cell. It also implements the pinned-header contract. getPinnedHeaderState compares the levels of
 * the cells around a position, using the remembered scroll direction and one-shot markers to
 * adjust the list view's level. configurePinnedHeader fills a header row from the nearest earlier
 * cell of that row's level.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fr.android.bi.widget.table.model.IFBITableCell;
import com.fr.android.bi.widget.table.model.IFBITableColor;
import com.fr.android.bi.widget.table.model.IFBITableData;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;

public class IFBIColListAdapter extends BaseAdapter implements IFBIPinnedHeadAdapter{
    private static final int POSITION_INTERVAL = 2;
    protected Context context;
    protected IFBITableData tableData;
    protected IFBITableColor tableColor;
    protected String contentText;
    /**
     * Row height in pixels, 28dp converted with the device context. Pinned rows are stacked in
     * steps of this height, e.g. 56px at a density of 2.
     */
    protected int cellHeight;
    private String tempName;
    private IFBITableCell cell;
    /**
     * Last pinned cell written by configurePinnedHeader; getPinnedHeadView copies these values
     * into every row of a newly built header.
     */
    private String pinnedCellText;
    private int pinnedCellIcon;
    private int pinnedCelllevel;

    //根据记录的增减来决定是展开还是收缩
    private int prePosition;
    /**
     * One-shot markers, -1 when unset: when getPinnedHeaderState is next called with this exact
     * position, it shifts the list view's level by one and resets the marker.
     */
    private int decreasePoint = -1;
    private int increasePoint = -1;
    /**
     * Kept between calls and changed only when the relative position changes, so a repeated
     * position keeps the last direction.
     */
    private boolean isDownward = true;//是否是下拉
    protected IFBITableListView listView;
    /**
     * Holds the last computed row count. It is recomputed only after notifyDataSetChanged clears
     * useCachedCount; setDataSource alone keeps the old count.
     */
    private int cachedVisibleCount = 0;
    /**
     * False before the first getVisibleCount and after each notifyDataSetChanged; while true, the
     * stored count is returned without walking the tree.
     */
    private boolean useCachedCount;

    public IFBIColListAdapter(Context context, IFBITableData tableData) {
        this.context = context;
        this.tableData = tableData;
        this.tableColor = tableData.getTableColor();
        cellHeight = IFHelper.dip2px(IFContextHelper.getDeviceContext(), 28);
    }

    public void setDataSource(IFBITableData tableData) {
        this.tableData = tableData;
    }

    public void setListView(IFBITableListView listView) {
        this.listView = listView;
    }

    @Override
    public int getHeaderInitialTop(int position) {
        // Pinned rows stack by cellHeight, so index 2 with a 56px cell starts at 112px.
        return position * cellHeight;
    }

    @Override
    public int getCount() {
        return this.getVisibleCount();
    }

    @Override
    public Object getItem(int position) {
        return this.getVisibleCell(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IFBITableCell cell = this.getVisibleCell(position);
        ColViewHolder holder;

        // New views get a holder tag once and recycled views reuse it, so every attribute below,
        // typeface included, is set on each call to overwrite whatever the previous row left.
        if (null == convertView) {
            convertView = new IFBITableCellView(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(tableData.getLeftColWidth(), IFHelper.dip2px(context, 28)));
            ((IFBITableCellView) convertView).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder = new ColViewHolder();
            holder.cellView = (IFBITableCellView)convertView;
            convertView.setTag(holder);
        } else {
            holder = (ColViewHolder)convertView.getTag();
        }

        holder.cellView.setText(cell.getText());
        holder.cellView.setLineColor(tableColor.getLineColor());
        if (cell.isSummary()) {
            holder.cellView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            holder.cellView.setTextColor(tableColor.getSummaryColor());
            holder.cellView.setBackgroundColor(tableColor.getSummaryBackground());
        } else {
            holder.cellView.getPaint().setTypeface(Typeface.DEFAULT);
            holder.cellView.setTextColor(cell.getColor());
            holder.cellView.setBackgroundColor(tableColor.getContentColor(cell.getLevel()));
        }
        // 0: no icon, 1: expanded, 2: collapsed
        if (cell.isSummary()||cell.getLevel()==tableData.getMaxLevel()-1) {
            holder.cellView.setExpandIcon(0);
        } else {
            holder.cellView.setExpandIcon(cell.isCollapse() ? 2 : 1);
        }

        holder.cellView.setLevel(cell.getLevel());

        return convertView;
    }

    private class ColViewHolder {
        IFBITableCellView cellView;
    }

    /**
     * Builds one row per level from 0 to maxLevel-1: a white LinearLayout wrapping a single cell
     * view tagged with that level. configurePinnedHeader and setHeaderOffset address rows by this
     * index. Every row starts with the last saved pinned text, icon and level, while its
     * background follows the row's own level.
     */
    public LinearLayout getPinnedHeadView() {
        LinearLayout layout=new IFBIPinnedHeadView(context);
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        for(int i=0;i<tableData.getMaxLevel();i++){
        	LinearLayout layoutCell=new LinearLayout(context);
        	layoutCell.setLayoutParams(new LinearLayout.LayoutParams(tableData.getLeftColWidth(),cellHeight));
        	layoutCell.setBackgroundColor(Color.WHITE);
            IFBITableCellView cellView=new IFBITableCellView(context);
            cellView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,cellHeight));
            cellView.setTag(i);
            cellView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            cellView.setTextColor(IFUIConstants.BI_TABLE_TEXT_COLOR);
            cellView.setText(pinnedCellText);
            cellView.setLevel(pinnedCelllevel);
            cellView.setIcon(pinnedCellIcon);
            cellView.setLineColor(tableColor.getLineColor());
            cellView.setBackgroundColor(tableColor.getContentColor(i));
            layoutCell.addView(cellView);
            layout.addView(layoutCell);
        }
        return layout;
    }

    /**
     * Keeps only the first name: once tempName holds a non-null value, later calls change nothing.
     */
    protected void setName(String name){
        if(tempName==null){
            tempName=name;
        }
    }

    /**
     * Counts every non-null cell in the tree, roots and all descendants, whatever its collapse
     * flag; null cells add nothing. Example: roots A (children A1, A2) and B give 1+2+1 = 4. A
     * null tableData gives 0 and leaves the cache untouched.
     */
    protected int getVisibleCount() {
        int count = 0;
        if (tableData != null) {
            if(!useCachedCount){
                useCachedCount = true;
                if (!tableData.getLeftCol().isEmpty()) {
                    for (IFBITableCell ifbiTableCell : tableData.getLeftCol()) {
                        if (ifbiTableCell != null) {
                            count++;
                            count += getVisibleCountInChildren(ifbiTableCell);
                        }
                    }
                }
                cachedVisibleCount = count;
            }else {
                count = cachedVisibleCount;
            }
        }
        return count;
    }

    /**
     * Size of the subtree below a cell, excluding the cell itself.
     */
    private int getVisibleCountInChildren(IFBITableCell cell) {
        int count=0;
        if(!cell.getChildren().isEmpty()){
            for (IFBITableCell childCell : cell.getChildren()) {
                if (childCell != null) {
                    count++;
                    count += getVisibleCountInChildren(childCell);
                }
            }
        }
        return count;
    }

    /**
     * Skips whole subtrees by their size. With roots A(A1, A2) and B, position 3 misses A, so
     * count becomes 1. The search in A's children at offset 2 finds nothing, count grows by A's
     * subtree size 2 to 3, and B matches. Out-of-range positions return null without a walk.
     */
    public IFBITableCell getVisibleCell(int position){
        int count = 0;
        if (position > -1 && position < this.getVisibleCount()) {
            for (IFBITableCell fbiTableCellData : this.tableData.getLeftCol()) {
                if (fbiTableCellData != null) {
                    if (position == count) {
                        return fbiTableCellData;
                    } else {
                        count++;
                        // position-count is the offset within this cell's subtree, counted from
                        // its first child. It is never negative here.
                        IFBITableCell cell=getVisibleCellInChildren(position-count,fbiTableCellData);
                        if(cell!=null){
                            return cell;
                        }
                        count += getVisibleCountInChildren(fbiTableCellData);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Offset 0 is the first child. Each sibling uses 1 plus its subtree size before the next
     * sibling is tried. Returns null when the offset lies beyond this subtree.
     */
    private IFBITableCell getVisibleCellInChildren(int position, IFBITableCell fbiTableCellData) {
        if(fbiTableCellData==null||fbiTableCellData.getChildren().isEmpty()){
            return null;
        }
        int count=0;
        for(IFBITableCell cell:fbiTableCellData.getChildren()){
            if (cell != null) {
                if (position == count) {
                    return cell;
                }else{
                    count++;
                    IFBITableCell childCell=getVisibleCellInChildren(position-count,cell);
                    if(childCell!=null){
                        return childCell;
                    }
                    count += getVisibleCountInChildren(cell);
                }
            }
        }
        return null;
    }

    @Override
    public int getPinnedHeaderState(int position, int firstPosition) {
        // Gives 0 for a negative position, a null left column, or position 0 while prePosition is
        // still 0, as it is before any scroll.
        if (position < 0 || tableData.getLeftCol()==null||(prePosition==0&&position==0)) {
            return 0;
        }else{
            // Direction comes from the change in position-firstPosition-1: with prePosition 3,
            // position 10 and firstPosition 5, the value is 4, so isDownward becomes true.
            int relativePosition=position-firstPosition-1;
            if(prePosition!=relativePosition){
                isDownward=prePosition<relativePosition;//判断滚动方向，直接影响悬停行的更新方式
                prePosition=relativePosition;
            }
            // The cells after, at and before the position. lastCell and firstCell can be null at
            // the ends of the list, and the helpers return 1 for that before reading levels.
            IFBITableCell firstCell=getVisibleCell(position+1);
            IFBITableCell middleCell=getVisibleCell(position);
            IFBITableCell lastCell=getVisibleCell(position-1);

            // A marker set by an earlier call is used up here. Hitting decreasePoint sets the
            // level to firstPosition-1 and falls through to 0; hitting increasePoint sets it to
            // firstPosition+1 and returns 1.
            if (position==decreasePoint) {
                listView.setLevel(firstPosition-1);
                decreasePoint=-1;
            }else if(position==increasePoint){
                listView.setLevel(firstPosition+1);
                increasePoint=-1;
                return 1;
            }else{
                if(!isDownward){//上拉
                    return getHeadStatusOnScrollUp(lastCell,middleCell,firstCell,position,firstPosition);
                }else{//下拉
                    return getHeadStatusOnScrollDown(lastCell,middleCell,firstCell,position,firstPosition);
                }
            }

        }
        return 0;
    }

    /**
     * firstPosition is compared with middleCell's level. If the row before is not deeper: equality
     * schedules a decrease here and returns 0; firstPosition two or more below the level schedules
     * an increase and returns 1. If the row before is deeper: that gap schedules an increase;
     * firstPosition at or above the level schedules a decrease at position+1 and returns 2. All
     * other cases return 1.
     */
    private int getHeadStatusOnScrollUp(IFBITableCell lastCell, IFBITableCell middleCell, IFBITableCell firstCell, int position, int firstPosition) {
        if(lastCell==null){
            return 1;
        }
        if(lastCell.getLevel()<=middleCell.getLevel()){//当前位置减小两级，需要缩回
            if(firstPosition==middleCell.getLevel()){
                decreasePoint=position;
                return 0;
            }else if(firstPosition<middleCell.getLevel()-1){//位置小于存在间隔的两个等级,需要扩展
                increasePoint=position;
                return 1;
            }
        }
        if(lastCell.getLevel()>middleCell.getLevel()){//当前位置增加一级，需要扩展
            if(firstPosition<middleCell.getLevel()-1){
                increasePoint=position;
            }else if(firstPosition>=middleCell.getLevel()){
                decreasePoint = position + 1;
                return 2;
            }
        }
        return 1;
    }

    /**
     * If the next row is deeper: firstPosition at or above middleCell's level schedules a decrease
     * at position+1 (2); otherwise the list level is set to that level (1). If the next row is
     * shallower and firstPosition is below the level, the list level becomes level-1 and a
     * decrease is scheduled two rows on (1); otherwise 2. On equal levels, firstPosition at or
     * above the level sets the list level to level-1 (0); otherwise 1.
     */
    private int getHeadStatusOnScrollDown(IFBITableCell lastCell, IFBITableCell middleCell, IFBITableCell firstCell, int position, int firstPosition) {
        if(lastCell==null||firstCell==null){
            return 1;
        }
        if(firstCell.getLevel()>middleCell.getLevel()){//position增加一级
            if(firstPosition>=middleCell.getLevel()){
                decreasePoint=position+1;
                return 2;
            }else{
                listView.setLevel(middleCell.getLevel());
                return 1;
            }
        }else if(firstCell.getLevel()<middleCell.getLevel()){//position减小一级
            if(firstPosition<middleCell.getLevel()){
                listView.setLevel(middleCell.getLevel()-1);
                decreasePoint=position+2;
                return 1;
            }
        }else{
            if(firstPosition>=middleCell.getLevel()){
                listView.setLevel(middleCell.getLevel()-1);
                return 0;
            }else{
                return 1;
            }
        }
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, final int position, final int level) {
        if(getVisibleCount()<=0||header==null||position<0||level<0){
            return;
        }
        IFBITableCellView headerView = null;
        // Expects the layout from getPinnedHeadView, with row `level` wrapping the cell view as
        // child 0. A header with another shape or too few rows throws here. The error is logged,
        // headerView stays null, and the header is left unchanged.
        try {
            headerView = (IFBITableCellView)((LinearLayout) ((LinearLayout) header).getChildAt(level)).getChildAt(0);
        } catch (Exception e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        if (headerView != null) {
              ((LinearLayout) header).getChildAt(level).setVisibility(IFBITableCellView.VISIBLE);
            headerView.setVisibility(IFBITableCellView.VISIBLE);
            // Searches backward from the row above position for the nearest cell on this level.
            // Its text, icon and level go into the header and are saved for headers built later.
            // If no such cell is found, the header keeps its previous content.
            for(int i=position-1;i>=0;i--){
                cell=getVisibleCell(i);
                if(cell.getLevel()==level){
                    headerView.setText(cell.getText());
                    int mIcon=cell.isCollapse() ? 2 : 1;
                    setPinnedCellView(cell.getText(),mIcon,cell.getLevel());
                    headerView.setExpandIcon(mIcon);
                    headerView.setLevel(cell.getLevel());
                    headerView.setText(cell.getText());
                    return;
                }
            }
        }
    }
    protected void setPinnedCellView(String pinnedCellText,int pinnedIcon,int level){
        this.pinnedCellText=pinnedCellText;
        this.pinnedCellIcon=pinnedIcon;
        this.pinnedCelllevel=level;
    }
    protected String getPinnedCellText(){
        return pinnedCellText;
    }
    protected int getPinnedCellIcon(){
        return pinnedCellIcon;
    }
    protected int getPinnedCelllevel(){
        return pinnedCelllevel;
    }

    @Override
    public void setHeaderOffset(View header,int offset,int level,int childPosition) {
        // Places row childPosition at its stacked top plus offset: cellHeight 56, childPosition 1
        // and offset -20 give top 36 and bottom 92. A missing row is ignored.
        View child =((LinearLayout)header).getChildAt(childPosition);
        if(child!=null){
            child.layout(0, cellHeight*childPosition+offset, child.getWidth(), cellHeight*childPosition+offset+cellHeight);
            child.setVisibility(View.VISIBLE);
        }
    }

    protected String getPinnedCellContent(){
        return contentText;
    }
    protected void setPinnedcellContent(String content){
        this.contentText=content;
    }

    public String getClickedCellText(int position){
        IFBITableCell cell=getClickedCell(position);
        return cell!=null?cell.getText():"";
    }

    public IFBITableCell getClickedCell(int position){
        IFBITableCell cell=getVisibleCell(position);
        // Out-of-range positions and cells deeper than maxLevel both give null, so click handlers
        // skip them.
        return cell==null||(cell!=null&&cell.getLevel()>tableData.getMaxLevel())?null:cell;
    }

    public int getClickedCellLevel(int position){
        IFBITableCell cell=getClickedCell(position);
        return cell!=null?cell.getLevel():0;
    }

    /**
     * Only flips the collapse flag. The row count does not depend on it, and the icon changes only
     * when getView binds the row again.
     */
    public void setCellCollapse(int position){
        IFBITableCell cell=getVisibleCell(position);
        if(cell!=null){
            cell.setCollapse(!cell.isCollapse());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing the flag before the base notification makes the next getCount rebuild the total
        // from the current tableData.
        useCachedCount = false;
        super.notifyDataSetChanged();
    }
}
