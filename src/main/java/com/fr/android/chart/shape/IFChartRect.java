/*
 * Holds a chart rectangle as double x, y, width and height, and draws it with optional animation
 * driven by a progress factor. draw and paint only choose the stroke or fill style and then call
 * drawRect. drawRect picks a routine by animation type: plain, growing from an anchored edge,
 * morphing from a previous rectangle, or one of two highlight effects. Both highlight routines
 * store a copy of the rectangle as lastShape, so a later default-type draw morphs from it.
 * Orientation, sign and axis flags are set by callers before drawing, and the remaining helpers
 * test containment and convert to Rect, RectF and Path.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBaseChartUtils;

/**
 * 
 * 矩形
 */
public class IFChartRect implements IFShape, IFAnimationSetter {

    /**
     * Base offset in pixels for the chosen-state movement; chosenAction scales it by factor into
     * gap.
     */
    private static final int SPRING_GAP = 20;
    /**
     * Shape to morph from under the DEFAULT type. Null means grow from the anchored edge instead,
     * and a shape that is not an IFChartRect draws nothing.
     */
    private IFShape lastShape;
    /**
     * Animation progress. It starts at 1, where the default and morph routines draw the rectangle
     * at its full size and position.
     */
    private float factor = 1f;
    /**
     * isNegativeValue and axisReversed together pick the anchored edge in defaultAction. Equal
     * flags keep the left or bottom edge fixed; differing flags keep the right or top edge fixed.
     */
    private boolean isNegativeValue = false;
    private boolean isHorizontal4Bounds = false;
    private boolean is4RangePlot = false;
    private IFAnimationType animationType = IFAnimationType.DEFAULT;
    private boolean axisReversed = false;
    protected double x;
    protected double y;
    protected double height;
    protected double width;

    public IFChartRect() {
        this.factor = 1f;
    }

    public IFChartRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
        this.factor = 1f;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        drawRect(canvas, paint);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getCenterX() {
        return x + width / 2d;
    }

    public double getCenterY() {
        return y + height / 2d;
    }

    public void setRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setRect(IFChartRect rect) {
        this.x = rect.getX();
        this.y = rect.getY();
        this.width = rect.getWidth();
        this.height = rect.getHeight();
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public Rect getRect() {
        return new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
    }

    public RectF getRectF() {
        return new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
    }

    public void setNegativeValue(boolean negativeValue) {
        isNegativeValue = negativeValue;
    }

    public void setHorizontal4Bounds(boolean horizontal) {
        isHorizontal4Bounds = horizontal;
    }

    public void setIs4RangePlot(boolean is4RangePlot) {
        this.is4RangePlot = is4RangePlot;
    }

    public void setAxisReversed(boolean axisReversed) {
        this.axisReversed = axisReversed;
    }

    @Override
    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setLastShape(IFShape shape) {
        lastShape = shape;
    }

    /**
     * 矩形是否包含给定矩形.
     * 
     * @param _x
     *            *x
     * @param _y
     *            *y
     * @param w
     *            *宽度
     * @param h
     *            *高度
     * @return 矩形包含给定矩形则返回true, 否则返回false
     */
    public boolean contains(double _x, double _y, double w, double h) {
        // Comparisons are inclusive on every side, so a rectangle equal to this one counts as
        // contained.
        return this.x <= _x && this.y <= _y && this.x + this.width >= _x + w
                && this.y + this.height >= _y + h;
    }

    /**
     * 矩形是否包含给定矩形.
     * 
     * @param rect
     *            *矩形
     * @return 矩形包含给定矩形则返回true, 否则返回false
     */
    public boolean contains(IFChartRect rect) {
        return rect == null ? false : contains(rect.getX(), rect.getY(), rect.getWidth(),
                rect.getHeight());
    }

    /**
     * Any animation type without a case here draws nothing.
     */
    private void drawRect(Canvas canvas, Paint paint) {
        switch (animationType) {
            case NONE:
                canvas.drawRect((float) x, (float) y, (float) (x + width), (float) (y + height),
                        paint);
                break;
            case CHOSEN:
                chosenAction(canvas, paint);
                break;
            case CHOSEN_STACK:
                chosenStackAction(canvas, paint);
                break;
            case DEFAULT:
                // Without a previous shape the bar grows from its edge. A previous IFChartRect is
                // morphed into this one, and any other previous shape kind draws nothing this
                // frame.
                if (lastShape == null) {
                    defaultAction(canvas, paint);
                } else if (lastShape instanceof IFChartRect) {
                    changeShapeAction(canvas, paint, (IFChartRect) lastShape);
                }
                break;
        }

    }

    private void changeShapeAction(Canvas canvas, Paint paint, IFChartRect lastRect) {
        float lastX = (float) lastRect.getX();
        float lastY = (float) lastRect.getY();
        float lastWidth = (float) lastRect.getWidth();
        float lastHeight = (float) lastRect.getHeight();

        // Linear interpolation from the last rectangle to this one: last x 0, current x 100 and
        // factor 0.25 give 25, and factor 1 lands exactly on this rectangle.
        float curX = lastX + ((float) x - lastX) * factor;
        float curY = lastY + ((float) y - lastY) * factor;
        float curWidth = lastWidth + ((float) width - lastWidth) * factor;
        float curHeight = lastHeight + ((float) height - lastHeight) * factor;

        canvas.drawRect(curX, curY, curX + curWidth, curY + curHeight, paint);
    }

    private void defaultAction(Canvas canvas, Paint paint) {
        float appWidth = (float) width;
        float appHeight = (float) height;
        float appX = (float) x;
        float appY = (float) y;

        if (isHorizontal4Bounds) {
            appWidth = (float) width * factor;
            // With equal flags the left edge stays put. Otherwise the right edge x + width stays
            // fixed and the bar grows leftward: x 100, width 50 and factor 0.4 give width 20,
            // drawn from 130 to 150.
            appX = isNegativeValue == axisReversed ? appX : (float) (x - appWidth + width);
        } else if (is4RangePlot) {
            // A range plot scales the x coordinate itself by factor, so the bar slides in from x 0
            // at full width and height.
            appX = (float) x * factor;
        } else {
            appHeight = (float) height * factor;
            // With equal flags the bottom edge stays fixed: y 200, height 80 and factor 0.25 give
            // a bar 20 high from 260 to 280. Otherwise the top edge stays at y.
            appY = isNegativeValue == axisReversed ? (float) (y + height - appHeight) : appY;
        }

        canvas.drawRect(appX, appY, appX + appWidth, appY + appHeight, paint);
    }

    /**
     * 选中状态的弹跳动画效果
     * 
     * @param canvas
     *            *canvas
     * @param paint
     *            *paint
     */
    private void chosenAction(Canvas canvas, Paint paint) {
        // Storing a copy of the full rectangle makes the next DEFAULT draw morph from it instead
        // of growing from its edge.
        lastShape = new IFChartRect(this.x, this.y, this.width, this.height);
        // This changes the color of the caller's Paint object, so the chosen color remains on it
        // after the call.
        paint.setColor(IFBaseChartUtils.getChosenColor(paint.getColor()));
        double gap = (float) SPRING_GAP * factor;
        // The horizontal branch repeats the vertical phases along the x axis, moving the left and
        // right edges with the same gap arithmetic while y and height stay fixed.
        if (isHorizontal4Bounds) {
            double appWidth = width * factor;
            if (factor <= 0.2d) {
                double newX = x + width - gap * 5;
                canvas.drawRect((float) (newX - 5 * appWidth), (float) (y), (float) newX,
                        (float) (y + height), paint);
            } else if (factor <= 0.5d) {
                double newX2 = x + gap * 3 - SPRING_GAP;
                canvas.drawRect((float) newX2, (float) (y), (float) (newX2 + width - gap),
                        (float) (y + height), paint);
            } else if (factor <= 0.6d) {
                canvas.drawRect((float) (x + 1.5 * SPRING_GAP - gap * 2.5f), (float) (y),
                        (float) (x + width), (float) (y + height), paint);
            } else {
                canvas.drawRect((float) (x), (float) (y), (float) (x + width), (float) (y + height),
                        paint);
            }
        } else {
            double appHeight = height * factor;
            // Phases by factor, traced with y 0 and height 100. At 0.1 gap is 2 and the bar spans
            // 40 to 90. At 0.4 gap is 8 and it spans 4 to 96. At 0.55 gap is 11 and it spans 2.5
            // to 100. Above 0.6 it sits at its final 0 to 100.
            if (factor <= 0.2d) {
                double newY = y + height - gap * 5;
                canvas.drawRect((float) x, (float) (newY - 5 * appHeight), (float) (x + width),
                        (float) newY, paint);
            } else if (factor <= 0.5d) {
                double newY2 = y + gap * 3 - SPRING_GAP;
                canvas.drawRect((float) x, (float) (newY2), (float) (x + width),
                        (float) (newY2 + height - gap), paint);
            } else if (factor <= 0.6d) {
                double newY3 = y + 1.5 * SPRING_GAP - gap * 2.5f;
                canvas.drawRect((float) x, (float) (newY3), (float) (x + width),
                        (float) (y + height), paint);
            } else {
                canvas.drawRect((float) x, (float) y, (float) (x + width), (float) (y + height),
                        paint);
            }
        }

    }

    private void chosenStackAction(Canvas canvas, Paint paint) {
        // Like chosenAction, this records the full rectangle so a following default-type draw
        // starts from it.
        lastShape = new IFChartRect(this.x, this.y, this.width, this.height);
        int chosenColor = IFBaseChartUtils.getChosenColor(paint.getColor());
        // Up to factor 0.5 the bar keeps its own color while chosen-color stripes sweep across it.
        // Past 0.5 the whole bar is filled with the chosen color.
        if (factor <= 0.5d) {
            canvas.drawRect((float) (x), (float) (y), (float) (x + width), (float) (y + height),
                    paint);

            paint.setColor(chosenColor);
            // The clip and rotation stay in effect until restore, so any drawing on this canvas is
            // clipped to the bar and tilted until that call.
            canvas.save();
            canvas.clipRect(getRectF());
            canvas.rotate(45, (float) x, (float) y);

            // Stripes are sized from the longer side so they reach across the clipped bar after
            // rotation. baseSize 40 and factor 0.2 give a stripe 10 wide at x + 23, one 5 wide at
            // x + 36, and a band from x to x + 20, all in rotated coordinates.
            float baseSize = (float) (width > height ? width : height);
            float baseCenterX1 = (float) (x + (factor * 2.25 + 0.125) * baseSize);
            float baseCenterX2 = (float) (x + (factor * 2 + 0.5) * baseSize);

            canvas.drawRect(baseCenterX1, (float) (y - baseSize),
                    (float) (baseCenterX1 + baseSize * 0.25), (float) (y + baseSize), paint);
            canvas.drawRect(baseCenterX2, (float) (y - baseSize),
                    (float) (baseCenterX2 + baseSize * 0.125), (float) (y + baseSize), paint);
            canvas.drawRect((float) (x), (float) (y - baseSize),
                    (float) (x + factor * baseSize * 2.5), (float) (y + baseSize), paint);

            canvas.rotate(-45, (float) x, (float) y);
            canvas.restore();
        } else {
            paint.setColor(chosenColor);
            canvas.drawRect((float) (x), (float) (y), (float) (x + width), (float) (y + height),
                    paint);
        }
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        drawRect(canvas, paint);
    }

    @Override
    public IFChartRect clone() {
        return new IFChartRect(x, y, width, height);
    }

    @Override
    public boolean isContains(IFPoint2D point) {
        boolean contains = false;
        if (point != null) {
            double px = point.getX();
            double py = point.getY();

            // Strict comparisons leave the border out, unlike contains, so a point exactly on an
            // edge is outside.
            contains = px > this.x && px < this.x + width && py > this.y && py < this.y + height;
        }

        return contains;
    }

    public boolean isContains(float px, float py) {
        return px > this.x && px < this.x + width && py > this.y && py < this.y + height;
    }

    /**
     * True when any corner of the given rectangle lies strictly inside this one. A rectangle that
     * fully covers this one has no corner inside, so it yields false.
     */
    public boolean isInRect(float px, float py, float width, float height) {
        return isContains(px, py) || isContains(px + width, py) || isContains(px, py + height)
                || isContains(px + width, py + height);
    }

    @Override
    public IFChartRect getBounds2D() {
        // A new geometry-only copy, so changing the result does not move this rectangle.
        return new IFChartRect(x, y, width, height);
    }

    /**
     * 虚线框比矩形略大一些绘制
     */
    @Override
    public void drawDragBorder(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        // The border starts 2 pixels left of and above the rectangle but ends 4 pixels past its
        // right and bottom edges: x 10 with width 50 spans 8 to 64.
        canvas.drawRect((float) (x - 2.f), (float) (y - 2), (float) (x + width + 2.f * 2),
                (float) (y + height + 2.f * 2), paint);
    }

    @Override
    public void setAnimationType(IFAnimationType animationType) {
        this.animationType = animationType;
    }

    @Override
    public IFAnimationType getAnimationType() {
        return this.animationType;
    }

    public Path getPath() {
        Path path = new Path();
        path.addRect(getRectF(), Path.Direction.CW);

        return path;
    }

    public Rect toRect() {
        // Same as getRect: the int casts truncate each edge, so 10.7 becomes 10.
        return new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
    }

    public boolean largerThan(IFChartRect rect) {
        // Compares areas only, so a 2 by 50 rectangle is not larger than a 10 by 10 one.
        return this.width * this.height > rect.width * rect.height;
    }
}
