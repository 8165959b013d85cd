/*
 * Draws a small fixed-size button as two overlapping outlined rounded squares. Tapping it stores
 * the parent glyph's painter id as the current one and starts Gallery3DActivity. Hit-testing and
 * bounds both use a WIDTH by HEIGHT rectangle anchored at the start point. The drag, rotate,
 * factor and animation hooks do nothing, and dragging is reported as disabled.
 */
package com.fr.android.chart.shape;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fr.android.base.IFChartHandler;
import com.fr.android.base.IFShape;
import com.fr.android.chart.Gallery3DActivity;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPainterManager;
import com.fr.android.chart.IFPoint2D;

public class IFChangeChartButton implements IFChartHandler, IFShape {
    /**
     * The 20 by 20 hit area matches the drawn extent, which is RECT_LENGTH + RECT_GAP = 20 in each
     * direction.
     */
    public static final int WIDTH = 20, HEIGHT = 20;
    private static final int RECT_LENGTH = 15, RECT_GAP = 5;

    private static final int LINE_COLOR = Color.rgb(106, 120, 131);

    private float startX;
    private float startY;

    /**
     * Adding half a pixel places the 1-pixel strokes on pixel centres.
     */
    public IFChangeChartButton(int x, int y) {
        this.startX = x + 0.5f;
        this.startY = y + 0.5f;
    }

    public IFChangeChartButton(double x, double y) {
        // The double is truncated toward zero before the half pixel is added, so 12.7 becomes
        // 12.5.
        this.startX = (int) x + 0.5f;
        this.startY = (int) y + 0.5f;
    }

    @Override
    public boolean isContains(IFPoint2D point2D) {
        IFChartRect rect = new IFChartRect(startX, startY, WIDTH, HEIGHT);
        return rect.isContains(point2D);
    }

    @Override
    public IFChartRect getBounds2D() {
        return new IFChartRect(startX, startY, WIDTH, HEIGHT);
    }

    /**
     * Reports this button to the parent through findWithGlyph only when the point falls inside its
     * rectangle.
     */
    public void findOnMoveGlyph(IFPoint2D point2D, IFChartGlyph parent) {
        if (isContains(point2D)) {
            parent.findWithGlyph(this);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // STROKE makes both squares outlines. paint() draws nothing, so only draw() shows the
        // button.
        paint.setStyle(Paint.Style.STROKE);
        drawButton(canvas, paint);
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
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
    public void onClick(IFPoint2D point2D, IFChartGlyph parent) {
        // run to activity
        IFChartPainterManager.setCurrentChartPainterID(parent.getChartPainterID());
        // The painter id is stored before the activity is started.
        Intent intent = new Intent();
        intent.setClass(parent.getContext(), Gallery3DActivity.class);
        parent.getContext().startActivity(intent);
    }

    @Override
    public void findLongPressDragTargetGlyph(IFChartGlyph iFChartGlyph) {

    }

    @Override
    public void findDragTargetGlyph(IFChartGlyph iFChartGlyph) {

    }

    @Override
    public void doOnMove(IFPoint2D startPoint, IFPoint2D currentPoint, IFChartGlyph parent) {

    }

    @Override
    public void onDragEnd(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph parent) {

    }

    @Override
    public void onDragStart(IFPoint2D currentPoint, IFChartGlyph parent) {

    }

    @Override
    public void longDragStart(IFPoint2D currentPoint, IFChartGlyph parent) {

    }

    @Override
    public void setFactor(float factor) {

    }

    @Override
    public boolean isSupportRotate(IFPoint2D point2D, IFChartGlyph iFChartGlyph) {
        return false;
    }

    @Override
    public void onRotateStart(IFPoint2D point2D, IFChartGlyph parent) {

    }

    @Override
    public void onRotateEnd(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph parent) {

    }

    @Override
    public boolean isDragEnable() {
        return false;
    }

    private void drawButton(Canvas canvas, Paint paint) {
        // These settings change the caller's Paint and remain in effect after drawing.
        paint.setStrokeWidth(1);
        paint.setColor(LINE_COLOR);
        paint.setStrokeCap(Paint.Cap.ROUND);

        RectF rectF1 = new RectF(startX, startY, startX + RECT_LENGTH, startY + RECT_LENGTH);
        // The second square is shifted by RECT_GAP on both axes. With startX 10.5, the first spans
        // 10.5 to 25.5 and the second spans 15.5 to 30.5.
        RectF rectF2 = new RectF(startX + RECT_GAP, startY + RECT_GAP, startX + RECT_LENGTH + RECT_GAP, startY + RECT_LENGTH + RECT_GAP);
        canvas.drawRoundRect(rectF1, 3, 3, paint);
        canvas.drawRoundRect(rectF2, 3, 3, paint);
    }
}
