/*
 * Represents one pie-slice data point. It draws its data label plus an optional lead line, and
 * builds and draws a selection tip from the value and/or the percentage. A touch move only asks
 * the chart glyph for tips when the point falls inside the series bounds. A tap notifies the chart
 * delegate, applies the hyperlink only when the translated point lies inside the slice shape, and
 * then requests a refresh without animation.
 */
package com.fr.android.chart.plot.datapoint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFChartHandler;
import com.fr.android.chart.IFChartAttrContents;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.base.IFGlyphUtils;
import com.fr.android.chart.shape.IFChartFoldLine;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFFormatFactory;

import java.text.Format;

import org.json.JSONObject;

/**
 * 饼图数据点
 *
 */
public class IFDataPoint4Pie extends IFDataPoint {

	private boolean isSeparateOut = false;// 是否分离出去(饼图)

	/**
	 * Connector drawn along with the label, assigned from outside through setLeadLine; while it is
	 * null only the label itself is drawn.
	 */
	private IFChartFoldLine leadLine;

	public IFDataPoint4Pie(int seriesIndex, int index, String seriesName, double value, String categoryName, String posString) {
		super(seriesIndex, index, seriesName, value, categoryName, posString);
	}

	public IFDataPoint4Pie(JSONObject jo) {
		super(jo);
	}

	@Override
	public void setLeadLine(IFChartFoldLine leadLine) {
		this.leadLine = leadLine;
	}

	@Override
	public void drawLabel(Canvas canvas, Paint paint) {
		// A null value, or a label whose bounds were never computed, means there is nothing placed
		// to draw, so the lead line is skipped as well.
		if(isValueIsNull() || getDataLabel() == null || getDataLabel().getBounds() == null) {
			return;
		}
		getDataLabel().draw(canvas, paint);
		if(leadLine != null ) {
			leadLine.draw(canvas, paint);
		}
	}

	@Override
	public void drawChooseTips(Canvas canvas, Paint paint, IFChartRect chartBounds, IFChartAttrContents contents) {
		if(chartBounds == null || isValueIsNull()) {
			return;
		}
		setDataTipAttr(contents);
		String seriesLabel = contents.getSeriesLabel();
		Format format;
		Format percentFormat;
		// Fallback patterns, used only when the chart contents supply no format of their own.
		format = IFFormatFactory.string2Format("#.##");
		percentFormat = IFFormatFactory.string2Format("#.##%");
		sValue = "";
		if(seriesLabel.contains("VALUE")) {
			format = contents.getFormat() != null ? contents.getFormat() : format;
			sValue =  format.format(getValue());
		}
		String temp = "";
		// The separator is added only when a value part already exists. With seriesLabel "PERCENT"
		// alone, sValue stays empty and ends as just the percent text; with "VALUE,PERCENT" it
		// ends as value, " , ", percent.
		if(seriesLabel.contains("PERCENT")) {
			percentFormat = contents.getPercentFormat() != null ? contents.getPercentFormat() : percentFormat;
			temp = percentFormat.format(getPercentValue());
			if(!IFComparatorUtils.equals(sValue, ""))
				sValue += " , ";
		}
		sValue += temp;
		IFChartRect seriesBounds = getSeriesBounds(chartBounds);
		IFChartRect valueBounds = getValueBounds(sValue, chartBounds);
		// 不超边界的调整
		adjustDataPointTip4Series(canvas, paint, chartBounds, seriesBounds, valueBounds);
		// The background is drawn after the bounds adjustment so it sits at the final tip
		// position, and the text is drawn over it last.
		drawDataTipBackground(canvas, paint, chartBounds);
		IFGlyphUtils.drawStrings(canvas, paint, sValue, textAttr, valueBounds);
	}

	@Override
	public void findOnMoveDataTips(IFPoint2D p, IFChartGlyph chartGlyph, IFChartRect chartBounds, IFChartHandler onMoveHandler, IFChartHandler onClickHandler) {
		if(chartBounds == null) {
			return;
		}
		IFChartRect seriesBounds = getSeriesBounds(chartBounds);
		// Points outside this series' bounds are ignored; on a hit, the search for tips is handed
		// to the chart glyph.
		if(seriesBounds == null || !seriesBounds.isContains(p)) {
			return;
		}
		// 获取tips，单值区域和系列值都放置到onMoveHandler中
		chartGlyph.findWithGlyph(onMoveHandler);
	}

	@Override
	public void onClick(IFPoint2D p, IFChartGlyph chartGlyph) {
		if (drawImpl == null || drawImpl.getShape() == null) {
			return;
		}
		// The delegate hears about the tap before the shape test, so it is told even when the
		// point misses the slice.
		if(chartGlyph.getChartDelegate() != null){
			chartGlyph.getChartDelegate().singleTap(this);
		}
		// The screen point is converted into plot coordinates before it is tested against the
		// slice shape.
		IFPoint2D px = chartGlyph.getPlotGlyph().getTranslatePoint(p);
		if(drawImpl.getShape().isContains(px)){
			chartGlyph.getClickAttr(hyperlink);
		}
		// 单值联动相关
		chartGlyph.getPlotGlyph().dealDataTip(seriesIndex, categoryIndex);
		// Marks the chart for redraw without animation so the changed data-tip state shows on the
		// next draw.
		chartGlyph.setNeedRefreshNoAnimate(true);
	}

	public boolean isSeparateOut() {
		return isSeparateOut;
	}
}
