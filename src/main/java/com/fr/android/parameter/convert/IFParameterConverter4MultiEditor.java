package com.fr.android.parameter.convert;

import org.json.JSONObject;

/**
 * A converter of a widget that edits several values at once (a range): the label of its value
 * object.
 */
public interface IFParameterConverter4MultiEditor {

    String convertValue4Label(JSONObject widgetValue);
}
