/*
 * Lays out two-dimensional bar plots. layoutDataSeriesGlyph goes through the series and gives each
 * one that needs layout its own slot via an IFBarDataWithAxisGlyph. dealShape4Bar counts the
 * non-null points so that dealShape4DataSeries can size its trend-line arrays, then builds one
 * rectangle glyph per point with condition colors, animation registration, fitting data and a
 * label. After every series is done, label bounds are settled in order and the data tip is
 * refreshed. The label-bounds overrides place each label against the bar's end, foot or middle,
 * mirrored for a reversed value axis and for negative values.
 */
package com.fr.android.chart.plot;

import com.fr.android.base.IFColorBackground;
import com.fr.android.base.IFShape;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.core.IFBarHighLightStyle;
import com.fr.android.chart.core.IFBarHorizontal3DStyle;
import com.fr.android.chart.core.IFBarHorizontalHighLightStyle;
import com.fr.android.chart.core.IFBarTopDownShadeStyle;
import com.fr.android.chart.core.IFBarTransparentChartStyle;
import com.fr.android.chart.core.IFBarVertical3DStyle;
import com.fr.android.chart.core.IFChartStyle;
import com.fr.android.chart.core.IFStackedBar3DStyle;
import com.fr.android.chart.core.IFStackedBarHighLightStyle;
import com.fr.android.chart.core.IFStackedBarTopDownShadeStyle;
import com.fr.android.chart.core.IFStackedBarTransparentChartStyle;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

public class IFBar2DPlotGlyph extends IFBarPlotGlyph {
    /**
     * Gap between a bar edge and its label, used by every label-bounds method below.
     */
    private final static double  LABEL_BAR_GAP = 3;

    public IFBar2DPlotGlyph(){
    }

    public IFBar2DPlotGlyph(JSONObject json, IFChartGlyph parent) {
        // Only json is passed on to the superclass; parent is not stored here.
        super(json);
    }

    /**
     * 布局
     */
    @Override
    public void layoutDataSeriesGlyph() {
        // The slot index starts at -1 and rises before each use, so the first laid-out series gets
        // slot 0. Skipped series don't advance it: with series A, non-laid-out B and C, A gets
        // slot 0 and C gets slot 1.
        int categorySeries = getSeriesViewCount();
        int categorySeriesIndex = -1;
        int seriesSize = getSeriesSize();
        IFBarDataWithAxisGlyph barDataWithAxisGlyph = null;
        for (int i = 0; i < seriesSize; i++) {
            IFDataSeries series = getSeries(i);
            // Null series are passed over entirely. For a series whose paint state rules out
            // layout, every point's draw implementation is cleared, so none of its bars from an
            // earlier layout stays drawn.
            if (series != null && !IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                categorySeriesIndex++;
                barDataWithAxisGlyph = new IFBarDataWithAxisGlyph(getxAxisGlyph(),
                        getSeriesAxisGlyph(i), categorySeries, categorySeriesIndex);
                dealShape4Bar(series, this, barDataWithAxisGlyph);
            } else if (series != null) {
                int count = series.getDataPointCount();
                for(int a = 0; a < count; ++a){
                    series.getDataPoint(a).setDrawImpl(null);
                }
            }
        }

        // Runs only after every series has its shapes, so label handling sees the final bars of
        // all series.
        dealLabelBoundsInOrder();

        refreshDataTip();

        if (plotStyle == IFPlotStyleType.STYLE_OUTER) {
        }
    }

    public void dealShape4Bar(IFDataSeries dataSeries,
                              IFCategoryPlotGlyph categoryPlotGlyph,
                              IFBarDataWithAxisGlyph barDataWithAxisGlyph) {
        // Counting non-null points sizes the fitting arrays exactly: 5 points with 2 null values
        // give arrays of length 3.
        int pointCount = 0;
        int count = dataSeries.getDataPointCount();
        for(int i = 0; i < count; ++i){
            if(!dataSeries.getDataPoint(i).isValueIsNull()){
                pointCount++;
            }
        }
        dealShape4DataSeries(dataSeries, categoryPlotGlyph, barDataWithAxisGlyph, pointCount);
    }

    private boolean _isOutPlotBounds(IFChartRect bounds) {
        // Bar edges are truncated to int and compared with the plot bounds, with 1 unit of slack
        // on the right and bottom. For a plot at x=0 with width 100, a bar ending at 101 passes
        // and one ending at 102 is outside.
        IFChartRect shape = getBounds();
        int left = (int) bounds.getX();
        int right = (int) (left + bounds.getWidth());
        int top = (int) bounds.getY();
        int bottom = (int) (top + bounds.getHeight());
        return left < shape.getX() || right > shape.getX() + shape.getWidth() + (double) 1 || top < shape.getY() || bottom > shape.getY() + shape.getHeight() + (double) 1;
    }

    private void dealShape4DataSeries(IFDataSeries dataSeries,
                                      IFCategoryPlotGlyph categoryPlotGlyph,
                                      IFBarDataWithAxisGlyph barDataWithAxisGlyph,
                                      int count) {
        // count must equal the number of non-null points, because c advances only for those and
        // indexes both arrays.
        double[] centerXArray = new double[count];
        double[] topArray = new double[count];
        int c = 0;
        int totalCount = dataSeries.getDataPointCount();
        IFDataPoint dataPoint;

        for(int i = 0; i < totalCount; ++i){
            dataPoint = dataSeries.getDataPoint(i);
            // Skipped points get a null draw implementation, so they draw nothing and leave no
            // slot in the fitting arrays.
            if(dataPoint.isValueIsNull() || IFChartPaintStateType.notCalculateLayout(dataSeries.getPaintState())){
                dataPoint.setDrawImpl(null);
                continue;
            }
            // The new rectangle keeps the point's previous shape as its last shape and is added to
            // the animation shapes. The cast assumes getBarShape returns an IFChartRect.
            IFShape oldShape = dataPoint.getShape();
            IFShapeGlyph shapeGlyph = new IFShapeGlyph();
            dataPoint.setDrawImpl(shapeGlyph);
            IFShape shape = getBarShape(dataSeries, categoryPlotGlyph, i, barDataWithAxisGlyph);
            ((IFChartRect)shape).setLastShape(oldShape);
            shapeGlyph.setShape(shape);
            getAnimationsShapes().addShapes(shape);

            // With a single series, colors come from the category palette so each bar can differ;
            // with several series, the series palette is used so each series keeps one color.
            if(getSeriesSize() == 1){
                shapeGlyph.getGeneralInfo().dealConditionWithSeriesColor(getConditionCollection(), dataPoint, createColors4Cate());
            } else{
                shapeGlyph.getGeneralInfo().dealCondition(getConditionCollection(), dataPoint, createColors4Series());
            }

            // The sign of the percent value decides which bar edge is the top for the trend line.
            double percentValue = getDataPointPercentValue(dataSeries.getSeriesIndex(),i);
            calculateFittingData(percentValue, centerXArray, topArray, c, (IFChartRect) shape);
            c++;

            // 处理label
            dealDataPointLabel(dataPoint);
        }
        // Trend-line fitting runs only for unstacked vertical bars, since the fitting points are
        // centerX/top pairs.
        if (!isStacked() && !isHorizontal) {
            trendLineFitting(centerXArray, topArray, dataSeries);
        }
    }

    private void calculateFittingData(double v,
                                      double[] centerXArray, double[] topArray,
                                      int index,
                                      IFShape shape
    ) {
        IFChartRect barShape = (IFChartRect) shape;
        // Positive means the value is above zero on a normal axis, or not above zero on a reversed
        // one. For v=-4 on a reversed axis this is true, so the bar's y is used. A zero value on a
        // normal axis takes the bottom edge.
        boolean isPositive = (v > 0) != getyAxisGlyph().isAxisReversed();
        if (isPositive) {
            // 处理趋势线的数据
            centerXArray[index] = barShape.getCenterX();
            topArray[index] = barShape.getY();
        } else {
            centerXArray[index] = barShape.getCenterX();
            topArray[index] = barShape.getY() + barShape.getHeight();
        }
    }

    /**
     * Maps the plot style to a per-point drawing style built from the bar's flat color. It returns
     * without change when the background is not a plain color, and when no style matches, the
     * point's existing style is kept.
     */
    private void addChartStyle4DataPoint(IFPlotStyleType style,
                                         IFDataPoint dataPoint,
                                         IFShapeGlyph shapeGlyph,
                                         IFChartRect shape) {
        if (!(shapeGlyph.getBackground() instanceof IFColorBackground)) {
            return;
        }
        int color = ((IFColorBackground) (shapeGlyph.getBackground())).getColor();
        IFChartStyle buildInStyle = null;
        boolean isReversed = getyAxisGlyph().isAxisReversed();
        if (style == IFPlotStyleType.STYLE_3D) {
            if (isStacked()) {
                buildInStyle = new IFStackedBar3DStyle(color, shape, isHorizontal, true, isReversed);
            } else {
                if (isHorizontal) {
                    buildInStyle = new IFBarHorizontal3DStyle(color, shape, true, isReversed);
                } else {
                    buildInStyle = new IFBarVertical3DStyle(color, shape, true, isReversed);
                }
            }
        } else if (style == IFPlotStyleType.STYLE_OUTER) {
            if (isStacked()) {
                buildInStyle = new IFStackedBarHighLightStyle(color, shape, isHorizontal, true, isReversed);
                // The last series in the stack is marked as top and the first as first-drawn. With
                // a single series, index 0 is also size-1, so only the top flag is set.
                if (dataPoint.getSeriesIndex() == getSeriesSize() - 1) {
                    ((IFStackedBarHighLightStyle) buildInStyle).setIsTop(true);
                } else if (dataPoint.getSeriesIndex() == 0) {
                    ((IFStackedBarHighLightStyle) buildInStyle).setFirstDraw(true);
                }
            } else {
                if (isHorizontal) {
                    buildInStyle = new IFBarHorizontalHighLightStyle(color, shape, true, isReversed);
                } else {
                    buildInStyle = new IFBarHighLightStyle(color, shape, true, isReversed);
                }
            }
        } else if (style == IFPlotStyleType.STYLE_SHADE) {
            if (isStacked()) {
                // Unlike the other built-in styles, the stacked shade style is built with false
                // for its fourth flag.
                buildInStyle = new IFStackedBarTopDownShadeStyle(color, shape, isHorizontal, false, isReversed);
                if (dataPoint.getSeriesIndex() == getSeriesSize() - 1) {
                    // Only the last series receives the rectangle of the whole stack for this
                    // category. It may be null when no segment has a non-zero size.
                    buildInStyle.setTotalRect(getTotalRectWhenStacked(dataPoint.getCategoryIndex()));
                }
            } else {
                buildInStyle = new IFBarTopDownShadeStyle(color, shape, isHorizontal, true, isReversed);
            }
        } else if (style == IFPlotStyleType.STYLE_TRANSPARENT) {
            if (isStacked()) {
                buildInStyle = new IFStackedBarTransparentChartStyle(color, shape, isHorizontal, true, isReversed);
                if (dataPoint.getSeriesIndex() == getSeriesSize() - 1) {
                    buildInStyle.setTotalRect(getTotalRectWhenStacked(dataPoint.getCategoryIndex()));
                }
            } else {
                buildInStyle = new IFBarTransparentChartStyle(color, shape, isHorizontal, true, isReversed);
            }
        }
        if (buildInStyle != null) {
            dataPoint.setDataPointStyle(buildInStyle);
        }
    }

    /**
     * Unions the stacked segments of one category across all series. Each series must have a point
     * at catIndex, since it is fetched without a check.
     */
    private IFChartRect getTotalRectWhenStacked(int catIndex) {
        double x = Double.MAX_VALUE;
        double y = Double.MAX_VALUE;
        double w = 0;
        double h = 0;
        int size = getSeriesSize();
        for (int i = 0; i < size; i++) {
            IFDataSeries dataSeries = getSeries(i);
            IFDataPoint dataPoint = dataSeries.getDataPoint(catIndex);
            IFChartRect shape = (IFChartRect) dataPoint.getShape();
            if (shape == null) {
                continue;
            }
            // The top-left corner is the minimum over all segments. Lengths along the stack are
            // summed, while the cross size is taken from the last segment. Example: vertical
            // segments at y=50 and y=80 with heights 30 and 20 give y=50 and h=50.
            x = Math.min(x, shape.getX());
            y = Math.min(y, shape.getY());
            if (isHorizontal) {
                w += shape.getWidth();
                h = shape.getHeight();
            } else {
                w = shape.getWidth();
                h += shape.getHeight();
            }
        }
        // No shapes, or shapes of zero size, give null rather than an empty rectangle.
        if (w == 0 || h == 0) {
            return null;
        } else {
            return new IFChartRect(x, y, w, h);
        }
    }

    /**
     * 在水平的情况下，获取label的bounds
     *
     * @param size       label的尺寸大小
     * @param shape      图所在的区域
     * @param labelPos   label的位置
     * @return label在shape中的位置
     */
    @Override
    protected IFChartRect getLabelBoundsInHorizontal(IFChartDimension size,
                                                     IFChartRect shape, IFPosition labelPos) {
        double x = 0;
        // On a normal axis, horizontal bars end on the right. With x=10, width 100 and a label
        // width of 20, INSIDE gives 87, OUTSIDE gives 113 and FOOT or any other value gives 50.
        if (!getyAxisGlyph().isAxisReversed()) {
            switch (labelPos) {
                case INSIDE:
                    x = shape.getX() + shape.getWidth() - size.getWidth() - LABEL_BAR_GAP;
                    break;
                case OUTSIDE:
                    x = shape.getX() + shape.getWidth() + LABEL_BAR_GAP;
                    break;
                case FOOT:
                default:
                    x = shape.getX() + (shape.getWidth() - size.getWidth()) / 2;
            }
        } else {
            // On a reversed axis the bar end is on the left, so INSIDE hugs the left edge and
            // OUTSIDE sits left of it by the gap.
            switch (labelPos) {
                case INSIDE:
                    x = shape.getX() + LABEL_BAR_GAP;
                    break;
                case OUTSIDE:
                    x = shape.getX() - size.getWidth() - LABEL_BAR_GAP;
                    break;
                case FOOT:
                default:
                    x = shape.getX() + (shape.getWidth() - size.getWidth()) / 2;
            }
        }
        // Labels are always centred across the bar's thickness.
        return new IFChartRect(x,
                shape.getY() + (shape.getHeight() - size.getHeight()) / 2,
                size.getWidth(),
                size.getHeight());
    }

    /**
     * 在垂直的情况下，获取label的bounds
     *
     * @param size       label的尺寸大小
     * @param shape      图所在的区域
     * @param labelPos   label的位置
     * @return label在shape中的位置
     */
    @Override
    protected IFChartRect getLabelBoundsInVertical(IFChartDimension size,
                                                   IFChartRect shape, IFPosition labelPos) {
        double y = 0;
        // On a normal axis the bar end is the top edge. With y=40, height 100 and a label height
        // of 12, INSIDE gives 43, OUTSIDE gives 25 and MIDDLE gives 84.
        if (!getyAxisGlyph().isAxisReversed()) {
            switch (labelPos) {
                case INSIDE:
                    y = shape.getY() + LABEL_BAR_GAP;
                    break;
                case OUTSIDE:
                    y = shape.getY() - size.getHeight() - LABEL_BAR_GAP;
                    break;
                case MIDDLE:
                default:
                    y = shape.getY() + (shape.getHeight() - size.getHeight()) / 2;
                    break;
            }
        } else {
            // On a reversed axis the end is the bottom edge. The same numbers give INSIDE
            // 40+100-3-12=125 and OUTSIDE 143.
            switch (labelPos) {
                case INSIDE:
                    y = shape.getY() + shape.getHeight() - LABEL_BAR_GAP - size.getHeight();
                    break;
                case OUTSIDE:
                    y = shape.getY() + shape.getHeight() + LABEL_BAR_GAP;
                    break;
                case MIDDLE:
                default:
                    y = shape.getY() + (shape.getHeight() - size.getHeight()) / 2;
            }
        }
        return new IFChartRect(
                shape.getX() + (shape.getWidth() - size.getWidth()) / 2,
                y,
                size.getWidth(),
                size.getHeight());
    }

    /**
     * 遍历所有的数据点，处理label位置
     *
     * @param size        label的尺寸
     * @param shape       数据点对应的shape
     * @param labelPos    label的位置
     * @param anotherSide 柱子的另一条边所在的shape
     * @return label所在的位置
     */
    @Override
    protected IFChartRect dealDataPointLabelBoundsWithNegative(IFChartDimension size,
                                                               IFChartRect shape,
                                                               IFPosition labelPos,
                                                               IFChartRect anotherSide) {
        // anotherSide is not used here; only the orientation picks the method.
        if (isHorizontal) {
            return getLabelBoundsInHorizontalWithNegative(size, shape, labelPos);
        } else {
            return getLabelBoundsInVerticalWithNegative(size, shape, labelPos);
        }
    }

    /**
     * 获取水平情况下，label的位置
     *
     * @param size       label的尺寸大小
     * @param shape      图示所在区域
     * @param labelPos   label的位置
     * @return label的位置
     */
    protected IFChartRect getLabelBoundsInHorizontalWithNegative(IFChartDimension size,
                                                                 IFChartRect shape, IFPosition labelPos) {
        double x = 0;
        // The branches are swapped compared with getLabelBoundsInHorizontal: a negative bar on a
        // reversed axis ends on the right, like a positive bar on a normal axis.
        if (getyAxisGlyph().isAxisReversed()) {
            switch (labelPos) {
                case INSIDE:
                    x = shape.getX() + shape.getWidth() - size.getWidth() - LABEL_BAR_GAP;
                    break;
                case OUTSIDE:
                    x = shape.getX() + shape.getWidth() + LABEL_BAR_GAP;
                    break;
                case FOOT:
                default:
                    x = shape.getX() + (shape.getWidth() - size.getWidth()) / 2;
            }
        } else {
            switch (labelPos) {
                case INSIDE:
                    x = shape.getX() + LABEL_BAR_GAP;
                    break;
                case OUTSIDE:
                    x = shape.getX() - size.getWidth() - LABEL_BAR_GAP;
                    break;
                case FOOT:
                default:
                    x = shape.getX() + (shape.getWidth() - size.getWidth()) / 2;
            }
        }
        return new IFChartRect(x,
                shape.getY() + (shape.getHeight() - size.getHeight()) / 2,
                size.getWidth(),
                size.getHeight());
    }

    /**
     * 获取垂直方向上，label的位置
     *
     * @param size         label的尺寸
     * @param shape        label所在的数据点对应的shape
     * @param labelPos     label的位置
     * @return label的位置
     */
    protected IFChartRect getLabelBoundsInVerticalWithNegative(IFChartDimension size,
                                                               IFChartRect shape,
                                                               IFPosition labelPos) {
        double y = 0;
        // The branches are swapped compared with getLabelBoundsInVertical: a negative bar on a
        // reversed axis ends at its top edge, so INSIDE and OUTSIDE are measured from
        // shape.getY().
        if (getyAxisGlyph().isAxisReversed()) {
            switch (labelPos) {
                case INSIDE:
                    y = shape.getY() + LABEL_BAR_GAP;
                    break;
                case OUTSIDE:
                    y = shape.getY() - size.getHeight() - LABEL_BAR_GAP;
                    break;
                case MIDDLE:
                default:
                    y = shape.getY() + (shape.getHeight() - size.getHeight()) / 2;
                    break;
            }
        } else {
            // On a normal axis a negative bar ends at its bottom edge, so labels go just inside it
            // or below it by the gap.
            switch (labelPos) {
                case INSIDE:
                    y = shape.getY() + shape.getHeight() - LABEL_BAR_GAP - size.getHeight();
                    break;
                case OUTSIDE:
                    y = shape.getY() + shape.getHeight() + LABEL_BAR_GAP;
                    break;
                case MIDDLE:
                default:
                    y = shape.getY() + (shape.getHeight() - size.getHeight()) / 2;
            }
        }
        return new IFChartRect(
                shape.getX() + (shape.getWidth() - size.getWidth()) / 2,
                y,
                size.getWidth(),
                size.getHeight());
    }
}
