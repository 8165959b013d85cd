/*
 * Derives a BI table's palette from a theme color and a style number. The constructor fills the
 * header-line color and content shades once, and the getters return fixed colors or those stored
 * values according to the style. Styles 2 and 3 have their own branches, and every other value, 1
 * included, takes the default branch. Only style 1 uses the alternating group colors and the
 * tinted summary background.
 */
package com.fr.android.bi.widget.table.model;

import android.graphics.Color;

/**
 * 只用于表格，不用于主题
 */
@SuppressWarnings("ALL")
public class IFBITableColor {

    private static final int COLOR_LEVEL = 5;

    private int themeColor;
    private int style;
    private int[] groupColors;
    private int[] contentColors;
    private int headLineColor;

    public IFBITableColor(int themeColor, int style) {
        this.themeColor = themeColor;
        this.style = style;
        generateColors();
    }

    private void generateColors() {
        contentColors = new int[COLOR_LEVEL];
        float[] hsv = new float[3];
        switch (style) {
            case 2:
                //简洁
                Color.colorToHSV(themeColor, hsv);
                hsv[1] += 0.039215688f;
                hsv[2] -= 0.019607844f;
                headLineColor = Color.HSVToColor(hsv);
                break;
            case 3:
                //黑白
                headLineColor = Color.parseColor("#bfbfbf");
                // Style 3 ignores the theme for content: level 0 is white, level 1 light grey, and
                // levels 2 to 4 a slightly darkened #e5e5e5.
                contentColors[0] = Color.WHITE;
                contentColors[1] = Color.parseColor("#f4f4f4");
                Color.colorToHSV(Color.parseColor("#e5e5e5"), hsv);
                hsv[2] -= 0.019607844f;
                int color = Color.HSVToColor(hsv);
                for (int i = 2; i < COLOR_LEVEL; i++) {
                    contentColors[i] = color;
                }
                break;
            default:
                //经典
                Color.colorToHSV(themeColor, hsv);
                groupColors = new int[2];
                // The group tints are the theme at alpha 0.2 and 0.05, i.e. alpha bytes 51 and 12.
                groupColors[0] = getColorWithAlpha(themeColor, 0.2f);
                groupColors[1] = getColorWithAlpha(themeColor, 0.05f);
                hsv[1] -= 0.019607844f;
                hsv[2] += 0.019607844f;
                headLineColor = Color.HSVToColor(hsv);
                // Alpha grows by 0.1 per level, from 0.2 (byte 51) at level 0 to 0.6 (byte 153) at
                // level 4.
                for (int i = 0; i < COLOR_LEVEL; i++) {
                    contentColors[i] = getColorWithAlpha(themeColor, (float) (0.2 + 0.1 * i));
                }
                break;
        }
    }

    //直接加个alpha通道
    private int getColorWithAlpha(int color, float alpha) {
        // Alpha above 1 yields white and below 0 yields transparent. Otherwise the color's own
        // alpha is replaced, e.g. 0.4 gives (int)(255*0.4) = 102.
        if (alpha > 1) {
            return Color.WHITE;
        }
        if (alpha < 0) {
            return Color.TRANSPARENT;
        }
        return Color.argb((int) (255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getThemeColor() {
        return themeColor;
    }


    public int getTitleColor() {
        if (style == 3) {
            return Color.parseColor("#656565");
        } else {
            return Color.WHITE;

        }
    }

    public int getTitleBg() {
        if (style == 3) {
            return Color.WHITE;
        } else {
            return themeColor;
        }
    }

    public int getGroupColor(int level) {
        int color = Color.WHITE;
        if (style == 1) {
            // Even levels get the stronger tint and odd levels the lighter one.
            color = groupColors[level % 2];
        }
        return color;
    }

    public int getContentColor(int level) {
        int color = Color.WHITE;
        if (style != 2) {
            // Deeper levels reuse the last shade, e.g. level 7 gets contentColors[4].
            if (level >= COLOR_LEVEL) {
                level = COLOR_LEVEL - 1;
            }
            color = contentColors[level];
        }
        return color;
    }

    public int getLineColor() {
        switch (style) {
            case 3:
                return Color.parseColor("#bfbfbf");
            case 2:
                return Color.parseColor("#d5dadd");
            default:
                return Color.WHITE;
        }
    }

    public int getHeadLineColor() {
        return headLineColor;
    }


    public int getSummaryColor() {
        switch (style) {
            case 3:
                return themeColor;
            default:
                return Color.parseColor("#1a1a1a");
        }
    }

    public int getSummaryBackground() {
        switch (style) {
            case 1:
                // Style 1 tints the summary row with the theme at alpha 0.4, i.e. alpha byte 102.
                return getColorWithAlpha(themeColor, 0.4f);
            default:
                return Color.WHITE;
        }
    }
}
