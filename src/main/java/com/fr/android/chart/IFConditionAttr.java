/*
 * One condition: a list of series attributes to apply, plus the targets it matches, given as
 * series indices and as (series, category) pairs of data points. It is built either from JSON with
 * "attrList", "name", "ConditionDataPoint" and "ConditionDataSeries", or in code by
 * setDefaultCustomLine and setDefaultCustomBar for a single series. eval decides whether a data
 * point, series or plain number matches. isContains finds this condition's attribute of a given
 * class so callers can use it in place of a default.
 */
package com.fr.android.chart;

import com.fr.android.chart.base.IFChartAxisPosition;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFGeneralUtils;
import com.fr.android.stable.IFLine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一个条件对应的属性
 */
public class IFConditionAttr {
    private String name;    //条件名字
    private ArrayList<IFDataSeriesCondition> attrList; //属性集合
    //条件的内容
    protected ArrayList conditionDataSeries;
    /**
     * Holds int[2] entries laid out as {series index, category index}.
     */
    protected ArrayList conditionDataPoint;

    public IFConditionAttr() {
        attrList = new ArrayList<IFDataSeriesCondition>();
        conditionDataSeries = new ArrayList();
        conditionDataPoint = new ArrayList();
    }

    public IFConditionAttr(JSONObject jo) {
        attrList = new ArrayList<IFDataSeriesCondition>();
        this.conditionDataSeries = new ArrayList();
        this.conditionDataPoint = new ArrayList();
        if (jo != null) {
            attrList.clear();
            JSONArray attrListArray = jo.optJSONArray("attrList");
            if (attrListArray != null) {
                for (int i = 0; i < attrListArray.length(); i++) {
                    JSONObject attrInfo = attrListArray.optJSONObject(i);
                    // Each "attrList" entry must be a JSON object; a non-object entry gives null
                    // here and the next call throws.
                    JSONObject attr = attrInfo.optJSONObject("attr");
                    String attrType = attrInfo.optString("attrType");
                    // The factory returns null for unknown or unbuildable types and the null is
                    // still added, so attrList can hold null entries; isContains skips them.
                    attrList.add(IFConditionAttrFactory.createCondition(attr, attrType));
                }
            }
            name = jo.optString("name");

            //条件针对的ConditionDataPoint
            JSONArray conditionPointArray = jo.optJSONArray("ConditionDataPoint");
            //初始化数据格子条件
            initsConditionDataPoint(conditionPointArray);

            //条件针对的ConditionDataSeries
            JSONArray conditionSeriesArray = jo.optJSONArray("ConditionDataSeries");
            //初始化系列条件
            initsConditionDataSeries(conditionSeriesArray);

        }
    }

    //第index个系列 自定义 绘制为 Line 。
    public void setDefaultCustomLine(int serieSize) {
        // Drops any parsed attributes and applies a thin line, the right axis and a default marker
        // to the given series.
        attrList.clear();
        //1.绘制为线
        IFChartAttrLineStyle lineStyle4ConditionAttr = new IFChartAttrLineStyle(IFLine.THIN);
        //2.右轴
        IFChartAttrAxisPosition attrAxis4ConditionAttr = new IFChartAttrAxisPosition(IFChartAxisPosition.AXIS_RIGHT);
        //3.点型
        IFChartAttrMarkerType attrMarkerType = new IFChartAttrMarkerType();
        attrList.add(lineStyle4ConditionAttr);
        attrList.add(attrAxis4ConditionAttr);
        attrList.add(attrMarkerType);
        //4.加入条件数据系列
        conditionDataSeries.add(serieSize);
    }

    //第index个系列 自定义 绘制为 bar 。
    //利用条件属性 绘制为了一个bar
    public void setDefaultCustomBar(int serieSize) {
        attrList.clear();
        //1.左轴
        attrList.add(new IFChartAttrAxisPosition(IFChartAxisPosition.AXIS_LEFT));
        //2.加入条件数据系列
        conditionDataSeries.add(serieSize);
    }

    /**
     * 解析条件数据系列
     */
    private void initsConditionDataSeries(JSONArray conditionSeriesArray) {
        conditionDataSeries.clear();
        // A missing array leaves the list empty, so no series matches; non-numeric entries become
        // 0.
        for (int j = 0; conditionSeriesArray != null && j < conditionSeriesArray.length(); j++) {
            conditionDataSeries.add(conditionSeriesArray.optInt(j));
        }
    }

    /**
     * 解析数据格子条件
     */
    private void initsConditionDataPoint(JSONArray conditionPointArray) {
        conditionDataPoint.clear();
        //条件数据点集合
        for (int j = 0; conditionPointArray != null && j < conditionPointArray.length(); j++) {
            // Each entry must be an object; missing "series" or "category" keys default to 0.
            JSONObject pointInfo = conditionPointArray.optJSONObject(j);
            int[] seriesCategoryIndex = new int[2];
            seriesCategoryIndex[0] = pointInfo.optInt("series");
            seriesCategoryIndex[1] = pointInfo.optInt("category");
            conditionDataPoint.add(seriesCategoryIndex);
        }
    }

    /**
     * Matches on the exact runtime class name, so a subclass of the requested type does not match.
     * Returns the first hit, or null.
     */
    public IFDataSeriesCondition isContains(IFDataSeriesCondition condition) {
        for (int i = 0; i < attrList.size(); i++) {
            //按类名匹配同类型的condition
            if (getAttr(i) != null && condition != null && IFComparatorUtils.equals(condition.getClass().getName(), getAttr(i).getClass().getName())) {
                return getAttr(i);
            }
        }
        return null;
    }

    public void addDataSeriesCondition(IFDataSeriesCondition condition) {
        attrList.add(condition);
    }

    public int getDataSeriesConditionCount() {
        if (attrList == null) {
            return 0;
        }
        return attrList.size();
    }

    public IFDataSeriesCondition getAttr(int i) {
        // An index past the end gives null; a negative index still throws from ArrayList.get.
        return i >= attrList.size() ? null : attrList.get(i);
    }


    /**
     * A data point matches only if its exact (series, category) pair is listed, and a series
     * matches if its index is listed. For a plain number, the series list is ignored: the number
     * is compared with categoryIndex, so data 3 with categoryIndex 3 gives true. Any other type
     * gives false.
     */
    public boolean eval(Object data, int categoryIndex) {
        if (data instanceof IFBaseDataPoint) {
            // 格子条件
            IFBaseDataPoint dataPiont = (IFBaseDataPoint) data;
            int[] seriesCategoryIndex;
            for (int i = 0; i < conditionDataPoint.size(); i++) {
                seriesCategoryIndex = (int[]) conditionDataPoint.get(i);
                if (seriesCategoryIndex[0] == dataPiont.getSeriesIndex() && seriesCategoryIndex[1] == dataPiont.getCategoryIndex()) {
                    return true;
                }
            }
            return false;
        } else if (data instanceof IFBaseDataSeries) {
            //1.系列条件
            IFBaseDataSeries dataSeries = (IFBaseDataSeries) data;
            for (int i = 0; i < conditionDataSeries.size(); i++) {
                if (IFGeneralUtils.objectToNumber(conditionDataSeries.get(i), false).intValue() == dataSeries.getSeriesIndex()) {
                    return true;
                }
            }
            return false;
        } else if (data instanceof Number) {
            //2.系列索引对应
            return categoryIndex == ((Number) data).intValue();
        }
        return false;
    }
}
