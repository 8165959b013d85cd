package com.fr.android.utils;

import android.content.Context;

import com.fr.android.form.widget.IFReportWidget;
import com.fr.android.ui.IFChart;
import com.fr.android.ui.IFWidget;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Makes the widget of a form item from its "type": "elementcase" is a report block
 * (IFReportWidget), "chartwidget" a chart (IFChart). Other types are not shown.
 */
public class IFWidgetFactory {

    public static final String TYPE_REPORT = "elementcase";
    public static final String TYPE_CHART = "chartwidget";

    private IFWidgetFactory() {
    }

    public static boolean supportWidget(JSONObject options) {
        String type = options == null ? null : options.optString("type");
        return TYPE_REPORT.equals(type) || TYPE_CHART.equals(type);
    }

    /**
     * Reports and charts may take the whole screen.
     */
    public static boolean canFullScreen(String type) {
        return TYPE_REPORT.equals(type) || TYPE_CHART.equals(type);
    }

    /**
     * @return the widget, or null for an unsupported type
     */
    public static IFWidget createWidget(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject options,
                                        String sessionID, int entryInfoID, boolean appRelayout) {
        if (options == null) {
            return null;
        }
        String type = options.optString("type");
        if (TYPE_REPORT.equals(type)) {
            return new IFReportWidget(context, jsCx, parentScope, options, sessionID, entryInfoID, appRelayout);
        }
        if (TYPE_CHART.equals(type)) {
            return new IFChart(context, jsCx, parentScope, options, sessionID, entryInfoID, appRelayout);
        }
        return null;
    }
}
