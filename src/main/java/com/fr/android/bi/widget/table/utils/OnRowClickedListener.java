package com.fr.android.bi.widget.table.utils;

import com.fr.android.bi.widget.table.model.IFBITableCell;

/**
 * Told when a row of a BI table's left column is tapped.
 */
public interface OnRowClickedListener {

    void onRowClicked(IFBITableCell cell);
}
