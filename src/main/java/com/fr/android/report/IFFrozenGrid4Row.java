/*
 * Renders the frozen top rows of a report for the columns to the right of the frozen columns.
 * Views are built from "cellData", and scroll attributes are set, only when frozenRow is nonzero.
 * The hooks keep rows 0 to frozenRow and accept cells that lie right of frozenCol and within the
 * frozen rows. When measuring, they zero the sizes of frozen columns and of unfrozen rows.
 */
package com.fr.android.report;

import android.content.Context;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFFrozenGrid4Row extends IFAbstractGrid {

    public IFFrozenGrid4Row(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope,
                            JSONObject json, String sessionID, IFReportShowType reportShowType, IFHyperLinkDynamicHandler dynamicHandler,
                            IFReportUI reportUI, int deviceWidth, int deviceHeight, float percentageofScreen) {

        super(context, reportShowType, json, reportUI, deviceWidth, deviceHeight, percentageofScreen, false);
        if (this.frozenRow != 0) {
            createPageShowViewWithJSON(context, jsContext, scope, json.optJSONObject("cellData"), sessionID, dynamicHandler);
            initAttrPageViewScroll();

        }
    }

    @Override
    protected boolean isFrozenRow() {
        return true;
    }

    @Override
    protected boolean isCellNotInGrid(JSONObject cellJSON) {
        int row = cellJSON.optInt("row");
        int rowSpan = cellJSON.optInt("rowSpan");
        int col = cellJSON.optInt("col");
        int colSpan = cellJSON.optInt("colSpan");
        // A cell is left out when it ends at or before frozenCol or runs past frozenRow. Take
        // frozenCol 1 and frozenRow 2: col 0 with colSpan 1 gives 1 <= 1 and is left out. Col 1
        // with colSpan 1 at row 0 with rowSpan 2 gives 2, which is not past 2, so it is kept.
        return ((col + colSpan) <= frozenCol || (row + rowSpan) > frozenRow);
    }

    @Override
    public boolean isCellInGrid(int column, int row) {
        // With frozenCol 1 and frozenRow 2, cells (1, 0) and (3, 1) are inside, but (0, 1) and (1,
        // 2) are not.
        return column >= frozenCol && row < frozenRow;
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
    protected void saveRowColumnSizeInfo(List<Integer> columnSizeListTmp, List<Integer> rowSizeListTmp) {
        for (int x = 0; x < columnSizeListTmp.size(); x++) {
            if (x < frozenCol) {
                columnWidthList.set(x, 0);
            } else {
                columnWidthList.set(x, columnSizeListTmp.get(x));
            }
            gridWidth += columnWidthList.get(x);
        }
        // Another 2 dp goes on top of the summed widths. With frozenCol 1 and widths [40,50,60],
        // the columns become [0,50,60] and gridWidth grows by 110 plus those 2 dp.
        gridWidth += IFHelper.dip2px(getContext(), 2);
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
