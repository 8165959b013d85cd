/*
 * Bridges Java code and Rhino JavaScript: it runs function source against a scope, converts Java
 * values and JSON text into Rhino objects, and copies values between Rhino and org.json. JSON text
 * enters through string2NativeObject, which recurses through the private converters so that nested
 * objects and arrays become NativeObject and NativeArray values. Each of those gets valueOf and
 * toString functions that return its source text. Script evaluation, property writes and the
 * reflective activation lookup catch their exceptions and log them instead of throwing. The JSON
 * converters and defineObject4Use read Context.getCurrentContext, so they need a Context already
 * entered on the calling thread.
 */
package com.fr.android.ifbase;

import com.fr.android.stable.IFLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeCall;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Mozilla的Javascript处理工具类
 */
public class IFMozillaJSUtils {
    /**
     * Wraps the source as "(src)();", so javascript must be a function expression, which is called
     * with no arguments. Null or empty source does nothing, and any evaluation error is logged and
     * dropped.
     */
    public static void fireEvent(Context cx, Scriptable scope, String javascript) {
        if (!IFStringUtils.isEmpty(javascript)) {
            String script = "(" + javascript + ")();";
            try {
                cx.evaluateString(scope, script, "widget", 0, null);
            } catch (Exception ex) {
                IFLogger.error("error in some js function");
            }
        }
    }

    /**
     * Like fireEvent, but calls the function through apply(widget), so inside it this is whatever
     * the name widget resolves to in scope. A null cx or scope also skips the call.
     */
    public static void fireEventWithThisChange(Context cx, Scriptable scope, String script) {
        if (!IFStringUtils.isEmpty(script) && cx != null && scope != null) {
            String str = "(" + script + ").apply(widget);";
            try {
                cx.evaluateString(scope, str, "widget", 0, null);
            } catch (Exception ex) {
                IFLogger.error("error in some js function");
            }
        }
    }

    public static Object javaToJS(Object obj, Scriptable scope) {
        Object value = obj;

        try {
            // Enters a Context from the global factory for the conversion; the inner finally exits
            // it, so the enter and exit calls on this thread stay balanced even when the
            // conversion throws. On any failure the original obj is returned unchanged.
            ContextFactory.getGlobal().enterContext();
            try {
                value = Context.javaToJS(obj, scope);
            } finally {
                Context.exit();
            }
        } catch (Exception ex) {
            IFLogger.error("Error in javaToJS");
        }

        return value;
    }

    public static void putProperty(Scriptable obj, String name, Object value) {
        try {
            // Any exception is logged with the property name and swallowed, so callers cannot tell
            // whether the write happened.
            ScriptableObject.putProperty(obj, name, value);
        } catch (Exception ex) {
            IFLogger.error("Error in putProperty : " + name);
        }
    }

    public static boolean hasProperty(Scriptable scriptable, String name) {
        boolean property = false;
        try {
            // Lookup errors are swallowed and reported as false.
            property = ScriptableObject.hasProperty(scriptable, name);
        } catch (Exception ex) {
        }
        return property;
    }

    /**
     * Copies only the top-level keys, and each value is put as it is, so a nested NativeObject is
     * stored as the Rhino object, not converted to a JSONObject. Input that is not a NativeObject
     * leaves result untouched.
     */
    public static void initNativeObject2JSON(Object object, JSONObject result) {
        if (object instanceof NativeObject) {
            Object[] ids = ((NativeObject) object).keySet().toArray();
            for (Object id : ids) {
                if (id != null) {
                    try {
                        result.put(id.toString(), ((NativeObject) object).get(id.toString()));
                    } catch (JSONException e) {
                        IFLogger.error("error in native 2 json");
                    }
                }
            }
        }
    }

    private static Object jsonString2NativeObject(String str, Scriptable scope) {
        NativeObject object = createJSNativeObject(scope);
        // valueOf and toString are attached before the keys are copied, so a JSON key named
        // "valueOf" or "toString" overwrites them.
        defineObject4Use(object, scope, str);
        JSONObject obj;
        try {
            obj = new JSONObject(str);
            Iterator it = obj.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                // Each value is read with optString and fed back to string2NativeObject:
                // {"a":1,"b":{"c":2}} gives a = "1" as a string and b as a nested NativeObject
                // whose c is "2".
                putProperty(object, key, string2NativeObject(obj.optString(key), scope));
            }
        } catch (Exception e) {
            IFLogger.error("error in js property json");
        }
        return object;
    }

    private static Object jsonArrayString2NativeObject(String str, Scriptable scope) {
        List propers = new ArrayList();
        JSONArray obj;
        try {
            obj = new JSONArray(str);
            int length = obj == null ? 0 : obj.length();
            for (int i = 0; i < length; i++) {
                // Elements go through the same recursion; if parsing fails midway, the array holds
                // the elements converted so far and still receives valueOf and toString below.
                propers.add(string2NativeObject(obj.optString(i), scope));
            }
        } catch (Exception e) {
            IFLogger.error("error in js property jsonArray");
        }
        NativeArray object = new NativeArray(propers.toArray(new Object[propers.size()]));
        defineObject4Use(object, scope, str);

        return object;
    }

    /**
     * Compiles a function that returns str as a string literal and installs it as both valueOf and
     * toString, so using the object where a primitive is expected yields its original JSON text.
     * Requires an entered Context, since it is fetched with getCurrentContext.
     */
    private static void defineObject4Use(Scriptable object, Scriptable scope, String str) {
        Context cx = Context.getCurrentContext();
        // 转义后再放入JS单引号字符串中
        String escaped = str.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        String js = "function(){return '" + escaped + "';}";
        Function fun = cx.compileFunction(scope, js, "valueOf", 0, null);
        putProperty(object, "valueOf", fun);
        putProperty(object, "toString", fun);
    }

    public static NativeObject createJSNativeObject(Scriptable scope) {
        return new NativeObject();
    }

    /**
     * The object test runs first. "[1,2]" becomes a NativeArray holding "1" and "2", while plain
     * text such as "abc" is returned as the same String.
     */
    public static Object string2NativeObject(String str, Scriptable scope) {
        Object object = str;
        if (IFStringUtils.isJSON(str)) {
            object = jsonString2NativeObject(str, scope);
        } else if (IFStringUtils.isJSONArray(str)) {
            object = jsonArrayString2NativeObject(str, scope);
        }
        return object;
    }

    /**
     * Copies each id of the JavaScript activation currently running in context onto wrap, together
     * with its current value. Nothing happens when no activation is active, and reflection or copy
     * errors are logged.
     */
    public static void addCurrentActivationCallParams(Context context, Scriptable wrap) {
        if (context != null && wrap != null) {
            try {
                NativeCall call = getCurrentActivationCall(context);
                if (call != null) {
                    Object[] ids = call.getIds();
                    if (ids != null && ids.length > 0) {
                        for (int j = 0; j < ids.length; j++) {
                            if (ids[j] != null) {
                                IFMozillaJSUtils.putProperty(wrap, ids[j].toString(), call.get(ids[j]));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                IFLogger.error("error in addCurrentActivationCallParams");
            }

        }
    }

    /**
     * Rhino keeps the running function's activation in a package-private field of Context.
     */
    private static NativeCall getCurrentActivationCall(Context context) throws Exception {
        java.lang.reflect.Field field = Context.class.getDeclaredField("currentActivationCall");
        // The field is not public, so access has to be forced; a missing field or denied access
        // throws, and addCurrentActivationCallParams logs it.
        field.setAccessible(true);
        return (NativeCall) field.get(context);
    }
}
