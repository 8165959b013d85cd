package com.fr.android.parameter.convert;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a parameter widget's JSON into the text shown and the value sent, and writes an edited
 * value back into it. Each widget type has its own converter.
 */
public interface IFParameterConverter {

    JSONObject convertPara(JSONObject option);

    JSONObject convertPara(String value, String realValue, JSONObject option);

    String convertToShortPath(String path);

    String convertValue(String value, JSONObject option);

    String convertRealValue(String value, JSONObject option);

    String reconvertValue(String value, JSONObject option);

    String readValueFromOption(JSONObject option);

    String readRealValueFromOption(JSONObject option);

    String convertValue4Label(String label, String value, JSONObject option);

    void writeValue2Option(String value, String realValue, JSONObject option);

    String handleDataBinding(String value, JSONObject option);

    String getDelimiter(JSONObject option);

    JSONArray generateDataArray(String value, String realValue);
}
