package com.fr.android.parameter.utils;

import android.content.Context;

import com.fr.android.parameter.ui.widget.IFParaBaseEditor;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFNetworkHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the data of a BI filter (text list or tree) the way BI widgets load theirs: the widget's
 * whole configuration, with its text_options or tree_options, goes to op=fr_bi_dezi
 * cmd=widget_setting, and the reply object goes to the editor's getData.
 */
public class IFParaDataLoader4BI {

    private IFParaDataLoader4BI() {
    }

    public static void loadData(Context context, JSONObject widgetOptions, String host, String sessionID, final IFParaBaseEditor editor) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("widget", widgetOptions.toString());
        map.put("sessionID", sessionID);
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(host, "fr_bi_dezi", "widget_setting", map, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject result) {
                editor.getData(result);
            }
        }, context);
    }
}
