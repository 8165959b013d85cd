/*
 * Tests that values chosen in a report's parameter pane travel with the report request, driving
 * the SDK's real screens under Robolectric against the local backend server. open starts the URL
 * loader activity and then builds the report activity that the loader asked for. parameterList
 * waits for the pane's rows, each test sets a value through a row's dialog, and submit sends the
 * pane and waits for the grid. Each wait polls idle, which sleeps so background work can progress
 * and then runs the main looper's queued tasks. A wait stops after 600 rounds, so it gives up
 * after at least 30 seconds.
 */
package com.fr.android.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.parameter.ui.IFParameterUI;
import com.fr.android.parameter.ui.IFParameterList;
import com.fr.android.report.IFGrid;
import com.fr.android.report.IFReportActivityWithPath;
import com.fr.android.report.IFReportContentUI;
import com.fr.android.report.IFReportContentUI4Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ParameterPaneTest {

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * view of the type, or null if none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The instanceof test in the loop condition gives a leaf view zero rounds, so the cast
        // only ever runs on a ViewGroup.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        // The sleep gives network threads time to deliver before the main looper's queue is run.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a report of the menu without parameters through the SDK's entry; its parameter pane lists them. */
    private static IFReportActivityWithPath open(String template, String title) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadAppFromURLActivity.class)
                .putExtra("url", BackendServer.start() + "/ReportServer?reportlet=" + template)
                .putExtra("title", title);
        // The loader does not show the report itself; it starts another activity, and that
        // activity's intent is replayed here to build the report screen.
        LoadAppFromURLActivity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, open).setup().get();
        Intent next = shadowOf(loader).getNextStartedActivity();
        return Robolectric.buildActivity(IFReportActivityWithPath.class, next).setup().visible().get();
    }

    /**
     * Returns null while the content view is missing or is not the phone layout, since instanceof
     * is false for null; callers treat null as not ready yet.
     */
    private static IFParameterUI pane(IFReportActivityWithPath report) {
        IFReportContentUI content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
        return content instanceof IFReportContentUI4Phone ? ((IFReportContentUI4Phone) content).getParameterUI() : null;
    }

    private static IFParameterList parameterList(IFReportActivityWithPath report, int rows) throws InterruptedException {
        IFParameterList list = null;
        // Polls until the pane holds a list with at least the requested number of rows; asking for
        // 2 lets the caller click child 1 without going out of range.
        for (int i = 0; i < 600 && (list == null || list.getChildCount() < rows); i++) {
            idle();
            list = pane(report) == null ? null : find(pane(report), IFParameterList.class);
        }
        // Fails only if no list turned up at all; a list found with fewer rows than asked for
        // still passes here.
        assertNotNull(list);
        return list;
    }

    /** Sends the pane's values and waits for the report's grid. */
    private static IFGrid submit(IFReportActivityWithPath report) throws InterruptedException {
        // Sends the pane's current values; the content view is then looked up afresh each round
        // rather than held from before the submit.
        pane(report).doSelectOK();
        IFGrid grid = null;
        for (int i = 0; i < 600 && grid == null; i++) {
            idle();
            IFReportContentUI content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
            grid = content == null || content.getReportUI() == null ? null : content.getReportUI().getGrid();
        }
        assertNotNull(grid);
        return grid;
    }

    /** A client searched and picked in the parameter pane's combo goes with the report request: the report shows that client alone. */
    @Test
    public void clientPickedInComboFiltersTheReport() throws Exception {
        IFReportActivityWithPath report = open("sale/sale_month.cpt", "月销售");
        // Clicks the second row of the pane, which opens a dialog with a search box and a list of
        // options.
        parameterList(report, 2).getChildAt(1).performClick();

        ListView options = null;
        // Waits until the dialog's option list shows at least four entries, so the search below
        // has something to narrow.
        for (int i = 0; i < 600 && (options == null || options.getChildCount() < 4); i++) {
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            options = dialog == null ? null : find(dialog.getWindow().getDecorView(), ListView.class);
        }
        assertNotNull(options);
        // Typing into the dialog's search box filters the options; the loop below waits until
        // exactly one is left.
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).setText("李记");
        for (int i = 0; i < 600 && options.getChildCount() != 1; i++) {
            idle();
        }
        assertEquals(1, options.getChildCount());
        // Picks the only remaining option as a tap would, at position 0 with id 0.
        options.performItemClick(options.getChildAt(0), 0, 0);
        idle();

        // The pane holds the picked client under its parameter name before anything is sent.
        assertEquals("李记猪肉店", pane(report).getValueByName("p_client_id"));
        IFGrid grid = submit(report);
        // the header row is frozen above the body
        assertEquals("客户", ((IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID)).getReportUI().getFrozenGridRow().getCellValue(0, 1));
        assertEquals("李记猪肉店", grid.getCellValue(0, 2));
        // The cell after the client's is empty, so no other client follows it.
        assertEquals("", grid.getCellValue(0, 3));
    }

    /** A start date typed in the parameter pane's date editor goes with the report request: a receipt before it counts in what was owed before it. */
    @Test
    public void startDateTypedInDateEditorLimitsTheReport() throws Exception {
        IFReportActivityWithPath report = open("fee/client_receivable.cpt", "客户应收明细");
        // The first of the three rows is the start date; its dialog has a text editor for the
        // date.
        parameterList(report, 3).getChildAt(0).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("2026-12-01");
        // The positive button commits the typed date to the pane.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("2026-12-01", pane(report).getValueByName("p_begin_dt"));
        IFGrid grid = submit(report);
        // 城东肉联厂's receipt of 2026-11 lies before the start date (20000 less 15000), 西城食品公司's of 2026-12 in its month
        assertEquals("城东肉联厂", grid.getCellValue(0, 2));
        assertEquals("5000", grid.getCellValue(1, 2));
        assertEquals("0", grid.getCellValue(3, 2));
        assertEquals("西城食品公司", grid.getCellValue(0, 5));
        assertEquals("12000", grid.getCellValue(1, 5));
        assertEquals("5000", grid.getCellValue(3, 5));
    }
}
