package com.fr.android.ui.gesturelock;

/**
 * One dot of the 3 x 3 gesture lock: its centre, its number 1..9 (row by row) and whether it is
 * selected.
 */
public class IFGesturePoint {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_CHECK_ERROR = 2;

    public float x;
    public float y;
    public int index;
    public int state = STATE_NORMAL;

    public IFGesturePoint(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }

    public int getColNum() {
        return (index - 1) % 3;
    }

    public int getRowNum() {
        return (index - 1) / 3;
    }
}
