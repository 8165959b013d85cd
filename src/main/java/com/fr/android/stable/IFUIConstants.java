/*
 * Holds the colours the SDK's views share as ARGB ints, built once from red, green and blue bytes
 * or taken from the platform's Color constants.
 */
package com.fr.android.stable;

import android.graphics.Color;

/**
 * Colours shared by the SDK's views.
 */
public class IFUIConstants {
    /**
     * Color.rgb sets alpha to 0xFF, so each colour built with it is fully opaque; equal channel
     * bytes, as here, give a grey.
     */
    public static final int TEXT_COLOR_DARK = Color.rgb(0x33, 0x33, 0x33);
    public static final int TEXT_COLOR_LIGHT = Color.rgb(0x99, 0x99, 0x99);
    public static final int TEXT_COLOR_BLUE = Color.rgb(0x00, 0x7A, 0xFF);
    public static final int TEXT_COLOR_RED = Color.rgb(0xE8, 0x3F, 0x3F);
    public static final int SEARCH_BAR_TEXT_COLOR = Color.rgb(0x8E, 0x8E, 0x93);
    /**
     * Color.WHITE and Color.LTGRAY are platform constants, also opaque.
     */
    public static final int TOAST_COLOR = Color.WHITE;
    public static final int DIVIDING_LINE_GREY = Color.rgb(0xDD, 0xDD, 0xDD);
    public static final int COLOR_GAP_LINE = Color.rgb(0xE5, 0xE5, 0xE5);
    public static final int GESTURE_POINT_LINE_LTGRAY = Color.LTGRAY;
    public static final int BACKGROUND_COLOR_FIELD_DIMENSION = Color.rgb(0xE6, 0xF2, 0xFF);
    public static final int BACKGROUND_COLOR_FIELD_TARGET = Color.rgb(0xFF, 0xF4, 0xE0);
    public static final int BI_TABLE_TEXT_COLOR = Color.rgb(0x1A, 0x1A, 0x1A);
    public static final int BI_TABLE_DEFAULT_THEME = Color.rgb(0x00, 0x91, 0xEA);
    public static final int BI_GREY_COLOR = Color.rgb(0xF0, 0xF0, 0xF0);
}
