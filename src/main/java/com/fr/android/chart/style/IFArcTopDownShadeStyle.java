/*
 * Fills a pie slice with a gradient from baseColor and then strokes its outline in the line color.
 * The gradient is radial around the bounds center for slices up to 180° or multi-category charts.
 * Otherwise it is linear from the ellipse edge on the side the slice faces toward the opposite
 * endpoint. Colors run end-to-start outward in the radial case and start-to-end along the linear
 * one.
 */
package com.fr.android.chart.style;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.shape.IFChartArc2D;

public class IFArcTopDownShadeStyle extends IFTopDownShadeChart {

	private static final double HALF = 0.5;

	private IFChartArc2D arc;
	private IFShape arcShape;

	/**
	 * Only a count of 1 allows the linear gradient.
	 */
	private int cateCount = 1;
	/**
	 * Zero means the radial gradient uses half the arc width.
	 */
	private double totalRadius = 0;

	public IFArcTopDownShadeStyle(int baseColor, IFChartArc2D arc, IFShape shape, boolean avoidOriginDraw) {
		this.baseColor = baseColor;
		this.arc = arc;
		this.arcShape = shape;
		this.avoidOriginDraw = avoidOriginDraw;
	}

	/**
	 * count is tested against 1 in paintStyle; a non-zero aveRadius overrides the gradient radius.
	 */
	public IFArcTopDownShadeStyle(int baseColor, IFChartArc2D arc, IFShape shape, boolean avoidOriginDraw,
			int count, double aveRadius) {
		this.baseColor = baseColor;
		this.arc = arc;
		this.arcShape = shape;
		this.avoidOriginDraw = avoidOriginDraw;
		this.cateCount = count;
		this.totalRadius = aveRadius;
	}

	@Override
	public void paintStyle(Canvas g2, Paint paint) {
		g2.save();
		double radius = arc.getWidth() / 2;
		if (totalRadius != 0) {
			radius = totalRadius;
		}

		// The center is taken from the middle of the arc's bounding box.
		double x = arc.getX() + arc.getWidth() / 2;
		double y = arc.getY() + arc.getHeight() / 2;

		int endColor = getEndColor();
		int startColor = getStartColor();
		// 基本判断：弧度大于180且只有一个分类时为线性渐变，反之为径向渐变
		if (arc.getAngleExtent() <= 180 || 1 != cateCount) {
			float[] disFraction = { 0, 1 };// 几个关键颜色的分布位置
			// The end color is at the center and the start color at the rim.
			int[] colors = { endColor, startColor };
			paint.setShader(new RadialGradient((float) x, (float) y, (float) radius, colors, disFraction,
					Shader.TileMode.CLAMP));
			arcShape.paint(g2, paint);
		} else {
			IFPoint2D topPoint;
			IFPoint2D botPoint;
			// The mid angle picks the facing side; for example, start 30 and extent 270 give 165,
			// the left side. Values outside 45 to 315 take the last branch.
			double angle = arc.getAngleStart() + arc.getAngleExtent() / 2;
			if (angle >= 45 && angle < 135) {
				topPoint = getPointWithAngle(90);
				botPoint = getBottomPoint();
			} else if (angle >= 135 && angle < 225) {
				topPoint = getPointWithAngle(180);
				botPoint = getRightMostPoint();
			} else if (angle >= 225 && angle < 315) {
				topPoint = getPointWithAngle(270);
				botPoint = getTopPoint();
			} else {
				topPoint = getPointWithAngle(360);
				botPoint = getLeftMostPoint();
			}
			paint.setShader(new LinearGradient((float) topPoint.getX(), (float) topPoint.getY(), (float) botPoint.getX(),
					(float) botPoint.getY(), startColor, endColor, android.graphics.Shader.TileMode.CLAMP));
			arcShape.paint(g2, paint);
		}
		// Clearing the shader lets the outline stroke use the plain line color instead of the
		// gradient.
		paint.setShader(null);
		paint.setColor(getLineColor());
		arcShape.draw(g2, paint);
		g2.restore();
	}

	/**
	 * y is negated for screen space: 90 maps to the top-center of the bounds and 360 to the
	 * right-middle.
	 */
	private IFPoint2D getPointWithAngle(double angle) {
		double radians = Math.toRadians(-angle);
		double x = arc.getX() + (Math.cos(radians) * HALF + HALF) * arc.getWidth();
		double y = arc.getY() + (Math.sin(radians) * HALF + HALF) * arc.getHeight();

		return new IFPoint2D(x, y);
	}

	/**
	 * 得到弧两端点中的最低点
	 * 
	 * @return 最低点
	 */
	private IFPoint2D getBottomPoint() {
		IFPoint2D sp = arc.getStartPoint();
		IFPoint2D ep = arc.getEndPoint();
		// A larger y is lower on screen; ties return the end point.
		return sp.getY() > ep.getY() ? sp : ep;
	}

	/**
	 * 得到弧两端点中的最左点
	 * 
	 * @return 最左点
	 */
	private IFPoint2D getLeftMostPoint() {
		IFPoint2D sp = arc.getStartPoint();
		IFPoint2D ep = arc.getEndPoint();
		return sp.getX() > ep.getX() ? ep : sp;
	}

	/**
	 * 得到弧两端点中的最高点
	 * 
	 * @return 最高点
	 */
	private IFPoint2D getTopPoint() {
		IFPoint2D sp = arc.getStartPoint();
		IFPoint2D ep = arc.getEndPoint();
		return sp.getY() > ep.getY() ? ep : sp;
	}

	/**
	 * 得到弧两端点中的最右点
	 * 
	 * @return 最右点
	 */
	private IFPoint2D getRightMostPoint() {
		IFPoint2D sp = arc.getStartPoint();
		IFPoint2D ep = arc.getEndPoint();
		return sp.getX() > ep.getX() ? sp : ep;
	}
}
