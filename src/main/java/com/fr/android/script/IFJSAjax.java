/*
 * Runs an ajax request described by a Rhino object with "url", optional "data", and optional
 * "success", "error" and "complete" callbacks. The url is resolved against the base server URL by
 * getHttpUrl, and the data object is flattened into a string map.
 * IFNetworkHelper.loadTextStringWithAjax then sends the request and reports back through a
 * FinishCallBack. Its success and failure methods call the named script callbacks through
 * doFunction. A callback can be a Rhino function or source text, which is compiled when it is
 * called.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFMozillaJSUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFWebHelper;
import com.fr.android.ui.FinishCallBack;
import com.fr.android.utils.IFNetworkHelper;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class IFJSAjax {
    /**
     * Used only as the toast duration, cast to int.
     */
    private static final long WAIT_TIME = 1000;

    public static void doAjax(final Context context, org.mozilla.javascript.Context jsContext, final Scriptable scope,
                              final NativeObject jsonString) {
        // Without an Android context nothing can be shown, so the call is ignored.
        if (context == null) {
            return;
        }
        if (jsonString == null) {
            IFUIMessager.toast(context, IFInternationalUtil.getString(context, "fr_ajax_configuration_cannot_empty"), (int)WAIT_TIME);
            return;
        }

        IFMozillaJSUtils.addCurrentActivationCallParams(jsContext, scope);

        try {
            // Without a "url" key the user gets a toast and no callback runs, including
            // "complete".
            if (!jsonString.containsKey("url")) {
                IFUIMessager.toast(context, IFInternationalUtil.getString(context, "fr_url_cannot_empty"), (int)WAIT_TIME);
                return;
            }
            String url = jsonString.get("url").toString();
            Object data = jsonString.get("data");
            Map<String, String> maps = new HashMap<String, String>();
            IFWebHelper.nativeObjectToMaps(data, maps);
            // Callbacks run in order: "success" before "complete" on success, and "error" before
            // "complete" on failure.
            IFNetworkHelper.loadTextStringWithAjax(getHttpUrl(url), "", "", maps,
                    new FinishCallBack<String>() {
                        @Override
                        public void load(String data) {
                            // "success" receives the response parsed into a script object.
                            // "complete" receives a wrapper exposing the raw text as responseText,
                            // plus the status string "success".
                            IFJSAjax.doFunction(jsonString, "success", scope,
                                    new Object[]{IFMozillaJSUtils.string2NativeObject(data, scope)});
                            IFJSAjax.doFunction(jsonString, "complete", scope,
                                    new Object[]{IFJSAjax.createResPara(data, scope),
                                            "success"});
                        }

                        @Override
                        public void loadFail() {

                        }

                        @Override
                        public void loadFail(String result, Throwable error) {
                            // One wrapper object is shared by both callbacks. "error" gets
                            // (wrapper, raw text, throwable), and "complete" gets (wrapper,
                            // "error", throwable).
                            Object obj = IFJSAjax.createResPara(result, scope);
                            IFJSAjax.doFunction(jsonString, "error", scope, new Object[]{obj,
                                    result, error});
                            IFJSAjax.doFunction(jsonString, "complete", scope, new Object[]{obj,
                                    "error", error});
                        }
                    });
        } catch (Exception e) {

            // Any exception while reading the config or starting the request ends in a generic
            // configuration-error toast.
            IFUIMessager.toast(context, IFInternationalUtil.getString(context, "fr_ajax_configuration_error"), (int) WAIT_TIME);
        }
    }

    /**
     * Wraps text in a new script object with a single property, so scripts read it as
     * res.responseText.
     */
    private static Object createResPara(String str, Scriptable scope) {
        NativeObject jsonObject = IFMozillaJSUtils.createJSNativeObject(scope);
        ScriptableObject.putProperty(jsonObject, "responseText", str);
        return jsonObject;
    }

    /**
     * Uses scope as both the scope and the this-object of the call. Exceptions are logged and not
     * rethrown, so a failing "success" callback does not stop "complete" from running.
     */
    private static void doFunction(NativeObject config, String type, Scriptable scope, Object[] args) {
        try {
            org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.getCurrentContext();
            Object callback = config.get(type);
            if (callback instanceof BaseFunction) {
                ((BaseFunction) callback).call(cx, scope, scope, args);
                return;
            }
            // A value that is not a function is turned into text and compiled as function source
            // named after the callback type, such as "error".
            if (callback != null) {
                String jsStr = callback.toString();
                Function function = org.mozilla.javascript.Context.getCurrentContext().compileFunction(scope, jsStr, type, 0, null);
                if (IFStringUtils.isNotBlank(jsStr)) {
                    function.call(cx, scope, scope, args);
                }
            }

        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
    }


    /**
     * Absolute urls starting with "http", which includes "https", are returned unchanged. Without
     * a "?", the url is treated as a query and appended, so with base URL B, "op=fs" becomes
     * "B?op=fs".
     */
    private static String getHttpUrl(String url) {
        String resultUrl = "";
        if (!url.startsWith("http")) {
            String serverUrl = IFBaseFSConfig.getBaseServerURL();
            if (!url.contains("?")) {
                resultUrl = serverUrl + "?" + url;
            } else {
                // The url contains "?", so after an optional leading "/" is removed, at least one
                // of "/" or "?" remains and index is never -1.
                String subUrl = "";
                subUrl += url;
                if (subUrl.startsWith("/")) {
                    subUrl = subUrl.substring(1);
                }
                int index = subUrl.indexOf("/");
                if (index == -1) {
                    index = subUrl.indexOf("?");
                }
                // The prefix runs up to and including the first "/", or else the first "?". For
                // example, "/webroot/ReportServer?op=x" gives subUrl "webroot/ReportServer?op=x"
                // and prefix "webroot/".
                String prefix = subUrl.substring(0, index + 1);
                if (serverUrl.contains(prefix)) {
                    int httpIndex = serverUrl.indexOf(":");
                    // The cut is made at the first occurrence of the whole prefix.
                    int servletIndex = serverUrl.indexOf(prefix);
                    // The prefix must come after the scheme's colon. Then B ending in
                    // ".../webroot/decision" is cut just before "webroot/", and the whole subUrl
                    // is appended to that.
                    if (httpIndex < servletIndex) {
                        serverUrl = serverUrl.substring(0, servletIndex);
                        resultUrl = serverUrl + subUrl;
                    } else {
                        resultUrl = serverUrl + url.subSequence(url.indexOf("?"), url.length());
                    }
                } else {
                    // When the prefix is not in B, only the query part is kept. For example,
                    // "ReportServer?op=x" has prefix "ReportServer?" and becomes "B?op=x".
                    resultUrl = serverUrl + url.subSequence(url.indexOf("?"), url.length());
                }

            }
        } else {
            resultUrl = url;
        }
        return resultUrl;
    }
}
