/*
 * Plot for a range chart that builds its range axis from JSON, keeps that axis range in step with
 * the data and hands drawing to the base class's drawWhenPlotToDevelop. Axis and series layout do
 * nothing here.
 */
package com.fr.android.chart.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.axis.IFRangeAxisGlyph;
import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.chart.shape.IFChartDimension;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFPosition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IFRangePlotGlyph extends IFPlotGlyph {

	private double seriesWidth = 2;

	private IFRangeAxisGlyph rangeAxisGlyph;

	private static int DEFAULT_HEIGHT =50;

	private List rangeAxisGlyphList = new ArrayList();

	public IFRangePlotGlyph() {
	}

	public IFRangePlotGlyph(JSONObject json, IFChartGlyph parent) {
		super(json);
        if(parent != null) {
            // The chart's legend is removed whenever a parent chart is given.
            parent.setLegendGlyph(null);
        }
		// org.json's optDouble returns NaN when the key is missing, so the field's default of 2 is
		// replaced in that case.
		seriesWidth = json.optDouble("seriesWidth");
		rangeAxisGlyph = new IFRangeAxisGlyph(json.optJSONObject("rangeAxisGlyph"));
	}


	@Override
	public void layoutAxisGlyph() {
	}

	@Override
	public void layoutDataSeriesGlyph() {

	}

	@Override
	public void refreshAxisGlyph() {
        // Old bounds are cleared first so the new min and max come only from the current data.
        rangeAxisGlyph.resetOldMinMax();
		rangeAxisGlyph.initMinMaxValue(getMinValueFromData(rangeAxisGlyph.isLog(), IFChartAxisPosition.AXIS_LEFT),
				getMaxValueFromData(IFChartAxisPosition.AXIS_LEFT));
	}

	@Override
	protected IFChartRect getDataPointLabelBoundsWithPosition(IFChartDimension preferredSize, IFChartRect shape, IFPosition position) {
		double nextX = shape.getX();
		double labelW = preferredSize.getWidth();
		double shapeW = shape.getWidth();
		// The label is centred horizontally on the shape: shape x 10, width 40 and label width 20
		// give x 20.
		nextX = nextX + (shapeW - labelW) / 2;
		double nextY;

		if (IFPosition.TOP == position) {
			// TOP and BOTTOM place the label 2 units above or below the shape.
			nextY = shape.getY() - preferredSize.getHeight() - 2.0;
		} else if (IFPosition.BOTTOM == position) {
			nextY = shape.getY() + shape.getHeight() + 2.0;
		} else {
			// Any other position puts the label 2 units right of the shape, centred vertically.
			nextX = shape.getX() + shape.getWidth() + 2.0;
			double labelH = preferredSize.getHeight();
			double shapeH = shape.getHeight();
			nextY = shape.getY() + (shapeH - labelH) / 2 ;
		}

		return new IFChartRect(nextX, nextY, preferredSize.getWidth(), preferredSize.getHeight());
	}

	@Override
	public void draw(Canvas g2d, Paint paint) {
		drawWhenPlotToDevelop(g2d, paint);
	}

	private void drawAxisGird(Canvas g2d, Paint paint) {
		if (rangeAxisGlyphList != null) {
			for (int i = 0; i < rangeAxisGlyphList.size(); i++) {
				// Every element of the list must be an IFRangeAxisGlyph, or the cast throws.
				IFRangeAxisGlyph axisGlyph = (IFRangeAxisGlyph) rangeAxisGlyphList.get(i);
				axisGlyph.drawAxisGrid(g2d, paint);
			}
		}
	}

}
