/*
 * Represents one line-chart series: it holds an IFChartGeneralPath for the line's shape and draws
 * it through an IFLineStyleInfo. The animation type lives on the path itself, and
 * getAnimationObject hands that path to the animation code. draw and paint render identically, and
 * both skip a null path. The background colour is taken from the style's series colour.
 */
package com.fr.android.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.fr.android.base.IFShape;
import com.fr.android.chart.IFAnimationSetter;
import com.fr.android.chart.IFAnimationType;
import com.fr.android.chart.IFLineStyleInfo;
import com.fr.android.chart.IFSpecialGlyph;

/**
 * 
 * 折线图
 */
public class IFChartFoldLine extends IFSpecialGlyph {
	// 折线图形状
	private IFChartGeneralPath generalPath;
	// 折线风格
	private IFLineStyleInfo lineStyleInfo = new IFLineStyleInfo();

	public IFChartFoldLine(IFChartGeneralPath chartGeneralPath) {
		this.generalPath = chartGeneralPath;
	}

	public IFShape getShape() {
		return getGeneralPath();
	}

	/**
	 * 设置动画类型
	 * 
	 * @param animationType
	 *            动画类型
	 */
	public void setAnimationType(IFAnimationType animationType) {
		// Delegates to the path, so a path must be set before calling this.
		this.generalPath.setAnimationType(animationType);
	}

	/**
	 * 获取动画类型
	 * 
	 * @return 动画类型
	 */
	public IFAnimationType getAnimationType() {
		return this.generalPath.getAnimationType();
	}

	public IFAnimationSetter getAnimationObject() {
		return generalPath;
	}

	/**
	 * 设置图形
	 * 
	 * @param generalPath
	 *            图形
	 */
	public void setGeneralPath(IFChartGeneralPath generalPath) {
		this.generalPath = generalPath;
	}

	/**
	 * 获取折线图形
	 * 
	 * @return 折现图形
	 */
	public IFChartGeneralPath getGeneralPath() {
		return generalPath;
	}

	/**
	 * 设置折线风格
	 * 
	 * @param infoLineStyle
	 *            折线风格
	 */
	public void setLineStyleInfo(IFLineStyleInfo infoLineStyle) {
		this.lineStyleInfo = infoLineStyle;
	}

	/**
	 * 获得折线风格
	 * 
	 * @return 折线风格
	 */
	public IFLineStyleInfo getLineStyleInfo() {
		return this.lineStyleInfo;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// With no path set, nothing is drawn.
		if (generalPath != null) {
			generalPath.setAnimationType(this.getAnimationType());
			lineStyleInfo.paint(canvas, paint, generalPath);
		}
	}

	@Override
	public void paint(Canvas canvas, Paint paint) {
		if (generalPath != null) {
			generalPath.setAnimationType(this.getAnimationType());
			lineStyleInfo.paint(canvas, paint, generalPath);
		}
	}

	@Override
	public void drawDragBorder(Canvas canvas, Paint paint) {
		// The drag border is the line itself, drawn with the same style.
		lineStyleInfo.paint(canvas, paint, generalPath);
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint, int color) {
		lineStyleInfo.paint(canvas, paint, generalPath);
	}
	
	@Override
	public int getBackgroundColor() {
		// Returns the line colour's series colour, or 0 when there is no style or no line colour.
		return lineStyleInfo != null && lineStyleInfo.getAttrLineColor() != null ? lineStyleInfo.getAttrLineColor().getSeriesColor() : 0;
	}

}
