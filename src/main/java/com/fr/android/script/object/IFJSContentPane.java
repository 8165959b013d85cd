/*
 * Script-facing wrapper over a report content UI and the current page's grid holder. Verification,
 * writing, navigation and widget lookups go to the report UI; without one they do nothing, or
 * return null or an empty array. Cell reads and writes go through curLGP and give "" or do nothing
 * when it is unset. Row edits and the sheet-indexed variants only show a not-supported notice.
 */
package com.fr.android.script.object;

import com.fr.android.base.IFBaseWidget;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.report.IFColumnRow;
import com.fr.android.report.IFReportContentUI;
import com.fr.android.script.IFJSHelper;

public class IFJSContentPane {
    private IFReportContentUI reportContentUI;
    public IFJSCurLGP curLGP;
    /**
     * Public fields read by scripts and set only through their setters; the navigation methods
     * here do not update them.
     */
    public int currentPageIndex;
    public int reportTotalPage;

    public void setCurLGP(IFJSCurLGP curPage) {
        this.curLGP = curPage;
    }

    public void setReportContentUI(IFReportContentUI reportContentUI) {
        this.reportContentUI = reportContentUI;
    }

    public void setCurrentPageIndex(int index) {
        this.currentPageIndex = index;
    }

    public void setReportTotalPage(int pageNums) {
        this.reportTotalPage = pageNums;
    }


    public void verifyReport() {
        if (reportContentUI != null) {
            reportContentUI.verifyReport();
        }
    }

    public void writeReport() {
        if (reportContentUI != null) {
            reportContentUI.writeReport();
        }
    }

    public void verifyAndWriteReport() {
        if (reportContentUI != null) {
            reportContentUI.verifyAndWrite();
        }
    }

    public void appendRows(int row) {
        IFJSHelper.showNoSupportInfo("appendRows");
    }

    public void deleteReportRC(int col, int row) {
        IFJSHelper.showNoSupportInfo("deleteReportRC");
    }

    public IFBaseWidget getWidgetByCell(String cell) {
        return (reportContentUI != null) ? reportContentUI.getWidgetByCell(cell) : null;
    }

    public IFBaseWidget getWidgetByName(String name) {
        return (reportContentUI != null) ? reportContentUI.getWidgetByName(name) : null;
    }

    public IFBaseWidget[] getWidgetsByName(String name) {
        return (reportContentUI != null) ? reportContentUI.getWidgetsByName(name)
                : new IFBaseWidget[0];
    }

    public void gotoFirstPage() {
        if (reportContentUI != null) {
            this.reportContentUI.gotoFirstPage();
        }
    }

    public void gotoPreviousPage() {
        if (reportContentUI != null) {
            this.reportContentUI.gotoPreviousPage();
        }
    }

    public void gotoNextPage() {
        if (reportContentUI != null) {
            this.reportContentUI.gotoNextPage();
        }
    }

    public void gotoLastPage() {
        if (reportContentUI != null) {
            this.reportContentUI.gotoLastPage();
        }
    }

    public void gotoPage(int pageIndex) {
        if (reportContentUI != null) {
            this.reportContentUI.gotoPage(pageIndex);
        }
    }


    // 先只做当前页面的
    public String getCellValue(String cellName) {
        // The name goes unchanged to the main grid of the current page, e.g. "A1".
        return (curLGP == null) ? "" : curLGP.getCellValue(cellName);
    }

    public String getCellValue(int col, int row) {
        return  (curLGP == null) ? "" : curLGP.getCellValue(col, row);
    }

    /**
     * The sheet argument is ignored and the result is always "".
     */
    public String getCellValue(int sheet, int col, int row) {
        IFJSHelper.showNoSupportInfo("contentPane.getCellValue(sheetNumber, col, row)");
        return "";
    }


    /**
     * Sets a cell value either by numeric column and row, or by a cell name given in col.
     *
     * @param col
     * @param row
     * @param value
     */
    public void setCellValue(String col, String row, String value) {
        // When both strings are numeric they are parsed as column and row, e.g. ("2", "3") writes
        // column 2, row 3; a parse failure, such as a number beyond int range, is swallowed.
        // Otherwise col is read as a cell name and row is ignored, e.g. ("B4", "x") writes the
        // column and row parsed from "B4". An empty col with a non-numeric row does nothing.
        if (IFStringUtils.isNumber(col) && IFStringUtils.isNumber(row)) {
            try {
                this.setValueToCell(Integer.parseInt(col), Integer.parseInt(row), value);
            } catch (Exception e) {

            }

        } else if (IFStringUtils.isNotEmpty(col)) {
            this.setValueToCell(IFColumnRow.colFromString(col), IFColumnRow.rowFromString(col), value);
        }

    }

    public void setCellValue(String sheet, String col, String row, String value) {
        // The notice appears only for a non-empty value; otherwise the call is silently ignored.
        if (IFStringUtils.isNotEmpty(value)) {
            IFJSHelper.showNoSupportInfo("setCellValue(sheetNumber, col, row, value)");
        }
    }


    /**
     * Like the other actions, this does nothing when curLGP is not set. The value is written first,
     * then linked updates run on it.
     */
    private void setValueToCell(int col, int row, String value) {
        if (curLGP == null) {
            return;
        }
        this.curLGP.setCellValue(col, row, value);
        // The linked updates run only through curLGP's main grid, after every grid that is set has
        // received the value.
        this.curLGP.doSomeLinkAfterCellValueChangeInJS(col, row, value);
    }

    public void makeHighLight(String columnName, String value) {
    }

    /**
     * Does nothing until setReportContentUI has supplied a report UI.
     */
    public void setAppearRefresh() {
        if (reportContentUI != null) {
            reportContentUI.enableAppearRefresh();
        }
    }
}
