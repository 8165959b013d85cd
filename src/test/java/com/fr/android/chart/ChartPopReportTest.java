/*
 * Taps one bar in a form's chart, follows the report activity the tap starts, and checks that the
 * report shows just the tapped farm. The chart comes from ReportChartKindsTest.openChart and is
 * tapped through its tap helper. The test then polls the main looper for the started intent and,
 * once the report activity is built from it, polls again for the loaded report content.
 */
package com.fr.android.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fr.android.base.IFShape;
import com.fr.android.chart.plot.IFDataSeries;
import com.fr.android.report.IFGrid;
import com.fr.android.report.IFReportActivity;
import com.fr.android.report.IFReportContentUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartPopReportTest {

    /** A tap on a farm's bar in a form's chart pops up the report of that farm alone, with the form's title and the bar's count. */
    @Test
    public void tappedBarPopsUpItsFarmsReport() throws Exception {
        IFChartGlyph chart = ReportChartKindsTest.openChart("n");
        IFDataSeries series = chart.getPlotGlyph().getSeries(0);
        // Index 1 is the second farm's bar, and tapping its centre hits the bar rather than an
        // edge.
        IFShape bar = series.getDataPoint(1).getShape();
        ReportChartKindsTest.tap(chart, bar.getBounds2D().getCenterX(), bar.getBounds2D().getCenterY());
        Intent pop = null;
        // getNextStartedActivity removes each intent it returns, so intents for other activities
        // are passed over until one names IFReportActivity. The wait is up to 1200 rounds of 25
        // ms, about 30 seconds.
        for (int i = 0; i < 1200 && pop == null; i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf((Activity) chart.getContext()).getNextStartedActivity();
            pop = next != null && IFReportActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertNotNull(pop);

        IFReportActivity report = Robolectric.buildActivity(IFReportActivity.class, pop).setup().get();
        IFReportContentUI content = null;
        for (int i = 0; i < 1200 && (content == null || content.getReportUI() == null); i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
        }
        assertEquals("当前存栏", content.getReportUI().getFrozenGridRow().getCellValue(0, 0));
        IFGrid grid = content.getReportUI().getGrid();
        assertEquals(series.getDataPoint(1).getCategoryName(), grid.getCellValue(0, 2));
        // The expected text uses at most two decimals, so 1234.5 stays "1234.5" and 12.0 becomes
        // "12".
        assertEquals(new java.text.DecimalFormat("0.##").format(series.getDataPoint(1).getValue()), grid.getCellValue(7, 2));
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is how
        // often the farm marker appears; exactly one means the report holds a single farm.
        assertEquals(1, grid.getAllCellData().toString().split("分场", -1).length - 1);
    }
}
