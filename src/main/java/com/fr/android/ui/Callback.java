package com.fr.android.ui;

/**
 * Receives the result of an asynchronous load: load(result) on success, loadFail() otherwise.
 * An interface, since report widgets and BI tables implement it beside their own base class.
 */
public interface Callback<T> {

    void load(T result);

    default void loadFail() {
    }
}
