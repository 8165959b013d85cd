/*
 * Checks that LoadAppFromURLActivity refuses malformed URLs: it must start no activity and must
 * show a dialog whose text is the matching error string. warningFor opens the loader for a URL and
 * reports which of three message resources the latest dialog shows. It finds the text with shows,
 * which searches the dialog's view tree.
 */
package com.fr.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoadAppFromURLCheckTest {

    /**
     * Depth-first search for a TextView whose whole text equals the given text; a view that is not
     * a group ends the loop at once.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private String warningFor(String url) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Registers a single running task with the loader as both its top and its base activity,
        // so the loader sees itself as the only screen while it runs.
        task.topActivity = task.baseActivity = new ComponentName(app, LoadAppFromURLActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent open = new Intent(app, LoadAppFromURLActivity.class).putExtra("url", url).putExtra("title", "报表");
        LoadAppFromURLActivity loader = Robolectric.buildActivity(LoadAppFromURLActivity.class, open).setup().get();
        // A refused URL must not lead on to any activity.
        assertNull(shadowOf(loader).getNextStartedActivity());
        // Resource names are tried in this order and the first whose text appears wins; null means
        // the dialog shows none of the three texts.
        for (String name : new String[]{"fr_URL_empty", "fr_URL_format_incorrect", "fr_report_type_incorrect"}) {
            String text = app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
            if (shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
                return name;
            }
        }
        return null;
    }

    /** A URL that is empty, has no query, or names neither a reportlet nor a formlet opens nothing and says why. */
    @Test
    public void badUrlsAreRefusedWithTheirMessage() {
        // Each case fails a different check: an empty string, a URL with no query, and a query
        // that names neither a reportlet nor a formlet.
        assertEquals("fr_URL_empty", warningFor(""));
        assertEquals("fr_URL_format_incorrect", warningFor("http://127.0.0.1/ReportServer"));
        assertEquals("fr_report_type_incorrect", warningFor("http://127.0.0.1/ReportServer?op=fs_main&cmd=x"));
    }
}
