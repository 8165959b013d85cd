package com.fr.android.base;

import com.fr.android.ifbase.IFFont;
import com.fr.android.stable.IFPosition;

public class IFStyle {
    /**
     * This is one shared, mutable instance. getInstance(IFFont), deriveRotation and
     * deriveVerticalText change it in place, so every holder of DEFAULT_STYLE sees those changes.
     */
    public static IFStyle DEFAULT_STYLE = new IFStyle();

    public static final int HORIZONTALTEXT = 0;
    public static final int VERTICALTEXT = 1;
    public static final int DEFAULT_PADDING = 2;
    private IFFont frFont;
    private IFPosition horizontal_alignment = IFPosition.NULL;
    private IFPosition vertical_alignment = IFPosition.CENTER;
    private int verticalText = HORIZONTALTEXT;//0HORIZONTALTEXT  1VERTICALTEXT
    private int rotation = 0;
    private int paddingLeft = DEFAULT_PADDING;

    public int getVerticalText() {
        return verticalText;
    }

    public int getRotation() {
        return rotation;
    }

    public IFFont getFont() {
        return frFont;
    }

    public static IFStyle getInstance() {
        return DEFAULT_STYLE;
    }

    public static IFStyle getInstance(IFStyle style) {
        return style == null ? DEFAULT_STYLE : style;
    }

    public static IFStyle getInstance(IFFont font){
        DEFAULT_STYLE.setFrFont(font);
        return DEFAULT_STYLE;
    }

    private void setFrFont(IFFont frFont) {
        this.frFont = frFont;
    }

    /**
     * Changes DEFAULT_STYLE whatever instance it is called on, and returns that shared instance.
     */
    public IFStyle deriveRotation(int rotation) {
        DEFAULT_STYLE.rotation = rotation;
        return DEFAULT_STYLE;
    }

    public IFStyle deriveVerticalText(int verticalText) {
        DEFAULT_STYLE.verticalText = verticalText;
        return DEFAULT_STYLE;
    }

    /**
     * Sets paddingLeft on this instance but returns DEFAULT_STYLE. The right argument is ignored.
     */
    public IFStyle derivePadding(int left, int right) {
        this.paddingLeft = left;
        return DEFAULT_STYLE;
    }

    public IFPosition getHorizontalAlignment() {
        return horizontal_alignment;
    }

    public IFPosition getVerticalAlignment() {
        return vertical_alignment;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * Creates an IFFont on first use, while getFont can return null.
     */
    public IFFont getFRFont() {
        if (frFont == null) {
            frFont = new IFFont();
        }
        return frFont;
    }

}
