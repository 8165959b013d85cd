/*
 * Tests the VPN login page: the title bar switch turns VPN use on or off, and logIn fills the
 * page's fields, presses its button and polls for the logged-in state. A system property makes the
 * first login fail. The second login succeeds and leaves the user's info in the page's shared
 * preferences.
 */
package com.fr.android.vpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.fr.android.utils.IFContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class VpnLoginTest {

    private static boolean logIn(IFVPNPage page, String user) throws InterruptedException {
        page.urlEditor.setText("127.0.0.1:4433");
        page.userEditor.setText(user);
        page.passwordEditor.setText("123456");
        page.button.performClick();
        // Polls at most 40 rounds of 25 ms plus a looper run, so a login gets about one second.
        for (int i = 0; i < 40 && !page.baseVpn.isCurrentLoggedIn(page); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page.baseVpn.isCurrentLoggedIn(page);
    }

    /** With VPN turned on, the user logs in through the VPN gateway; an unreachable gateway leaves the user logged out. */
    @Test
    public void turningVpnOnLogsInThroughTheGateway() throws Exception {
        ShadowVpnService.setPrepareResult(null); // the user has allowed the app's VPN
        IFVPNPage page = Robolectric.buildActivity(IFVPNPage.class).setup().get();
        ViewGroup titleBar = (ViewGroup) page.root.getChildAt(0);
        // VPN use may already be on, so the switch is clicked only when it is off; a click while
        // on would turn it off.
        if (!IFContextManager.isUseVPN()) {
            titleBar.getChildAt(2).performClick();
        }
        assertTrue(IFContextManager.isUseVPN());

        // Cleared in finally, so the successful login below runs without it even if the assert
        // fails.
        System.setProperty("stub.vpn.fail", "true");
        try {
            assertFalse(logIn(page, "zhangsan"));
        } finally {
            System.clearProperty("stub.vpn.fail");
        }
        assertTrue(logIn(page, "zhangsan"));
        assertTrue(page.getSharedPreferences("vpn", 0).getString("info", "").contains("zhangsan"));

        // Turning VPN off also logs the user out.
        titleBar.getChildAt(2).performClick();
        assertFalse(IFContextManager.isUseVPN());
        assertFalse(page.baseVpn.isCurrentLoggedIn(page));
    }
}
