package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.fr.android.base.IFGlyph;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBaseChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3D ring made of cylinder pieces: each piece is an outer and an inner 3D pie over the same
 * angles. The ring is drawn in layers (sides, inner wall, outer wall, top), each for the back or
 * the front half at a time, so nearer parts cover farther ones.
 */
public class IFRing3D implements IFGlyph, IFAnimationSetter {

    private static final double SIDE_SATURATION = 0.1;
    private static final double SIDE_DARKER = -0.15;

    private final List<IFPie3D> outers = new ArrayList<IFPie3D>();
    private final List<IFPie3D> inners = new ArrayList<IFPie3D>();

    public IFRing3D() {
    }

    public void addCylinder(IFPie3D outer, IFPie3D inner) {
        outers.add(outer);
        inners.add(inner);
    }

    /**
     * The pieces of this ring that lie in the back half.
     */
    public IFRing3D calculateBackHalf() {
        IFRing3D ring = new IFRing3D();
        for (int i = 0; i < outers.size(); i++) {
            addPieces(ring, outers.get(i).getBackPie3d(), inners.get(i).getBackPie3d());
        }
        return ring;
    }

    /**
     * The pieces of this ring that lie in the front half.
     */
    public IFRing3D calculateFrontHalf() {
        IFRing3D ring = new IFRing3D();
        for (int i = 0; i < outers.size(); i++) {
            addPieces(ring, outers.get(i).getFrontPie3d(), inners.get(i).getFrontPie3d());
        }
        return ring;
    }

    private static void addPieces(IFRing3D ring, IFPie3D[] outer, IFPie3D[] inner) {
        int n = Math.min(outer.length, inner.length);
        for (int i = 0; i < n; i++) {
            ring.addCylinder(outer[i], inner[i]);
        }
    }

    /**
     * The flat faces where the pieces start and end, between the inner and the outer radius.
     */
    public void drawSide(Canvas canvas, Paint paint) {
        for (int i = 0; i < outers.size(); i++) {
            IFPie3D outer = outers.get(i);
            IFPie3D inner = inners.get(i);
            int color = IFBaseChartUtils.getColorFromBaseColor(outer.getColorInfo().getColor(), 0d, SIDE_SATURATION, SIDE_DARKER);
            if (outer.isStartEnable()) {
                fillSide(canvas, paint, color, outer.top().getStartPoint(), outer.bottom().getStartPoint(),
                        inner.bottom().getStartPoint(), inner.top().getStartPoint());
            }
            if (outer.isEndEnable()) {
                fillSide(canvas, paint, color, outer.top().getEndPoint(), outer.bottom().getEndPoint(),
                        inner.bottom().getEndPoint(), inner.top().getEndPoint());
            }
        }
    }

    private void fillSide(Canvas canvas, Paint paint, int color, IFPoint2D p1, IFPoint2D p2, IFPoint2D p3, IFPoint2D p4) {
        IFChartGeneralPath path = new IFChartGeneralPath();
        path.moveTo((float) p1.getX(), (float) p1.getY());
        path.lineTo((float) p2.getX(), (float) p2.getY());
        path.lineTo((float) p3.getX(), (float) p3.getY());
        path.lineTo((float) p4.getX(), (float) p4.getY());
        path.closePath();
        paint.setShader(null);
        paint.setColor(color);
        path.paint(canvas, paint);
    }

    /**
     * The inner wall, seen through the hole.
     */
    public void drawBack(Canvas canvas, Paint paint) {
        for (IFPie3D inner : inners) {
            inner.paintBack(canvas, paint);
        }
    }

    /**
     * The outer wall, facing the viewer.
     */
    public void drawPositive(Canvas canvas, Paint paint) {
        for (IFPie3D outer : outers) {
            outer.paintBack(canvas, paint);
        }
    }

    /**
     * The top face: the outer pie's top with the inner pie's top cut out.
     */
    public void drawTop(Canvas canvas, Paint paint) {
        for (int i = 0; i < outers.size(); i++) {
            canvas.save();
            Path hole = new Path();
            hole.addOval(inners.get(i).top().getBounds().getRectF(), Path.Direction.CW);
            canvas.clipPath(hole, Region.Op.DIFFERENCE);
            outers.get(i).paintTop(canvas, paint);
            canvas.restore();
        }
    }

    /**
     * The middle of the top face of the first piece, halfway between the inner and the outer edge.
     */
    public IFPoint2D getTopCenterPoint() {
        if (outers.isEmpty()) {
            return null;
        }
        IFPoint2D outer = outers.get(0).topMiddleEdgePoint();
        IFPoint2D inner = inners.get(0).topMiddleEdgePoint();
        return new IFPoint2D((outer.getX() + inner.getX()) / 2, (outer.getY() + inner.getY()) / 2);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawSide(canvas, paint);
        drawBack(canvas, paint);
        drawPositive(canvas, paint);
        drawTop(canvas, paint);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int color) {
        draw(canvas, paint);
    }

    /**
     * The outer pie of the first piece, whose top is where the ring is touched.
     */
    @Override
    public IFShape getShape() {
        return outers.isEmpty() ? null : outers.get(0);
    }

    @Override
    public void setAnimationType(IFAnimationType animationType) {
        for (IFPie3D pie : outers) {
            pie.setAnimationType(animationType);
        }
        for (IFPie3D pie : inners) {
            pie.setAnimationType(animationType);
        }
    }

    @Override
    public IFAnimationType getAnimationType() {
        return outers.isEmpty() ? IFAnimationType.NONE : outers.get(0).getAnimationType();
    }

    @Override
    public IFAnimationSetter getAnimationObject() {
        return this;
    }

    @Override
    public void setFactor(float factor) {
        for (IFPie3D pie : outers) {
            pie.setFactor(factor);
        }
        for (IFPie3D pie : inners) {
            pie.setFactor(factor);
        }
    }

    @Override
    public int getBackgroundColor() {
        return outers.isEmpty() ? 0 : outers.get(0).getColorInfo().getColor();
    }

    @Override
    public void drawDragBorder(Canvas canvas, Paint paint) {
        draw(canvas, paint);
    }
}
