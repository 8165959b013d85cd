package com.fr.android.vpnbase;

import android.content.Context;

/**
 * The VPN plug-in as the SDK sees it; the plug-in class is found by name at run time
 * (IFPluginUtils.createBaseVpn).
 */
public interface IFBaseVpn {

    void initSDK(Context context);

    boolean isCurrentLoggedIn(Context context);

    void doLogin(Context context, String url, String user, String password, IFVPNLoginCallback callback);

    void doLogout();

    void onActivityResult(int requestCode, int resultCode);
}
