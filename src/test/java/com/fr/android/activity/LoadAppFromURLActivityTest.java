/*
 * Runs a reportlet URL through LoadAppFromURLActivity against a local BackendServer and checks
 * that the report activity it starts shows the expected cells. The loader must start
 * IFReportActivityWithPath, and that intent is then used to build the report activity. The report
 * loads asynchronously, so the test polls the main looper until the grid exists.
 */
package com.fr.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fr.android.report.IFGrid;
import com.fr.android.report.IFReportActivityWithPath;
import com.fr.android.report.IFReportContentUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoadAppFromURLActivityTest {

    /** A herd report opened by URL is loaded from the report server and its cells show the farm's counts. */
    @Test
    public void reportletUrlShowsTheReportCells() throws Exception {
        // start returns the base URL of the local server; the reportlet path and the p_zc_ids
        // query are appended to it.
        String base = BackendServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadAppFromURLActivity.class)
                .putExtra("url", base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&p_zc_ids=1001")
                .putExtra("title", "母猪存栏");
        LoadAppFromURLActivity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, open).setup().get();
        Intent next = shadowOf(loader).getNextStartedActivity();
        assertEquals(IFReportActivityWithPath.class.getName(), next.getComponent().getClassName());

        IFReportActivityWithPath report = Robolectric.buildActivity(IFReportActivityWithPath.class, next).setup().get();
        IFGrid grid = null;
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round so
        // results posted from the loading work are handled. The grid stays null until both the
        // content view and its report UI exist.
        for (int i = 0; i < 200 && grid == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            IFReportContentUI content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
            grid = content == null || content.getReportUI() == null ? null : content.getReportUI().getGrid();
        }
        assertNotNull(grid);
        IFReportContentUI content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
        // The header text sits in the frozen row, and the first farm name sits in the scrolling
        // grid.
        assertEquals("猪场", content.getReportUI().getFrozenGridRow().getCellValue(0, 1));
        assertEquals("一分场", grid.getCellValue(0, 2));
    }
}
