/*
 * Launches WelcomeActivity against BackendServer with a chosen announced version and checks three
 * outcomes of its version.xml check. With nothing new it goes on to login. With a newer apk it
 * offers the update in a dialog. With a new patch it downloads the patch and starts itself again.
 * setAppVersion sets what the server announces for each test, and tearDown puts back (9, 0), the
 * value under which the start screen goes straight on to login.
 */
package com.ixrilia.slaughter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.ad.WelcomeActivity;
import com.ixrilia.slaughter.ad.update.UpdateManager;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import server.BackendServer;

/** The start screen asks the server's version.xml for a new apk or new hot patches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        // Restores the announced version so a later test is not left facing an update.
        BackendServer.setAppVersion(9, 0);
    }

    /** Runs the start screen until it starts another screen or shows a dialog (~30 s at most). */
    private static Intent runWelcome(WelcomeActivity welcome, boolean untilDialog) throws InterruptedException {
        Intent next = null;
        // Stops on the first started intent or, when untilDialog is true, on any AlertDialog. It
        // returns null if neither appears within about 30 s. idleFor advances the looper clock by
        // 25 ms each round.
        for (int i = 0; i < 1200 && next == null && !(untilDialog && ShadowAlertDialog.getLatestAlertDialog() != null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        return next;
    }

    /** The launcher opens the start screen; version.xml announces nothing new, so it goes on to login. */
    @Test
    public void launcherChecksTheVersionAndGoesOnToLogin() throws Exception {
        // Set here as well, so this test does not rely on a tearDown having run before it.
        BackendServer.setAppVersion(9, 0);
        // remoteVersion is static. Zeroing it makes the later assertEquals(9, …) prove that this
        // run read the version from the server.
        UpdateManager.remoteVersion = 0;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must resolve to WelcomeActivity.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent next = runWelcome(welcome, false);

        assertEquals(9, UpdateManager.remoteVersion);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The start screen finishes once it has handed over to login.
        assertTrue(welcome.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void newerApkIsOffered() throws Exception {
        BackendServer.setAppVersion(10, 0);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The returned intent is ignored; the dialog is read from ShadowAlertDialog below.
        runWelcome(welcome, true);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // No Wi-Fi: the question reads on the dialog's body as drawn.
        TextView question = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("当前未连接WiFi，是否更新？", question.getText().toString());
        OfficeJobs.readsOnBody(question);
    }

    @Test
    public void newPatchIsDownloadedAndTheStartScreenRunsAgain() throws Exception {
        BackendServer.setAppVersion(9, 1);
        // The device's storage, where the patches are downloaded first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = runWelcome(welcome, false);

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The downloaded patch lands in the app's files directory under apatch.
        assertTrue(new File(welcome.getFilesDir(), "apatch/snoamanager1.apatch").exists());
        // The patch is not fetched twice: the next start goes on to login.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // Started again from the intent it produced, the start screen goes on to login, so the
        // patch is not fetched twice.
        assertEquals(LoginActivity.class.getName(), runWelcome(again, false).getComponent().getClassName());
    }
}
