/*
 * Drives the app's screens under Robolectric after a login against BackendServer, reusing
 * LoginActivityTest's helpers for the login itself. Each test opens the next screen by hand from
 * the intent the previous screen recorded. It then checks tab and page syncing, the profile,
 * log-out, an expired session, the double-back quit, signing in with route recording, and the
 * second launcher login. Replies arrive off the main thread, so waitFor and waitForToast poll
 * while idling the main looper. setUp clears the static login state in God, and tearDown
 * unregisters main from the default EventBus.
 */
package com.ixrilia.slaughter;

import static com.ixrilia.slaughter.LoginActivityTest.latestToastText;
import static com.ixrilia.slaughter.LoginActivityTest.loginWith;
import static com.ixrilia.slaughter.LoginActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrilia.slaughter.ad.WelcomeActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.OfficeJobs;
import com.ixrilia.slaughter.module.grpt.activity.MineActivity;
import com.ixrilia.slaughter.module.grpt.activity.SignActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.BackendServer;

/** The app shell from the login screen on, against the backend and trace stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * Set by logIn, or by the last test when it opens MainActivity itself. It stays null in tests
     * that never reach the main screen, which is why tearDown checks it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // God.sLogin and God.TOKEN are static fields, so they are cleared here to make every test
        // start logged out whatever ran before it.
        BackendServer.start();
        God.sLogin = null;
        God.TOKEN = null;
    }

    @After
    public void tearDown() {
        // Only a main that is still registered is unregistered, so tests without a main screen, or
        // whose main unregistered itself, pass through.
        if (main != null && EventBus.getDefault().isRegistered(main)) {
            EventBus.getDefault().unregister(main);
        }
    }

    /** Idles the main looper (advancing its clock) until the condition holds, ~30 s at most. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1200 rounds of 25 ms give the cap of about 30 s. The condition is checked before each
        // sleep, so one already true returns at once. On timeout the method returns quietly and
        // the caller's assertion reports the failure. idleFor also advances the looper clock, so
        // posts delayed by up to 25 ms run in each round.
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** The first view below root whose text is text, or null. */
    private static TextView findText(View root, String text) {
        // Pre-order and depth-first: the root is tested before its children, so a matching parent
        // wins over a matching child, and earlier children win over later ones.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof test in the loop condition gives a root that is not a ViewGroup zero
        // iterations, so a non-matching leaf yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume. The idle then drains what
        // those steps posted to the main looper, so views filled by posted work are ready when the
        // caller looks.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Logs zhangsan in on the login screen and opens the main screen it starts. */
    private MainActivity logIn() throws Exception {
        // The reply comes back asynchronously, so the success toast is awaited before the started
        // intent is read; read earlier, there could be no intent yet.
        LoginActivity login = loginWith("zhangsan", "123456");
        waitForToast("登录成功");
        // getNextStartedActivity consumes the intent LoginActivity recorded. The main screen is
        // built from that intent so it receives the same extras.
        main = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        return main;
    }

    /** The first tab, 个人平台. */
    private View platform() {
        // Page 0 of the pager is the 个人平台 tab. getView must already be non-null here, or the
        // callers' findViewById fails with a NullPointerException.
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    @Test
    public void rememberedPasswordLogsInByItselfOnTheNextStart() throws Exception {
        // Both boxes are checked before the first login. The second LoginActivity below is then
        // expected to fill the name and log in with no click.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) first.findViewById(R.id.cb_remeber)).performClick();
        ((TextView) first.findViewById(R.id.cb_zd)).performClick();
        ((EditText) first.findViewById(R.id.et_name)).setText("zhangsan");
        ((EditText) first.findViewById(R.id.et_passw)).setText("123456");
        first.findViewById(R.id.btn_login).performClick();
        waitForToast("登录成功");
        // Clearing sLogin and the toasts makes the later assertions prove that the second screen
        // logged in on its own, not leftovers of the first login.
        God.sLogin = null;
        ShadowToast.reset();

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Read right after setup, before any idling, so the stored name must already be in the
        // field once the lifecycle has run.
        assertEquals("zhangsan", ((EditText) next.findViewById(R.id.et_name)).getText().toString());
        waitForToast("登录成功");
        assertNotNull(God.sLogin);
        Intent started = shadowOf(next).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void passwordCanBeShownAndFieldsCleared() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = (EditText) login.findViewById(R.id.et_passw);
        EditText name = (EditText) login.findViewById(R.id.et_name);
        name.setText("zhangsan");
        password.setText("123456");
        View eye = login.findViewById(R.id.check_box_eye);
        assertEquals(View.VISIBLE, eye.getVisibility());

        // The eye toggles: the first click shows the password as plain text, and the second puts
        // the hiding transformation back.
        eye.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        // Once both fields are empty, the eye and the clean-name icon are expected to be
        // INVISIBLE, not GONE.
        login.findViewById(R.id.img_clean_word).performClick();
        login.findViewById(R.id.img_clean_name).performClick();
        assertEquals("", password.getText().toString());
        assertEquals("", name.getText().toString());
        assertEquals(View.INVISIBLE, eye.getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.img_clean_name).getVisibility());
    }

    @Test
    public void tabsAndPagesFollowEachOther() throws Exception {
        logIn();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.customTab);

        // Tab child index and page index match both ways. Clicking child 2 selects page 2, and
        // setting page 3 moves the selection to child 3 and off child 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());

        pager.setCurrentItem(3);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void profileShowsTheLoggedInUser() throws Exception {
        logIn();
        // 个人平台's title-bar icon opens 个人中心.
        platform().findViewById(R.id.img_back).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), profile.getComponent().getClassName());
        MineActivity mine = open(MineActivity.class, profile);

        View root = mine.getWindow().getDecorView();
        assertNotNull(findText(root, "张三 欢迎你"));
        // The org name is compared with what the backend's login reply put in God.sLogin, not with
        // a fixed string.
        assertNotNull(findText(root, God.sLogin.getInfo().getOrg_name()));
        assertNotNull(findText(root, "销售部"));
        assertNotNull(findText(root, "1.8"));
        // Each value sits right of its label, not over it.
        for (int row : new int[]{R.id.il_szdw, R.id.il_szbm, R.id.il_bbh}) {
            View value = OfficeJobs.reachable(mine.findViewById(row).findViewById(R.id.tv_right));
            // A value whose left edge is at or right of its label's right edge does not overlap
            // the label in the laid-out row.
            assertTrue(value.getLeft() >= mine.findViewById(row).findViewById(R.id.tv_left).getRight());
        }
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLogin() throws Exception {
        logIn();
        platform().findViewById(R.id.img_back).performClick();
        MineActivity mine = open(MineActivity.class, shadowOf(main).getNextStartedActivity());

        // The idle lets the work that btn_zx posts finish before the session state is checked.
        mine.findViewById(R.id.btn_zx).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(God.sLogin);
        // After log-out TOKEN is the empty string, not null, so assertNull would fail here.
        assertEquals("", God.TOKEN);
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // Both the main screen and the profile are finished, so back cannot return to a logged-out
        // session.
        assertTrue(main.isFinishing());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void expiredSessionLeadsBackToLogin() throws Exception {
        logIn();
        // Drops the intents recorded so far, so the next one read from main is the SignActivity
        // opened by the grid click.
        shadowOf(main).clearNextStartedActivities();
        // The server no longer knows the session.
        God.TOKEN = "expired";
        God.sLogin.setToken("expired");
        // 个人平台 → 签到: the sign query asks the office server with the token.
        ((AdapterView<?>) platform().findViewById(R.id.grid_view)).performItemClick(null, 4, 4);
        SignActivity sign = open(SignActivity.class, shadowOf(main).getNextStartedActivity());
        sign.findViewById(R.id.img_right).performClick();
        open(com.ixrilia.slaughter.module.grpt.activity.SignQueryActivity.class, shadowOf(sign).getNextStartedActivity());
        // The expiry is only noticed after a network round trip, so waitFor polls for the toast.
        waitFor(() -> "登录超时，正在返回登陆界面".equals(latestToastText()));

        assertEquals("登录超时，正在返回登陆界面", latestToastText());
        // The login intent is recorded on main, not on the query screen, so main is the activity
        // that handles the expired session.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void twoBacksWithinTwoSecondsQuit() throws Exception {
        logIn();
        // Only down events are sent. The first shows the toast and keeps main open. The second,
        // sent with no clock advance in between, falls inside the two-second window and finishes
        // main.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void signingInStartsRouteRecording() throws Exception {
        logIn();
        shadowOf(main).clearNextStartedActivities();
        ((AdapterView<?>) platform().findViewById(R.id.grid_view)).performItemClick(null, 4, 4);
        SignActivity sign = open(SignActivity.class, shadowOf(main).getNextStartedActivity());
        final TextView address = (TextView) sign.findViewById(R.id.tv_adress);
        // Waits until the sign screen has filled in its address before signing.
        waitFor(() -> address.getText().length() > 0);

        findText(sign.getWindow().getDecorView(), "上班签到").performClick();
        // The confirmation is the latest dialog shown; its 确定 button completes the sign.
        Dialog confirm = ShadowDialog.getLatestDialog();
        findText(confirm.getWindow().getDecorView(), "确定").performClick();
        // traceFlag is set asynchronously, so it is polled. reportFlag and the saved
        // is_gather_started preference are then checked against the same trackApplication.
        waitFor(() -> MainActivity.trackApplication.traceFlag);

        assertEquals("签到成功", latestToastText());
        assertTrue(MainActivity.trackApplication.reportFlag);
        assertTrue(MainActivity.trackApplication.traceFlag);
        assertTrue(MainActivity.trackApplication.prefs.getBoolean("is_gather_started", false));
        // The app asks to be spared battery optimisation, so that recording goes on.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** The other brand's login has a launcher entry of its own, beside the start screen's. */
    @Test
    public void otherLoginScreenOpensTheMainScreen() throws Exception {
        // setPackage limits the query to this app's launcher activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ixrilia.slaughter");
        List<String> entries = new ArrayList<>();
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.add(entry.activityInfo.name);
        }
        // List equality also checks the count and the order: exactly these two entries, with
        // WelcomeActivity first.
        assertEquals(Arrays.asList(WelcomeActivity.class.getName(), ScjxLoginActivity.class.getName()), entries);
        // entries.get(1) is ScjxLoginActivity by the assertion above, so the login is launched the
        // way the launcher would.
        Intent intent = new Intent(launcher).setClassName("com.ixrilia.slaughter", entries.get(1));
        ScjxLoginActivity login = Robolectric.buildActivity(ScjxLoginActivity.class, intent).setup().get();
        assertTrue(login.findViewById(R.id.cb_rem_pwd).isShown());
        ((EditText) login.findViewById(R.id.et_name)).setText("lisi");
        ((EditText) login.findViewById(R.id.et_passw)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("登录成功");

        // userOfToken maps the token the app stored back to the backend's user, which proves the
        // session belongs to lisi.
        assertEquals("lisi", BackendServer.userOfToken(God.TOKEN).get("logid").getAsString());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = open(MainActivity.class, next);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
    }
}
