/*
 * Opens a hyperlink url from script after resolving its formula values (text starting with "=").
 * Each formula is evaluated by the server's fr_base/evaluate_formula command. The config object's
 * formulas are handled first and then those in the url's query string. Each asynchronous reply
 * replaces the formula text in the url and re-enters the same method, so only one request is
 * outstanding at a time. When none remain, IFHyperlink4Internet.doHyperlinkWithUrl opens the url
 * with a title and a parameter string built from the static maps, which is then cleared.
 * remoteEvaluate is a separate blocking evaluation that polls a worker thread.
 */
package com.fr.android.script;

import android.content.Context;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFMozillaJSUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFWebHelper;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFCodeUtils;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFNetworkHelper;
import com.fr.android.utils.LHttpClient;
import com.fr.android.utils.LHttpResponse;
import com.fr.android.utils.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

public class IFJSDoHyperlink {
    /**
     * Set by the worker thread in remoteEvaluate when the request or its parsing fails. It differs
     * from the initial "" that means the reply is still pending, and is turned back into "" before
     * returning.
     */
    private static final String ERROR_RESULT = "error_result";

    /**
     * Collects resolved parameters across the recursive asynchronous steps of one link. It is
     * cleared after the link opens or when an evaluation returns null, and it is static, so links
     * resolved at the same time share it.
     */
    private static Map<String, String> maps = new HashMap<String, String>();
    private static transient String result = "";
    /**
     * Poll counter for remoteEvaluate, reset at the start of each call.
     */
    private static int count = 0;

    public static String getSessionID() {
        return IFContextManager.getCurrentSessionid();
    }

    /**
     * If url is JSON text, its "url", "title" and "para" fields are used, with para read as a
     * string. Otherwise parsing throws and the raw url is used with the given para and an empty
     * title.
     */
    public static void doHyperlinkByPost(final Context context, org.mozilla.javascript.Context jsContext, final Scriptable scope,
                                         String url, Object para, final String jssessionid) {

        IFMozillaJSUtils.addCurrentActivationCallParams(jsContext, scope);

        try {
            JSONObject json = new JSONObject(url);
            if (json != null) {
                doHyperOldParas(context, scope, json.optString("url"), json.optString("title"), json.optString("para"), jssessionid);
            }
        } catch (Exception e) {
            doHyperOldParas(context, scope, url, "", para, jssessionid);
        }

    }

    private static void doHyperOldParas(Context context, Scriptable scope, String url, String title, Object para, String jssessionid) {
        try {
            // If cjkDecode throws, the url is used undecoded and the error is logged.
            doHyperlink(context, scope, IFCodeUtils.cjkDecode(url), title, para, jssessionid);
        } catch (Exception e) {
            doHyperlink(context, scope, url, title, para, jssessionid);
            IFLogger.error("error in decode");
        }
    }


    private static void doHyperlink(final Context context, final Scriptable scope, final String url,
                                    final String title, final Object config, final String jssessionid) {
        //参数为Object类型，内存中存储相应的值，可能是公式 也可能是String,解析
        if (config instanceof NativeObject) {
            //去除那些非公式即不需要服务器解析的值,放到maps中
            Object[] keys = ((NativeObject) config).keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Object key = keys[i];
                String value = ((NativeObject)config).get(key).toString();
                // Values that are not formulas move from config into maps, so config keeps only
                // formulas. For example, {a:"1", b:"=B2"} leaves maps {a:"1"} and config
                // {b:"=B2"}.
                if (!value.startsWith("=")) {
                    maps.put(key.toString(), value);
                    ((NativeObject) config).remove(key);
                }
            }
            Iterator<Object> i = ((NativeObject)config).keySet().iterator();
            // Only the first remaining formula is sent, and the method returns right after. The
            // callback removes that key and recurses, and once config is empty the flow goes on to
            // dealUrlFormula.
            if (!((NativeObject) config).keySet().isEmpty()) {
                while (i.hasNext()) {
                    final String key = i.next().toString();
                    final String value = ((NativeObject)config).get(key).toString();
                    if (value.startsWith("=")) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("expression", value);
                        map.put("sessionID", jssessionid);
                        IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getBaseServerURL(),
                            "fr_base", "evaluate_formula", map, new Callback<JSONObject>() {
                                @Override
                                public void load(JSONObject result) {
                                    if (result != null) {
                                        String formula = ((NativeObject) config).get(key).toString();
                                        ((NativeObject)config).remove(key);
                                        //解析完成后 替换掉最新的url里面的参数

                                        String evaluated = result.optString("result");
                                        // String.replace swaps every occurrence of the formula
                                        // text. For example, "r.cpt?b==B2" with formula "=B2" and
                                        // result "5" becomes "r.cpt?b=5".
                                        String newUrl = url.replace(formula, evaluated);


                                        // The value is also kept under its key, so it appears in
                                        // the final parameter string.
                                        maps.put(key, evaluated);
                                        doHyperlink(context, scope, newUrl, title, config, jssessionid);
                                    } else {
                                        // With a null result, the collected parameters are
                                        // discarded and no further step runs, so the link is not
                                        // opened.
                                        maps.clear();
                                    }
                                }

                                @Override
                                public void loadFail() {
                                    ((NativeObject)config).remove(key);
                                    // On failure the key is dropped without a value, and
                                    // resolution goes on with the url unchanged.
                                    doHyperlink(context, scope, url, title, config, jssessionid);
                                }
                            });
                        return;
                    }
                }
            } else {
                dealUrlFormula(context, url, title, config, jssessionid);
            }
        } else {
            dealUrlFormula(context, url, title, config, jssessionid);
        }
    }

    /**
     * Collects formula values from the url's query. If there are none the link opens now;
     * otherwise resolution continues in dealMapFormula.
     */
    private static void dealUrlFormula(final Context context, final String url, final String title, final Object config, final String jssessionid) {
        Map<String, String> map = new HashMap<String, String>();
        String[] splits = getkeyValuesInUrl(getBasePathUrl(url));
        putFormulaValuesToMap(splits,map);
        if (map.isEmpty()) {
            IFHyperlink4Internet.doHyperlinkWithUrl(url, getUrlTitle(url, title), changeConfigToParaString(config, maps), context);
            maps.clear();
        } else {
            dealMapFormula(context, url, title, map, config, jssessionid);
        }
    }

    /**
     * Returns the text after the first "?", or the whole string when there is no "?". For example,
     * "a.cpt?x=1&y==B2" gives "x=1&y==B2".
     */
    private static String getBasePathUrl(String string) {
        if (IFStringUtils.isNotEmpty(string)) {
            int index = string.indexOf("?");
            if (index != -1) {
                string = string.substring(index + 1, string.length());
            }
        }
        return string;
    }

    private static String[] getkeyValuesInUrl(String string) {
        if (IFStringUtils.isNotEmpty(string)) {
            try {
                String[] split = string.split("&");
                if (split != null) {
                    return split;
                }
            } catch (Exception e) {

            }
        }
        return new String[0];
    }

    /**
     * For "y==B2": index is 1, value is "=B2", and the entry is stored under key "==B2". Pairs
     * without "=" or with plain values are ignored.
     */
    private static void putFormulaValuesToMap(String[] split, Map<String, String> map) {
        int length = split == null ? 0 : split.length;
        for (int j = 0; j < length; j++) {
            String temp = split[j];
            if (IFStringUtils.isNotEmpty(temp)) {
                int index = temp.indexOf("=");
                if (index != -1) {
                    String p = temp.substring(index + 1, temp.length());
                    if (p.startsWith("=")) {
                        map.put(temp.substring(index), p);
                    }
                }
            }
        }
    }

    /**
     * Works like the config loop in doHyperlink: evaluate the first entry, replace its text in the
     * url, remove it, and recurse. An empty map opens the link with config and maps as parameters.
     * Unlike doHyperlink, sessionID is sent only when it is non-empty.
     */
    private static void dealMapFormula(final Context context, final String url, final String title, final Map<String, String> map1, final Object config, final String jssessionid) {
        if (!map1.isEmpty()) {
            Set<String> set = map1.keySet();
            Iterator<String> i = set.iterator();
            while (i.hasNext()) {
                final String key = i.next().toString();
                final String value = map1.get(key);
                if (value.startsWith("=")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("expression", value);
                    if (IFStringUtils.isNotEmpty(jssessionid)) {
                        map.put("sessionID", jssessionid);
                    }
                    IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getBaseServerURL(),
                        "fr_base", "evaluate_formula", map, new Callback<JSONObject>() {
                        @Override
                        public void load(JSONObject result) {
                            if (result != null) {
                                //解析完成后 替换掉最新的url里面的参数
                                String newUrl = url.replace(value, result.optString("result"));
                                map1.remove(key);
                                dealMapFormula(context, newUrl, title, map1, config, jssessionid);
                            } else {
                                // A null result discards maps and stops, so the link is not
                                // opened.
                                maps.clear();
                            }
                        }

                        @Override
                        public void loadFail() {
                            map1.remove(key);
                            dealMapFormula(context, url, title, map1, config, jssessionid);
                        }
                    });
                    return;
                }
            }
        } else {
            IFHyperlink4Internet.doHyperlinkWithUrl(url, getUrlTitle(url, title), changeConfigToParaString(config, maps), context);
            maps.clear();
        }
    }


    public static void doHyperlinkByGet(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, String url, Object para, String jssessionid) {
        // GET takes the same path as POST, with no separate handling.
        doHyperlinkByPost(context, jsContext, scope, url, para, jssessionid);
    }

    /**
     * Merges config into the given map (the static maps) and then writes the map out as a url
     * parameter string.
     */
    private static String changeConfigToParaString(Object config, Map map) {
        //返回参数字符串。
        IFWebHelper.nativeObjectToMaps(config, map);
        return IFWebHelper.putMapsToURLString(map);
    }


    /**
     * A non-empty title is returned as given. Otherwise the title comes from the report file name
     * in the url. For example, "x?reportlet=sales/q1.cpt&op=v" gives "q1", and a url without
     * ".cpt" or ".frm" gives "".
     */
    private static String getUrlTitle(String url, String title) {

        if (!IFStringUtils.isNotEmpty(title)) {
            if (IFStringUtils.isNotEmpty(url) && (url.contains(".cpt") || url.contains(".frm"))) {
                String linkOp = url.trim();
                if (url.contains("?")) {
                    linkOp = "";
                    linkOp += url.subSequence(url.indexOf("?") + 1, url.length());
                }
                // Takes the first "reportlet=" or "formlet=" pair. If neither is present, the
                // whole query string is split on "/" below.
                String[] string = linkOp.split("&");
                if (string.length > 0) {
                    for (int i = 0; i < string.length; i++) {
                        if (string[i].contains("reportlet=")) {
                            linkOp = string[i].substring("reportlet=".length(), string[i].length());
                            break;
                        } else if (string[i].contains("formlet=")) {
                            linkOp = string[i].substring("formlet=".length(), string[i].length());
                            break;
                        }
                    }
                }
                string = linkOp.split("/");
                if (string.length > 0) {
                    linkOp = string[string.length - 1];
                    if (linkOp.endsWith(".cpt")) {
                        title = linkOp.substring(0, linkOp.length() - ".cpt".length());
                    } else if (linkOp.endsWith(".frm")) {
                        title = linkOp.substring(0, linkOp.length() - ".frm".length());
                    } else {
                        title = "";
                    }
                } else {
                    title = "";
                }
            } else {
                title = "";
            }
        } else {
            return title;
        }
        return title;
    }

    /**
     * Blocks the calling thread while a worker posts the formula and waits for the reply. It
     * returns the evaluated text, or "" on failure or timeout.
     */
    public static String remoteEvaluate(final  Context context, org.mozilla.javascript.Context jsContext, final Scriptable scope, final String formula, final String jssessionid) {
        result = "";
        count = 0;
        // An AtomicReference makes the worker's write visible to the polling thread. "" means no
        // answer yet.
        final AtomicReference<String> evaluated = new AtomicReference<String>("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                LHttpClient client = new LHttpClient();
                RequestParams requestParams = new RequestParams();
                requestParams.put("op", "fr_base");
                requestParams.put("cmd", "evaluate_formula");
                requestParams.put("expression", formula);
                requestParams.put("sessionID", jssessionid);

                LHttpResponse response = client.post(IFBaseFSConfig.getBaseServerURL(), requestParams);
                String res = "";
                try {
                    // The reply is decoded with the server encoding, and any exception leaves res
                    // empty, which maps to the failure marker.
                    res = new String(response.getResponse(), IFBaseFSConfig.SERVER_ENCODE);
                } catch (Exception e) {
                }
                if (IFStringUtils.isNotEmpty(res)) {
                    try {
                        JSONObject json = new JSONObject(res);
                        // If the JSON has no "result" key, evaluated stays "" and the caller waits
                        // until the timeout.
                        if (json != null && json.has("result")) {
                            evaluated.set(json.optString("result"));
                        }
                    } catch (Exception e) {
                        evaluated.set(ERROR_RESULT);
                    }
                } else {
                    evaluated.set(ERROR_RESULT);
                }
            }
        }).start();
        // The counter rises after each 50 ms sleep, and the loop stops once it passes 60. That is
        // 61 sleeps, about 3050 ms; an interrupted sleep does not count.
        while (IFStringUtils.isEmpty(evaluated.get())) {
            try {
                Thread.sleep(50);
                count++;
            } catch (InterruptedException e) {

            }
            if (count > 60) {
                break;
            }
        }
        String value = evaluated.get();
        // The failure marker becomes "", so failure and timeout give the same result.
        if (IFComparatorUtils.equals(ERROR_RESULT, value)) {
            value = "";
        }
        // The static result holds the last returned value.
        result = value;
        return value;
    }

}
