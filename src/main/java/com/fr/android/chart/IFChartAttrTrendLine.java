/*
 * Holds an ordered list of trend lines for a data series, built from the "trendLineList" JSON
 * array and read by index through size and get; equals is true for any instance of this class.
 */
package com.fr.android.chart;

import com.fr.android.chart.base.IFTrendLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFChartAttrTrendLine extends IFDataSeriesCondition {

    private List<IFTrendLine> trendLineList = new ArrayList<IFTrendLine>();

    public IFChartAttrTrendLine(){

    }

    public IFChartAttrTrendLine(JSONObject jo){
        if(jo != null){
            JSONArray ja = jo.optJSONArray("trendLineList");

            if(ja != null){
                int len = ja.length();
                for(int i = 0; i < len; i++){
                    // Each array entry becomes one IFTrendLine, in array order; optJSONObject
                    // gives null for an entry that is not an object, and that null goes to the
                    // IFTrendLine constructor.
                    trendLineList.add(new IFTrendLine(ja.optJSONObject(i)));
                }
            }
        }
    }

    public int size(){
        return trendLineList.size();
    }

    /**
     * Valid indexes run from 0 to size() minus one; the list throws IndexOutOfBoundsException for
     * any other index.
     */
    public IFTrendLine get(int i){
        return trendLineList.get(i);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof IFChartAttrTrendLine;
    }

}
