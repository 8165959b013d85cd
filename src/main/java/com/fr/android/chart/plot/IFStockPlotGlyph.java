/*
 * Lays out a candlestick glyph for each stock data point on the category x axis and the series'
 * value axis, and sizes the value axis from the candles' lows and highs. refreshAxisGlyph sets the
 * y range, which layoutDataSeriesGlyph relies on when it maps open, high, low and close to screen
 * positions. Each candle is one path holding a wick rectangle and a body rectangle, wrapped in an
 * IFShapeGlyph, registered for animation and set as the point's draw implementation. Labels and
 * the data tip are refreshed once every candle exists.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartPaintStateType;
import com.fr.android.chart.axis.IFAxisGlyph;
import com.fr.android.chart.base.IFBaseChartUtils;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.base.IFColorBackground;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.plot.datapoint.IFDataPoint4Stock;
import com.fr.android.chart.shape.IFChartGeneralPath;

import org.json.JSONObject;

/**
 * Stock plot: a candle per category, the wick from low to high and the body from open to close,
 * in the series colour when the close is not below the open, darker when it is.
 */
public class IFStockPlotGlyph extends IFCategoryPlotGlyph {

    /**
     * Body width as a share of the category unit length: a unit of 40 px gives a half-width of 40
     * * 0.5 / 2 = 10, so a body 20 px wide.
     */
    private static final double BODY_PERCENT = 0.5;
    /**
     * Half the wick width in pixels, so the wick spans x - 1 to x + 1.
     */
    private static final float WICK_WIDTH = 1f;
    /**
     * Last adjustment passed to getColorFromBaseColor for candles whose close is below the open.
     */
    private static final double FALLING_DARKER = -0.3;

    public IFStockPlotGlyph() {
        super();
    }

    public IFStockPlotGlyph(JSONObject jo, IFChartGlyph chartGlyph) {
        super(jo);
    }

    @Override
    public void layoutDataSeriesGlyph() {
        IFAxisGlyph xAxis = getxAxisGlyph();
        for (int i = 0; i < getSeriesSize(); i++) {
            IFDataSeries series = getSeries(i);
            IFAxisGlyph yAxis = getSeriesAxisGlyph(i);
            // Series hidden by their paint state, or a missing axis, are skipped, so their points
            // get no candle in this pass.
            if (series == null || xAxis == null || yAxis == null
                    || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            for (int k = 0; k < series.getDataPointCount(); k++) {
                IFDataPoint dataPoint = series.getDataPoint(k);
                // Points that are not stock points or whose value is null get no candle.
                if (!(dataPoint instanceof IFDataPoint4Stock) || dataPoint.isValueIsNull()) {
                    continue;
                }
                dealCandle((IFDataPoint4Stock) dataPoint, xAxis, yAxis, k);
            }
        }
        dealLabelBoundsInOrder();
        refreshDataTip();
    }

    private void dealCandle(IFDataPoint4Stock dataPoint, IFAxisGlyph xAxis, IFAxisGlyph yAxis, int k) {
        // Adding 0.5 to the category's tick index places the candle in the middle of its slot
        // rather than on the tick.
        float x = (float) xAxis.getPoint2D(xAxis.getTickIndex4Value(k) + 0.5).getX();
        float half = (float) (xAxis.getUnitLen() * BODY_PERCENT / 2);
        float open = (float) yAxis.getPoint2D(dataPoint.getOpen()).getY();
        float close = (float) yAxis.getPoint2D(dataPoint.getClose()).getY();
        float high = (float) yAxis.getPoint2D(dataPoint.getHigh()).getY();
        float low = (float) yAxis.getPoint2D(dataPoint.getLow()).getY();
        // Taking min and max gives a valid body rectangle whichever of open or close maps higher.
        float bodyTop = Math.min(open, close);
        float bodyBottom = Math.max(open, close);
        // A body under 1 px tall, as when open equals close, is stretched to 1 px so a flat candle
        // stays visible.
        if (bodyBottom - bodyTop < 1) {
            bodyBottom = bodyTop + 1;
        }
        IFChartGeneralPath candle = new IFChartGeneralPath();
        // The wick also uses min and max, so it is drawn even when low exceeds high.
        candle.moveTo(x - WICK_WIDTH, Math.min(high, low));
        candle.lineTo(x + WICK_WIDTH, Math.min(high, low));
        candle.lineTo(x + WICK_WIDTH, Math.max(high, low));
        candle.lineTo(x - WICK_WIDTH, Math.max(high, low));
        candle.closePath();
        candle.moveTo(x - half, bodyTop);
        candle.lineTo(x + half, bodyTop);
        candle.lineTo(x + half, bodyBottom);
        candle.lineTo(x - half, bodyBottom);
        candle.closePath();

        IFShapeGlyph glyph = new IFShapeGlyph(candle);
        // The colour is resolved from the conditions or the series colours first; a falling candle
        // then replaces that background with a darker version of it.
        glyph.dealCondition(getConditionCollection(), dataPoint, createColors4Series());
        if (dataPoint.getClose() < dataPoint.getOpen()) {
            int color = glyph.getBackgroundColor();
            glyph.setBackground(IFColorBackground.getInstance(IFBaseChartUtils.getColorFromBaseColor(color, 0, 0, FALLING_DARKER)));
        }
        getAnimationsShapes().addShapes(candle);
        dataPoint.setDrawImpl(glyph);
        dealDataPointLabel(dataPoint);
    }

    /**
     * The value axis spans the lows and highs of the shown candles.
     */
    @Override
    public void refreshAxisGlyph() {
        IFAxisGlyph yAxis = getyAxisGlyph();
        if (yAxis == null) {
            return;
        }
        // Start inverted so the first candle sets both ends; if no candle is found, min stays
        // above max.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < getSeriesSize(); i++) {
            IFDataSeries series = getSeries(i);
            if (series == null || IFChartPaintStateType.notCalculateLayout(series.getPaintState())) {
                continue;
            }
            for (int k = 0; k < series.getDataPointCount(); k++) {
                IFDataPoint dataPoint = series.getDataPoint(k);
                if (dataPoint instanceof IFDataPoint4Stock && !dataPoint.isValueIsNull()) {
                    IFDataPoint4Stock stock = (IFDataPoint4Stock) dataPoint;
                    min = Math.min(min, Math.min(stock.getLow(), stock.getHigh()));
                    max = Math.max(max, Math.max(stock.getLow(), stock.getHigh()));
                }
            }
        }
        // With no usable candle, fall back to the plot's data range for the left axis.
        if (min > max) {
            min = getMinValueFromData(yAxis.isLog(), IFChartAxisPosition.AXIS_LEFT);
            max = getMaxValueFromData(IFChartAxisPosition.AXIS_LEFT);
        }
        // The old range is cleared before the new one is set.
        yAxis.resetOldMinMax();
        yAxis.initMinMaxValue(min, max);
    }
}
