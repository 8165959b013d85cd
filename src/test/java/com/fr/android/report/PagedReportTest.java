/*
 * Checks a two-page report. The test first saves 45 extra records through the backend's HTTP API
 * and opens the list. It then turns to page 2 with the next-page button, goes back through the
 * page overview and closes the report from the action bar. findView is the type search shared with
 * the other report tests, and cells waits until a given text shows in the grid's cell data.
 */
package com.fr.android.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;

import com.fr.android.stable.IFResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PagedReportTest {

    /**
     * Reads the whole reply as one string: the \A delimiter matches only at the start of the
     * input, so the single token is the full body, and an empty body gives "".
     */
    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = s.hasNext() ? s.next() : "";
        in.close();
        return text;
    }

    /**
     * Depth-first, checking the view before its children and returning the first match or null.
     */
    static <T extends android.view.View> T findView(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = findView(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls up to 1200 rounds until the cell data contains waitFor. It returns the last text read
     * even if that never happened, so callers assert on the result.
     */
    private static String cells(IFReportActivityWithPath report, String waitFor) throws Exception {
        IFReportContentUI content = null;
        String cells = "";
        for (int i = 0; i < 1200 && !cells.contains(waitFor); i++) {
            ReportSessionTest.idle();
            content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
            cells = content == null || content.getReportUI() == null ? "" : String.valueOf(content.getReportUI().getGrid().getAllCellData());
        }
        return cells;
    }

    /** A list of 45 more sows waiting for mating runs over two pages: the next-page button shows the rest under the same frozen header, and the page overview goes back to page 1. */
    @Test
    public void pagesTurnUnderTheFrozenHeader() throws Exception {
        String base = BackendServer.start();
        // Keeps only the value of the reply's "info" field as the token; (?s) lets .* cross line
        // breaks, and a reply without that field comes back unchanged.
        String token = get(base + "/breed/Login?name=zhangsan&pass=123456").replaceAll("(?s).*\"info\":\"([^\"]+)\".*", "$1");
        // Saves records numbered R1-101 to R1-145, so the first and the last number tell the two
        // pages apart.
        for (int i = 1; i <= 45; i++) {
            get(base + "/breed/saveOriginalArchives?token=" + token + "&z_org_id=1001&z_sex=2&z_dq_status=502982&z_one_no=R1-" + (100 + i));
        }
        IFReportActivityWithPath report = ReportSessionTest.open(base + "/ReportServer?reportlet=analyze/app/wait_breed_detail.cpt&p_zc_ids=1001");
        String first = cells(report, "R1-101");
        assertTrue(first.contains("R1-101"));
        assertFalse(first.contains("R1-145"));
        IFReportContentUI content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
        assertEquals(2, content.getTotalPages());
        // the title the app hands over shows on the report's action bar
        assertTrue(report.getActionBar().isShowing());
        assertEquals("存栏", report.getActionBar().getTitle());
        assertEquals("耳号", content.getReportUI().getFrozenGridRow().getCellValue(0, 1));

        // The button is found by its shown label, read from the SDK's string resource so the
        // lookup follows the device language.
        String next = report.getString(IFResourceUtil.getStringId(report, "fr_next_page"));
        ReportSessionTest.find(content, next).performClick();
        String second = cells(report, "R1-145");
        assertTrue(second.contains("R1-145"));
        assertFalse(second.contains("R1-101"));
        assertEquals("耳号", ((IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID)).getReportUI().getFrozenGridRow().getCellValue(0, 1));

        // the page label opens the page overview at this page; choosing page 1 there brings it back
        ReportSessionTest.find(report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID), "2/2").performClick();
        // Clicking the page label starts the overview activity instead of changing the page in
        // place, so its intent is taken from the report.
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(IFGalleryActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(2, chooser.getIntExtra("totalPageIndex", 0));
        IFGalleryActivity gallery = Robolectric.buildActivity(IFGalleryActivity.class, chooser).setup().get();
        assertFalse(gallery.isFinishing());
        // The overview's answer is fed back as the report's activity result with newPage 1, as if
        // page 1 had been chosen there.
        shadowOf(report).receiveResult(chooser, 1, new Intent().putExtra("newPage", 1));
        assertTrue(cells(report, "R1-101").contains("R1-101"));

        // the action bar's back arrow closes the report as the back key does
        assertTrue((report.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the menu item id that the back arrow sends.
        shadowOf(report).clickMenuItem(android.R.id.home);
        assertTrue(report.isFinishing());
    }
}
