/*
 * Provides the shared base for category charts, which have a category axis along the bottom and a
 * value axis on the left by default. It supplies percentage and stacking sums across series at one
 * category index, a stacked maximum for the value axis and the pixel width per category. The 3D
 * layout must start with resetPlotBoundsWith3DDeepAndProjectionBeforeAxisGlyph, which shrinks the
 * plot to make room for the projected depth and creates threeDBase. layoutAxisGlyph4ThreeD and
 * dealPlotBoundsBefore/After read threeDBase, so they must run after it.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.axis.IFCategoryAxisGlyph;
import com.fr.android.chart.axis.IFValueAxisGlyph;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFCubic;
import com.fr.android.chart.shape.IFDataTip4Category;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

/**
 * 类目分层
 */

public abstract class IFCategoryPlotGlyph extends IFRectanglePlotGlyph {

    /**
     * When true, the value-axis maximum comes from per-category sums rather than single values.
     */
    private boolean isStacked = false;

    /**
     * Remains null until the 3D bounds are reset; while it is null, draw3DInfo draws nothing.
     */
    protected IFCubic threeDBase = null;

    /**
     * Fraction of the plot height used as the 3D depth base.
     */
    private static final double SCALE = 0.1;

    private static final int ZP = 100;

    public IFCategoryPlotGlyph() {
        super();
        this.setxAxisGlyph(new IFCategoryAxisGlyph(IFPosition.BOTTOM));
        this.setyAxisGlyph(new IFValueAxisGlyph(IFPosition.LEFT));
    }

    /**
     * Reads only isStacked, which defaults to false when the key is absent.
     */
    public IFCategoryPlotGlyph(JSONObject jo) {
        super(jo);
        if (jo != null) {
            isStacked = jo.optBoolean("isStacked");
        }
    }

    public boolean isStacked() {
        return isStacked;
    }

    public void setStacked(boolean stacked) {
        isStacked = stacked;
    }

    public double getDataPointPercentValue(int i, int j) {
        return getDataPointPercentValue(this.getSeries(i), j);
    }

    /**
     * Returns the raw value unless the y axis is in percentage mode. In that mode it returns the
     * value divided by the sum of absolute values at index j across laid-out series. Example:
     * values 30, -10 and 60 give a sum of 100, so the second point yields -0.1. A zero sum yields
     * 0.
     */
    public double getDataPointPercentValue(IFDataSeries series, int j) {
        IFDataPoint steDataPoint = series.getDataPoint(j);
        double value = steDataPoint.getValue();
        if (getyAxisGlyph() == null || !getyAxisGlyph().isPercentage()) {
            return value;
        }
        double sumValue = 0;
        for (int k = 0; k < this.getSeriesSize(); k++) {
            IFDataSeries seriesk = this.getSeries(k);
            if (IFChartPaintStateType.notCalculateLayout(seriesk.getPaintState())) {
                continue;
            }
            IFDataPoint dataPoint = seriesk.getDataPoint(j);
            sumValue += Math.abs(dataPoint.getValue());
        }
        if (sumValue == 0) { //全为0，就不补齐百分号了~~
            return 0;
        }
        return value / sumValue;
    }

    /**
     * 前i个图所有正(负)百分比面积的和
     *
     * @param i
     * @param isNegative 为true时取负值之和，否则取正值之和
     * @return
     */
    public double getPreSum4Bar(int i, int j, boolean isNegative) {
        // Sums only the series before i, so the result is where series i starts in a stack.
        // Example: earlier values 0.2, -0.1 and 0.3 give a positive sum of 0.5 and a negative sum
        // of -0.1. Zeros go to the negative side but add nothing.
        double sumPositive = 0;
        double sumNegative = 0;
        for (int m = i - 1; m >= 0; m--) {
            IFDataSeries series = this.getSeries(m);
            if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            double preValue = getDataPointPercentValue(this.getSeries(m), j);
            if (preValue > 0) {
                sumPositive += preValue;
            } else {
                sumNegative += preValue;
            }
        }
        return isNegative ? sumNegative : sumPositive;
    }

    /**
     * 前i个图所有面积百分比面积的和
     *
     * @param i
     * @param j
     * @return
     */
    public double getPreSum4Area(int i, int j) {
        // Unlike the bar version, positive and negative values are added together into one signed
        // sum.
        double sum = 0;
        for (int m = i - 1; m >= 0; m--) {
            IFDataSeries series = this.getSeries(m);
            if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            double preValue = getDataPointPercentValue(this.getSeries(m), j);
            sum += preValue;
        }
        return sum;
    }

    /**
     * Uses integer division, so a 600 px axis with 7 categories gives 85. The category count must
     * not be zero. For a vertical category axis, the length runs from the y axis start offset by
     * the plot x to the plot's right edge.
     */
    public int getUnitLength() {
        IFPosition pos = this.getxAxisGlyph().getPosition();
        if (pos == IFPosition.TOP || pos == IFPosition.BOTTOM) {
            return (int) this.getxAxisGlyph().getBounds().getWidth() / getCategoryCount();
        } else {
            int startX = (int) this.getyAxisGlyph().getBounds().getX() + (int) this.getBounds().getX();
            return (int) (this.bounds.getX() + this.bounds.getWidth() - startX) / getCategoryCount();
        }
    }

    public double getMaxValueFromData(IFChartAxisPosition pos) {
        double max = 0;
        // Null values are skipped, and negative values lower their category's sum. Example: series
        // A (3, 2) and B (-1, 4) sum to 2 and 6, so the maximum is 6. The maximum starts at 0.
        if (isStacked) {
            double[] temp = new double[getCategoryCount()];
            for (int i = 0; i < getCategoryCount(); i++) {
                temp[i] = 0;
                for (int j = 0; j < this.getSeriesSize(); j++) {
                    IFDataSeries series = this.getSeries(j);
                    if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                        continue;
                    }
                    IFDataPoint point = series.getDataPoint(i);
                    if (!point.isValueIsNull()) {
                        temp[i] += point.getValue();
                    }
                }
            }
            for (int i = 0; i < getCategoryCount(); i++) {
                max = max > temp[i] ? max : temp[i];
            }
            // When the maximum equals the data minimum the axis range would be empty, so 10 is
            // added to give it a span.
            if (max == getMinValueFromData(false, IFChartAxisPosition.AXIS_LEFT)) {
                max += 10;
            }
        } else {
            max = super.getMaxValueFromData(pos);
        }
        return max;
    }

    public void createDataTip() {
        this.dataTip = new IFDataTip4Category();
        // With a reversed axis the data tip button moves to the top.
        if (this.getyAxisGlyph().isAxisReversed()) {//坐标轴反转视为y轴向下开口
            this.dataTip.getDataTipButton().setPosition(IFPosition.TOP);
        }
    }

    /**
     * Casts this to IFPlot3DGlyph, so only subclasses implementing it may call this. The depth
     * base is a tenth of the height, for example 30 for a 300 px plot. The bounds' top moves down
     * and their width narrows by the projection's overshoot, which keeps the projected cube inside
     * the original area. The cube built here is then handed to both axes.
     */
    protected void resetPlotBoundsWith3DDeepAndProjectionBeforeAxisGlyph() {
        IFPlot3DGlyph plot3d = (IFPlot3DGlyph) this;
        IFChartRect tempbounds = this.getBounds();

        plot3d.set3DDeepBase((int) (SCALE * tempbounds.getHeight()));
        int deep = get3DDeep(plot3d);
        double oldPlotWidth = tempbounds.getWidth();
        double oldPlotHeight = tempbounds.getHeight();
        double offsetY = oldPlotHeight - (plot3d.getProjection()).projecteeRY(oldPlotWidth, oldPlotHeight, deep);
        double offsetX = (plot3d.getProjection()).projecteeRX(oldPlotWidth, oldPlotHeight, deep) - oldPlotWidth;
        tempbounds.setRect(tempbounds.getX(), tempbounds.getY() + offsetY, (oldPlotWidth - offsetX), (oldPlotHeight - offsetY));
        this.setBounds(tempbounds);
        this.threeDBase = new IFCubic(tempbounds.getX(), tempbounds.getY(), this.getBounds().getWidth(), this.getBounds().getHeight());
        threeDBase.setDeep(deep);
        threeDBase.setProjection(plot3d.getProjection());
        threeDBase.setGeneralInfo(this.getGeneralInfo());
        threeDBase.setCubicPosition(tempbounds.getX(), tempbounds.getY());

        this.getxAxisGlyph().setCubic(this.threeDBase);
        this.getyAxisGlyph().setCubic(this.threeDBase);
    }

    /**
     * Sizes and places the cube after the category axis and value-axis title have trimmed the
     * bounds, but before labels and alerts trim them further. Axis attributes are calculated
     * between the before and after adjustments. A non-null value axis must be an IFValueAxisGlyph.
     */
    protected void layoutAxisGlyph4ThreeD(IFAxisGlyph categoryThreeDAxisGlyph, IFAxisGlyph axisGlyph4Value) {
        IFChartRect bounds = getBounds();
        IFChartRect plotBounds = getBounds();
        initAxisGlyphBoundsAndZeroBounds(categoryThreeDAxisGlyph, bounds);
        initAxisGlyphBoundsAndZeroBounds(axisGlyph4Value, bounds);
        dealPlotBoundsWithAxisGlyph(categoryThreeDAxisGlyph, plotBounds);
        if (axisGlyph4Value != null) {
            axisGlyph4Value.dealPlotBoundsWithAxisTitle(plotBounds);
        }

        threeDBase.setCubicWidthHeight(plotBounds.getWidth(), plotBounds.getHeight());
        threeDBase.setCubicPosition(plotBounds.getX(), plotBounds.getY());
        if (axisGlyph4Value != null) {
            axisGlyph4Value.dealPlotBoundsWithLabel(plotBounds);
            ((IFValueAxisGlyph) axisGlyph4Value).dealPlotBoundsWithAlert(plotBounds);
        }

        dealPlotBoundsBefore(plotBounds, false);
        calculateAxisGlyphAttr(categoryThreeDAxisGlyph, plotBounds);
        calculateAxisGlyphAttr(axisGlyph4Value, plotBounds);
        dealPlotBoundsAfter(plotBounds, false);

        this.setBounds(plotBounds);
    }

    protected int get3DDeep(IFPlot3DGlyph plot3d) {
        int deep = plot3d.getDeep();
        // A depth of -1 means none was set, so it is derived from the projection of the depth
        // base.
        return deep == -1 ? plot3d.getProjection().projecteeDeep(plot3d.getDeepBase()) : deep;
    }

    protected void dealPlotBoundsBefore(IFChartRect plotBounds, boolean axisGlyph4Value4X) {
        // Pairs with dealPlotBoundsAfter: the edge moves in by two gaps and back out by one, while
        // the size shrinks by two gaps and grows back by two. Example: gap 10, x 50, width 400
        // gives 70/380 before and 60/400 after, a net shift of one gap with the size unchanged.
        double deepHeight = threeDBase.getGapHeight();
        double deepWidth = threeDBase.getGapWidth();
        if (axisGlyph4Value4X) {
            plotBounds.setRect(plotBounds.getX(), plotBounds.getY() + 2 * deepHeight, plotBounds.getWidth(), plotBounds.getHeight() - deepHeight * 2);
        } else {
            plotBounds.setRect(plotBounds.getX() + deepWidth * 2, plotBounds.getY(), plotBounds.getWidth() - deepWidth * 2, plotBounds.getHeight());

        }
    }

    protected void dealPlotBoundsAfter(IFChartRect plotBounds, boolean axisGlyph4Value4X) {
        double deepHeight = threeDBase.getGapHeight();
        double deepWidth = threeDBase.getGapWidth();
        if (axisGlyph4Value4X) {
            plotBounds.setRect(plotBounds.getX(), plotBounds.getY() - deepHeight, plotBounds.getWidth(), plotBounds.getHeight() + deepHeight * 2);
        } else {
            plotBounds.setRect(plotBounds.getX() - deepWidth, plotBounds.getY(), plotBounds.getWidth() + deepWidth * 2, plotBounds.getHeight());
        }
    }

    /**
     * Paints the plot first and then draws the cube base over it.
     */
    public void draw3DInfo(Canvas canvas, Paint paint) {
        if (threeDBase != null) {
            paint(canvas, paint);
            threeDBase.draw3DBase(canvas, paint);
        }
    }


    protected void drawAxisGlyph4ThreeD(IFAxisGlyph axisGlyph, Canvas canvas, Paint paint) {
        if (axisGlyph != null) {
            axisGlyph.draw4ThreeD(canvas, paint);
        }
    }

    /**
     * Both bar helpers return 0 here; subclasses can override them.
     */
    public double getBarPercent(int m) {
        return 0;
    }

    public double getBarStartPercent(double lenSum, int index, IFBarDataWithAxisGlyph softEdgePainter) {
        return 0;
    }

    public boolean isSupportDataTip() {
        return this.showDataTip;
    }

    @Override
    protected boolean isCategoryType() {
        return true;
    }

}
