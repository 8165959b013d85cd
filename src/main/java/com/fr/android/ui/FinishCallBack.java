package com.fr.android.ui;

/**
 * A Callback that on failure also gets the response text and the error.
 */
public abstract class FinishCallBack<T> implements Callback<T> {

    public abstract void loadFail(String result, Throwable error);
}
