/*
 * Renders the top-left corner of a report, where the frozen rows meet the frozen columns. Page
 * views are built from the layout's "cellData" only when both frozen counts are nonzero. The
 * overridden hooks do four things. They fix the row range at 0 to frozenRow and decide which cells
 * belong to the corner. They blank the text of cells that reach past it. When measuring, they zero
 * every row height and column width beyond the frozen ones, so the grid size covers only the
 * corner.
 */
package com.fr.android.report;

import android.content.Context;

import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFFrozenGrid extends IFAbstractGrid {

    public IFFrozenGrid(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject json, String sessionID, IFReportShowType reportShowType,
                        IFHyperLinkDynamicHandler dynamicHandler, IFReportUI reportUI, int deviceWidth, int deviceHeight, float percentageofScreen) {

        super(context, reportShowType, json, reportUI, deviceWidth, deviceHeight, percentageofScreen, false);
        //固定网格没有固定行和固定列的话,不用显示
        if (this.frozenRow != 0 && this.frozenCol != 0) {
            createPageShowViewWithJSON(context, jsContext, scope, json.optJSONObject("cellData"), sessionID, dynamicHandler);
        }
    }

    @Override
    protected boolean isFrozenRow() {
        return true;
    }

    @Override
    protected int getStartRow() {
        return 0;
    }

    @Override
    protected int getEndRow(JSONArray cellDataJSON) {
        return frozenRow;
    }

    @Override
    protected boolean isCellNotInGrid(JSONObject cellJSON) {
        int row = cellJSON.optInt("row");
        int rowSpan = cellJSON.optInt("rowSpan");
        int col = cellJSON.optInt("col");
        int colSpan = cellJSON.optInt("colSpan");
        // A cell is dropped when its end index passes a frozen edge, and a span missing from the
        // JSON reads as 0. With frozenRow 2, a cell at row 1 with rowSpan 1 gives 2 and stays,
        // while rowSpan 2 gives 3 and is dropped.
        return row + rowSpan > frozenRow || col + colSpan > frozenCol;
    }

    /**
     * 指定某个单元格是否在网格内。
     */
    public boolean isCellInGrid(int column, int row) {
        // With frozenCol 2 and frozenRow 1, only columns 0 and 1 of row 0 count as inside.
        return column < frozenCol && row < frozenRow;
    }

    @Override
    protected JSONObject removeFrozenText(JSONObject json) {
        // Null and empty objects, and cells inside the corner, come back unchanged. Otherwise a
        // copy made through toString gets an empty "text", so the caller's object is not modified.
        // On a JSONException the error is logged and the original is returned.
        if (json != null) {
            if (json.length() != 0) {
                if (isCellNotInGrid(json)) {
                    try {
                        JSONObject jTmp = new JSONObject(json.toString());
                        jTmp.put("text", "");
                        json = jTmp;
                    } catch (JSONException e) {
                        IFLogger.error("Error while removing text in first cell in IFFrozenGrid.removeFrozenText(): " + e.getMessage());
                    }
                }
            }
        }
        return json;
    }

    @Override
    protected void saveRowColumnSizeInfo(List<Integer> columnSizeListTmp, List<Integer> rowSizeListTmp) {

        for (int m = 0; m < columnSizeListTmp.size(); m++) {
            columnWidthList.set(m, columnSizeListTmp.get(m));
        }

        for (int n = 0, nSize = rowSizeListTmp.size(); n < nSize; n++) {
            rowHeightList.set(n, rowSizeListTmp.get(n));
        }

        // Widths at or past frozenCol become 0, so frozenCol 2 with sizes [40,50,60] ends as
        // [40,50,0] and gridWidth grows by 90. List.set needs every index to exist already in
        // columnWidthList and rowHeightList.
        for (int x = 0; x < columnSizeListTmp.size(); x++) {
            if (x < frozenCol) {
                columnWidthList.set(x, columnSizeListTmp.get(x));
            } else {
                columnWidthList.set(x, 0);
            }
            gridWidth += columnWidthList.get(x);
        }
        for (int y = 0, ySize = rowSizeListTmp.size(); y < ySize; y++) {
            if (y < frozenRow) {
                rowHeightList.set(y, rowSizeListTmp.get(y));
            } else {
                rowHeightList.set(y, 0);
            }
            gridHeight += rowHeightList.get(y);
        }
    }
}
