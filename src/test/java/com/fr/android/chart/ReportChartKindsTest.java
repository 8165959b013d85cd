/*
 * Opens form templates through the URL loader against a local BackendServer and checks, for each
 * chart kind, that the drawn shapes follow the counts. openChart builds the formlet URL from a
 * kind suffix. drawnChart runs that URL through LoadAppFromURLActivity into
 * IFFormActivityWithPath, waits for the chart view to be laid out and draws it once so its shapes
 * exist. The tests then read the shapes' geometry or the text drawn on a canvas. tap sends a touch
 * and lets the queued work finish, and other tests reuse openChart, drawnChart and tap.
 */
package com.fr.android.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.base.IFShape;
import com.fr.android.chart.legend.IFLegendItem;
import com.fr.android.chart.plot.IFBar3DPlotGlyph;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.plot.IFMeter;
import com.fr.android.chart.plot.IFMeterStyle;
import com.fr.android.chart.plot.IFPlotGlyph;
import com.fr.android.chart.plot.IFRadarPlotGlyph;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.form.IFFormActivityWithPath;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPath;

import server.BackendServer;

/** Each chart kind a form template asks for is drawn from the counts the report server sends. */
@RunWith(RobolectricTestRunner.class)
public class ReportChartKindsTest {

    /**
     * Depth-first search that returns the first chart view in child order, or null if the tree
     * holds none.
     */
    private static IFChartGlyph findChart(View v) {
        if (v instanceof IFChartGlyph) {
            return (IFChartGlyph) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            IFChartGlyph found = findChart(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the form of the stock counts whose name asks for a chart kind, and draws its chart. */
    static IFChartGlyph openChart(String kind) throws Exception {
        // The kind is appended to the template name, so "pie" opens current_amount_total_pie.frm;
        // the kind also serves as the title.
        String base = BackendServer.start();
        return drawnChart(new Intent(RuntimeEnvironment.getApplication(), LoadAppFromURLActivity.class)
                .putExtra("url", base + "/ReportServer?formlet=analyze/app/current_amount_total_" + kind + ".frm")
                .putExtra("title", kind));
    }

    /** Opens the form the URL loader's intent names and draws its chart once it is laid out. */
    public static IFChartGlyph drawnChart(Intent open) throws Exception {
        LoadAppFromURLActivity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, open).setup().get();
        Intent next = shadowOf(loader).getNextStartedActivity();
        // visible() attaches the form's window so its views get measured and laid out.
        IFFormActivityWithPath form = Robolectric.buildActivity(IFFormActivityWithPath.class, next).setup().visible().get();
        IFChartGlyph chart = null;
        // Waits up to 1200 rounds of 25 ms for a chart with a nonzero width, since the form's
        // content arrives asynchronously and a zero width means it is not yet laid out.
        for (int i = 0; i < 1200 && (chart == null || chart.getWidth() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            chart = findChart(form.getWindow().getDecorView());
        }
        assertNotNull(chart);
        // Drawing once on an off-screen bitmap lays out the plot, so data point shapes and axis
        // positions can be read afterwards.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        return chart;
    }

    /** Checks that each shown slice covers its count's share of what the shown slices cover. */
    private static void assertSlicesShareByCounts(String kind, IFChartGlyph chart, int hidden) {
        IFPlotGlyph plot = chart.getPlotGlyph();
        double total = 0;
        double totalArea = 0;
        // Each series holds one slice as its first data point, and area counts the sample points
        // inside that slice.
        double[] area = new double[plot.getSeriesSize()];
        for (int s = 0; s < plot.getSeriesSize(); s++) {
            IFShape shape = plot.getSeries(s).getDataPoint(0).getShape();
            // The hidden series must have no shape and is left out of both totals, so the shown
            // slices are only compared with each other; a hidden index of -1 checks them all.
            if (s == hidden) {
                assertTrue(kind, shape == null);
                continue;
            }
            total += plot.getSeries(s).getDataPoint(0).getValue();
            IFChartRect r = shape.getBounds2D();
            // Samples every whole-pixel point from the floor of the box's corner across the
            // bounding box and counts those the shape contains, which approximates its area.
            for (double x = Math.floor(r.getX()); x < r.getX() + r.getWidth(); x++) {
                for (double y = Math.floor(r.getY()); y < r.getY() + r.getHeight(); y++) {
                    if (shape.isContains(new IFPoint2D(x, y))) {
                        area[s]++;
                    }
                }
            }
            totalArea += area[s];
        }
        for (int s = 0; s < plot.getSeriesSize(); s++) {
            if (s != hidden) {
                // Counts 300 and 100 give shares 0.75 and 0.25, and sampled areas of 7500 and 2500
                // out of 10000 give the same; each share must match within 0.01.
                assertEquals(kind + " " + s, plot.getSeries(s).getDataPoint(0).getValue() / total, area[s] / totalArea, 0.01);
            }
        }
    }

    static void tap(IFChartGlyph chart, double x, double y) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The down and the up come 50 ms apart at the same point, which forms a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, (float) x, (float) y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, (float) x, (float) y, 0));
        // Sixty rounds of a 25 ms sleep plus 100 ms of looper time, six seconds in all on the
        // looper clock, give the work and animations started by the tap time to finish.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Pies and donuts, flat and 3D: each farm's slice takes its count's share of the round. */
    @Test
    public void slicesShareTheRoundByTheCounts() throws Exception {
        for (String kind : new String[]{"pie", "pie3d", "donut", "donut3d"}) {
            IFChartGlyph chart = openChart(kind);
            // More than one series makes the share check meaningful, since a lone slice always
            // takes the whole round.
            assertTrue(kind, chart.getPlotGlyph().getSeriesSize() > 1);
            assertSlicesShareByCounts(kind, chart, -1);
        }
    }

    /** On a device whose locale writes decimals with a comma, the pie shares its round as anywhere. */
    @Test
    public void pieSharesTheRoundUnderACommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is restored in finally so later tests do not run under the German
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertSlicesShareByCounts("pie", openChart("pie"), -1);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A tap on a legend item hides its farm's slice; the other slices share the whole round. */
    @Test
    public void legendTapTakesTheSliceOut() throws Exception {
        IFChartGlyph chart = openChart("pie");
        IFChartRect b = chart.getLegendGlyph().getBounds();
        IFLegendItem item = chart.getLegendGlyph().getItems()[0];
        IFPoint2D at = null;
        // Scans the legend's bounds point by point until findOnMoveGlyph marks the chart as having
        // found an item, which gives a point that hits the first legend item.
        for (double x = b.getX(); at == null && x < b.getX() + b.getWidth(); x++) {
            for (double y = b.getY(); at == null && y < b.getY() + b.getHeight(); y++) {
                item.findOnMoveGlyph(new IFPoint2D(x, y), chart);
                at = chart.isHasFound() ? new IFPoint2D(x, y) : null;
            }
        }
        assertNotNull(at);
        tap(chart, at.getX(), at.getY());
        // After the tap, that item's series must have no slice, and the rest must share the round
        // by their counts.
        assertSlicesShareByCounts("pie", chart, item.getSeriesIndex());
    }

    /** A tap on a bar shows the data tip with the series, the farm's count and the farm. */
    @Test
    public void tappedBarShowsItsCountInTheTip() throws Exception {
        IFChartGlyph chart = openChart("bar");
        IFDataSeries series = chart.getPlotGlyph().getSeries(0);
        IFShape bar = series.getDataPoint(1).getShape();
        tap(chart, bar.getBounds2D().getCenterX(), bar.getBounds2D().getCenterY());
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // Joins every text the canvas drew, with '|' after each one, so texts drawn one after
        // another can be matched as one string.
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
        }
        // The expected value uses at most two decimals, for example 1234.5 as "1234.5" and 12.0 as
        // "12".
        String value = new java.text.DecimalFormat("0.##").format(series.getDataPoint(1).getValue());
        assertTrue(drawn.toString(), drawn.toString().contains(
                series.getSeriesName() + "|" + value + "|" + series.getDataPoint(1).getCategoryName() + "|"));
    }

    /** Lines and areas: each farm's point stands above the zero line in proportion to its count. */
    @Test
    public void linePointsStandAtTheCounts() throws Exception {
        for (String kind : new String[]{"line", "area"}) {
            IFChartGlyph chart = openChart(kind);
            IFPlotGlyph plot = chart.getPlotGlyph();
            IFDataSeries series = plot.getSeries(0);
            // zero is the screen y of the axis value 0. Screen y grows downward, so a point's rise
            // above the zero line is zero minus its centre y.
            double zero = plot.getyAxisGlyph().getPoint2D(0).getY();
            double perHead = -1;
            for (int i = 0; i < series.getDataPointCount(); i++) {
                double rise = zero - series.getDataPoint(i).getShape().getBounds2D().getCenterY();
                double value = series.getDataPoint(i).getValue();
                // The pixels per head come from the first positive count; a zero count seen before
                // that still passes, since 0 times the unset -1 is 0. For example, a rise of 150
                // px at count 300 gives 0.5, so count 100 must rise 50 px, within 1 px.
                if (value > 0 && perHead < 0) {
                    perHead = rise / value;
                }
                assertEquals(kind + " " + i, value * perHead, rise, 1);
            }
            // Fails if no positive count was found to set the scale.
            assertTrue(kind, perHead > 0);
        }
    }

    /** 3D bars: each farm's bar stands on the zero line, as high as its count. */
    @Test
    public void bars3DStandAsHighAsTheCounts() throws Exception {
        IFChartGlyph chart = openChart("bar3d");
        IFPlotGlyph plot = chart.getPlotGlyph();
        assertTrue(plot instanceof IFBar3DPlotGlyph);
        IFDataSeries series = plot.getSeries(0);
        double zero = plot.getyAxisGlyph().getPoint2D(0).getY();
        double perHead = -1;
        for (int i = 0; i < series.getDataPointCount(); i++) {
            IFChartRect bar = series.getDataPoint(i).getShape().getBounds2D();
            double value = series.getDataPoint(i).getValue();
            if (value > 0 && perHead < 0) {
                perHead = bar.getHeight() / value;
            }
            // Each bar's bottom edge, y plus height, must lie on the zero line within 1 px.
            assertEquals("bar3d " + i, zero, bar.getY() + bar.getHeight(), 1);
            assertEquals("bar3d " + i, value * perHead, bar.getHeight(), 1);
        }
        assertTrue(perHead > 0);
    }

    /** Radar: each farm's point lies out from the centre in proportion to its count. */
    @Test
    public void radarPointsReachOutByTheCounts() throws Exception {
        IFChartGlyph chart = openChart("radar");
        IFPlotGlyph plot = chart.getPlotGlyph();
        IFDataSeries series = plot.getSeries(0);
        IFPoint2D centre = ((IFRadarPlotGlyph) plot).getRadarAxisGlyph().getOrigin();
        double perHead = -1;
        for (int i = 0; i < series.getDataPointCount(); i++) {
            IFChartRect marker = series.getDataPoint(i).getShape().getBounds2D();
            // reach is the straight-line distance from the radar centre to the marker's centre.
            double reach = Math.hypot(marker.getCenterX() - centre.getX(), marker.getCenterY() - centre.getY());
            double value = series.getDataPoint(i).getValue();
            if (value > 0 && perHead < 0) {
                perHead = reach / value;
            }
            assertEquals("radar " + i, value * perHead, reach, 1);
        }
        assertTrue(perHead > 0);
    }

    /**
     * Meter: a dial a farm, each showing the farm's count, its needle turned from the dial's start
     * by the count's share of the dial's range.
     */
    @Test
    public void metersShowTheCounts() throws Exception {
        IFChartGlyph chart = openChart("meter");
        IFDataSeries series = chart.getPlotGlyph().getSeries(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // Starting with '|' lets each value be matched as a whole field between separators, so
        // "12" does not match inside "120".
        StringBuilder drawn = new StringBuilder("|");
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
        }
        for (int i = 0; i < series.getDataPointCount(); i++) {
            String value = new java.text.DecimalFormat("0.##").format(series.getDataPoint(i).getValue());
            assertTrue(drawn.toString(), drawn.toString().contains("|" + value + "|"));
            // Each data point draws its own dial, which is drawn again alone on a fresh canvas so
            // that the last path drawn there is this dial's needle.
            IFMeter meter = (IFMeter) series.getDataPoint(i).getDrawImpl();
            Canvas dial = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
            meter.draw(dial, new Paint());
            // The needle, drawn last, runs from the middle of its base to its tip.
            List<ShadowPath.Point> needle = shadowOf(shadowOf(dial).getDrawnPath(shadowOf(dial).getPathPaintHistoryCount() - 1)).getPoints();
            // Points 1 and 2 are the two base corners, so their midpoint is the needle's hub;
            // point 0 is its tip.
            double hubX = (needle.get(1).getX() + needle.get(2).getX()) / 2;
            double hubY = (needle.get(1).getY() + needle.get(2).getY()) / 2;
            IFMeterStyle dialStyle = meter.getMeterStyle();
            // atan2 takes hubY minus tipY because screen y grows downward, which gives the
            // needle's angle counterclockwise from the right; 90 plus half the sweep marks the
            // dial's start. With a 240 degree sweep, a needle pointing straight up gives 90 + 120
            // - 90 = 120, half the sweep.
            double turned = 90 + dialStyle.getMaxArrowAngle() / 2.0
                    - Math.toDegrees(Math.atan2(hubY - needle.get(0).getY(), needle.get(0).getX() - hubX));
            // The count's share of the dial's range: start 0, end 1000 and a count of 250 give
            // 0.25, so with a 240 degree sweep the needle must be turned 60 degrees, within 1.
            double share = (series.getDataPoint(i).getValue() - dialStyle.getStartValueResult())
                    / (dialStyle.getEndValueFormula() - dialStyle.getStartValueResult());
            assertEquals("meter " + i, share * dialStyle.getMaxArrowAngle(), turned, 1);
        }
    }
}
