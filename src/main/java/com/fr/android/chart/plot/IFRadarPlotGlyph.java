/*
 * Draws a radar chart: each series becomes one closed polygon over a radial axis, with optional
 * fill, point markers, labels, a data tip and a rotate gesture that picks a category.
 * refreshAxisGlyph sets a value range for each category. layoutAxisGlyph fits the axis inside the
 * plot bounds. layoutDataSeriesGlyph turns each series into a path plus markers and adds them to
 * the animation shapes, and draw paints everything under the current canvas rotation. The gesture
 * handlers share isRotating, rotateAngle, seriesIndex and chooseDataPoint with drawing.
 * onRotateStart arms rotation, onRotate (also reached through doOnMove) updates the angle and the
 * chosen point, and onRotateEnd commits the category and clears the flag.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFColorBackground;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFChartActionPlot;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFLineStyleInfo;
import com.fr.android.chart.IFMarkerGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.axis.IFRadarAxisGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartArc2D;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartFoldLine;
import com.fr.android.chart.shape.IFChartGeneralPath;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTip4Radar;
import com.fr.android.ifbase.IFFont;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

public class IFRadarPlotGlyph extends IFPlotGlyph {

    private IFRadarAxisGlyph radarAxisGlyph;

    // 是否为填充型雷达图
    private boolean isFilled = false;

    /**
     * Zero means no interval background; drawInfo only paints the radar background when this is
     * non-zero.
     */
    private int intervalColor = 0;//如果描边型雷达图有背景色.

    /**
     * In degrees, set by onRotate; draw only applies it while isRotating is true.
     */
    private double rotateAngle = 0;// 雷达图旋转角度

    /**
     * Default font size, kept free above and below the axis for category labels and also used to
     * place the data tip button.
     */
    private double preHeight4Label = 0;

    /**
     * Reference direction in degrees; a category is chosen when its sector strictly contains this
     * angle.
     */
    private final static double ANGLE = 90;
    private final static double CIR_ANGLE = 360;
    private final static double PREHEI = 20;
    /**
     * Half the side of the square marker shape, so each marker is 10 by 10 and centred on its
     * point.
     */
    private final static double MARKER_SIZE = 5;


    public IFRadarPlotGlyph() {
        super();
        radarAxisGlyph = new IFRadarAxisGlyph();
    }

    public IFRadarPlotGlyph(JSONObject json, IFChartGlyph chartGlyph) {
        super(json);
        radarAxisGlyph = new IFRadarAxisGlyph(json.optJSONObject("radarAxisGlyph"));
        isFilled = json.optBoolean("isFilled");
        intervalColor = IFHelper.rgb2Color(json.optString("intervalColor"));
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Rotation turns the whole radar around the centre of the plot bounds so the chart follows
        // the finger during a gesture.
        if(isRotating) {
            canvas.rotate((float) rotateAngle,
                    (float) getBounds().getCenterX(),
                    (float) getBounds().getCenterY());
        }
        drawInfo(canvas, paint);
        if (radarAxisGlyph != null) {
            radarAxisGlyph.draw(canvas, paint);
        }
        super.draw(canvas, paint);

        // Undoes the rotation before the data tip is drawn, so the tip stays upright and later
        // drawing on the same canvas is unaffected.
        if(isRotating) {
            canvas.rotate((float) - rotateAngle,
                    (float) getBounds().getCenterX(),
                    (float) getBounds().getCenterY());
        }
        if (isSupportDataTip() && dataTip != null) {
            dataTip.draw(canvas, paint);
        }
    }

    public void drawInfo(Canvas canvas, Paint paint) {
        // Plot painting comes first, then the grid, then the interval background over it.
        paint(canvas, paint);
        if (radarAxisGlyph != null) {
            radarAxisGlyph.drawAxisGrid(canvas, paint);
            if (intervalColor != 0) {
                radarAxisGlyph.paintRadarBackground(canvas, paint, intervalColor);
            }
        }
    }

    public IFRadarAxisGlyph getRadarAxisGlyph() {
        return radarAxisGlyph;
    }

    public boolean isFilled() {
        return isFilled;
    }

    @Override
    public void refreshAxisGlyph() {
        // Sets the shared axis min and max from the left-axis data before the per-category arrays
        // are filled, because the all-max-min branch copies those values.
        radarAxisGlyph.initMinMaxValue(getMinValueFromData(radarAxisGlyph.isLog(), IFChartAxisPosition.AXIS_LEFT),
                getMaxValueFromData(IFChartAxisPosition.AXIS_LEFT));

        double[] radarMax = new double[getCategoryCount()];
        double[] radarMin = new double[getCategoryCount()];

        if (radarAxisGlyph.isAllMaxMin()) {
            for (int i = 0; i < getCategoryCount(); i++) {
                radarMin[i] = radarAxisGlyph.getMinValue();
                radarMax[i] = radarAxisGlyph.getMaxValue();
            }
        } else {
            for (int i = 0; i < getCategoryCount(); i++) {
                radarMin[i] = _getMinValueFromaCateData(i);
                radarMax[i] = _getMaxValueFromCateData(i);
                // Keeps each category range non-empty: a category whose values are all 0 gets min
                // 0 and max 0, and max becomes 10.
                if (radarMin[i] >= radarMax[i]) {
                    radarMax[i] += 10D;
                }
            }
        }
        radarAxisGlyph.setRadarMax(radarMax);
        radarAxisGlyph.setRadarMin(radarMin);
    }

    private double _getMinValueFromaCateData(int cateNum) {
        // Starting at 0 means the result is never above 0; for values 3 and 5 the minimum is 0,
        // while values -2 and 4 give -2.
        double ret = 0;
        int categoryCount = getCategoryCount();
        for (int i = 0; i < categoryCount; i++) {
            for (int j = 0; j < getSeriesSize(); j++) {
                IFDataSeries ds = getSeries(j);
                if (ds != null && !IFChartPaintStateType.notCalculateLayout(ds.getPaintState())) {
                    // Reads point i of every series that takes part in layout and keeps it only if
                    // its category index equals cateNum, so each series needs at least
                    // categoryCount points.
                    IFDataPoint dataPoint = ds.getDataPoint(i);
                    if (!dataPoint.isValueIsNull() && dataPoint.getCategoryIndex() == cateNum) {
                        double v = dataPoint.getValue();
                        if (v < ret) {
                            ret = v;
                        }
                    }
                }
            }
        }
        if (ret == Double.MAX_VALUE) {
            ret = 1;
        }
        return ret;
    }

    private double _getMaxValueFromCateData(int cateNum) {
        // Starting at 0 means the result is never below 0; a category whose values are all
        // negative gets a maximum of 0.
        double ret = 0;
        int categoryCount = getCategoryCount();
        for (int i = 0; i < categoryCount; i++) {
            for (int j = 0; j < getSeriesSize(); j++) {
                IFDataSeries ds = getSeries(j);
                if (ds != null && !IFChartPaintStateType.notCalculateLayout(ds.getPaintState())) {
                    IFDataPoint dataPoint = ds.getDataPoint(i);
                    if (!dataPoint.isValueIsNull() && dataPoint.getCategoryIndex() == cateNum) {
                        double v = dataPoint.getValue();
                        if (v > ret) {
                            ret = v;
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public void layoutAxisGlyph() {
        IFChartRect bounds = getBounds();

        // A band of 46 scaled units is removed from the top for the data tip button when tips are
        // shown.
        float plusHeight = IFHelper.calculateSize(46.0F);
        if (isSupportDataTip()) {
            bounds.setRect(bounds.getX(), bounds.getY() + plusHeight, bounds.getWidth(), bounds.getHeight() - plusHeight);
        }
        preHeight4Label = new IFFont().getSize();

        radarAxisGlyph.dealPlotBoundsWithAxisLabel(bounds);
        // The axis box is inset by one label height at the top and bottom so category labels fit
        // around the radar.
        IFChartRect aix_bounds = new IFChartRect(bounds.getX(), bounds.getY() + preHeight4Label, bounds.getWidth(), bounds.getHeight() - 2 * preHeight4Label);

        radarAxisGlyph.init(aix_bounds);
        radarAxisGlyph.calculateAxisLengthUnit();
        radarAxisGlyph.setPlotZeroBounds(getPlotZeroBounds());
        // The plot bounds move down by half a label height, which keeps them in line with the
        // inset axis box.
        setBounds(new IFChartRect(bounds.getX(), bounds.getY() + preHeight4Label / 2, bounds.getWidth(), bounds.getHeight() - preHeight4Label / 2));
    }

    /**
     * Returns true only for a non-null series that is not UNENABLE; an UNENABLE series has its
     * draw objects cleared so nothing stale is drawn, and null gives false.
     */
    private boolean checkDataPoint(IFDataSeries ds) {
        boolean notCalculate = false;
        if (ds != null) {
            if (ds.getPaintState() == IFChartPaintStateType.UNENABLE) {
                ds.setDrawImpl(null);
                int dataPointCount = ds.getDataPointCount();
                for (int k = 0; k < dataPointCount; k++) {
                    ds.getDataPoint(k).setDrawImpl(null);
                }

            } else {
                notCalculate = true;
            }
        }
        return notCalculate;
    }

    @Override
    public void layoutDataSeriesGlyph() {
        for (int i = 0; i < getSeriesSize(); i++) {
            IFDataSeries dataSeries = getSeries(i);
            if (checkDataPoint(dataSeries)) {
                //消失时的节点
                boolean isDisappear = IFChartPaintStateType.isDisappear(dataSeries.getPaintState());
                if (isDisappear) {
                    dataSeries.setDrawImpl(null);
                    int dataPointCount = dataSeries.getDataPointCount();
                    for (int k = 0; k < dataPointCount; k++) {
                        dataSeries.getDataPoint(k).setDrawImpl(null);
                    }
                    dataSeries.setPaintState(IFChartPaintStateType.DISAPPEARING);
                }


                IFChartGeneralPath smoothPath = new IFChartGeneralPath();
                // Counts only points actually added to the path, so the first drawn point uses
                // moveTo even when earlier null points were skipped.
                int drawnCount = 0;

                //动画
                for (int j = 0; j < dataSeries.getDataPointCount(); j++) {

                    IFDataPoint dataPoint = dataSeries.getDataPoint(j);

                    double value = dataPoint.getValue();

                    // The pixel position comes from the point's index j as the category and its
                    // value, so point order must match category order.
                    IFPoint2D pixelPoint = getRadarAxisGlyph().getPointInBounds(j, value);

                    // A null value either pulls the outline to the radar origin when breaking at
                    // nulls is on, or is left out so its neighbours are joined directly.
                    if (dataPoint.isValueIsNull() && isNullValueBreak()) {
                        pixelPoint = getRadarAxisGlyph().getOrigin();

                    } else if (dataPoint.isValueIsNull()) {//雷达节点为空并且选择了不断开时
                        continue;
                    }
                    recallLabelPath(smoothPath, pixelPoint, dataPoint, drawnCount++, isDisappear);

                }
                // The previous shape of the series is kept as the start of the morph animation.
                smoothPath.setLastShape((IFChartGeneralPath) dataSeries.getShape());
                if(isDisappear) { // p:消失的进行特殊处理
                    //不能清空，消失动画需要，但是跳转到反向路径去的情况需要清空
                    if(dataSeries.hasLastShape()){ // p:判断是上次为fromShape为空或者已经经过一次动画之后的，因为消失公用最终的动画
                        smoothPath.setActionPlot(IFChartActionPlot.RADAR_DISAPPEAR);

                        dataSeries.setHasLastShape(false);
                    } else{
                        smoothPath.reset();
                    }
                } else{
                    smoothPath.setActionPlot(IFChartActionPlot.RADAR);

                    dataSeries.setHasLastShape(true);
                }

                // Closing joins the last point back to the first, which forms the polygon.
                smoothPath.closePath();

                getAnimationsShapes().addShapes(smoothPath);
                //折线图切换动画
                smoothPath.setCenterPoint(radarAxisGlyph.getOrigin());
                //在此处将线存起来
                dealFolderLine(smoothPath, dataSeries);
            }
        }

        refreshDataTip();
        dealLabelBoundsInOrder();
    }

    /**
     * Adds pixelPoint to the outline and, unless the series is disappearing, gives the data point
     * a marker shaped by the condition rules plus a data label.
     */
    private void recallLabelPath(IFChartGeneralPath compoundPath, IFPoint2D pixelPoint, IFDataPoint dataPoint, int index,boolean isDisappear) {
        if (index == 0) {
            compoundPath.moveTo((float) pixelPoint.getX(), (float) pixelPoint.getY());
        } else {
            //在此处把所有数据点连成一条线
            compoundPath.lineTo((float) pixelPoint.getX(), (float) pixelPoint.getY());
        }

        if(!isDisappear) {
            IFMarkerGlyph markerGlyph = new IFMarkerGlyph();
            dataPoint.setDrawImpl(markerGlyph);// 标记点
            markerGlyph.setShape(new IFChartRect(pixelPoint.getX() - MARKER_SIZE,
                    pixelPoint.getY() - MARKER_SIZE, MARKER_SIZE * 2, MARKER_SIZE * 2));
            markerGlyph.dealCondition4Line(getConditionCollection(), dataPoint, createColors4Series());
            if (markerGlyph.getMarker() != null) {
                getAnimationsShapes().addShapes(markerGlyph.getMarker());
            }
            // 雷达图的点数据标签
            dealDataPointLabel(dataPoint);
        }
    }

    @Override
    protected int getDataPointBackgroundColor(IFDataPoint dataPoint) {
        return getDataPointBackgroundColor4Line(dataPoint);
    }

    /**
     * The fold line becomes the series' draw object with a line style taken from the condition
     * rules; for filled radars it is replaced by a shape glyph painted in the line colour and
     * alpha that keeps the fold line for its outline.
     */
    private void dealFolderLine(IFChartGeneralPath smoothPath, IFDataSeries ds) {
        IFChartFoldLine foldLine = new IFChartFoldLine(smoothPath);
        ds.setDrawImpl(foldLine);
        IFLineStyleInfo lineStyleInfo = foldLine.getLineStyleInfo();
        getConditionCollection().dealLineStyleInfo(lineStyleInfo, ds, createColors4Cate());
        if (isFilled()) {
            IFShapeGlyph fillGlyph = new IFShapeGlyph(smoothPath);
            fillGlyph.setBackground(IFColorBackground.getInstance(lineStyleInfo.getAttrLineColor().getSeriesColor()));
            fillGlyph.setAlpha(lineStyleInfo.getSeriesAttrAlpha().getAlpha());
            fillGlyph.setFoldLine(foldLine);
            ds.setDrawImpl(fillGlyph);
        }
    }

    @Override
    protected IFChartRect getDataPointLabelBoundsWithPosition(IFChartDimension preferredSize,
                                                              IFChartRect shape, IFPosition position) {
        return getDataPointLabelBoundsWithPosition4Line(preferredSize, shape, position);
    }


    /**
     * Creates the tip on first use, then centres its button horizontally over the radar, above the
     * top of the axis by 31 scaled units plus one and a half label heights.
     */
    public void refreshDataTip() {
        if (dataTip == null) {
            initDataTip();
        }
        dataTip.getDataTipButton().setCenter(new IFPoint2D(getBounds().getCenterX(),
                getBounds().getCenterY() - getRadarAxisGlyph().getAxisLength() - IFHelper.calculateSize(31.0F) - preHeight4Label * 3 / 2));
        setChooseTipRect();
    }


    public void initDataTip() {
        if (dataTip == null) {
            dataTip = new IFDataTip4Radar();
        }
        // Picks the first series in layout with a non-null point, or the last series in layout
        // when all its points are null; both indices stay 0 when no series is in layout.
        int seriesNum = 0;
        boolean justAllNull = true;
        int cateNum = 0;
        for (int i = 0; i < getSeriesSize(); i++) {
            if (!IFChartPaintStateType.notCalculateLayout(getSeries(i).getPaintState())) {
                for (int j = 0; j < getSeries(i).getDataPointCount(); j++) {
                    IFDataPoint dataPoint = getSeries(i).getDataPoint(j);
                    if (dataPoint == null) {
                        cateNum = j;
                    } else {
                        justAllNull = false;
                    }
                }
                if (!justAllNull) {
                    seriesNum = i;
                    break;
                } else {
                    seriesNum = i;
                }
            }
        }
        dealDataTip(seriesNum, cateNum);
    }

    @Override
    public void dealDataTip(int seriesNum, int cateNum, IFChartGlyph glyph) {

        dataTip.setSeriesNum(seriesNum);
        dataTip.setCategoryNum(cateNum);

        this.seriesIndex = seriesNum;
        this.categoryIndex = cateNum;

        radarAxisGlyph.setCategoryNum(categoryIndex);

        layoutDataSeriesGlyph();
        dealDataTip4Series(seriesNum, IFAnimationType.CHOSEN, IFAnimationType.NONE);
        dealDataTip4Point(seriesNum, cateNum, IFAnimationType.CHOSEN, IFAnimationType.NONE);
    }

    @Override
    public boolean isSupportDataTip() {
        return showDataTip;
    }

    @Override
    public boolean isSupportZoom() {
        return false;
    }

    /**
     * 初始状态为不旋转,点击判断是否含有，判定后，设置为可旋转，抬起时若用户进行了旋转，且旋转过程中有维度改变，重置点选节点
     * @param e
     * @param glyph
     */
    @Override
    public void onRotateStart(IFPoint2D e, IFChartGlyph glyph) {
        // A gesture only arms rotation if it starts inside the full circle with the axis length as
        // radius around the bounds centre.
        if(!isRotating) {
            IFChartArc2D arcShape = new IFChartArc2D(getBounds().getCenterX(),
                    getBounds().getCenterY(),
                    getRadarAxisGlyph().getAxisLength(),
                    0,
                    CIR_ANGLE, false);
            boolean rotate = arcShape.isContains(e);
            //弧的首尾角度不变，范围不变，看看点击点在不在弧内
            isRotating = rotate;
        }
        // The axis is told it is rotating even when the touch fell outside the circle; onRotateEnd
        // resets it.
        radarAxisGlyph.setRotating(true);
    }

    @Override
    public boolean isSupportRotate(IFPoint2D e, IFChartGlyph glyph) {
        IFChartArc2D arcShape = new IFChartArc2D(getBounds().getCenterX(),
                getBounds().getCenterY(),
                getRadarAxisGlyph().getAxisLength(),
                0,
                CIR_ANGLE, false);
        return arcShape.isContains(e);
    }

    /**
     * 旋转,旋转维度并且选择相应的维度
     * @param startPoint
     * @param endPoint
     * @param glyph
     */
    @Override
    public void onRotate(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph glyph) {
        if(isRotating) {
            double centerX = getBounds().getCenterX();
            double centerY = getBounds().getCenterY();
            // The angle is measured between the start and end vectors from the plot centre; Java's
            // remainder keeps the sign, so the result lies strictly between -360 and 360.
            rotateAngle = IFBaseChartUtils.getRotateAngle(startPoint.getX() - centerX,
                    startPoint.getY() - centerY,
                    endPoint.getX() - centerX,
                    endPoint.getY() - centerY);
            //限制在一圈之内
            rotateAngle = rotateAngle % CIR_ANGLE;
            //遍历维度, 算出起始角度以及角度范围，找出覆盖参考角度的维度
            double curX = 0;
            for(int i = 0; i < getCategoryCount(); i++) {
                // The category's start angle minus the rotation is brought into [0, 360), and its
                // sector spans getAngle degrees from there.
                curX = (radarAxisGlyph.getStartAngle(i) - rotateAngle) % CIR_ANGLE;
                curX = curX >= 0 ? curX : curX + CIR_ANGLE;//起始角度
                double endX = curX + radarAxisGlyph.getAngle();
                double comAngle = ANGLE;
                // For a sector that wraps past 360 the reference is tested as 450; e.g. start 350
                // and angle 120 give end 470, and 350 < 450 < 470 chooses that category.
                if(endX > CIR_ANGLE) {
                    comAngle += CIR_ANGLE;
                }
                if(curX < comAngle && comAngle < endX) {
                    // Only the point in the currently selected series changes; the first matching
                    // category wins.
                    chooseDataPoint = getSeries(seriesIndex).getDataPoint(i);
                    break;
                }
            }
            // Repaints without a new layout or axis change, and flags the chart so the move is not
            // handled as an ordinary touch move.
            glyph.refreshNoLayoutNoChangeAxis();
            glyph.setDisTouchMove(true);
        }
    }

    /**
     * 旋转结束，选定一个维度，重新生成datatip, 这里设置为没有动画，去抓住选择前后的节点动画
     * @param startPoint
     * @param endPoint
     * @param glyph
     */
    @Override
    public void onRotateEnd(IFPoint2D startPoint, IFPoint2D endPoint, IFChartGlyph glyph) {
        double curX;
        // Uses the same sector test as onRotate with the last rotateAngle, then deals the tip for
        // the matching category, which lays out the series again.
        for(int i = 0; i < getCategoryCount(); i++) {
            curX = (radarAxisGlyph.getStartAngle(i) - rotateAngle) % CIR_ANGLE;
            curX = curX >= 0 ? curX : curX + CIR_ANGLE;

            double endX = curX + radarAxisGlyph.getAngle();
            double comAngle = ANGLE;
            if(endX > CIR_ANGLE) {
                comAngle += CIR_ANGLE;
            }
            if(curX < comAngle && comAngle < endX) {
                dealDataTip(seriesIndex, i);
                break;
            }
        }
        // Clearing the flag means draw stops applying rotateAngle, and the full refresh lays the
        // chart out again.
        isRotating = false;
        radarAxisGlyph.setRotating(false);
        glyph.refreshLayoutAndChangeAxis();
    }

    @Override
    public void doOnMove(IFPoint2D startPoint, IFPoint2D point, IFChartGlyph chartGlyph) {
        // While rotating, a move drives the rotation and skips the base move handling.
        if(isRotating) {
            //旋转属于手势，这里调用手势的触发
            chartGlyph.getPlotGlyph().onRotate(startPoint, point, chartGlyph);
            chartGlyph.refreshNoLayoutNoChangeAxis();
            return;
        }
        super.doOnMove(startPoint, point, chartGlyph);
    }

    @Override
    public void findOnMoveGlyph(IFPoint2D point, IFChartGlyph glyph) {
        // Touches on the tip button or the chosen point's tips take priority; the radar nodes are
        // only searched when neither matched.
        if (dataTip != null) {
            dataTip.getDataTipButton().findOnMoveGlyph(point, glyph);
            if (chooseDataPoint != null){
                chooseDataPoint.findOnMoveDataTips(point, glyph, chooseTipRect, SERIES_TIP_HANDLER, CATE_TIP_HANDLER);
            }
            if (glyph.isHasFound()) {
                return;
            }
        }

        //雷达图的节点触发
        if (bounds.isContains(point)) {
            glyph.findWithGlyph(this);
            findNearestDataPoint(point, glyph);
        }

    }

    /**
     * 选择离触点最近的节点
     *
     * @param point
     *
     * @param chartGlyph
     */
    @Override
    protected void findNearestDataPoint(IFPoint2D point, IFChartGlyph chartGlyph) {
        double minDis = Double.MAX_VALUE;
        int x = -1, y = -1;
        int seriesSize = this.getSeriesSize();
        for (int i = 0; i < seriesSize; i++) {

            IFDataSeries ds = this.getSeries(i);

            if (ds != null && !IFChartPaintStateType.notCalculateLayout(ds.getPaintState())) {
                int dataPointCount = ds.getDataPointCount();
                for (int j = 0; j < dataPointCount; j++) {
                    IFDataPoint point1 = ds.getDataPoint(j);
                    if(point1 == null || point1.getShape() == null) {
                        continue;
                    }
                    double centerX = point1.getShape().getBounds2D().getCenterX();
                    double centerY = point1.getShape().getBounds2D().getCenterY();
                    // Squared distance to the centre of each marker shape is enough for
                    // comparison; the strict test keeps the earliest point on ties.
                    double dis = Math.abs((Math.pow((point.getX() - centerX), 2) + Math.pow((point.getY() - centerY), 2)));

                    if (dis < minDis) {
                        minDis = dis;
                        x = j;
                        y = i;
                    }
                }

            }
        }

        // When no series in layout has a point with a shape, nothing is selected.
        if(x < 0 || y < 0) { // p:不确定是否一定能找到
            return;
        }

        chartGlyph.findWithGlyph(this.getSeries(y).getDataPoint(x));
        if(chartGlyph.getChartDelegate() != null) {
            chartGlyph.getChartDelegate().oneChooseDataPoint(this.getSeries(y).getDataPoint(x));
        }
    }
}
