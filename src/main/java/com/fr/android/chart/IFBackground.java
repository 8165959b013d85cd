package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFShape;

/**
 * A fill of a shape: a colour, an image, a pattern or a texture.
 */
public interface IFBackground {

    /**
     * Fills the shape.
     */
    void paint(Canvas canvas, Paint paint, IFShape shape);

    /**
     * Strokes the shape's outline.
     */
    void draw(Canvas canvas, Paint paint, IFShape shape);

    /**
     * Sets up the paint for drawing the shape while it is dragged.
     */
    void change4DragBorder(Paint paint);

    /**
     * The solid colour of the background; 0 for a background that has none (an image).
     */
    default int getColor() {
        return 0;
    }
}
