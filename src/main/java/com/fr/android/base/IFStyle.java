package com.fr.android.base;

import com.fr.android.ifbase.IFFont;
import com.fr.android.stable.IFPosition;

public class IFStyle implements Cloneable {
    /**
     * This is one shared instance. getInstance(IFFont) and the derive methods return changed
     * copies and leave it as it is.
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
        IFStyle style = DEFAULT_STYLE.copy();
        style.setFrFont(font);
        return style;
    }

    private void setFrFont(IFFont frFont) {
        this.frFont = frFont;
    }

    /**
     * Returns a copy of this style with the rotation set; this style stays as it is.
     */
    public IFStyle deriveRotation(int rotation) {
        IFStyle style = copy();
        style.rotation = rotation;
        return style;
    }

    public IFStyle deriveVerticalText(int verticalText) {
        IFStyle style = copy();
        style.verticalText = verticalText;
        return style;
    }

    /**
     * Returns a copy of this style with paddingLeft set. The right argument is ignored.
     */
    public IFStyle derivePadding(int left, int right) {
        IFStyle style = copy();
        style.paddingLeft = left;
        return style;
    }

    private IFStyle copy() {
        try {
            return (IFStyle) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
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
