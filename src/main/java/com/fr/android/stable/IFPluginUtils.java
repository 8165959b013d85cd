/*
 * Looks up optional plugin and SDK classes by name and drives them through reflection. getDexClass
 * resolves a name through a DexClassLoader whose parent is the app's class loader, and returns
 * null when the context, the name or the lookup fails. The other methods build on it: they
 * initialize a map SDK, return push manager classes to the caller, or construct GIS map and VPN
 * objects. They log failures and return null instead of throwing. A zoom activity class can also
 * be registered and read back through static state.
 */
package com.fr.android.stable;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.fr.android.chart.IFBaseGisMap;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.vpnbase.IFBaseVpn;

import dalvik.system.DexClassLoader;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 插件初始化工具
 *
 */
public class IFPluginUtils {
    private static final String BAIDU_MAP_CLASS = "com.baidu.mapapi.SDKInitializer";
    private static final String BAIDU_PUSH_CLASS = "com.baidu.android.pushservice.PushManager";
    private static final String XIN_GE_CLASS = "com.tencent.android.tpush.XGPushManager";

    /**
     * Null until registerZoomClass is called; a later call replaces the earlier class for the
     * whole process.
     */
    private static Class zoomActivityClass = null;

    //百度地图
    public static void initBaiduMapPlugin(Context context) {
        Class baiduInitializerClass = getDexClass(context, BAIDU_MAP_CLASS);
        if (baiduInitializerClass != null) {
            try {
                // Calls a static initialize(Context). For a static method the receiver passed to
                // invoke is ignored.
                Method method = baiduInitializerClass.getMethod("initialize", new Class[] {Context.class});
                method.invoke(baiduInitializerClass, new Object[] {context});
            } catch (Exception e) {
                IFLogger.error("error in init baidu sdk");
            }
        } else {
            IFLogger.error("Not found Baidu SDK");
        }
    }

    //百度推送
    public static Class initBaiduPushPlugin(Context context) {
        // Only loads the class; the caller has to initialize it. Returns null when it is absent.
        return getDexClass(context, BAIDU_PUSH_CLASS);
    }

    //腾讯XinGe推送
    public static Class initXinGePushPlugin(Context context) {
        return getDexClass(context, XIN_GE_CLASS);
    }

    public static Class getDexClass(Context context, String className) {
        // A null context or empty name returns null without creating a loader.
        if (context == null || IFStringUtils.isEmpty(className)) {
            return null;
        }
        Class dexClass = null;
        ApplicationInfo info = context.getApplicationInfo();
        String dexpath = info.dataDir;
        //使用外部上下文初始化一个DexClassLoader对象
        DexClassLoader cl = new DexClassLoader(".", dexpath, null, context.getClassLoader());
        // 通过包名、类名加载对应的类
        if (IFStringUtils.isNotEmpty(className)) {
            try {
                dexClass = cl.loadClass(className);
            } catch (Exception e) {
                IFLogger.error("error in init loadclass");
            }
        }
        return dexClass;
    }

    public static IFBaseGisMap createBaseGisMapPlugin(Context context, org.mozilla.javascript.Context rhinoContext,
                                                      Scriptable scope, String src,
                                                      String type, JSONObject options, int elementCase,
                                                      int mapId) {
        Class gisMapClass = getDexClass(context, "com.fr.plugin.IFGisMap");
        if (gisMapClass != null) {
            try {
                // The plugin must declare a public constructor with exactly these eight parameter
                // types in this order, ending in two primitive ints.
                Constructor constructor = gisMapClass.getConstructor(
                        new Class[] {
                                Context.class,
                                org.mozilla.javascript.Context.class,
                                Scriptable.class,
                                String.class,
                                String.class,
                                JSONObject.class,
                                int.class,
                                int.class
                        }
                );
                // Any reflection failure, including a class that is not an IFBaseGisMap, is caught
                // below and gives null.
                return (IFBaseGisMap) constructor.newInstance(
                        context,
                        rhinoContext,
                        scope,
                        src,
                        type,
                        options,
                        elementCase,
                        mapId
                );
            } catch (Exception e) {
                IFLogger.error("error in init IFBaseGisMap");
            }
        } else {
            IFLogger.error("Not found IFBaseGisMap");
        }
        return null;
    }

    public static IFBaseVpn createBaseVpn(Context context) {
        Class iFVpnDummyInstancePlugin = getDexClass(context, "com.fr.android.plugin.vpn.IFVpnDummyInstance");
        if (iFVpnDummyInstancePlugin != null) {
            try {
                // The class needs a public no-argument constructor.
                Constructor constructor = iFVpnDummyInstancePlugin.getConstructor();
                return (IFBaseVpn) constructor.newInstance();
            } catch (Exception e) {
                IFLogger.error("Error in init IFBaseVpn: " + e.getLocalizedMessage());
            }
        }
        return null;
    }

    public static void registerZoomClass(Class zoomClass) {
        zoomActivityClass = zoomClass;
    }

    public static Class getZoomActivityClass() {
        return zoomActivityClass;
    }
}
