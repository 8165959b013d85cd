/*
 * Describes a circular arc or pie sector around centre (x, y) with radius r, with start and end
 * angles in degrees. Drawing converts the angles to canvas angles as (360 - end) % 360 with sweep
 * end - start. It animates by factor, either growing the sweep from the arc's middle or morphing
 * from a previous arc set with setLastShape. Hit-testing turns the sector into a Path and then a
 * Region. Point and polyline helpers trace an ellipse of width by height, with angles offset by
 * 180 degrees.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.shapes.Shape;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFPoint2D;

public class IFChartArc2D extends Shape implements IFShape, IFAnimationSetter {

    /**
     * Animation progress; 1 draws the finished arc.
     */
    private float factor = 1;
    /**
     * When null, drawing grows from the middle of the sweep instead of morphing from a previous
     * arc.
     */
    private IFChartArc2D lastShape = null;

    private float x, y;
    private float width, height;

    private float r;

    private float start, end;

    private boolean useCenter;


    public IFChartArc2D(double x, double y, double width, double height, double start, double end, boolean useCenter) {
        this.x = (float) x;
        this.y = (float) y;
        this.width = (float) width;
        this.height = (float) height;
        // The radius is the smaller half-dimension, so width 40 and height 30 give r = 15.
        this.r = Math.min((float) width / 2, (float) height / 2);

        this.start = (float) start;
        this.end = (float) end;
        this.useCenter = useCenter;
    }

    public IFChartArc2D(double x, double y, double r, double start, double end, boolean useCenter) {
        this.x = (float) x;
        this.y = (float) y;
        this.r = (float) r;
        this.width = (float) r * 2;
        this.height = (float) r * 2;
        this.start = (float) start;
        this.end = (float) end;
        this.useCenter = useCenter;
    }

    public IFChartArc2D(float x, float y, float width, float height, float start, float end, boolean useCenter) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.r = Math.min(width / 2, height / 2);
        this.start = start;
        this.end = end;
        this.useCenter = useCenter;
    }

    public IFChartArc2D(float x, float y, float r, float start, float end, boolean useCenter) {
        this.x = x;
        this.y = y;
        this.r = r;
        this.width = r * 2;
        this.height = r * 2;
        this.start = start;
        this.end = end;
        this.useCenter = useCenter;
        this.width = r * 2;
        this.height = r * 2;
    }

    public IFChartArc2D(IFChartRect rect, float startAngle, float endAngle, boolean useCenter) {
        this.x = (float) rect.getCenterX();
        this.y = (float) rect.getCenterY();
        this.width = (float) rect.getWidth();
        this.height = (float) rect.getHeight();
        // Unlike the width/height constructors, this one takes the radius from the width alone.
        this.r = width / 2;
        this.start = startAngle;
        this.end = endAngle;
        this.useCenter = useCenter;
    }

    public IFPoint2D getStartPoint() {
        return getPointWithAngle(start);
    }

    public IFPoint2D getCenterPoint() {
        return new IFPoint2D(x, y);
    }

    public IFPoint2D getMiddlePoint() {
        // The midpoint is start plus half the extent, so start 30 and end 90 give 60.
        float middle = (float) (start + getAngleExtent() / 2);

        return getPointWithAngle(middle);
    }

    public IFPoint2D getEndPoint() {
        return getPointWithAngle(end);
    }

    public double getX() {
        // x is the centre, so subtracting r gives the left edge of the bounding square.
        return x - r;
    }

    public double getY() {
        return y - r;
    }

    public double getCenterX() {
        return x;
    }

    public double getCenterY() {
        return y;
    }

    public double getAngleExtent() {
        return end - start;
    }

    public double getAngleStart() {
        return start;
    }

    public double getAngleEnd() {
        return end;
    }

    public double getAngleHalf() {
        return (start + end) / 2;
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        drawArc2D(canvas, paint);
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        drawArc2D(canvas, paint);
    }

    private void drawArc2D(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(x - r, y - r, x + r, y + r);
        // Canvas angles run clockwise in y-down space. Start 0 and end 90 become canvas start 270
        // with sweep 90, which is the upper-right quarter. An end above 360 yields a negative
        // start, because Java's % keeps the sign.
        float startAngle = (360 - end) % 360;
        float sweepAngle = (float) getAngleExtent();

        if (lastShape != null) {
            float oldSweepAngle = (float) lastShape.getAngleExtent();
            float oldStartAngle = (360 - lastShape.end) % 360;

            // take the shorter way round from the old start angle
            float targetStartAngle = startAngle;
            // Picks the nearer equivalent target. Old start 350 and new start 10 give |-340| >
            // |20|, so the target becomes 370 and the arc turns 20 degrees instead of back 340.
            if (Math.abs(startAngle - oldStartAngle) > Math.abs((startAngle - oldStartAngle + 360))) {
                targetStartAngle = startAngle + 360;
            }

            // The reverse case: old start 10 and new start 350 give |340| > |-20|, so the target
            // becomes -10.
            if (Math.abs(targetStartAngle - oldStartAngle) > Math.abs((targetStartAngle - oldStartAngle - 360))) {
                targetStartAngle = targetStartAngle - 360;
            }

            // Start and sweep are both interpolated linearly from the old arc to the new one by
            // factor.
            canvas.drawArc(rectF, oldStartAngle + (targetStartAngle - oldStartAngle) * factor, oldSweepAngle + (sweepAngle - oldSweepAngle) * factor, useCenter, paint);
        } else {
            float halfSweepAngle = sweepAngle / 2;
            // The sweep grows symmetrically about its middle angle. At factor 0 it has zero length
            // at the middle, and at factor 0.5 it covers the central half.
            canvas.drawArc(rectF, startAngle + halfSweepAngle - halfSweepAngle * factor, sweepAngle * factor, useCenter, paint);
        }

        // A finished arc gets a white outline. This leaves the caller's paint white, stroked and
        // anti-aliased; save and restore only cover the canvas state.
        if (factor >= 1) {
            canvas.save();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            canvas.drawArc(rectF, startAngle, sweepAngle, useCenter, paint);
            canvas.restore();
        }
    }

    public boolean isContains(IFPoint2D point2D) {
        if (point2D == null) {
            return false;
        }

        Path path = new Path();

        // The hit area uses width and height, while drawing uses the square of radius r.
        float left = x - width / 2, top = y - height / 2;
        float right = left + width, bottom = top + height;
        RectF rectF = new RectF(left, top, right, bottom);

        float startAngle = (360 - end) % 360;
        float endAngle = (float) (startAngle + getAngleExtent());

        // Only an exact 360-degree extent is treated as a full ring, with no centre spoke.
        if (endAngle - startAngle == 360) {
            path.addArc(rectF, startAngle, endAngle - startAngle);
        } else {
            path.moveTo(x, y);
            double angle = startAngle * Math.PI / 180;
            // The spoke runs from the centre to the arc's start edge before the arc and the
            // closing line back to the centre.
            path.lineTo((float) (x + width / 2 * Math.cos(angle)), (float) (y + height / 2 * Math.sin(angle)));
            path.arcTo(rectF, startAngle, endAngle - startAngle);
            path.close();
        }

        Region region = new Region();
        // The Region is clipped to 0..10000, so points outside that box are never inside.
        // Coordinates are truncated to int before the test.
        region.setPath(path, new Region(0, 0, 10000, 10000));

        return region.contains((int) point2D.getX(), (int) point2D.getY());
    }

    public IFChartRect getBounds2D() {
        RectF rectF = new RectF((float) (getCenterX() - r), (float) (getCenterY() - r), (float) (getCenterX() + r), (float) (getCenterY() + r));
        return new IFChartRect(rectF.left, rectF.top, rectF.width(), rectF.height());
    }

    public void drawDragBorder(Canvas canvas, Paint paint) {
        float startAngle = (360 - start) % 360;
        float endAngle = (360 - end) % 360;

        float gap = 3;
        float left = x - r - gap, top = y - r - gap;
        // The border rectangle is the bounding square grown by the gap on every side, so its size
        // is 2r + 6.
        float right = 2 * gap + (left + 2 * r);
        float bottom = 2 * gap + (top + 2 * r);
        RectF rectF = new RectF(left, top, right, bottom);

        paint.setStyle(Paint.Style.STROKE);
        // As in drawArc2D, the canvas sweep starts at the converted end angle.
        canvas.drawArc(rectF, endAngle, (float) getAngleExtent(), true, paint);
    }

    @Override
    public void setAnimationType(IFAnimationType animationType) {

    }

    @Override
    public IFAnimationType getAnimationType() {
        return IFAnimationType.NONE;
    }

    /**
     * Returns true for extents of 360 or more. Otherwise it measures the angle's offset from
     * start, wrapped into [0, 360), against the extent. With start 350, end 370 and angle 5, the
     * offset is 5 - (-10) = 15, which is below 20, so the angle is contained.
     */
    private boolean containsAngle(double angle) {
        double angExt = Math.abs(end - start);
        boolean backwards = (angExt < 0.0);
        if (backwards) {
            angExt = -angExt;
        }
        if (angExt >= 360.0) {
            return true;
        }
        angle = normalizeDegrees(angle) - normalizeDegrees(start);
        if (backwards) {
            angle = -angle;
        }
        if (angle < 0.0) {
            angle += 360;
        }
        return ((angle >= 0.0) && (angle < angExt));
    }

    // brings the angle into the range (-180, 180]
    private double normalizeDegrees(double angle) {
        // Angles within one turn take a single subtraction; larger ones subtract the nearest
        // multiple. 190 becomes -170, and 900 becomes 900 - 3 * 360 = -180, which is then flipped
        // to 180.
        if (angle > 180.0) {
            if (angle <= (180.0 + 360.0)) {
                angle = angle - 360.0;
            } else {
                angle = angle - (Math.round(angle / 360.0) * 360.0);
                if (angle == -180.0) {
                    angle = 180.0;
                }
            }
        } else if (angle <= -180.0) {
            if (angle > (-180.0 - 360.0)) {
                angle = angle + 360.0;
            } else {
                angle = angle - (Math.round(angle / 360.0) * 360.0);
                if (angle == -180.0) {
                    angle = 180.0;
                }
            }
        }
        return angle;
    }

    /**
     * Only the stored frame fields change. r is not recomputed, and x and y are still used as the
     * centre.
     */
    public void setFrame(double x, double y, double width, double height) {
        this.x = (float) x;
        this.y = (float) y;
        this.width = (float) width;
        this.height = (float) height;
    }

    public Path getPath() {
        Path path = new Path();
        RectF rect = new RectF((float) (getCenterX() - r), (float) (getCenterY() - r), (float) (getCenterX() + r), (float) (getCenterY() + r));
        // Here start is passed to addArc directly, as a canvas angle, without the (360 - end)
        // conversion used for drawing.
        path.addArc(rect, start, (float) getAngleExtent());
        return path;
    }

    public IFChartGeneralPath getGeneralPath() {
        IFChartGeneralPath generalPath = new IFChartGeneralPath();
        generalPath.getPath().addPath(getPath());
        return generalPath;
    }

    @Override
    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setLastShape(IFChartArc2D lastShape) {
        this.lastShape = lastShape;
    }

    public void setUseCenter(boolean useCenter) {
        this.useCenter = useCenter;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public boolean isUseCenter() {
        return useCenter;
    }

    /**
     * Builds a polyline along the ellipse in 2-degree steps, shifting the angles by 180 degrees as
     * getPointWithAngle does. With includeCenter, the path starts at the centre and is closed into
     * a sector.
     */
    public IFChartGeneralPath getShapeWithStartEnd(float start, float end, boolean includeCenter) {
        IFChartGeneralPath generalPath = new IFChartGeneralPath();

        float STEP = 2;

        float start2Pi = (float) (start / 180 * Math.PI + Math.PI);
        float end2Pi = (float) ((end - start) / 180 * Math.PI + start2Pi);

        float a = width / 2, b = height / 2;

        if (includeCenter) {
            generalPath.moveTo(x, y);
        } else {
            generalPath.moveTo(x + (float) Math.cos(start2Pi) * a, y + (float) Math.sin(start2Pi) * b);
        }

        // The explicit final lineTo lands exactly on the end angle. An extent of 5 gives points at
        // 0, 2 and 4 degrees, then 5.
        for (; start2Pi <= end2Pi; start2Pi += (float) (STEP / 180 * Math.PI)) {
            generalPath.lineTo(x + (float) Math.cos(start2Pi) * a, y + (float) Math.sin(start2Pi) * b);
        }

        generalPath.lineTo(x + (float) Math.cos(end2Pi) * a, y + (float) Math.sin(end2Pi) * b);

        if (includeCenter) {
            generalPath.closePath();
        }

        return generalPath;
    }

    public IFChartGeneralPath getCounterclockwiseShapeWithStartEnd(float start, float end, boolean includeCenter) {
        IFChartGeneralPath generalPath = new IFChartGeneralPath();

        float STEP = 2;

        float start2Pi = (float) (start / 180 * Math.PI + Math.PI);
        float end2Pi = (float) ((end - start) / 180 * Math.PI + start2Pi);

        float a = width / 2, b = height / 2;

        if (includeCenter) {
            generalPath.moveTo(x, y);
        } else {
            generalPath.moveTo(x + (float) Math.cos(end2Pi) * a, y + (float) Math.sin(end2Pi) * b);
        }

        // Walks from the end angle back to the start, so the path runs the opposite way to
        // getShapeWithStartEnd.
        for (; end2Pi >= start2Pi; end2Pi -= (float) (STEP / 180 * Math.PI)) {
            generalPath.lineTo(x + (float) Math.cos(end2Pi) * a, y + (float) Math.sin(end2Pi) * b);
        }

        generalPath.lineTo(x + (float) Math.cos(start2Pi) * a, y + (float) Math.sin(start2Pi) * b);

        if (includeCenter) {
            generalPath.closePath();
        }

        return generalPath;
    }

    /**
     * Open outline from start to end with no centre point.
     */
    public IFShape getClockwiseShape() {
        return getShapeWithStartEnd(start, end, false);
    }

    public IFShape getCounterclockwiseShape() {
        return getCounterclockwiseShapeWithStartEnd(start, end, false);
    }

    public IFPoint2D getPointWithAngle(float angle) {
        float a = width / 2, b = height / 2;
        // The 180-degree shift places angle 0 at (x - a, y), left of centre, and angle 90 at (x, y
        // - b), above it in y-down coordinates.
        float angle2Pi = (float) (angle / 180 * Math.PI + Math.PI);
        double _x = x + a * Math.cos(angle2Pi);
        double _y = y + b * Math.sin(angle2Pi);
        return new IFPoint2D(_x, _y);
    }

    public IFChartRect getBounds() {
        // Uses width and height, whereas getBounds2D uses the square of radius r.
        return new IFChartRect(x - width / 2, y - height / 2, width, height);
    }
}
