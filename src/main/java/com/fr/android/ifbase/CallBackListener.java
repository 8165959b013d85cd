package com.fr.android.ifbase;

/**
 * Called back when an action the caller waits for is done.
 */
public interface CallBackListener {

    void callBack();
}
