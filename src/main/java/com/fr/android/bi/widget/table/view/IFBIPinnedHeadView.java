package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The strip of pinned header rows drawn over a BI table list, one row per group level.
 */
public class IFBIPinnedHeadView extends LinearLayout {

    public IFBIPinnedHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
