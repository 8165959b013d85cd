/*
 * Runs the whole gesture lock in one ordered test: it logs in through the login screen against the
 * local backend, opens the third leader-query menu entry, and rebuilds the GestureActivity it
 * starts from that same intent for each phase. draw turns block numbers into one touch stroke on
 * the pad, password types into the password field and confirms, and opened checks that the screen
 * started the expected next screen and is finishing. Phases depend on their order, because the
 * gesture set first is what later draws are compared to, and the miss count and new gesture
 * outlive each rebuilt screen.
 */
package com.ixrilia.slaughter.module.ldcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.MainActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.GestureActivity;
import com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.StatisticsActivity;
import com.ixrilia.slaughter.module.ldcx.activity.ConditionStatisticsActivityOa;
import com.ixrilia.slaughter.ui.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** A locked report asks for a gesture: set it, lock out after 5 misses, unlock and change it with the login password. */
@RunWith(RobolectricTestRunner.class)
public class GestureJobTest {

    /** Draws through the blocks (1-9, row by row) of the gesture pad. */
    private static void draw(GestureActivity screen, int... blocks) {
        View pad = screen.findViewById(R.id.gestureLockViewGroup);
        // A third of the shorter side, so the 3x3 grid fits even on a pad that is not square.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < blocks.length; i++) {
            // Block 6 gives column (5 % 3) = 2 and row 5 / 3 = 1, so the touch lands at the centre
            // (2.5 * cell, 1.5 * cell).
            float x = ((blocks[i] - 1) % 3 + 0.5f) * cell;
            float y = ((blocks[i] - 1) / 3 + 0.5f) * cell;
            // All events share the down time t, and each is 1 ms later than the one before, so the
            // pad sees a single stroke that starts with DOWN.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP closes the stroke; idling the main looper afterwards runs any work the release
        // posted before the caller asserts.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + blocks.length, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean opened(GestureActivity screen, Class<?> next) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each check sees only the screen started
        // since the previous call.
        return intent != null && next.getName().equals(intent.getComponent().getClassName()) && screen.isFinishing();
    }

    private static void password(GestureActivity screen, String pwd) {
        Leader.type((EditText) screen.findViewById(R.id.gesture_dlmm), pwd);
        Leader.tap(screen.findViewById(R.id.gesture_dlmm_qd));
    }

    @Test
    public void setLockOutUnlockAndChange() throws Exception {
        // The backend must be running before the login button sends its request.
        BackendServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Leader.type((EditText) login.findViewById(R.id.et_name), "lisi");
        Leader.type((EditText) login.findViewById(R.id.et_passw), "123456");
        Leader.tap(login.findViewById(R.id.btn_login));
        // The login reply comes back on an I/O thread, so the test waits until a next screen is
        // queued before it reads the password the app kept.
        Leader.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("123456", AppPaths.loginPassword);

        MainActivity main = Leader.start();
        final GridView menu = (GridView) Leader.tab(main).getView().findViewById(R.id.fragment_main_ldcx);
        // The tap waits until the adapter holds exactly three entries, so that position 2 exists.
        Leader.until(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
        Leader.tapItem(menu, 2);
        Intent locked = shadowOf(main).getNextStartedActivity();
        assertEquals(GestureActivity.class.getName(), locked.getComponent().getClassName());

        // First time: the gesture is set by drawing it twice, then the report opens.
        GestureActivity screen = Robolectric.buildActivity(GestureActivity.class, locked).setup().get();
        draw(screen, 1, 2, 3, 6);
        draw(screen, 1, 2, 3, 6);
        assertTrue(opened(screen, StatisticsActivity.class));

        // Five wrong gestures lock it; only the login password opens the report then.
        screen = Robolectric.buildActivity(GestureActivity.class, locked).setup().get();
        // Every one of the five draws of 7-8-9 differs from the gesture 1-2-3-6, and after the
        // fifth the pad is hidden.
        for (int i = 0; i < 5; i++) {
            draw(screen, 7, 8, 9);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.gestureLockViewGroup).getVisibility());
        // A fresh screen still shows the lock message, so the miss count is kept outside the
        // activity instance.
        screen = Robolectric.buildActivity(GestureActivity.class, locked).setup().get();
        assertEquals("输入错误5次,请先验证密码", ((TextView) screen.findViewById(R.id.gesture_msg)).getText().toString());
        // A wrong password leaves the report closed and shows the error text instead.
        password(screen, "654321");
        assertEquals("密码错误", ((TextView) screen.findViewById(R.id.gesture_msg)).getText().toString());
        password(screen, "123456");
        assertTrue(opened(screen, StatisticsActivity.class));

        // Forgotten gesture: the login password allows a new one, which then unlocks.
        screen = Robolectric.buildActivity(GestureActivity.class, locked).setup().get();
        // The forgotten-gesture link asks for the login password before a new gesture can be
        // drawn.
        Leader.tap(screen.findViewById(R.id.gesture_wjmm));
        password(screen, "123456");
        draw(screen, 3, 5, 7);
        draw(screen, 3, 5, 7);
        assertTrue(opened(screen, StatisticsActivity.class));
        screen = Robolectric.buildActivity(GestureActivity.class, locked).setup().get();
        // The old gesture no longer unlocks, so the screen stays open.
        draw(screen, 1, 2, 3, 6);
        assertTrue(!screen.isFinishing());
        draw(screen, 3, 5, 7);
        // Only the target is checked here, not that the screen is finishing.
        Intent reports = shadowOf(screen).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), reports.getComponent().getClassName());

        // The locked report itself asks again, then opens its condition screen.
        StatisticsActivity list = Robolectric.buildActivity(StatisticsActivity.class, reports).setup().get();
        ListView items = (ListView) list.findViewById(R.id.list_statistics);
        // Tapping the first report row asks for the gesture again, and the same new gesture then
        // leads to the condition screen.
        Leader.tapItem(items, 0);
        Intent again = shadowOf(list).getNextStartedActivity();
        screen = Robolectric.buildActivity(GestureActivity.class, again).setup().get();
        draw(screen, 3, 5, 7);
        assertTrue(opened(screen, ConditionStatisticsActivityOa.class));
    }
}
