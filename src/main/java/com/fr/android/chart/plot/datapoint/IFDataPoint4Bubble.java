/*
 * Represents one bubble-chart point that carries an x coordinate and a bubble size alongside the
 * inherited y value, and turns those three numbers into tooltip and label text. drawChooseTips
 * builds the "(x , y) , SIZE:s" string, measures the series-name and value boxes, lets the
 * inherited layout adjust them, then paints the background and the text. updateLabel4ConditionAttr
 * builds the same triple for the persistent data label. findOnMoveDataTips hit-tests a pointer
 * against the series-name box from getSeriesBounds, and the last IFBubble set for the point is
 * kept for callers.
 */
package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFChartHandler;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFBubble;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFFormatFactory;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;

import java.text.Format;

import org.json.JSONObject;

public class IFDataPoint4Bubble extends IFDataPoint {

    private double sizeValue = 0;
    private double x = 0;

    private IFBubble lastShape = null;

    public IFDataPoint4Bubble(int seriesIndex, int index, String seriesName, double value, String group, String category, double x, double sizeValue) {
        super(seriesIndex, index, seriesName, value, group, category);
        this.x = x;
        this.sizeValue = sizeValue;
    }

    /**
     * A missing "sizeValue" or "x" key makes optDouble return NaN, not zero.
     */
    public IFDataPoint4Bubble(JSONObject data) {
        super(data);
        this.sizeValue = data.optDouble("sizeValue");
        this.x = data.optDouble("x");
    }

    @Override
    public void drawChooseTips(Canvas canvas, Paint paint, IFChartRect viewRect, IFChartAttrContents attrContents) {
        // No tip is drawn without a view rectangle or when the point's value is flagged as null.
        if (viewRect == null || isValueIsNull()){
            return;
        }
        setDataTipAttr(attrContents);
        //绘制提示
        String widgetValue = attrContents.getSeriesLabel();
        // The default pattern keeps at most two decimals, so an x of 1.234 shows as 1.23; a format
        // from the attributes replaces it.
        Format format = IFFormatFactory.string2Format("#.##");
        // sValue is reset on every call, so a label without VALUE yields an empty tip string
        // instead of the previous tip.
        sValue = "";
        if (widgetValue.contains("VALUE")  ) {
            if (attrContents.getFormat() != null) {
                format = attrContents.getFormat();
            }

            // For x 1.5, value 2 and size 3, this gives "(1.5 , 2) , SIZE:3".
            sValue = "(" + format.format(x) + " , " + format.format(getValue()) + ") , SIZE:" + format.format(getSizeValue());
        }

        IFChartRect seriesRect = getSeriesBounds(viewRect);
        IFChartRect valueRect = getValueBounds(sValue, viewRect);
        // Both boxes are measured before the shared adjustment places them, and the background is
        // painted before the text so the text stays on top.
        adjustDataPointTip4Series(canvas, paint, viewRect, seriesRect, valueRect);
        drawDataTipBackground(canvas, paint, viewRect);
        IFGlyphUtils.drawStrings(canvas, paint, sValue, textAttr, valueRect);
    }

    @Override
    protected IFChartRect getSeriesBounds(IFChartRect viewRect) {
        IFChartDimension seriesSize = IFGlyphUtils.calculateTextDimensionWithNoRotation(seriesName, textAttr);
        // Anchors the series-name box at the view's top-left corner, inset by textGap horizontally
        // and labelGap vertically; the local x shadows the field.
        double x = viewRect.getX() + textGap, y = labelGap + viewRect.getY();

        return new IFChartRect(x, y, seriesSize.getWidth(), seriesSize.getHeight());
    }

    @Override
    public void updateLabel4ConditionAttr(IFChartAttrContents attrContents, String labelSplit) {
        if (attrContents == null || IFStringUtils.isEmpty(attrContents.getSeriesLabel())){
            return;
        }

        String split = labelSplit;
        // "BR" is a token for a line break, so the label text uses "\n", while the split below
        // still uses the raw token as a regex.
        if (IFComparatorUtils.equals(labelSplit, "BR")){
            split = "\n";
        }
        String widgetValue = attrContents.getSeriesLabel();
        Format format = attrContents.getFormat();
        String[] split_array = widgetValue.split(labelSplit);
        // A splitIndex above zero means the label lists more than one item, so a separator follows
        // the series name; "SERIESBRVALUE" split on "BR" gives two parts and splitIndex 1.
        int splitIndex = split_array.length - 1;
        String currentText = "";
        if (widgetValue.contains("SERIES") ) {
            currentText += this.seriesName;

            if (splitIndex > 0 ) {
                currentText += split;
            }
        }

        if (widgetValue.contains("VALUE")) {
            // Without a format, each number goes through convertNumberStringToString; otherwise
            // all three numbers use the same format.
            currentText += "(" + (format == null ? IFStableUtils.convertNumberStringToString(x, true) : format.format(x)) + " , "
                    + (format == null ? IFStableUtils.convertNumberStringToString(getValue(), true) : format.format(getValue())) + ") , SIZE:"
                    + (format == null ? IFStableUtils.convertNumberStringToString(getSizeValue(), true) : format.format(getSizeValue()));
        }

        // Text is stored only when a label glyph exists, and the text attribute is replaced only
        // when one is configured.
        if (dataLabel != null){
            dataLabel.setText(currentText);
            if (attrContents.getTextAttr() != null){
                dataLabel.setTextAttr(attrContents.getTextAttr());
            }
        }
    }

    @Override
    public void findOnMoveDataTips(IFPoint2D point2D, IFChartGlyph impl, IFChartRect bounds, IFChartHandler glyph, IFChartHandler glyphallchild) {
        if (bounds == null){
            return;
        }

        // Only the series-name box at the top-left of bounds counts as the hit area, not the
        // bubble itself.
        IFChartRect valueBounds = getSeriesBounds(bounds);
        if (valueBounds != null && valueBounds.isContains(point2D)){
            impl.findWithGlyph(glyph);
        }
    }

    public void setSizeValue(double sizeValue) {
        this.sizeValue = sizeValue;
    }

    @Override
    public double getSizeValue() {
        return sizeValue;
    }

    public void setX(double x) {
        this.x = x;
    }

    @Override
    public double getX() {
        return x;
    }

    /**
     * Stays null until set.
     */
    public void setLastShape(IFBubble lastShape) {
        this.lastShape = lastShape;
    }

    public IFBubble getLastShape() {
        return lastShape;
    }
}
