/*
 * Lays out and draws a flat donut chart in which each category is one concentric ring and each
 * visible series is a slice of that ring. layoutDataSeriesGlyph walks the categories and then the
 * series, builds an IFRing for each non-null point, and then places that point's label so that it
 * does not overlap labels already in the shared labelBounds list. Slice angles come from
 * getSeriesStartAngle and getSeriesGapAngle, and both skip series whose paint state says not to
 * lay them out. Touch handlers turn a drag around the centre into rotateAngle, which draw applies
 * to the canvas. The same handlers pick the series whose slice covers the 90 degree mark of the
 * last ring laid out.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFColorBackground;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.core.IFArcTopDownShadeStyle;
import com.fr.android.chart.core.IFArcTransparentChartStyle;
import com.fr.android.chart.core.IFChartStyle;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartArc2D;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFRing;
import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

/**
 * 2D 环形图
 *
 */
public class IFDonut2DPlotGlyph extends IFDonutPlotGlyph {
    //基数
    private static final double THREED_BASE = 7.0;
    //圆周角度
    private static final double ROUND_ANGLE = 360.0;
    //标签尝试位置的中间基准值
    private static final int TRY_VALUE = 4;
    //最大尝试次数
    private static final double TRYMAX = 6.0;

    public IFDonut2DPlotGlyph() {
    }

    /**
     * The chartGlyph argument is not used here; only the plot JSON reaches the superclass.
     */
    public IFDonut2DPlotGlyph(JSONObject plot, IFChartGlyph chartGlyph) {
        super(plot);
    }

    /**
     * 所有数据系列的布局
     */
    @Override
    public void layoutDataSeriesGlyph() {

        // Radii and arc widths must be set up before any slice or label geometry is computed.
        // Clearing labelBounds stops labels from an earlier layout from blocking positions in this
        // one.
        this.initArcValues();
        labelBounds.clear();
        refreshDataTip();

        int cateSize = this.getCategoryCount();

        int cateIndex = 0;
        for (; cateIndex < cateSize; cateIndex++) {
            // outerCategory ends up holding the last category index, which is the ring that
            // onRotate and onRotateEnd test against the 90 degree mark; with no categories it
            // keeps its old value.
            this.outerCategory = cateIndex;
            dealWithDataSeries(cateIndex);
        }
    }

    private void dealWithDataSeries(int cateNumber) {
        int seriesSize = this.getSeriesSize();
        for (int seriesIndex = 0; seriesIndex < seriesSize; seriesIndex++) {
            IFDataSeries series = this.getSeries(seriesIndex);
            // 不做绘制时，不进行layout
            if (IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            // Hidden series and null values get no shape and no label, so their data points keep
            // whatever draw implementation they had before.
            IFDataPoint dp = series.getDataPoint(cateNumber);
            if (dp.isValueIsNull()) {
                continue;
            }
            // The shape has to be attached to the point before its label is placed. Labels are
            // placed in series order, so an earlier series gets first claim on the free positions.
            IFShapeGlyph drawImpl = calculateShapeGlyph4DifferentSub(dp, cateNumber, seriesIndex);
            dp.setDrawImpl(drawImpl);
            //Label的算法与其他图形的计算有些不同，dealLabelBounds作为这类图形的特殊的布局算法
            dealLabelBounds(dp);
        }
    }

    /**
     * 设置plot样式
     *
     * @param style   普通，阴影，柔和灯
     * @param dataPoint 图形展现数据点
     */
    private void dealPlotStyle(IFPlotStyleType style, IFDataPoint dataPoint) {
        // A style is applied only when the slice has a solid colour background. The shade style is
        // built from the slice's outer arc plus the chart radius, the transparent style uses only
        // the slice shape, and any other style leaves the point's style unchanged.
        IFShapeGlyph shapeGlyph = (IFShapeGlyph) dataPoint.getDrawImpl();
        IFShape selectedArc = dataPoint.getShape();
        int realCatIndex = dataPoint.getCategoryIndex();
        int seriesIndex = dataPoint.getSeriesIndex();
        IFChartArc2D outArc = getOuterArcShape(realCatIndex, seriesIndex);

        if (shapeGlyph.getBackground() instanceof IFColorBackground) {
            IFChartStyle chartStyle = null;
            int color = ((IFColorBackground) shapeGlyph.getBackground()).getColor();
            if (style == IFPlotStyleType.STYLE_SHADE) {
                chartStyle = new IFArcTopDownShadeStyle(color, outArc, selectedArc, true, getCategoryCount(), radius);
            } else if (style == IFPlotStyleType.STYLE_TRANSPARENT) {
                chartStyle = new IFArcTransparentChartStyle(color, selectedArc, true);
            }
            if (chartStyle != null) {
                dataPoint.setDataPointStyle(chartStyle);
            }
        }
    }

    private IFChartArc2D getArcWithRadius(double r) {
        return new IFChartArc2D(this.centerPoint.getX(), this.centerPoint.getY(), r * 2, r * 2, 0, ROUND_ANGLE, true);
    }

    /**
     * 高亮区域的，内圆阴影
     *
     * @return
     */
    private IFChartArc2D getArcHighlightShadow() {
        // Radius is the outer ring radius pulled inward by half of the category gap's share of one
        // arc width.
        double r = this.outerArcRadius - this.arcWidth * this.categoryGap / 2;
        return getArcWithRadius(r);
    }

    /**
     * 渐变色圆
     *
     * @return
     */
    private IFChartArc2D getArcGradientArc() {
        // Radius is the inner radius pushed outward by half of the category gap's share of one arc
        // width, which mirrors getArcHighlightShadow.
        double r = this.innerRadius + this.arcWidth * this.categoryGap / 2;
        return getArcWithRadius(r);
    }

    /**
     * 最外层大圆
     *
     * @return
     */
    private IFChartArc2D getOuterArc() {
        // With innerRadiusPercent 0.7, the radius is radius * (1 - 0.7 / 7) = 0.9 * radius.
        double r = this.radius * (1 - this.innerRadiusPercent / THREED_BASE);
        return getArcWithRadius(r);
    }

    /**
     * 3D样式的底端的椭圆
     *
     * @return
     */
    @SuppressWarnings("unused")
    private IFShape get3DStyleBaseShape() {
        double outerRadius = this.radius * (1 - this.innerRadiusPercent / THREED_BASE);
        double innerRadius = outerRadius - this.radius * (1 - this.innerRadiusPercent);
        IFChartArc2D outerArc = new IFChartArc2D(this.centerPoint.getX() - outerRadius, this.centerPoint.getY() - outerRadius, outerRadius * 2, outerRadius * 2, 0, 360.0, true);
        IFChartArc2D innerArc = new IFChartArc2D(this.centerPoint.getX() - innerRadius, this.centerPoint.getY() - innerRadius, innerRadius * 2, innerRadius * 2, 0, 360.0, true);
        return outerArc;
    }

    /**
     * 绘制扇区
     *
     * @param dp
     * @param cateNumber
     * @param seriesIndex 图例
     * @return
     */
    private IFShapeGlyph calculateShapeGlyph4DifferentSub(IFDataPoint dp, int cateNumber, int seriesIndex) {
        // getArc2DPath always builds an IFRing, so the cast holds. The ring is also registered
        // with the animation shapes, and its colours are resolved from the condition collection
        // together with the per-series palette.
        IFRing rbShape = (IFRing) getArc2DPath(cateNumber, seriesIndex);
        this.getAnimationsShapes().addShapes(rbShape);
        IFShapeGlyph drawImpl = new IFShapeGlyph(rbShape);
        drawImpl.getGeneralInfo().dealCondition(getConditionCollection(), dp, createColors4Series());
        return drawImpl;
    }

    /**
     * 外圈扇形
     *
     * @param cateNumber
     * @param seriesIndex 图例
     * @return
     */
    private IFChartArc2D getOuterArcShape(int cateNumber, int seriesIndex) {
        // The start angle is taken modulo 360 and then converted for the arc class as 180 minus
        // the start, with a negative sweep, so the slice runs the other way round from the chart's
        // own angle convention.
        double startAngle = getSeriesStartAngle(cateNumber, seriesIndex, false) % ROUND_ANGLE;
        double outerR = this.getActOuterRadius(cateNumber);
        double arg = this.getPercent(seriesIndex, cateNumber) * (ROUND_ANGLE - getSeriesGapAngle(cateNumber, seriesIndex, false));
        return new IFChartArc2D(this.centerPoint.getX() - outerR, this.centerPoint.getY() - outerR, 2 * outerR, 2 * outerR, (180 - startAngle), -arg, true);
    }

    /**
     * 环形扇区
     *
     * @param cateNumber
     * @param seriesIndex 图例
     * @return
     */
    private IFShape getArc2DPath(int cateNumber, int seriesIndex) {
        // Inner and outer edges get separate start angles and sweeps because the gap angle depends
        // on the radius it is measured at; this keeps the gap between slices the same width along
        // the ring.
        double startAngle = getSeriesStartAngle(cateNumber, seriesIndex, true) % ROUND_ANGLE;
        double innerR = getArcInnerRadius(cateNumber);
        double arg = this.getPercent(seriesIndex, cateNumber) * (ROUND_ANGLE - getSeriesGapAngle(cateNumber, seriesIndex, true));


        double startOutAngle = getSeriesStartAngle(cateNumber, seriesIndex, false) % ROUND_ANGLE;
        double outerR = this.getActOuterRadius(cateNumber);
        double outagr = this.getPercent(seriesIndex, cateNumber) * (ROUND_ANGLE - getSeriesGapAngle(cateNumber, seriesIndex, false));


        // Takes the centre point, then the outer radius, start and sweep, then the inner radius,
        // start and sweep.
        return new IFRing(this.centerPoint.getX(), this.centerPoint.getY(), outerR, startOutAngle, outagr, innerR, startAngle, arg);
    }

    @Override
    protected void initRestorePosition(IFChartGlyph chartGlyph) {
        // The restore button sits at the right edge of the plot bounds, raised above the top by
        // IFHelper.calculateSize(46).
        double x = this.getBounds().getX() + this.getBounds().getWidth();
        double y = this.getBounds().getY() - IFHelper.calculateSize(46);
        chartGlyph.initChartRestoreButton((int) x, (int) y);
    }

    //下面主要是Label的算法
    protected void dealLabelBounds(IFDataPoint dp) {
        IFChartTextGlyph label = dp.getDataLabel();
        if (label == null) {
            return;
        }
        String text = label.getText();
        if (text != null && text.length() > 0) {
            int seriesNumber = dp.getSeriesIndex();
            int cateNumber = dp.getCategoryIndex();
            // The label angle uses the slice's full share of 360 degrees without the gap, so the
            // label's midpoint can sit slightly off the drawn slice's midpoint.
            double startAngle = getSeriesStartAngle(cateNumber, seriesNumber, false) % ROUND_ANGLE;
            double arg = this.getPercent(seriesNumber, cateNumber) * ROUND_ANGLE;
            double currentAngle = (startAngle + arg / 2) % ROUND_ANGLE;
            // Middle of this category's ring: with innerRadius 40, arcWidth 20 and category 1, the
            // radius is 40 + 20 + 10 = 70.
            double currentRadius = this.innerRadius + cateNumber * this.arcWidth + this.arcWidth / 2;
            // Angle 0 points left of the centre and 90 points straight up, because the screen y
            // axis grows downward and both cosine and sine are subtracted.
            double currentX = this.centerPoint.getX() - currentRadius * Math.cos(currentAngle / 180 * Math.PI);
            double currentY = this.centerPoint.getY() - currentRadius * Math.sin(currentAngle / 180 * Math.PI);
            IFChartDimension dim = getLabelDim(dp);
            IFChartRect labelBound = new IFChartRect(currentX - dim.getWidth() / 2, currentY - dim.getHeight() / 2,
                    dim.getWidth(), dim.getHeight());

            // The midpoint position is kept if it is free. Otherwise up to six offset positions
            // are tried before the label is dropped.
            if (!isBlankBounds(labelBound)) {
                int i = 0;
                //与已有标签重叠时，在扇区中点两侧交替尝试其他位置
                for (; i < TRYMAX; i++) {
                    // Across the tries, value runs 3, 5, 2, 6, 1, 7, so the label is tried at
                    // those eighths of the slice, measured from its start.
                    int sign = (i % 2 == 0) ? -1 : 1;
                    int value = TRY_VALUE + sign * (i / 2 + 1);
                    // With a 40 degree slice starting at 100 and value 3, the angle is 100 + 3 *
                    // 40 / 8 = 115.
                    currentAngle = (startAngle + value * arg / (2 * TRY_VALUE)) % ROUND_ANGLE;
                    currentX = this.centerPoint.getX() - currentRadius * Math.cos(currentAngle / 180 * Math.PI);
                    currentY = this.centerPoint.getY() - currentRadius * Math.sin(currentAngle / 180 * Math.PI);
                    labelBound = new IFChartRect(currentX - dim.getWidth() / 2, currentY - dim.getHeight() / 2,
                            dim.getWidth(), dim.getHeight());
                    if (isBlankBounds(labelBound)) {
                        label.setBounds(labelBound);
                        this.labelBounds.add(labelBound);
                        break;
                    }
                }
                if (i == TRYMAX) {
                    // A null bound leaves the label with no position when all six tries overlap.
                    label.setBounds(null);
                }
            } else {
                label.setBounds(labelBound);
                this.labelBounds.add(labelBound);
            }
        }
    }

    /**
     * Returns true for an empty list and false at the first stored label rectangle that intersects
     * the candidate.
     */
    private boolean isBlankBounds(IFChartRect labelBound) {
        boolean isBlank = true;
        for (int i = 0, size = this.labelBounds.size(); i < size; i++) {
            IFChartRect theBound = this.labelBounds.get(i);
            if (theBound.getBounds2D().getRectF().intersect(labelBound.getBounds2D().getRectF())) {
                isBlank = false;
                break;
            }
        }
        return isBlank;
    }

    /**
     * 绘制
     */
    @Override
    public void draw(Canvas g2d, Paint paint) {
        // The data tip is drawn before the canvas is rotated, so it stays upright while the ring
        // turns.
        paint(g2d, paint);
        //绘制数据提示
        if (this.isSupportDataTip() && this.dataTip != null && this.getSeriesSize() != 0) {
            this.dataTip.draw(g2d, paint);
        }

        //执行旋转样式
        if (isRotating) {
            g2d.rotate((float) rotateAngle, (float) (this.getBounds().getCenterX()), (float) (this.getBounds().getCenterY()));
        }
        super.draw(g2d, paint);
        //之后还原画图状态，不用再圆环上实现旋转能力，更多是因为外层的坐标轴未旋转，需要把底层圆环状态还原，便于计算
        if (isRotating) {
            g2d.rotate((float) (-rotateAngle), (float) (this.getBounds().getCenterX()), (float) (this.getBounds().getCenterY()));
        }
    }

    /**
     * 所有图形的起始角度
     *
     * @param cateNumber
     * @param seriesNumber 在此种图形中可以理解为分类序号
     * @return
     */
    protected double getSeriesStartAngle(int cateNumber, int seriesNumber, boolean isInner) {
        double startAngle = 0;
        // The gap angle depends on the ring's radius, so start angles for the inner and outer
        // edges differ.
        double totalGirthAngle = getSeriesGapAngle(cateNumber, seriesNumber, isInner);
        int size = this.getSeriesSize();
        int hidNum = 0; // 隐藏系列的个数

        //累加前面所有图形占用的角度，否则无法进行完整的绘制
        for (int i = 0; i < seriesNumber; i++) {
            IFDataSeries series = this.getSeries(i);
            if (IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                hidNum++;
                continue;
            }
            startAngle += this.getPercent(i, cateNumber) * (ROUND_ANGLE - totalGirthAngle);
        }
        int allHidNum = hidNum;
        for (int i = seriesNumber; i < size; i++) {
            IFDataSeries series = this.getSeries(i);
            if (IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                allHidNum++;
            }
        }
        //累加GAP，防止出现重叠现象
        double currentGap = totalGirthAngle / (size - allHidNum);
        // Each visible earlier series adds one gap: with 3 visible series and 9 degrees of gap,
        // the third visible series is moved by 2 * 3 = 6 degrees.
        startAngle += (seriesNumber - hidNum) * currentGap;

        //这个地方计算的startAngle的值穷举遍历，再把旋转角加上则每次旋转都会在之前的基础上累加
        startAngle += adjustStartAngle(cateNumber, seriesIndex, currentGap);
        return startAngle;
    }

    /**
     * 系列之间的间隔所占的角度
     *
     * @param cateNumber
     * @param seriesNumber
     * @return double
     */
    protected double getSeriesGapAngle(int cateNumber, int seriesNumber, boolean isInner) {
        // A single visible series gets no gap, so its slice can close the full circle.
        double gapTemp = this.seriesGap;
        if (this.getSeriesViewCount() == 1) {
            gapTemp = 0.0;
        }
        double radiusArc = 2 * Math.PI;
        double gapValue = gapTemp * radiusArc;
        double innerValue = isInner ? this.getArcInnerRadius(cateNumber) : this.getActOuterRadius(cateNumber);
        // The gap angle is seriesGap * 360 * innerRadius / ring radius in degrees. With seriesGap
        // 0.05, innerRadius 50 and a ring radius of 100, that gives 0.05 * 360 * 0.5 = 9 degrees.
        // The arc length stays innerRadius * seriesGap * 2π at every radius.
        double gap = this.innerRadius * gapValue / innerValue;
        double arcGap = gap * ROUND_ANGLE / (2 * Math.PI);

        return arcGap;
    }

    /**
     * 获取一个dataPoint的label的属性 dim
     *
     * @param dp
     * @return
     */
    private IFChartDimension getLabelDim(IFDataPoint dp) {
        // Text attributes are resolved through the condition collection for this point, and the
        // label is measured without rotation.
        IFChartAttrContents contents = (IFChartAttrContents) getConditionCollection().getDataSeriesCondition(new IFChartAttrContents(), dp, null);
        IFChartTextAttr textAttr = contents.getTextAttr();
        return IFGlyphUtils.calculateTextDimensionWithNoRotation(dp.getDataLabel().getText(), textAttr);
    }

    /**
     * 实现旋转同步。注:这里加的的是完整的角度，后面的代码会做%360的处理
     *
     * @param cateNumber
     * @param seriesNumber
     * @param currentGap
     * @return double
     */
    public double adjustStartAngle(int cateNumber, int seriesNumber, double currentGap) {
        // Result is 90 minus half this series' share minus the full shares of visible earlier
        // series. With earlier shares of 0.25 and an own share of 0.5, that is 90 - 90 - 90 = -90.
        // Added to the cumulative 90 from the earlier share, the slice starts at 0 and spans 0 to
        // 180, centred on 90.
        double startAngle = 90 - this.getPercent(seriesNumber, cateNumber) * ROUND_ANGLE / 2;
        for (int tempNumber = seriesNumber - 1; tempNumber >= 0; tempNumber--) {
            IFDataSeries series = this.getSeries(tempNumber);
            if (IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            startAngle -= this.getPercent(tempNumber, cateNumber) * ROUND_ANGLE;
        }
        return startAngle;
    }


    /**
     * 支持旋转
     *
     * @param ev
     * @param chartGlyph
     */
    @Override
    public void onRotateStart(IFPoint2D ev, IFChartGlyph chartGlyph) {
        // A rotation already in progress is not restarted, so the start test runs only once per
        // gesture.
        if (isRotating()) {
            return;
        }
        // Rotation starts only when the touch lands inside the full circle of the chart radius
        // around the bounds centre.
        IFChartArc2D arc2d = new IFChartArc2D(this.getBounds().getCenterX(), this.getBounds().getCenterY(), radius, 0, 360, false);
        isRotating = arc2d.isContains(ev);
    }

    /**
     * 是否支持旋转
     *
     * @param ev
     * @param chartGlyph
     * @return
     */
    @Override
    public boolean isSupportRotate(IFPoint2D ev, IFChartGlyph chartGlyph) {
        // Same hit test as onRotateStart, but it leaves the rotation state unchanged.
        IFChartArc2D arc2d = new IFChartArc2D(this.getBounds().getCenterX(), this.getBounds().getCenterY(), radius, 0, 360, false);
        return arc2d.isContains(ev);
    }

    @Override
    public void onRotate(IFPoint2D down, IFPoint2D move, IFChartGlyph chartGlyph) {
        if (!isRotating || down == null || move == null) {
            return;
        }
        double dx1 = down.getX();
        double dy1 = down.getY();
        double centerX = this.getBounds().getCenterX();
        double centerY = this.getBounds().getCenterY();
        double dx2 = move.getX();
        double dy2 = move.getY();

        // Angle swept from the down point to the move point, both taken relative to the bounds
        // centre. Java's remainder keeps the sign, so the result can be negative, which the loop
        // below corrects.
        rotateAngle = IFBaseChartUtils.getRotateAngle(dx1 - centerX, dy1 - centerY, dx2 - centerX, dy2 - centerY);
        rotateAngle = rotateAngle % ROUND_ANGLE;
        //找出旋转后覆盖90度位置的系列
        for (int i = 0; i < this.getSeriesSize(); i++) {
            IFDataSeries series = this.getSeries(i);
            if (IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            double cuStart = (getSeriesStartAngle(outerCategory, i, false) + rotateAngle) % ROUND_ANGLE;
            double midPo = 90;
            if (cuStart < 0) {
                cuStart += ROUND_ANGLE;
            }
            double end = cuStart + getPercent(i, outerCategory) * ROUND_ANGLE;
            // A slice running past 360 is tested against 450 as well as 90, so one that wraps
            // through 0 can still contain the 90° mark.
            if (end > ROUND_ANGLE) {
                midPo += ROUND_ANGLE;
            }
            if ((cuStart < midPo && midPo < end) || (cuStart < 90 && 90 < end)) {
                // The chosen point and the tip button colour follow the slice under the 90 degree
                // mark while dragging, without a new layout.
                chooseDataPoint = series.getDataPoint(categoryIndex);
                dataTip.getDataTipButton().setColor(getDataPointBackgroundColor(chooseDataPoint));
                break;
            }
        }
        if (chartGlyph != null) {
            chartGlyph.refreshNoLayoutNoChangeAxis();
            chartGlyph.setDisTouchMove(true);
        }
    }

    @Override
    public void onRotateEnd(IFPoint2D ev, IFPoint2D ev1, IFChartGlyph chartGlyph) {
        int i = 0;
        // If no slice covers the mark, the data tip falls back to the series held in the
        // seriesIndex field.
        int e_cuSeries = this.seriesIndex;
        for (; i < this.getSeriesSize(); i++) {
            IFDataSeries series = this.getSeries(i);
            if (IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }

            double cuStart = (getSeriesStartAngle(outerCategory, i, false) + rotateAngle) % ROUND_ANGLE;
            double midPoTemp = 90;
            if (cuStart < 0) {
                cuStart += ROUND_ANGLE;
            }
            double end = cuStart + getPercent(i, outerCategory) * ROUND_ANGLE;
            if (end > ROUND_ANGLE) {
                midPoTemp += ROUND_ANGLE;
            }
            if ((cuStart < midPoTemp && midPoTemp < end) || (cuStart < 90 && 90 < end)) {
                e_cuSeries = i;
                this.dealDataTip(e_cuSeries, categoryIndex, chartGlyph);
                break;
            }
        }
        // Clearing isRotating before the relayout makes doOnMove and draw stop treating later
        // events as rotation.
        isRotating = false;
        chartGlyph.refreshLayoutAndChangeAxis();
        this.dealDataTip(e_cuSeries, categoryIndex, chartGlyph);
    }

    @Override
    public void doOnMove(IFPoint2D ev, IFPoint2D ev1, IFChartGlyph chartGlyph) {
        // While a rotation is active, moves go to the chart's plot glyph as rotation steps and
        // trigger a redraw without layout. Otherwise the superclass handles the move.
        if (this.isRotating) {
            chartGlyph.getPlotGlyph().onRotate(ev, ev1, chartGlyph);
            chartGlyph.refreshNoLayoutNoChangeAxis();
        } else {
            super.doOnMove(ev, ev1, chartGlyph);
        }
    }
}
