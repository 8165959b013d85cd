package com.fr.android.script;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.fr.android.bi.utils.IFBIRelateInterface;
import com.fr.android.chart.IFChartWebView4BI;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The bridge of a BI chart page: besides the widget options the page reads the chart data, and a
 * click that relates other widgets goes to the relate handler of the dashboard.
 */
public class IFJSJavaScriptInterface4BI extends IFJSJavaScriptInterface {

    private JSONObject data;
    private IFBIRelateInterface relateInterface;

    public IFJSJavaScriptInterface4BI(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, String widgetName,
                                      JSONObject widgetOptions, JSONObject data, String sessionID, int width, int height,
                                      IFChartWebView4BI web) {
        super(context, jsContext, scope, widgetName, widgetOptions, sessionID, widgetName, width, height, web);
        this.data = data;
    }

    public void setRelateInterface(IFBIRelateInterface relateInterface) {
        this.relateInterface = relateInterface;
    }

    /**
     * The chart data as JSON text.
     */
    @JavascriptInterface
    public String getChartData() {
        return data == null ? "{}" : data.toString();
    }

    /**
     * A click on the chart relates other widgets: the widget, the clicked dimension and its value.
     */
    @JavascriptInterface
    public void doRelate(final String widgetId, final String dimension, final String value) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (relateInterface != null) {
                    relateInterface.doRelate(widgetId, dimension, value);
                }
            }
        });
    }
}
