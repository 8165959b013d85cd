/*
 * Rebuilds a vertical stack of bold corner cells from the table data when reloadData is called,
 * each as wide as the left column. setTableData only stores the data.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.fr.android.bi.widget.table.model.IFBITableColor;
import com.fr.android.bi.widget.table.model.IFBITableData;
import com.fr.android.stable.IFHelper;

/**
 * Top-left corner of a BI table: the names of the row dimensions, one cell per corner cell of the
 * data, over the frozen left column.
 */
public class IFBITableCorner extends LinearLayout {
    private IFBITableData tableData;

    public IFBITableCorner(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTableData(IFBITableData tableData) {
        this.tableData = tableData;
    }

    public void reloadData() {
        removeAllViews();
        if (tableData == null) {
            return;
        }
        IFBITableColor color = tableData.getTableColor();
        int count = tableData.leftCornerCount();
        // 28dp per dimension level is shared among the corner cells, multiplying before the
        // integer division. For example, with 28dp at 56px, 3 levels and 2 cells, each cell is
        // 56*3/2 = 84px. Math.max avoids a division by zero when the count is zero, and the loop
        // then adds nothing.
        int height = IFHelper.dip2px(getContext(), 28) * tableData.getDimensionLevels() / Math.max(count, 1);
        for (int i = 0; i < count; i++) {
            IFBITableCellView cellView = new IFBITableCellView(getContext());
            cellView.setText(tableData.leftCornerAt(i).getText());
            cellView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            cellView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            cellView.setTextColor(color.getTitleColor());
            cellView.setBackgroundColor(color.getTitleBg());
            cellView.setLineColor(color.getHeadLineColor());
            addView(cellView, new LayoutParams(tableData.getLeftColWidth(), height));
        }
    }
}
