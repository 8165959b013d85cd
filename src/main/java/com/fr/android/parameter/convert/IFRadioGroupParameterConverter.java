/*
 * Turns a radio group parameter's stored value into its display text, using the text/value pairs
 * in the widget description's controlAttr.data.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  单选参数处理类
 */
public class IFRadioGroupParameterConverter extends IFAbstractParameterConverter {

    /**
     * 将值转换成label
     *
     * @param label         original  label
     * @param value         参数值
     * @param widgetInfo    参数信息
     */
    @Override
    public String convertValue4Label(String label, String value, JSONObject widgetInfo) {
        // Builds a value→text map from controlAttr.data and returns the text for value when it
        // exists and is not empty; otherwise, or for an empty value, the given label comes back
        // unchanged. Example: data [{value:'1', text:'Yes'}] turns value '1' into 'Yes', while '2'
        // keeps the original label.
        boolean flag = false;
        if(IFStringUtils.isNotEmpty(value)){
            JSONObject controlAttr = widgetInfo.optJSONObject("controlAttr");
            if(controlAttr != null){
                Map<String, String> value2Label = new HashMap<String, String>();
                JSONArray array = controlAttr.optJSONArray("data");
                if(array != null && array.length() > 0){
                    for(int i = 0; i < array.length(); i++){
                        JSONObject object = array.optJSONObject(i);
                        if(object != null){
                            value2Label.put(object.optString("value"), object.optString("text"));
                        }
                    }
                    String newLabel = value2Label.get(value);
                    if(IFStringUtils.isEmpty(newLabel)){
                        newLabel = value;
                    } else {
                        label = newLabel;
                        flag = true;
                    }
                }
            }
        }
        if(flag){
            return label;
        }
        return label;
    }
}
