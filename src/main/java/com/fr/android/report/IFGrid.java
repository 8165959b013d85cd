/*
 * Renders the scrollable body of a report: the cells below the frozen rows and right of the frozen
 * columns. It also gives the report UI access to the editable cells held in allCellsTmp. One
 * constructor builds views from a layout object's "cellData" and, when all blocks show at once,
 * adds float charts to the page view; the other builds from a bare cell array. The measuring hook
 * zeroes frozen rows and columns in the image sizes while totalling their real size in frozenWidth
 * and frozenHeight. The other methods walk allCellsTmp, skipping null entries, to find widgets,
 * reset edit state, mark errors, sync externally changed values and build verification and value
 * JSON.
 */
package com.fr.android.report;

import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;

import com.fr.android.base.IFBaseWidget;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.write.IFWriteDataNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFGrid extends IFAbstractGrid {

    /**
     * Extra height in dp added below the last row when measuring.
     */
    private static int PADDING_GAP = 10;

    /**
     * Delays writeCell4JS; created on the first call and restarted by each later one.
     */
    private CountDownTimer sortTimer;

    public IFGrid(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject json,
                  String sessionID, IFReportShowType reportShowType, IFHyperLinkDynamicHandler dynamicHandler,
                  IFReportUI reportUI, int deviceWidth, int deviceHeight, float percentageOfScreen, boolean blockOneShow) {

        super(context, reportShowType, json, reportUI, deviceWidth, deviceHeight, percentageOfScreen, blockOneShow);
        createPageShowViewWithJSON(context, jsContext, scope, json.optJSONObject("cellData"), sessionID, dynamicHandler);
        createChartOptions4BlockOneShow(blockOneShow, json);
    }

    public IFGrid(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONArray json, String sessionID, IFReportShowType reportShowType,
                  IFHyperLinkDynamicHandler dynamicHandler, IFReportUI reportUI, int disWidth, int disHeight, float percentageOfScreen) {

        super(context, json, reportUI, disWidth, disHeight, percentageOfScreen);
        createPageShowViewWithJSON(context, jsContext, scope, json, sessionID, dynamicHandler);
    }

    private void createChartOptions4BlockOneShow(boolean blockOneShow, JSONObject json) {
        if (blockOneShow && json != null) {
            JSONArray floatsJSON = json.optJSONArray("floats");
            int floatsJSONLen = floatsJSON == null ? 0 : floatsJSON.length();
            for (int i = 0; i < floatsJSONLen; i++) {
                JSONObject floatJSON = floatsJSON.optJSONObject(i);
                if (floatJSON != null) {
                    JSONObject chartJSON = floatJSON.optJSONObject("chart");
                    if (chartJSON != null) {
                        // Each float that carries a "chart" has its left, top, width and height
                        // converted from PC to mobile pixels and multiplied by initScale. The
                        // results are stored as startX, startY, chartWidth and chartHeight. A
                        // failed put is ignored, and the chart is still added.
                        int left = floatJSON.optInt("left");
                        int top = floatJSON.optInt("top");
                        int width = floatJSON.optInt("width");
                        int height = floatJSON.optInt("height");
                        try {
                            chartJSON.put("startX", IFHelper.pcPix2MobilePix(getContext(), left) * initScale);
                            chartJSON.put("startY", IFHelper.pcPix2MobilePix(getContext(), top) * initScale);
                            chartJSON.put("chartWidth", IFHelper.pcPix2MobilePix(getContext(), width) * initScale);
                            chartJSON.put("chartHeight", IFHelper.pcPix2MobilePix(getContext(), height) * initScale);
                        } catch (Exception e) {

                        }
                        if (pageView != null) {
                            pageView.addChartInPageView(chartJSON);
                        }
                    }
                }
            }

            // The adapter is notified once, after all charts are added, and only if pageView
            // exists.
            if (pageView != null) {
                pageView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void saveRowColumnSizeInfo(List<Integer> columnSizeListTmp, List<Integer> rowSizeListTmp) {
        //在此算出生成图片的宽度和高度,为生成图片的大小
        //在此算出冻结格子的真正宽度和真正高度,为使top格子和left格子显示出来的大小
        frozenWidth = 0;
        frozenHeight = 0;
        // frozenWidth and frozenHeight are reset to 0 just above, so repeated calls don't double
        // count. gridWidth and gridHeight are added to without a reset here.
        for (int i = 0; i < columnSizeListTmp.size(); i++) {
            //冻结的两个格子
            if (i < frozenCol) {
                columnWidthList.set(i, 0);
                //在此算出冻结格子的真正宽度和真正高度
                frozenWidth += columnSizeListTmp.get(i);
            } else {
                columnWidthList.set(i, columnSizeListTmp.get(i));
            }
            //生成图片的宽度和高度
            gridWidth += columnWidthList.get(i);
        }
        //用于绘制格子间显示的线的宽度
        gridWidth += IFHelper.dip2px(getContext(), 2);

        for (int i = 0, size = rowSizeListTmp.size(); i < size; i++) {
            //冻结的两个格子
            if (i < frozenRow) {
                rowHeightList.set(i, 0);
                //在此算出冻结格子的真正宽度和真正高度
                frozenHeight += rowSizeListTmp.get(i);
            } else {
                rowHeightList.set(i, rowSizeListTmp.get(i));
            }
            //生成图片的宽度和高度
            gridHeight += rowHeightList.get(i);
        }

        // Only the height gets PADDING_GAP. With frozenRow 1 and heights [30,40,40], rowHeightList
        // becomes [0,40,40], frozenHeight is 30, and gridHeight grows by 80 plus 10 dp.
        gridHeight += IFHelper.dip2px(getContext(), PADDING_GAP);

        // When all blocks show in one view, each dimension is raised to at least the float totals
        // sumFloatWidth and sumFloatHeight.
        if (polyBlockShowInOne) {
            gridWidth = Math.max(gridWidth, (int) sumFloatWidth);
            gridHeight = Math.max(gridHeight, (int) sumFloatHeight);
        }
    }

    @Override
    protected void initItemCacheWidthHeight(List<JSONObject> cellList, IFPageItemCaches itemCaches, boolean print) {
        initItemCacheColGrid(cellList, itemCaches, print);
    }


    @Override
    protected int getStartRow() {
        // Rows run from the first unfrozen row up to the number of entries in the cell data array.
        return frozenRow;
    }

    @Override
    protected int getEndRow(JSONArray cellDataJSON) {
        return cellDataJSON.length();
    }

    @Override
    protected boolean isCellNotInGrid(JSONObject cellJSON) {
        int row = cellJSON.optInt("row");
        int rowSpan = cellJSON.optInt("rowSpan");
        int col = cellJSON.optInt("col");
        int colSpan = cellJSON.optInt("colSpan");
        // Only cells that end at or before a frozen edge are left out. For example, with frozenRow 2,
        // row 1 rowSpan 1 gives 2 <= 2 and is excluded, but row 2 rowSpan 1 gives 3 and is kept.
        return (row + rowSpan) <= frozenRow || (col + colSpan) <= frozenCol;
    }

    /**
     * 指定某个单元格是否在网格内。
     */
    public boolean isCellInGrid(int column, int row) {
        // With frozenCol 1 and frozenRow 2, cell (1, 2) is in this grid, but (0, 2) and (1, 1) are
        // not.
        return column >= frozenCol && row >= frozenRow;
    }

    public JSONArray getWidgetsJSON() {
        JSONArray result = new JSONArray();
        // Cells without widget JSON are skipped, so the array holds one entry per widget cell and
        // is empty when there are none.
        for (IFCell cell : allCellsTmp) {
            if (cell == null) {
                continue;
            }
            JSONObject json = cell.getWidgetJSON();
            if (json == null) {
                continue;
            }
            result.put(json);
        }
        return result;
    }


    /**
     * 页面滚动后，取消之前点击的单元格事件
     */
    public void restoreNormalEdit(int x, int y) {
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            // x is compared with the row and y with the column, and only the first matching cell
            // is restored.
            if (cell.getColumn() == y && cell.getRow() == x) {
                cell.restoreNormalEdit();
                return;
            }
        }
    }


    /**
     * 页面滚动后，取消之前点击的单元格事件
     */
    public void allRestoreNormalEdit() {
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            cell.restoreNormalEdit();
        }
    }

    public void doSomeLinkAfterCellValueChangeInJS(final int col, final int row, final String value) {
        reportUI.cellValueChangeInJs(col, row, "text", value);
        //刷新界面
        if (sortTimer == null) {
            sortTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    reportUI.writeCell4JS();
                }
            };
        } else {
            sortTimer.cancel();
        }
        sortTimer.start();
    }

    //设置cell为红色背景
    public void setCellRed(String cellStr) {
        // Column and row are parsed from the same reference string. Only the first matching cell
        // turns red, and the UI is refreshed even if no cell matched.
        int colum = IFColumnRow.colFromString(cellStr);
        int row = IFColumnRow.rowFromString(cellStr);

        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            if (cell.getColumn() == colum && cell.getRow() == row) {
                cell.setRed();
                break;
            }
        }
        this.refreshUI();
    }

    public void checkSubmitData(List<IFWriteDataNode> dataList) {
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            // Each cell receives the same list in turn, in allCellsTmp order.
            cell.checkSubmitData(dataList);
        }
    }

    //同步数据
    public void syncData() {
        for (IFCell cell : allCellsTmp) {
            if (cell == null) {
                continue;
            }
            String externalChangedValue = cell.getExternalChangedValue();
            // Only cells with a non-blank external value and a non-empty type are reported. Each
            // report passes the current page index minus one, plus both the raw and the
            // server-converted value.
            if (IFStringUtils.isNotBlank(externalChangedValue)) {
                String widgetName = cell.getType();
                if (IFStringUtils.isNotEmpty(widgetName)) {
                    reportUI.getSubmitResult(reportUI.getCurPageIndex() - 1, cell.getRow(), cell.getColumn(), externalChangedValue, reportUI.convert2ServerValue(externalChangedValue, cell.getJSON()), widgetName);
                }
            }
        }
    }

    //获取单元格中的错误信息
    public String getErrorMsg() {
        String errorMsg = "";
        String cellErrorMsg;
        for (IFCell cell : allCellsTmp) {
            if (cell == null) {
                continue;
            }
            cellErrorMsg = cell.getErrorMsg();
            // Messages are joined with no separator, and blank ones are left out, so no errors
            // gives an empty string.
            errorMsg += IFStringUtils.isNotBlank(cellErrorMsg) ? cellErrorMsg : "";
        }
        return errorMsg;
    }

    public JSONArray getErrorJSON() throws JSONException {
        String errorMsg = "";
        JSONArray resultJSON = new JSONArray();
        JSONObject detailJSON = new JSONObject();
        detailJSON.put("reportIndex", reportUI.getCurPageIndex() - 1);
        JSONArray infoJSON = new JSONArray();
        JSONArray columnsRows = new JSONArray();
        String cellErrorMsg, info;
        for (IFCell cell : allCellsTmp) {
            if (cell == null) {
                continue;
            }
            cellErrorMsg = cell.getErrorMsg();
            // Each erroring cell adds its reference to columnrows. It also adds an info entry: the
            // reference followed by the message, with every newline turned into ":".
            if (IFStringUtils.isNotBlank(cellErrorMsg)) {
                errorMsg += cellErrorMsg;
                info = IFColumnRow.getStringWithColRow(cell.getColumn(), cell.getRow());
                columnsRows.put(info);
                info += cellErrorMsg.replace("\n", ":");
                infoJSON.put(info);
            }
        }
        // With no message the result is an empty array. Otherwise index 0 holds the detail object,
        // with reportIndex set to the current page minus one, and index 1 holds an object whose
        // fr_verifyinfo has success false and the info list.
        if (IFStringUtils.isEmpty(errorMsg)) {
            resultJSON = new JSONArray();
        } else {
            detailJSON.put("local", true);
            detailJSON.put("columnrows", columnsRows);

            detailJSON.put("message", errorMsg);
            resultJSON.put(detailJSON);
            JSONObject verifyInfo = new JSONObject();
            verifyInfo.put("success", false);
            verifyInfo.put("info", infoJSON);
            JSONObject tmp = new JSONObject();
            tmp.put("fr_verifyinfo", verifyInfo);
            resultJSON.put(1, tmp);
        }
        return resultJSON;
    }

    public IFBaseWidget getWidgetByCell(int column, int row) {
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            // Returns the widget of the first cell at that column and row, or null if none
            // matches.
            if (cell.getColumn() == column && cell.getRow() == row) {
                return cell.getWidget();
            }
        }

        return null;
    }


    public IFBaseWidget getWidgetByName(String widgetName) {
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            // Returns the first match found through equalsNoCap, or null. getWidgetsByName below
            // collects every match instead and gives an empty array when there is none.
            if (IFComparatorUtils.equalsNoCap(cell.getWidgetName(), widgetName)) {
                return cell.getWidget();
            }
        }

        return null;
    }


    public IFBaseWidget[] getWidgetsByName(String widgetName) {
        List<IFBaseWidget> widgets = new ArrayList<IFBaseWidget>();
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            if (IFComparatorUtils.equalsNoCap(cell.getWidgetName(), widgetName)) {
                widgets.add(cell.getWidget());
            }
        }

        return widgets.toArray(new IFBaseWidget[widgets.size()]);
    }

    public void setReportIndex(int reportIndex) {
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            cell.setReportIndex(reportIndex);
        }
    }

    public JSONObject getAllCellData() {
        JSONObject returnJSON = new JSONObject();
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            JSONObject aCellJSON = new JSONObject();
            try {
                aCellJSON.put("value", cell.getCellValue());
                // Entries are keyed by the cell's reference string, each holding {"value": ...}. A
                // later cell with the same reference replaces an earlier one, and a cell whose put
                // fails is logged and skipped.
                returnJSON.put(IFColumnRow.getStringWithColRow(cell.getColumn(), cell.getRow()), aCellJSON);
            } catch (JSONException e) {
                IFLogger.error(e.getMessage());
            }
        }
        return returnJSON;
    }

    public JSONArray getColArray() {
        JSONArray result = new JSONArray();
        int column = -1;
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            // A column is added only when it is larger than every column seen so far, so the
            // result is strictly increasing. Columns met in the order 0, 2, 1, 3 give [0, 2, 3].
            if (cell.getColumn() > column) {
                column = cell.getColumn();
                result.put(column);
            }
        }

        return result;
    }

    public JSONArray getRowArray() {
        JSONArray result = new JSONArray();
        int row = -1;
        for (IFCell cell : allCellsTmp) {
            if (cell == null) continue;
            // Same rule as getColArray: rows met as 0, 0, 1, 1, 2 give [0, 1, 2].
            if (cell.getRow() > row) {
                row = cell.getRow();
                result.put(row);
            }
        }

        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
