/*
 * Represents a chart line segment between two points. draw strokes it directly, while paint fills
 * the two-point path that getPath builds. getBounds2D turns the endpoints into an axis-aligned
 * IFChartRect. Hit-testing always fails and the animation hooks do nothing, so a line is always
 * drawn without animation.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFPoint2D;

/**
 *
 * 图表线条
 */
public class IFChartLine2D extends Shape implements IFShape {

	private IFPoint2D start;
	private IFPoint2D end;

	public IFChartLine2D(IFPoint2D start, IFPoint2D end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * The last two arguments are the end point's coordinates, not a size: (0, 0, 30, 5) yields a
	 * segment ending at (30, 5).
	 */
	public IFChartLine2D(int x, int y, int width, int height) {
		this.start = new IFPoint2D(x, y);
		this.end = new IFPoint2D(width, height);
	}

	public IFChartLine2D(double x, double y, double width, double height) {
		// Casting to int truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
		this.start = new IFPoint2D((int) x, (int) y);
		this.end = new IFPoint2D((int) width, (int) height);
	}

	public Path getPath() {
		Path path = new Path();
		path.moveTo((float) start.getX(), (float) start.getY());
		path.lineTo((float) end.getX(), (float) end.getY());

		return path;
	}

	public IFPoint2D getP1() {
		return start;
	}

	public IFPoint2D getP2() {
		return end;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine((float) start.getX(), (float) start.getY(), (float) end.getX(),
				(float) end.getY(), paint);
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(getPath(), paint);
	}

	@Override
	public boolean isContains(IFPoint2D point) {
		return false;
	}

	@Override
	public IFChartRect getBounds2D() {
		// Taking the smaller corner and absolute spans makes the box independent of direction:
		// start (10, 40) and end (30, 5) give x 10, y 5, width 20, height 35.
		double x = Math.min(start.getX(), end.getX());
		double y = Math.min(start.getY(), end.getY());
		double width = Math.abs(start.getX() - end.getX());
		double height = Math.abs(start.getY() - end.getY());

		return new IFChartRect(x, y, width, height);
	}

	@Override
	public void drawDragBorder(Canvas canvas, Paint paint) {
	}

	@Override
	public void setAnimationType(IFAnimationType animationType) {

	}

	@Override
	public IFAnimationType getAnimationType() {
		return IFAnimationType.NONE;
	}

	@Override
	public void setFactor(float factor) {

	}
}
