package com.fr.android.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.chart.plot.IFBar2DPlotGlyph;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.form.IFFormActivityWithPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FormChartTest {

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

    /** A form opened by URL loads its chart from the report server and draws a bar per farm, as high as its count. */
    @Test
    public void formletUrlDrawsTheChartOfTheCounts() throws Exception {
        String base = BackendServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadAppFromURLActivity.class)
                .putExtra("url", base + "/ReportServer?formlet=analyze/app/current_amount_total.frm")
                .putExtra("title", "存栏");
        LoadAppFromURLActivity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, open).setup().get();
        Intent next = shadowOf(loader).getNextStartedActivity();
        IFFormActivityWithPath form = Robolectric.buildActivity(IFFormActivityWithPath.class, next).setup().visible().get();
        IFChartGlyph chart = null;
        for (int i = 0; i < 200 && (chart == null || chart.getWidth() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            chart = findChart(form.getWindow().getDecorView());
        }
        assertNotNull(chart);
        assertTrue(chart.getPlotGlyph() instanceof IFBar2DPlotGlyph);

        IFDataSeries series = chart.getPlotGlyph().getSeries(0);
        assertTrue(series.getDataPointCount() > 1);
        double maxValue = 0;
        double maxHeight = 0;
        for (int i = 0; i < series.getDataPointCount(); i++) {
            maxValue = Math.max(maxValue, series.getDataPoint(i).getValue());
            maxHeight = Math.max(maxHeight, ((IFChartRect) series.getDataPoint(i).getShape()).getHeight());
        }
        assertTrue(maxValue > 0);
        for (int i = 0; i < series.getDataPointCount(); i++) {
            double height = ((IFChartRect) series.getDataPoint(i).getShape()).getHeight();
            assertEquals(series.getDataPoint(i).getValue() / maxValue, height / maxHeight, 1e-6);
        }
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
