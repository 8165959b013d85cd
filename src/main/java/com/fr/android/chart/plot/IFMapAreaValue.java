/*
 * Holds the title/value entries of one map area, built from a single entry or from a JSON
 * "titleValues" array, and stored in a raw list that is cast back to IFMapTitleValue on each read.
 */
package com.fr.android.chart.plot;

import com.fr.android.ifbase.IFStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFMapAreaValue {

    private List titleValues;

    public IFMapAreaValue(IFMapTitleValue titleValue){
        titleValues = new ArrayList();
        titleValues.add(titleValue);
    }

    public IFMapAreaValue(JSONObject jo){
        titleValues = new ArrayList();
        if(jo == null){
            return;
        }
        JSONArray ja = jo.optJSONArray("titleValues");
        if(ja == null){
            return;
        }
        for(int i = 0; i < ja.length(); i++){
            JSONObject tempJo = ja.optJSONObject(i);
            if(tempJo == null){
                continue;
            }
            // Entries that are not JSON objects are skipped. The value is read both as a double
            // and as its string form.
            titleValues.add(new IFMapTitleValue(tempJo.optString("title"), tempJo.optDouble("value"),
                    tempJo.optString("value"),tempJo.optDouble("percentValue"))) ;
        }
    }

    /**
     * titleValues是否为Null
     * */
    public boolean isTitleValueNull(){
        if(titleValues.size() > 0){
            int len = titleValues.size();
            for(int i = 0; i < len; i++){
                if(IFStringUtils.isNotEmpty(((IFMapTitleValue)(titleValues.get(i))).getTitle()))
                    return false;
            }
            return true;

        }
        return true;
    }

    /**
     * 得到titleValue
     * */
    public double getFirstTitleValue(){
        // Returns 0 when there are no entries.
        return titleValues.size() > 0 ? ((IFMapTitleValue)(titleValues.get(0))).getValue() : 0;
    }

    public void clearTitleValues(){
        titleValues.clear();
    }

    public void addTitleValue(IFMapTitleValue titleValue){
        titleValues.add(titleValue);
    }

    /**
     * 获得index位置上的IFMapTitleValue
     * */
    public IFMapTitleValue getTitleValue(int index){
        // An out-of-range index appends a new empty entry and returns it, so reads can grow the
        // list. Example: with size 2, index 5 yields a new entry at position 2, not 5.
        if(index >= 0 && index < titleValues.size()){
            return (IFMapTitleValue)titleValues.get(index);
        } else {
            IFMapTitleValue titleValue = new IFMapTitleValue();
            addTitleValue(titleValue);
            return titleValue;
        }
    }

    /**
     * 返回titleValues的大小
     * */
    public int titleValueSize(){
        return titleValues.size();
    }
}
