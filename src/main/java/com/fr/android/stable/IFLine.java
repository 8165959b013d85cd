/*
 * Border line styles with integer codes. toInt returns the code, and parse maps a code back to its
 * constant, giving NONE for unknown codes such as 3.
 */
package com.fr.android.stable;

/**
 *
 * 边框类型
 */
public enum IFLine {
    NONE(0), THIN(1), MEDIUM(2), THICK(5), DOUBLE(6), MEDIUM_DASH(8), MEDIUM_DASH_DOT(10),
    MEDIUM_DASH_DOT_DOT(12), SLANTED_DASH_DOT(13), LINE_CHART_THIN_ARROW(21), LINE_CHART_MED_ARROW(22), LINE_CHART_THICK_ARROW(23);

    private int type;
    private static IFLine[] arrayOfValues = null;

    private IFLine(int type) {
        this.type = type;
    }

    public int toInt() {
        return this.type;
    }

    public static IFLine parse(int type) {
        // The values() array is cached lazily, since each values() call returns a fresh copy.
        if (arrayOfValues == null) {
            arrayOfValues = IFLine.values();
        }
        for (IFLine b : arrayOfValues) {
            if (b.type == type) {
                return b;
            }
        }
        return NONE;
    }
}
