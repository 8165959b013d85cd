/*
 * Holds trend-line settings: fit type, polynomial order, moving-average span, line style and name.
 * They are filled from JSON when an object is given and otherwise keep the field defaults.
 */
package com.fr.android.chart.base;

import com.fr.android.chart.IFLineStyleInfo;
import com.fr.android.chart.shape.IFTrendLineType;

import org.json.JSONObject;

/**
 * 趋势线
 */
public class IFTrendLine {
	private int moveAverage = 2;// 移动平均的系数

	private IFTrendLineType equation = IFTrendLineType.POLYNOMIAL;//趋势的功能图

	private int square = 6;// 多项式

	private IFLineStyleInfo lineStyleInfo = new IFLineStyleInfo();

	private String trendLineName = "";// 趋势线名字

	public  IFTrendLine(JSONObject jsonObject){
		if(jsonObject != null){
			// With a JSON object, a missing moveAverage becomes 5 rather than the field default of
			// 2, and a missing square stays 6. A missing equation code is read as 0 before
			// IFTrendLineType.parse, and trendLineName becomes empty when absent.
			this.moveAverage = jsonObject.optInt("moveAverage",5);
			this.square = jsonObject.optInt("square",6);
			this.equation = IFTrendLineType.parse(jsonObject.optInt("equation"));
			this.lineStyleInfo = new IFLineStyleInfo(jsonObject.optJSONObject("lineStyleInfo"));
			this.trendLineName = jsonObject.optString("trendLineName");
		}
	}

	/**
	 * 设置趋势线功能
	 */
	public void setEquation(IFTrendLineType equation) {
		this.equation = equation;
	}

	/**
	 * 返回功能图。
	 */
	public IFTrendLineType getEquation() {
		return equation;
	}

	/**
	 * 获取多项式类型
	 * @return
     */
	public int getSquare() {
		return this.square;
	}

	public void setMoveAverage(int moveAverage) {
		this.moveAverage = moveAverage;
	}

	/**
	 * 获取移动平均法的跨度
	 * @return
     */
	public int getMoveAverage() {
		return this.moveAverage;
	}

	public void setTrendLineName(String trendLineName) {
		this.trendLineName = trendLineName;
	}

	/**
	 * 获取趋势线name
	 * @return
     */
	public String getTrendLineName() {
		return this.trendLineName;
	}

	public void setLineStyleInfo(IFLineStyleInfo lineStyleInfo) {
		this.lineStyleInfo = lineStyleInfo;
	}

	/**
	 * 获取曲线的样式
	 * @return
     */
	public IFLineStyleInfo getLineStyleInfo() {
		return this.lineStyleInfo;
	}

}
