/*
 * Lays out and draws a donut chart with depth, with one 3D ring per category made of outer and
 * inner pie cylinders for each visible series. layoutDataSeriesGlyph rebuilds ring4cate from
 * scratch: each data point gets its own IFRing3D as its draw implementation, while the same
 * cylinders are also collected into the category's ring for drawing. Labels are centred on the top
 * centre of each point's ring. draw paints all back halves before all front halves, so near faces
 * cover far ones.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFProjection;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFChartTextAttr;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFPie3D;
import com.fr.android.chart.shape.IFRing3D;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 3D 环形图
 *
 */
public class IFDonut3DPlotGlyph extends IFDonutPlotGlyph {

    /**
     * Bottom depth of each cylinder, as a fraction of the chart radius: radius 100 gives a depth
     * of 16.
     */
    private static final double DEFAULT_DEPTH = 0.16;
    private static final int EXTENT_ANGLE = 360;

    /**
     * Set from the "deep" key, which org.json's optInt reads as 0 when the key is missing; the
     * default of 20 applies only when no JSON is given.
     */
    private int depth = 20;//3D圆的厚度

    private IFProjection projection = new IFProjection();//投影方式
    // 三维圆对象
    private transient ArrayList<IFRing3D> ring4cate = new ArrayList<IFRing3D>();

    public IFDonut3DPlotGlyph(JSONObject plotJson, IFChartGlyph chartGlyph) {
        super(plotJson);
        if (plotJson != null) {
            this.depth = plotJson.optInt("deep");
            this.projection = new IFProjection(plotJson.optJSONObject("projection"));
        }
    }

    /**
     * 所有数据系列的布局
     */
    @Override
    public void layoutDataSeriesGlyph() {
        // Without clearing, rings from an earlier layout would be drawn again alongside the new
        // ones.
        ring4cate.clear();
        this.initArcValues();
        this.labelBounds.clear();
        int cateSize = this.getCategoryCount();
        int cateIndex = 0;
        for (; cateIndex < cateSize; cateIndex++) {
            //每一个环对象
            IFRing3D RingTmp = new IFRing3D();
            dealWithDataSeries(cateIndex, RingTmp);
            ring4cate.add(RingTmp);
        }
    }

    private void dealWithDataSeries(int cateNumber, IFRing3D ring) {
        int seriesSize = this.getSeriesSize();
        for (int seriesIndex = 0; seriesIndex < seriesSize; seriesIndex++) {
            IFDataSeries series = this.getSeries(seriesIndex);
            // 不做绘制时，不进行layout
            if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            IFDataPoint dp = series.getDataPoint(cateNumber);
            if (dp.isValueIsNull()) {
                continue;
            }

            calculateShapeGlyph4DifferentSub(dp, ring, cateNumber, seriesIndex);
            // 3D环状图计算label的位置
            dealLabelBounds(dp);
        }
        // Runs once per category, after every label in that category has its bounds.
        this.dealLabelBoundsInOrder();
    }

    /**
     * 绘制扇区
     *
     * @param dp
     * @param cateNumber
     * @param seriesIndex 图例
     */
    private void calculateShapeGlyph4DifferentSub(IFDataPoint dp, IFRing3D ring, int cateNumber, int seriesIndex) {
        double innerRadius = getArcInnerRadius(cateNumber);
        double outerRadius = this.getActOuterRadius(cateNumber);
        double startAngle = getSeriesStartAngle(cateNumber, seriesIndex) % EXTENT_ANGLE;
        // The gap here is a flat fraction of each slice's share, unlike the radius-based gap of
        // the 2D chart.
        double arg = getPercent(seriesIndex, cateNumber) * EXTENT_ANGLE * (1 - getSeriesGap());
        // A single visible series, or one holding the whole category, is drawn as a closed circle
        // from angle 0 with no gap.
        if (this.getSeriesViewCount() == 1 || this.getPercent(seriesIndex, cateNumber) == 1) {
            arg = EXTENT_ANGLE;
            startAngle = 0;
        }
        double bottomDepth = this.radius * DEFAULT_DEPTH;
        IFPie3D arcOuter3D = new IFPie3D(0, bottomDepth, outerRadius);
        IFPie3D arcInner3D = new IFPie3D(0, bottomDepth, innerRadius);

        // Both cylinders share the same centre, angles and projection and differ only in radius,
        // which gives the ring its hole.
        arcOuter3D.setAttribute((float) (this.centerPoint.getX()), (float) (this.centerPoint.getY()),
                (float) (startAngle), (float) (arg), projection);
        arcInner3D.setAttribute((float) (this.centerPoint.getX()), (float) this.centerPoint.getY(),
                (float) (startAngle), (float) (arg), projection);

        int[] colors = createColors4Series();

        arcOuter3D.getColorInfo().dealCondition(getConditionCollection(), dp, colors);
        arcInner3D.getColorInfo().dealCondition(getConditionCollection(), dp, colors);

        IFRing3D RingTmp = new IFRing3D();
        // The same two cylinders go into the point's own ring, used for label placement, and into
        // the category ring, used for drawing.
        RingTmp.addCylinder(arcOuter3D, arcInner3D);
        ring.addCylinder(arcOuter3D, arcInner3D);
        dp.setDrawImpl(RingTmp);
    }

    protected void dealLabelBounds(IFDataPoint dp) {
        IFChartTextGlyph label = dp.getDataLabel();
        if (label == null) {
            return;
        }
        String text = label.getText();
        if (text != null && text.length() > 0) {
            // Labels are centred on the top centre of the point's ring with no overlap test. A
            // point with no ring gets a null bound.
            IFPoint2D po = getTopArcCenterPoint(dp);
            if (po != null) {
                IFChartRect labelBounds = null;
                double h = getLabelDim(dp).getHeight();
                double w = getLabelDim(dp).getWidth();
                double x = po.getX() - w / 2;
                double y = po.getY() - h / 2;
                labelBounds = new IFChartRect(x, y, w, h);
                label.setBounds(labelBounds);
            } else {
                label.setBounds(null);
            }

        }
    }

    private IFPoint2D getTopArcCenterPoint(IFDataPoint dp) {
        IFPoint2D result = null;
        if (dp.getDrawImpl() != null) {
            IFRing3D arc3D = (IFRing3D) dp.getDrawImpl();
            result = arc3D.getTopCenterPoint();
        }
        return result;
    }

    /**
     * 获取一个dataPoint的label的属性 dim
     *
     * @param dp
     * @return
     */
    protected IFChartDimension getLabelDim(IFDataPoint dp) {
        IFChartAttrContents contents = (IFChartAttrContents) getConditionCollection().getDataSeriesCondition(new IFChartAttrContents(), dp, null);
        IFChartTextAttr textAttr = contents.getTextAttr();
        return IFGlyphUtils.calculateTextDimensionWithNoRotation(dp.getDataLabel().getText(), textAttr);
    }

    /**
     * 所有图形的起始角度
     *
     * @param cateNumber
     * @param seriesNumber
     * @return
     */
    protected double getSeriesStartAngle(int cateNumber, int seriesNumber) {
        double startAngle = 0;
        // With seriesGap 0.1 and 4 series, girth is 36 and gap is 9. Series 2, after shares of
        // 0.25 and 0.25, starts at 0.5 * 324 + 2 * 9 + 4.5 + 90 = 274.5. The gap count uses every
        // series, visible or not.
        double girthAngle = seriesGap * EXTENT_ANGLE;
        double gap = girthAngle / getSeriesSize();
        for (int i = 0; i < seriesNumber; i++) {
            startAngle = startAngle + getPercent(i, cateNumber) * (EXTENT_ANGLE - girthAngle);
        }
        startAngle += seriesNumber * gap;
        return startAngle + gap / 2 + 90;
    }

    /**
     * 设置透视
     * @param projection
     */
    public void setProjection(IFProjection projection) {
        this.projection = projection;
    }

    /**
     * 设置厚度
     *
     * @param depth
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public void draw(Canvas g2d, Paint paint) {
        // Back halves are painted from the highest ring index down, and front halves from index 0
        // up, so the later front halves of higher-index rings cover everything painted before
        // them.
        for (int i = ring4cate.size() - 1; i >= 0; i--) {           //绘制背后的半圆
            drawBackHalf(i, g2d, paint);
        }

        for (int i = 0; i < ring4cate.size(); i++) {       //绘制前面的半圆
            drawFrontHalf(i, g2d, paint);
        }
    }

    private void drawBackHalf(int i, Canvas g2d, Paint paint) {
        IFRing3D ring = ring4cate.get(i);
        // Each face is drawn in a fixed order, side then back then positive then top, so the top
        // is painted last over the faces below it.
        ring = ring.calculateBackHalf();
        ring.drawSide(g2d, paint);
        ring.drawBack(g2d, paint);
        ring.drawPositive(g2d, paint);
        ring.drawTop(g2d, paint);
    }

    private void drawFrontHalf(int i, Canvas g2d, Paint paint) {
        IFRing3D ring = ring4cate.get(i);
        // Same face order as drawBackHalf, applied to the front half of the ring.
        ring = ring.calculateFrontHalf();
        ring.drawSide(g2d, paint);
        ring.drawBack(g2d, paint);
        ring.drawPositive(g2d, paint);
        ring.drawTop(g2d, paint);
    }

}
