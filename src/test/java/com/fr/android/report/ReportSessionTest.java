/*
 * Tests how the report screen handles its server session: an expired session, closing the session
 * on leave, relogin after the SDK's login has timed out, and a server refusing a new session. Its
 * helpers are shared by the other report tests. openScreen goes through the URL loader as the app
 * does, idle lets background work and the main looper progress, confirm answers the SDK's message
 * dialog, and loaded waits for the first page. Waits poll for at most 1200 rounds of at least 25
 * ms. Tests that change login info, a system property or the message dialog reset them before they
 * end.
 */
package com.fr.android.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fr.android.activity.LoadAppFromURLActivity;
import com.fr.android.app.IFLoginInfo;
import com.fr.android.app.IFOnlineManager;
import com.fr.android.app.utils.IFMaskActivity;
import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fr.android.app.IFOnlineManager") // its clock is Robolectric's
public class ReportSessionTest {

    /**
     * Finds the first TextView whose text equals the given string, searching depth-first from v
     * itself; returns null if none does.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens a report URL the way the app does, with the report screen on top of its task. */
    static IFReportActivityWithPath open(String url) {
        return openScreen(url).get();
    }

    static ActivityController<IFReportActivityWithPath> openScreen(String url) {
        // Dismisses any message dialog an earlier test left open, so dialog lookups see only this
        // report's.
        IFUIMessager.dismiss();
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, IFReportActivityWithPath.class);
        // The faked task list shows the report screen as both the top and the base of its task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent start = new Intent(app, LoadAppFromURLActivity.class).putExtra("url", url).putExtra("title", "存栏");
        Activity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, start).setup().get();
        // Returns the controller after setup so callers can pause and resume the report later.
        return Robolectric.buildActivity(IFReportActivityWithPath.class, shadowOf(loader).getNextStartedActivity()).setup();
    }

    static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View dialogText(String text) {
        // Null until a dialog has been shown; after that, only the latest dialog is searched.
        return ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Waits for the report's message dialog with the string of this name and confirms it. */
    static void confirm(Activity report, String name) throws InterruptedException {
        String message = report.getString(IFResourceUtil.getStringId(report, name));
        // Looks the message up by its resource name, so the match follows the SDK's localised
        // text.
        for (int i = 0; i < 1200 && dialogText(message) == null; i++) {
            idle();
        }
        assertNotNull(dialogText(message));
        // Clicks the confirm button by its label; this fails with a null pointer if the dialog has
        // no such text.
        dialogText(report.getString(IFResourceUtil.getStringId(report, "fr_confirm_sure"))).performClick();
    }

    /** Waits until the report's first page is shown. */
    static IFReportContentUI loaded(Activity report) throws InterruptedException {
        IFReportContentUI content = null;
        // Ends when the content view has a report UI, or after 1200 rounds, in which case null or
        // an unloaded view is returned.
        for (int i = 0; i < 1200 && (content == null || content.getReportUI() == null); i++) {
            idle();
            content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
        }
        return content;
    }

    /** A report asked with a session the server no longer knows says the login timed out; confirming logs out and closes it. */
    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        String base = BackendServer.start();
        // The session=expired parameter makes the request carry a session the server does not
        // know.
        IFReportActivityWithPath report = open(base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&session=expired");
        confirm(report, "fr_login_timeout_return");
        assertTrue(report.isFinishing());
        // Dismisses the dialog so it does not carry over into the next test.
        IFUIMessager.dismiss();
    }

    /** Leaving a report closes its session on the report server. */
    @Test
    public void leavingTheReportClosesItsSession() throws Exception {
        String base = BackendServer.start();
        IFReportActivityWithPath report = open(base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&p_zc_ids=1001");
        String sessionID = loaded(report).getSessionID();
        // Before leaving, reading page 1 by the session id answers without "exception".
        assertFalse(pageOf(base, sessionID).contains("exception"));
        report.finish();
        String reply = "";
        // The session is closed only after finish, so its page is polled until the reply holds an
        // exception; that reply is also the failure message.
        for (int i = 0; i < 1200 && !reply.contains("exception"); i++) {
            idle();
            reply = pageOf(base, sessionID);
        }
        assertTrue(reply, reply.contains("exception"));
    }

    /** A report resumed after the SDK's login has expired logs in again and stays open; a refused login logs the user out. */
    @Test
    public void reportResumedAfterTheLoginExpiredLogsInAgain() throws Exception {
        String base = BackendServer.start();
        // Both objects are reached through getInstance, so the report reads the same login that is
        // set here.
        IFLoginInfo login = IFLoginInfo.getInstance(null); // the user the SDK's own login keeps
        login.setUsername("zhangsan");
        login.setPassword("123456");
        IFOnlineManager online = IFOnlineManager.getInstance();
        // Restarts the timer, so the report opens with a fresh login and starts no relogin screen.
        online.resetTimer(null);
        ActivityController<IFReportActivityWithPath> screen = openScreen(base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&p_zc_ids=1001");
        IFReportActivityWithPath report = screen.get();
        assertNull(shadowOf(report).getNextStartedActivity());

        relogin(screen);
        assertFalse(online.isLoginExpired());
        assertEquals("zhangsan", login.getUsername());
        assertFalse(report.isFinishing());
        // Right after a relogin, a pause and resume with no time passing starts nothing.
        assertNull(shadowOf(screen.pause().resume().get()).getNextStartedActivity());

        // The wrong password makes the next relogin fail, and the refused login clears the user
        // name.
        login.setPassword("654321");
        relogin(screen);
        assertNull(login.getUsername());
    }

    /** Leaves the report for 31 minutes, resumes it and lets the relogin screen it starts log in. */
    private static void relogin(ActivityController<IFReportActivityWithPath> screen) throws InterruptedException {
        // The name is read before the relogin, so the wait below can end either when the login is
        // fresh again or when the name changes, as when a refused login clears it. It must not be
        // null here.
        String user = IFLoginInfo.getInstance(null).getUsername();
        screen.pause();
        // 31 minutes on the looper's clock, which the online manager also reads under this test's
        // config, makes the resume start the relogin screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        Intent next = shadowOf(screen.resume().get()).getNextStartedActivity();
        assertEquals(IFMaskActivity.class.getName(), next.getComponent().getClassName());
        // Building the relogin screen runs its login; one second of looper time lets its posted
        // work run.
        Robolectric.buildActivity(IFMaskActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 1200 && IFOnlineManager.getInstance().isLoginExpired() && user.equals(IFLoginInfo.getInstance(null).getUsername()); i++) {
            idle();
        }
    }

    /** A server whose limit of open sessions is reached refuses another report: the limit message shows and the report closes. */
    @Test
    public void serverAtItsSessionLimitRefusesTheReport() throws Exception {
        String base = BackendServer.start();
        IFReportActivityWithPath first = open(base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&p_zc_ids=1001");
        loaded(first);
        // The property is set after the first report has loaded, so that report holds the one
        // allowed session and the second open is refused.
        System.setProperty("stub.report.sessions", "1");
        try {
            IFReportActivityWithPath second = open(base + "/ReportServer?reportlet=analyze/app/current_amount_total_gz.cpt&p_zc_ids=1001");
            confirm(second, "fr_exceed_limit");
            assertTrue(second.isFinishing());
            assertFalse(first.isFinishing());
            first.finish();
        } finally {
            // The property is cleared and the dialog dismissed even when an assert fails, so later
            // tests run without them.
            System.clearProperty("stub.report.sessions");
            IFUIMessager.dismiss();
        }
    }

    private static String pageOf(String base, String sessionID) throws Exception {
        // HttpURLConnection's getInputStream throws on an error status, so only a reply with a
        // success status is read; its body is read whole as in PagedReportTest.get.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/ReportServer?op=fr_write&cmd=read_by_json&pn=1&sessionID=" + sessionID).openConnection();
        InputStream in = c.getInputStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = s.hasNext() ? s.next() : "";
        in.close();
        return text;
    }
}
