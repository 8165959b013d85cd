/*
 * Builds Gantt-chart shapes for each data point. It makes a lightened, partly transparent plan
 * bar, a progress bar covering the completed fraction of the plan, and triangle and diamond
 * markers for the real start and real end. Bar geometry comes from an IFBar2DPlotGlyph's
 * getBarShape4GanttPlot using this plot's axes. Each bar bounds object or marker is registered
 * with the animation shapes before its glyph is attached to the data point. The constructor
 * removes the chart glyph's legend and reads an error image and tooltip from JSON, and drawing is
 * handed to drawWhenPlotToDevelop.
 */
package com.fr.android.chart.plot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.base.IFColorBackground;
import com.fr.android.chart.IFChartAttrAlpha;
import com.fr.android.chart.IFChartAttrColor;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFMarkerGlyph;
import com.fr.android.chart.axis.IFDateAxisGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.legend.marker.IFDiamondFilledMarker;
import com.fr.android.chart.legend.marker.IFMarker;
import com.fr.android.chart.legend.marker.IFTriangleFilledMarker;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Gantt;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.tools.IFImageTools;

import org.json.JSONObject;

public class IFGanttPlotGlyph extends IFRectanglePlotGlyph {
    //这个常量区分实线和灰色线
    private static final int PLAN_UI = 204;
    //markerGlyph的放大倍数
    private static final double MARKERSCALE = 4.0;
    /**
     * Bitmap built by IFImageTools from the JSON "src" string.
     */
    private Bitmap errorImage;
    private String errorToopTip;

    @Override
    public void layoutAxisGlyph() {
    }

    @Override
    public void layoutDataSeriesGlyph() {
        if(errorImage != null){
        }
    }

    public IFGanttPlotGlyph(JSONObject jo, IFChartGlyph dataSeriesGlyph) {
        super(jo);
        if (dataSeriesGlyph != null) {
            // Clears the legend so the Gantt chart is drawn without one.
            dataSeriesGlyph.setLegendGlyph(null);
        }
        if(jo != null){
            errorImage = IFImageTools.createBitmapWithString(jo.optString("src"));
            errorToopTip = jo.optString("errorToopTip");
        }
    }

    public void setErrorImage(Bitmap errorImage) {
        this.errorImage = errorImage;
    }

    public Bitmap getErrorImage() {
        return errorImage;
    }

    public void setErrorToopTip(String errorToopTip) {
        this.errorToopTip = errorToopTip;
    }

    public String getErrorToopTip() {
        return errorToopTip;
    }

    public String getPlotGlyphType() {
        return "GanttPlotGlyph";
    }

    /**
     * Color falls back to the series colors through the condition collection; alpha is resolved
     * with no fallback list.
     */
    private void layoutDataPoint4Gantt(IFBar2DPlotGlyph rectanglePlotGlyph, IFDataPoint4Gantt dataPoint) {
        IFChartAttrColor color = (IFChartAttrColor) this.getConditionCollection().getDataSeriesCondition(new IFChartAttrColor(),
                dataPoint, this.createColors4Series());
        IFChartAttrAlpha alpha = (IFChartAttrAlpha) this.getConditionCollection().getDataSeriesCondition(new IFChartAttrAlpha(),
                dataPoint, null);
        //绘制计划线条,这条代表的是(plan_start,plan_end)
        IFChartRect bounds = rectanglePlotGlyph.getBarShape4GanttPlot(dataPoint.getPlanStart(),
                dataPoint.getPlanEnd(), dataPoint.getCategoryIndex(), this.getyAxisGlyph(), this.getxAxisGlyph(),
                this.getSeriesSize(), dataPoint.getSeriesIndex());
        IFShapeGlyph ganttChartShape = new IFShapeGlyph(bounds);
        //背景色变浅
        ganttChartShape.setBackground(IFColorBackground.getInstance(IFBaseChartUtils.saturationDown(color.getSeriesColor())));
        bounds.setHorizontal4Bounds(true);
        this.getAnimationsShapes().addShapes(bounds);
        //透明的设置0-255,透明的-100%~100%
        ganttChartShape.setAlpha(PLAN_UI);
        // Order matters: the plan bounds built above are passed on so the start and end markers
        // are positioned against the plan bar.
        dataPoint.setPlanImpl(ganttChartShape);

        //绘制progress
        dealProgress4DataPoint(rectanglePlotGlyph, dataPoint, color, alpha);
        //绘制realstart
        dealRealStart4DataPoint(dataPoint, bounds, alpha);
        //绘制realEnd
        dealRealEnd4DataPoint(dataPoint, bounds, alpha);

    }

    private void dealProgress4DataPoint(IFBar2DPlotGlyph rectanglePlotGlyph, IFDataPoint4Gantt dataPoint,
                                        final IFChartAttrColor color, IFChartAttrAlpha alpha) {
        // A negative progress means no progress bar is built for this point.
        if (dataPoint.getProgress() >= 0) {
            // The bar ends at the completed fraction of the plan. Example: plan 100 to 200 with
            // progress 0.3 ends at 100 + 100 * 0.3 = 130.
            IFChartRect bounds = rectanglePlotGlyph.getBarShape4GanttPlot(dataPoint.getPlanStart(),
                    (dataPoint.getPlanEnd() - dataPoint.getPlanStart()) * dataPoint.getProgress() + dataPoint.getPlanStart(),
                    dataPoint.getCategoryIndex(), this.getyAxisGlyph(), this.getxAxisGlyph(), this.getSeriesSize(),
                    dataPoint.getSeriesIndex());
            bounds.setHorizontal4Bounds(true);
            this.getAnimationsShapes().addShapes(bounds);
            IFShapeGlyph ganttProgressShape = new IFShapeGlyph(bounds);
            // Full series color, against the lightened color of the plan bar behind it.
            ganttProgressShape.setBackground(IFColorBackground.getInstance(color.getSeriesColor()));
            ganttProgressShape.setAlpha(alpha.getAlpha());
            dataPoint.setProgressImpl(ganttProgressShape);
        }
    }

    /**
     * 为dataPoint设置realStartImpl实现类-IFMarkerGlyph
     */
    private void dealRealStart4DataPoint(IFDataPoint4Gantt dataPoint, IFChartRect bounds, IFChartAttrAlpha alpha) {
        // A negative real start means no marker is built.
        if (dataPoint.getRealStart() >= 0) {
            // Round-trips the stored long through a date into the numeric unit of the date axis'
            // main type. The cast requires the x axis to be an IFDateAxisGlyph.
            double start = IFBaseChartUtils.date2Int(IFBaseChartUtils.long2Date((long) dataPoint.getRealStart(), 6),
                    ((IFDateAxisGlyph) this.getxAxisGlyph()).getMainType());
            double x = this.getxAxisGlyph().getPoint2D(start).getX();
            double y = bounds.getHeight();
            IFMarker startMarker = new IFTriangleFilledMarker();
            // Marker size is a quarter of the bar height.
            startMarker.setSize(y / MARKERSCALE);
            startMarker.setBackground(IFColorBackground.getInstance(Color.BLACK));
            IFMarkerGlyph realStartImpl = new IFMarkerGlyph(startMarker, Color.BLACK);
            // Marker box starts a quarter-height left of x, with its top at the bar's vertical
            // middle and a side of half the bar height. Example: bar at y 40 with height 20 and x
            // 300 gives (295, 50, 10, 10).
            realStartImpl.setShape(new IFChartRect(x - y / MARKERSCALE, bounds.getY() + y / 2.0, y
                    / 2.0, y / 2.0));
            // The marker itself, not the glyph wrapping it, is what gets animated.
            this.getAnimationsShapes().addShapes(startMarker);
            realStartImpl.setAlpha(alpha.getAlpha());
            dataPoint.setRealStartImpl(realStartImpl);
        }
    }

    /**
     * Mirrors dealRealStart4DataPoint, with a filled diamond in a fixed RGB color at the real end
     * position.
     */
    private void dealRealEnd4DataPoint(IFDataPoint4Gantt dataPoint, IFChartRect bounds, IFChartAttrAlpha alpha) {
        if (dataPoint.getRealEnd() >= 0) {
            double end = IFBaseChartUtils.date2Int(IFBaseChartUtils.long2Date((long) dataPoint.getRealEnd(), 6),
                    ((IFDateAxisGlyph) this.getxAxisGlyph()).getMainType());
            double x = this.getxAxisGlyph().getPoint2D(end).getX();
            double y = bounds.getHeight();
            IFMarker endMarker = new IFDiamondFilledMarker();
            endMarker.setSize(y / MARKERSCALE);
            endMarker.setBackground(IFColorBackground.getInstance(Color.rgb(122, 225, 108)));
            IFMarkerGlyph realEndImpl = new IFMarkerGlyph(endMarker, Color.rgb(122, 225, 108));
            realEndImpl.setShape(new IFChartRect(x - y / MARKERSCALE, bounds.getY() + y / 2.0, y
                    / 2.0, y / 2.0));
            this.getAnimationsShapes().addShapes(endMarker);
            realEndImpl.setAlpha(alpha.getAlpha());
            dataPoint.setRealEndImpl(realEndImpl);
        }
    }

    @Override
    public void refreshAxisGlyph() {

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawWhenPlotToDevelop(canvas, paint);
    }
}
