/*
 * Holds whether a line series breaks at null values. The flag defaults to true and can be set
 * directly or read from JSON, and equals is true for any instance of this class whatever its flag.
 */
package com.fr.android.chart;

import org.json.JSONObject;

/**
 * 折线断点，null值的处理
 */
public class IFChartAttrNullValueBreak extends IFDataSeriesCondition {
    private boolean isNullValueBreak = true;

    public IFChartAttrNullValueBreak() {

    }

    public IFChartAttrNullValueBreak(JSONObject jo){
        if(jo != null){
            // optBoolean gives false when the key is missing, so a JSON object without the key
            // turns the default true into false, while a null object keeps true.
            isNullValueBreak = jo.optBoolean("isNullValueBreak");
        }
    }

    public IFChartAttrNullValueBreak(boolean b){
        isNullValueBreak = b;
    }

    public void setNullValueBreak(boolean b){
        this.isNullValueBreak = b;
    }

    public boolean isNullValueBreak() {
        return isNullValueBreak;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof IFChartAttrNullValueBreak;
    }
}
