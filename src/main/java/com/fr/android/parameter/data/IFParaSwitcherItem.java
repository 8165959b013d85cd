package com.fr.android.parameter.data;

import android.content.Context;

/**
 * Row of a parameter without an editor (a check box): the icon shows its state and a tap on the
 * row switches it, so the row has no arrow.
 */
public class IFParaSwitcherItem extends IFParaListItem {

    public IFParaSwitcherItem(Context context) {
        super(context);
        setHasArrow(false);
    }
}
