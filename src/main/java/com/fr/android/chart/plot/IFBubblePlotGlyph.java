/*
 * Lays out a bubble chart on two value axes: each point becomes a circle centred at its x value on
 * the horizontal axis and its value on the vertical axis. Its diameter is scaled against the
 * largest size value among the series that take part in layout. refreshAxisGlyph sets both axis
 * ranges from the data and pads them in proportion to maxBubblePixel; layoutDataSeriesGlyph maps
 * points through those axes, then orders label bounds and refreshes the data tip. Each point keeps
 * its drawn bubble as its last shape, so a series that later disappears can animate from it.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFChartAttrColor;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.axis.IFValueAxisGlyph;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Bubble;
import com.fr.android.chart.shape.IFBubble;
import com.fr.android.chart.shape.IFBubbleDisappear;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.chart.shape.IFDataTip4Bubble;
import com.fr.android.stable.IFPosition;

import org.json.JSONObject;

/**
 * 对应点分层
 */

public class IFBubblePlotGlyph extends IFRectanglePlotGlyph {
    /**
     * Largest bubble diameter in pixels: the point whose size equals the maximum gets a width of
     * this value, halved for the radius. It also serves as the marker size that pads the axis
     * ranges.
     */
    private double maxBubblePixel = 30;
    /**
     * Scaling mode: 8 makes width proportional to size, and any other value makes area
     * proportional. Example with maxBubblePixel 30, size 25 and maximum 100: mode 8 gives 7.5,
     * otherwise sqrt(900 * 0.25) = 15.
     */
    private int seriesEqualsBubbleInWidthOrArea = 8;
    /**
     * When true, negative sizes are drawn by magnitude in grey and count by magnitude toward the
     * maximum. When false they are skipped and cannot raise the maximum above 0.
     */
    private boolean isShowNegativeBubble = true;

    public IFBubblePlotGlyph() {
        super();
        this.setxAxisGlyph(new IFValueAxisGlyph(IFPosition.BOTTOM));
        this.setyAxisGlyph(new IFValueAxisGlyph(IFPosition.LEFT));
        this.maxBubblePixel = 30;
        this.seriesEqualsBubbleInWidthOrArea = 8;
        this.isShowNegativeBubble = true;
    }

    /**
     * Keys missing from the JSON fall back to the same defaults as the field initializers; a null
     * object leaves the initializers in place.
     */
    public IFBubblePlotGlyph(JSONObject jo, IFChartGlyph com) {
        super(jo);
        if (jo != null) {
            this.maxBubblePixel = jo.optDouble("maxBubblePixel", 30);
            this.seriesEqualsBubbleInWidthOrArea = jo.optInt("seriesEqualsBubbleInWidthOrArea", 8);
            this.isShowNegativeBubble = jo.optBoolean("isShowNegativeBubble", true);
        }
    }

    public void setMaxBubblePixel(double maxBubblePixel) {
        this.maxBubblePixel = maxBubblePixel;
    }

    public void setShowNegativeBubble(boolean showNegativeBubble) {
        isShowNegativeBubble = showNegativeBubble;
    }

    public void setSeriesEqualsBubbleType(int type) {
        this.seriesEqualsBubbleInWidthOrArea = type;
    }

    /**
     * UNENABLE series and points with a null value are skipped, as are negative sizes when
     * negative bubbles are hidden. Label bounds are ordered only after every point has been given
     * its shape and label.
     */
    public void layoutDataSeriesGlyph() {
        for (int i = 0; i < this.getSeriesSize(); i++) {
            IFDataSeries series = this.getSeries(i);
            if (series == null || series.getPaintState() == IFChartPaintStateType.UNENABLE) {
                continue;
            }
            // The disappear check is taken before the state is switched to DISAPPEARING, and this
            // earlier result is what each point receives.
            boolean isDisAppeared = IFChartPaintStateType.isDisappear(series.getPaintState());
            if (isDisAppeared) {
                series.setPaintState(IFChartPaintStateType.DISAPPEARING);
            }
            for (int j = 0; j < series.getDataPointCount(); j++) {
                // The cast requires every point in a bubble plot to be an IFDataPoint4Bubble; any
                // other point type throws ClassCastException.
                IFDataPoint4Bubble dataPoint = (IFDataPoint4Bubble) series.getDataPoint(j);
                if (dataPoint.isValueIsNull()) {
                    continue;
                }
                if (dataPoint.getSizeValue() < 0 && !isShowNegativeBubble) {
                    continue;
                }
                dealWithEveryDataPoint(dataPoint, isDisAppeared);
            }
        }
        dealLabelBoundsInOrder();
        refreshDataTip();
    }

    @Override
    protected void dealDataTipLabelSingle() {
        // Bubble plots always treat the data tip label as single.
        this.isDataTipLableSingle = true;
    }

    private void dealWithEveryDataPoint(IFDataPoint4Bubble dataPoint, boolean isDisAppeared) {
        double sizeValue = dataPoint.getSizeValue();
        double cx = this.getxAxisGlyph().getPoint2D(dataPoint.getX()).getX();
        double cy = getStartY(dataPoint);
        // Scans every laid-out point of every series on each call, so the scale is shared by all
        // bubbles.
        double maxSize = getMaxSize();
        double width = getRadius(sizeValue, maxSize);
        // getRadius returns a full width, so half of it is the circle radius. Example:
        // maxBubblePixel 30 and a size equal to the maximum give width 30 and radius 15.
        IFBubble bubble = new IFBubble(cx, cy, width / 2);
        bubble.setLastShape(dataPoint.getLastShape());
        // In the disappearing case the new bubble only carries the previous shape. With no
        // previous shape the point gets nothing to draw; otherwise a disappear shape animates from
        // it, and the last shape is cleared so a later layout cannot reuse it.
        if (isDisAppeared) {
            //消失的图已经没有点信息，只有lastShape信息
            if (bubble.getLastShape() == null) {
                dataPoint.setDrawImpl(null);
            } else {
                IFBubbleDisappear bd = new IFBubbleDisappear(bubble.getLastShape());
                bd.getColorInfo().dealCondition(this.getConditionCollection(), dataPoint, createColors4Series());
                dataPoint.setDrawImpl(bd);
                this.getAnimationsShapes().addShapes(bd);
                dataPoint.setLastShape(null);
            }
        } else {
            // The visible bubble is registered for animation and stored as the last shape, which
            // gives a later disappearance something to start from.
            this.getAnimationsShapes().addShapes(bubble);
            bubble.getColorInfo().dealCondition(this.getConditionCollection(), dataPoint, createColors4Series());
            dataPoint.setDrawImpl(bubble);
            dataPoint.setLastShape(bubble);
        }
        // Set after dealCondition, so this grey series colour is applied last to negative bubbles
        // drawn by magnitude.
        if (isShowNegativeBubble && sizeValue < 0) {
            bubble.getColorInfo().setSeriesAttrColor(new IFChartAttrColor(0xff888888));
        }
        dealDataPointLabel(dataPoint);
    }

    /**
     * Without a y axis, every bubble is centred on the top edge of the plot bounds.
     */
    protected double getStartY(IFDataPoint dp) {
        IFAxisGlyph vag = this.getyAxisGlyph();
        return vag == null ? this.getBounds().getY() : vag.getPoint2D(dp.getValue()).getY();
    }

    @Override
    protected IFChartRect getDataPointLabelBoundsWithPosition(IFChartDimension dimension, IFChartRect bounds, IFPosition position) {
        double labelX = bounds.getX() + bounds.getWidth() / 2 - dimension.getWidth() / 2;
        double labelY = position == IFPosition.OUTSIDE ?
                bounds.getY() - dimension.getHeight() - 3 : bounds.getY() + bounds.getHeight() / 2 - dimension.getHeight() / 2;
        return new IFChartRect(labelX, labelY,
                dimension.getWidth(), dimension.getHeight());
    }

    public void refreshAxisGlyph() {
        refreshAxisGlyph4XY();
    }


    /**
     * Each range is padded on both sides by its span times the marker size, divided by 500 on x
     * and by 300 on y. Example: with marker size 30, an x span of 0..100 becomes -6..106 and a y
     * span of 0..100 becomes -10..110.
     */
    protected void refreshAxisGlyph4XY() {
        this.getxAxisGlyph().resetOldMinMax();
        double min = getMinValue4XValue(this.getxAxisGlyph().isLog());
        double max = getMaxValue4XValue();
        double expandValue = (max - min) * this.getMarkerSize() / 500;
        this.getxAxisGlyph().initMinMaxValue(min - expandValue, max + expandValue);

        this.getyAxisGlyph().resetOldMinMax();
        min = getMinValueFromData(this.getyAxisGlyph().isLog(), IFChartAxisPosition.AXIS_LEFT);
        max = getMaxValueFromData(IFChartAxisPosition.AXIS_LEFT);
        expandValue = (max - min) * this.getMarkerSize() / 300;
        this.getyAxisGlyph().initMinMaxValue(min - expandValue, max + expandValue);
    }


    public double getMarkerSize() {
        return this.maxBubblePixel;
    }

    /**
     * On a linear axis the minimum starts at 0, so it never rises above 0. On a log axis only
     * positive x values count, and 1 is returned when none exist. Each series must hold a point at
     * every category index.
     */
    private double getMinValue4XValue(boolean isLog) {
        double min = 0;
        if (isLog) {
            min = Double.MAX_VALUE;
        }
        int categoryCount = getCategoryCount();
        for (int i = 0; i < categoryCount; i++) {
            for (int j = 0; j < this.getSeriesSize(); j++) {
                IFDataSeries series = this.getSeries(j);
                if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                    continue;
                }
                IFDataPoint4Bubble dp = (IFDataPoint4Bubble) series.getDataPoint(i);
                double value = dp.getX();
                if (isLog) {
                    if (value > 0 && value < min) {
                        min = value;
                    }
                } else {
                    min = min < value ? min : value;
                }
            }
        }
        return isLog && min == Double.MAX_VALUE ? 1 : min;
    }

    private double getMaxValue4XValue() {
        // Starting at 0 keeps the x maximum at 0 or above even when every x is negative.
        double max = 0;
        int categoryCount = getCategoryCount();
        for (int i = 0; i < categoryCount; i++) {
            for (int j = 0; j < this.getSeriesSize(); j++) {
                IFDataSeries series = this.getSeries(j);
                if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                    continue;
                }
                IFDataPoint4Bubble dp = (IFDataPoint4Bubble) series.getDataPoint(i);
                double value = dp.getX();
                max = Math.max(max, value);
            }
        }
        return max;
    }

    private double getMaxSize() {
        double max = 0;
        for (int i = 0; i < this.getSeriesSize(); i++) {
            IFDataSeries series = this.getSeries(i);
            if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            for (int j = 0; series != null && j < series.getDataPointCount(); j++) {
                IFDataPoint4Bubble dp = (IFDataPoint4Bubble) series.getDataPoint(j);
                double size = dp.getSizeValue();
                if (isShowNegativeBubble) {
                    max = Math.max(max, Math.abs(size));
                } else {
                    max = Math.max(max, size);
                }
            }
        }
        return max;
    }

    private double getRadius(double value, double maxSize) {
        // A maximum of 0 or less gives zero-size bubbles, for example when every size is 0 or
        // every size is negative and negatives are hidden. This also avoids dividing by zero.
        if (maxSize <= 0) {
            return 0;
        }
        if (this.seriesEqualsBubbleInWidthOrArea == 8) {
            return this.maxBubblePixel * Math.abs(value) / maxSize;
        } else {
            return Math.sqrt(this.maxBubblePixel * this.maxBubblePixel * Math.abs(value) / maxSize);
        }
    }

    public void createDataTip() {
        this.dataTip = new IFDataTip4Bubble();
    }

    @Override
    public boolean isSupportDataTip() {
        // Support for the data tip depends only on the showDataTip flag.
        return this.showDataTip;
    }

    /**
     * @param seriesIndex 系列的索引
     * @param pointIndex 点的索引
     */
    public IFPoint2D getPointByIndex(int seriesIndex, int pointIndex) {
        // Returns the centre of the point's shape bounds, or null when the index is past the end,
        // the point has no shape or the shape has no bounds. seriesIndex must name an existing
        // series.
        IFPoint2D point = null;
        IFDataSeries ds = getSeries(seriesIndex);
        if (ds.getDataPointCount() > pointIndex) {
            IFDataPoint data = ds.getDataPoint(pointIndex);
            if (data.getShape() != null) {
                IFChartRect rect = data.getShape().getBounds2D();
                if (rect != null) {
                    point = new IFPoint2D(rect.getCenterX(), rect.getCenterY());
                }
            }
        }
        return point;
    }
}
