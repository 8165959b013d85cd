/*
 * Adapts the IFBaseVpn interface to the IFVpn singleton. Each of the five interface methods
 * forwards its arguments unchanged to IFVpn.getInstance() and returns its result, so every
 * instance of this class shares the singleton's state.
 */
package com.fr.android.plugin.vpn;

import android.content.Context;

import com.fr.android.vpnbase.IFBaseVpn;
import com.fr.android.vpnbase.IFVPNLoginCallback;

/**
 * The VPN plug-in entry that IFPluginUtils.createBaseVpn creates by name; it hands every call to
 * the IFVpn singleton.
 */
public class IFVpnDummyInstance implements IFBaseVpn {

    /**
     * Does no setup of its own; setup happens only when initSDK is forwarded.
     */
    public IFVpnDummyInstance() {
    }

    @Override
    public void initSDK(Context context) {
        IFVpn.getInstance().initSDK(context);
    }

    @Override
    public boolean isCurrentLoggedIn(Context context) {
        return IFVpn.getInstance().isCurrentLoggedIn(context);
    }

    @Override
    public void doLogin(Context context, String url, String user, String password, IFVPNLoginCallback callback) {
        IFVpn.getInstance().doLogin(context, url, user, password, callback);
    }

    @Override
    public void doLogout() {
        IFVpn.getInstance().doLogout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode) {
        IFVpn.getInstance().onActivityResult(requestCode, resultCode);
    }
}
