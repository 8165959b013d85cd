/*
 * Two form tests run against a local backend or a built layout body. The first follows a URL
 * through the loader activity into a form. It waits on the main looper until the report grid has
 * loaded, checks the action bar title and the one-time zoom tip, double taps the grid, and
 * compares two cells of the zoomed grid with the form's. The second builds a fit layout whose only
 * block has no items, inside a Rhino context, and checks the factory returns a pad fit layout.
 */
package com.fr.android.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.report.IFGrid;
import com.fr.android.ui.layout.IFFitLayout4Pad;
import com.fr.android.ui.layout.IFLayoutFactory;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FormZoomTest {

    /**
     * Depth-first, pre-order search: returns v itself if it matches, else the first match among
     * its children in child order, or null when nothing matches; for a view that is not a group
     * the loop ends at once.
     */
    public static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = findView(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static IFGrid gridIn(View root) throws InterruptedException {
        IFGrid grid = null;
        // Polls up to 1200 rounds of 25 ms (about 30 s), idling the main looper each round so work
        // posted by the loading runs, and searches afresh because the grid may only appear later;
        // it stops once a grid exists and cell (0, 2) has a value, and may still return null when
        // time runs out, which callers assert against.
        for (int i = 0; i < 1200 && (grid == null || grid.getCellValue(0, 2) == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            grid = findView(root, IFGrid.class);
        }
        return grid;
    }

    /** A double tap on a form's report block opens it on the whole screen, with the same figures; the first time a tip says so. */
    @Test
    public void doubleTappingTheReportBlockZoomsIt() throws Exception {
        // The backend's base URL prefixes the form request below.
        String base = BackendServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadAppFromURLActivity.class)
                .putExtra("url", base + "/ReportServer?formlet=analyze/app/current_amount_total.frm")
                .putExtra("title", "存栏");
        LoadAppFromURLActivity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, open).setup().get();
        // The loader starts the form as its next activity rather than showing it, so the form is
        // built from that intent and made visible for layout.
        IFFormActivityWithPath form = Robolectric.buildActivity(IFFormActivityWithPath.class, shadowOf(loader).getNextStartedActivity()).setup().visible().get();
        IFGrid inForm = gridIn(form.getWindow().getDecorView());
        assertNotNull(inForm);
        // the title the app hands over shows on the form's action bar
        assertTrue(form.getActionBar().isShowing());
        assertEquals("存栏", form.getActionBar().getTitle());

        // the first form shown tells once that a block can be zoomed
        Intent tip = shadowOf(form).getNextStartedActivity();
        assertEquals(IFZoomTipActivity.class.getName(), tip.getComponent().getClassName());
        // Setting up the tip activity lets it run; its content is not checked.
        Robolectric.buildActivity(IFZoomTipActivity.class, tip).setup();

        // a double tap on the report block's cells
        long t = SystemClock.uptimeMillis();
        // Two taps at (20, 20), 120 ms apart and each 30 ms long, idling after each so the first
        // tap's posted work runs before the second arrives.
        for (long at : new long[]{t, t + 120}) {
            inForm.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 20, 20, 0));
            inForm.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, 20, 20, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent zoom = shadowOf(form).getNextStartedActivity();
        assertEquals(IFZoomActivity.class.getName(), zoom.getComponent().getClassName());

        IFZoomActivity zoomed = Robolectric.buildActivity(IFZoomActivity.class, zoom).setup().visible().get();
        assertFalse(zoomed.isFinishing());
        IFGrid inZoom = gridIn(zoomed.getWindow().getDecorView());
        assertNotNull(inZoom);
        // The zoomed block must show the same figures, checked on the two cells read here.
        assertEquals(inForm.getCellValue(0, 2), inZoom.getCellValue(0, 2));
        assertEquals(inForm.getCellValue(1, 2), inZoom.getCellValue(1, 2));
    }

    /** A form kept in its designed arrangement is still laid out when one of its blocks holds no widget. */
    @Test
    public void designedFormWithAnEmptyBlockIsLaidOut() throws Exception {
        // Kept in its designed arrangement by appRelayout false, a 960 by 540 fit body whose
        // single block spans the top 240 px with an empty items list.
        JSONObject body = new JSONObject("{type: 'fit', appRelayout: false, fitLayoutWidth: 960, fitLayoutHeight: 540,"
                + " items: [{x: 0, y: 0, width: 960, height: 240, items: []}]}");
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            // Level -1 runs Rhino in interpreted mode; the exit in finally pairs the enter even
            // when the assertion fails.
            cx.setOptimizationLevel(-1);
            assertTrue(IFLayoutFactory.createLayout(Robolectric.buildActivity(Activity.class).setup().get(), cx, cx.initStandardObjects(), body,
                    "S0", 960, 540, 0) instanceof IFFitLayout4Pad);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }
}
