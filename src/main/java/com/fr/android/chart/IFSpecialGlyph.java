package com.fr.android.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFGlyph;

/**
 * Base of the glyphs that draw themselves without the background and border of IFGeneralGlyph
 * (axes, series, data points, markers, 3D shapes).
 */
public abstract class IFSpecialGlyph implements IFGlyph {

    public IFSpecialGlyph() {
    }

    /**
     * Draws the glyph in the given colour; by default the colour is ignored.
     */
    @Override
    public void draw(Canvas canvas, Paint paint, int color) {
        draw(canvas, paint);
    }

    /**
     * Fills the glyph; by default the same as draw.
     */
    public void paint(Canvas canvas, Paint paint) {
        draw(canvas, paint);
    }

    @Override
    public void drawDragBorder(Canvas canvas, Paint paint) {
        draw(canvas, paint);
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
