package com.fr.android.write;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * A button in a fill-in report: a tap runs the button's "click" script listeners.
 */
public class IFSubmitButtonCell extends IFSubmitTypeCell {

    public IFSubmitButtonCell(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject json, Rect area, String sessionID) {
        super(context, jsContext, scope, json, area, sessionID);
    }

    @Override
    public void doClick(MotionEvent event) {
        if (parameter != null && parameter.isEnable() && parameter.isVisible()) {
            parameter.fireEvent("click");
        }
    }
}
