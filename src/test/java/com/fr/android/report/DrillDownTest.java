/*
 * Checks drill-down from a summary report: a tap on a count cell must start the detail report, and
 * the detail must list as many rows as the count showed. The tap is sent as raw touch events to
 * the paged view. The intent it starts is then built into a second report screen, whose cell data
 * is polled until it has loaded.
 */
package com.fr.android.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DrillDownTest {

    /** A tap on a farm's count of reserve sows opens the list of exactly those sows, titled by farm and state. */
    @Test
    public void tappingACountOpensItsPigs() throws Exception {
        String base = BackendServer.start();
        IFReportActivityWithPath report = ReportSessionTest.open(base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&p_zc_ids=1001");
        IFReportContentUI content = null;
        // Stops after 1200 rounds of at least 25 ms each.
        for (int i = 0; i < 1200 && (content == null || content.getReportUI() == null); i++) {
            ReportSessionTest.idle();
            content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
        }
        IFGrid grid = content.getReportUI().getGrid();
        assertEquals("后备", content.getReportUI().getFrozenGridRow().getCellValue(1, 1));
        // This count is compared below with the number of matching rows in the detail.
        int reserve = Integer.parseInt(grid.getCellValue(1, 2));
        IFPageRecyclerView pages = PagedReportTest.findView(grid, IFPageRecyclerView.class);
        float scale = pages.getWidth() / 590f; // the columns are 100 + 7 * 70 wide
        // x = 135 falls in the second column, 100 to 170. Both values are scaled, so on a view
        // 1180 px wide the scale is 2 and the tap lands at 270, 24.
        float x = 135 * scale, y = 12 * scale;
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper's clock by 500 ms lets the tap's handling run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent drill = shadowOf(report).getNextStartedActivity();
        assertEquals("analyze/app/pig_detail.cpt", drill.getStringExtra("reportlet"));

        IFReportActivityWithPath pigs = Robolectric.buildActivity(IFReportActivityWithPath.class, drill).setup().get();
        String cells = "";
        IFReportContentUI list = null;
        // Polls until the text of all cell data contains "value", and only then reads the detail's
        // rows.
        for (int i = 0; i < 1200 && !cells.contains("value"); i++) {
            ReportSessionTest.idle();
            list = (IFReportContentUI) pigs.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
            cells = list == null || list.getReportUI() == null ? "" : String.valueOf(list.getReportUI().getGrid().getAllCellData());
        }
        assertEquals("一分场后备", list.getReportUI().getFrozenGridRow().getCellValue(0, 0));
        // split with limit -1 keeps trailing empty parts, so a text with two matches gives three
        // parts and a count of 2, even when the text ends in a match.
        assertEquals(reserve, cells.split("\"后备\"", -1).length - 1);
        assertTrue(cells.contains("\"一分场\""));
    }
}
