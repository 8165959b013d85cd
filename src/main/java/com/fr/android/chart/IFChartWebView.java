/*
 * Renders a chart in a WebView from the bundled "ChartTemplate.html". A JavaScript bridge, exposed
 * to the page as "MyContent", ties the page to the Rhino script context. The full constructor sets
 * the view up as transparent with no scrollbars and with JavaScript and DOM storage on. It keeps
 * the widget's "chartAttr" object, then passes itself to IFChartWebViewManager.loadJSON. Each
 * touch first registers this view with any form layouts found for the session, then reaches a
 * gesture detector whose double tap opens IFZoomActivity. Whether the chart type is "areaMap"
 * decides how move events and parent interception are handled.
 */
package com.fr.android.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.form.IFZoomActivity;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStableUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.report.IFFormNestedScrollLayout;
import com.fr.android.script.IFJSJavaScriptInterface;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.ui.layout.core.IFFormViewPagerHorizontal;
import com.fr.android.ui.layout.core.IFReletiveLayout4Pad;
import com.fr.android.utils.IFLinkManager;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFChartWebView extends WebView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, IFChartWebEvent, IFWebViewInterface {
    protected String sessionID;
    protected String widgetName;
    protected String chartPainterID;
    protected JSONObject widgetOptions;
    /**
     * Read only by isYScrollChart for its "chartType". It is null when the options have no
     * "chartAttr" object, and always null with the one-argument constructor.
     */
    private JSONObject chartAttr;
    /**
     * Passed on to IFZoomActivity as the "entryinfoid" extra on double tap.
     */
    private int entryinfoid;
    /**
     * Stays null until loadJSON runs with non-null options, and is null again after release, so
     * resize and dealChartAjax4Form become no-ops then.
     */
    protected IFJSJavaScriptInterface myJavaScriptInterface;

    /**
     * Only the full constructor creates this, so views built with the one-argument constructor
     * never get double-tap zoom.
     */
    private GestureDetector gestureDetector;

    //zoom里的cwidget不响应双击事件
    private boolean reportFromZoom;

    /**
     * Leaves every field unset; callers such as the BI subclass must set up the session, settings
     * and page themselves.
     */
    public IFChartWebView(Context context) {
        super(context);
    }

    /**
     * cwidget构造
     */
    public IFChartWebView(Context context, org.mozilla.javascript.Context jsx, Scriptable parentScope,
                          final JSONObject widgetOptions, final String sessionID, String chartPainterID, int scrollX, int scrollY, String widgetName, final int entryinfoid) {
        super(context);
        this.sessionID = sessionID;
        this.widgetName = widgetName;
        this.chartPainterID = chartPainterID;
        this.entryinfoid = entryinfoid;
        // widgetOptions is dereferenced here without a check, so this constructor needs non-null
        // options even though loadJSON tolerates null.
        JSONObject chartAttr = widgetOptions.optJSONObject("chartAttr");
        this.chartAttr = chartAttr;

        // Because this class implements both listener interfaces, the detector calls back into
        // onDoubleTap and the other gesture methods below.
        this.gestureDetector = new GestureDetector(context, this);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        IFChartWebViewManager.loadJSON(this, context, jsx, parentScope, widgetOptions, this.sessionID, scrollX, scrollY, widgetName);
    }

    /**
     * Does nothing for null options. Otherwise it creates the bridge, registers it with
     * IFChartManager under the options' "chartID" and the session, and exposes it before loading
     * the page so the template's script can see "MyContent".
     */
    protected void loadJSON(Context context, org.mozilla.javascript.Context jsx, Scriptable parentScope,
                            final JSONObject widgetOptions, final String sessionID, int scrollX, int scrollY, String widgetName) {
        if (widgetOptions != null) {
            //js交互
            this.myJavaScriptInterface = new IFJSJavaScriptInterface(context, jsx, parentScope, widgetName, widgetOptions, sessionID, this.chartPainterID, scrollX, scrollY, this);
            IFChartManager.chartInstall(this.myJavaScriptInterface, widgetOptions.optString("chartID"), sessionID);
            this.addJavascriptInterface(this.myJavaScriptInterface, "MyContent");

            String html = IFStableUtils.readFromAsserts(this.getContext(), "ChartTemplate.html");
            if (IFStringUtils.isNotEmpty(html)) {
                // Every occurrence of the "android_servletURL" placeholder in the template becomes
                // the configured server URL.
                html = html.replaceAll("android_servletURL", IFBaseFSConfig.getBaseServerURL());
            }
            // Using the server URL as the base lets relative resource paths in the template
            // resolve against that server.
            this.loadDataWithBaseURL(IFBaseFSConfig.getBaseServerURL(), html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //在cwidget嵌套formLayout中 图表是可以点击可以滑动的，所以在luancher并没有设置onInterceptTouchEvent ，而是设置到这来了
        IFFormNestedScrollLayout formAutoLayout = IFLinkManager.getFormAutoLayout(sessionID);
        // The nested form layout is told about this chart on every event except UP and CANCEL, so
        // it is not re-registered as a gesture ends.
        if (null != formAutoLayout && ev.getAction() != MotionEvent.ACTION_CANCEL && ev.getAction() != MotionEvent.ACTION_UP) {
            formAutoLayout.setScrollChartView(this);
        }

        IFFormViewPagerHorizontal fitLayout = IFLinkManager.getFormViewPager(sessionID);
        // The view pager, unlike the other two layouts, is told on every event, including UP and
        // CANCEL.
        if (null != fitLayout) {
            fitLayout.setScrollChartView(this);
        }

        IFReletiveLayout4Pad fitLayout4Pad = IFLinkManager.getFitLayout4Pad(sessionID);
        if (null != fitLayout4Pad && ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL) {
            fitLayout4Pad.setScrollChartView(this);
        }

        // Drags are swallowed unless the chart is an area map. For example, a chart with chartType
        // "bar" still gets DOWN and UP but never MOVE, so the surrounding layout handles the
        // scroll.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !isYScrollChart()) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null != gestureDetector) {
            // The detector's result is ignored; it only triggers the gesture callbacks, and the
            // WebView still handles the event itself.
            gestureDetector.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    public void resize(int width, int height) {
        if (this.myJavaScriptInterface != null) {
            this.myJavaScriptInterface.resize(width, height);
        }
    }

    public void dealChartAjax4Form(String expression) {
        if (this.myJavaScriptInterface != null) {
            this.myJavaScriptInterface.dealChartAjax4Form(expression);
        }
    }

    /**
     * Returns true only when chartAttr's "chartType" is exactly "areaMap". A missing chartAttr or
     * a missing type gives false, since optString yields an empty string.
     */
    private boolean isYScrollChart() {
        boolean isYScroll = false;

        if (null != chartAttr) {
            String chartType = chartAttr.optString("chartType");
            isYScroll = IFComparatorUtils.equals(chartType, "areaMap");
        }

        return isYScroll;
    }

    @Override
    public void loadBack(String script) {
        // Null or empty scripts are ignored. On API 19 and later the script runs through
        // evaluateJavascript with no result callback; older versions use loadUrl, which needs a
        // URL form such as "javascript:...".
        if (!IFStringUtils.isEmpty(script)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.evaluateJavascript(script, null);
            } else {
                this.loadUrl(script);
            }
        }
    }

    @Override
    public void release() {
        // The bridge is unregistered and released before destroy, and the field is cleared so
        // later resize or ajax calls do nothing; the view is unusable afterwards.
        this.removeJavascriptInterface("MyContent");
        if (this.myJavaScriptInterface != null) {
            this.myJavaScriptInterface.release();
        }
        this.myJavaScriptInterface = null;
        this.destroy();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // Zoom opens only with a non-empty session and widget name, in portrait, and when this
        // view is not itself inside the zoom screen. It returns false either way.
        if (IFStringUtils.isNotEmpty(sessionID) && IFStringUtils.isNotEmpty(widgetName) && IFDeviceUtils.isPortrait(getContext()) && !this.isReportFromZoom()) {
            Intent intent = new Intent(getContext(), IFZoomActivity.class);
            //将这几个参数通过intent传给ZoomActivity
            intent.putExtra("sessionID", sessionID);
            intent.putExtra("widgetName", widgetName);
            intent.putExtra("entryinfoid", entryinfoid);
            getContext().startActivity(intent);
        }

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * True for charts shown inside the zoom screen, which suppresses the double-tap zoom.
     */
    public boolean isReportFromZoom() {
        return reportFromZoom;
    }

    public void setReportFromZoom(boolean reportFromZoom) {
        this.reportFromZoom = reportFromZoom;
    }

    @Override
    public boolean isInterceptTouchEvent(MotionEvent ev) {
        // Lets parent layouts intercept touches for every chart except area maps.
        return !isYScrollChart();
    }

    @Override
    public int getScrollInY() {
        // Reports 1 for area maps, which scroll vertically themselves, and 0 otherwise.
        return isYScrollChart() ? 1 : 0;
    }
}
