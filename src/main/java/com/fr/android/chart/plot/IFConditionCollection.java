/*
 * Holds an ordered list of condition attributes plus a default, and decides which attribute, and
 * which single condition setting, applies to a series or data point. Matching goes through each
 * attribute's eval, and when several match, the later one in the list wins, so the order from the
 * JSON matters. A lookup for one condition type falls back from the matching attribute to the
 * default, and finally to a new condition from IFConditionAttrFactory. dealLineStyleInfo uses this
 * chain to fill a line style's color, style and alpha.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFBaseDataSeries;
import com.fr.android.chart.IFChartAttrAlpha;
import com.fr.android.chart.IFChartAttrColor;
import com.fr.android.chart.IFChartAttrLineStyle;
import com.fr.android.chart.IFConditionAttr;
import com.fr.android.chart.IFConditionAttrFactory;
import com.fr.android.chart.IFDataSeriesCondition;
import com.fr.android.chart.IFLineStyleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFConditionCollection {
    /**
     * Kept in insertion order; the lookups scan it from the start, so later entries override
     * earlier ones.
     */
    private ArrayList<IFConditionAttr> attrList = new ArrayList<IFConditionAttr>();
    private IFConditionAttr defaultAttr;

    public IFConditionCollection() {
        defaultAttr = new IFConditionAttr();
    }

    public IFConditionCollection(JSONObject jo) {
        if (jo != null) {
            attrList.clear();
            JSONArray seriesAttrArray = jo.optJSONArray("conditionAttrList");
            if (seriesAttrArray != null && seriesAttrArray.length() > 0) {
                for (int m = 0; m < seriesAttrArray.length(); m++) {
                    JSONObject seriesObject = seriesAttrArray.optJSONObject(m);
                    // Entries tagged CustomAttr become IFCustomAttr, so their renderer is read;
                    // every other entry, including one without the tag, becomes a plain
                    // IFConditionAttr.
                    if ("CustomAttr".equals(seriesObject.optString("conditionAttrType"))) {
                        attrList.add(new IFCustomAttr(seriesObject));
                    } else {
                        attrList.add(new IFConditionAttr(seriesObject));
                    }
                }
            }
            JSONObject defaultObject = jo.optJSONObject("defaultAttr");
            if (defaultObject != null) {
                if ("CustomAttr".equals(defaultObject.optString("conditionAttrType"))) {
                    defaultAttr = new IFCustomAttr(defaultObject);
                } else {
                    defaultAttr = new IFConditionAttr(defaultObject);
                }
            } else {
                defaultAttr = new IFConditionAttr(defaultObject);
            }
        }
    }

    public IFConditionAttr getDefaultAttr() {
        return defaultAttr;
    }

    public void setDefaultAttr(IFConditionAttr defaultAttr) {
        this.defaultAttr = defaultAttr;
    }

    /**
     * 添加
     *
     * @param attr 添加条件属性
     */
    public void add(IFConditionAttr attr) {
        attrList.add(attr);
    }

    /**
     * 获得属性集合
     *
     * @param dsc 数据对象
     * @return 条件属性
     */
    public IFConditionAttr getAttr(Object dsc) {
        // Every entry is checked with no early exit: if entries 0 and 2 both match, entry 2 is
        // returned, and if none match, the default is.
        IFConditionAttr attr = defaultAttr;
        for (int i = 0; i < attrList.size(); i++) {
            if (attrList.get(i).eval(dsc, i)) {
                attr = attrList.get(i);
            }
        }
        return attr;
    }

    private IFConditionAttr getAttrContainsCondition(Object dsc, IFDataSeriesCondition condition) {
        IFConditionAttr attr = defaultAttr;
        for (int i = 0; i < attrList.size(); i++) {
            // An entry counts only if it both matches and already holds a condition of the same
            // type as the probe.
            if (attrList.get(i).eval(dsc, i) && attrList.get(i).isContains(condition) != null) {
                attr = attrList.get(i);
            }
        }
        return attr;
    }

    public int getConditionAttrSize() {
        return attrList == null ? 0 : attrList.size();
    }

    public IFDataSeriesCondition getDataSeriesCondition(IFDataSeriesCondition condition, Object dsc, int[] pointIndex) {
        IFConditionAttr attr = getAttrContainsCondition(dsc, condition);
        // When no entry qualified, attr is the default itself, so the default is asked twice
        // before the factory makes a new condition; this path passes false to the factory, where
        // the single-series path passes true.
        IFDataSeriesCondition result = attr.isContains(condition);
        if (result == null) {
            result = defaultAttr.isContains(condition);
            if (result == null) {
                result = IFConditionAttrFactory.createNewCondition(condition, dsc, pointIndex, false);
            }
        }
        return result;
    }

    public IFConditionAttr getConditionAttr(int index) {
        if (index >= 0 && index <= getConditionAttrSize() - 1) {
            return attrList.get(index);
        }
        return null;
    }

    public IFDataSeriesCondition getConditionAttrForSingleSeries(IFDataSeriesCondition condition, Object dsc, int[] pointIndex) {
        // Unlike getDataSeriesCondition, this takes the last matching entry whether or not it
        // holds the condition. With A (matches, has a color) before B (matches, no color), a color
        // lookup here skips A and goes to the default, while getDataSeriesCondition returns A's
        // color.
        IFDataSeriesCondition result = getAttr(dsc).isContains(condition);
        if (result == null) {
            result = defaultAttr.isContains(condition);
            if (result == null) {
                result = IFConditionAttrFactory.createNewCondition(condition, dsc, pointIndex, true);
            }
        }
        return result;
    }

    /**
     * 获取不需要画的series index
     *
     * @param serieses 数据系列列表
     * @return 获取不需要的series index
     */
    public Integer[] getUnUsedSeriesIndex(List serieses) {
        ArrayList<Integer> indexList = new ArrayList<Integer>();

        int ss = serieses.size();
        for (int i = 0; i < ss; i++) {
            IFBaseDataSeries series = (IFBaseDataSeries) serieses.get(i);
            boolean unused = true;
            int size = getConditionAttrSize();
            // A series is unused when no condition attribute matches it; the first match ends the
            // inner loop.
            for (int k = 0; k < size; k++) {
                if (getConditionAttr(k).eval(series, 0)) {
                    unused = false;
                    break;
                }
            }
            if (unused) {
                indexList.add(new Integer(series.getSeriesIndex()));
            }
        }

        // Holds the values from getSeriesIndex, not positions in the passed list.
        return indexList.toArray(new Integer[0]);
    }

    public void dealLineStyleInfo(IFLineStyleInfo item, Object dsc, int[] pointIndex) {
        // The new condition objects serve only as type probes for isContains; each of the three
        // settings is resolved on its own, so they may come from different attributes.
        item.setAttrLineColor((IFChartAttrColor) getDataSeriesCondition(new IFChartAttrColor(),
                dsc, pointIndex));
        item.setAttrLineStyle((IFChartAttrLineStyle) getDataSeriesCondition(
                new IFChartAttrLineStyle(), dsc, pointIndex));
        item.setSeriesAttrAlpha((IFChartAttrAlpha) getDataSeriesCondition(new IFChartAttrAlpha(), dsc,
                pointIndex));

    }

}
