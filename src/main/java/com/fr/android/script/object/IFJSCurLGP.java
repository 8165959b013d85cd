/*
 * Holds the main grid and up to three frozen-area grids of the current report page, all taken
 * together from one report UI. Writes go to every grid that is set, so frozen panes show the same
 * value as the main grid. Reads and linked updates use only the main grid and return "" or do
 * nothing when it is absent.
 */
package com.fr.android.script.object;

import com.fr.android.report.IFAbstractGrid;
import com.fr.android.report.IFGrid;
import com.fr.android.report.IFReportUI;
import com.fr.android.script.IFJSHelper;

public class IFJSCurLGP {
    public IFGrid grid;
    public IFAbstractGrid frozenGrid;
    public IFAbstractGrid frozenGrid4Col;
    public IFAbstractGrid frozenGrid4Row;


    public IFJSForm form;

    /**
     * @param form the form to set
     */
    public void setForm(IFJSForm form) {
        this.form = form;
    }


    /**
     * A null reportUI leaves all four previous grids in place. Otherwise all four are replaced,
     * and any the report UI lacks may become null.
     */
    public void setGrid(IFReportUI reportUI) {
        if (reportUI != null) {
            this.grid = reportUI.getGrid();
            this.frozenGrid4Col = reportUI.getFrozenGridCol();
            this.frozenGrid = reportUI.getFrozenGrid();
            this.frozenGrid4Row = reportUI.getFrozenGridRow();
        }
    }


    /**
     * Same fan-out as the int overload, but the position and sheet are passed to each grid as
     * strings.
     */
    public void setCellValue(String cellPosition, String sheetNumber, String value) {
        if (grid != null) {
            grid.setCellValue(cellPosition, sheetNumber, value);
        }
        if (frozenGrid4Col != null) {
            frozenGrid4Col.setCellValue(cellPosition, sheetNumber, value);
        }
        if (frozenGrid != null) {
            this.frozenGrid.setCellValue(cellPosition, sheetNumber, value);
        }
        if (this.frozenGrid4Row != null) {
            frozenGrid4Row.setCellValue(cellPosition, sheetNumber, value);
        }
    }

    /**
     * Not supported; always shows the notice and returns "".
     */
    public String _get$TDCell(int cellPosition, int sheetNumber) {
        IFJSHelper.showNoSupportInfo("_get$TDCell");
        return "";
    }

    public void setCellValue(int col, int row, String value) {
        if (grid != null) {
            grid.setCellValue(col, row, value);
        }

        if (frozenGrid != null) {
            frozenGrid.setCellValue(col, row, value);
        }

        if (frozenGrid4Col != null) {
            frozenGrid4Col.setCellValue(col, row, value);
        }

        if (frozenGrid4Row != null) {
            frozenGrid4Row.setCellValue(col, row, value);
        }
    }

    public String getCellValue(String cellPosition) {
        return (grid != null) ? grid.getCellValue(cellPosition) : "";
    }

    public String getCellValue(int col, int row) {
        return (grid != null) ? grid.getCellValue(col, row) : "";
    }


    public String _get$TDCell(String cellPosition) {
        IFJSHelper.showNoSupportInfo("_get$TDCell");
        return "";
    }

    /**
     * Frozen grids are skipped, so linked updates are driven by the main grid alone.
     */
    public void doSomeLinkAfterCellValueChangeInJS(int col, int row, String value) {
        if (grid != null) {
            grid.doSomeLinkAfterCellValueChangeInJS(col, row, value);
        }
    }
}
