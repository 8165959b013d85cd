package com.fr.android.parameter.convert;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a parameter widget's values between what is shown, what is stored ("real" value), what is
 * written into the widget options and what goes to the server.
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
