/*
 * Opens a report or form template by its path. doHyperlink checks the reportlet path and chooses
 * the report activity for .cpt or the form activity for .frm. It passes the title, the raw
 * parameters and the base server URL as extras, and finishes the calling activity when the link
 * asks to replace the view.
 */
package com.fr.android.script;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.form.IFFormActivity;
import com.fr.android.form.IFFormActivityWithPath;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.report.IFReportActivityWithPath;
import com.fr.android.stable.IFWebHelper;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

// reportlet类型的链接。
public class IFHyperlink4Reportlet extends IFHyperlink {

    private String reportlet; // reportlet
    private String title; // 链接的标题
    private String parameters; // 链接的UI参数。

    public IFHyperlink4Reportlet(Context context, org.mozilla.javascript.Context jsCx,
                                 Scriptable scope, String sessionID, JSONObject jo, final IFHyperLinkDynamicHandler handler) {
        super(context, jsCx, scope, sessionID, jo);
        if (jo != null) {
            this.reportlet = jo.optString("reportlet");
            this.title = jo.optString("name");
            this.parameters = jo.optString("parameters");
        }
    }

    @Override
    public void doHyperlink() {

        // An empty path shows a toast on the device context and opens nothing.
        if (IFStringUtils.isEmpty(reportlet)) {
            IFUIMessager.toast(
                    IFContextManager.getDeviceContext(),
                    IFInternationalUtil.getString("fr_url_empty"), 1000);
            return;
        }

        // A path with neither .cpt nor .frm opens nothing and shows no message; when a path
        // contains both, .cpt wins.
        if (reportlet.contains(".cpt") || reportlet.contains(".frm")) {
            Intent intent = new Intent();
            if (reportlet.contains(".cpt")) {
                intent.setClass(context, IFReportActivityWithPath.class);
                intent.putExtra("reportlet", reportlet);
            } else {
                intent.setClass(context, IFFormActivityWithPath.class);
                intent.putExtra("formlet", reportlet);
                if (context instanceof IFFormActivity) {
                    IFFormActivity.setIndex(-1);
                }
            }
            intent.putExtra("title", title);
            // Parameters are passed unparsed; unlike the web link, they are not merged into the
            // URL.
            intent.putExtra("parameters", parameters);
            intent.putExtra("com.android.browser.application_id",
                    context.getPackageName());

            // The url extra is the base server URL alone; the template path travels in the
            // reportlet or formlet extra.
            intent.putExtra("url", IFBaseFSConfig.getBaseServerURL());


            boolean isReplaceView = false;
            Map map = new HashMap();
            IFWebHelper.putParaStringIntMaps(parameters, map);

            // "__replaceview__=true" inside the path beats the value in parameters, and that value
            // counts only when it parses as "true", ignoring case.
            if (reportlet.indexOf("__replaceview__=true") != -1) {
                // 在路径中是否配置了"__replaceview__"若配置，优先以此为准
                isReplaceView = true;
            } else {
                if (IFStringUtils.isNotEmpty((String) map.get("__replaceview__"))) {
                    isReplaceView = Boolean.parseBoolean((String) map.get("__replaceview__"));
                }
            }

            intent.putExtra("replaceview", isReplaceView);

            context.startActivity(intent);

            // Replacing the view requires context to be an Activity, since it is cast and finished
            // after the new activity starts.
            if (isReplaceView) {
                ((Activity) context).finish();
            }
        }
    }
}
