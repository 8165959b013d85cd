package com.fr.android.ui.layout.core;

import android.content.Context;
import android.view.View;

import com.fr.android.stable.IFUIConstants;

/**
 * The pad BI layout's native view: each widget added goes to its CoreFitLayoutParams place (x, y,
 * width, height in pixels) in the pad layout, on the BI grey.
 */
public class CoreFitLayout4PadBI extends CoreFitLayoutAutoPad {

    public CoreFitLayout4PadBI(Context context, String sessionID, int showWidth, int showHeight) {
        super(context, sessionID, showWidth, showHeight);
        setBackgroundColor(IFUIConstants.BI_GREY_COLOR);
    }

    @Override
    public void addView(View widget) {
        addFitWidget(widget);
    }
}
