package com.fr.android.write;

import android.content.Context;
import android.graphics.Rect;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * A fill-in cell for a scanned code. Without a camera scanner in the SDK the code is typed into
 * the cell's editor like any text cell.
 */
public class IFScanTypeCell extends IFSubmitTypeCell {

    public IFScanTypeCell(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, JSONObject json, Rect area, String sessionID) {
        super(context, jsContext, scope, json, area, sessionID);
    }
}
