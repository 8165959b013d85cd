/*
 * Wraps one IFShape so that the general glyph drawing fills and outlines it. It may also carry an
 * IFChartFoldLine, drawn after the shape so the line lies over the fill. An animation type set on
 * the glyph goes to both the shape and the fold line, but reading it back uses only the shape. The
 * shape may be null; the animation getters then give NONE or null.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFGeneralGlyph;
import com.fr.android.chart.shape.IFChartFoldLine;

/**
 * A glyph of one shape (bar, sector, ring, area): the shape filled with the glyph's background
 * and outlined with its border. A filled radar area also draws its fold line on top.
 */
public class IFShapeGlyph extends IFGeneralGlyph {

    private IFShape shape;
    private IFChartFoldLine foldLine;

    public IFShapeGlyph() {
    }

    public IFShapeGlyph(IFShape shape) {
        this.shape = shape;
    }

    public void setShape(IFShape shape) {
        this.shape = shape;
    }

    /**
     * The same shape serves as the drawn outline and, below, as the fill outline.
     */
    @Override
    public IFShape getShape() {
        return shape;
    }

    @Override
    public IFShape getOutline4Fill() {
        return shape;
    }

    public void setFoldLine(IFChartFoldLine foldLine) {
        this.foldLine = foldLine;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        // Drawn after super.draw so the line lies over the fill and the border.
        if (foldLine != null) {
            foldLine.draw(canvas, paint);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int fcond) {
        super.draw(canvas, paint, fcond);
        if (foldLine != null) {
            foldLine.draw(canvas, paint);
        }
    }

    @Override
    public void setAnimationType(IFAnimationType animationType) {
        if (shape != null) {
            shape.setAnimationType(animationType);
        }
        if (foldLine != null) {
            foldLine.setAnimationType(animationType);
        }
    }

    @Override
    public IFAnimationType getAnimationType() {
        // NONE without a shape, even when a fold line is set.
        return shape == null ? IFAnimationType.NONE : shape.getAnimationType();
    }

    @Override
    public IFAnimationSetter getAnimationObject() {
        return shape;
    }
}
