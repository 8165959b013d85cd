/*
 * Opens a formlet through the URL loader, draws its chart and checks that it is a 2D bar chart
 * whose bar heights are proportional to the farms' counts.
 */
package com.fr.android.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.chart.plot.IFBar2DPlotGlyph;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.chart.shape.IFChartRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FormChartTest {

    /** A form opened by URL loads its chart from the report server and draws a bar per farm, as high as its count. */
    @Test
    public void formletUrlDrawsTheChartOfTheCounts() throws Exception {
        String base = BackendServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadAppFromURLActivity.class)
                .putExtra("url", base + "/ReportServer?formlet=analyze/app/current_amount_total.frm")
                .putExtra("title", "存栏");
        IFChartGlyph chart = ReportChartKindsTest.drawnChart(open);
        assertTrue(chart.getPlotGlyph() instanceof IFBar2DPlotGlyph);

        IFDataSeries series = chart.getPlotGlyph().getSeries(0);
        assertTrue(series.getDataPointCount() > 1);
        // Both maxima start at 0 and end as the largest count and the tallest bar.
        double maxValue = 0;
        double maxHeight = 0;
        for (int i = 0; i < series.getDataPointCount(); i++) {
            maxValue = Math.max(maxValue, series.getDataPoint(i).getValue());
            maxHeight = Math.max(maxHeight, ((IFChartRect) series.getDataPoint(i).getShape()).getHeight());
        }
        // A positive maximum keeps the ratios below from dividing by zero.
        assertTrue(maxValue > 0);
        for (int i = 0; i < series.getDataPointCount(); i++) {
            double height = ((IFChartRect) series.getDataPoint(i).getShape()).getHeight();
            // Each bar's share of the tallest bar must match its count's share of the largest
            // count. Counts 200 and 100 with heights 300 and 150 give 0.5 on both sides, which
            // only holds if bars grow from zero.
            assertEquals(series.getDataPoint(i).getValue() / maxValue, height / maxHeight, 1e-6);
        }
    }
}
