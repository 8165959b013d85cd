package com.fr.android.ui;

/**
 * A Callback that also wants to know when its request was cancelled.
 */
public interface CallbackWithCancel {

    void loadCancel();
}
