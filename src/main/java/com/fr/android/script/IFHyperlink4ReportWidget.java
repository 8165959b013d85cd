/*
 * Makes a form hyperlink reload another widget. The constructor reads the target widget name
 * ("related") and the parameter text from the link's JSON. updateParas may replace that text.
 * doHyperlink passes the target, the parameters and the inherited session id to
 * IFLinkManager.dealRelateReport.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFLinkManager;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * A hyperlink to another widget of the form ("related"): that widget loads again with the link's
 * "parameters".
 */
public class IFHyperlink4ReportWidget extends IFHyperlink {

    private final String related;
    private String parameters;

    public IFHyperlink4ReportWidget(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope,
                                    String sessionID, JSONObject jo, IFHyperLinkDynamicHandler dynamicHandler) {
        super(context, jsCx, scope, sessionID, jo);
        this.related = jo.optString("related");
        // optString gives "" for a missing key, so both fields hold text rather than null.
        this.parameters = jo.optString("parameters");
    }

    @Override
    public void updateParas(JSONObject jo) {
        // A null update keeps the parameters already held; otherwise the whole object becomes its
        // JSON text.
        if (jo != null) {
            parameters = jo.toString();
        }
    }

    @Override
    public void doHyperlink() {
        // A link without a target widget ("" when the key was absent) does nothing.
        if (related != null && related.length() > 0) {
            IFLinkManager.dealRelateReport(related, parameters, sessionid);
        }
    }
}
