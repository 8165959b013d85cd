/*
 * Creates data series from JSON by looking up the "type" string in a static registry and calling
 * the matching class's JSONObject constructor through reflection. Null input, an unregistered or
 * missing type, and any reflection failure all return null; failures are logged.
 */
package com.fr.android.chart.plot;

import com.fr.android.stable.IFLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IFChartDataSeriesFactory {

    /**
     * 一些常用的系列
     */
    private static Map<String, Class<? extends IFDataSeries>> series = new HashMap<String, Class<? extends IFDataSeries>>();

    static {
        // A new type registered here needs a public constructor taking a JSONObject, because
        // getConstructor finds only public constructors.
        series.put("DataSeries", IFDataSeries.class);
        series.put("DataSeries4Area", IFDataSeries4Area.class);
    }

    public static IFDataSeries createDataSeries(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        String type = jo.optString("type");
        Class<? extends IFDataSeries> clazz = series.get(type);
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<? extends IFDataSeries> c = clazz.getConstructor(JSONObject.class);
            Object obj = c.newInstance(jo);
            return (IFDataSeries) obj;
        } catch (NoSuchMethodException e) {
            IFLogger.error(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            IFLogger.error(e.getMessage(), e);
        } catch (InstantiationException e) {
            IFLogger.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            IFLogger.error(e.getMessage(), e);
        }
        return null;
    }
}
