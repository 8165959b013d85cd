package com.fr.android.vpnbase;

/**
 * Told how a VPN login ended.
 */
public interface IFVPNLoginCallback {

    void doWhenSuccess();

    void doWhenFailed(String message);
}
