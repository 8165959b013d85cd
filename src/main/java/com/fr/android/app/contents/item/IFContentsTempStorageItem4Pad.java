package com.fr.android.app.contents.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;

import com.fr.android.stable.IFHelper;

/**
 * The temporary storage entry as a grid cell on a pad, with the time of the last refresh.
 */
public class IFContentsTempStorageItem4Pad extends IFContentsTempStorageItem {
    private static final int CELL_HEIGHT = 70;

    public IFContentsTempStorageItem4Pad(Context context) {
        super(context);
    }

    @Override
    protected void initBaseLayout() {
        super.initBaseLayout();
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                IFHelper.dip2px(getContext(), CELL_HEIGHT)));
    }
}
