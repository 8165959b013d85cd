/*
 * Converts tree combo box parameter values; convertPara and generateDataArray separate paths with
 * ';', and the path helpers separate nodes with ','. convertPara strips a leading ';' and, when
 * full paths are not returned and the value differs from the stored one, replaces controlAttr.data
 * with flat entries built from the shown and real values, then writes both into the options.
 * convertValue and reconvertValue format values for display with '、', and convertValue4Label maps
 * every node value to its text through a recursive walk of the data tree.
 */
package com.fr.android.parameter.convert;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  树下拉框参数处理类
 */
public class IFTreeComboBoxParameterConverter extends IFAbstractParameterConverter {

    @Override
    public JSONObject convertPara(JSONObject jsonObject) {
        String value = readValueFromOption(jsonObject);
        String realValue = convertRealValue(value, jsonObject);
        return convertPara(value, realValue, jsonObject);
    }

    @Override
    public JSONObject convertPara(String value, String realValue, JSONObject widgetInfo) {
        if(widgetInfo != null){
            // One leading ';' is dropped only if more follows: ';a;b' becomes 'a;b'.
            if(IFStringUtils.isNotEmpty(value) && value.startsWith(";") && value.length() > 1){
                value = value.substring(1);
            }
            // Skipped when returnFullPath is true or the value equals the options' value, so an
            // unchanged value keeps its original data tree.
            if(!widgetInfo.optBoolean("returnFullPath", false) && !IFComparatorUtils.equals(value, widgetInfo.optString("value"))){
                JSONObject realWidgetInfo = widgetInfo.optJSONObject("controlAttr");
                if(realWidgetInfo == null){
                    realWidgetInfo = new JSONObject();
                }

                try {
                    // The new flat array replaces any existing data, and controlAttr is put back
                    // in case it was just created.
                    realWidgetInfo.put("data", generateDataArray(value, realValue));
                    widgetInfo.put("controlAttr", realWidgetInfo);
                } catch (JSONException ex) {
                    IFLogger.error(ex.getMessage());
                }
            }
            writeValue2Option(value, realValue, widgetInfo);
        }
        return widgetInfo;
    }

    @Override
    public String reconvertValue(String value, JSONObject widgetInfo) {
        // Only ';' is replaced, whatever the widget's delimiter: 'a;b' becomes 'a、b'.
        return value.replace(";", "、");
    }

    @Override
    public String convertValue(String value, JSONObject widgetInfo) {
        boolean returnFullPath = widgetInfo.optBoolean("returnFullPath", false);//取值带不带层级路径
        String text = readValueFromOption(widgetInfo);
        if(IFStringUtils.isNotEmpty(text)){
            // Full-path values are split on ';' (String.split drops trailing empty pieces) and
            // joined with '、'; otherwise the widget's delimiter is replaced literally.
            if(returnFullPath){
                text = IFStableUtils.join(text.split(";"), "、");
            } else {
                text = text.replace(getDelimiter(widgetInfo), "、");
            }
        }
        return text;
    }

    @Override
    public String convertRealValue(String value, JSONObject widgetInfo) {
        return readRealValueFromOption(widgetInfo);
    }

    /**
     *  根据值生成对应的数据信息
     * @param showValues    显示值
     * @param realValues    真实值
     */
    @Override
    public JSONArray generateDataArray(String showValues, String realValues){
        // Pairs the i-th shown path with the i-th real path as a text/value entry with id
        // 'edited'. If the counts differ, as with 'a;b' shown against '1' real, the array stays
        // empty.
        JSONArray data = new JSONArray();
        String[] showPaths = showValues.split(";");
        String[] realPaths = realValues.split(";");
        int showLength = showPaths == null ? 0 : showPaths.length;
        int realLength = realPaths == null ? 0 : realPaths.length;
        if(showLength == realLength){
            for(int i = 0; i < showLength; i++){
                JSONObject object = new JSONObject();
                try {
                    object.put("text", showPaths[i]);
                    object.put("value", realPaths[i]);
                    object.put("id", "edited");
                } catch (JSONException ex) {
                    IFLogger.error(ex.getMessage());
                }
                data.put(object);
            }
        }
        return data;
    }

    @Override
    public String convertToShortPath(String value) {
        // Keeps only the last node of each '、'-separated path: 'a,b,c、d,e' becomes 'c、e'. The loop
        // stops once ',' is at index 0, so ',x' stays as it is.
        if(IFStringUtils.isNotEmpty(value)){
            String[] strArr = value.split("、");
            for (int i = 0; i < strArr.length; i++) {
                int index = strArr[i].indexOf(",");
                while (index > 0) {
                    strArr[i] = strArr[i].substring(index + 1);
                    index = strArr[i].indexOf(",");
                }
            }
            value = IFStableUtils.join(strArr, "、");
        }
        return value;
    }

    /**
     * 将值转换成label
     *
     * @param label         original  label
     * @param realValue         参数值
     * @param widgetInfo    参数信息
     */
    @Override
    public String convertValue4Label(String label, String realValue, JSONObject widgetInfo) {
        // Splits the real value into paths on the quoted delimiter and each path into nodes on
        // ',', swaps every node for its text from the data tree and rebuilds the same separators.
        // Example: delimiter ';', tree 1→A with child 2→B, value '1,2;3' gives 'A,B;3', returned
        // because a node matched; with no match the original label comes back.
        String newValue = realValue;
        boolean flag = false;
        if(IFStringUtils.isNotEmpty(realValue)){
            String delimiter = getDelimiter(widgetInfo);
            JSONObject controlAttr = widgetInfo.optJSONObject("controlAttr");
            if(controlAttr != null){
                Map<String, String> value2Label = new HashMap<String, String>();
                JSONArray array = controlAttr.optJSONArray("data");
                if(array != null && array.length() > 0){
                    for(int i = 0; i < array.length(); i++){
                        JSONObject object = array.optJSONObject(i);
                        if(object != null){
                            add2Map(value2Label, object);
                        }
                    }
                    String[] strArr = realValue.split(Pattern.quote(delimiter));
                    newValue = "";
                    for(int i = 0; i < strArr.length; i++){
                        String temptableNames = strArr[i];
                        String[] tableNames = temptableNames.split(",");
                        for(int j = 0; j < tableNames.length; j++){
                            String tableName = tableNames[j];
                            //label
                            String newLabel = value2Label.get(tableName);
                            if(IFStringUtils.isEmpty(newLabel)){
                                newLabel = tableName;
                            }else{
                                flag = true;
                            }
                            if(j < tableNames.length - 1){
                                newValue = newValue + newLabel +",";
                            }else{
                                newValue = newValue + newLabel;
                            }
                        }
                        if(i < strArr.length - 1){
                            newValue = newValue + delimiter;
                        }
                    }
                }
            }
        }
        if(flag){
            return newValue;
        }
        return label;
    }

    /**
     * Walks the ChildNodes tree depth first so nodes at every level get an entry; a repeated value
     * keeps the text seen last.
     */
    private void add2Map(Map<String, String> map, JSONObject object){
        if(object != null){
            map.put(object.optString("value"), object.optString("text"));
            //递归子节点
            JSONArray childNodesArray = object.optJSONArray("ChildNodes");
            if(childNodesArray != null){
                for(int j = 0 ;j < childNodesArray.length(); j++){
                    add2Map(map, childNodesArray.optJSONObject(j));
                }
            }
        }
    }
}
