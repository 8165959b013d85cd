/*
 * Holds one chart series: its ordered data points, an optional glyph that draws the series as a
 * whole, an optional style and trend lines, and routes painting and touch events to them. Each
 * paint pass (draw, drawSeriesWhenDrag, drawChartStyle, drawLabel, drawTrendLine) runs only when
 * IFChartPaintStateType.isDraw accepts the current paint state. Touch handling goes through a flag
 * sequence: findLongPressDragTargetGlyph sets hasLongPress, longDragStart sets isLongDraging when
 * series dragging is enabled, doOnMove forwards moves to the plot glyph as a series drag or a
 * rotation, and resetEvent clears the flags. The translation offsets are shared between the drag
 * methods and drag-time drawing.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFChartHandler;
import com.fr.android.base.IFGlyph;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFBaseDataSeries;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.IFSpecialGlyph;
import com.fr.android.chart.base.IFChartHighUtils;
import com.fr.android.chart.core.IFChartStyle;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Gantt;
import com.fr.android.chart.plot.datapoint.IFDataPointFactory;
import com.fr.android.chart.shape.IFTrendLineGlyph;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFDataSeries extends IFSpecialGlyph implements IFChartHandler, IFBaseDataSeries {
    /**
     * Alpha passed to draw while dragging, about half of the 0–255 range, so the moving copy is
     * translucent.
     */
    private static final int DRAG_ALPHA = 127;

     //系列的数据点
    private List<IFDataPoint> points;


    private String seriesName;

    //系列的绘图实现类
    protected IFGlyph drawImpl;

    //系列的样式
    protected IFChartStyle dataSeriesStyle;

    /**
     * Drawn in list order by drawTrendLine; filled by addTrendLineGlyph and emptied by
     * clearTrendLineGlyph.
     */
    private List<IFTrendLineGlyph> trendLineGlyphList;

    /**
     * Stays -1 until a subclass sets it; IFDataSeries4Area.makeAlpha4Drag sets it to 127.
     */
    protected int dragAlpha = -1;

    /**
     * Gates both longDragStart and onDragEnd; it comes from the JSON "seriesDragEnable" key or
     * from the copied series.
     */
    private boolean seriesDragEnable = false;

    /**
     * Starts as ENABLE; makeSure4Drag switches it to TRANSPARENT, and every paint pass checks it
     * first.
     */
    protected IFChartPaintStateType paintState = IFChartPaintStateType.ENABLE;
    /**
     * True from longDragStart until resetEvent; while set, draw skips normal painting,
     * drawSeriesWhenDrag paints the shifted copy and doOnMove treats moves as a series drag
     * instead of a rotation.
     */
    protected boolean isLongDraging = false;

    /**
     * Offsets applied by drawSeriesWhenDrag; set by makeSure4Drag and zeroed by resetEvent.
     */
    protected float translateX = 0;
    protected float translateY = 0;


    /**
     * Set by makeSureDragTo and cleared by resetDragTo or resetEvent; while true, draw adds drag
     * borders around the series glyph and each point's glyph.
     */
    protected boolean isDragCombiTo = false;
    private int seriesIndex;

    private boolean hasLastShape = false;

    public IFDataSeries(){
        points = new ArrayList<IFDataPoint>();
        trendLineGlyphList = new ArrayList<IFTrendLineGlyph>();
    }

    /**
     * Copies index, name and drag flag, and takes the other series' point list by reference, so
     * points added to either series appear in both; trend lines, draw glyph and style are not
     * copied, and a null argument leaves an empty series.
     */
    public IFDataSeries(IFDataSeries copy){
        points = new ArrayList<IFDataPoint>();
        trendLineGlyphList = new ArrayList<IFTrendLineGlyph>();
        if (copy != null) {
            this.seriesIndex = copy.seriesIndex;
            this.seriesName = copy.seriesName;
            this.seriesDragEnable = copy.seriesDragEnable;
            this.points = copy.points;
        }

    }

    /**
     * Missing keys fall back to the org.json opt defaults; every element of "dataPoints" is built
     * by IFDataPointFactory using the single "dataPointType" shared by the whole series.
     */
    public IFDataSeries(JSONObject jo){
        points = new ArrayList<IFDataPoint>();
        trendLineGlyphList = new ArrayList<IFTrendLineGlyph>();
        if (jo != null) {
            this.seriesIndex = jo.optInt("seriesIndex");
            this.seriesName = jo.optString("seriesName");
            this.seriesDragEnable = jo.optBoolean("seriesDragEnable");
            JSONArray dps = jo.optJSONArray("dataPoints");
            if (dps != null){
                String type = jo.optString("dataPointType");
                int size = dps.length();
                for (int i = 0; i < size; i++){
                    this.points.add(IFDataPointFactory.createDataPoint(dps.optJSONObject(i), type));
                }
            }
        }
    }

    public void addDataPoint(IFDataPoint point) {
        points.add(point);
    }

    /**
     * Merges point by point at matching indices, driven by this series' count; if the other series
     * is shorter, its getDataPoint supplies a fresh empty point. Names are joined, e.g. "Sales"
     * and "Cost" become "Sales&Cost".
     */
    public void addDataSeries(IFDataSeries series) {
        for(int i = 0; i < points.size(); i++) {
            IFDataPoint dataPoint = points.get(i);
            if(dataPoint != null) {
                dataPoint.addDataPoint(series.getDataPoint(i));
            }
        }

        this.seriesName += ("&" + series.seriesName);
    }

    public void createHotTooltip(IFChartAttrContents contents) {
        for (int i = 0, length = getDataPointCount(); i < length; i++) {
            IFDataPoint dataPoint = this.getDataPoint(i);
            if (dataPoint == null) continue;
            dataPoint.createHotTooltip(contents);
        }
    }

    public int getDataPointCount() {
        return points == null ? 0 : points.size();
    }

    /**
     * Out-of-range indices return a new empty IFDataPoint instead of throwing; with 3 points,
     * index -1 or 3 yields a fresh point, so draw and merge loops need no bounds checks.
     */
    public IFDataPoint getDataPoint(int index) {
        return index >= 0 && index <= getDataPointCount() - 1 ? points.get(index) : new IFDataPoint();
    }

    @Override
    public int getSeriesIndex() {
        return seriesIndex;
    }

    public void setSeriesIndex(int index) {
        this.seriesIndex = index;
    }

    public void setSeriesName(String name) {
        this.seriesName = name;
    }

    //获取标题名
    public String getSeriesName(){
        return this.seriesName;
    }

    public void setDrawImpl(IFGlyph drawImpl){
        this.drawImpl = drawImpl;
    }

    public IFGlyph getDrawImpl() {
        return drawImpl;
    }

    public IFChartPaintStateType getPaintState() {
        return paintState;
    }

    public void setPaintState(IFChartPaintStateType paintState) {
        this.paintState = paintState;
    }


    @Override
    public void draw(Canvas canvas, Paint paint) {
        if(IFChartPaintStateType.isDraw(paintState)) {
            // Paired with the restore below so any canvas change made by the series or point
            // glyphs does not leak into later glyphs.
            canvas.save();
            // Clears settings left on the shared Paint by whatever was drawn before.
            paint.reset();
            // While long-dragging, the in-place drawing is skipped; drawSeriesWhenDrag paints the
            // moving copy instead.
            if (!isLongDraging) {
                if (this.drawImpl != null)
                    this.drawImpl.draw(canvas, paint);
                int size = getDataPointCount();
                for(int i =0; i < size; i++) {
                    getDataPoint(i).draw(canvas, paint);
                }
            }

            if (isDragCombiTo) {
                if (this.drawImpl != null)
                    IFChartHighUtils.drawSeriesDragBorder(canvas, paint, drawImpl);
                for (int i = 0, size = getDataPointCount(); i < size; i++) {
                    IFChartHighUtils.drawSeriesDragBorder(canvas, paint, getDataPoint(i).getDrawImpl());
                }
            }
            canvas.restore();
        }
    }


    /**
     * Paints only during a long drag: the series glyph and every point shifted by the drag offset
     * at DRAG_ALPHA.
     */
    public void drawSeriesWhenDrag(Canvas canvas, Paint paint) {
        if(IFChartPaintStateType.isDraw(paintState)) {
            if (isLongDraging) {
                canvas.save();
                paint.reset();
                canvas.translate(translateX, translateY);

                if (this.drawImpl != null) {
                    this.drawImpl.draw(canvas, paint, DRAG_ALPHA);
                }
                int size = getDataPointCount();
                for(int i =0; i < size; i++) {
                    getDataPoint(i).draw(canvas, paint, DRAG_ALPHA);
                }
                canvas.translate(-translateX, -translateY);
                canvas.restore();
            }
        }
    }

    /**
     * Separate pass so the caller decides whether the style is painted above or below the points.
     */
    public void drawChartStyle(Canvas canvas, Paint paint) {
        if(IFChartPaintStateType.isDraw(paintState) && this.dataSeriesStyle != null) {
            dataSeriesStyle.paintStyle(canvas, paint);
        }
    }

    public void setDataSeriesStyle(IFChartStyle dataSeriesStyle) {
        this.dataSeriesStyle = dataSeriesStyle;
    }

    public IFChartStyle getDataSeriesStyle() {
        return dataSeriesStyle;
    }

    public void drawLabel(Canvas canvas,Paint paint){
        if(IFChartPaintStateType.isDraw(paintState)) {
            int size = getDataPointCount();
            for(int i = 0; i < size; i++) {
                getDataPoint(i).drawLabel(canvas, paint);
            }
        }
    }

    public void drawTrendLine(Canvas canvas, Paint paint) {
        if(IFChartPaintStateType.isDraw(paintState)) {
            int size = getTrendLineGlyphSize();
            for (int i = 0; i < size; i++) {
                getTrendLineGlyph(i).draw(canvas, paint);
            }
        }
    }

    /**
     * Unlike getDataPoint, an out-of-range index returns null here.
     */
    public IFTrendLineGlyph getTrendLineGlyph(int index) {
        return index >= 0 && index <= getTrendLineGlyphSize() - 1 ? trendLineGlyphList.get(index) : null;
    }

    public int getTrendLineGlyphSize() {
        return trendLineGlyphList == null ? 0 :trendLineGlyphList.size();
    }

    public void addTrendLineGlyph(IFTrendLineGlyph trendLineGlyph) {
        trendLineGlyphList.add(trendLineGlyph);
    }

    public void clearTrendLineGlyph() {
        trendLineGlyphList.clear();
    }

    /**
     * Drops the series glyph and every point's glyph; afterwards getShape returns null and
     * findOnMoveGlyph can only hit points that receive new glyphs.
     */
    public void clearShapes() {
        this.drawImpl = null;
        for (int i = 0, size = getDataPointCount(); i < size; i++) {
            IFDataPoint pt = getDataPoint(i);
            if (pt != null) pt.setDrawImpl(null);
        }
    }

    @Override
    public IFShape getShape() {
        return (drawImpl == null)?null:drawImpl.getShape();
    }

    /**
     * This and the next two animation methods delegate to drawImpl, so a draw glyph must be set
     * before they are called.
     */
    @Override
    public void setAnimationType(IFAnimationType type) {
        drawImpl.setAnimationType(type);
    }

    @Override
    public IFAnimationType getAnimationType() {
        return drawImpl.getAnimationType();
    }

    @Override
    public IFAnimationSetter getAnimationObject() {
        return drawImpl.getAnimationObject();
    }

    /**
     * Every point must be an IFDataPoint4Gantt or the cast throws. Types 0 and 1 both need plan
     * start and end non-negative, 2 real start, 3 real end, 4 progress; it returns false at the
     * first point that has that value, and true for an empty series or any other type, e.g.
     * progress values -1 then 0.5 give false at the second point.
     */
    public boolean isSeriesNullType4Gantt(int type){
        boolean isSeriesNull = true;
        for(int i = 0; i < getDataPointCount(); i++) {
            IFDataPoint4Gantt dp = (IFDataPoint4Gantt) getDataPoint(i);
            if(type == 0){
                isSeriesNull = !(dp.getPlanStart() >= 0 && dp.getPlanEnd() >= 0);
            }else if(type == 1){
                isSeriesNull = !(dp.getPlanEnd() >= 0 && dp.getPlanStart() >= 0);
            }else if(type == 2){
                isSeriesNull = !(dp.getRealStart() >= 0);
            }else if(type == 3){
                isSeriesNull = !(dp.getRealEnd() >= 0);
            }else if (type == 4){
                isSeriesNull = !(dp.getProgress() >= 0);
            }
            if(!isSeriesNull){
                break;
            }
        }
        return isSeriesNull;
    }

    /**
     * The series' own shape is tested first and, if hit, the series is registered with the root;
     * otherwise points are searched in order and the first one after which the root reports a find
     * is returned, or null if none matches.
     */
    public IFChartHandler findOnMoveGlyph(IFPoint2D point, IFChartGlyph root) {
        if(drawImpl != null && drawImpl.getShape() != null && drawImpl.getShape().isContains(point)) {
            root.findWithGlyph(this);
            return this;
        } else {
            for(int i = 0, size = getDataPointCount(); i < size; i++) {
                IFDataPoint dp = getDataPoint(i);
                if (dp != null) {
                    dp.findOnMoveGlyph(point, root);
                    if (root.isHasFound()) {
                        return dp;
                    }
                }
            }
        }
        return null;
    }



    /**
     * Records the drag offset and marks the series TRANSPARENT.
     */
    public void makeSure4Drag(float transX, float transY) {
        this.translateX = transX;
        this.translateY = transY;
        paintState = IFChartPaintStateType.TRANSPARENT;
    }

    @Override
    public void onClick(IFPoint2D mousePoint, IFChartGlyph root) {

    }

    /**
     * During a long drag each move shifts the series through the plot glyph, refreshes without
     * relayout or axis change, and claims the touch move; otherwise the move is treated as a
     * rotation.
     */
    @Override
    public void doOnMove(IFPoint2D startPoint, IFPoint2D mousePoint, IFChartGlyph root) {
        if(isLongDraging){
            root.getPlotGlyph().onSeriesDrag(startPoint, mousePoint, this);
            root.refreshNoLayoutNoChangeAxis();
            root.setDisTouchMove(true);
        } else {
            root.getPlotGlyph().onRotate(startPoint, mousePoint, root);
        }

    }

    @Override
    public void onDragStart(IFPoint2D startPoint, IFChartGlyph root) {

    }

    /**
     * Acts only when dragging is allowed and a long drag is active; points are notified before the
     * plot glyph finishes the series drag.
     */
    @Override
    public void onDragEnd(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph root) {
        if (seriesDragEnable && isLongDraging) {
            for (int i = 0, size = getDataPointCount(); i < size; i++) {
                IFDataPoint datapoint = getDataPoint(i);
                if(datapoint != null) {
                    datapoint.onDragEnd(startPoint, endPoint, root);
                }
            }
            if (root.getPlotGlyph() != null) {
                root.getPlotGlyph().onSeriesDragEnd(this, endPoint, root);
            }
        }
    }

    @Override
    public void longDragStart(IFPoint2D startPoint, IFChartGlyph root) {
        if (seriesDragEnable) {
            //检测到移动,系列可以拖拽
            isLongDraging = true;
            // Offset 0,0 so the drag copy starts exactly over the series before any move.
            makeSure4Drag(0, 0);
            root.refreshNoLayoutNoChangeAxis();
        }
    }


    @Override
    public boolean isSupportRotate(IFPoint2D startPoint, IFChartGlyph root) {
        return root.getPlotGlyph().isSupportRotate(startPoint, root);
    }

    @Override
    public void onRotateStart(IFPoint2D startPoint, IFChartGlyph root) {
        root.getPlotGlyph().onRotateStart(startPoint, root);
    }

    @Override
    public void onRotateEnd(IFPoint2D startPos, IFPoint2D endPos, IFChartGlyph root) {
        root.getPlotGlyph().onRotateEnd(startPos, endPos, root);
    }

    /**
     * Reported by isDragEnable, so a series counts as draggable only after a long press targeted
     * it, whatever seriesDragEnable says.
     */
    private boolean hasLongPress = false;


    @Override
    public boolean isDragEnable() {
        return hasLongPress;
    }

    @Override
    public void findLongPressDragTargetGlyph(IFChartGlyph root) {
        root.setDragTarget(this);
        //标记已经有Touch事件需要处理数据系列的长按拖拽事件
        hasLongPress = true;
    }

    @Override
    public void findDragTargetGlyph(IFChartGlyph root) {
        root.getPlotGlyph().findDragTargetGlyph(root);
    }

    /**
     * Clears every per-gesture flag and offset; paintState and seriesDragEnable are left
     * untouched.
     */
    public void resetEvent() {
        isDragCombiTo = false;
        translateX = 0;
        translateY = 0;
        isLongDraging = false;
        hasLongPress = false;
    }

    public void makeSureDragTo() {
        this.isDragCombiTo = true;
    }

    public void resetDragTo() {
        this.isDragCombiTo = false;
    }

    public void setHasLastShape(boolean hasLastShape) {
        this.hasLastShape = hasLastShape;
    }

    public boolean hasLastShape() {
        return hasLastShape;
    }
}
