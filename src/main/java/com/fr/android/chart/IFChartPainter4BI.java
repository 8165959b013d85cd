/*
 * Shows a BI widget as a chart web view sized from the widget's "bounds". Loading starts in
 * loadWidget. Real-time widgets first ask the server to update their cube, passing this painter as
 * the callback, and its load then runs the same request as other widgets. That request posts the
 * widget config and session ID for chart settings. The reply is cached and handed to
 * create4NewChartWebView, which lays the web view out at the slot size or, when a data table is
 * shown and original bounds are known, lays it out larger and scales it down to fit. refreshData
 * and reloadWidgetWith change the config and rerun the request under the session ID kept from
 * construction.
 */
package com.fr.android.chart;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.bi.utils.IFBIRelateInterface;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.Callback;
import com.fr.android.ui.IFChart;
import com.fr.android.utils.IFJSONHelper4BI;
import com.fr.android.utils.IFNetworkHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFChartPainter4BI extends IFChartPainter implements Callback<JSONObject> {
    private String tableId;
    private boolean isRealTime;
    /**
     * Read once at construction; the request path reads "bounds" again from the current config, so
     * a config swapped in by refreshData supplies the sizes used.
     */
    private final JSONObject bounds;
    private IFBIRelateInterface relateInterface;
    private String sessionID;
    /**
     * Layout size of the enlarged web view, set only on the data-table path; both are passed into
     * each new web view, so a later call sees the values an earlier one left.
     */
    private int fitWidth = 0;
    private int fitHeight = 0;
    /**
     * Slot size kept for onPageFinished, which centres and shrinks the enlarged view into it.
     */
    private int uiWidth = 0;
    private int uiHeight = 0;
    /**
     * Factor the enlarged layout is shrunk by; it is at least 1 once computed, since both factors
     * in its formula are clamped to 1 or more.
     */
    private float scale = 1;

    public IFChartPainter4BI(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject config, String widgetName, IFChart chart, int defaultShow) {
        super(context, jsCx, parentScope, config, widgetName, chart, defaultShow);
        // The constructor's widget name is kept as the session ID that every reload and the cube
        // callback reuse.
        this.sessionID = widgetName;
        bounds = config.optJSONObject("bounds");
    }

    protected boolean onRequestFocusInDescendants(int direction,
                                                  Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    private void setTableId(JSONObject config) {
        tableId = IFJSONHelper4BI.getTableId(config);
    }

    private void setIsRealTime(boolean isRealTime) {
        this.isRealTime = isRealTime;
    }

    @Override
    protected void loadWidget(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject config, String widgetName) {
        // isRealTime is false when the key is absent.
        this.setIsRealTime(config.optBoolean("isRealTime"));
        this.setTableId(config);

        // Real-time widgets defer loading: updateCube gets this painter as callback, and its load
        // method starts the request.
        if(isRealTime){
            IFNetworkHelper.updateCube(widgetName, tableId, context, this);
        }else {
            loadWidget(context, widgetName);
        }
    }

    private void reloadWidget(){
        loadWidget(this.getContext(), sessionID);
    }

    private void loadWidget(final Context context, final String widgetName){
        final JSONObject bounds = config.optJSONObject("bounds");

        // Offline, no request is sent and nothing is added to the view.
        if (IFAppConfig.isOffLine){
            IFUIHelper.showNoOffLine(context);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("widget", config.toString());
            params.put("sessionID", widgetName);
            // The whole current config goes out as the "widget" parameter, so drill targets or
            // refresh flags put into it beforehand reach the server.
            IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl(), "fr_bi_dezi", "widget_setting", params, new Callback<JSONObject>() {

                @Override
                public void load(JSONObject data) {
                    // A null reply leaves the painter empty; failures only log.
                    if(data != null){
                        cacheWidgetOffline(data);
                        create4NewChartWebView(context,
                                jsCx, parentScope, data, bounds.optInt("left"), bounds.optInt("top"), bounds.optInt("width"), bounds.optInt("height"), "", widgetName);
                    }
                }

                @Override
                public void loadFail() {
                    IFLogger.error("Error in load chart");
                }
            });
        }
    }

    @Override
    protected void create4NewChartWebView(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject chartResult, int l, int t, int w, int h, String url, String widgetName) {
        // Built before the layout is chosen, with the fit size left by any earlier call.
        final IFChartWebView4BI webView = new IFChartWebView4BI(context, jsCx, parentScope, config, chartResult, widgetName, fitWidth, fitHeight, this.widgetName);

        try {
            // Four cases end the same way: no settings, no true show_data_table, no usable fit
            // size, or any exception. Each gives the view the plain w by h slot, registers the
            // relate interface and adds a soft reference to chartWebViews.
            if (!config.has("settings")) {
                webView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                addView(webView);
                if (Build.VERSION.SDK_INT >= 19 && isDebuggable(context)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                webView.getJSJavaScriptInterface().setRelateInterface(relateInterface);
                chartWebViews.add(new SoftReference<IFChartWebView>(webView));
                return;
            }

            JSONObject settings = config.optJSONObject("settings");
            if (!settings.has("show_data_table") || !settings.optBoolean("show_data_table")){
                webView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                addView(webView);
                if (Build.VERSION.SDK_INT >= 19 && isDebuggable(context)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                webView.getJSJavaScriptInterface().setRelateInterface(relateInterface);
                chartWebViews.add(new SoftReference<IFChartWebView>(webView));
                return;
            }

            // Example: orgbounds 800x600 into a 400x300 slot gives scale 2 times 1, so the view
            // lays out at 800x600; orgbounds 200x150 gives 1 times 2, again 800x600. The layout is
            // never smaller than the slot and keeps the slot's aspect ratio up to truncation.
            if(config.has("orgbounds")) {
                JSONObject orgbounds = config.optJSONObject("orgbounds");
                fitWidth = orgbounds.optInt("width");
                fitHeight = orgbounds.optInt("height");
                scale = Math.max((float) fitWidth / w, (float) fitHeight / h);
                scale = Math.max(1f, scale);
                scale = scale * Math.max(1f, Math.max((float) w / fitWidth, (float) h / fitHeight));
                fitWidth = (int)(scale * w);
                fitHeight = (int)(scale * h);
            }

            // Without orgbounds the fields keep what an earlier call left, which is 0 at first, so
            // this plain layout is taken.
            if(fitWidth == 0 || fitHeight == 0){
                webView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                addView(webView);
                if (Build.VERSION.SDK_INT >= 19 && isDebuggable(context)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                webView.getJSJavaScriptInterface().setRelateInterface(relateInterface);
                chartWebViews.add(new SoftReference<IFChartWebView>(webView));
                return;
            }
            webView.setLayoutParams(new LinearLayout.LayoutParams(fitWidth, fitHeight));
            addView(webView);
            uiWidth = w;
            uiHeight = h;
            // Placement runs once the page has loaded. With the default pivot at the view's
            // centre, an 800-wide view in a 400-wide slot is moved to x = 200 - 400 = -200 and
            // scaled by 0.5, so it covers 0 to 400. The offsets use integer division.
            webView.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageFinished(WebView view, String url) {
                    webView.setX(uiWidth / 2 - fitWidth / 2);
                    webView.setScaleX(1 / scale);
                    webView.setY(uiHeight / 2 - fitHeight / 2);
                    webView.setScaleY(1 / scale);
                }
            });
            // Scroll bars, fading edges and built-in zoom are enabled only on this scaled path.
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
            webView.setHorizontalFadingEdgeEnabled(true);
            webView.setVerticalFadingEdgeEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            if (Build.VERSION.SDK_INT >= 19 && isDebuggable(context)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.getJSJavaScriptInterface().setRelateInterface(relateInterface);
            chartWebViews.add(new SoftReference<IFChartWebView>(webView));
        }catch (Exception e){
            e.printStackTrace();
            webView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            addView(webView);
            if (Build.VERSION.SDK_INT >= 19 && isDebuggable(context)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.getJSJavaScriptInterface().setRelateInterface(relateInterface);
            chartWebViews.add(new SoftReference<IFChartWebView>(webView));
            return;
        }
    }

    /**
     * True only when the app carries the debuggable flag; web content debugging is switched on
     * only for such builds and only on API 19 or later, where the call exists.
     */
    private static boolean isDebuggable(Context context) {
        return context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Each glyph takes this painter's widget name and, when any exist, the painter's widgets;
     * charts holds soft references, so entries can be cleared by the garbage collector.
     */
    protected void addChartGlyph(IFChartGlyph glyph, int index){
        glyph.setWidgetName(widgetName);
        charts.add(new SoftReference<IFChartGlyph>(glyph));
        if(widgets != null && !widgets.isEmpty()){
            glyph.setWidgets(widgets);
        }
    }

    /**
     * Passed to each web view created after this call; views made earlier keep the value they got
     * at creation.
     */
    public void setRelateInterface(IFBIRelateInterface relateInterface){
        this.relateInterface = relateInterface;
    }

    protected boolean isUseNewChart(JSONObject config){
        return true;
    }

    @Override
    public void setChartDelegate(IFChartDelegate delegate) {
    }

    @Override
    public void reloadWidgetWith(String widgetName) {
        try {
            JSONArray drillCalcs = new JSONArray(widgetName);
            if(!charts.isEmpty()){
                config.put("drill_target", drillCalcs);
                reloadWidget();
            }

        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
    }

    /**
     * Replaces the config wholesale; when a data table is shown, "fromrefresh" is set to the
     * string "true" so the next request carries it.
     */
    public void refreshData(JSONObject config) {
        this.config = config;
        try {
            if (this.config.has("settings")) {
                JSONObject settings = this.config.optJSONObject("settings");
                if (settings.has("show_data_table") && settings.optBoolean("show_data_table")) {
                    this.config.put("fromrefresh", "true");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Old views and their references go before the reload, because the new web view is added
        // to both again.
        this.removeAllViews();
        this.chartWebViews.clear();
        reloadWidget();
    }

    @Override
    public void load(JSONObject data) {
        loadWidget(context, sessionID);
    }

    @Override
    public void loadFail() {

    }
}
