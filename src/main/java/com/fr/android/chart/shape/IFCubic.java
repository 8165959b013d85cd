package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fr.android.base.IFProjection;
import com.fr.android.chart.IFGeneralInfo;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBaseChartUtils;

/**
 * The 3D base of a plot: a box whose front face is the plot rectangle (x, y, width, height) and
 * whose back face lies deep behind it, moved by the projection. draw3DBase paints its floor, back
 * wall and left wall.
 */
public class IFCubic {

    private static final int DEFAULT_COLOR = Color.rgb(230, 230, 230);
    private static final int EDGE_COLOR = Color.rgb(180, 180, 180);
    private static final double FLOOR_DARKER = -0.1;
    private static final double SIDE_DARKER = -0.05;

    private double x;
    private double y;
    private double width;
    private double height;
    private int deep;
    private IFProjection projection;
    private IFGeneralInfo generalInfo;

    public IFCubic(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setCubicPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setCubicWidthHeight(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public void setProjection(IFProjection projection) {
        this.projection = projection;
    }

    public void setGeneralInfo(IFGeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    /**
     * Where the back face lies relative to the front face: the projected offset of the depth.
     */
    private IFPoint2D getDepthOffset() {
        if (projection == null || deep == 0) {
            return new IFPoint2D(0, 0);
        }
        IFPoint2D front = projection.projectee(0, 0, 0);
        IFPoint2D back = projection.projectee(0, 0, -deep);
        return new IFPoint2D(back.getX() - front.getX(), back.getY() - front.getY());
    }

    /**
     * Horizontal distance between the front and the back face.
     */
    public double getGapWidth() {
        return Math.abs(getDepthOffset().getX());
    }

    /**
     * Vertical distance between the front and the back face.
     */
    public double getGapHeight() {
        return Math.abs(getDepthOffset().getY());
    }

    /**
     * The eight corners relative to the front bottom-left corner: 0-3 the front face and 4-7 the
     * back face, each bottom-left, bottom-right, top-right, top-left. So points[4] is the offset
     * from the front face to the back face.
     */
    public IFPoint2D[] getPoints() {
        IFPoint2D d = getDepthOffset();
        double dx = d.getX();
        double dy = d.getY();
        return new IFPoint2D[]{
                new IFPoint2D(0, 0), new IFPoint2D(width, 0), new IFPoint2D(width, -height), new IFPoint2D(0, -height),
                new IFPoint2D(dx, dy), new IFPoint2D(width + dx, dy), new IFPoint2D(width + dx, dy - height), new IFPoint2D(dx, dy - height)
        };
    }

    /**
     * Paints the floor, the back wall and the left wall in the plot background colour (light grey
     * without one), the floor and wall a little darker, and their edges.
     */
    public void draw3DBase(Canvas canvas, Paint paint) {
        IFPoint2D[] p = getPoints();
        double ox = x;
        double oy = y + height;
        int color = generalInfo != null && generalInfo.getBackgroundColor() != 0 ? generalInfo.getBackgroundColor() : DEFAULT_COLOR;
        canvas.save();
        paint.setAntiAlias(true);
        paint.setShader(null);
        // back wall
        fillFace(canvas, paint, ox, oy, color, p[4], p[5], p[6], p[7]);
        // left wall
        fillFace(canvas, paint, ox, oy, IFBaseChartUtils.getColorFromBaseColor(color, 0, 0, SIDE_DARKER), p[0], p[4], p[7], p[3]);
        // floor
        fillFace(canvas, paint, ox, oy, IFBaseChartUtils.getColorFromBaseColor(color, 0, 0, FLOOR_DARKER), p[0], p[1], p[5], p[4]);
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
    }

    private void fillFace(Canvas canvas, Paint paint, double ox, double oy, int color, IFPoint2D... corners) {
        IFChartGeneralPath path = new IFChartGeneralPath();
        path.moveTo((float) (ox + corners[0].getX()), (float) (oy + corners[0].getY()));
        for (int i = 1; i < corners.length; i++) {
            path.lineTo((float) (ox + corners[i].getX()), (float) (oy + corners[i].getY()));
        }
        path.closePath();
        paint.setColor(color);
        path.paint(canvas, paint);
        paint.setColor(EDGE_COLOR);
        paint.setStrokeWidth(1);
        path.draw(canvas, paint);
    }
}
