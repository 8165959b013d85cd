/*
 * Data point for XY charts that carries an x coordinate next to the inherited y value. Both the
 * selection tip and the condition-driven label show the pair in x-then-y order, using the chart's
 * format when one is set. A touch move only asks the chart glyph for tips when the point falls
 * inside this series' bounds.
 */
package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFChartHandler;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFFormatFactory;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;

import java.text.Format;

import org.json.JSONObject;

public class IFDataPoint4XY extends IFDataPoint {
	
	private double x;

	public IFDataPoint4XY(int seriesIndex, int index, String seriesName, double value, String categoryName, String posString, double x) {
		super(seriesIndex, index, seriesName, value, categoryName, posString);
		this.x = x;
	}

	public IFDataPoint4XY(JSONObject jo) {
		super(jo);
		// org.json's optDouble returns NaN when the key "x" is absent, so a missing x does not
		// throw here.
		this.x = jo.optDouble("x");
	}
	
	@Override
	public void drawChooseTips(Canvas canvas, Paint paint, IFChartRect chartBounds, IFChartAttrContents contents) {
		if(chartBounds == null || isValueIsNull()) {
			return;
		}

		setDataTipAttr(contents);
		String seriesLabel = contents.getSeriesLabel();
		Format format = IFFormatFactory.string2Format("#.##");
		sValue = "";
		if(seriesLabel.contains("VALUE")){
			format = contents.getFormat() != null ? contents.getFormat() : format;
			// Only the VALUE token produces tip text; without it sValue stays empty and an empty
			// tip is still drawn with its background.
			sValue =  format.format(x) + " , " + format.format(getValue());
		}

		IFChartRect seriesBounds = getSeriesBounds(chartBounds);
		IFChartRect valueBounds = getValueBounds(sValue, chartBounds);
		// 不超边界的调整
		adjustDataPointTip4Series(canvas, paint, chartBounds, seriesBounds, valueBounds);
		drawDataTipBackground(canvas, paint, chartBounds);
		IFGlyphUtils.drawStrings(canvas, paint, sValue, textAttr, valueBounds);
	}
	
	@Override
	public void updateLabel4ConditionAttr(IFChartAttrContents contents, String separator){
		// Without a label template there is nothing to build, and the current label text is left
		// as it was.
		if(contents == null || IFStringUtils.isEmpty(contents.getSeriesLabel())){
			return;
		}
		String sep = separator;
		// The token "BR" in the template stands for a line break in the rendered label.
		if(IFComparatorUtils.equals(separator, "BR")) {
			sep = "\n";
		}
		String seriesLabel = contents.getSeriesLabel();
		Format format = contents.getFormat();
		String labelString = "";
		// Counts separator occurrences in the template. For example, "SERIES,VALUE" with ","
		// splits into 2 parts, giving 1, so one separator follows the series name. String.split
		// treats the separator as a regular expression and drops trailing empty parts.
		int spanCount = seriesLabel.split(separator).length - 1;
		if(seriesLabel.contains("SERIES")) {
			labelString += seriesName;
			if(spanCount > 0) {
				labelString += sep;
				spanCount--;
			}
		}
		if(seriesLabel.contains("VALUE")) {
			if(format == null) {
				// Without a format, both numbers go through IFStableUtils conversion instead;
				// either way the pair is wrapped as "(x , y)".
				labelString += "(" + IFStableUtils.convertNumberStringToString(x, true)
						+ " , " + IFStableUtils.convertNumberStringToString(getValue(), true) + ")";
			} else {
				labelString += "(" + format.format(x) + " , " + format.format(getValue()) + ")";
			}
		}
		// Text attributes from the contents replace the label's own only when they are present.
		if(dataLabel != null) {
			dataLabel.setText(labelString);
			if(contents.getTextAttr() != null) {
				dataLabel.setTextAttr(contents.getTextAttr());
			}
		}
	}

	@Override
	public void findOnMoveDataTips(IFPoint2D p, IFChartGlyph chartGlyph, IFChartRect chartBounds, IFChartHandler onMoveHandler, IFChartHandler onClickHandler) {
		if(chartBounds == null) {
			return;
		}
		IFChartRect seriesBounds = getSeriesBounds(chartBounds);
		if(seriesBounds == null || !seriesBounds.isContains(p)) {
			return;
		}
		// 获取tips，单值区域和系列值都放置到onMoveHandler中
		chartGlyph.findWithGlyph(onMoveHandler);
	}


	public void setX(double x) {
		this.x = x;
	}
	
	@Override
	public double getX() {
		return x;
	}
}
