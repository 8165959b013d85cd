/*
 * Chart pop-up link. doHyperlink sends the session id and the link's ChartHyperlink_ID to the
 * current server with op=chartrelate and the link's parameters. When a reply arrives, showDialog
 * opens IFReportActivity on the template it names. A null reply or a failed request does nothing.
 */
package com.fr.android.script;

import android.content.Context;
import android.content.Intent;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.report.IFReportActivity;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFHyperLinkDynamicHandler;
import com.fr.android.utils.IFNetworkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

// 图表webchart超级链接
public class IFHyperlink4ChartPop extends IFHyperlink {

    private String chartCMD; // 请求使用的cmd
    private String ChartHyperlink_ID; // 超链的id

    /**
     * Query text taken verbatim from the link JSON and appended to the request URL.
     */
    private String parameters;

    public IFHyperlink4ChartPop(Context context, org.mozilla.javascript.Context jsCx,
            Scriptable scope, String sessionID, JSONObject jo,
            final IFHyperLinkDynamicHandler handler) {
        super(context, jsCx, scope, sessionID, jo);
        if (jo != null) {
            this.chartCMD = jo.optString("chartCMD");
            this.ChartHyperlink_ID = jo.optString("ChartHyperlink_ID");
            this.parameters = jo.optString("parameters");
        }
    }

    @Override
    public void doHyperlink() {
        Map paramsMap = new HashMap();
        paramsMap.put("sessionID", sessionid);
        paramsMap.put("ChartHyperlink_ID", ChartHyperlink_ID);
        // parameters is appended right after "op=chartrelate" with no separator added, so its own
        // leading "&" separates it. The reply names the template that is opened.
        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl()
                + "?op=chartrelate" + parameters, "chartrelate", chartCMD,
                paramsMap, new Callback<JSONObject>() {
                    @Override
                    public void load(JSONObject data) {
                        if (data != null) {
                            showDialog(data);
                        }
                    }

                    @Override
                    public void loadFail() {
                    }
                });
    }

    /**
     * Starts IFReportActivity with the reply's "url" in the "tpl" extra (an empty string if the
     * key is missing) and the app's package as the application id, so context must be able to
     * start activities.
     */
    private void showDialog(JSONObject jo) {
        Intent intent = new Intent();
        intent.setClass(context, IFReportActivity.class);
        intent.putExtra("com.android.browser.application_id",
                context.getPackageName());
        intent.putExtra("tpl", jo.optString("url"));
        context.startActivity(intent);
    }
}
