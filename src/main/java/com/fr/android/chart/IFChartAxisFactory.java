/*
 * Creates axis glyphs from JSON. It looks up a type name in a static table of five glyph classes
 * and calls that class's constructor that takes a JSONObject through reflection. An unknown type
 * name gives null without logging. Any reflection failure is logged and also gives null, so
 * callers must handle null in both cases.
 */
package com.fr.android.chart;

import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.axis.IFCategoryAxisGlyph;
import com.fr.android.chart.axis.IFDateAxisGlyph;
import com.fr.android.chart.axis.IFRadarAxisGlyph;
import com.fr.android.chart.axis.IFRangeAxisGlyph;
import com.fr.android.chart.axis.IFValueAxisGlyph;
import com.fr.android.stable.IFLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IFChartAxisFactory {

    /**
     * Maps a glyph type name to its class. It is filled once at class load; pads and phones use
     * the same axis glyphs.
     */
    private static Map<String, Class<? extends IFAxisGlyph>> maps = new HashMap<String, Class<? extends IFAxisGlyph>>();

    static{
        maps.put("CategoryAxisGlyph", IFCategoryAxisGlyph.class);
        maps.put("ValueAxisGlyph", IFValueAxisGlyph.class);
        maps.put("RadarAxisGlyph", IFRadarAxisGlyph.class);
        maps.put("RangeAxisGlyph", IFRangeAxisGlyph.class);
        maps.put("DateAxisGlyph", IFDateAxisGlyph.class);
    }
    /**
     * Example: type "ValueAxisGlyph" maps to IFValueAxisGlyph and returns new
     * IFValueAxisGlyph(jo); a type that is not one of the five keys, or a null type, skips the try
     * block and returns null.
     */
    public static IFAxisGlyph createAxisGlyph(JSONObject jo, String type){
        Class<? extends IFAxisGlyph> clsz = maps.get(type);

        if(clsz != null){
            try {
                // getConstructor finds only public constructors, so each mapped class needs a
                // public constructor that takes a JSONObject, or NoSuchMethodException is logged.
                Constructor c = clsz.getConstructor(JSONObject.class);
                return (IFAxisGlyph) c.newInstance(jo);
            } catch (NoSuchMethodException e) {
                IFLogger.error(e.getMessage(), e);
            } catch (InvocationTargetException e) {
                // An exception thrown inside the glyph's own constructor arrives here wrapped.
                IFLogger.error(e.getMessage(), e);
            } catch (InstantiationException e) {
                IFLogger.error(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                IFLogger.error(e.getMessage(), e);
            }
        }

        return null;
    }
}
