/*
 * Holds a BaseMarker-typed presenter and a context for subclasses, with a log tag taken from the
 * runtime class name.
 */
package com.ixrilia.slaughter.base;

import android.content.Context;

public class PresenterHolder<T extends BaseMarker> {
    protected String logTag = getClass().getSimpleName();
    protected Context context;
    protected T presenter;

    public PresenterHolder(T presenter, Context context) {
        this.context = context;
        this.presenter = presenter;
    }
}
