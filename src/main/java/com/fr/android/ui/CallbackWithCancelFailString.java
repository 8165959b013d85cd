package com.fr.android.ui;

/**
 * Receives a load's result, the server's text on failure, or the cancelling of the request.
 */
public abstract class CallbackWithCancelFailString<T> {

    public abstract void load(T result);

    public abstract void loadFail(String message);

    public void loadCancel() {
    }
}
