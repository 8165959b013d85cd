/*
 * Opens a URL link inside the app. doHyperlinkWithUrl decodes the URL and sends links whose
 * parameters JSON names a reportlet or formlet to dealWithReportInParams. Otherwise it resolves
 * relative URLs against the base server URL and calls startIntent. startIntent picks a report,
 * form, BI or web-view activity from the URL text, adds the parameters as query text through
 * putParaJSONToURLString, and finishes the calling activity when the link asks to replace the
 * view.
 */
package com.fr.android.script;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.form.IFFormActivity4BI;
import com.fr.android.form.IFFormActivityWithPath;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.report.IFReportActivityWithPath;
import com.fr.android.report.IFWebViewActivity;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFWebHelper;
import com.fr.android.utils.IFCodeUtils;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFHyperLinkDynamicHandler;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

// web链接。
public class IFHyperlink4Internet extends IFHyperlink {

    private String url; // url
    private String title; // 链接的标题
    private String parameters; // 链接的URI参数

    public IFHyperlink4Internet(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, String sessionID, JSONObject jo, final IFHyperLinkDynamicHandler handler) {
        super(context, jsCx, scope, sessionID, jo);
        if (jo != null) {
            url = jo.optString("url");
            title = jo.optString("name");
            parameters = jo.optString("parameters");
        }
    }

    @Override
    public void doHyperlink() {
        doHyperlinkWithUrl(url, title, parameters, context);
    }

    // 利用URL导向到指定的页面
    public static void doHyperlinkWithUrl(String url, String title, String parameters, Context context) {

        // With a null context nothing happens.
        if (context != null) {
            // Decoded with the one-argument URLDecoder.decode, so %xx escapes and '+' are turned
            // into characters before any of the tests below.
            url = URLDecoder.decode(url);
            // An empty URL shows a toast on the device context instead of opening anything.
            if (IFStringUtils.isEmpty(url)) {
                IFUIMessager.toast(
                        IFContextManager.getDeviceContext(),
                        IFInternationalUtil.getString("fr_url_empty"), 1000);
                return;
            }

            // 判断是不是form&&report
            try {
                // Parameters that are not JSON only log an error and fall through to the generic
                // path below.
                JSONObject jo = new JSONObject(parameters);
                // A non-empty value for either key hands the link to dealWithReportInParams and
                // ends the method here.
                if (IFStringUtils.isNotEmpty(jo.optString("reportlet")) || IFStringUtils.isNotEmpty(jo.optString("formlet"))) {
                    dealWithReportInParams(title, url, jo, context);
                    return;
                }
            } catch (JSONException e) {
                IFLogger.error("Error in doHyperlinkWithUrl: " + e.getMessage());
            }


            // A relative URL with a query keeps only the part from "?" on, prefixed by the base
            // server URL: "ReportServer?reportlet=a.cpt" becomes base + "?reportlet=a.cpt". A
            // relative URL without "?" passes on unchanged.
            if (!url.startsWith("http")) {
                String currentUrl = IFBaseFSConfig.getBaseServerURL();
                if (url.contains("?")) {
                    url = currentUrl + url.subSequence(url.indexOf("?"), url.length());
                }
            }
            // 新建应用跳转
            startIntent(url, title, parameters, context);
        }
    }

    private static void startIntent(String url, String title, String parameters, Context context) {
        Intent intent = new Intent();
        // The checks run in order. A .cpt or .frm URL with op=h5 goes to the web view in H5 mode;
        // otherwise .cpt wins over .frm. Next come BI init URLs, and anything else opens as a
        // plain web page.
        if (url.contains(".cpt") || url.contains(".frm")) {
            if (url.contains("op=h5")) {
                intent.setClass(context, IFWebViewActivity.class);
                //使用h5看板标识
                intent.putExtra("is_url_h5", true);
            } else if (url.contains(".cpt")) {
                if (url.contains("formlet=")){
                    // The path key is renamed to match the chosen activity, so "formlet=a.cpt"
                    // becomes "reportlet=a.cpt".
                    url = url.replace("formlet=", "reportlet=");
                }
                intent.setClass(context, IFReportActivityWithPath.class);

            } else {
                if (url.contains("reportlet=")){
                    url = url.replace("reportlet=", "formlet=");
                }
                intent.setClass(context, IFFormActivityWithPath.class);
            }
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
        } else if (isFromBIUrl(url)) {
            intent.setClass(context, IFFormActivity4BI.class);
        } else {
            intent.setClass(context, IFWebViewActivity.class);
            intent.putExtra("normalLink", true);
        }
        // The URL and its appended parameter text are CJK-encoded together before being passed.
        intent.putExtra("url", IFCodeUtils.cjkEncode(url + putParaJSONToURLString(url, parameters)));
        intent.putExtra("title", title);

        boolean isReplaceView = false;
        Map map = new HashMap();
        IFWebHelper.putParaStringIntMaps(parameters, map);
        // "__replaceview__=true" in the URL beats the value in parameters. The parameter value
        // counts only when it parses as "true", ignoring case.
        if (url.indexOf("__replaceview__=true") != -1) {
            // 在url中是否配置了"__replaceview__"若配置，优先以此为准
            isReplaceView = true;
        } else {
            if (IFStringUtils.isNotEmpty((String) map.get("__replaceview__"))) {
                isReplaceView = Boolean.parseBoolean((String) map.get("__replaceview__"));
            }
        }

        intent.putExtra("replaceview", isReplaceView);

        context.startActivity(intent);
        // When replacing the view, context must be an Activity: it is cast and finished after the
        // new activity starts.
        if(isReplaceView){
            ((Activity) context).finish();
        }
    }

    /**
     * Turns parameters into query text. JSON {"a":"1","b":"2"} gives "&a=1&b=2", and non-JSON text
     * such as "a=1" is used with a leading "&" added. If url has no "?", the first "&" becomes
     * "?", giving "?a=1&b=2". Empty parameters give an empty string.
     */
    private static final String putParaJSONToURLString(String url, String parameters) {
        String result = "";
        if (IFStringUtils.isNotEmpty(parameters)) {
            try {
                JSONObject jo = new JSONObject(parameters);
                for (Iterator<String> i = jo.keys(); i.hasNext(); ) {
                    String key = i.next();
                    result += "&" + key.toString() + "=" + jo.optString(key.toString());
                }
                parameters = result;
            } catch (JSONException e) {
                IFLogger.error("Error in ParaStringIntMaps");
                if (!parameters.startsWith("&")) {
                    parameters = "&" + parameters;
                }
            }
            if (!url.contains("?") && IFStringUtils.isNotEmpty(parameters)) {
                result = "?" + parameters.substring(1, parameters.length());
            } else {
                result = parameters;
            }
        }
        // The text is CJK-decoded when possible; if decoding fails, the undecoded text is
        // returned.
        try {
            return IFCodeUtils.cjkDecode(result);
        } catch (Exception e) {
        }
        return result;
    }

    // 是否为BI初始化的url
    public static boolean isFromBIUrl(String url) {
        // Both markers must appear; either one alone does not count as a BI init URL.
        return IFStringUtils.isNotEmpty(url) && url.contains("op=fr_bi") && url.contains("cmd=bi_init");
    }

    // 参数中有formlet或者Reportlet等路径时
    private static void dealWithReportInParams(String title, String url, JSONObject jsonObject, Context context) {
        // Only relative URLs are handled here; an absolute one starts nothing.
        if (!url.startsWith("http")) {
            String curServer = IFBaseFSConfig.getCurrentUrl();// 当前服务器

            String para = "";
            String decodeParas = "";
            int index = url.indexOf("?");
            // The index > 0 test treats a URL that begins with "?" as having no query. Example:
            // "ReportServer?x=1" with reportlet "a.cpt" gives currentUrl + "?x=1&reportlet=a.cpt",
            // and "ReportServer" gives currentUrl + "?reportlet=a.cpt".
            if (index > 0) {
                para = url.substring(index);
                //para之间连接的&
                decodeParas = curServer + para + "&";
            } else {
                //url之间连接的?
                decodeParas = curServer + "?";
            }

            Intent intent = new Intent();
            // reportlet wins when both keys are set.
            if (IFStringUtils.isNotEmpty(jsonObject.optString("reportlet"))) {
                decodeParas += "reportlet=" + jsonObject.optString("reportlet");
                intent.setClass(context, IFReportActivityWithPath.class);
            } else if (IFStringUtils.isNotEmpty(jsonObject.optString("formlet"))) {
                decodeParas += "formlet=" + jsonObject.optString("formlet");
                intent.setClass(context, IFFormActivityWithPath.class);
            }

            // An "op" value in the JSON is added as one more query parameter.
            if (IFStringUtils.isNotEmpty(jsonObject.optString("op"))) {
                decodeParas += "&op=" + jsonObject.optString("op");
            }
            intent.putExtra("title", title);
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            // Unlike in startIntent, this URL is passed without CJK encoding.
            intent.putExtra("url", decodeParas);

            boolean isReplaceView = false;
            if (decodeParas.indexOf("__replaceview__=true") != -1) {
                // 在url中是否配置了"__replaceview__"若配置，优先以此为准
                isReplaceView = true;
            } else {
                // Falls back to the JSON's own "__replaceview__", which is false when the key is
                // missing.
                isReplaceView = jsonObject.optBoolean("__replaceview__");
            }

            intent.putExtra("replaceview", isReplaceView);
            context.startActivity(intent);
            if (isReplaceView) {
                ((Activity) context).finish();
            }
        }
    }
}
