/*
 * Tests filling in a report. The report screen is started directly with op=write, and a tap on a
 * cell opens its editor. The entered text marks the report as needing submit, so leaving is held
 * back by a dialog. A tap on the submit button then sends the text, and a second open shows it
 * saved. openToWrite fakes the task list as ReportSessionTest.openScreen does and waits for the
 * first page; tap turns template units into touch coordinates.
 */
package com.fr.android.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WriteReportTest {

    /** Opens a report to fill in, by URL with the parameter op=write. */
    private static IFReportContentUI openToWrite(String url) throws Exception {
        // Clears any message dialog left open earlier, so the leave-warning check sees this
        // report's own.
        IFUIMessager.dismiss();
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, IFReportActivityWithPath.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Unlike the loader path, the report activity is started directly, and the parameters
        // extra carries op=write.
        Intent start = new Intent(app, IFReportActivityWithPath.class).putExtra("url", url).putExtra("title", "存栏").putExtra("parameters", "op=write");
        IFReportActivityWithPath report = Robolectric.buildActivity(IFReportActivityWithPath.class, start).setup().get();
        IFReportContentUI content = null;
        // Stops after 1200 rounds of at least 25 ms; returns null or an unloaded view if the page
        // never came.
        for (int i = 0; i < 1200 && (content == null || content.getReportUI() == null); i++) {
            ReportSessionTest.idle();
            content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
        }
        return content;
    }

    /** Taps the grid at (x, y) in the template's units (the columns are 100 + 8 * 70 wide). */
    private static void tap(IFGrid grid, float x, float y) {
        IFPageRecyclerView pages = PagedReportTest.findView(grid, IFPageRecyclerView.class);
        // The template is 660 units wide, so on a 1320 px view the scale is 2 and a tap at 625, 12
        // lands at 1250, 24.
        float scale = pages.getWidth() / 660f;
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * scale, y * scale, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x * scale, y * scale, 0));
        // 500 ms of looper time lets the tap's handling, and any dialog it opens, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A remark entered in the fill-in column of a farm's row asks before leaving unsubmitted, is
     * submitted with the report's submit button and shows when the report is opened again.
     */
    @Test
    public void enteredRemarkIsSubmittedAndShownAgain() throws Exception {
        String base = BackendServer.start();
        String url = base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&p_zc_ids=1001";
        IFReportContentUI content = openToWrite(url);
        IFReportActivityWithPath report = (IFReportActivityWithPath) content.getContext();
        IFGrid grid = content.getReportUI().getGrid();
        assertEquals("一分场", grid.getCellValue(0, 2));

        // x = 625 falls in the last column, 590 to 660, which is the fill-in column read back
        // below as column 8.
        tap(grid, 625, 12);
        EditText editor = PagedReportTest.findView(report.getWindow().getDecorView(), EditText.class);
        assertNotNull(editor);
        editor.setText("本周补栏");
        // Confirms the edit dialog by its localised OK label.
        ReportSessionTest.find(report.getWindow().getDecorView(), report.getString(IFResourceUtil.getStringId(report, "fr_confirm_sure"))).performClick();
        ReportSessionTest.idle();
        assertTrue(content.needSubmit());

        // With data not yet submitted, back shows a warning instead of closing the report.
        report.onBackPressed();
        String leave = report.getString(IFResourceUtil.getStringId(report, "fr_data_not_committed_leave"));
        assertNotNull(ReportSessionTest.dialogText(leave));
        assertFalse(report.isFinishing());
        // Dismisses the warning without leaving, so the report stays open for the submit.
        IFUIMessager.dismiss();

        // Taps the report's submit button at 330, 39 in template units, in the fifth column (310
        // to 380).
        tap(grid, 330, 24 + 15);
        // Submit runs in the background, so the flag is polled until it clears.
        for (int i = 0; i < 1200 && content.needSubmit(); i++) {
            ReportSessionTest.idle();
        }
        assertFalse(content.needSubmit());

        // A fresh open reads the data the server now holds.
        IFReportContentUI again = openToWrite(url);
        assertEquals("本周补栏", again.getReportUI().getGrid().getCellValue(8, 2));
    }
}
