/*
 * On a tap, flips a fill-in check box cell between "true" and "false", stores the new value in the
 * cell's parameter and reports it to the report UI.
 */
package com.fr.android.write;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.fr.android.ifbase.IFComparatorUtils;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * A fill-in check box cell: a tap switches its value between "true" and "false".
 */
public class IFSubmitCheckboxCell extends IFSubmitTypeCell {

    public IFSubmitCheckboxCell(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject json, Rect area, String sessionID) {
        super(context, jsContext, scope, json, area, sessionID);
    }

    @Override
    public void doClick(MotionEvent event) {
        // Taps do nothing when the cell has no parameter, or when its parameter is disabled or
        // hidden.
        if (parameter == null || !parameter.isEnable() || !parameter.isVisible()) {
            return;
        }
        // Only a current value of exactly "true" becomes "false". Any other current value becomes
        // "true".
        String value = IFComparatorUtils.equals("true", cellRealValue) ? "false" : "true";
        parameter.setValue(value);
        if (reportUI != null) {
            reportUI.getSubmitResult(reportIndex, row, col, value, value, getWidgetName());
        }
    }
}
