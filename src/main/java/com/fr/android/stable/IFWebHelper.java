/*
 * Converts report parameters between text, script objects and maps. JSON text or query text is
 * parsed into a map, with query text as the fallback when JSON parsing fails. A Rhino script
 * object is copied into a map, with nested objects turned into JSON text. A map is written back as
 * query text. Values are stored as text and are neither URL-encoded nor decoded.
 */
package com.fr.android.stable;

import com.fr.android.ifbase.IFStringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Report parameters as they travel in hyperlinks: a JSON object ({"a":"1"}) or query text
 * ("a=1&b=2"), read into and written from maps.
 */
public class IFWebHelper {

    /**
     * Puts the parameters written in paras (JSON object or query text) into map.
     */
    public static void putParaStringIntMaps(String paras, Map map) {
        // Empty text or a null map leaves the map unchanged.
        if (IFStringUtils.isEmpty(paras) || map == null) {
            return;
        }
        String text = paras.trim();
        if (text.startsWith("{")) {
            try {
                // Text that starts with "{" but is not valid JSON is logged and then read as query
                // text.
                JSONObject jo = new JSONObject(text);
                for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // optString turns numbers, booleans and nested objects into text.
                    map.put(key, jo.optString(key));
                }
                return;
            } catch (JSONException e) {
                IFLogger.error("Error in IFWebHelper.putParaStringIntMaps(): " + e.getMessage());
            }
        }
        putQueryIntoMap(text, map);
    }

    /**
     * A reportlet of a hyperlink may carry its own parameters ("a.cpt?op=write&x=1"): the path
     * goes into map as "reportlet", the parameters beside it.
     */
    public static void checkReportletInHypers(String reportlet, Map<String, String> map) {
        if (IFStringUtils.isEmpty(reportlet) || map == null) {
            return;
        }
        // Only the first '?' splits. For example, "a.cpt?op=write&x=1" gives reportlet "a.cpt", op
        // "write" and x "1".
        int index = reportlet.indexOf('?');
        if (index < 0) {
            map.put("reportlet", reportlet);
        } else {
            map.put("reportlet", reportlet.substring(0, index));
            putQueryIntoMap(reportlet.substring(index + 1), map);
        }
    }

    private static void putQueryIntoMap(String query, Map map) {
        // Only one leading '?' or '&' is dropped.
        String text = query.startsWith("?") || query.startsWith("&") ? query.substring(1) : query;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped. A value may itself contain '=',
            // since the split is at the first one. A repeated key keeps its last value.
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    /**
     * Puts the properties of a script object into map, as text (objects as JSON text).
     */
    private static void putNativeObject(Object key, Object value, Map map) {
        if (value instanceof NativeObject) {
            map.put(key.toString(), nativeObjectToJSON((NativeObject) value).toString());
        } else {
            // Rhino's ToString conversion, so numbers and booleans become their script text.
            map.put(key.toString(), Context.toString(value));
        }
    }

    public static void nativeObjectToMaps(Object nativeObject, Map map) {
        if (!(nativeObject instanceof Scriptable) || map == null) {
            return;
        }
        Scriptable scriptable = (Scriptable) nativeObject;
        // getIds yields Integer ids for indexed properties and other ids otherwise, and each kind
        // needs its own getProperty overload.
        for (Object id : scriptable.getIds()) {
            Object value = id instanceof Integer
                    ? ScriptableObject.getProperty(scriptable, (Integer) id)
                    : ScriptableObject.getProperty(scriptable, id.toString());
            putNativeObject(id, value, map);
        }
    }

    private static JSONObject nativeObjectToJSON(NativeObject object) {
        JSONObject jo = new JSONObject();
        for (Object id : object.getIds()) {
            Object value = id instanceof Integer
                    ? ScriptableObject.getProperty(object, (Integer) id)
                    : ScriptableObject.getProperty(object, id.toString());
            try {
                // Nested NativeObjects recurse; any other value is stored as its Rhino string
                // form.
                jo.put(id.toString(), value instanceof NativeObject
                        ? nativeObjectToJSON((NativeObject) value) : Context.toString(value));
            } catch (JSONException e) {
                IFLogger.error(e.getMessage());
            }
        }
        return jo;
    }

    /**
     * The map as query text, "a=1&b=2".
     */
    public static String putMapsToURLString(Map map) {
        // A null or empty map gives "". Keys follow the map's iteration order, for example {a=1,
        // b=2} gives "a=1&b=2".
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Object key : map.keySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(key).append('=').append(map.get(key));
            }
        }
        return sb.toString();
    }
}
