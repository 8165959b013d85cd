/*
 * Static helpers for scripts: one shared form reference backs the chart lookup, logout goes
 * straight to the configuration activity, and a JSON argument string is turned into the parameter
 * map for sending mail.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.app.activity.IFConfigActivity;
import com.fr.android.form.IFForm;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.IFWidget;
import com.fr.android.utils.IFContextManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFJSWebUtils {
    /**
     * Shared by every caller and replaced on each setCurrentJSForm call; while it is null,
     * getChart returns null.
     */
    private static IFForm currentForm = null;

    public static void setCurrentJSForm(IFForm form) {
        currentForm = form;
    }

    public static IFWidget getChart(String chartName) {
        return currentForm != null ? currentForm.getWidgetByName(chartName) : null;
    }

    public static void logoutApp(Context activity, Scriptable scriptable) {
        IFConfigActivity.doLogoutWithFinish(activity);
    }

    /**
     * Empty args does nothing, and malformed JSON is caught and only logged. optString yields ""
     * for a missing key, so mailXML is always put. paraMap is put only when it is non-empty, and
     * the current session id is added last.
     */
    public static void sentMail(Context activity, String args) {
        if (!IFStringUtils.isEmpty(args)) {
            try {
                JSONObject json = new JSONObject(args);
                if (json != null) {
                    Map<String, String> paras = new HashMap<String, String>();
                    paras.put("mailXML", json.optString("xmlconf"));
                    String paramPara = json.optString("paraMap");
                    if (IFStringUtils.isNotEmpty(paramPara)) {
                        paras.put("paraMap", paramPara);
                    }
                    paras.put("sessionID", IFContextManager.getCurrentSessionid());
                    IFHyperlink4Mail.sentMail(activity, paras);
                }
            } catch (Exception e) {
                IFLogger.error("error in sentMail paras");
            }
        }
    }
}
