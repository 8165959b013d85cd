package com.fr.android.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import com.fr.android.base.IFStyle;
import com.fr.android.chart.base.IFChartMapAttr;
import com.fr.android.chart.base.IFChartMapHelper;
import com.fr.android.chart.core.IFBarHorizontalHighLightStyle;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.plot.IFLinePlotGlyph;
import com.fr.android.utils.IFContextManager;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.shape.IFChartRect;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Scatter, bubble, stock, funnel, gantt, map and GIS map charts are built from series data and
 * drawn; the chart switcher gallery shows a widget's charts.
 */
@RunWith(RobolectricTestRunner.class)
public class XYChartsTest {

    private static final double[][] DATA = {{1, 4, 10}, {3, 2, 40}, {6, 8, 20}};

    private static JSONObject axis(int position) throws Exception {
        return new JSONObject().put("position", position).put("isShowAxisLabel", true).put("lineStyle", 1)
                .put("lineColor", "rgb(128,128,128)").put("isCustomMinValue", true).put("minValue", 0)
                .put("isCustomMaxValue", true).put("maxValue", 10).put("textAttr", textAttr());
    }

    private static JSONObject textAttr() throws Exception {
        return new JSONObject().put("font", new JSONObject().put("size", 9).put("color", "rgb(0,0,0)"));
    }

    /** Drawing info of a chart part, opaque, as the report server sends it. */
    private static JSONObject info() throws Exception {
        return new JSONObject().put("seriesAttrAlpha", new JSONObject().put("alpha", 1));
    }

    private static IFChartGlyph draw(String plotType, String pointType) throws Exception {
        JSONArray points = new JSONArray();
        for (int i = 0; i < DATA.length; i++) {
            points.put(new JSONObject().put("categoryIndex", i).put("seriesIndex", 0).put("seriesName", "S")
                    .put("x", DATA[i][0]).put("value", DATA[i][1]).put("sizeValue", DATA[i][2]));
        }
        return draw(plotType, pointType, "ValueAxisGlyph", points, new JSONObject());
    }

    /** Builds and draws a chart of one series "S" of the points, on a plot of the given entries and axes. */
    private static IFChartGlyph draw(String plotType, String pointType, String xType, JSONArray points, JSONObject plot) throws Exception {
        return draw(chartAttr(plotType, pointType, xType, points, plot));
    }

    /** Builds and draws a chart of the chart attributes. */
    private static IFChartGlyph draw(JSONObject chartAttr) throws Exception {
        // As an SDK screen does when it opens.
        IFContextManager.registerDeviceContext(RuntimeEnvironment.getApplication());
        IFChartGlyph chart = new IFChartGlyph(RuntimeEnvironment.getApplication(), null, null, chartAttr, "", "CHART0");
        chart.initDimension(0, 0, 600, 400);
        chart.startAnimation(IFChartActionModel.ANIMATE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        return chart;
    }

    /** The chart attributes of one series "S" of the points, as the report server sends them. */
    private static JSONObject chartAttr(String plotType, String pointType, String xType, JSONArray points, JSONObject plot) throws Exception {
        JSONObject series = new JSONObject().put("type", "DataSeries").put("seriesName", "S")
                .put("dataPointType", pointType).put("dataPoints", points);
        JSONArray categories = new JSONArray();
        for (int i = 0; i < points.length(); i++) {
            categories.put("C" + i);
        }
        plot.put("xAxisGlyphType", xType)
                .put("xAxisGlyph", axis(3).put("categoryLabelList", categories).put("drawBetweenTick", true))
                .put("yAxisGlyphType", "ValueAxisGlyph").put("yAxisGlyph", axis(2))
                .put("seriesList", new JSONArray().put(series))
                .put("conditionCollection", new JSONObject()).put("plotFillStyle", new JSONObject())
                .put("hotTooltipStyle", new JSONObject().put("seriesLabel", "${SERIES}${VALUE}").put("textAttr", textAttr()));
        return new JSONObject().put("plotType", plotType).put("plotGlyph", plot.put("info", info()))
                .put("info", info()).put("titleGlyph", new JSONObject().put("info", info()))
                .put("legendGlyph", new JSONObject().put("visible", true).put("info", info()));
    }

    /**
     * Asserts that each data point of the plot's first series is centred at its x and y, in
     * proportion from the axes' zero, and returns that series.
     */
    private static IFDataSeries assertCentredAtData(IFPlotGlyph plot) {
        IFDataSeries series = plot.getSeries(0);
        double x0 = plot.getxAxisGlyph().getPoint2D(0).getX();
        double y0 = plot.getyAxisGlyph().getPoint2D(0).getY();
        IFChartRect first = series.getDataPoint(0).getShape().getBounds2D();
        double perX = (first.getCenterX() - x0) / DATA[0][0];
        double perY = (y0 - first.getCenterY()) / DATA[0][1];
        assertTrue(perX > 0 && perY > 0);
        for (int i = 0; i < DATA.length; i++) {
            IFChartRect marker = series.getDataPoint(i).getShape().getBounds2D();
            assertEquals(x0 + DATA[i][0] * perX, marker.getCenterX(), 1);
            assertEquals(y0 - DATA[i][1] * perY, marker.getCenterY(), 1);
        }
        return series;
    }

    /** A chart whose parts come without their drawing info is drawn, its title and legend opaque. */
    @Test
    public void partsWithoutInfoAreDrawn() throws Exception {
        JSONObject attr = chartAttr("XYScatterPlotGlyph", "DataPoint4XY", "ValueAxisGlyph", new JSONArray(), new JSONObject());
        for (String part : new String[]{"plotGlyph", "titleGlyph", "legendGlyph"}) {
            attr.getJSONObject(part).remove("info");
        }
        attr.remove("info");
        IFChartGlyph chart = draw(attr);
        assertEquals(255, chart.getTitleGlyph().getAlpha(), 0);
        assertEquals(255, chart.getLegendGlyph().getAlpha(), 0);
    }

    /** Axis labels turned by their text attributes leave the shared default text style as it was. */
    @Test
    public void turnedLabelsLeaveTheDefaultStyle() throws Exception {
        JSONObject attr = chartAttr("XYScatterPlotGlyph", "DataPoint4XY", "ValueAxisGlyph", new JSONArray(), new JSONObject());
        for (String axis : new String[]{"xAxisGlyph", "yAxisGlyph"}) {
            attr.getJSONObject("plotGlyph").getJSONObject(axis).getJSONObject("textAttr").put("rotation", 45);
        }
        draw(attr);
        assertEquals(0, IFStyle.getInstance().getRotation());
        assertEquals(IFStyle.DEFAULT_PADDING, IFStyle.getInstance().getPaddingLeft());
    }

    /** The outer-glow style of a horizontal bar glosses the bar along its top edge, not down its side. */
    @Test
    public void horizontalHighLightBarGlossesAlongItsTop() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        new IFBarHorizontalHighLightStyle(Color.BLUE, new IFChartRect(10, 20, 100, 30), true, false).paintStyle(canvas, new Paint());
        RectF gloss = new RectF();
        shadowOf(canvas).getDrawnPath(0).computeBounds(gloss, true);
        assertEquals(new RectF(10, 26, 104, 42).toString(), gloss.toString());
    }

    /** Scatter: each point sits over its x and up at its y, in proportion from the axes' zero. */
    @Test
    public void scatterPointsSitAtTheirXAndY() throws Exception {
        assertCentredAtData(draw("XYScatterPlotGlyph", "DataPoint4XY").getPlotGlyph());
    }

    /** Bubble: a bigger size draws a wider bubble, each centred at its x and y. */
    @Test
    public void biggerBubblesForBiggerSizes() throws Exception {
        IFDataSeries series = assertCentredAtData(draw("BubblePlotGlyph", "DataPoint4Bubble").getPlotGlyph());
        for (int i = 0; i < DATA.length; i++) {
            for (int j = 0; j < DATA.length; j++) {
                if (DATA[j][2] > DATA[i][2]) {
                    assertTrue(i + "<" + j, series.getDataPoint(j).getShape().getBounds2D().getWidth()
                            > series.getDataPoint(i).getShape().getBounds2D().getWidth());
                }
            }
        }
    }

    /** Funnel and gantt: the funnel picture fills the plot, with the notice that the kind is in the making. */
    @Test
    public void funnelAndGanttShowTheNoticeOverThePlot() throws Exception {
        String notice = RuntimeEnvironment.getApplication().getString(com.ixrilia.slaughter.R.string.fr_plot_developing);
        for (String[] kind : new String[][]{{"FunnelPlotGlyph", "DataPoint"}, {"GanttPlotGlyph", "DataPoint4Gantt"}}) {
            IFChartGlyph chart = draw(kind[0], kind[1]);
            Bitmap shown = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shown);
            chart.draw(canvas);
            Rect plot = chart.getPlotGlyph().getBounds().getRect();
            assertTrue(shadowOf(shown).getDescription(), shadowOf(shown).getDescription().contains("drawable/funnel at ("
                    + plot.left + "," + plot.top + ") with height=" + plot.height() + " and width=" + plot.width()));
            assertEquals(kind[0], notice, shadowOf(canvas).getDrawnTextEvent(0).text);
            assertEquals(kind[0], plot.exactCenterY(), shadowOf(canvas).getDrawnTextEvent(0).y, 1);
        }
    }

    /**
     * Map: each region of the loaded map is drawn scaled into the plot, centred, in the colour of
     * the value band its value falls in.
     */
    @Test
    public void mapRegionsAreDrawnInTheColoursOfTheirValues() throws Exception {
        // Map "S" (named as the series), as the SDK keeps a loaded map: 100 by 50, region A the left
        // square, B the right one.
        JSONArray regions = new JSONArray();
        for (int r = 0; r < 2; r++) {
            regions.put(new JSONObject().put("key", r == 0 ? "A" : "B").put("path", new JSONObject()
                    .put("x", new JSONArray().put(50 * r).put(50 * r + 50).put(50 * r + 50).put(50 * r))
                    .put("y", new JSONArray().put(0).put(0).put(50).put(50))));
        }
        IFChartMapHelper.getInstance().addMap("S", new IFChartMapAttr(new JSONObject().put("pathMap", regions)
                .put("imageBounds", new JSONArray().put(new JSONObject().put("mapWidth", 100).put("mapHeight", 50)))), false);
        int[] bandColours = {Color.RED, Color.GREEN};
        JSONArray bands = new JSONArray().put(new JSONObject().put("minValue", 0).put("maxValue", 5).put("color", bandColours[0]))
                .put(new JSONObject().put("minValue", 5).put("maxValue", 10).put("color", bandColours[1]));
        JSONArray points = new JSONArray();
        double[] values = {8, 3};
        for (int r = 0; r < 2; r++) {
            points.put(new JSONObject().put("categoryIndex", r).put("seriesIndex", 0).put("seriesName", "S")
                    .put("categoryOriginalName", r == 0 ? "A" : "B").put("value", values[r]));
        }
        IFChartGlyph chart = draw("MapPlotGlyph", "DataPoint4Map", "CategoryAxisGlyph", points,
                new JSONObject().put("mapName", "S").put("mapAreaColor", new JSONObject().put("areaColors", bands)));
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        IFChartRect b = chart.getPlotGlyph().getBounds();
        double scale = Math.min(b.getWidth() / 100, b.getHeight() / 50);
        double left = b.getX() + (b.getWidth() - 100 * scale) / 2;
        double top = b.getY() + (b.getHeight() - 50 * scale) / 2;
        for (int r = 0; r < 2; r++) {
            double[] region = {left + 50 * r * scale, top, left + 50 * (r + 1) * scale, top + 50 * scale};
            boolean drawn = false;
            for (int k = 0; k < shadowOf(canvas).getPathPaintHistoryCount(); k++) {
                RectF path = new RectF();
                shadowOf(canvas).getDrawnPath(k).computeBounds(path, true);
                drawn |= shadowOf(canvas).getDrawnPathPaint(k).getColor() == bandColours[values[r] < 5 ? 0 : 1]
                        && Math.abs(path.left - region[0]) < 1 && Math.abs(path.top - region[1]) < 1
                        && Math.abs(path.right - region[2]) < 1 && Math.abs(path.bottom - region[3]) < 1;
            }
            assertTrue("region " + r, drawn);
        }
    }

    /**
     * GIS map (the chart widget's map plug-in on the map stand-in): a marker a point, at its
     * longitude and latitude, all in view; a tap on a marker shows its point's tip.
     */
    @Test
    public void gisMarkerTapShowsItsTip() throws Exception {
        IFContextManager.registerDeviceContext(RuntimeEnvironment.getApplication());
        String[] places = {"116.40,39.90", "121.47,31.23"};
        JSONArray points = new JSONArray();
        for (int i = 0; i < places.length; i++) {
            points.put(new JSONObject().put("categoryName", places[i]).put("mapAreaValue", new JSONObject()
                    .put("titleValues", new JSONArray().put(new JSONObject().put("title", "sows").put("value", 10 * (i + 1))))));
        }
        JSONObject plot = new JSONObject().put("seriesList", new JSONArray().put(new JSONObject().put("dataPoints", points)))
                .put("conditionCollection", new JSONObject())
                .put("hotTooltipStyle", new JSONObject().put("seriesLabel", "${ADDRESS}${AREA_TITTLE}${VALUE}"));
        IFChartPainter painter = new IFChartPainter(RuntimeEnvironment.getApplication(), null, null, new JSONObject()
                .put("widgetName", "CHART0").put("width", 600).put("height", 400)
                .put("chartAttr", new JSONObject().put("plotType", "GisMapPlot").put("plotGlyph", plot)), "s", null, 0);
        MapView view = (MapView) painter.getChildAt(0);
        painter.measure(View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        painter.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
        Point at = null;
        for (String place : places) {
            String[] lngLat = place.split(",");
            at = view.getMap().getProjection().toScreenLocation(new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])));
            assertTrue(place + " " + at, at.x >= 0 && at.x < view.getWidth() && at.y >= 0 && at.y < view.getHeight());
        }
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Button tip = (Button) view.getChildAt(view.getChildCount() - 1);
        assertEquals(places[1] + ";sows:20", tip.getText().toString());
    }

    /**
     * Chart switcher: a tap where the change button of a widget's shown chart is drawn opens the
     * gallery, an image of each of the widget's charts; a double tap on the second shows that
     * chart in the widget.
     */
    @Test
    public void galleryDoubleTapSwitchesTheChart() throws Exception {
        IFContextManager.registerDeviceContext(RuntimeEnvironment.getApplication());
        JSONArray points = new JSONArray();
        for (int i = 0; i < DATA.length; i++) {
            points.put(new JSONObject().put("categoryIndex", i).put("seriesIndex", 0).put("seriesName", "S").put("value", DATA[i][1]));
        }
        JSONArray items = new JSONArray();
        for (String kind : new String[]{"Bar2DPlotGlyph", "LinePlotGlyph"}) {
            items.put(new JSONObject().put("chartAttr", chartAttr(kind, "DataPoint", "CategoryAxisGlyph", points, new JSONObject())
                    .put("isUseChangeChart", true)));
        }
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        IFChartPainter painter = new IFChartPainter(form, null, null, new JSONObject().put("widgetName", "CHART0")
                .put("width", 600).put("height", 400).put("items", items), "s", null, 0);
        IFChartGlyph shown = (IFChartGlyph) painter.getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888));
        shown.draw(canvas);
        RectF button = shadowOf(canvas).getDrawnRoundRect(0).rect;
        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, button.centerX(), button.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Gallery3DActivity gallery = Robolectric.buildActivity(Gallery3DActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        Gallery flow = (Gallery) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(flow.getAdapter().getItem(0) != flow.getAdapter().getItem(1));
        assertTrue(flow.getAdapter().getItem(0) == flow.getAdapter().getItem(2));
        ImageView second = (ImageView) flow.getAdapter().getItem(1);
        for (int tap = 0; tap < 2; tap++) {
            long down = SystemClock.uptimeMillis() + tap * 200;
            second.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
            second.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        // The gallery then closes on its broadcast, which is left queued: Robolectric hands a dynamic
        // receiver the ContextImpl, where Android hands it the activity that registered it.
        assertTrue(((IFChartGlyph) painter.getChildAt(0)).getPlotGlyph() instanceof IFLinePlotGlyph);
    }

    /** Stock: each candle reaches from its low up to its high. */
    @Test
    public void candlesSpanTheirPrices() throws Exception {
        double[][] prices = {{3, 7, 1, 5}, {5, 9, 4, 6}, {6, 8, 2, 3}};
        JSONArray points = new JSONArray();
        for (int i = 0; i < prices.length; i++) {
            JSONArray values = new JSONArray();
            for (double v : prices[i]) {
                values.put(v);
            }
            points.put(new JSONObject().put("categoryIndex", i).put("seriesIndex", 0).put("seriesName", "S")
                    .put("value", prices[i][3]).put("stockValues", values));
        }
        IFPlotGlyph plot = draw("StockPlotGlyph", "DataPoint4Stock", "CategoryAxisGlyph", points, new JSONObject()).getPlotGlyph();
        IFDataSeries series = plot.getSeries(0);
        double y0 = plot.getyAxisGlyph().getPoint2D(0).getY();
        double perY = (y0 - series.getDataPoint(0).getShape().getBounds2D().getY()) / prices[0][1];
        assertTrue(perY > 0);
        for (int i = 0; i < prices.length; i++) {
            IFChartRect candle = series.getDataPoint(i).getShape().getBounds2D();
            assertEquals(y0 - prices[i][1] * perY, candle.getY(), 1);
            assertEquals(y0 - prices[i][2] * perY, candle.getY() + candle.getHeight(), 1);
        }
    }
}
