/*
 * Chart drill-through link. The constructor reads isCell, relateName and parameters from the link
 * JSON, and doHyperlink passes them to IFChartManager.changeParameter. updateParas can replace
 * parameters before the next call.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.chart.IFChartManager;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 图表钻取跳转设置
 * 
 */
public class IFChartRelateHyperlink extends IFHyperlink {

    private boolean isCell = false;
    private String relateName = "";
    private String parameters = "";

    public IFChartRelateHyperlink(Context context, org.mozilla.javascript.Context jsCx,
                                  Scriptable scope, String sessionID, JSONObject jo, IFHyperLinkDynamicHandler handler) {
        super(context, jsCx, scope, sessionID, jo);
        if (jo != null) {
            this.isCell = jo.optBoolean("isCell");
            this.relateName = jo.optString("relateName");
            this.parameters = jo.optString("parameters");
        }
    }

    @Override
    public void doHyperlink() {
        // The target kind is "Cells" when isCell is set, otherwise "Float".
        IFChartManager.changeParameter(isCell ? "Cells" : "Float", relateName, parameters);
    }

    @Override
    public void updateParas(JSONObject jo) {
        if (jo != null){
            JSONObject paraJO = jo.optJSONObject("parameters");
            if (paraJO != null ){
                // Stores the parameters object as JSON text; a missing or non-object "parameters"
                // key keeps the previous value.
                this.parameters = paraJO.toString();
            }
        }
    }


}
