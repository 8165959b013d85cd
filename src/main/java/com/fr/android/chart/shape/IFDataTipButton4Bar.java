/*
 * Draws and drives a draggable data-tip handle that slides along an axis line drawn beside it: a
 * rounded-square body with three grip bars, a triangular pointer, and an optional guide line.
 * paint picks one of four drawing routines by position. Each routine first pins center onto the
 * axis in the cross direction, then draws at a working copy of center. A drag runs in order:
 * onDragStart saves center into oldCenter and turns on isDragging; makeSure4Drag calls then supply
 * offsets that paint adds to oldCenter and clamps to the axis span; onDragEnd writes the offset
 * into center and clears it. position, set through setPosition, also chooses the hit box and which
 * offset component is used.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.fr.android.chart.IFChartActionModel;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFPosition;

public class IFDataTipButton4Bar extends IFDataTipButton {
    /**
     * Alpha of 153 of 255 (60 percent) for the body and pointer path and the guide line. The grip
     * bars are drawn before it is set, so they keep the color's own alpha.
     */
    private int         alpha               = 153;
    /**
     * Thickness and length of each grip bar. For BOTTOM and TOP the bars stand upright; for LEFT
     * and RIGHT the two sizes are swapped so the bars lie flat.
     */
    private float       rectWidth           = 2f;
    private float       rectHeight          = 14f;
    /**
     * width is the side of the rounded-square body. height is the reach from the body's far side
     * to the pointer tip, so the tip sits height - width / 2 from the center (25 before scaling).
     */
    private float       width               = 30f;
    private float       height              = 40F;
    /**
     * Axis line the handle slides along; its start and length bound the drag clamp, and every
     * paint routine draws it before the handle.
     */
    private IFDataTipAxis axis;
    /**
     * Pending drag offset from oldCenter: x for BOTTOM and TOP, y for LEFT and RIGHT. It is
     * applied only while isDragging is true, and onDragEnd folds it into center.
     */
    private double      transX              = 0;
    private double      transY              = 0;
    private boolean     isDragging          = false;
    private boolean     hasLine             = false;
    /**
     * Length of the guide line drawn when hasLine is true, measured from dataTipButtonOffset away
     * from the center.
     */
    private double      lineLength          = 0;
    private IFDataTipButton4Bar lastShape   = null;
    /**
     * Center saved at drag start and after each drag end. Offsets are added to this, not to
     * center, so successive moves do not pile up.
     */
    private IFPoint2D         oldCenter;
    private float dataTipButtonOffset;                             //距离轴的偏移量
                
    /**
     * Sizes are written in unscaled units and passed once through IFHelper.calculateSize; the axis
     * is placed later by setAxis.
     */
    public IFDataTipButton4Bar() {
        axis = new IFDataTipAxis();
        oldCenter = new IFPoint2D();
        width = IFHelper.calculateSize(width);
        height = IFHelper.calculateSize(height);
        rectWidth = IFHelper.calculateSize(rectWidth);
        rectHeight = IFHelper.calculateSize(rectHeight);
        // Before scaling, 25 equals height - width / 2 (40 - 15), so the guide line starts at the
        // pointer tip.
        dataTipButtonOffset = IFHelper.calculateSize(25f);
    }

    public IFDataTipButton4Bar(int color, IFPoint2D center, IFPoint2D axisStart, float length) {
        super(color, center);
        axis = new IFDataTipAxis(axisStart, length);
        oldCenter = new IFPoint2D();
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        // Any other position value draws nothing.
        switch (position) {
            case BOTTOM:
                paintBottom(canvas, paint);
                break;
            case LEFT:
                paintLeft(canvas, paint);
                break;
            case RIGHT:
                paintRight(canvas, paint);
                break;
            case TOP:
                paintTop(canvas, paint);
                break;
            default:
                break;
        }
    }

    /**
     * Draws below a horizontal axis, with the pointer and guide line facing toward smaller y.
     * During a drag, x is oldCenter.x + transX, clamped to the axis span. For example, start x 100
     * and length 200 give a span of 100 to 300, so oldCenter.x 250 plus transX 80 draws at 300.
     * Taking min and max keeps the clamp correct for a negative length too.
     */
    private void paintBottom(Canvas canvas, Paint paint) {
        axis.paint(canvas, paint);
        // Snapping center.y to the axis on every paint keeps the handle on the axis after setAxis.
        // Only center is written here; the drag position lives in centerPoint.
        center.setY(axis.getStart().getY());
        IFPoint2D centerPoint = new IFPoint2D(getCenterX(), getCenterY());
        if (isDragging) {
            double max = Math.max(axis.getStart().getX(), axis.getStart().getX() + axis.getLength());
            double min = Math.min(axis.getStart().getX(), axis.getStart().getX() + axis.getLength());
            centerPoint.setX(oldCenter.getX() + transX);
            if (centerPoint.getX() > max) {
                centerPoint.setX(max);
            }
            if (centerPoint.getX() < min) {
                centerPoint.setX(min);
            }
        }
        paint.setAntiAlias(true);
        path.reset();
        // The pointer is a closed triangle with its tip height - width / 2 above center and a base
        // width / 3 wide on the body's edge. The rounded square joins the same path, so both are
        // painted in one call.
        path.moveTo((float) centerPoint.getX(), (float) centerPoint.getY() - (height - width / 2));
        path.lineTo((float) centerPoint.getX() + width / 6, (float) centerPoint.getY() - width / 2);
        path.lineTo((float) centerPoint.getX() - width / 6, (float) centerPoint.getY() - width / 2);
        path.lineTo((float) centerPoint.getX(), (float) centerPoint.getY() - (height - width / 2));
        // The body is a width-by-width square centered on the point, with corners rounded by width
        // / 6.
        IFChartRect rect = new IFChartRect(centerPoint.getX() - width / 2, centerPoint.getY() - width / 2, width,
                                           width);
        path.getPath().addRoundRect(rect.getRectF(), width / 6, width / 6, Path.Direction.CCW);
        // The grip bars go at the center and at rectHeight / 2 on either side, drawn at the
        // color's own alpha. The path painted afterwards at the lower alpha lies over them.
        paint.setColor(color);
        rect.setRect(centerPoint.getX() - rectWidth / 2, centerPoint.getY() - rectHeight / 2, rectWidth, rectHeight);
        rect.paint(canvas, paint);
        rect.setRect(centerPoint.getX() + rectHeight / 2 - rectWidth / 2, centerPoint.getY() - rectHeight / 2,
                     rectWidth, rectHeight);
        rect.paint(canvas, paint);
        rect.setRect(centerPoint.getX() - rectHeight / 2 - rectWidth / 2, centerPoint.getY() - rectHeight / 2,
                     rectWidth, rectHeight);
        rect.paint(canvas, paint);
        paint.setAlpha(alpha);
        path.paint(canvas, paint);
        // The guide line uses the same paint, so it keeps the lowered alpha. It runs from
        // dataTipButtonOffset to dataTipButtonOffset + lineLength above the center.
        if (hasLine) {
            canvas.drawLine((float) centerPoint.getX(), (float)(centerPoint.getY() - dataTipButtonOffset),
                            (float) centerPoint.getX(),(float)(centerPoint.getY() - lineLength - dataTipButtonOffset),
                            paint);
        }
    }
    
    /**
     * Mirror of paintBottom, with the pointer and guide line facing toward larger y; the clamp and
     * grip bars are unchanged.
     */
    private void paintTop(Canvas canvas, Paint paint) {
        axis.paint(canvas, paint);
        center.setY(axis.getStart().getY());
        IFPoint2D centerPoint = new IFPoint2D(getCenterX(), getCenterY());
        if (isDragging) {
            double max = Math.max(axis.getStart().getX(), axis.getStart().getX() + axis.getLength());
            double min = Math.min(axis.getStart().getX(), axis.getStart().getX() + axis.getLength());
            centerPoint.setX(oldCenter.getX() + transX);
            if (centerPoint.getX() > max) {
                centerPoint.setX(max);
            }
            if (centerPoint.getX() < min) {
                centerPoint.setX(min);
            }
        }
        paint.setAntiAlias(true);
        path.reset();
        path.moveTo((float) centerPoint.getX(), (float) centerPoint.getY() + (height - width / 2));
        path.lineTo((float) centerPoint.getX() + width / 6, (float) centerPoint.getY() + width / 2);
        path.lineTo((float) centerPoint.getX() - width / 6, (float) centerPoint.getY() + width / 2);
        path.lineTo((float) centerPoint.getX(), (float) centerPoint.getY() + (height - width / 2));
        IFChartRect rect = new IFChartRect(centerPoint.getX() - width / 2, centerPoint.getY() - width / 2, width,
                                           width);
        path.getPath().addRoundRect(rect.getRectF(), width / 6, width / 6, Path.Direction.CCW);
        paint.setColor(color);
        rect.setRect(centerPoint.getX() - rectWidth / 2, centerPoint.getY() - rectHeight / 2, rectWidth, rectHeight);
        rect.paint(canvas, paint);
        rect.setRect(centerPoint.getX() + rectHeight / 2 - rectWidth / 2, centerPoint.getY() - rectHeight / 2,
                     rectWidth, rectHeight);
        rect.paint(canvas, paint);
        rect.setRect(centerPoint.getX() - rectHeight / 2 - rectWidth / 2, centerPoint.getY() - rectHeight / 2,
                     rectWidth, rectHeight);
        rect.paint(canvas, paint);
        paint.setAlpha(alpha);
        path.paint(canvas, paint);
        if (hasLine) {
            canvas.drawLine((float) centerPoint.getX(),(float)(centerPoint.getY() + dataTipButtonOffset),
                            (float) centerPoint.getX(),(float)(centerPoint.getY() + lineLength + dataTipButtonOffset),
                            paint);
        }
    }

    /**
     * Draws beside a vertical axis, with the pointer and guide line facing toward larger x. The
     * axis runs from start.y up by length, so start y 400 and length 300 give a clamp span of 100
     * to 400.
     */
    private void paintLeft(Canvas canvas, Paint paint) {
        axis.paint(canvas, paint);
        // Here center.x is pinned to the axis and y is left free for the drag.
        center.setX(axis.getStart().getX());
        IFPoint2D centerPoint = new IFPoint2D(getCenterX(), getCenterY());
        if (isDragging) {
            double max = Math.max(axis.getStart().getY(), axis.getStart().getY() - axis.getLength());
            double min = Math.min(axis.getStart().getY(), axis.getStart().getY() - axis.getLength());
            centerPoint.setY(oldCenter.getY() + transY);
            if (centerPoint.getY() > max) {
                centerPoint.setY(max);
            }
            if (centerPoint.getY() < min) {
                centerPoint.setY(min);
            }
        }
        paint.setAntiAlias(true);
        path.reset();
        path.moveTo((float) centerPoint.getX() + (height - width / 2), (float) centerPoint.getY());
        path.lineTo((float) centerPoint.getX() + width / 2, (float) centerPoint.getY() + width / 6);
        path.lineTo((float) centerPoint.getX() + width / 2, (float) centerPoint.getY() - width / 6);
        path.lineTo((float) centerPoint.getX() + (height - width / 2), (float) centerPoint.getY());
        IFChartRect rect = new IFChartRect(centerPoint.getX() - width / 2, centerPoint.getY() - width / 2, width,
                                           width);
        path.getPath().addRoundRect(rect.getRectF(), width / 6, width / 6, Path.Direction.CCW);
        paint.setColor(color);
        // The grip bars become rectHeight wide by rectWidth tall, stacked at the center and at
        // rectHeight / 2 above and below it.
        rect.setRect(centerPoint.getX() - rectHeight / 2, centerPoint.getY() - rectWidth / 2, rectHeight, rectWidth);
        rect.paint(canvas, paint);
        rect.setRect(centerPoint.getX() - rectHeight / 2, centerPoint.getY() + rectHeight / 2 - rectWidth / 2,
                     rectHeight, rectWidth);
        rect.paint(canvas, paint);
        rect.setRect(centerPoint.getX() - rectHeight / 2, centerPoint.getY() - rectHeight / 2 - rectWidth / 2,
                     rectHeight, rectWidth);
        rect.paint(canvas, paint);
        paint.setAlpha(alpha);
        path.paint(canvas, paint);
        if (hasLine) {
            canvas.drawLine((float) centerPoint.getX() + dataTipButtonOffset, (float) centerPoint.getY(),
                            (float)(centerPoint.getX() + lineLength + dataTipButtonOffset), (float) centerPoint.getY(),
                            paint);
        }
    }

    /**
     * Same as paintLeft, but the pointer and guide line face toward smaller x.
     */
    private void paintRight(Canvas canvas, Paint paint) {
        axis.paint(canvas, paint);
        center.setX(axis.getStart().getX());
        IFPoint2D centerPoint = new IFPoint2D(getCenterX(), getCenterY());
        if (isDragging) {
            double max = Math.max(axis.getStart().getY(), axis.getStart().getY() - axis.getLength());
            double min = Math.min(axis.getStart().getY(), axis.getStart().getY() - axis.getLength());
            centerPoint.setY(oldCenter.getY() + transY);
            if (centerPoint.getY() > max) {
                centerPoint.setY(max);
            }
            if (centerPoint.getY() < min) {
                centerPoint.setY(min);
            }
        }
        paint.setAntiAlias(true);
        path.reset();
        path.moveTo((float) centerPoint.getX() - (height - width / 2), (float) centerPoint.getY());
        path.lineTo((float) centerPoint.getX() - width / 2, (float) centerPoint.getY() + width / 6);
        path.lineTo((float) centerPoint.getX() - width / 2, (float) centerPoint.getY() - width / 6);
        path.lineTo((float) centerPoint.getX() - (height - width / 2), (float) centerPoint.getY());
        IFChartRect rect = new IFChartRect(centerPoint.getX() - width / 2, centerPoint.getY() - width / 2, width,
                                           width);
        path.getPath().addRoundRect(rect.getRectF(), width / 6, width / 6, Path.Direction.CCW);
        paint.setColor(color);
        rect.setRect(centerPoint.getX() - rectHeight / 2, centerPoint.getY() - rectWidth / 2, rectHeight, rectWidth);
        rect.paint(canvas, paint);
        rect.setRect(centerPoint.getX() - rectHeight / 2, centerPoint.getY() + rectHeight / 2 - rectWidth / 2,
                     rectHeight, rectWidth);
        rect.paint(canvas, paint);
        rect.setRect(centerPoint.getX() - rectHeight / 2, centerPoint.getY() - rectHeight / 2 - rectWidth / 2,
                     rectHeight, rectWidth);
        rect.paint(canvas, paint);
        paint.setAlpha(alpha);
        path.paint(canvas, paint);
        if (hasLine) {
            canvas.drawLine((float) centerPoint.getX() - dataTipButtonOffset, (float) centerPoint.getY(),
                            (float)(centerPoint.getX() - lineLength - dataTipButtonOffset), (float) centerPoint.getY(),
                            paint);
        }
    }

    @Override
    public void reStart() {
        // Puts the handle back at the axis start point.
        setCenter(axis.getStart()); 
    }

    @Override
    public void setPosition(IFPosition position) {
        this.position = position;
        // Passing the position on keeps the axis orientation in step with the handle's.
        axis.setPosition(position);
    }
    
    @Override
    public void onClick(IFPoint2D point, IFChartGlyph glyph) {
        // Selects this tip's series through the plot glyph, then requests an animated redraw.
        glyph.getPlotGlyph().onDataTipSeriesClick(seriesNum, categoryNum, glyph);
        glyph.setActionModel(IFChartActionModel.ANIMATE);
        glyph.setNeedAnimateDraw(true);
    }

    @Override
    public void doOnMove(IFPoint2D oldPoint, IFPoint2D newPoint, IFChartGlyph glyph) {
        // The plot glyph receives both points, this handle and its series number; this method
        // changes no handle state itself.
        glyph.getPlotGlyph().onDataTipButtonDrag(oldPoint, newPoint, this, seriesNum, glyph);
        glyph.setDisTouchMove(true);
        glyph.refreshNoLayoutNoChangeAxis();
    }

    @Override
    public void onDragEnd(IFPoint2D oldPoint, IFPoint2D point, IFChartGlyph glyph) {
        // Clearing isDragging first makes paint fall back to center. The offset along the axis is
        // then added to oldCenter and stored in center, and the offset is zeroed with oldCenter
        // resynced, so the next drag starts from the new spot.
        isDragging = false;
        if(position == IFPosition.BOTTOM || position == IFPosition.TOP){
            center.setX(oldCenter.getX() + transX);
        } else {
            center.setY(oldCenter.getY() + transY);
        }
        transX = 0;
        transY = 0;
        oldCenter.setLocation(center.getX(), center.getY());
        glyph.getPlotGlyph().alignDataTip(seriesNum, categoryNum);
        glyph.refreshNoLayoutNoChangeAxis();
    }

    @Override
    public void onDragStart(IFPoint2D point, IFChartGlyph glyph) {
        // A zero offset makes the handle first paint exactly where it is; the saved center is what
        // later offsets are added to.
        makeSure4Drag(0, 0);
        oldCenter.setLocation(center.getX(), center.getY());
    }

    @Override
    public boolean isDragEnable(){
        return true;
    }
    
    @Override
    public void setAxis(double x, double y, float length) {
        axis.getStart().setX(x);
        axis.getStart().setY(y);
        axis.setLength(length);
        if (position == IFPosition.BOTTOM || position == IFPosition.TOP) {
            center.setY(y);
        } else {
            center.setX(x);
        }
    }

    /**
     * Turns on drag mode and stores only the offset component for the current direction. The other
     * component is ignored and keeps its previous value, which is zero after onDragStart or
     * onDragEnd.
     */
    public void makeSure4Drag(double transX, double transY) {
        isDragging = true;
        if(position == IFPosition.BOTTOM || position == IFPosition.TOP){
            this.transX = transX;
        } else {
            this.transY = transY;
        }
    }

    @Override
    public void setLineLength(double length) {
        lineLength = length;
    }
    
    @Override
    public void setHasLine(boolean newHasLine){
        hasLine = newHasLine;
    }
    
    @Override
    public boolean isHasLine(){
        return hasLine;
    }
    
    @Override
    public void findOnMoveGlyph(IFPoint2D point, IFChartGlyph glyph) {
        // On a hit, registers this handle as the move target and marks the chart as dragging.
        if(isContains(point)){
            glyph.findWithGlyph(this);
            glyph.setDragging(true);
        }
    }

    /**
     * 仅判断是否被点中
     */
    @Override
    public boolean isContains(IFPoint2D point) {
        // Hit boxes are larger than the drawn handle. For BOTTOM with unscaled width 30 and height
        // 40, the box spans 30 either side of center in x, and from 20 above to 40 below it in y.
        // Each side uses the same box turned or mirrored, and an unlisted position falls back to
        // the BOTTOM box. The test uses center, not the clamped drag position.
        IFChartRect rect;
        switch (position) {
            case BOTTOM:
                rect = new IFChartRect(center.getX() - width, center.getY() - height / 2, width * 2, height * 3 / 2);
                break;
            case LEFT:
                rect = new IFChartRect(center.getX() - height, center.getY() - width, height * 3 / 2, width * 2);
                break;
            case RIGHT:
                rect = new IFChartRect(center.getX() - height / 2, center.getY() - width, height * 3 / 2, width * 2);
                break;
            case TOP:
                rect = new IFChartRect(center.getX() - width, center.getY() - height, width * 2, height * 3 / 2);
                break;
            default:
                rect = new IFChartRect(center.getX() - width, center.getY() - height / 2, width * 2, height * 3 / 2);
        }
        return rect.isContains((float)point.getX(), (float)point.getY());
    }
    
    @Override
    public void reset() {
        // Drops any pending drag offset without moving center, so the next paint draws at center
        // again.
        isDragging = false;
        transX = transY = 0;
    }
}
