package com.fr.android.script;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.fr.android.chart.IFChartGlyph;
import com.fr.android.chart.IFChartWebView;
import com.fr.android.chart.IFChartWebViewManager;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The bridge ("MyContent") between a chart drawn by the chart template page and the app. The page
 * reads the chart options and size from it, reports when it has loaded (so the next chart of the
 * queue loads) and hands it the hyperlinks of clicked elements. The app calls the page's
 * functions resize(width, height) and dealChartAjax4Form(value) through it.
 */
public class IFJSJavaScriptInterface {

    private Context context;
    private org.mozilla.javascript.Context jsContext;
    private Scriptable scope;
    private String widgetName;
    private JSONObject widgetOptions;
    private String sessionID;
    private String chartPainterID;
    private int width;
    private int height;
    private IFChartWebView web;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public IFJSJavaScriptInterface(Context context, org.mozilla.javascript.Context jsContext, Scriptable scope, String widgetName,
                                   JSONObject widgetOptions, String sessionID, String chartPainterID, int width, int height,
                                   IFChartWebView web) {
        this.context = context;
        this.jsContext = jsContext;
        this.scope = scope;
        this.widgetName = widgetName;
        this.widgetOptions = widgetOptions;
        this.sessionID = sessionID;
        this.chartPainterID = chartPainterID;
        this.width = width;
        this.height = height;
        this.web = web;
    }

    public String getChartPainterID() {
        return chartPainterID;
    }

    protected IFChartWebView getWeb() {
        return web;
    }

    protected Handler getHandler() {
        return handler;
    }

    /**
     * The chart options of the widget as JSON text.
     */
    @JavascriptInterface
    public String getChartOptions() {
        return widgetOptions == null ? "{}" : widgetOptions.toString();
    }

    @JavascriptInterface
    public int getWidth() {
        return width;
    }

    @JavascriptInterface
    public int getHeight() {
        return height;
    }

    @JavascriptInterface
    public String getSessionID() {
        return sessionID;
    }

    /**
     * Called by the page once the chart is drawn; lets the next queued chart load.
     */
    @JavascriptInterface
    public synchronized void loadComplete() {
        if (!loaded) {
            loaded = true;
            IFChartWebViewManager.loadComplete();
        }
    }

    /**
     * Follows the hyperlinks (a JSON array of link objects) of a clicked chart element.
     */
    @JavascriptInterface
    public void doHyperlink(final String links) {
        if (IFStringUtils.isEmpty(links)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    IFChartGlyph.doHyperlink4Gis(context, jsContext, scope, sessionID, new JSONArray(links), widgetName);
                } catch (Exception e) {
                    IFLogger.error("Error in new JSONArray Hyperlink");
                }
            }
        });
    }

    /**
     * Tells the page its new size.
     */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        callPage("resize(" + width + "," + height + ")");
    }

    /**
     * A form widget the chart depends on changed; the page reloads the chart with the value.
     */
    public void dealChartAjax4Form(String value) {
        callPage("dealChartAjax4Form(" + JSONObject.quote(value == null ? "" : value) + ")");
    }

    protected void callPage(final String call) {
        if (web == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (web != null) {
                    web.loadBack("javascript:" + call);
                }
            }
        });
    }

    /**
     * Drops the references to the view; a chart that never reported loading frees the queue.
     */
    public void release() {
        loadComplete();
        web = null;
        context = null;
        handler.removeCallbacksAndMessages(null);
    }
}
