package com.fr.android.ui.layout.core;

import android.content.Context;

import com.fr.android.report.IFFormNestedScrollLayout;

import org.json.JSONObject;

/**
 * Makes a form element from its JSON "type": "report" a scrolling report element, "chart" a chart
 * element, anything else a plain element.
 */
public class IFFormElementFactory {

    private IFFormElementFactory() {
    }

    public static IFFormElement createFormElement(Context context, JSONObject data, int color, IFFormNestedScrollLayout nestedScrollLayout) {
        String type = data == null ? "" : data.optString("type");
        if ("report".equals(type)) {
            return new IFFormReportElement(context, data, color, nestedScrollLayout);
        }
        if ("chart".equals(type)) {
            return new IFFormChartElement(context, data, color);
        }
        return new IFFormElement(context, data, color);
    }
}
