package com.fr.android.ui;

/**
 * Receives the result of an asynchronous load: load(result) on success, loadFail() otherwise.
 */
public interface Callback<T> {

    void load(T result);

    default void loadFail() {
    }
}
