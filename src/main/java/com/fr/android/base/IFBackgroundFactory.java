/*
 * Builds chart backgrounds from JSON by looking up the "backgroundType" string in a static
 * registry and calling the registered class's public constructor that takes a JSONObject. A null
 * object, or one without a type, falls back to a color background built from that same object,
 * which may be null. An unregistered type, or a class whose constructor is missing or throws, is
 * logged and yields null.
 */
package com.fr.android.base;

import com.fr.android.chart.IFBackground;
import com.fr.android.stable.IFLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IFBackgroundFactory {

    /**
     * Each registered class needs a public JSONObject constructor, since getConstructor finds only
     * public ones.
     */
    private static Map<String, Class<? extends IFBackground>> maps = new HashMap<String, Class<? extends IFBackground>>();

    static {
        maps.put("ColorBackground", IFColorBackground.class);
        maps.put("IntervalColorBackground", IFIntervalColorBackground.class);
        maps.put("ImageBackground", IFImageBackground.class);
        maps.put("TextureBackground", IFTextureBackground.class);
        maps.put("PatternBackground", IFPatternBackground.class);
        maps.put("GradientBackground", IFGradientBackground.class);
    }


    public static IFBackground createBackground(JSONObject jo) {
        if (jo != null && jo.has("backgroundType")) {
            String type = jo.optString("backgroundType");
            Class<? extends IFBackground> clazz = maps.get(type);
            if (clazz == null) {
                IFLogger.error("Background with type:" + type + " is not registered!");
            } else {
                try {
                    Constructor<? extends IFBackground> constructor = clazz.getConstructor(JSONObject.class);
                    return constructor.newInstance(jo);
                } catch (Exception e) {
                    IFLogger.error("error in createBackground : " + e.getMessage(), e);
                }
            }
        } else {
            try {
                Constructor<? extends IFBackground> constructor = maps.get("ColorBackground").getConstructor(JSONObject.class);
                return constructor.newInstance(jo);
            } catch (Exception e) {
                IFLogger.error("error in createBackground : " + e.getMessage(), e);
            }
        }
        return null;
    }
}
