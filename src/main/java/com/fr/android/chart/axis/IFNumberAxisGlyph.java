/*
 * Base for numeric value axes. The constructor reads the display unit, log settings, percentage
 * flag and alert lines from JSON, and gives each alert glyph this axis. initMinMaxValue then
 * settles the range in order. It takes the data bounds unless they are custom, picks the units
 * (the log base, or a computed increment), and rounds min and max out to whole units or to
 * log-friendly values. It ends by making sure max exceeds min.
 */
package com.fr.android.chart.axis;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数值轴
 *
 */
public abstract class IFNumberAxisGlyph extends IFAxisGlyph {
    private String showUnit = null;//显示单位

    private boolean isLog = false;
    /**
     * Log base; it stays 10 unless JSON or setBaseLog changes it.
     */
    private double baseLog = 10;

    private boolean isPercentage = false;// 百分比类型

    private IFChartAlertValueGlyph[] alertValues = null;//警戒线
    /**
     * 左辅助轴的最大值
     */
    protected transient double maxLeftAlert;

    /**
     * 右辅助轴的最大值
     */
    protected transient double maxRightAlert;



    private static final double DIV_4_SECOND = 5;
    public static final double UNIT_HEIGHT = 18D;



    public IFNumberAxisGlyph() {

    }

    public IFNumberAxisGlyph(JSONObject jo) {
        super(jo);
        if (jo != null) {
            if (jo.has("showUnit")) {
                this.showUnit = jo.optString("showUnit");
            }
            this.isLog = jo.optBoolean("isLog");
            // When baseLog is absent, the default of 10 is kept.
            this.baseLog = jo.optDouble("baseLog", this.baseLog);
            this.isPercentage = jo.optBoolean("isPercentage");

            // When alertList is present, it takes precedence over alertValueList.
            JSONArray array = jo.optJSONArray("alertValueList");

            if(jo.has("alertList")) {
                array = jo.optJSONArray("alertList");
            }

            if (array != null) {
                alertValues = new IFChartAlertValueGlyph[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    alertValues[i] = new IFChartAlertValueGlyph(array.optJSONObject(i), this);
                    alertValues[i].setValueAxisGlyph(this);
                }
            }

        }

    }

    public double getMaxLeftAlert() {
        return maxLeftAlert;
    }

    public double getMaxRightAlert() {
        return maxRightAlert;
    }

    @Override
    public boolean isLog() {
        return isLog;
    }

    @Override
    public void setLog(boolean isLog) {
        this.isLog = isLog;
    }

    /**
     * 设置对数轴的底数
     *
     * @param baseLog baseLog
     */
    public void setBaseLog(double baseLog) {
        this.baseLog = baseLog;
    }


    /**
     * 获取对数轴的底数
     *
     * @return 对数轴的底数
     */
    public double getBaseLog() {
        return baseLog;
    }

    /**
     * @param alertValues 警戒值列表
     */
    public void setAlertValues(IFChartAlertValueGlyph[] alertValues) {
        this.alertValues = alertValues;
    }

    /**
     * @return 警戒值列表
     */
    public IFChartAlertValueGlyph[] getAlertValues() {
        // Returns an empty array instead of null, so callers can iterate at once.
        return alertValues == null ? new IFChartAlertValueGlyph[0] : alertValues;
    }


    /**
     * @param isPercentage the isPercentage to set
     */
    public void setPercentage(boolean isPercentage) {
        this.isPercentage = isPercentage;
    }


    /**
     * @return the isPercentage
     */
    @Override
    public boolean isPercentage() {
        return isPercentage;
    }

    /**
     * 设置显示单位
     * @param ShowUnit 显示单位
     */
    public void setShowUnit(String ShowUnit){
        this.showUnit = ShowUnit;
    }

    /**
     * 获取显示单位
     * @return String
     */
    @Override
    public String getShowUnit(){
        return this.showUnit;
    }


    /**
     * 初始化最大最小值
     *
     * @param min 最小值
     * @param max 最大值
     */
    @Override
    public void initMinMaxValue(double min, double max) {
        // Custom bounds are kept; only the others take the data range.
        double resMin = createResMinValue(min);
        double resMax = createResMaxValue(max);

        // A linear axis with no positive span keeps its current units.
        if (isLog()) {
            calculateUnitWithLog();
        } else if (resMax - resMin > 0) {
            calculateUnitWidthoutLog(resMin, resMax);
        }

        if (isLog()) {
            recalculateMinMaxValueWithLog();
            //最小值不能为0，否则无法做log
            if (minValue == 0.0) {
                minValue = 1.0;
            }
        } else {
            recalculateMinValue();
            recalculateMaxValue();
        }
        dealWhenMaxIsLessThanMin();
    }

    // log轴的单位为对数值
    private void calculateUnitWithLog() {
        // Going through Double.toString keeps the BigDecimal to the short decimal form of the
        // base. The secondary unit is a fifth, so base 10 gives 2.
        setMainUnit(new BigDecimal(Double.toString(getBaseLog())));
        setSecUnit(getMainUnit() / DIV_4_SECOND);
    }

    /**
     * @param min 原始最小值
     * @return 若未自定义，则将最小值设为 min；返回当前的最小值
     */
    private double createResMinValue(double min) {
        if (!isCustomMinValue()) {
            setMinValue(min);
        }
        return getMinValue();
    }

    /**
     * @param max 原始最大值
     * @return 若未自定义，则将最大值设为 max；返回当前的最大值
     */
    private double createResMaxValue(double max) {
        if (!isCustomMaxValue()) {
            setMaxValue(max);
        }
        return getMaxValue();
    }

    //非log轴的主次刻度间隔计算
    private void calculateUnitWidthoutLog(double min, double max) {
        if (isCustomMainUnit()) {
            if (isPercentage()) {
                //百分比具有特殊性，百分比的主刻度间隔=自定义的刻度间隔
                this.tickLength = tickLength;
            }
        } else {
            // A non-custom linear axis takes its tick length from IFAxisHelper.calculateIncrement
            // over the span.
            this.tickLength = IFAxisHelper.calculateIncrement(min, max).doubleValue();
        }

        if (!isCustomSecUnit()) {
            setSecUnit(getMainUnit() / DIV_4_SECOND);
        }
    }

    /**
     * 既非log轴，又非自定义最小值的重新计算
     */
    private void recalculateMinValue() {
        // The minimum is rounded outward to a multiple of the unit. Example with unit 5: -7 gives
        // 7 / 5 = 1, incremented to 2, so -10; 7 gives 5; 0 stays 0.
        int createMainUnitNum = (int) (Math.abs(getMinValue()) / getMainUnit());
        if (isCustomMinValue()) {
            return;
        }
        if (minValue < 0) {
            createMainUnitNum++;
            minValue = -createMainUnitNum * getMainUnit();
        } else if (minValue > 0) {
            minValue = createMainUnitNum * getMainUnit();
        }
    }

    /**
     * 既非log轴，又非自定义最大值的重新计算
     */
    private void recalculateMaxValue() {
        // Example with min 0 and unit 5: max 22 gives 4.4, truncated to 4 and then 5, so max 25.
        // Max 20 is exactly 4 units; it becomes 25, but stays 20 for a percentage axis.
        int createMaxValueNumUnit = (int) ((maxValue - this.minValue) / getMainUnit());
        if ((maxValue - this.minValue) / getMainUnit() == createMaxValueNumUnit) {
            //百分比不加,避免多加一个显示不完全
            if (!isPercentage) {
                createMaxValueNumUnit++;
            }
        } else {
            createMaxValueNumUnit++;
        }

        if (!isCustomMaxValue) {
            maxValue = this.minValue + createMaxValueNumUnit * getMainUnit();
        }
    }

    /**
     * 当maxValue不大于minValue时，重新确定maxValue
     */
    private void dealWhenMaxIsLessThanMin() {
        // If tickLength is positive, max becomes min plus three ticks. Otherwise k counts how many
        // times min divides by 10 while staying above 1. Example: 500 gives k = 3, so max is 1500;
        // 0 or a negative min gives k = 1, so max is min + 10.
        if (this.minValue >= maxValue) {
            if (tickLength > 0) {
                maxValue = this.minValue + tickLength * 3;
            } else {
                int k = 1;
                double num = this.minValue;
                while ((num = num / 10) > 1) {
                    ++k;
                }
                maxValue = this.minValue + Math.pow((double) 10, k);
            }
        }
    }

    private static final double LOG_MIN_VALUE = 1E-10;
    private static final double MAX_MORE_THAN_MIN = 10.0;

    //log情况下最大最小值的计算
    private void recalculateMinMaxValueWithLog() {
        if (!isCustomMinValue) {
            // Minimums at or below 1E-10, or at or above 1, become 1. Between those, min snaps to
            // a power of tickLength one step below. Example: tickLength 10 and min 0.05 give
            // round(-1.301 - 1) = -2, so min is 0.01.
            if (minValue <= LOG_MIN_VALUE) {
                minValue = 1;
            } else if (minValue < 1) {
                minValue = Math.pow(tickLength, Math.round(Math.log(minValue) / Math.log(tickLength) - 1));
            } else if (minValue >= 1) {
                minValue = 1;
            }
        }

        // A non-positive, non-custom log maximum becomes 10.
        if (!isCustomMaxValue && maxValue <= 0) {
            maxValue = MAX_MORE_THAN_MIN;
        }
    }


}
