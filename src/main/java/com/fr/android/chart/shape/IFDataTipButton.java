package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFChartHandler;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.stable.IFPosition;

/**
 * The button of a data tip that marks the chosen data point; subclasses draw its shape around
 * center. A tap on it is passed to the plot; by default it cannot be dragged.
 */
public abstract class IFDataTipButton implements IFChartHandler {

    private static final float DEFAULT_R = 15f;

    protected IFPoint2D center = new IFPoint2D();
    protected IFChartGeneralPath path = new IFChartGeneralPath();
    protected IFPosition position = IFPosition.BOTTOM;
    protected int color;
    protected int seriesNum;
    protected int categoryNum;
    private float r = DEFAULT_R;
    private boolean hasLine;
    private double lineLength;

    public IFDataTipButton() {
    }

    public IFDataTipButton(int color, IFPoint2D center) {
        this.color = color;
        if (center != null) {
            this.center = center;
        }
    }

    public abstract void paint(Canvas canvas, Paint paint);

    public void setCenter(IFPoint2D center) {
        if (center != null) {
            this.center = center;
        }
    }

    public IFPoint2D getCenter() {
        return center;
    }

    public double getCenterX() {
        return center.getX();
    }

    public double getCenterY() {
        return center.getY();
    }

    public void setCenterX(double x) {
        center.setX(x);
    }

    public void setCenterY(double y) {
        center.setY(y);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPosition(IFPosition position) {
        this.position = position;
    }

    public IFPosition getPosition() {
        return position;
    }

    public void setSeriesNum(int seriesNum) {
        this.seriesNum = seriesNum;
    }

    public void setCategoryNum(int categoryNum) {
        this.categoryNum = categoryNum;
    }

    /**
     * Radius of a round button.
     */
    public void setR(float r) {
        this.r = r;
    }

    /**
     * Places the axis the button slides on; buttons without an axis ignore it.
     */
    public void setAxis(double x, double y, float length) {
    }

    public void setLineLength(double lineLength) {
        this.lineLength = lineLength;
    }

    public double getLineLength() {
        return lineLength;
    }

    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }

    public boolean isHasLine() {
        return hasLine;
    }

    /**
     * Called when the chart starts showing the tip again.
     */
    public void reStart() {
        reset();
    }

    /**
     * Drops any pending interaction state.
     */
    public void reset() {
    }

    /**
     * Whether the point hits the button: by default the square of side 2r around center.
     */
    public boolean isContains(IFPoint2D point) {
        return new IFChartRect(center.getX() - r, center.getY() - r, r * 2, r * 2).isContains(point);
    }

    /**
     * Reports the button to the chart when the point hits it.
     */
    public void findOnMoveGlyph(IFPoint2D point, IFChartGlyph glyph) {
        if (isContains(point)) {
            glyph.findWithGlyph(this);
        }
    }

    @Override
    public void onClick(IFPoint2D point, IFChartGlyph glyph) {
        glyph.getPlotGlyph().onDataTipCategoryClick(seriesNum, categoryNum, glyph);
    }

    @Override
    public void doOnMove(IFPoint2D startPoint, IFPoint2D currentPoint, IFChartGlyph glyph) {
    }

    @Override
    public void onDragStart(IFPoint2D point, IFChartGlyph glyph) {
    }

    @Override
    public void onDragEnd(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph glyph) {
    }

    @Override
    public void longDragStart(IFPoint2D point, IFChartGlyph glyph) {
    }

    @Override
    public void findDragTargetGlyph(IFChartGlyph glyph) {
        if (isDragEnable()) {
            glyph.setDragTarget(this);
        }
    }

    @Override
    public void findLongPressDragTargetGlyph(IFChartGlyph glyph) {
        findDragTargetGlyph(glyph);
    }

    @Override
    public boolean isSupportRotate(IFPoint2D point, IFChartGlyph glyph) {
        return false;
    }

    @Override
    public void onRotateStart(IFPoint2D point, IFChartGlyph glyph) {
    }

    @Override
    public void onRotateEnd(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph glyph) {
    }

    @Override
    public boolean isDragEnable() {
        return false;
    }
}
