// Stand-in for the Sangfor SSL VPN SDK's SangforAuth (com.sangfor.ssl). No real library code: a VPN
// is a device service, so this only walks the delegate through the steps on the main thread:
// vpnInit reports RESULT_VPN_INIT_SUCCESS, a password login (auth type 1) with a user name reports
// RESULT_VPN_AUTH_SUCCESS with AUTH_TYPE_NONE and marks the VPN as logged in (status 5). With the
// system property "stub.vpn.fail" set to "true", init and login fail instead.
package com.sangfor.ssl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SangforAuth {

    private static final int STATUS_NONE = 0;
    private static final int STATUS_INIT_OK = 1;
    private static final int STATUS_AUTH_OK = 5;

    private static SangforAuth instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> loginParams = new HashMap<>();
    private IVpnDelegate delegate;
    private int moduleUsed;
    private int status = STATUS_NONE;
    private String error = "";

    public static synchronized SangforAuth getInstance() {
        if (instance == null) {
            instance = new SangforAuth();
        }
        return instance;
    }

    /** @param mode the VPN module to use, answered by getModuleUsed */
    public void init(Context context, IVpnDelegate delegate, int mode) throws SFException {
        if (delegate == null) {
            throw new SFException("no delegate");
        }
        this.delegate = delegate;
        this.moduleUsed = mode;
    }

    public int getModuleUsed() {
        return moduleUsed;
    }

    public void setLoginParam(String key, String value) {
        loginParams.put(key, value);
    }

    private static boolean failing() {
        return Boolean.parseBoolean(System.getProperty("stub.vpn.fail", "false"));
    }

    private void callback(final int result, final int authType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.vpnCallback(result, authType);
                }
            }
        });
    }

    public boolean vpnInit(long ip, int port) {
        if (failing()) {
            error = "stub: VPN gateway unreachable";
            callback(IVpnDelegate.RESULT_VPN_INIT_FAIL, 0);
            return false;
        }
        status = STATUS_INIT_OK;
        callback(IVpnDelegate.RESULT_VPN_INIT_SUCCESS, 0);
        return true;
    }

    public boolean vpnLogin(int authType) {
        String name = loginParams.get("NamePasswordAuth.name");
        if (status == STATUS_NONE || failing() || (authType == 1 && (name == null || name.isEmpty()))) {
            error = "stub: login refused";
            callback(IVpnDelegate.RESULT_VPN_AUTH_FAIL, authType);
            return false;
        }
        status = STATUS_AUTH_OK;
        callback(IVpnDelegate.RESULT_VPN_AUTH_SUCCESS, IVpnDelegate.AUTH_TYPE_NONE);
        return true;
    }

    public int vpnQueryStatus() {
        return status;
    }

    public String vpnGeterr() {
        return error;
    }

    public void vpnCancelLogin() {
        if (status != STATUS_AUTH_OK) {
            callback(IVpnDelegate.RESULT_VPN_AUTH_CANCEL, 0);
        }
    }

    public boolean vpnLogout() {
        boolean wasLoggedIn = status == STATUS_AUTH_OK;
        status = status == STATUS_NONE ? STATUS_NONE : STATUS_INIT_OK;
        if (wasLoggedIn) {
            callback(IVpnDelegate.RESULT_VPN_AUTH_LOGOUT, 0);
        }
        return wasLoggedIn;
    }

    public void vpnQuit() {
        status = STATUS_NONE;
    }

    /** The system's VPN permission screen is not shown here, so there is nothing to resume. */
    public void onActivityResult(int requestCode, int resultCode) {
    }
}
