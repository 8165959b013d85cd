/*
 * Maps attribute type names from chart JSON to IFDataSeriesCondition classes and builds them.
 * createCondition calls the mapped class's public constructor that takes a JSONObject. It returns
 * null for null JSON, an empty or unknown type, or a reflection failure, and logs any reflection
 * failure. createNewCondition builds a default attribute for one data item based on the class of
 * an existing attribute, picking a palette color or a marker by index.
 */
package com.fr.android.chart;

import com.fr.android.base.IFColorBackground;
import com.fr.android.chart.base.IFChartConstants;
import com.fr.android.chart.legend.marker.IFMarkerFactory;
import com.fr.android.ifbase.IFGeneralUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IFConditionAttrFactory {
    /**
     * Filled once when the class loads. Keys must equal the JSON "attrType" value exactly,
     * including case.
     */
    private static Map<String, Class<? extends IFDataSeriesCondition>> points = new HashMap<String, Class<? extends IFDataSeriesCondition>>();

    static {
        points.put("AttrContents", IFChartAttrContents.class);
        points.put("AttrBackground", IFChartAttrBackground.class);
        points.put("AttrFillStyle", IFChartAttrFillStyle.class);
        points.put("AttrAlpha", IFChartAttrAlpha.class);
        points.put("AttrMarkerType", IFChartAttrMarkerType.class);
        points.put("AttrLineStyle", IFChartAttrLineStyle.class);
        points.put("AttrColor", IFChartAttrColor.class);
        points.put("AttrTrendLine", IFChartAttrTrendLine.class);
        points.put("AttrAxisPosition", IFChartAttrAxisPosition.class);
        points.put("AttrBorder", IFChartAttrBorder.class);
        //系列属性
        points.put("AttrAreaSeries", IFChartAttrAreaSeries.class);
        points.put("AttrBarSeries", IFChartAttrBarSeries.class);
        points.put("AttrLineSeries", IFChartAttrLineSeries.class);
        points.put("AttrNullValueBreak", IFChartAttrNullValueBreak.class);
        points.put("AttrCurveLine", IFChartAttrCurveLine.class);
    }

    /**
     * 创建Condition
     */
    public static IFDataSeriesCondition createCondition(JSONObject ob, String attrType) {
        if (ob == null || IFStringUtils.isEmpty(attrType)) {
            return null;
        } else {

            Class condition = points.get(attrType);
            if (condition == null) {
                return null;
            } else {
                try {
                    // getConstructor finds only public constructors. A class without a public
                    // (JSONObject) constructor ends in NoSuchMethodException, which is logged, and
                    // null is returned.
                    Constructor constructor = condition.getConstructor(JSONObject.class);

                    return (IFDataSeriesCondition) constructor.newInstance(ob);
                } catch (NoSuchMethodException e) {
                    IFLogger.error(e.getMessage(), e);
                } catch (InvocationTargetException e) {
                    IFLogger.error(e.getMessage(), e);
                } catch (InstantiationException e) {
                    IFLogger.error(e.getMessage(), e);
                } catch (IllegalAccessException e) {
                    IFLogger.error(e.getMessage(), e);
                }
            }
        }
        return null;
    }

    public static IFDataSeriesCondition createNewCondition(IFDataSeriesCondition conditionAttr, Object data, int[] colors, boolean yaxis) {
        if (conditionAttr != null) {
            IFDataSeriesCondition series = null;
            //得到分类index或者系列或数字的index都可以
            int seriesIndex = -1;
            if (data instanceof IFBaseDataPoint) {
                // For a data point the category index is used when yaxis is set, otherwise the
                // series index.
                if (yaxis) {
                    seriesIndex = ((IFBaseDataPoint) data).getCategoryIndex();
                } else {
                    seriesIndex = ((IFBaseDataPoint) data).getSeriesIndex();
                }
            } else if (data instanceof IFBaseDataSeries) {
                seriesIndex = ((IFBaseDataSeries) data).getSeriesIndex();
            } else {
                Number number = IFGeneralUtils.objectToNumber(data, true);
                if (number != null) {
                    seriesIndex = number.intValue();
                }
            }
            //默认颜色
            if (colors == null || colors.length == 0) {
                // A null or empty palette falls back to the default chart colors.
                colors = IFChartConstants.CHART_COLOR_ARRAY;
            }
            if (conditionAttr instanceof IFChartAttrColor) {
                // The index wraps around the palette: with 8 colors, index 10 picks colors[2]. The
                // index must not be negative, because -1 % n stays -1, which is not a valid array
                // position.
                series = new IFChartAttrColor(colors[seriesIndex % colors.length]);
            } else if (conditionAttr instanceof IFChartAttrBackground) {
                //填充
                IFChartAttrBackground attrBackground = new IFChartAttrBackground();
                attrBackground.setSeriesBackground(new IFColorBackground(colors[seriesIndex % colors.length]));
                series = attrBackground;
            } else if (conditionAttr instanceof IFChartAttrLineStyle) {
                //线
                series = new IFChartAttrLineStyle();
            } else if (conditionAttr instanceof IFChartAttrMarkerType) {
                //数据点
                IFChartAttrMarkerType attrMarkerType = new IFChartAttrMarkerType();
                // The marker shape is chosen from the same index, so different series get
                // different markers.
                attrMarkerType.setMarkerType(IFMarkerFactory.markerIndex2String(seriesIndex));
                series = attrMarkerType;
            } else if (conditionAttr instanceof IFChartAttrTrendLine) {
                //趋势线
                series = null;
            } else {
                //其他属性原样返回
                series = conditionAttr;
            }
            return series;
        }
        return null;
    }
}
