package com.fr.android.parameter.convert;

import org.json.JSONObject;

/**
 * A converter of a widget whose value is made of several parts (a number range, a BI date), kept
 * as a JSON object; it makes the one line of text the row shows.
 */
public interface IFParameterConverter4MultiEditor {

    String convertValue4Label(JSONObject value);
}
