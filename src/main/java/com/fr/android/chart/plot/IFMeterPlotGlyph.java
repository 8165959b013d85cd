/*
 * Lays out a grid of meters, one per data point, with a row per series and a column per category,
 * all cells the same size and separated by GAP. layoutDataSeriesGlyph builds each meter through
 * createMeter, attaches it to its data point and sets its bounds. draw later casts each point's
 * drawImpl back to IFMeter, so layout must run before draw.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartTextGlyph;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.plot.datapoint.IFDataPoint;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;

import org.json.JSONObject;

/**
 * chart meter plot
 */

public class IFMeterPlotGlyph extends IFPlotGlyph {
    public static final double GAP = 10;
    private IFMeterStyle meterStyle;

    public IFMeterPlotGlyph() {

    }

    public IFMeterPlotGlyph(JSONObject json, IFChartGlyph parent) {
        super(json);
        if (json != null) {
            // With a null json no style is read, and meterStyle stays null until setMeterStyle is
            // called.
            meterStyle = new IFMeterStyle(json.optJSONObject("meterStyle"));
        }
    }

    @Override
    public void layoutAxisGlyph() {

    }

    public void setMeterStyle(IFMeterStyle meterStyle) {
        this.meterStyle = meterStyle;
    }

    public IFMeterStyle getMeterStyle() {
        return meterStyle;
    }

    @Override
    public void layoutDataSeriesGlyph() {
        //Step 1
        //预先计算一下图表区内每个表盘的宽和高,然后创建表盘
        IFChartRect rect = this.getBounds();

        int rowCount = getSeriesSize();
        int columnCount = getCategoryCount();
        //应该减去行间隔和列间隔
        double meterHeight = (rect.getHeight() - (rowCount + 1) * GAP) / rowCount;
        double meterWidth = (rect.getWidth() - (columnCount + 1) * GAP) / columnCount;
        //Step 2
        //创建表盘
        for (int seriesIndex = 0; seriesIndex < rowCount; seriesIndex++) {
            IFDataSeries series = getSeries(seriesIndex);
            for (int categoryIndex = 0; categoryIndex < columnCount; categoryIndex++) {
                IFDataPoint point = series.getDataPoint(categoryIndex);
                this.layoutDataPoint(point, meterWidth, meterHeight, seriesIndex, categoryIndex);
            }
        }
    }

    private void layoutDataPoint(IFDataPoint point, double lDataWidth, double lDataHeight, int seriesIndex, int indexOfCategory) {
        String title = point.getCategoryName();
        // The meter is stored on the point and added to the animation shapes so later drawing
        // reaches it.
        IFMeter drawImpl = IFMeterPlotGlyph.createMeter(new IFChartTextGlyph(title, this.getMeterStyle().getTitleTextAttr()), point, this.getMeterStyle());
        point.setDrawImpl(drawImpl);
        this.getAnimationsShapes().addShapes(drawImpl);

        IFChartDimension labelDim = IFGlyphUtils.calculateTextDimensionWithNoRotation(title, this.getMeterStyle().getTitleTextAttr());

        // The cell origin is the plot origin plus the whole cells and gaps before it; the title
        // height is taken off the top, leaving the area below the title to the meter. Example:
        // column 1 with width 200 starts 200 + 2·10 = 220 past the plot's x.
        drawImpl.setBounds(new IFChartRect(indexOfCategory * lDataWidth + (indexOfCategory + 1) * GAP + this.getBounds().getX(),
                seriesIndex * lDataHeight + (1 + seriesIndex) * GAP + labelDim.getHeight() + this.getBounds().getY(),
                lDataWidth,
                lDataHeight - labelDim.getHeight()));
        point.setDataLabel(null);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        //在绘制之前，将所有表盘的 maxLabelDim 重置为0
        this.resetAllMeterLabelDim();

        this.paint(canvas, paint);
        super.draw(canvas, paint);
    }

    private void resetAllMeterLabelDim() {
        int rowCount = this.getSeriesSize();
        int columnCount = this.getCategoryCount();
        for (int seriesIndex = 0; seriesIndex < rowCount; seriesIndex++) {
            IFDataSeries series = getSeries(seriesIndex);
            for (int categoryIndex = 0; categoryIndex < columnCount; categoryIndex++) {
                // The cast needs each point's drawImpl to be the IFMeter set in layoutDataPoint,
                // so this fails if called before layout.
                IFDataPoint point = series.getDataPoint(categoryIndex);
                ((IFMeter) point.getDrawImpl()).setMaxLabelDim(new IFChartDimension(0, 0));
            }
        }
    }

    private static IFMeter createMeter(IFChartTextGlyph title, IFDataPoint point, IFMeterStyle meterStyle) {
        IFMeter m;
        // Any meter type other than BLUE or SIMPLE, including NORMAL, yields IFMeterNormal.
        switch (meterStyle.getMeterType()) {
            case NORMAL:
                m = new IFMeterNormal(title, point.getValue(), meterStyle);
                break;
            case BLUE:
                m = new IFMeterBlue(title, point.getValue(), meterStyle);
                break;
            case SIMPLE:
                m = new IFMeterSimple(title, point.getValue(), meterStyle);
                break;
            default:
                m = new IFMeterNormal(title, point.getValue(), meterStyle);
                break;
        }
        return m;
    }
}
