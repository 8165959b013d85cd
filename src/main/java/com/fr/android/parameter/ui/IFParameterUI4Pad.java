/*
 * Uses the same pane as IFParameterUI, inset from both sides.
 */
package com.fr.android.parameter.ui;

import android.content.Context;

import com.fr.android.stable.IFReportShowType;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The parameter pane on a pad: the same fields, with room around them.
 */
public class IFParameterUI4Pad extends IFParameterUI {

    public IFParameterUI4Pad(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject dataPageObject,
                             String baseUrl, IFReportShowType showType, String entryID) {
        super(context, jsCx, scope, dataPageObject, baseUrl, showType, entryID);
        // A sixth of the screen width on each side leaves the middle two thirds for the pane: on a
        // 1200 px wide screen, that is 200 px each side.
        int padding = getResources().getDisplayMetrics().widthPixels / 6;
        setPadding(padding, 0, padding, 0);
    }
}
