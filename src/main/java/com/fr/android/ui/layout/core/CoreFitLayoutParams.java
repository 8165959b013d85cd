package com.fr.android.ui.layout.core;

import android.view.ViewGroup;

/**
 * Where a widget sits in a pad fit layout: its type, x and y, its size, and the height by which it
 * grew beyond its designed height (which moves the widgets below it down).
 */
public class CoreFitLayoutParams extends ViewGroup.LayoutParams {

    private final String type;
    private final int x;
    private final int y;
    private final int changeHeight;

    public CoreFitLayoutParams(String type, int x, int y, int width, int height) {
        this(type, x, y, width, height, 0);
    }

    public CoreFitLayoutParams(String type, int x, int y, int width, int height, int changeHeight) {
        super(width, height);
        this.type = type;
        this.x = x;
        this.y = y;
        this.changeHeight = changeHeight;
    }

    public String getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getChangeHeight() {
        return changeHeight;
    }
}
