package com.fr.android.bi.utils;

import org.json.JSONObject;

/**
 * Told when the user drills a BI widget down to a dimension or back up.
 */
public interface IFBIDrillListener {

    void doDrill(JSONObject filter, JSONObject drill);

    void doDrillUp(JSONObject filter);
}
