/*
 * Builds a page being filled in through exactly the pad UI's construction path. Its one difference
 * is that isWriteType reports true, which lets the shared report UI code treat the page as
 * editable.
 */
package com.fr.android.report;

import android.content.Context;

import com.fr.android.stable.IFReportShowType;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The report UI of a page being filled in (show type WRITE: the page's "content" and
 * "background"); cached edits are put back by setWriteData.
 */
public class IFReportUI4PadWrite extends IFReportUI4Pad {

    public IFReportUI4PadWrite(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String uiTitle, JSONObject pageJSON, String sessionID,
                               IFReportShowType showType, IFReportContentUI contentUI, int entryinfoid, int showWidth, int showHeight) {
        // Delegates with fromLocal false, so the page counts as coming from the server.
        this(context, jsCx, scope, uiTitle, pageJSON, sessionID, showType, false, contentUI, entryinfoid, showWidth, showHeight);
    }

    public IFReportUI4PadWrite(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String uiTitle, JSONObject pageJSON, String sessionID,
                               IFReportShowType showType, boolean fromLocal, IFReportContentUI contentUI, int entryinfoid, int showWidth, int showHeight) {
        super(context, jsCx, scope, uiTitle, pageJSON, sessionID, showType, fromLocal, contentUI, entryinfoid, showWidth, showHeight);
    }

    @Override
    protected boolean isWriteType() {
        // This is true for every instance, whatever showType was passed in.
        return true;
    }
}
