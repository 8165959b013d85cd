/*
 * Holds the settings of a meter chart: value range, tick size, units and their format, sweep and
 * shape angles, text attributes, colour intervals and meter type. The no-argument constructor
 * fills defaults (0 to 450, tick 50, 180-degree shape and sweep). The JSON constructor starts from
 * the same defaults and then overwrites them, where a missing numeric key becomes 0 and a missing
 * flag becomes false. The ...Result and ...Formula getters return the defaults when a value is
 * null, so drawing code can read plain doubles.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFChartTextAttr;

import java.math.BigDecimal;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFMeterStyle {
	// 圆形
	public final static int CIRCLE = 360;

	// 饼
	public final static int PIE = 180;
	
	//270度的仪表盘
	public final static int PIE270 = 270;

	// 默认始末值
    public static final double START = 0.0;
    /**
     * Returned by getEndValueFormula when endValue is null.
     */
    public static final double END = 450.0;
    public static final double SIZE = 50.0;

	// 圆形仪表中，指针上圆半径
	public static final float DEFAULT_CIRCLE_SIZE = 10f;// 显示大小10px

	// 大圆弧宽度
	public static final float DEFAULT_BORDER_SIZE = 3;

	/**
	 * Value for designType; CUSTOMSHAPE shares the value 1, and the constructors start from AUTO.
	 */
	public final static int CUSTOM = 1;// 自定义

	public final static int AUTO = 0;// 自动生成样式

	/**
	 * Untyped list whose items getInterval casts to IFMeterInterval.
	 */
	private List intervals; // 用户定义的几个区间(Interval)的集合

	/**
	 * Sweep in degrees over which drawing code spreads the value range.
	 */
	private int maxArrowAngle; //用于标识最大角度的属性

	private IFMeterType meterType;//仪表盘的样式

	private int meterAngle;// 仪表盘角度



	public final static int CUSTOMSHAPE = 1;

	private int designType;

	// 根据样式来画的仪表盘
	private int dialShape;

	private BigDecimal startValue; // 开始值
	private BigDecimal endValue; // 结束值

	private BigDecimal tickSize; // 分度值
	private String units; // 单位
	private Format unitFormat;
	private boolean tickLabelsVisible;	// 显示刻度值

	private IFChartTextAttr titleTextAttr;
	private IFChartTextAttr valueTextAttr;
	private IFChartTextAttr unitTextAttr;

	private int order;

	private boolean isShowCategoryTitle;//是否使用category列数据作为标题

	/**
     *
     * 返回设计类型仪表盘
     * */
    public int getDesignType() {
        return designType;
    }

    public void setDesignTyle(int designType) {
        this.designType = designType;
    }


	 public int getOrder() {
	        return order;
	    }

    public void setOrder(int order) {
        this.order = order;
    }

	/**
	 *
	 * 返回仪表盘形状
	 * */
	public int getDialShape() {
		return dialShape;
	}

	public void setDialShape(int dialShape) {
		this.dialShape = dialShape;
	}


	/**
	 *
	 * 返回仪表盘角度
	 * */
	public int getMeterAngle() {
		return meterAngle;
	}

	public void setMeterAngle(int meterAngle) {
		this.meterAngle = meterAngle;
	}

	/**
	 * 设置指针的最大角度
	 */
	public void setMaxArrowAngle(int maxArrowAngle) {
		this.maxArrowAngle = maxArrowAngle;
	}

	/**
	 * 返回指针的最大角度
	 */
	public int getMaxArrowAngle() {
		return maxArrowAngle;
	}

	/**
	 * 图表始值，用户设定。
	 *
	 * @return 图表始值
	 */
	public BigDecimal getStartValue() {
		return startValue;
	}

	public double getStartValueResult() {
		// 0.0 when no start value is set.
		return startValue != null ? startValue.doubleValue() : START;
	}

	/**
	 * 设置图表始值
	 *
	 * @param startValue
	 *            图标始值
	 */
	public void setStartValue(BigDecimal startValue) {
		this.startValue = startValue;
	}

	/**
	 * 图表终值，未设置时返回默认值
	 *
	 * @return 图表终值
	 */
	public double getEndValueFormula() {
		BigDecimal temV = getEndValue();
		// 450.0 when no end value is set.
		return temV != null ? temV.doubleValue() : END;
	}

	/**
	 * 功能：获取图表终值
	 *
	 * @return 图表终值
	 */
	public BigDecimal getEndValue() {
		return endValue;
	}

	/**
	 * 设置图表终值
	 *
	 * @param endValue
	 *            图标终值
	 */
	public void setEndValue(BigDecimal endValue) {
		this.endValue = endValue;
	}

	/**
	 * 分度大小，用户设定。
	 *
	 * @return 分度大小
	 */
	public BigDecimal getTickSize() {
		return tickSize;
	}

	/**
	 * 分度大小，未设置时返回默认值。
	 *
	 * @return 分度大小
	 */
	public double getTickSizeFormula() {
	    BigDecimal tem = getTickSize();
		// 50.0 when no tick size is set.
		return tem != null ? tem.doubleValue() : SIZE;
	}

	/**
	 * 设置分度大小
	 *
	 * @param tickSize
	 *            分度大小
	 */
	public void setTickSize(BigDecimal tickSize) {
		this.tickSize = tickSize;
	}

	/**
	 * 获取单位
	 *
	 * @return 单位
	 */
	public String getUnits() {
		return units;
	}

	/**
	 * 设置单位
	 *
	 * @param units
	 *            单位
	 */
	public void setUnits(String units) {
		this.units = units;
	}

    public void setUnitFormat(Format unitFormat) {
        this.unitFormat = unitFormat;
    }

    public Format getUnitFormat() {
        return unitFormat;
    }

	/**
	 * 设置仪表盘刻度值是否显示
	 *
	 * @param tickLabelsVisible
	 *            是否显示
	 */
	public void setTickLabelsVisible(boolean tickLabelsVisible) {
		this.tickLabelsVisible = tickLabelsVisible;
	}

	/**
	 * 返回仪表盘刻度值是否显示
	 *
	 * @return boolean 是否显示
	 */
	public boolean isTickLabelsVisible() {
		return tickLabelsVisible;
	}

	public void setTitleTextAttr(IFChartTextAttr titleTextAttr) {
		this.titleTextAttr = titleTextAttr;
	}

	public IFChartTextAttr getTitleTextAttr() {
		return titleTextAttr;
	}

	/**
	 * 增加一个区间
	 *
	 * @param interval
	 *            区间
	 */
	public void addInterval(IFMeterInterval interval) {
		// Appends to whatever list a constructor or setIntervals last stored.
		intervals.add(interval);
	}

	public int getIntervalCount() {
		// 0 when the list is null.
		return intervals != null ? intervals.size() : 0;
	}

	public IFMeterInterval getInterval(int index) {
		// Returns null rather than throwing for any index outside 0 to count-1.
		return (index < 0 || index >= getIntervalCount()) ? null : (IFMeterInterval) intervals.get(index);
	}

	public void clearAllInterval() {
		if (intervals != null) {
			intervals.clear();
		}

	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show up here.
	 */
	public void setIntervals(List intervals) {
		this.intervals = intervals;
	}

	public IFMeterStyle() {
		designType = AUTO;
		dialShape = PIE;
        maxArrowAngle = PIE;
        meterAngle = PIE;
		startValue = new BigDecimal("0.0");
		endValue = new BigDecimal("450.0");
		tickSize = new BigDecimal("50.0");
        units = "";
        tickLabelsVisible = true;
		titleTextAttr = new IFChartTextAttr();
		valueTextAttr = new IFChartTextAttr();
		unitTextAttr = new IFChartTextAttr();
		intervals = new ArrayList();
		order = 0;
		meterType = IFMeterType.NORMAL;
		isShowCategoryTitle = false;
	}

	public IFMeterStyle(JSONObject json) {
		designType = AUTO;
		dialShape = PIE;
        maxArrowAngle = PIE;
        meterAngle = PIE;
		startValue = new BigDecimal("0.0");
		endValue = new BigDecimal("450.0");
		tickSize = new BigDecimal("50.0");
        units = "";
        tickLabelsVisible = true;
		titleTextAttr = new IFChartTextAttr();
		valueTextAttr = new IFChartTextAttr();
		unitTextAttr = new IFChartTextAttr();
		order = 0;
		meterType = IFMeterType.NORMAL;
		isShowCategoryTitle = false;
        if(json == null){
            return;
        }
		// Read as doubles, so fractional JSON numbers are kept, e.g. 12.7 stays 12.7.
		startValue = BigDecimal.valueOf(json.optDouble("startValue", 0));
		endValue = BigDecimal.valueOf(json.optDouble("endValue", 0));
		// optInt gives 0 for a missing key, so the sweep is 0 unless the object sets it.
		maxArrowAngle = json.optInt("maxArrowAngle");
		// A missing key gives false, which hides tick labels, unlike the true default.
		tickLabelsVisible = json.optBoolean("tickLabelsVisible");
		order = json.optInt("order");
		titleTextAttr = new IFChartTextAttr(json.optJSONObject("titleTextAttr"));
		valueTextAttr = new IFChartTextAttr(json.optJSONObject("valueTextAttr"));
		unitTextAttr = new IFChartTextAttr(json.optJSONObject("unitTextAttr"));

		designType = json.optInt("designType");
        dialShape = json.optInt("dialShape");

        JSONArray intervalJSONArray = json.optJSONArray("intervals");
        // A fresh list replaces the old one; entries that are not objects reach IFMeterInterval as
        // null.
        intervals = new ArrayList();
        if (intervalJSONArray != null) {
			for (int i = 0; i < intervalJSONArray.length(); i++) {
				addInterval(new IFMeterInterval(intervalJSONArray.optJSONObject(i)));
			}
        }

        meterAngle = json.optInt("meterAnge");
        // A missing key gives 0 rather than the default of 50.
        tickSize = BigDecimal.valueOf(json.optDouble("tickSize", 0));
        units = json.optString("units");
		isShowCategoryTitle = json.optBoolean("isShowTitle");

		// Unknown or missing codes become NORMAL through parse.
		meterType = IFMeterType.parse(json.optInt("meterType"));

	}

    public IFChartTextAttr getValueTextAttr() {
        return valueTextAttr;
    }

    public IFChartTextAttr getUnitTextAttr() {
        return unitTextAttr;
    }

	public boolean isShowCategoryTitle() {
		return isShowCategoryTitle;
	}

	public void setMeterType(IFMeterType meterType) {
		this.meterType = meterType;
	}

	public IFMeterType getMeterType() {
		return meterType;
	}
}
