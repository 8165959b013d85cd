/*
 * Builds the cell model of a BI table from its JSON options and JSON result: the top header row,
 * the left column tree with its data cells, and the left-corner header cells, plus the pixel
 * widths used to lay them out. refreshOptions reads the dimension IDs under the "view" option into
 * the column, row and target lists and builds the corner cells from them. setData then sizes the
 * data columns, builds the top row and builds the left rows. Those steps share mCellWith and the
 * three dimension lists, so refreshOptions must run before setData, and inside setData the width
 * must be set before any cell is made. Data cells are matched to targets by position: the i-th
 * value of any summary array belongs to the i-th entry of mTargetDimensionList.
 */
package com.fr.android.bi.widget.table.model;

import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFBIComplexTableData extends IFBITableData {

    //目标的维度名称
    private List<String> mTargetDimensionNameList = new ArrayList<String>();
    //目标维度的JSON对象
    private List<JSONObject> mTargetDimensionList = new ArrayList<JSONObject>();
    //列维度的JSON对象
    private List<JSONObject> mColDimensionList = new ArrayList<JSONObject>();
    //行维度的JSON对象
    private List<JSONObject> mRowDimensionList = new ArrayList<JSONObject>();

    //表格的内容总宽
    private int mTotalContentWidth;
    /**
     * Pixel width of each data cell and target header cell, set by adjustColWith on every setData.
     * Cells copy this int when built, so changing it later does not resize cells that already
     * exist.
     */
    private int mCellWith = 0;//内容格宽度

    /**
     * Runs refreshOptions once the superclass is built, so the dimension lists and corner cells
     * are ready before the first setData.
     */
    public IFBIComplexTableData(JSONObject tableInfo) {
        super(tableInfo);
        refreshOptions(tableInfo);
    }

    @Override
    public void refreshOptions(JSONObject tableInfo) {
        // The superclass step runs first, then initDimensionList fills the lists that both
        // setMaxLevel and initLeftCorner read. dimenLevel ends up equal to the number of corner
        // cells.
        super.refreshOptions(tableInfo);
        initDimensionList();
        setMaxLevel(mRowDimensionList.size());
        initLeftCorner();
        setDimenLevel(getLeftCorner().size());
    }

        //初始化左边栏左上角的表头data
    private void initLeftCorner(){
        // Builds one corner cell per column dimension, then at most one cell for the row
        // dimensions, all with the left column width. For example, 2 column dimensions and 3 row
        // dimensions give 3 cells and dimenLevel 3.
        List<IFBITableCell> leftCornerList = getLeftCorner();
        leftCornerList.clear();
        int width = getLeftColWidth();
        int dimensionSize = mColDimensionList.size();
        for (int i = 0; i < dimensionSize; i++) {
            IFBITableCell cell = new IFBITableCell(mColDimensionList.get(i));
            cell.setWidth(width);
            leftCornerList.add(cell);
        }
        int rowSize = mRowDimensionList.size();
        // With several row dimensions one generic row-header label stands for all of them; with
        // exactly one, that dimension's own JSON labels the cell.
        if (rowSize>1){
            IFBITableCell cell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_row_header"));
            cell.setWidth(width);
            leftCornerList.add(cell);
        }else if (rowSize==1){
            IFBITableCell cell = new IFBITableCell(mRowDimensionList.get(0));
            cell.setWidth(width);
            leftCornerList.add(cell);
        }
        // When there are no column or row dimensions the corner still gets one cell, at zero
        // width, matching the zero left width that adjustColWith sets in that case.
        if (mRowDimensionList.isEmpty() && mColDimensionList.isEmpty()) {
            IFBITableCell cell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_row_header"));
            cell.setWidth(0);
            leftCornerList.add(cell);
        }

    }

    @Override
    public void setData(JSONObject tableData) {
        // The result keeps its rows under "data"; every later step reads this inner object.
        tableData = tableData.optJSONObject("data");
        // Must run first: setupTopRow and parseTableContent copy mCellWith into every cell they
        // create.
        adjustColWith(tableData);
        setupTopRow(tableData);
        parseTableContent(tableData);
    }

    //初始化生成top行的所有cell(调整宽度)
    private void setupTopRow(JSONObject tableData) {
        // The top row is rebuilt from scratch on each call.
        List<IFBITableCell> topRow = getTopRow();
        topRow.clear();
        // One header cell per target; this same list is handed to every createDimensionCell call
        // below and becomes the children of each leaf column header.
        List<IFBITableCell> targetDetailList = new ArrayList<IFBITableCell>();
        for (JSONObject target_detail : mTargetDimensionList) {
            IFBITableCell targetDetailCell = new IFBITableCell(target_detail);
            targetDetailCell.setWidth(mCellWith);
            targetDetailList.add(targetDetailCell);
        }
        // Without column dimensions the top row is just the target headers, one per target.
        if (mColDimensionList.isEmpty()) {
            topRow.addAll(targetDetailList);
        } else {
            JSONObject topCells = tableData.optJSONObject("t");
            if(topCells != null) {
                JSONArray topList = topCells.optJSONArray("c");
                if (topList != null) {
                    int topListLength = topList.length();
                    for (int i = 0; i < topListLength; i++) {
                        JSONObject topCol = topList.optJSONObject(i);
                        // Each entry of "t"."c" becomes a header tree whose width is derived from
                        // its leaves.
                        IFBITableCell cell = createDimensionCell(topCol, targetDetailList);
                        cell.setHasDrill(isHasDrill());
                        topRow.add(cell);
                    }
                    // Column total headers follow the dimension headers. With row dimensions there
                    // is one per target, labelled with the target name; without them there is a
                    // single one. This matches the count added to totalCol in adjustColWith.
                    if (isShowColTotal()) {
                        boolean hasRowDimensions = !mRowDimensionList.isEmpty();
                        if (hasRowDimensions){
                            for (JSONObject target_detail : mTargetDimensionList) {
                                IFBITableCell cell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_table_summary") + ":" +target_detail.optString("name"));
                                cell.setSummary(true);
                                cell.setWidth(mCellWith);
                                topRow.add(cell);
                            }
                        }else {
                            IFBITableCell cell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_table_summary"));
                            cell.setSummary(true);
                            cell.setWidth(mCellWith);
                            topRow.add(cell);
                        }

                    }
                }
            }

        }
    }

    /**
     * Works out how many data columns the table has and divides the free width among them. It sets
     * mCellWith and mTotalContentWidth, and in two cases the left column width.
     */
    private void adjustColWith(JSONObject tableData) {
        boolean topLevel = !mRowDimensionList.isEmpty();
        boolean leftLevel = !mColDimensionList.isEmpty();
        boolean targetLevel = !mTargetDimensionList.isEmpty();

        // Leaves a 4dp margin on each side.
        int totalWidth = getTableWidth() - IFHelper.dip2px(IFContextHelper.getDeviceContext(), 4.0F) * 2;

        int topSize = 0;
        JSONObject topCell = tableData.optJSONObject("t");
        if (topCell != null && topCell.optJSONArray("c") != null) {
            // topSize is the number of top header entries in "t"."c", or 0 when they are absent.
            topSize = topCell.optJSONArray("c").length();
        }

        // With row dimensions each top entry holds one column per target, so the counts multiply;
        // a topSize of 0 keeps just the target count. Without row dimensions each top entry is one
        // column.
        int totalCol = targetLevel ? mTargetDimensionList.size() : 1;
        if (topLevel) {
            if (topSize != 0) {
                totalCol *= topSize;
            }
        } else {
            totalCol = topSize;
        }

        // Column totals add one column per target when row dimensions exist, otherwise one column.
        // They are only added when column dimensions exist.
        if (isShowColTotal()) {
            if (leftLevel) {
                if (topLevel) {
                    totalCol += mTargetDimensionList.size();
                } else {
                    totalCol += 1;
                }
            }
        }
        // With no row or column dimensions the table is one column per target and the left column
        // is dropped.
        if (!topLevel && !leftLevel) {
            totalCol = mTargetDimensionList.size();
            this.setLeftColWidth(0);
        }
        // With no data columns the whole width goes to the left column, and mCellWith and
        // mTotalContentWidth keep their earlier values.
        if (totalCol == 0) {
            this.setLeftColWidth(totalWidth);
        } else {
            int width = (totalWidth - getLeftColWidth()) / totalCol;

            // Each column gets between a quarter and a half of the total width. For example, total
            // 1000, left 200 and 8 columns give 800/8 = 100, which is raised to 250.
            if (width < totalWidth / 4) {
                width = totalWidth / 4;
            } else if (width > totalWidth / 2) {
                width = totalWidth / 2;
            }

            int usedWidth = width * totalCol + getLeftColWidth();
            // If the columns and left column do not fill the width, the cell width is scaled up.
            // For example, total 1000, left 0 and 1 column: 1000 is capped to 500, used is 500,
            // and the width becomes 500 * 2 + 0.5, cast to 1000.
            if (usedWidth < totalWidth) {
                width = (int) (width * ((float) totalWidth / usedWidth) + 0.5F);
            }
            this.setCellWith(width);
            // Width of all data columns together, not counting the left column; getRightWidth
            // returns it.
            mTotalContentWidth = width * totalCol;
        }
    }

    @Override
    protected void parseTableContent(JSONObject tableData) {
        // Picks one of three left-column layouts, depending on whether the result has an "l"
        // object and whether row dimensions exist.
        List<IFBITableCell> leftColList = new ArrayList<IFBITableCell>();
        JSONObject leftCols = tableData.optJSONObject("l");
        if (leftCols != null && leftCols.length() > 0) {
            JSONObject summary = leftCols.optJSONObject("s");
            // With row dimensions, "l"."c" holds the row tree and "l"."s" can add one grand-total
            // row.
            if (!mRowDimensionList.isEmpty()) {
                leftColList = putLeftCol(leftCols.optJSONArray("c"), 0);
                IFBITableCell summaryCell = parseSummaryIfHasRowTableHead(summary);
                if (summaryCell != null) {
                    leftColList.add(summaryCell);
                }
            } else {
                // Without row dimensions the left column is one summary row per target, built from
                // "l"."s".
                leftColList.addAll(parseSummaryIfNoRowTableHead(summary));
            }

        } else {
            // Without an "l" object, the rows and their per-target values sit directly in "c" and
            // "s" of the data.
            leftColList = putLeftCol(tableData.optJSONArray("c"), tableData.optJSONArray("s"), 0);
        }
        setLeftCol(leftColList);
    }

    /**
     * Fills the column, row and target dimension lists from the ID arrays "20000", "10000" and
     * "30000" of the "view" option, keeping only dimensions whose "used" flag is true. Order
     * follows the ID arrays.
     */
    private void initDimensionList() {
        JSONObject dimensions = getDimensions();
        // Clears whatever list objects the fields hold, including any passed to the setters.
        mColDimensionList.clear();
        mRowDimensionList.clear();
        mTargetDimensionList.clear();
        JSONObject options = getOptions();
        JSONObject viewInfo = options.optJSONObject("view");
        JSONArray top_dimensionIDs = viewInfo.optJSONArray("20000");
        if (top_dimensionIDs != null) {
            int topLen = top_dimensionIDs.length();
            for (int i = 0; i < topLen; i++) {
                String dimensionID = top_dimensionIDs.optString(i);
                // Empty IDs are skipped for this list only; the other two look up every ID.
                if(IFStringUtils.isNotEmpty(dimensionID)) {
                    JSONObject dimension = dimensions.optJSONObject(dimensionID);
                    if (dimension != null && dimension.optBoolean("used")) {
                        mColDimensionList.add(dimension);
                    }
                }
            }
        }

        // The drill flag is recomputed on each call and turns true if any row ID has no used
        // dimension.
        setHasDrill(false);

        JSONArray dimensionIDs = viewInfo.optJSONArray("10000");
        for (int i = 0; dimensionIDs != null && i < dimensionIDs.length(); i++) {
            JSONObject dimension = dimensions.optJSONObject(dimensionIDs.optString(i));
            if (dimension != null && dimension.optBoolean("used")) {
                mRowDimensionList.add(dimension);
            } else {
                //没在使用的则为钻取字段
                setHasDrill(true);
            }
        }

        JSONArray targetIDs = viewInfo.optJSONArray("30000");
        if(targetIDs != null && targetIDs.length() > 0) {
            for (int i = 0; i < targetIDs.length(); i++) {
                JSONObject targetDimension = dimensions.optJSONObject(targetIDs.optString(i));
                if (targetDimension != null && targetDimension.optBoolean("used")) {
                    mTargetDimensionList.add(targetDimension);
                }
            }
        }

        // Style info is derived from the used targets only, in the same order.
        setStyleInfo(mTargetDimensionList);

        // Kept parallel to mTargetDimensionList: index i of both lists describes the same target,
        // and value cells use that index to look up their linkage name.
        mTargetDimensionNameList.clear();
        for(JSONObject targetDimension : mTargetDimensionList) {
            mTargetDimensionNameList.add(targetDimension.optString("dimensionName"));
        }
    }

    /**
     * Builds the left rows from an array of nodes whose "s" is a flat array with one number per
     * target. Each node's "c" recurses one level deeper with that node's own "s". Only level 0
     * uses the summary argument, to add a grand-total row.
     */
    private List<IFBITableCell> putLeftCol(JSONArray leftArray, JSONArray summary, int currentLevel) {
        List<IFBITableCell> leftCols = new ArrayList<IFBITableCell>();
        if (leftArray != null && leftArray.length() != 0) {
            int leftLen = leftArray.length();
            for (int i = 0; i < leftLen; i++) {
                JSONObject dic = leftArray.optJSONObject(i);
                IFBITableCell cell;
                // Null or empty node objects produce no row.
                if (dic != null && dic.length() != 0) {
                    String content = dic.has("n") ? dic.optString("n") : "";
                    cell = new IFBITableCell(content);
                    JSONArray dimension_summary = null;
                    List<IFBITableCell> children = new ArrayList<IFBITableCell>();
                    dimension_summary = dic.optJSONArray("s");
                    if (dic.has("c")) {
                        children = putLeftCol(dic.optJSONArray("c"), dimension_summary, currentLevel + 1);
                    }
                    cell.setWidth(getLeftColWidth());
                    cell.setLevel(currentLevel);
                    boolean isLeave = children.isEmpty();
                    // A leaf starts collapsed only when row nodes are not set to open.
                    cell.setCollapse(!isOpenRowNode() && isLeave);

                    List<IFBITableCell> valueCells = null;
                    if (dimension_summary != null && dimension_summary.length() > 0) {
                        valueCells = new ArrayList<IFBITableCell>();
                        for (int j = 0, len = dimension_summary.length(); j < len; j++) {
                            // Value j is paired with target j, so "s" must not hold more entries
                            // than there are used targets.
                            String linkageArg = mTargetDimensionNameList.get(j);
                            IFBITableCell value_cell = new IFBITableCell(dimension_summary.optDouble(j));
                            value_cell.setLevel(currentLevel);
                            value_cell.setWidth(mCellWith);
                            value_cell.setDimensionName(linkageArg);
                            value_cell.setHasLinkage(getLinkageMap().containsKey(linkageArg));
                            value_cell.setCollapse(true);
                            valueCells.add(value_cell);
                        }
                    }
                    cell.setChildren(children);
                    cell.setDataCells(valueCells);
                    leftCols.add(cell);
                }
            }
        }
        // The grand-total row appears once, at the bottom of the top level, and holds every value
        // of the summary array in order.
        if (summary != null && isShowRowTotal()) {
            if(currentLevel == 0) {
                IFBITableCell cell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_table_summary"));
                cell.setSummary(true);
                cell.setWidth(getLeftColWidth());
                cell.setLevel(currentLevel);
                List<IFBITableCell> summary_cells = new ArrayList<IFBITableCell>();
                int len = summary.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        IFBITableCell summary_cell = new IFBITableCell(summary.optDouble(i));
                        summary_cell.setLevel(currentLevel);
                        summary_cell.setWidth(mCellWith);
                        summary_cells.add(summary_cell);
                    }
                }
                cell.setDataCells(summary_cells);

                leftCols.add(cell);
            }
        }
        return leftCols;
    }

    /**
     * Builds the single grand-total row used when row dimensions exist, or returns null when row
     * totals are hidden or there is no summary.
     */
    private IFBITableCell parseSummaryIfHasRowTableHead(JSONObject summary) {
        //如果存在行表头字段,不需要展示每一个汇总维度，只要一个总的汇总行即可
        if (isShowRowTotal() && summary != null) {
            Map<String, List<String>> linkageMap = getLinkageMap();
            IFBITableCell summaryCell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_table_summary"));
            summaryCell.setSummary(true);
            summaryCell.setWidth(getLeftColWidth());
            summaryCell.setLevel(0);
            List<IFBITableCell> summary_cell_list = new ArrayList<IFBITableCell>();
            //整表汇总的数值
            JSONArray allColArray = summary.optJSONArray("c");
            // Each entry of "c" is one top column, and its "s" has one number per target, so the
            // cells come out column by column and target by target. For example, 3 columns and 2
            // targets give 6 cells.
            if (allColArray != null && allColArray.length() > 0) {
                for (int i = 0, len = allColArray.length(); i < len; i++) {
                    JSONObject colObj = allColArray.optJSONObject(i);
                    // Index j picks both the value and the target whose name and style settings
                    // the cell takes.
                    JSONArray dimension_summary = colObj.optJSONArray("s");
                    if (dimension_summary != null && dimension_summary.length() > 0) {
                        for (int j = 0, z = dimension_summary.length(); j < z; j++) {
                            String linkageArg = mTargetDimensionNameList.get(j);
                            JSONObject targetDimension = mTargetDimensionList.get(j);
                            JSONObject settings = targetDimension.optJSONObject("settings");
                            IFBITableCell value_cell = new IFBITableCell(dimension_summary.optDouble(j));
                            value_cell.setLevel(0);
                            value_cell.setWidth(mCellWith);
                            value_cell.setDimensionName(linkageArg);
                            value_cell.setHasLinkage(linkageMap.containsKey(linkageArg));
                            applyCellStyle(value_cell, settings);
                            summary_cell_list.add(value_cell);
                        }
                    }
                }
            }

            // Column totals are appended after all column values, one per target, without target
            // style. In the example that makes 8 cells, the same count adjustColWith gives for 3
            // top entries, 2 targets and column totals.
            if (isShowColTotal()) {
                //汇总值
                JSONArray summaryCol = summary.optJSONArray("s");
                if(summaryCol != null && summaryCol.length() > 0) {
                    for(int i = 0, len = summaryCol.length(); i < len; i++) {
                        String linkageArg = mTargetDimensionNameList.get(i);
                        IFBITableCell summary_cell = new IFBITableCell(summaryCol.optDouble(i));
                        summary_cell.setLevel(0);
                        summary_cell.setWidth(mCellWith);
                        summary_cell.setDimensionName(linkageArg);
                        summary_cell.setHasLinkage(linkageMap.containsKey(linkageArg));
                        summary_cell_list.add(summary_cell);
                    }
                }
            }

            summaryCell.setDataCells(summary_cell_list);
            return summaryCell;
        }
        return null;
    }

    /**
     * Builds one summary row per used target, labelled from the target's JSON. Each row reads the
     * i-th value of every column's "s" in the summary.
     */
    private List<IFBITableCell> parseSummaryIfNoRowTableHead(JSONObject summary){
        //直接构造左边栏Row就是一个汇总名
        List<IFBITableCell> cells = new ArrayList<IFBITableCell>();
        if (summary != null) {
            Map<String, List<String>> linkageMap = getLinkageMap();
            JSONArray summaryCol = summary.optJSONArray("s");
            JSONArray allColArray = summary.optJSONArray("c");
            for (int i = 0; i < mTargetDimensionList.size(); i++) {
                JSONObject targetDimension = mTargetDimensionList.get(i);
                JSONObject settings = targetDimension.optJSONObject("settings");
                String linkageArg = mTargetDimensionNameList.get(i);
                IFBITableCell summaryCell = new IFBITableCell(targetDimension);
                summaryCell.setSummary(true);
                summaryCell.setWidth(getLeftColWidth());
                summaryCell.setLevel(0);
                List<IFBITableCell> summary_cell_list = new ArrayList<IFBITableCell>();
                //整表汇总的数值
                for (int j = 0; allColArray != null && j < allColArray.length(); j++) {
                    JSONObject colObj = allColArray.optJSONObject(j);
                    JSONArray dimension_summary = colObj.optJSONArray("s");
                    IFBITableCell value_cell = new IFBITableCell(dimension_summary != null ? dimension_summary.optString(i) : "");
                    value_cell.setLevel(0);
                    value_cell.setWidth(mCellWith);
                    value_cell.setDimensionName(linkageArg);
                    value_cell.setHasLinkage(linkageMap.containsKey(linkageArg));
                    applyCellStyle(value_cell, settings);
                    summary_cell_list.add(value_cell);
                }
                //当左边没有行表头时新增加一个总计表头，为此服务
                if (isShowColTotal() && summaryCol != null) {
                    IFBITableCell value_cell = new IFBITableCell(summaryCol.optString(i));
                    value_cell.setLevel(0);
                    value_cell.setWidth(mCellWith);
                    value_cell.setDimensionName(linkageArg);
                    value_cell.setHasLinkage(linkageMap.containsKey(linkageArg));
                    summary_cell_list.add(value_cell);
                }
                summaryCell.setDataCells(summary_cell_list);
                cells.add(summaryCell);
            }
        }
        return cells;
    }

    /**
     * Builds the row tree used when row dimensions exist. Each node's "s" is an object whose "c"
     * holds one per-column array of per-target values and whose "s" holds the row's column totals.
     */
    private List<IFBITableCell> putLeftCol(JSONArray leftArray, int currentLevel) {
        List<IFBITableCell> leftCols = new ArrayList<IFBITableCell>();
        if (leftArray != null && leftArray.length() != 0) {
            Map<String, List<String>> linkageMap = getLinkageMap();
            int leftLen = leftArray.length();
            for (int i = 0; i < leftLen; i++) {
                JSONObject dic = leftArray.optJSONObject(i);
                // Every array entry yields a row, even a null one, which stays an empty-text cell
                // with no children and no data cells, so the row count matches the array length.
                IFBITableCell cell = new IFBITableCell("");
                List<IFBITableCell> children = new ArrayList<IFBITableCell>();
                List<IFBITableCell> valueCells = null;
                if (dic != null) {
                    String content = dic.has("n") ? dic.optString("n") : "";
                    cell.setText(content);
                    cell.setWidth(getLeftColWidth());
                    cell.setLevel(currentLevel);
                    JSONObject dimension_summary = null;
                    dimension_summary = dic.optJSONObject("s");
                    if (dic.has("c")) {
                        children = putLeftCol(dic.optJSONArray("c"), currentLevel + 1);
                    }
                    boolean isLeave = children.isEmpty();
                    // A leaf starts collapsed only when row totals are hidden.
                    cell.setCollapse(!isShowRowTotal() && isLeave);
                    if (dimension_summary != null && dimension_summary.length() > 0) {
                        valueCells = new ArrayList<IFBITableCell>();
                        // Cells are added column by column, then target by target within a column,
                        // the same order as the top header's leaf cells. Index z selects the
                        // target name and style settings.
                        JSONArray dimension_summary_item = dimension_summary.optJSONArray("c");
                        if (dimension_summary_item != null && dimension_summary_item.length() > 0) {
                            for (int j = 0, len = dimension_summary_item.length(); j < len; j++) {
                                JSONArray item_subs = dimension_summary_item.optJSONObject(j).optJSONArray("s");
                                if (item_subs != null && item_subs.length() > 0) {
                                    for (int z = 0, l = item_subs.length(); z < l; z++) {
                                        String linkageArg = mTargetDimensionNameList.get(z);
                                        JSONObject targetDimension = mTargetDimensionList.get(z);
                                        JSONObject settings = targetDimension.optJSONObject("settings");
                                        IFBITableCell value_cell = new IFBITableCell(item_subs.optDouble(z));
                                        value_cell.setLevel(currentLevel);
                                        value_cell.setWidth(mCellWith);
                                        value_cell.setCollapse(true);
                                        value_cell.setDimensionName(linkageArg);
                                        value_cell.setHasLinkage(linkageMap.containsKey(linkageArg));
                                        applyCellStyle(value_cell, settings);
                                        valueCells.add(value_cell);
                                    }
                                }
                            }
                        }
                        // Column totals go after the column values, one per target, without target
                        // style.
                        if (isShowColTotal()) {
                            JSONArray item_subs = dimension_summary.optJSONArray("s");
                            if (item_subs != null && item_subs.length() > 0) {
                                for (int z = 0, l = item_subs.length(); z < l; z++) {
                                    String linkageArg = mTargetDimensionNameList.get(z);
                                    IFBITableCell value_cell = new IFBITableCell(item_subs.optDouble(z));
                                    value_cell.setLevel(currentLevel);
                                    value_cell.setWidth(mCellWith);

                                    value_cell.setDimensionName(linkageArg);
                                    value_cell.setHasLinkage(linkageMap.containsKey(linkageArg));
                                    valueCells.add(value_cell);
                                }
                            }
                        }
                    }
                }
                cell.setChildren(children);
                cell.setDataCells(valueCells);
                cell.setHasDrill(isHasDrill());
                // Nodes deeper than the number of row dimensions get no dimension name.
                if (mRowDimensionList.size() > currentLevel) {
                    cell.setDimensionName(mRowDimensionList.get(currentLevel).optString("dimensionName"));
                }
                leftCols.add(cell);
            }
        }
        return leftCols;
    }

    /**
     * Builds one top header cell and its subtree from an entry with "n" and "c". Its width is
     * derived from the leaves.
     */
    private IFBITableCell createDimensionCell(JSONObject data, List<IFBITableCell> targetDetail_cells) {
        IFBITableCell cell = new IFBITableCell(data.optString("n"));
        JSONArray subs = data.optJSONArray("c");
        List<IFBITableCell> children = new ArrayList<IFBITableCell>();
        if (subs != null) {
            JSONObject dic;
            boolean isLeave;
            for (int i = 0; i < subs.length(); i++) {
                dic = subs.optJSONObject(i);
                JSONArray leaveSubs = dic.optJSONArray("c");
                // A child with no "c" of its own, or an empty one, makes this cell a bottom-level
                // column header.
                isLeave = leaveSubs == null || leaveSubs.length() <= 0;
                if (!isLeave) {
                    children.add(createDimensionCell(dic, targetDetail_cells));
                    cell.setCollapse(false);
                } else {
                    boolean hasRowDimensions = !mRowDimensionList.isEmpty();
                    // With row dimensions a bottom header spans one cell per target and takes the
                    // shared target cells as children. For example, 2 targets and mCellWith 250
                    // give width 500. Without row dimensions it is one cell wide.
                    if (hasRowDimensions) {
                        cell.setWidth(mCellWith * targetDetail_cells.size());
                        cell.setChildren(targetDetail_cells);
                    } else {
                        cell.setWidth(mCellWith);
                    }
                    cell.setCollapse(true);
                    // Returns at the first such child, so siblings after it are not examined and
                    // only the target cells become children.
                    return cell;
                }
            }
        }
        // Reached when "c" is missing or every child has its own subtree; a missing "c" leaves no
        // children and a width of 0.
        cell.setChildren(children);
        // Width is the sum of the direct children's widths.
        int width = 0;
        for (IFBITableCell sub : children) {
            width += sub.getWidth();
        }
        cell.setWidth(width);

        return cell;
    }

    public int getCellWith() {
        return mCellWith;
    }

    /**
     * Affects only cells created after the call; setData recomputes it each time.
     */
    public void setCellWith(int mCellWith) {

        this.mCellWith = mCellWith;
    }

    public List<JSONObject> getTargetDimensionList() {
        return mTargetDimensionList;
    }

    /**
     * The given list becomes the one initDimensionList clears and refills on the next
     * refreshOptions.
     */
    public void setTargetDimensionList(List<JSONObject> mTargetDimensionList) {
        this.mTargetDimensionList = mTargetDimensionList;
    }

    public List<JSONObject> getColDimensionList() {
        return mColDimensionList;
    }

    public void setColDimensionList(List<JSONObject> mColDimensionList) {
        this.mColDimensionList = mColDimensionList;
    }

    public List<JSONObject> getRowDimensionList() {
        return mRowDimensionList;
    }

    public void setRowDimensionList(List<JSONObject> mRowDimensionList) {
        this.mRowDimensionList = mRowDimensionList;
    }

    /**
     * Reports the data area width computed by adjustColWith, which excludes the left column.
     */
    @Override
    public int getRightWidth() {
        return mTotalContentWidth;
    }

    /**
     * Every data column has the same width, so the position is not used.
     */
    @Override
    public int getContentWidth(int position) {
        return mCellWith;
    }

}
