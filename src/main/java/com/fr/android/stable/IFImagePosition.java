/*
 * Maps stored integer codes to image positions. parse searches the cached values() linearly and
 * returns DEFAULT (code 3) for unknown codes, e.g. 7.
 */
package com.fr.android.stable;

public enum IFImagePosition {
    DEFAULT(3), TILED(0), EXTEND(2), ADJUST(4), CENTER(1);

    private int value;
    private static IFImagePosition[] arrayOfValues = null;

    private IFImagePosition(int value) {
        this.value = value;
    }

    public static IFImagePosition parse(int value) {
        if (arrayOfValues == null) {
            arrayOfValues = IFImagePosition.values();
        }
        for (IFImagePosition v : arrayOfValues) {
            if (v.value == value) {
                return v;
            }
        }

        return DEFAULT;
    }
}
