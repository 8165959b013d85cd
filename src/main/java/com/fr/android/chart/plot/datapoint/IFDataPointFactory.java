package com.fr.android.chart.plot.datapoint;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 为不同类型的图表，创建数据点对象
 *
 */
public class IFDataPointFactory {
	
	/**
	 * Filled once at class load, so the tablet check runs only once for the whole process.
	 */
	private static Map<String, Class<? extends IFDataPoint>> points = new HashMap<String, Class<? extends IFDataPoint>>();

	static {

		// 针对平板加载不同的画点逻辑
		if (IFContextManager.isPad()) {
			points.put("DataPoint", IFDataPoint4Pad.class);
			points.put("DataPoint4Bubble", IFDataPoint4Pad4Bubble.class);
			points.put("DataPoint4Pie", IFDataPoint4Pad4Pie.class);
			points.put("DataPoint4XY", IFDataPoint4Pad4XY.class);
			points.put("DataPoint4Map", IFDataPoint4Pad4Map.class);
		} else {
			points.put("DataPoint", IFDataPoint.class);
			points.put("DataPoint4Bubble", IFDataPoint4Bubble.class);
			points.put("DataPoint4Pie", IFDataPoint4Pie.class);
			points.put("DataPoint4XY", IFDataPoint4XY.class);
			points.put("DataPoint4Map", IFDataPoint4Map.class);
		}

		// Gantt, stock and GIS map points use the same class on every device; a GIS map point carries
		// the same fields as a map point (category, value, map area value, hyperlink).
		points.put("DataPoint4Gantt", IFDataPoint4Gantt.class);
		
		points.put("DataPoint4Stock", IFDataPoint4Stock.class);
		
		points.put("DataPoint4GisMap", IFDataPoint4Map.class);
	}
	/**
	 * 创建对 {@code IFDataPoint} 及其子类的对象，其中数据点类型（点类型决定对象类型）通过 {@code String} 类型指定
	 * @param jo				{@code JSONObject}格式的参数
	 * @param pointName			数据点类型
	 */
	public static IFDataPoint createDataPoint(JSONObject jo, String pointName) {
		// A null JSON object, an empty name or an unknown name all give null.
		if (jo == null || IFStringUtils.isEmpty(pointName)) {
			return null;
		} 

		Class<? extends IFDataPoint> pointClass = points.get(pointName);
		if (pointClass == null) {
			return null;
		}

		IFDataPoint point = null;
		try {
			// getConstructor finds only public constructors. Each registered class needs a public
			// one taking a JSONObject.
			Constructor<? extends IFDataPoint> con = pointClass.getConstructor(JSONObject.class);
			point = (IFDataPoint)con.newInstance(jo);
		} catch (NoSuchMethodException e) {
			IFLogger.error(e.getMessage(), e);
		} catch (InvocationTargetException e2) {
			IFLogger.error(e2.getMessage(), e2);
		} catch (InstantiationException e3) {
			IFLogger.error(e3.getMessage(), e3);
		} catch (IllegalAccessException e4) {
			IFLogger.error(e4.getMessage(), e4);
		}
		return point;
	}
}
