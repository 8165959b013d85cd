/*
 * Builds chart plot objects from a type key: a static table maps each key to a plot class, and
 * createPlotGlyph creates the mapped class by reflection from the plot's JSON and its owning
 * chart. Several keys share one class; for example, the pie, composite pie and 3D pie keys all map
 * to IFPiePlotGlyph. createBar2DPlot instead builds a 2D bar plot directly and gives its axes
 * default fonts through setChartFontAttr.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.stable.IFLogger;
import com.fr.android.tools.IFFeature;
import com.fr.android.tools.IFMonitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IFChartPlotFactory {
    /**
     * Filled once in the static block and only read afterwards; keys must exactly match the type
     * strings callers pass to createPlotGlyph.
     */
    private static Map<String, Class<? extends IFPlotGlyph>> plots = new HashMap<String, Class<? extends IFPlotGlyph>>();

    static {
        plots.put("MapPlotGlyph", IFMapPlotGlyph.class);//地图
        plots.put("Bar2DPlotGlyph", IFBar2DPlotGlyph.class);//二维柱形
        plots.put("Bar3DPlotGlyph", IFBar3DPlotGlyph.class);//三维柱形
        plots.put("LinePlotGlyph", IFLinePlotGlyph.class);// 折线
        plots.put("AreaPlotGlyph", IFAreaPlotGlyph.class);// 面积
        plots.put("Area3DPlotGlyph", IFAreaPlotGlyph.class);// 3D面积
        plots.put("XYScatterPlotGlyph", IFXYScatterPlotGlyph.class); // 散点
        plots.put("BubblePlotGlyph", IFBubblePlotGlyph.class);//气泡
        plots.put("CustomPlotGlyph", IFCustomPlotGlyph.class);//定制
        plots.put("RadarPlotGlyph", IFRadarPlotGlyph.class);//雷达
        plots.put("PiePlotGlyph", IFPiePlotGlyph.class);//饼图
        plots.put("CompositePiePlotGlyph", IFPiePlotGlyph.class);//复合饼图
        plots.put("Pie3DPlotGlyph", IFPiePlotGlyph.class);//3D饼
        plots.put("MeterPlotGlyph", IFMeterPlotGlyph.class);//仪表盘
        plots.put("Donut2DPlotGlyph", IFDonut2DPlotGlyph.class);//圆环
        plots.put("Donut3DPlotGlyph", IFDonut2DPlotGlyph.class);// 3d环形
        plots.put("ThreeDCustomPlotGlyph", IFCustomPlotGlyph.class);//定制3D
        plots.put("FunnelPlotGlyph", IFFunnelPlotGlyph.class);// 漏斗
        plots.put("StockPlotGlyph", IFStockPlotGlyph.class);// 股价
        plots.put("GanttPlotGlyph", IFGanttPlotGlyph.class);// 甘特
        plots.put("RangePlotGlyph", IFRangePlotGlyph.class);// 范围
    }

    public static IFPlotGlyph createPlotGlyph(JSONObject jo, String type, IFChartGlyph chartGlyph) {
        Class<? extends IFPlotGlyph> clz = plots.get(type);
        if (clz != null) {
            try {
                // The usage record is added before construction, so a type counts as used even
                // when its constructor then throws.
                IFMonitor.getInstance().addMonitorNode(IFFeature.createFeature("Chart", type));
                // Each registered class needs a public constructor taking exactly (JSONObject,
                // IFChartGlyph); the type key itself is not passed on.
                return clz.getConstructor(JSONObject.class, IFChartGlyph.class).newInstance(jo, chartGlyph);
            } catch (Exception e) {
                // Any reflection or constructor failure is logged and turned into null, the same
                // result as an unknown key, so callers must check for null.
                IFLogger.error(e.getMessage(), e);
                return null;
            }
        }
        return null;
    }

    public static final IFPlotGlyph createBar2DPlot() {
        // Uses the no-argument constructor, so neither the type table nor the usage record is
        // involved.
        IFPlotGlyph plot = new IFBar2DPlotGlyph();
        setChartFontAttr(plot);
        return plot;
    }

    //默认各个轴上的字体
    public static void setChartFontAttr(IFPlotGlyph plotGlyph) {
        if (plotGlyph != null) {
            if (plotGlyph.getxAxisGlyph() != null) {
                IFChartTextAttr attr = new IFChartTextAttr();
                attr.getFont().setFontName("Microsoft YaHei");
                plotGlyph.getxAxisGlyph().setTextAttr(attr);
            }
            if (plotGlyph.getyAxisGlyph() != null) {
                IFChartTextAttr attr = new IFChartTextAttr();
                attr.getFont().setFontName("Century Gothic");
                plotGlyph.getyAxisGlyph().setTextAttr(attr);
                // The second axis gets the same attribute instance as the y axis, and only when a
                // y axis exists.
                if (plotGlyph.getSecondAxisGlyph() != null) {
                    plotGlyph.getSecondAxisGlyph().setTextAttr(attr);
                }
            }
        }
    }
}
