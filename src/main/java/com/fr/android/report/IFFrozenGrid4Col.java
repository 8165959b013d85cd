/*
 * Lays out the frozen-column band of a report grid: the cells that lie wholly left of frozenCol
 * and start at or below frozenRow. IFAbstractGrid does the building and drawing. This subclass
 * supplies the tests that select cells, the first row, and the column and row sizes. Frozen rows
 * and non-frozen columns get size zero, so only the band takes space.
 */
package com.fr.android.report;

import android.content.Context;

import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import java.util.List;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Left band: the frozen columns below the frozen rows.
 */
public class IFFrozenGrid4Col extends IFAbstractGrid {

    public IFFrozenGrid4Col(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope,
                            JSONObject json, String sessionID, IFReportShowType reportShowType, IFHyperLinkDynamicHandler dynamicHandler,
                            IFReportUI reportUI, int deviceWidth, int deviceHeight, float percentageofScreen) {

        super(context, reportShowType, json, reportUI, deviceWidth, deviceHeight, percentageofScreen, false);
        // With no frozen columns the band is empty, so no page view is created and no scrolling is
        // set up.
        if (this.frozenCol != 0) {
            createPageShowViewWithJSON(context, jsContext, scope, json.optJSONObject("cellData"), sessionID, dynamicHandler);
            initAttrPageViewScroll();
        }
    }

    /**
     * False, because this band holds frozen columns, not frozen rows.
     */
    @Override
    protected boolean isFrozenRow() {
        return false;
    }

    @Override
    protected boolean isCellNotInGrid(JSONObject cellJSON) {
        // For example, with frozenCol 2, a cell at col 1 with colSpan 1 ends at 2, which is not
        // past 2, so it stays; with colSpan 2 it ends at 3 and is left out.
        int row = cellJSON.optInt("row");
        int col = cellJSON.optInt("col");
        int colSpan = cellJSON.optInt("colSpan");
        // A cell is out when it reaches past frozenCol or lies in the frozen rows.
        return (col + colSpan) > frozenCol || row < frozenRow;
    }

    @Override
    public boolean isCellInGrid(int column, int row) {
        // Columns before frozenCol (exclusive), rows from frozenRow onward (inclusive).
        return column < frozenCol && row >= frozenRow;
    }

    /**
     * Rows above frozenRow belong to the frozen-row band, so this band starts at frozenRow.
     */
    @Override
    protected int getStartRow() {
        return frozenRow;
    }

    @Override
    protected void saveRowColumnSizeInfo(List<Integer> columnSizeListTmp, List<Integer> rowSizeListTmp) {
        // Adds onto the current gridWidth rather than resetting it. For example, frozenCol 2 and
        // widths 80, 60, 100 are stored as 80, 60, 0, which adds 140.
        for (int x = 0; x < columnSizeListTmp.size(); x++) {
            if (x < frozenCol) {
                columnWidthList.set(x, columnSizeListTmp.get(x));
            } else {
                columnWidthList.set(x, 0);
            }
            gridWidth += columnWidthList.get(x);
        }
        // Mirrors the column loop: frozen rows get height 0, and the remaining rows keep their
        // height and are summed into gridHeight.
        for (int y = 0, ySize = rowSizeListTmp.size(); y < ySize; y++) {
            if (y < frozenRow) {
                rowHeightList.set(y, 0);
            } else {
                rowHeightList.set(y, rowSizeListTmp.get(y));
            }
            gridHeight += rowHeightList.get(y);
        }
        // The same 2dp extra height that the grids add for the lines between cells.
        gridHeight += IFHelper.dip2px(getContext(), 2);
    }
}
