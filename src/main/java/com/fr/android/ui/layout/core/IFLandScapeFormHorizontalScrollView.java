package com.fr.android.ui.layout.core;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The sideways scroll of a form element that is wider than the screen held sideways.
 */
public class IFLandScapeFormHorizontalScrollView extends HorizontalScrollView {

    public IFLandScapeFormHorizontalScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }
}
