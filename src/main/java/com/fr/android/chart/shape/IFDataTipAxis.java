/*
 * Draws the faint track a data tip button slides along as one stroked line from a start point; the
 * stored position decides whether the line runs down from start or to its right.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.chart.IFPoint2D;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFPosition;

/**
 * The line a data tip button slides on: from start, length long, horizontal for a button at the
 * bottom or top, vertical for one at the left or right.
 */
public class IFDataTipAxis {

    /**
     * Black at alpha 102 of 255, about 40 percent opaque, so the track shows faintly over the
     * plot.
     */
    private static final int AXIS_COLOR = Color.argb(102, 0, 0, 0);
    private static final float AXIS_WIDTH = 1f;

    private IFPoint2D start;
    private float length;
    private IFPosition position = IFPosition.BOTTOM;

    public IFDataTipAxis() {
        this(new IFPoint2D(), 0);
    }

    public IFDataTipAxis(IFPoint2D start, float length) {
        // A null start becomes a fresh point, so paint can read its coordinates without a null
        // check.
        this.start = start == null ? new IFPoint2D() : start;
        this.length = length;
    }

    public IFPoint2D getStart() {
        return start;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setPosition(IFPosition position) {
        this.position = position;
    }

    public void paint(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setColor(AXIS_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(IFHelper.calculateSize(AXIS_WIDTH));
        float x = (float) start.getX();
        float y = (float) start.getY();
        // LEFT and RIGHT draw vertically: with start (10, 20) and length 100 the line ends at (10,
        // 120), while any other position, BOTTOM by default, ends at (110, 20).
        if (position == IFPosition.LEFT || position == IFPosition.RIGHT) {
            canvas.drawLine(x, y, x, y + length, paint);
        } else {
            canvas.drawLine(x, y, x + length, y, paint);
        }
        // The style goes back to FILL so the shared paint does not turn later fills into outlines.
        paint.setStyle(Paint.Style.FILL);
    }
}
