/*
 * Maps a layout type to the layout class to build, and builds that class by reflection. The static
 * block fills both maps once when the class loads: on a pad the same class serves both
 * orientations, while on a phone portrait and landscape get different classes. createLayout picks
 * a map from the current orientation, or always the pad class when appRelayout is false, and then
 * calls the eight-argument constructor.
 */
package com.fr.android.ui.layout;

import android.content.Context;

import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * 布局类的工厂
 */
public class IFLayoutFactory {
    /**
     * Classes used in portrait; only the fit type is registered.
     */
    private static Map<String, Class<? extends IFLayout>> layoutMaps = new HashMap<String, Class<? extends IFLayout>>();
    /**
     * Classes used in landscape, keyed the same way as layoutMaps.
     */
    private static Map<String, Class<? extends IFLayout>> horizontalLayoutMaps = new HashMap<String, Class<? extends IFLayout>>();

    static {
        if (IFContextManager.isPad()) {
            layoutMaps.put("fit", IFFitLayout4Pad.class);
            horizontalLayoutMaps.put("fit", IFFitLayout4Pad.class);// fit布局在横竖屏下，渲染方式一样，所以这里一样
        } else {
            layoutMaps.put("fit", IFFitlayout4ListViewPhone.class);
            horizontalLayoutMaps.put("fit", IFFitLayout4PhoneHorizontal.class);
        }
    }

    /**
     * 创建Layout
     */
    public static IFLayout createLayout(Context context, org.mozilla.javascript.Context cx, Scriptable parentScope, JSONObject options, String sessionID,
                                        int layoutWidgetW,int layoutWidgetH,int entryInfoID) {
        IFLayout layout = null;
        // Null options, or options without a type, give null.
        if (options == null || !options.has("type")) {
            return layout;
        }
        String type = null;
        try {
            type = options.getString("type");
        } catch (JSONException e) {
            // If type cannot be read as a string it stays null, so the lookup below fails and null
            // is returned.
            IFLogger.error("Options must have 'type' property!");
        }
        Class<? extends IFLayout> clazz;
        // appRelayout defaults to true when absent; false skips the maps, so the pad class is used
        // even on a phone.
        if (options.optBoolean("appRelayout", true)) {
            if (IFDeviceUtils.isPortrait(context)) {
                clazz = layoutMaps.get(type);
            } else {
                clazz = horizontalLayoutMaps.get(type);
            }
        }else {
            clazz = IFFitLayout4Pad.class;
        }

        if (clazz == null) {
            IFLogger.error("Layout with type:" + type + " is not registered!");
            return layout;
        }
        try {
            // Every registered class needs a public constructor with exactly these eight parameter
            // types, in this order.
            layout = clazz.getConstructor(Context.class, org.mozilla.javascript.Context.class, Scriptable.class, JSONObject.class, String.class,
                    int.class, int.class, int.class).newInstance(context, cx, parentScope, options, sessionID, layoutWidgetW, layoutWidgetH, entryInfoID);
        } catch (Exception e) {
            // Any failure, including an exception thrown inside the layout's constructor, is
            // logged and null is returned.
            IFLogger.error(e.getMessage(), e);
        }
        return layout;
    }

}
