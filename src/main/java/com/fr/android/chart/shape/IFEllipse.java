/*
 * Models an elliptical arc or sector that starts at start degrees and sweeps extent degrees, with
 * radii width/2 and height/2. The arc paths treat (x, y) as the center. Arc paths are built by
 * stepping along the curve in 2-degree line segments, either clockwise or counterclockwise. They
 * can be left open or closed through the center to form a sector. The start, middle and end point
 * helpers use the same degree-to-radian mapping. Because setExtent can change the sweep after
 * construction, each later paint or draw call rebuilds a shorter or longer arc.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.fr.android.chart.IFPoint2D;

public class IFEllipse {
    private float x;
    private float y;
    private float width;
    private float height;
    private float start;
    private float extent;
    private boolean type;


    public IFEllipse(float x, float y, float width, float height, float start, float extent, boolean type) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.start = start;
        this.extent = extent;
        this.type = type;
    }

    public void paint(Canvas canvas, Paint paint) {
        getShape().paint(canvas, paint);
    }

    public void draw(Canvas canvas, Paint paint) {
        getShape().draw(canvas, paint);
    }

    private IFChartGeneralPath getShape() {
        // The stored type flag chooses a sector closed through the center (true) or an open arc
        // (false); the end angle is start plus extent.
        return this.getShapeWithStartEnd(this.start, this.extent + this.start, this.type);
    }

    public IFChartGeneralPath getCounterclockwiseShape() {
        return this.getCounterclockwiseShapeWithStartEnd(this.start, this.extent + this.start, false);
    }

    public IFChartGeneralPath getClockwiseShape() {
        return this.getShapeWithStartEnd(this.start, this.extent + this.start, false);
    }

    // Approximates the arc with line segments every 2 degrees; when closed, the arc is joined to the center.
    private IFChartGeneralPath getShapeWithStartEnd(float startAngle, float endAngle, boolean closed) {
        IFChartGeneralPath path = new IFChartGeneralPath();
        // Degrees become radians shifted by pi, so 0 degrees maps to the leftmost point (x -
        // width/2, y). For example, start 0 and extent 90 give startRad pi and endRad 1.5 pi,
        // ending at (x, y - height/2), which is above the center on a y-down canvas.
        float startRad = (float)((double)(startAngle / 180.0F) * Math.PI + Math.PI);
        float endRad = (float)((double)((endAngle - startAngle) / 180.0F) * Math.PI + (double)startRad);
        float radiusX = this.width / 2.0F;
        float radiusY = this.height / 2.0F;
        if (closed) {
            path.moveTo(this.x, this.y);
        } else {
            path.moveTo(this.x + (float)Math.cos((double)startRad) * radiusX, this.y + (float)Math.sin((double)startRad) * radiusY);
        }

        // 0.034906585 rad is 2 degrees, so a 90-degree sweep adds about 46 segments; a negative
        // extent skips the loop entirely.
        for(; startRad <= endRad; startRad += 0.034906585F) {
            path.lineTo(this.x + (float)Math.cos((double)startRad) * radiusX, this.y + (float)Math.sin((double)startRad) * radiusY);
        }

        // The explicit last segment lands exactly on the end angle, which the float stepping
        // usually stops short of.
        path.lineTo(this.x + (float)Math.cos((double)endRad) * radiusX, this.y + (float)Math.sin((double)endRad) * radiusY);
        if (closed) {
            path.closePath();
        }

        return path;
    }

    /**
     * Traces the same arc from the end angle back to the start, giving the opposite winding to
     * getShapeWithStartEnd; the last lineTo lands exactly on the start angle.
     */
    private IFChartGeneralPath getCounterclockwiseShapeWithStartEnd(float startAngle, float endAngle, boolean closed) {
        IFChartGeneralPath path = new IFChartGeneralPath();
        float startRad = (float)((double)(startAngle / 180.0F) * Math.PI + Math.PI);
        float endRad = (float)((double)((endAngle - startAngle) / 180.0F) * Math.PI + (double)startRad);
        float radiusX = this.width / 2.0F;
        float radiusY = this.height / 2.0F;
        if (closed) {
            path.moveTo(this.x, this.y);
        } else {
            path.moveTo(this.x + (float)Math.cos((double)endRad) * radiusX, this.y + (float)Math.sin((double)endRad) * radiusY);
        }

        for(; endRad >= startRad; endRad -= 0.034906585F) {
            path.lineTo(this.x + (float)Math.cos((double)endRad) * radiusX, this.y + (float)Math.sin((double)endRad) * radiusY);
        }

        path.lineTo(this.x + (float)Math.cos((double)startRad) * radiusX, this.y + (float)Math.sin((double)startRad) * radiusY);
        if (closed) {
            path.closePath();
        }

        return path;
    }

    private IFPoint2D getPointWithAngle(float angle) {
        // Uses the same mapping as the path builders, so angle 90 yields (x, y - height/2).
        float degRad = (float) ((angle / 180.0F) * Math.PI + Math.PI);
        return new IFPoint2D(x + (width / 2.0F) * Math.cos(degRad), y + (height / 2.0F) * Math.sin(degRad));
    }

    public IFPoint2D getStartPoint() {
        return this.getPointWithAngle(this.start);
    }

    private IFPoint2D getMiddlePoint() {
        return this.getPointWithAngle(this.start + this.extent / 2.0F);
    }

    public IFPoint2D getEndPoint() {
        return this.getPointWithAngle(this.start + this.extent);
    }

    private IFPoint2D getCenterPoint() {
        return new IFPoint2D(x, y);
    }

    public float getMiddleAngle() {
        // For example, start 30 and extent 60 give 60 degrees; the result is not normalized to the
        // 0-360 range.
        return this.start + this.extent / 2.0F;
    }

    private IFPoint2D getMaxXPoint() {
        return new IFPoint2D(this.x + this.width / 2.0F, this.y);
    }

    private IFPoint2D getMinXPoint() {
        return new IFPoint2D(this.x - this.width / 2.0F, this.y);
    }

    public void setExtent(float extent) {
        this.extent = extent;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getMaxX() {
        return this.x + this.width;
    }

    public float getMaxY() {
        return this.y + this.height;
    }

    public float getCenterY() {
        return this.y + this.height / 2.0F;
    }

    public IFChartRect getBounds() {
        return new IFChartRect(this.x, this.y, this.width, this.height);
    }

    public IFChartGeneralPath getPath() {
        IFChartGeneralPath path = new IFChartGeneralPath();
        // Unlike the arc paths, this oval fills the rectangle from getBounds, which is built with
        // x and y as its first two arguments.
        path.getPath().addOval(getBounds().getRectF(), Path.Direction.CW);
        return path;
    }

}
