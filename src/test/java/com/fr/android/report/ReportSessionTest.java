package com.fr.android.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.fr.android.message.IFUIMessager;
import com.fr.android.stable.IFResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReportSessionTest {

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
        IFUIMessager.dismiss();
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, IFReportActivityWithPath.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent start = new Intent(app, LoadAppFromURLActivity.class).putExtra("url", url).putExtra("title", "存栏");
        Activity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, start).setup().get();
        return Robolectric.buildActivity(IFReportActivityWithPath.class, shadowOf(loader).getNextStartedActivity()).setup().get();
    }

    static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View dialogText(String text) {
        return ShadowDialog.getLatestDialog() == null ? null : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** A report asked with a session the server no longer knows says the login timed out; confirming logs out and closes it. */
    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        String base = BackendServer.start();
        IFReportActivityWithPath report = open(base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&session=expired");
        String timeout = report.getString(IFResourceUtil.getStringId(report, "fr_login_timeout_return"));
        for (int i = 0; i < 1200 && dialogText(timeout) == null; i++) {
            idle();
        }
        assertNotNull(dialogText(timeout));
        dialogText(report.getString(IFResourceUtil.getStringId(report, "fr_confirm_sure"))).performClick();
        assertTrue(report.isFinishing());
        IFUIMessager.dismiss();
    }

    /** Leaving a report closes its session on the report server. */
    @Test
    public void leavingTheReportClosesItsSession() throws Exception {
        String base = BackendServer.start();
        IFReportActivityWithPath report = open(base + "/ReportServer?reportlet=analyze/app/current_amount_total_mz.cpt&p_zc_ids=1001");
        IFReportContentUI content = null;
        for (int i = 0; i < 1200 && (content == null || content.getReportUI() == null); i++) {
            idle();
            content = (IFReportContentUI) report.findViewById(IFReportContentUI.EDITOR_CONTAINER_ID);
        }
        String sessionID = content.getSessionID();
        assertFalse(pageOf(base, sessionID).contains("exception"));
        report.finish();
        String reply = "";
        for (int i = 0; i < 1200 && !reply.contains("exception"); i++) {
            idle();
            reply = pageOf(base, sessionID);
        }
        assertTrue(reply, reply.contains("exception"));
    }

    private static String pageOf(String base, String sessionID) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/ReportServer?op=fr_write&cmd=read_by_json&pn=1&sessionID=" + sessionID).openConnection();
        InputStream in = c.getInputStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = s.hasNext() ? s.next() : "";
        in.close();
        return text;
    }
}
