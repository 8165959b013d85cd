package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fr.android.bi.widget.table.model.IFBITableData;

/**
 * View of a BI table's data. The base keeps the data; a subclass builds its grid in initialize
 * and fills it in reloadData.
 */
public class IFBITableView extends LinearLayout {
    protected IFBITableData dataSource;
    protected IFBIFrozenGridWithPinnedHead frozenGrid;

    public IFBITableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initialize(context);
    }

    protected void initialize(Context context) {
    }

    public void setDataSource(IFBITableData dataSource) {
        this.dataSource = dataSource;
    }

    public void reloadData() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
