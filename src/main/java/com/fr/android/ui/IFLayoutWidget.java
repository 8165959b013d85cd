package com.fr.android.ui;

import android.content.Context;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * A widget that holds other widgets (a form layout). The width and height it is given are the
 * area its children are laid out in.
 */
public abstract class IFLayoutWidget extends IFWidget {

    public IFLayoutWidget(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID, int layoutWidgetW) {
        this(context, cx, parentScope, options, sessionID, layoutWidgetW, 0, -1);
    }

    public IFLayoutWidget(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID,
                          int layoutWidgetW, int parentHeight, int entryInfoID) {
        super(context, cx, parentScope, options, sessionID, entryInfoID, layoutWidgetW, parentHeight, true);
    }
}
