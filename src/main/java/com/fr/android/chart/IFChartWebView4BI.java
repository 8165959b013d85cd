/*
 * Renders a BI chart from "ChartTemplate4BI.html" through an IFJSJavaScriptInterface4BI bridge fed
 * with the chart's "data" object. It starts from the parent's one-argument constructor, so it has
 * no gesture detector and no chartAttr, and sets the options, session and widget name itself. It
 * then enables zoom support without visible controls, wide viewport, overview mode, app cache and
 * DOM storage. Finally it loads the page through its own loadJSON overload, which takes the chart
 * object and present size in place of scroll offsets.
 */
package com.fr.android.chart;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.script.IFJSJavaScriptInterface4BI;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFChartWebView4BI extends IFChartWebView {

    public IFChartWebView4BI(Context context, org.mozilla.javascript.Context jsx, Scriptable parentScope,
                             final JSONObject widgetOptions, JSONObject chartObject, final String sessionID,
                             int presentWidth, int presentHeight, String widgetName) {
        super(context);
        this.widgetOptions = widgetOptions;
        // dispatchTouchEvent looks layouts up by this session. With chartAttr left null, the
        // inherited logic treats this chart as not an area map, so move events are not dispatched.
        this.sessionID = sessionID;
        this.widgetName = widgetName;

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        //缩放
        webSettings.setSupportZoom(true);
        //隐藏缩放
        webSettings.setBuiltInZoomControls(false);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        this.setWebChromeClient(new WebChromeClient());

        // This calls the overload declared below, which takes a chart object and width and height,
        // not the parent's method; IFChartWebViewManager is not involved.
        loadJSON(context, jsx, parentScope, widgetOptions, chartObject, sessionID, presentWidth, presentHeight, widgetName);
    }

    protected void loadJSON(Context context, org.mozilla.javascript.Context jsx, Scriptable parentScope,
                            final JSONObject widgetOptions, JSONObject chartObject, final String sessionID,
                            int presentWidth, int presentHeight, String widgetName) {
        // With a null chart object no bridge is created and no page is loaded, so resize and
        // getJSJavaScriptInterface see null.
        if (chartObject != null) {
            //js交互
            this.myJavaScriptInterface =
                    new IFJSJavaScriptInterface4BI(context, jsx, parentScope, widgetName, widgetOptions,
                            chartObject.optJSONObject("data"), sessionID, presentWidth, presentHeight, this);
            this.addJavascriptInterface(this.myJavaScriptInterface, "MyContent");

            String html = IFStableUtils.readFromAsserts(this.getContext(), "ChartTemplate4BI.html");
            if (IFStringUtils.isNotEmpty(html)) {
                html = html.replaceAll("android_servletURL", IFBaseFSConfig.getBaseServerURL());
            }

            this.loadDataWithBaseURL(IFBaseFSConfig.getBaseServerURL(), html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void resize(int presentWidth, int presentHeight) {
        super.resize(presentWidth, presentHeight);
    }

    public IFJSJavaScriptInterface4BI getJSJavaScriptInterface() {
        // The cast holds because only loadJSON assigns the bridge here, always as the BI type; the
        // result is null before loading or after release.
        return (IFJSJavaScriptInterface4BI) myJavaScriptInterface;
    }
}
