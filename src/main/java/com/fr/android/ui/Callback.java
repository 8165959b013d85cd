package com.fr.android.ui;

/**
 * Receives the result of an asynchronous load: load(result) on success, loadFail() otherwise.
 */
public abstract class Callback<T> {

    public abstract void load(T result);

    public void loadFail() {
    }
}
