/*
 * Draws a pie-chart data-tip marker, a circle with a pointer above it, always in a fixed
 * half-transparent white whatever color the base holds. r is kept at 30 percent of the radius
 * given to the constructor or setR. A radius of 100 gives r 30, a pointer tip 38 above center, and
 * a base 24 above it with half-width 10.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.fr.android.chart.IFPoint2D;

public class IFDataTipButton4Pie extends IFDataTipButton {
    private static final float  PERCENT = 0.3f;
    /**
     * White at alpha 127 of 255, about half transparent.
     */
    private static final int    COLOR = Color.argb(127, 255, 255, 255);
    private float               r                   = 0;
    
    /**
     * r stays 0 until setR is called.
     */
    public IFDataTipButton4Pie() {
    }
    
    public IFDataTipButton4Pie(float r, IFPoint2D center) {
        super(COLOR, center);
        this.r = r * PERCENT; 
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paint.setColor(COLOR);
        paint.setAntiAlias(true);
        path.reset();
        path.moveTo((float) center.getX(), (float) center.getY() - r * 19 / 15);
        path.lineTo((float) center.getX() + r / 3, (float) center.getY() - r * 4 / 5);
        path.lineTo((float) center.getX() - r / 3, (float) center.getY() - r * 4 / 5);
        path.lineTo((float) center.getX(), (float) center.getY() - r * 19 / 15);
        path.getPath().addCircle((float) center.getX(), (float) center.getY(), r, Path.Direction.CW);
        path.paint(canvas, paint);
    }
    
    @Override
    public void setR(float r) {
        this.r = r * PERCENT;
    }
}
