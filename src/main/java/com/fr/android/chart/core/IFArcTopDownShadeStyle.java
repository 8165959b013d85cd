/*
 * Fills an arc shape with a gradient between the inherited start and end colors, then draws the
 * shape again in the line color. A radial gradient is used unless there is exactly one category
 * and the arc spans more than 180 degrees. In that case the arc's mid angle picks a quadrant, and
 * a linear gradient runs from the ellipse point on that quadrant's axis to the farthest arc
 * endpoint on the opposite side. The color order is the reverse of the plane-3D arc style: the end
 * color sits at the center, and the start color sits at the quadrant point.
 */
package com.fr.android.chart.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.shape.IFChartArc2D;

public class IFArcTopDownShadeStyle extends IFTopDownShadeChart {

    private static final double HALF = .5;
    private IFChartArc2D arc;
    private IFShape arcShape;
    // 分类数量，为1且圆弧大于180度时使用线性渐变
    private int cateCount = 1;
    // 径向渐变半径，为0时使用圆弧半径
    private double totalRadius = 0;

    public IFArcTopDownShadeStyle(int baseColor, IFChartArc2D arc, IFShape arcShape, boolean avoidOriginDraw) {
        super();
        this.baseColor = baseColor;
        this.arc = arc;
        this.arcShape = arcShape;
        this.avoidOriginDraw = avoidOriginDraw;
    }

    public IFArcTopDownShadeStyle(int baseColor, IFChartArc2D arc, IFShape arcShape, boolean avoidOriginDraw, int cateCount, double totalRadius) {
        super();
        this.baseColor = baseColor;
        this.arc = arc;
        this.arcShape = arcShape;
        this.avoidOriginDraw = avoidOriginDraw;
        this.cateCount = cateCount;
        this.totalRadius = totalRadius;
    }

    @Override
    public void paintStyle(Canvas canvas, Paint paint) {
        canvas.save();
        double tmpRadius = arc.getWidth() / 2;
        double radius = totalRadius == 0 ? tmpRadius : totalRadius;
        // The center is taken from the bounding box, left plus half width and top plus half
        // height, rather than from the arc's own center getters.
        double centerX = arc.getX() + tmpRadius;
        double centerY = arc.getY() + arc.getHeight() / 2;
        int endColor = getEndColor();
        int startColor = getStartColor();
        if (arc.getAngleExtent() <= 180 || cateCount != 1) {
            float[] positions = {0f, 1f};
            // The end color is at the center and the start color at the radius, clamped outside
            // it.
            int[] colors = {endColor, startColor};
            RadialGradient shader = new RadialGradient((float) (centerX), (float) (centerY), (float) (radius),
                    colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            arcShape.paint(canvas, paint);
        } else {
            // Example: start 180 and extent 200 give a mid of 280, which selects the 225–315
            // branch. Angle 270 maps to the bottom edge of the ellipse, so the gradient rises
            // toward whichever arc endpoint is higher.
            double angleMid = arc.getAngleStart() + arc.getAngleExtent() / 2;
            IFPoint2D startPoint;
            IFPoint2D endPoint;
            if (angleMid >= 45 && angleMid < 135) {
                startPoint = getPointWithAngle(90);
                endPoint = getBottomPoint();
            } else if (angleMid >= 135 && angleMid < 225) {
                startPoint = getPointWithAngle(180);
                endPoint = getRightMostPoint();
            } else if (angleMid >= 225 && angleMid < 315) {
                startPoint = getPointWithAngle(270);
                endPoint = getTopPoint();
            } else {
                startPoint = getPointWithAngle(360);
                endPoint = getLeftMostPoint();
            }
            LinearGradient linearGradient = new LinearGradient(
                    (float) startPoint.getX(), (float) startPoint.getY(),
                    (float) endPoint.getX(), (float) endPoint.getY(),
                    startColor, endColor, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            arcShape.paint(canvas, paint);
        }
        // The shader must be cleared here, otherwise the second pass would use the gradient
        // instead of the line color.
        paint.setShader(null);
        paint.setColor(getLineColor());
        // This pass is drawn after the fill so it sits on top of it.
        arcShape.draw(canvas, paint);
        canvas.restore();
    }

    private IFPoint2D getPointWithAngle(double angle) {
        // Negating the angle makes angles run counterclockwise on screen, e.g. 180 gives cos -1,
        // which places x at the left edge at mid-height.
        angle = Math.toRadians(-angle);
        double x = arc.getX() + arc.getWidth() * (HALF + HALF * Math.cos(angle));
        double y = arc.getY() + arc.getHeight() * (HALF + HALF * Math.sin(angle));
        return new IFPoint2D(x, y);
    }

    private IFPoint2D getLeftMostPoint() {
        IFPoint2D sp = arc.getStartPoint();
        IFPoint2D ep = arc.getEndPoint();
        return sp.getX() > ep.getX() ? ep : sp;
    }

    private IFPoint2D getRightMostPoint() {
        IFPoint2D sp = arc.getStartPoint();
        IFPoint2D ep = arc.getEndPoint();
        return sp.getX() > ep.getX() ? sp : ep;
    }

    private IFPoint2D getTopPoint() {
        IFPoint2D sp = arc.getStartPoint();
        IFPoint2D ep = arc.getEndPoint();
        return sp.getY() > ep.getY() ? ep : sp;
    }

    private IFPoint2D getBottomPoint() {
        IFPoint2D sp = arc.getStartPoint();
        IFPoint2D ep = arc.getEndPoint();
        return sp.getY() > ep.getY() ? sp : ep;
    }

}
