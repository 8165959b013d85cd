package com.fr.android.utils;

import android.content.BroadcastReceiver;

/**
 * A receiver that knows whether it is registered, so IFBroadCastManager unregisters it only once.
 */
public abstract class IFBroadcastReceiver extends BroadcastReceiver {
    private boolean hasRegister = false;

    public IFBroadcastReceiver() {
    }

    public void register() {
        hasRegister = true;
    }

    public void unregister() {
        hasRegister = false;
    }

    public boolean isHasRegister() {
        return hasRegister;
    }
}
