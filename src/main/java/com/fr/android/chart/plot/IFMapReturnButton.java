/*
 * A hit-test handler for the button that leaves a drilled-in map level. containsPoint checks a
 * touch point against the rectangle given to the constructor. onClick tells the chart's plot glyph
 * to return to the previous map layer and then marks the chart for redraw. The drag, long-press
 * and rotation callbacks do nothing, and drag and rotation are both reported as unsupported.
 */
package com.fr.android.chart.plot;

import com.fr.android.base.IFChartHandler;
import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFPoint2D;
import com.fr.android.chart.shape.IFChartRect;

/*
 * 隶属于地图的返回按钮
 */
public class IFMapReturnButton implements IFChartHandler{
	/**
	 * When bounds is null, containsPoint returns false for every point, so the button can never be
	 * hit.
	 */
	private IFChartRect bounds = null;
	
	public IFMapReturnButton(IFChartRect bounds){
		this.bounds = bounds;
	}
	
	/**
	 * 点击就表明返回到上一层级
	 * @param startPoint
	 * @param chart
	 */
	public void onClick(IFPoint2D startPoint, IFChartGlyph chart){
		//返回以前的地图层级
		chart.getPlotGlyph().returnBackToLayer();
		// The refresh is flagged after the layer change so that the next redraw shows the previous
		// layer, and it is drawn without animation.
		chart.setNeedRefreshNoAnimate(true);
	}
	
	public void doOnMove(IFPoint2D startPoint, IFPoint2D toPoint, IFChartGlyph chart){
		
	}
	public void onDragEnd(IFPoint2D startPoint, IFPoint2D toPoint, IFChartGlyph chart){
		
	}
	public void findLongPressDragTargetGlyph(IFChartGlyph chart){
		
	}
	
	public void findDragTargetGlyph(IFChartGlyph chart){
		
	}
	
	public void onDragStart(IFPoint2D startPoint, IFChartGlyph chart){
		
	}
	
	/**
	 * 长按开始是什么都不做
	 * @param startPoint
	 * @param chart
	 */
	public void longDragStart(IFPoint2D startPoint, IFChartGlyph chart){
		
	}

	public void onRotateStart(IFPoint2D startPoint, IFChartGlyph chart){
		
	}
	/**
	 * 是否支持手势旋转
	 * @return
	 */
	public boolean isSupportRotate(IFPoint2D point, IFChartGlyph chart){
		return false;
	}
	
	public void onRotateEnd(IFPoint2D startPoint, IFPoint2D toPoint, IFChartGlyph chart){
		
	}
	
	public boolean isDragEnable(){
		return false;
	}

	/**
	 * 是否在给定的区域中
	 * @param point 特定点的位置
	 * @return 若在给定的区域里面返回true，否则返回false
	 */
	public boolean containsPoint(IFPoint2D point){
		// Whether points on the rectangle's edges count as inside depends on
		// IFChartRect.isContains.
		if(bounds != null && bounds.isContains(point)){
			return true;
		} else{
			return false;
		}
	}
}
