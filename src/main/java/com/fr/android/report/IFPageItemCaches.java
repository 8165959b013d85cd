/*
 * Holds what is needed to build one page item of a report list: the cells to draw, chart option
 * JSON, rich-text entries for WebViews, the item's unscaled size, an entry id and the scale range.
 * IFPageItemView reads it through the array getters, each of which copies its list into a new
 * array or returns an empty one. The setters that push a report UI, sheet name or widget name
 * reach only cells already added, so they must be called after the addCell calls.
 */
package com.fr.android.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IFPageItemCaches {
	/**
	 * 全部的IFCell格子
	 */
	private List<IFCell> cells = new ArrayList<IFCell>();
	/**
	 * 本页中报表块自带的浮动图表
	 */
	private List<JSONObject> chartOptions = new ArrayList<JSONObject>();
	/**
	 * 富文本WebView
	 */
	private List<IFCell4WebViewCache> cellWebView4Html = new ArrayList<IFCell4WebViewCache>();
	/**
	 * 是否是冻结行使用
	 */
	private boolean isFrozenRow = false;
	
	private int itemWidth;
	private int itemHeight;
	
	/**
	 * Stays -1 until setEntryinfoid is called; it is passed to every IFChart built for this item.
	 */
	private int entryinfoid = -1;
	
	private float initScale = 1;
	private float minScale = 1;
	private float maxScale = 1;
	
	public IFCell[] getCells() {
		// A new array is returned on each call, so the caller holds a snapshot that later addCell
		// calls do not change.
		if(cells != null && !cells.isEmpty()) {
			IFCell[] array = new IFCell[cells.size()];
			cells.toArray(array);
			return array;
		}
		return new IFCell[]{};
	}
	
	/**
	 * 初始化缩放比例
	 * @param initScale 初始缩放比例
	 * @param minScale 最小比例
	 * @param maxScale 最大比例
	 */
	public void initScale(float initScale, float minScale, float maxScale) {
		this.initScale = initScale;
		this.minScale = minScale;
		this.maxScale = maxScale;
	}
	
	/**
	 * 是否到达缩小极限值
	 */
	public boolean isToScaleLarger() {
		// True when the fitted scale is at or below the lower limit, for example initScale 0.5
		// with minScale 0.5; IFPageItemView then leaves its layout params unchanged.
		return this.initScale <= this.minScale;
	}
	
	/**
	 * 返回初始fit比例
	 */
	public float getInitScale() {
		return this.initScale;
	}
	
	/**
	 * 设置报表UI
	 */
	public void setWithReportUI(IFReportUI reportUI) {
		// Null entries are skipped here and in the other two bulk setters.
		if(this.cells == null || this.cells.isEmpty()) return;
		for(IFCell cell : cells) {
			if(cell != null) {
				cell.setReportUI(reportUI);
			}
		}
	}
	
	/**
	 * 设置sheetname
	 */
	public void setSheetName(String sheetName) {
		if(this.cells == null || this.cells.isEmpty()) return;
		for(IFCell cell : cells) {
			if(cell != null) {
				cell.setSheetName(sheetName);
			}
		}
	}
	
	/**
	 * 设置当前报表块名称
	 */
	public void setReportWidgetName(String widgetName){
		if(this.cells == null || this.cells.isEmpty()) return;
		for(IFCell cell : cells) {
			if(cell != null) {
				cell.setCurrentReportWidgetName(widgetName);
			}
		}
	}
	
	/**
	 * Frozen-row items keep their existing layout params in IFPageItemView and are never treated
	 * as the last item.
	 */
	public IFPageItemCaches(boolean isFrozenRow) {
		this.isFrozenRow = isFrozenRow;
	}
	
	public void addCell(IFCell c) {
		this.cells.add(c);
	}
	
	public int getItemWidth() {
		return itemWidth;
	}
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}
	public int getItemHeight() {
		return itemHeight;
	}
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}
	
	public JSONObject[] getChartOptions() {
		// An empty list yields a zero-length array rather than null, so callers can loop without a
		// null check.
		if(chartOptions != null && !chartOptions.isEmpty()) {
			JSONObject[] array = new JSONObject[chartOptions.size()];
			chartOptions.toArray(array );
			return array;
		}
		return new JSONObject[]{};
	}
	
	public void addChartOption(JSONObject obj) {
		if(this.chartOptions != null) {
			this.chartOptions.add(obj);
		}
	}
	
	public IFCell4WebViewCache[] getCellWebView4Html() {
		if(cellWebView4Html != null && !cellWebView4Html.isEmpty()) {
			IFCell4WebViewCache[] array = new IFCell4WebViewCache[cellWebView4Html.size()];
			cellWebView4Html.toArray(array);
			return array;
		}
		return new IFCell4WebViewCache[]{};
	}
	
	public void addCellWebView4Html(IFCell4WebViewCache cache) {
		if(this.cellWebView4Html != null) {
			this.cellWebView4Html.add(cache);
		}
	}

	public int getEntryinfoid() {
		return entryinfoid;
	}
	public void setEntryinfoid(int entryinfoid) {
		this.entryinfoid = entryinfoid;
	}

	public boolean isFrozenRow() {
		return isFrozenRow;
	}
	
	public void setIsFrozen(boolean isFrozenRow){
		this.isFrozenRow = isFrozenRow;
	}

}
