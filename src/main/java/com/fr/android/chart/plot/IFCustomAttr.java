/*
 * A condition attribute that also carries an integer renderer code. getRenderer folds code 7 into
 * 1 and code 8 into 3, while getAxisPosition, isStackedBarShape and parts of
 * createTypeConditionAttr read the raw field, so the two views differ for 7 and 8.
 * createTypeConditionAttr derives a new attribute with one series condition chosen by the
 * renderer, carrying the axis position found on this attribute. getStackedSeriesList lists the
 * series this attribute matches, but only when it is a stacked shape.
 */
package com.fr.android.chart.plot;

import com.fr.android.chart.IFBaseDataSeries;
import com.fr.android.chart.IFChartAttrAreaSeries;
import com.fr.android.chart.IFChartAttrAxisPosition;
import com.fr.android.chart.IFChartAttrBarSeries;
import com.fr.android.chart.IFChartAttrLineSeries;
import com.fr.android.chart.IFConditionAttr;
import com.fr.android.chart.IFDataSeriesCondition;
import com.fr.android.chart.base.IFChartAxisPosition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IFCustomAttr extends IFConditionAttr {
    /**
     * Starts at 1 only with the no-argument constructor; the JSON constructor replaces it with
     * optInt, which gives 0 when the key is absent.
     */
    private int renderer = 1;//图形类型

    public IFCustomAttr() {
    }

    public IFCustomAttr(JSONObject jo) {
        super(jo);
        renderer = jo.optInt("renderer");
    }

    public int getRenderer() {
        // A stored 8 reads back as 3 here, while isStackedBarShape still sees 8.
        if (renderer == 7) {
            return 1;
        } else if (renderer == 8) {
            return 3;
        }
        return renderer;
    }

    public void setRenderer(int renderer) {
        this.renderer = renderer;
    }

    public IFChartAxisPosition getAxisPosition() {
        IFChartAxisPosition defaultPosition = IFChartAxisPosition.AXIS_LEFT;
        // The first series condition must be of the class that its branch casts to, or the cast
        // throws; an empty condition list, or codes other than 1, 2, 3, 6, 7 and 8, give
        // AXIS_LEFT.
        if (getDataSeriesConditionCount() > 0) {
            if (this.renderer == 1 || this.renderer == 3) {
                IFChartAttrBarSeries ia = (IFChartAttrBarSeries) getAttr(0);
                defaultPosition = ia.getAxisPosition();
            } else if (this.renderer == 7 || this.renderer == 8) {
                IFChartAttrAxisPosition ia = (IFChartAttrAxisPosition) getAttr(0);
                defaultPosition = ia.getAxisPosition();
            } else if (this.renderer == 2) {
                IFChartAttrLineSeries ia2 = (IFChartAttrLineSeries) getAttr(0);
                defaultPosition = ia2.getAxisPosition();
            } else if(this.renderer == 6){
                IFChartAttrAreaSeries ia3 = (IFChartAttrAreaSeries) getAttr(0);
                defaultPosition = ia3.getAxisPosition();
            }
        }
        return defaultPosition;

    }

    /**
     * Sets code 2 and hands chartType to setDefaultCustomLine; createBarCustomAttr does the same
     * with code 1 and setDefaultCustomBar.
     */
    public static IFCustomAttr createLineCustomAttr(int chartType) {
        IFCustomAttr customAttr = new IFCustomAttr();
        customAttr.setRenderer(2);
        customAttr.setDefaultCustomLine(chartType);
        return customAttr;
    }

    public static IFCustomAttr createBarCustomAttr(int chartType) {
        IFCustomAttr customAttr = new IFCustomAttr();
        customAttr.setRenderer(1);
        customAttr.setDefaultCustomBar(chartType);
        return customAttr;
    }

    public IFCustomAttr createTypeConditionAttr() {
        IFCustomAttr attr = new IFCustomAttr();
        attr.setRenderer(getRenderer());
        attr.conditionDataSeries = this.conditionDataSeries;
        attr.conditionDataPoint = this.conditionDataPoint;
        IFChartAxisPosition ap = IFChartAxisPosition.AXIS_LEFT;
        // The position comes from an IFChartAttrAxisPosition condition on this attribute if there
        // is one, and is AXIS_LEFT otherwise; codes other than 1, 2, 3, 6, 7 and 8 get no series
        // condition at all.
        IFDataSeriesCondition con = isContains(new IFChartAttrAxisPosition());
        if (con != null) {
            ap = ((IFChartAttrAxisPosition) con).getAxisPosition();
        }
        // This tests the mapped renderer, so 7 and 8 add a bar series condition.
        if (getRenderer() == 1 || getRenderer() == 3) {
            IFChartAttrBarSeries attrBarSeries = new IFChartAttrBarSeries();
            attr.addDataSeriesCondition(attrBarSeries);
            attrBarSeries.setAxisPosition(ap);
        } else if (this.renderer == 2) {
            IFChartAttrLineSeries attrLineSeries = new IFChartAttrLineSeries();
            attr.addDataSeriesCondition(attrLineSeries);
            attrLineSeries.setAxisPosition(ap);
        } else if(this.renderer == 6) {
            IFChartAttrAreaSeries attrAreaSeries = new IFChartAttrAreaSeries();
            attr.addDataSeriesCondition(attrAreaSeries);
            attrAreaSeries.setAxisPosition(ap);
        }

        return attr;
    }

    public boolean isStackedBarShape(){
        return this.renderer == 3 || this.renderer == 8;
    }

    public Integer[] getStackedSeriesList(List series) {
        ArrayList<Integer> indexList = new ArrayList<Integer>();

        // Attributes that are not stacked return an empty array; otherwise the result holds the
        // getSeriesIndex values of matching series, not their list positions.
        if (isStackedBarShape()){
            int ss = series.size();
            for (int i = 0; i < ss; i++) {
                IFBaseDataSeries s = (IFBaseDataSeries) series.get(i);
                if(eval(s, 0)){
                    indexList.add(new Integer(s.getSeriesIndex()));
                }
            }
        }
        return indexList.toArray(new Integer[0]);
    }
}
