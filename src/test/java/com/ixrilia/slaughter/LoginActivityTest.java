/*
 * Drives LoginActivity under Robolectric against BackendServer for an empty, a right and a wrong
 * password. latestToastText, loginWith and waitForToast are package-private statics, so
 * AppShellTest reuses them. A login is a click on btn_login whose request runs off the main
 * thread, so results are awaited by polling the toast text while idling the main looper.
 */
package com.ixrilia.slaughter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Before ApiConfig loads: it reads the server address once.
        BackendServer.start();
        // Both fields are static, so they are cleared to start each test logged out.
        God.sLogin = null;
        God.TOKEN = null;
    }

    /** The app's toasts carry their text in their own view (Logger.showToast). */
    static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null before any toast has been shown, so text.equals(latestToastText()) in
        // waitForToast is simply false.
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.tv_toast_info)).getText().toString();
    }

    /**
     * Returns right after the click, before any reply; callers wait with waitForToast.
     */
    static LoginActivity loginWith(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_passw)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Runs the main looper until the toast shows; the request itself runs on an I/O thread. */
    static void waitForToast(String text) throws InterruptedException {
        // The cap is 1200 rounds of 25 ms, about 30 s. On timeout the method returns quietly and
        // the caller's assertion fails. It uses idle, not idleFor, so the looper's clock does not
        // move.
        for (int i = 0; i < 1200 && !text.equals(latestToastText()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() {
        LoginActivity activity = loginWith("zhangsan", "");
        shadowOf(Looper.getMainLooper()).idle();

        // The empty password is refused on the screen itself, before anything is sent.
        assertEquals("账号密码不能为空", latestToastText());
        // A request would show the loading dialog, and a reply would set the token.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(God.TOKEN);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightAccountOpensTheMainScreenAndKeepsTheToken() throws Exception {
        // The request waits while the user looks at the loading box: 正在加载 reads on its body.
        TestScheduler network = new TestScheduler();
        // Every use of the io scheduler goes to the TestScheduler, which runs nothing until
        // triggerActions. The loading dialog is therefore still up when it is inspected.
        RxJavaHooks.setOnIOScheduler(io -> network);
        LoginActivity activity;
        try {
            activity = loginWith("zhangsan", "123456");
            OfficeJobs.readsOnBody((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_toast));
        } finally {
            // reset runs before triggerActions, and both sit in finally. The hook is removed and
            // the queued request released even if the dialog check throws.
            RxJavaHooks.reset();
            network.triggerActions();
        }
        waitForToast("登录成功");

        assertEquals("登录成功", latestToastText());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.ixrilia.slaughter.MainActivity", next.getComponent().getClassName());
        assertNotNull(God.sLogin);
        // userOfToken maps the stored token back to the backend's user, so the token belongs to
        // zhangsan.
        assertEquals("zhangsan", BackendServer.userOfToken(God.TOKEN).get("logid").getAsString());

        // The main screen holds the four tabs, the pig-farm tab among them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
        assertEquals(4, pager.getAdapter().getCount());
        // Compared by simple class name: page 2 must be a BreedScglFragment.
        assertEquals("BreedScglFragment", ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getClass().getSimpleName());
    }

    @Test
    public void wrongPasswordIsReported() throws Exception {
        LoginActivity activity = loginWith("zhangsan", "wrong");
        waitForToast("用户名或者密码错误");

        assertEquals("用户名或者密码错误", latestToastText());
        // No screen is started on a failed login, and no login record is kept.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(God.sLogin);
    }
}
