package com.fr.android.ifbase;

import android.graphics.Bitmap;

/**
 * Receives a report cover image once it is loaded (or the failure to load it).
 */
public abstract class LoadCoverCallback {

    public abstract void doWhenLoadCoverSucceed(Bitmap bitmap);

    public abstract void doWhenLoadCoverFailed();
}
