package com.fr.android.base;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;

/**
 * A drawable chart element with a shape, an animation and a background colour.
 */
public interface IFGlyph {

    void draw(Canvas canvas, Paint paint);

    void draw(Canvas canvas, Paint paint, int color);

    IFShape getShape();

    void setAnimationType(IFAnimationType animationType);

    IFAnimationType getAnimationType();

    /**
     * The object whose factor the chart animation drives.
     */
    IFAnimationSetter getAnimationObject();

    int getBackgroundColor();

    /**
     * Draws the element as it looks while it is being dragged.
     */
    void drawDragBorder(Canvas canvas, Paint paint);
}
