/*
 * Turns a table widget's JSON options and one page of JSON data into cells with pixel widths:
 * column headers, left-column labels, corner cells and content. It handles a detail table (type 4)
 * and a grouped table (type 1). The constructor and refreshOptions read settings, theme color and
 * linkages from the options. setData clears the per-data lists, then sizes the columns, builds the
 * headers and parses the content, in that order, so headers and value cells share colWidthList,
 * styleInfo and visibleCols. setTableWidth has to be called before setData, because every width is
 * derived from tableWidth, and applyCellStyle reformats and colors value cells from a dimension's
 * settings.
 */
package com.fr.android.bi.widget.table.model;

import android.graphics.Color;

import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFContextManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances are mutable and reused: options can be swapped with refreshOptions and data with
 * setData, while the widths in colWidthList survive between setData calls.
 */
public class IFBITableData {
    /**
     * Available width in pixels. It stays 0 until setTableWidth is called, and adjustColWidth
     * divides it among the columns.
     */
    private int tableWidth;
    /**
     * Column header cells, one per shown detail column or per visible grouped value column, each
     * given the width of the matching colWidthList entry.
     */
    private List<IFBITableCell> topRow = new ArrayList<IFBITableCell>();
    /**
     * Row label cells: serial numbers from isShowNumber, or for a grouped table the tree built by
     * putGroupLeftCol, which replaces the whole list.
     */
    private List<IFBITableCell> leftCol = new ArrayList<IFBITableCell>();
    /**
     * Corner cells above the left column: a serial-number header, the used row dimensions, or one
     * merged row-header cell.
     */
    private List<IFBITableCell> leftCorner = new ArrayList<IFBITableCell>();
    /**
     * Filled only for detail tables; grouped values are attached to leftCol cells as data cells
     * instead.
     */
    private List<List<IFBITableCell>> contentRows = new ArrayList<List<IFBITableCell>>();
    /**
     * Dimension objects carrying settings, or null. For detail tables the index is the column's
     * position in the raw data row, padded with nulls; for grouped tables it is the position among
     * visible value columns.
     */
    private List<JSONObject> styleInfo = new ArrayList<JSONObject>();
    /**
     * Positions in view "10000" whose dimension is used; only these detail columns get headers and
     * content cells.
     */
    private List<Integer> showList = new ArrayList<Integer>();
    private boolean showNumber = false;//是否显示序号
    /**
     * Pixel width per content column. reset does not clear it, so adjustColWidth reuses the
     * previous widths when the column count is unchanged.
     */
    private List<Integer> colWidthList = new ArrayList<Integer>();
    private boolean freezeDim = true;
    private boolean showRowTotal = true;
    private boolean showColTotal = true;
    private boolean openRowNode = false;
    private boolean openColNode = false;
    private int style = 1;
    /**
     * Used dimension ids from view "30000", in view order; grouped value column j takes its
     * header, dimension name and linkage from entry j.
     */
    private List<String> visibleCols = new ArrayList<String>();
    /**
     * Used row dimension ids from view "10000"; entry n names the group cells at level n.
     */
    private List<String> visibleRows = new ArrayList<String>();
    /**
     * Each source dimension id maps to its distinct target ids; filled by initLinkage and read by
     * getTargets and the grouped value cells.
     */
    private Map<String, List<String>> linkageMap = new HashMap<String, List<String>>();
    private JSONObject options;
    private JSONObject dimensions;//维度
    private int tableType;
    /**
     * Set to 1 by the constructor and returned by getDimensionLevels for every type but 1.
     */
    private int dimenLevel;
    /**
     * For detail tables, the length of view "10000"; for grouped tables, the number of used row
     * dimensions, which decides which group cells start collapsed.
     */
    private int maxLevel;
    /**
     * Only refreshOptions sets the 110dp default. adjustColWidth sets it to 0 when no row
     * dimension is used and to tableWidth when there are no content columns.
     */
    private int leftColWidth;
    private IFBITableColor tableColor;
    //数值单位倍率
    private double ratio;
    /**
     * Set once any row dimension in view "10000" is unused. reset does not clear it, and each
     * group cell copies it.
     */
    private boolean hasDrill;


    /**
     * Reads the type and base settings; leftColWidth stays 0 here until refreshOptions or
     * setLeftColWidth sets it.
     */
    public IFBITableData(JSONObject options) {
        this.options = options;
        this.tableType = this.options.optInt("type");
        this.dimenLevel = 1;
        readBaseSettings();
    }

    /**
     * Sets leftColWidth to 110dp in pixels and rereads settings and linkages; cells already built
     * stay until the next setData.
     */
    public void refreshOptions(JSONObject options) {
        this.options = options;
        leftColWidth = IFHelper.dip2px(IFContextHelper.getDeviceContext(), 110.0F);
        readBaseSettings();
    }

    /**
     * The order matters: reset empties the lists, readTableHead sizes colWidthList and fills
     * showList or visibleCols, and parseTableContent relies on all of them.
     */
    public void setData(JSONObject object) {
        reset();
        readTableHead(object);
        parseTableContent(object);
    }

    /**
     * The field defaults apply only when "settings" is missing; a present settings object falls
     * back per key.
     */
    private void readBaseSettings() {
        this.tableType = options.optInt("type");
        JSONObject settings = options.optJSONObject("settings");
        this.dimensions = options.optJSONObject("dimensions");
        int themeColor = IFUIConstants.BI_TABLE_DEFAULT_THEME;
        if (settings != null) {
            this.showNumber = settings.optBoolean("show_number", false);
            this.showRowTotal = settings.optBoolean("show_row_total", true);
            this.showColTotal = settings.optBoolean("show_col_total", true);
            this.openRowNode = settings.optBoolean("open_row_node", false);
            this.openColNode = settings.optBoolean("open_col_node", false);
            String colorStr = settings.optString("theme_color");
            // An empty theme_color keeps the default theme; a non-empty one goes through
            // Color.parseColor, which throws IllegalArgumentException on a format it does not
            // know.
            themeColor = !IFStringUtils.isEmpty(colorStr) ? Color.parseColor(colorStr) : IFUIConstants.BI_TABLE_DEFAULT_THEME;
            this.style = settings.optInt("table_style", 1);
            this.freezeDim = settings.optBoolean("freeze_dim", true);
        }
        // The color object is rebuilt on every read, so it follows theme_color and table_style.
        tableColor = new IFBITableColor(themeColor, style);
        initLinkage();
    }

    /**
     * 解析联动关系
     */
    private void initLinkage() {
        // Maps each source to its targets, storing a repeated target once. The map is cleared
        // first, so refreshOptions replaces the links read earlier.
        linkageMap.clear();
        JSONArray linkageArray = options.optJSONArray("linkages");
        if (linkageArray != null && linkageArray.length() > 0) {
            for (int i = 0; i < linkageArray.length(); i++) {
                JSONObject object = linkageArray.optJSONObject(i);
                if (object != null && object.length() > 0) {
                    String from = object.optString("from");
                    if (IFStringUtils.isNotEmpty(from)) {
                        List<String> valueList;
                        if (linkageMap.containsKey(from)) {
                            valueList = linkageMap.get(from);
                        } else {
                            valueList = new ArrayList<String>();
                        }
                        String to = object.optString("to");
                        if (!valueList.contains(to)) {
                            valueList.add(to);
                        }
                        linkageMap.put(from, valueList);
                    }
                }
            }
        }
    }


    private void readTableHead(JSONObject object) {
        String type = "" + tableType;
        // Runs first because header widths come from colWidthList and the detail branch needs
        // showList.
        adjustColWidth(object);
        // Relies on options carrying a "dimensions" object; when it has no entries no header is
        // built.
        if (dimensions.length() >= 1) {
            JSONObject view = options.optJSONObject("view");
            if (view != null) {
                if (IFStringUtils.equals(type, "4")) {
                    int size = object.optInt("size");
                    // Row numbers continue across pages: page 3 with size 20 starts at 41.
                    int startNum = 1 + (options.optInt("page", 1) - 1) * size;
                    JSONObject data = object.optJSONObject("data");
                    JSONArray values = data.optJSONArray("value");
                    // One number per returned row, falling back to the page size when the value
                    // array is missing or empty.
                    int realSize = (values != null && values.length() > 0) ? values.length() : size;
                    isShowNumber(realSize, startNum);
                    if (view.length() > 0) {
                        JSONArray view10000 = view.optJSONArray("10000");
                        if (view10000 != null) {
                            maxLevel = view10000.length();
                            for (int i = 0; i < view10000.length(); i++) {
                                // A column gets a header only if it is used and colWidthList still
                                // has an unassigned width; headers take the widths in order.
                                if (showList.contains(i) && colWidthList.size() > topRow.size()) {
                                    String dimId = view10000.optString(i);
                                    if (IFStringUtils.isNotEmpty(dimId)) {
                                        IFBITableCell cell = new IFBITableCell(dimensions.optJSONObject(dimId));
                                        cell.setWidth(colWidthList.get(topRow.size()));
                                        topRow.add(cell);
                                        // Pads with nulls so the alert lands at index i, the
                                        // column's raw position, which parseDetailData later
                                        // passes to applyCellStyle. Example: used columns 0 and 2
                                        // give [alert0, null, alert2].
                                        while (styleInfo.size() < i) {
                                            styleInfo.add(styleInfo.size(), null);
                                        }
                                        styleInfo.add(i, getCellAlert(dimId));
                                    }

                                }
                            }
                        }
                    }

                } else if (IFStringUtils.equals(type, "1")) {
                    JSONObject data = object.optJSONObject("data");
                    JSONArray values = data.optJSONArray("c");
                    // For grouped tables, the row count for numbering is the number of entries in
                    // the data's "c".
                    int size = values != null ? values.length() : 0;
                    isShowNumber(size, 1);
                    JSONArray view10000 = view.optJSONArray("10000");
                    if (view10000 != null) {
                        addLeftCorner4Group(view10000, dimensions);
                    }

                    // Headers follow visibleCols order, and their alerts are appended without
                    // padding, so styleInfo index j means the j-th visible value column.
                    if (visibleCols != null && visibleCols.size() > 0) {
                        for (String dimId : visibleCols) {
                            if (IFStringUtils.isNotEmpty(dimId) && colWidthList.size() > topRow.size()) {
                                IFBITableCell cell = new IFBITableCell(dimensions.optJSONObject(dimId));
                                cell.setWidth(colWidthList.get(topRow.size()));
                                topRow.add(cell);
                                styleInfo.add(getCellAlert(dimId));
                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * Adds a serial-number header to the corner and realSize numbered cells to leftCol, counting
     * from factor; realSize 3 and factor 41 give "41", "42", "43". Does nothing when showNumber is
     * false.
     */
    protected void isShowNumber(int realSize, int factor) {
        if (showNumber) {
            IFBITableCell numberCell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_table_number"));
            numberCell.setWidth(leftColWidth);
            leftCorner.add(numberCell);
            for (int i = 0; i < realSize; i++) {
                IFBITableCell numCell = new IFBITableCell("" + (i + factor));
                numCell.setWidth(leftColWidth);
                leftCol.add(numCell);
            }
        }
    }

    private void addLeftCorner4Group(JSONArray dimIds, JSONObject dimensions) {
        maxLevel = 0;
        // Counts used row dimensions into maxLevel and records them in visibleRows; any unused one
        // sets hasDrill.
        for (int i = 0; i < dimIds.length(); i++) {
            String dimId = dimIds.optString(i);
            JSONObject dim = dimensions.optJSONObject(dimId);
            if (dim != null && dim.optBoolean("used")) {
                maxLevel++;
                IFBITableCell cell = new IFBITableCell(dim);
                cell.setWidth(leftColWidth);
                visibleRows.add(dimId);
                leftCorner.add(cell);
            } else {
                hasDrill = true;
            }
        }
        // When the corner holds more than one cell, a serial-number header added before included,
        // all are replaced by a single row-header cell; two used row dimensions thus leave one
        // corner cell.
        if (leftCorner.size() > 1) {
            IFBITableCell cell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_row_header"));
            cell.setWidth(leftColWidth);
            leftCorner.clear();
            leftCorner.add(cell);
        }
    }

    /**
     * Appends the index of each used dimension id. showList is not cleared here; reset does that
     * before each pass.
     */
    private void getShowList(JSONObject dimensions, JSONArray dimIds) {
        for (int i = 0; i < dimIds.length(); i++) {
            if (dimIds != null) {
                String dimId = dimIds.optString(i);
                if (dimId != null) {
                    JSONObject dimension = dimensions.optJSONObject(dimId);
                    if (dimension.optBoolean("used")) {
                        showList.add(i);
                    }
                }
            }
        }
    }

    /**
     * Works out the content column count, then sizes colWidthList in three passes: fill or trim,
     * clamp on phones, and stretch when the columns fall short of tableWidth.
     */
    private void adjustColWidth(JSONObject object) {
        JSONObject view = options.optJSONObject("view");
        if (view != null) {
            JSONArray view30000 = view.optJSONArray("30000");
            String type = "" + tableType;
            int columnSize = 0;
            if (IFStringUtils.equals(type, "4")) {
                JSONArray dimIds = view.optJSONArray("10000");
                if (dimIds != null) {
                    getShowList(dimensions, dimIds);
                    columnSize = showList.size();
                }
            } else if (IFStringUtils.equals(type, "1")) {
                // Builds visibleCols in view order from ids whose dimension is used.
                if (view30000 != null) {
                    for (int i = 0; i < view30000.length(); i++) {
                        String dimId = view30000.optString(i);
                        if (IFStringUtils.isNotEmpty(dimId)) {
                            if (dimensions.optJSONObject(dimId).optBoolean("used")) {
                                visibleCols.add(dimId);
                            }
                        }
                    }
                }
                JSONArray rowData = view.optJSONArray("10000");
                boolean isUsed = false;
                for (int i = 0; i < rowData.length(); i++) {
                    String dimId = rowData.optString(i);
                    if (IFStringUtils.isNotEmpty(dimId)) {
                        if (dimensions.optJSONObject(dimId).optBoolean("used")) {
                            isUsed = true;
                        }
                    }
                }
                // With no used row dimension the left column gets no width.
                if (!isUsed) {
                    this.leftColWidth = 0;
                }
                // The column count is the length of the top-level "s" values, capped at the number
                // of visible columns when there are any.
                JSONArray dimIds = object.optJSONObject("data").optJSONArray("s");
                if (dimIds != null) {
                    columnSize = dimIds.length();
                }
                if (columnSize > visibleCols.size() && visibleCols.size() > 0) {
                    columnSize = visibleCols.size();
                }
            }
            // With no content column the left column takes the whole width, and colWidthList is
            // left as it was.
            if (columnSize == 0) {
                this.leftColWidth = tableWidth;
                return;
            }
            List<Integer> curColWidthList = new ArrayList<Integer>();
            // Only a grown column count recomputes even widths; a lower count keeps the first
            // columnSize old widths, and an equal count keeps them all.
            if (columnSize > colWidthList.size()) {
                int avg;
                // A detail table without numbers has no left column, so the full width is shared;
                // otherwise leftColWidth is taken off first. Example: width 1000, left 200 and 4
                // columns give 200 each.
                if (IFStringUtils.equals(type, "4") && !showNumber) {
                    avg = tableWidth / columnSize;
                } else {
                    avg = (tableWidth - leftColWidth) / columnSize;
                }
                colWidthList.clear();
                for (int i = 0; i < columnSize; i++) {
                    colWidthList.add(avg);
                }
            } else if (columnSize < colWidthList.size()) {
                for (int i = 0; i < columnSize; i++) {
                    curColWidthList.add(colWidthList.get(i));
                }
                colWidthList = curColWidthList;
            }
            List<Integer> reColWidthList = new ArrayList<Integer>();
            // On phones each width is clamped to between a quarter and a half of tableWidth.
            // Example: width 1000 and 5 columns of 200 become 250 each, 1250 in total, wider than
            // the table.
            if (!IFContextManager.isPad()) {
                for (int i = 0; i < colWidthList.size(); i++) {
                    int width = colWidthList.get(i);
                    if (width < tableWidth / 4) {
                        reColWidthList.add(tableWidth / 4);
                    } else if (width > tableWidth / 2) {
                        reColWidthList.add(tableWidth / 2);
                    } else {
                        reColWidthList.add(width);
                    }
                }
                colWidthList = reColWidthList;
            }

            List<Integer> endContentWidthList = new ArrayList<Integer>();
            int totalContentWidth = 0;
            for (int i = 0; i < colWidthList.size(); i++) {
                totalContentWidth += colWidthList.get(i);
            }
            // The left column counts toward the total whenever it is shown.
            if (showNumber || !IFStringUtils.equals(type, "4")) {
                totalContentWidth += leftColWidth;
            }
            // Stretches only when the total is below tableWidth less half the column count, using
            // integer division. Example: 3 columns of 333 in 1000 total 999, which is not below
            // 1000 - 1, so nothing changes.
            if (totalContentWidth < tableWidth - colWidthList.size() / 2) {
                float decimal;
                // The factor fills tableWidth less 4dp on each side and keeps leftColWidth fixed.
                // Example on a tablet, with 4dp = 8px, width 1000, no left column and kept widths
                // 200 and 200: 984 / 400 = 2.46, so each becomes 492.
                if ((!showNumber && IFStringUtils.equals(type, "4"))) {
                    decimal = (tableWidth - IFHelper.dip2px(IFContextHelper.getDeviceContext(), 4) * 2) / (float) totalContentWidth;
                } else {
                    decimal = (tableWidth - IFHelper.dip2px(IFContextHelper.getDeviceContext(), 4) * 2 - leftColWidth) / (float) (totalContentWidth - leftColWidth);
                }
                for (int i = 0; i < colWidthList.size(); i++) {
                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                    endContentWidthList.add((int) (colWidthList.get(i) * decimal + 0.5F));
                }
                colWidthList = endContentWidthList;
            }
        }
    }


    /**
     * Table types other than 4 and 1 produce no content.
     */
    protected void parseTableContent(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        String type = "" + tableType;
        if (IFStringUtils.equals(type, "4")) {
            parseDetailData(data);
        } else if (IFStringUtils.equals(type, "1")) {
            parseGroupData(data);
        }
    }

    /**
     * Null or empty rows are skipped. Within a row only indexes in showList are kept, each styled
     * by its raw index j and sized by its position in the kept row.
     */
    private void parseDetailData(JSONObject data) {
        JSONArray values = data.optJSONArray("value");
        if (values != null && values.length() > 0) {
            for (int i = 0; i < values.length(); i++) {
                JSONArray array = values.optJSONArray(i);
                if (array != null && array.length() > 0) {
                    List<IFBITableCell> row = new ArrayList<IFBITableCell>();
                    for (int j = 0; j < array.length(); j++) {
                        if (showList.contains(j)) {
                            IFBITableCell cell = new IFBITableCell(IFStringUtils.removeNullStr(array.optString(j)));
                            applyCellStyle(cell, j);
                            if (colWidthList != null && colWidthList.size() > row.size()) {
                                cell.setWidth(colWidthList.get(row.size()));
                            }
                            row.add(cell);
                        }

                    }
                    contentRows.add(row);
                }

            }
        }
    }

    private void parseGroupData(JSONObject data) {
        // The top-level "s" goes in as the first argument and "c" as the second. leftCol, serial
        // numbers included, is replaced when either of them exists.
        JSONArray array = data.optJSONArray("s");
        JSONArray childArray = data.optJSONArray("c");
        if (array != null || childArray != null) {
            leftCol = putGroupLeftCol(array, childArray, 0);
        }
    }

    /**
     * Builds the grouped row tree from level 0 downward: array holds the rows, childArray the
     * totals of level 0. A row's "n" is its label, its "s" its values, its "c" its child rows.
     */
    private List<IFBITableCell> putGroupLeftCol(JSONArray childArray, JSONArray array, int level) {
        List<IFBITableCell> childCell = new ArrayList<IFBITableCell>();
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject dataLine = array.optJSONObject(i);
                // A null entry still yields an empty label cell, with no width, level or values
                // set.
                IFBITableCell cell = new IFBITableCell("");
                List<IFBITableCell> colCell = null;
                List<IFBITableCell> lineContent = null;
                if (dataLine != null) {
                    cell.setDateText(dataLine.has("n") ? dataLine.optString("n") : "");
                    cell.setWidth(leftColWidth);
                    cell.setLevel(level);
                    // A row starts collapsed when it has no "c" and deeper levels exist. With
                    // maxLevel 3, rows at levels 0 and 1 without children collapse; rows at level
                    // 2 never do.
                    cell.setCollapse(level < maxLevel - 1 && !dataLine.has("c"));
                    JSONArray sonArray = dataLine.optJSONArray("s");
                    if (dataLine.has("c")) {
                        // The row's own values become the child call's first argument, but a total
                        // row is built only at level 0, so they are not used there.
                        colCell = putGroupLeftCol(sonArray, dataLine.optJSONArray("c"), level + 1);
                    }
                    if (sonArray != null && sonArray.length() > 0) {
                        lineContent = new ArrayList<IFBITableCell>();
                        // Value j takes its width, dimension name and linkage from index j of
                        // colWidthList and visibleCols, so a row must not carry more values than
                        // those lists hold.
                        for (int j = 0; j < sonArray.length(); j++) {
                            IFBITableCell valueCell = new IFBITableCell(sonArray.optDouble(j));
                            valueCell.setLevel(level);
                            valueCell.setWidth(colWidthList.get(j));
                            valueCell.setDimensionName(visibleCols.get(j));
                            valueCell.setHasLinkage(linkageMap.containsKey(visibleCols.get(j)));
                            applyCellStyle(valueCell, j);
                            lineContent.add(valueCell);
                        }
                    }
                }
                cell.setChildren(colCell);
                cell.setDataCells(lineContent);
                cell.setHasDrill(hasDrill);
                // Group levels deeper than the used row dimensions get no dimension name.
                if (visibleRows.size() > level) {
                    cell.setDimensionName(visibleRows.get(level));
                }
                childCell.add(cell);
            }
        }
        // Only level 0 gets a total row. It is appended after all rows, and its values come from
        // the data's "s".
        if (childArray != null && showRowTotal && level == 0) {
            IFBITableCell cell = new IFBITableCell(IFInternationalUtil.getString("fr_bi_table_summary"));
            cell.setSummary(true);
            cell.setWidth(leftColWidth);
            cell.setLevel(level);
            List<IFBITableCell> lineContent = new ArrayList<IFBITableCell>();
            for (int j = 0; j < childArray.length(); j++) {
                IFBITableCell valueCell = new IFBITableCell(childArray.optDouble(j));
                valueCell.setLevel(level);
                valueCell.setWidth(colWidthList.get(j));
                valueCell.setDimensionName(visibleCols.get(j));
                valueCell.setHasLinkage(linkageMap.containsKey(visibleCols.get(j)));
                applyCellStyle(valueCell, j);
                lineContent.add(valueCell);
            }
            cell.setDataCells(lineContent);
            childCell.add(cell);
        }
        return childCell;
    }

    /**
     * Looks up the alert by column index; an index past the end or a null entry leaves the cell
     * unstyled.
     */
    private void applyCellStyle(IFBITableCell cell, int j) {
        if (j < styleInfo.size()) {
            JSONObject alerts = styleInfo.get(j);
            if (alerts != null) {
                applyCellStyle(cell, alerts.optJSONObject("settings"));
            }
        }

    }


    /**
     * Cells whose text does not parse as a double are logged and left unchanged; otherwise the
     * text is reformatted first, then the color and icon are applied.
     */
    public void applyCellStyle(IFBITableCell cell, JSONObject settings) {
        if (settings == null || settings.length() == 0) {
            return;
        }
        String text = cell.getText();
        double num;
        try {
            num = Double.parseDouble(text);
        } catch (Exception e) {
            IFLogger.error(e.getLocalizedMessage());
            return;
        }
        // getCellNumStyle also sets ratio, which the mark comparison below relies on.
        text = getCellNumStyle(settings, num);
        cell.setText(text);
        JSONArray conditions = settings.optJSONArray("conditions");
        if (conditions != null && conditions.length() > 0) {
            for (int j = 0; j < conditions.length(); j++) {
                JSONObject condition = conditions.optJSONObject(j);
                if (condition != null && condition.length() > 0) {
                    JSONObject range = condition.optJSONObject("range");
                    // Ranges are tested against the raw value, not the display text. In percent
                    // mode (num_level 5) num * 100 is tried first, so 0.42 is tested as 42, and on
                    // a miss the raw value is tried too. The first matching condition wins.
                    int num_level = settings.optInt("num_level", 0);
                    if (num_level == 5 && isInRange(range, num * 100)) {
                        cell.setColor(Color.parseColor(condition.optString("color")));
                        break;
                    } else if (isInRange(range, num)) {
                        cell.setColor(Color.parseColor(condition.optString("color")));
                        break;
                    }
                }
            }
        }
        // Icon mode compares the raw value with mark times ratio, so mark is in display units:
        // num_level 2 and mark "3" give 30000. Above, equal and below each set their own icon
        // color; equal keeps the default text color.
        if (settings.optInt("icon_style", 0) == 1) {
            String minMao = settings.optString("mark");
            // A mark such as ".5" becomes "0.5" before the number check; a mark that is not a
            // number leaves the icon unset.
            if (minMao.startsWith(".")) {
                minMao = "0" + minMao;
            }
            if (IFStringUtils.isNumber(minMao)) {
                double mao = Double.parseDouble(minMao);
                if (num > mao * ratio) {
                    cell.setIcon(Color.parseColor("#58cc7d"));
                    cell.setColor(Color.parseColor("#58cc7d"));
                } else if (num == (mao * ratio)) {
                    cell.setIcon(Color.parseColor("#f9a744"));
                    cell.setColor(IFUIConstants.BI_TABLE_TEXT_COLOR);
                } else {
                    cell.setIcon(Color.parseColor("#e85050"));
                    cell.setColor(Color.parseColor("#e85050"));
                }
            }

        }
    }


    /**
     * Divides by the unit ratio, formats with HALF_UP rounding and appends "%" at level 5.
     * Example: 1234567 at level 3 with format 1 gives "1.23", and 0.125 at level 5 gives "12.5%".
     */
    private String getCellNumStyle(JSONObject obj, double value) {
        String format = "";
        int level = 1;
        int formatType = 1;

        boolean Separator = false;
        if (obj != null) {
            level = obj.optInt("num_level", 1);
            formatType = obj.optInt("format", 1);
            Separator = obj.optBoolean("num_separators");
        }
        // ratio is reset to 1 on every call, so levels other than 2 to 5 show the value unscaled.
        ratio = 1;
        switch (level) {
            case 3:
                ratio = 1000 * 1000;//百万
                break;
            case 4:
                ratio = 1000 * 1000 * 100;//亿
                break;
            case 2:
                ratio = 10000;//万
                break;
            case 5:
                ratio = 0.01;//百分比
                break;
            default:
                break;
        }
        value = value / ratio;
        switch (formatType) {
            //自动
            case 1:
                format = "##0.##";
                break;
            //整数
            case 2:
                format = "##0";
                break;
            //一位小数
            case 3:
                format = "##0.0";
                break;
            //二位小数
            case 4:
                format = "##0.00";
                break;
            default:
                break;
        }

        String pattern;
        // A leading comma turns on grouping every three digits, so 1234567 with format 1 shows as
        // "1,234,567".
        if (Separator) {
            String Delimiter = ",";
            pattern = Delimiter + format;
        } else {
            pattern = format;
        }

        DecimalFormat f = new DecimalFormat(pattern);//四舍五入
        // HALF_UP rounds halves away from zero: 0.125 with format 1 gives "0.13" rather than
        // "0.12".
        f.setRoundingMode(RoundingMode.HALF_UP);
        String result = f.format(value);
        if (level == 5) {
            result += "%";
        }
        IFLogger.error("that: " + result);
        return result;
    }

    /**
     * Returns the whole dimension, not its settings, so callers read "settings" from it; null when
     * the dimension has none.
     */
    private JSONObject getCellAlert(String dimId) {
        if (dimensions != null && dimensions.length() > 0) {
            JSONObject dim = dimensions.optJSONObject(dimId);
            if (dim != null && dim.has("settings")) {
                return dim;
            }
        }
        return null;
    }

    /**
     * Both bounds empty means no match. A bound that is empty or not a number is skipped and does
     * not limit the range. closemin and closemax make a bound inclusive: min "10", max "20",
     * closemin true and closemax false accept 10 and reject 20.
     */
    private boolean isInRange(JSONObject range, double num) {
        if (range == null || range.length() <= 0) {
            return false;
        }
        boolean closemin = range.optBoolean("closemin");
        boolean closemax = range.optBoolean("closemax");
        boolean inRange = true;
        String min = range.optString("min");
        String max = range.optString("max");
        String limit = max + min;

        if (IFStringUtils.isEmpty(limit)) {
            inRange = false;
        } else {
            if (!closemin) {
                if (IFStringUtils.isNotEmpty(min) && IFStringUtils.isNumber(min)) {
                    double minNum = Double.parseDouble(min);
                    if (num <= minNum) {
                        return false;
                    }
                }
            } else {
                if (IFStringUtils.isNotEmpty(min) && IFStringUtils.isNumber(min)) {
                    double minNum = Double.parseDouble(min);
                    if (num < minNum) {
                        return false;
                    }
                }
            }
            if (!closemax) {
                if (IFStringUtils.isNotEmpty(max) && IFStringUtils.isNumber(max)) {
                    double maxNum = Double.parseDouble(max);
                    if (num >= maxNum) {
                        return false;
                    }
                }
            } else {
                if (IFStringUtils.isNotEmpty(max) && IFStringUtils.isNumber(max)) {
                    double maxNum = Double.parseDouble(max);
                    if (num > maxNum) {
                        return false;
                    }
                }
            }
        }

        return inRange;
    }


    /**
     * Has to be set before setData; widths already derived are not recomputed until the next
     * setData.
     */
    public void setTableWidth(int tableWidth) {
        this.tableWidth = tableWidth;
    }


    /**
     * For grouped tables this counts only top-level rows and the total row; deeper rows hang off
     * each cell as children.
     */
    public int leftColCount() {
        return leftCol.size();
    }


    public IFBITableCell leftColAt(int index) {
        return leftCol.get(index);
    }


    public int topRow() {
        return topRow.size();
    }


    public IFBITableCell topRow(int i) {
        return topRow.get(i);
    }


    public int leftCornerCount() {
        return leftCorner.size();
    }


    public IFBITableCell leftCornerAt(int i) {
        return leftCorner.get(i);
    }


    public int contentRowsCount() {
        return contentRows.size();
    }


    /**
     * Counts the first row's cells; 0 when there are no rows.
     */
    public int contentColumnCount() {
        return contentRows.isEmpty() ? 0 : contentRows.get(0).size();
    }


    public IFBITableCell contentAt(int row, int column) {
        return contentRows.get(row).get(column);
    }


    /**
     * Clears the per-data lists and maxLevel; colWidthList, linkageMap, leftColWidth and hasDrill
     * are kept.
     */
    private void reset() {
        showList.clear();
        styleInfo.clear();
        visibleCols.clear();
        visibleRows.clear();
        topRow.clear();
        contentRows.clear();
        leftCol.clear();
        leftCorner.clear();
        maxLevel = 0;
    }

    public boolean showNumber() {
        return showNumber;
    }

    public boolean isFreeze() {
        return freezeDim;
    }

    public IFBITableColor getTableColor() {
        return tableColor;
    }

    public int getTableStyle() {
        return style;
    }

    public List<IFBITableCell> getLeftCol() {
        return leftCol;
    }


    public String getTableType() {
        return tableType + "";
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setLeftColWidth(int size) {
        leftColWidth = size;
    }

    public int getLeftColWidth() {
        return leftColWidth;
    }

    /**
     * Sum of the content column widths, without the left column.
     */
    public int getRightWidth() {
        int width = 0;
        if (colWidthList != null) {
            for (int i = 0; i < colWidthList.size(); i++) {
                width += colWidthList.get(i);
            }
        }
        return width;
    }

    /**
     * Returns 0 for an index outside colWidthList.
     */
    public int getContentWidth(int j) {
        if (colWidthList != null && j < colWidthList.size()) {
            return colWidthList.get(j);
        }
        return 0;
    }

    /**
     * Grouped tables report the corner cell count, at least 1; other types report dimenLevel.
     */
    public int getDimensionLevels() {
        String type = "" + tableType;
        if (IFStringUtils.equals(type, "1")) {
            return leftCorner.size() > 0 ? leftCorner.size() : 1;
        }
        return dimenLevel;
    }

    public boolean isOpenRowNode() {
        return openRowNode;
    }

    public boolean isOpenColNode() {
        return openColNode;
    }

    /**
     * Returns null for a dimension with no linkage.
     */
    public List<String> getTargets(String dimId) {
        return linkageMap.get(dimId);
    }

    /**
     * An empty or missing dimensions object gives a new empty JSONObject; otherwise an unknown id
     * gives null.
     */
    public JSONObject getDimension(String dimId) {
        if (dimensions == null || dimensions.length() == 0) {
            return new JSONObject();
        }
        return dimensions.optJSONObject(dimId);
    }

    public String getWidgetName() {
        return options.optString("widgetName");
    }

    public boolean isFreezeDim() {
        return freezeDim;
    }

    public void setFreezeDim(boolean freezeDim) {
        this.freezeDim = freezeDim;
    }

    public boolean isShowRowTotal() {
        return showRowTotal;
    }

    public void setShowRowTotal(boolean showRowTotal) {
        this.showRowTotal = showRowTotal;
    }

    public boolean isShowColTotal() {
        return showColTotal;
    }

    public void setShowColTotal(boolean showColTotal) {
        this.showColTotal = showColTotal;
    }

    public void setOpenRowNode(boolean openRowNode) {
        this.openRowNode = openRowNode;
    }

    public void setOpenColNode(boolean openColNode) {
        this.openColNode = openColNode;
    }

    public JSONObject getDimensions() {
        return dimensions;
    }

    public void setDimensions(JSONObject dimensions) {
        this.dimensions = dimensions;
    }

    public List<IFBITableCell> getTopRow() {
        return topRow;
    }

    public void setTopRow(List<IFBITableCell> topRow) {
        this.topRow = topRow;
    }

    public void setLeftCol(List<IFBITableCell> leftCol) {
        this.leftCol = leftCol;
    }

    public List<List<IFBITableCell>> getContentRows() {
        return contentRows;
    }

    public void setContentRows(List<List<IFBITableCell>> contentRows) {
        this.contentRows = contentRows;
    }

    public List<JSONObject> getStyleInfo() {
        return styleInfo;
    }

    public void setStyleInfo(List<JSONObject> styleInfo) {
        this.styleInfo = styleInfo;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public int getTableWidth() {
        return tableWidth;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTableColor(IFBITableColor tableColor) {
        this.tableColor = tableColor;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    public int getDimenLevel() {
        return dimenLevel;
    }

    public void setDimenLevel(int dimenLevel) {
        this.dimenLevel = dimenLevel;
    }

    public Map<String, List<String>> getLinkageMap() {
        return linkageMap;
    }

    public void setLinkageMap(Map<String, List<String>> linkageMap) {
        this.linkageMap = linkageMap;
    }

    /**
     * Holds the ratio from the most recent getCellNumStyle call.
     */
    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public List<IFBITableCell> getLeftCorner() {
        return leftCorner;
    }

    public void setLeftCorner(List<IFBITableCell> leftCorner) {
        this.leftCorner = leftCorner;
    }

    public boolean isHasDrill() {
        return hasDrill;
    }

    public void setHasDrill(boolean hasDrill) {
        this.hasDrill = hasDrill;
    }

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }
}
