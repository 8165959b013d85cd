/*
 * Rebuilds a horizontal row of bold, centred header cells from the table data's top row whenever
 * reloadData is called. setTableData only stores the data, so reloadData must follow it for the
 * cells to show.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.fr.android.bi.widget.table.model.IFBITableCell;
import com.fr.android.bi.widget.table.model.IFBITableColor;
import com.fr.android.bi.widget.table.model.IFBITableData;

/**
 * Header of a BI table's content: one cell per column dimension or target, each as wide as its
 * column, scrolled sideways with the content.
 */
public class IFBIDimensionView extends LinearLayout {
    private IFBITableData tableData;

    public IFBIDimensionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setTableData(IFBITableData tableData) {
        this.tableData = tableData;
    }

    public void reloadData() {
        // Old cells are dropped first, so a repeated reloadData never duplicates them. With no
        // data the row is left empty.
        removeAllViews();
        if (tableData == null) {
            return;
        }
        IFBITableColor color = tableData.getTableColor();
        for (IFBITableCell cell : tableData.getTopRow()) {
            IFBITableCellView cellView = new IFBITableCellView(getContext());
            cellView.setText(cell.getText());
            cellView.setGravity(Gravity.CENTER);
            cellView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            cellView.setTextColor(color.getTitleColor());
            cellView.setBackgroundColor(color.getTitleBg());
            cellView.setLineColor(color.getHeadLineColor());
            // Each cell takes the width its data cell reports and the full row height, so the
            // headers line up with the content columns below.
            addView(cellView, new LayoutParams(cell.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }
}
