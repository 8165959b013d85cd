package com.fr.android.stable;

/**
 * Positions and alignments. The numeric values are those of the JSON the server sends:
 * 0 centre, 1 top, 2 left, 3 bottom, 4 right, 5 outside, 6 inside, 7 foot, 8 right top, 9 middle; -1 (or any
 * unknown value) is NULL, no position given. INSIDE, OUTSIDE, MIDDLE and FOOT place data labels
 * on a bar.
 */
public enum IFPosition {
    NULL(-1), CENTER(0), TOP(1), LEFT(2), BOTTOM(3), RIGHT(4), OUTSIDE(5), INSIDE(6), FOOT(7), RIGHT_TOP(8), MIDDLE(9);

    private int value;
    private static IFPosition[] arrayOfValues = null;

    private IFPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static IFPosition parse(int value) {
        if (arrayOfValues == null) {
            arrayOfValues = IFPosition.values();
        }
        for (IFPosition v : arrayOfValues) {
            if (v.value == value) {
                return v;
            }
        }
        return NULL;
    }
}
