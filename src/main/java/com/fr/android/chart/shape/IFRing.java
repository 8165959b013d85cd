/*
 * Builds an Android Path for one ring sector from its stored centre, radii and angles, and builds
 * it again on every call so a new animation factor takes effect at once. Filling, outlining, hit
 * testing and bounds all use that path, so they agree with what is drawn. With the NONE animation
 * type the factor is ignored and the full sector is used.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFPoint2D;

/**
 * A sector of a ring around (centerX, centerY): the outer arc of radius outerRadius and the inner
 * arc of radius innerRadius. Angles are in degrees as the donut plot counts them: the sector
 * starts at the left (0) and runs clockwise on screen by its extent. The animation factor grows
 * the sector from its start.
 */
public class IFRing implements IFShape {

    /**
     * Stored angles put 0 at the left, but Android arcs put 0 at the right, so 180 is subtracted
     * from each start.
     */
    private static final float HALF_TURN = 180f;

    private final double centerX;
    private final double centerY;
    private final double outerRadius;
    private final double outerStart;
    private final double outerExtent;
    private final double innerRadius;
    private final double innerStart;
    private final double innerExtent;
    private float factor = 1f;
    private IFAnimationType animationType = IFAnimationType.DEFAULT;

    public IFRing(double centerX, double centerY, double outerRadius, double outerStart, double outerExtent,
                  double innerRadius, double innerStart, double innerExtent) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.outerRadius = outerRadius;
        this.outerStart = outerStart;
        this.outerExtent = outerExtent;
        this.innerRadius = innerRadius;
        this.innerStart = innerStart;
        this.innerExtent = innerExtent;
    }

    private Path getPath() {
        float f = animationType == IFAnimationType.NONE ? 1f : factor;
        RectF outer = new RectF((float) (centerX - outerRadius), (float) (centerY - outerRadius),
                (float) (centerX + outerRadius), (float) (centerY + outerRadius));
        RectF inner = new RectF((float) (centerX - innerRadius), (float) (centerY - innerRadius),
                (float) (centerX + innerRadius), (float) (centerY + innerRadius));
        // Both sweeps scale with the factor: an outer extent of 90 at factor 0.5 sweeps 45
        // degrees.
        float outerSweep = (float) (outerExtent * f);
        float innerSweep = (float) (innerExtent * f);
        Path path = new Path();
        // forceMoveTo true starts a new contour at the arc's first point instead of joining it
        // with a line from the path origin.
        path.arcTo(outer, (float) outerStart - HALF_TURN, outerSweep, true);
        if (innerRadius > 0) {
            // The inner arc is walked backwards so the two edges form one closed outline:
            // innerStart 30 with innerSweep 60 gives start -90 and sweep -60, ending at -150,
            // which is the inner start.
            path.arcTo(inner, (float) innerStart - HALF_TURN + innerSweep, -innerSweep, false);
        } else {
            // With no hole the outline runs to the centre, which makes a pie slice.
            path.lineTo((float) centerX, (float) centerY);
        }
        path.close();
        return path;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The style is set on the shared paint and left that way, so callers see STROKE after draw
        // and FILL after paint.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(getPath(), paint);
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(getPath(), paint);
    }

    @Override
    public boolean isContains(IFPoint2D point) {
        Path path = getPath();
        RectF bounds = new RectF();
        // Region.setPath needs a clip region; the bounds are widened out to whole pixels so no
        // edge of the shape is cut off.
        path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(path, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        // The point is truncated to ints, so hits are tested at whole-pixel precision.
        return region.contains((int) point.getX(), (int) point.getY());
    }

    @Override
    public IFChartRect getBounds2D() {
        RectF bounds = new RectF();
        getPath().computeBounds(bounds, true);
        return new IFChartRect(bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    @Override
    public void drawDragBorder(Canvas canvas, Paint paint) {
        // The drag border is the filled sector itself.
        paint(canvas, paint);
    }

    @Override
    public void setAnimationType(IFAnimationType animationType) {
        this.animationType = animationType;
    }

    @Override
    public IFAnimationType getAnimationType() {
        return animationType;
    }

    @Override
    public void setFactor(float factor) {
        this.factor = factor;
    }
}
