/*
 * Converts tag combo box parameter values between the delimiter-joined string kept in the widget
 * options and display forms. convertPara(JSONObject) takes the value through readValueFromOption
 * and the real value through readRealValueFromOption, strips one leading delimiter and writes both
 * back. convertValue and reconvertValue swap the widget's delimiter for '、' for display, and
 * convertValue4Label maps each stored piece to its data text.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  标签下拉框参数处理类
 */
public class IFTagComboBoxParameterConverter extends IFAbstractParameterConverter {

    @Override
    public JSONObject convertPara(JSONObject jsonObject) {
        String value = readValueFromOption(jsonObject);
        String realValue = convertRealValue(value, jsonObject);
        return convertPara(value, realValue, jsonObject);
    }

    @Override
    public JSONObject convertPara(String value, String realValue, JSONObject widgetInfo) {
        if(widgetInfo != null){
            if(IFStringUtils.isNotEmpty(value)){
                String delimiter = widgetInfo.optString("delimiter");
                // Removes one leading delimiter only when something follows it: with delimiter ','
                // the value ',a,b' becomes 'a,b', while ',' alone stays.
                if(value.startsWith(delimiter) && value.length() > delimiter.length()){
                    value = value.substring(delimiter.length());
                }
            }
            writeValue2Option(value, realValue, widgetInfo);
        }
        return widgetInfo;
    }

    @Override
    public String reconvertValue(String value, JSONObject widgetInfo) {
        // Plain text replacement on the given value, so 'a,b' with delimiter ',' becomes 'a、b';
        // unlike convertValue, it uses its argument.
        return value.replace(getDelimiter(widgetInfo), "、");
    }

    @Override
    public String convertValue(String value, JSONObject widgetInfo) {
        // The value argument is ignored; the value stored in the options is reformatted instead.
        String text = readValueFromOption(widgetInfo);
        if(IFStringUtils.isNotEmpty(text)){
            // The delimiter is quoted, so it splits literally like the replace in
            // reconvertValue. Trailing empty pieces are dropped.
            text = IFStableUtils.join(text.split(Pattern.quote(getDelimiter(widgetInfo))), "、");
        }
        return text;
    }

    @Override
    public String convertRealValue(String value, JSONObject widgetInfo) {
        // The value argument is ignored; the real value comes from the options.
        return readRealValueFromOption(widgetInfo);
    }

    /**
     * 将值转换成label
     *
     * @param label         original  label
     * @param value         参数值
     * @param widgetInfo    参数信息
     */
    @Override
    public String convertValue4Label(String label, String value, JSONObject widgetInfo) {
        // Splits value on the delimiter, swaps each piece for its data text when there is one, and
        // rejoins them with the delimiter; the result is used only if at least one piece matched.
        // Example: delimiter ',', data {1→A, 2→B}, value '1,3' builds ',A,3', which is trimmed to
        // 'A,3' and returned.
        String newValue = value;
        boolean flag = false;
        if(IFStringUtils.isNotEmpty(value)){
            String delimiter = getDelimiter(widgetInfo);
            JSONObject controlAttr = widgetInfo.optJSONObject("controlAttr");
            if(controlAttr != null){
                Map<String, String> value2Label = new HashMap<String, String>();
                JSONArray array = controlAttr.optJSONArray("data");
                if(array != null && array.length() > 0){
                    String tmpValue = "";
                    String[] strArr = value.split(Pattern.quote(delimiter));
                    for(int i = 0; i < array.length(); i++){
                        JSONObject object = array.optJSONObject(i);
                        if(object != null){
                            value2Label.put(object.optString("value"), object.optString("text"));
                        }
                    }

                    for(String ss : strArr){
                        String newLabel = value2Label.get(ss);
                        if(IFStringUtils.isEmpty(newLabel)){
                            newLabel = ss;
                        } else {
                            flag = true;
                        }
                        tmpValue += delimiter;
                        tmpValue += newLabel;
                    }
                    newValue = tmpValue;
                }
            }
            // Each piece was prefixed with the delimiter in the loop, so this drops the first one.
            if(newValue.startsWith(delimiter) && newValue.length() > delimiter.length()){
                newValue = newValue.substring(delimiter.length(), newValue.length());
            }
        }
        if(flag){
            return newValue;
        }
        return label;
    }
}
