/*
 * Turns a chart widget's JSON into a vertical layout of chart glyphs. The constructor registers
 * the painter with IFChartPainterManager under the widget name and then starts loading. Each item
 * is built from inline data, from the offline cache when IFAppConfig.isOffLine is set, or
 * asynchronously from the server; server answers are cached for later offline use. Glyphs are
 * stored by item index through soft references, and a glyph is added as a child only when its
 * index equals defaultShowIndex. Size, scale, zoom, refresh and touch calls are then passed on to
 * the stored or shown glyphs.
 */
package com.fr.android.chart;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.base.IFOEMConstants;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFPluginUtils;
import com.fr.android.ui.Callback;
import com.fr.android.ui.IFChart;
import com.fr.android.utils.IFNetworkHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view of a chart widget. It reads the charts of the widget JSON (each {chartID, chartAttr,
 * actionModel, autoRefreshTime}, given in the widget under "chartAttr" or "items", or loaded from
 * the server for an item that has a "url"), makes a chart glyph for each and shows the one at
 * defaultShowIndex.
 */
public class IFChartPainter extends LinearLayout {

    /**
     * Value of chartAttr.plotType that sends an item to the map plugin instead of building a
     * glyph.
     */
    private static final String GIS_MAP_PLOT = "GisMapPlot";

    protected Context context;
    protected org.mozilla.javascript.Context jsCx;
    protected Scriptable parentScope;
    protected JSONObject config;
    protected String widgetName;
    protected String sessionID;
    protected IFChart chart;
    protected int entryinfoid;
    protected int defaultShowIndex;
    /**
     * Passed to every glyph; stays 1 when the config has no reportScale.
     */
    protected double reportScale = 1;
    protected List<String> widgets = new ArrayList<String>();
    /**
     * Slots are indexed by item index and may hold an empty reference, either as padding for an
     * index that has not loaded yet or after the collector cleared it. Every reader must check
     * get() for null.
     */
    protected List<SoftReference<IFChartGlyph>> charts = new ArrayList<SoftReference<IFChartGlyph>>();
    protected List<SoftReference<IFChartWebView>> chartWebViews = new ArrayList<SoftReference<IFChartWebView>>();

    /**
     * Set by setDimension; zero or less means no size was given, so getGlyphLayoutParams falls
     * back to appRelayout or the glyph's bounds.
     */
    private int showWidth;
    private int showHeight;
    /**
     * Multiplies the glyph layout size; setPageScale keeps it positive.
     */
    private float pageScale = 1;
    private boolean supportZoom;
    private IFChartDelegate chartDelegate;

    public IFChartPainter(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject config,
                          String sessionID, IFChart chart, int entryinfoid) {
        super(context);
        this.context = context;
        this.jsCx = jsCx;
        this.parentScope = parentScope;
        // A null config is replaced by an empty object, so the opt reads below and in later
        // methods never meet null.
        this.config = config == null ? new JSONObject() : config;
        this.sessionID = sessionID;
        this.chart = chart;
        this.entryinfoid = entryinfoid;
        this.widgetName = this.config.optString("widgetName");
        // defaultShowIndex wins over selectedIndex, and a missing value gives 0. Negatives are
        // lifted to 0, so selectedIndex -1 yields 0.
        this.defaultShowIndex = Math.max(0, this.config.optInt("defaultShowIndex", this.config.optInt("selectedIndex")));
        this.reportScale = this.config.optDouble("reportScale", 1);
        // Names of related widgets; addChartGlyph hands them to each glyph when the list is not
        // empty.
        JSONArray relate = this.config.optJSONArray("widgets");
        if (relate != null) {
            for (int i = 0; i < relate.length(); i++) {
                widgets.add(relate.optString(i));
            }
        }
        setOrientation(VERTICAL);
        // Registration comes before loading, so the painter is already known by this name when
        // inline glyphs are created and registered under the same name.
        IFChartPainterManager.addChartCollector(widgetName, this);
        loadWidget(context, jsCx, parentScope, this.config, sessionID);
    }

    /**
     * Reads the charts from the widget JSON, or loads those given by a "url" from the server
     * (op=chart, cmd=writer_out_html).
     */
    protected void loadWidget(final Context context, final org.mozilla.javascript.Context jsCx, final Scriptable parentScope,
                              JSONObject config, final String sessionID) {
        // Computed once and captured by the async callbacks, so every item shares the same
        // PC-pixel box.
        final int[] box = getChartBox(config);
        List<JSONObject> items = new ArrayList<JSONObject>();
        // A widget with its own chartAttr becomes item 0, so entries from items then start at
        // index 1.
        if (config.has("chartAttr")) {
            items.add(config);
        }
        JSONArray array = config.optJSONArray("items");
        // A missing array or non-object entries are skipped, which shifts the indexes of later
        // items.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(item);
            }
        }
        // Every glyph receives this total as chartCount, including items that may load later or
        // never.
        final int count = items.size();
        for (int i = 0; i < count; i++) {
            final JSONObject item = items.get(i);
            final int index = i;
            if (item.has("chartAttr")) {
                create4Chart(context, jsCx, parentScope, item, box[0], box[1], box[2], box[3], sessionID, widgetName, count, index);
            } else if (item.has("url") && IFAppConfig.isOffLine) {
                // Looked up under the same name the online path caches with, so offline mode finds
                // data stored during an earlier online load. Without a "content" object, nothing
                // is built for that index.
                JSONObject cached = new IFCacheManager(context).getFormChartWidget(entryinfoid, chartCacheName(index));
                JSONObject data = cached.optJSONObject("content");
                if (data != null) {
                    create4Chart(context, jsCx, parentScope, data, box[0], box[1], box[2], box[3], sessionID, widgetName, count, index);
                }
            } else if (item.has("url")) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sessionID", sessionID == null ? "" : sessionID);
                // The answer arrives later, possibly after later items were built, so glyphs can
                // be added out of index order; addChartGlyph pads the list for that.
                IFNetworkHelper.loadJSONDataAsync(IFBaseFSConfig.getCurrentUrl() + item.optString("url"), "chart", "writer_out_html", params,
                        new Callback<JSONObject>() {
                            @Override
                            public void load(JSONObject data) {
                                if (data != null) {
                                    // Cached before building so the offline branch above can find
                                    // it next time.
                                    cacheChartOffline(chartCacheName(index), data);
                                    create4Chart(context, jsCx, parentScope, data, box[0], box[1], box[2], box[3], sessionID, widgetName, count, index);
                                }
                            }

                            @Override
                            public void loadFail() {
                                IFLogger.error("Error in load chart");
                            }
                        });
            }
        }
    }

    private String chartCacheName(int index) {
        // For widget "sales" and index 2 this gives "sales__index__2".
        return widgetName + "__index__" + index;
    }

    /**
     * Keeps the widget data for the offline mode, under the widget name.
     */
    protected void cacheWidgetOffline(JSONObject data) {
        cacheChartOffline(widgetName, data);
    }

    private void cacheChartOffline(String name, JSONObject data) {
        try {
            new IFCacheManager(context).cacheFormChartWidget(entryinfoid, name, data);
        } catch (Exception e) {
            IFLogger.error("Error in cache chart " + name);
        }
    }

    /**
     * left, top, width and height of the charts in PC pixels, from "bounds" or the widget size.
     */
    private int[] getChartBox(JSONObject config) {
        JSONObject bounds = config.optJSONObject("bounds");
        if (bounds != null) {
            // Keys missing from bounds read as 0.
            return new int[]{bounds.optInt("left"), bounds.optInt("top"), bounds.optInt("width"), bounds.optInt("height")};
        }
        return new int[]{0, 0, config.optInt("width"), config.optInt("height")};
    }

    /**
     * Makes the glyph of one chart; the glyph at defaultShowIndex is shown.
     */
    protected void create4Chart(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject chartResult,
                                int l, int t, int w, int h, String url, String widgetName, int chartCount, int index) {
        JSONObject chartAttr = chartResult.optJSONObject("chartAttr");
        if (chartAttr != null && GIS_MAP_PLOT.equals(chartAttr.optString("plotType"))) {
            // The early return means no glyph is stored for this index, so its slot in charts
            // stays padding or is absent.
            create4GisMap(context, jsCx, parentScope, chartResult, w, h, index);
            return;
        }
        IFChartGlyph chartGlyph = new IFChartGlyph(context, jsCx, parentScope, chartResult.optJSONObject("chartAttr"), reportScale, url, this.widgetName);
        chartGlyph.setChartID(chartResult.optString("chartID"));
        // Only widgets with several charts register each glyph with the manager under the widget
        // name, together with the total count.
        if (chartCount > 1) {
            chartGlyph.setChartPainterID(widgetName);
            chartGlyph.setChartCount(chartCount);
            IFChartPainterManager.addChartGlyph(widgetName, chartGlyph);
        }
        chartGlyph.setReportFromZoom(config != null && config.optBoolean("report_from_zoom"));
        chartGlyph.setEntryinfoid(entryinfoid);
        // Each glyph is told the index currently shown, not its own index.
        chartGlyph.setSelectIndex(defaultShowIndex);
        chartGlyph.initDimension(l, t, w, h);
        chartGlyph.setChartDelegate(chartDelegate);

        IFChartActionModel actionModel = IFChartActionModel.parse(chartResult.optInt("actionModel"));
        chartGlyph.setActionModel(actionModel);
        addChartGlyph(chartGlyph, index);
        // The url argument is what loadWidget passes as the session ID.
        IFChartManager.chartInstall(chartGlyph, chartResult.optString("chartID"), url);

        // Glyphs at other indexes are kept only in charts until showChartGlyphByIndex picks them.
        if (defaultShowIndex == index) {
            chartGlyph.setLayoutParams(getGlyphLayoutParams(chartGlyph));
            addView(chartGlyph);
            // Uses the item's own action model when phone chart animation is enabled; otherwise it
            // always uses ANIMATE.
            chartGlyph.startAnimation(IFOEMConstants.isUsePhoneChartAnimate() ? actionModel : IFChartActionModel.ANIMATE);
        }
        // optLong gives 0 when autoRefreshTime is missing.
        chartGlyph.dealAuto(chartResult.optLong("autoRefreshTime"));
    }

    /**
     * A GIS map chart is shown by the map plugin (com.fr.plugin.IFGisMap) in place of a glyph.
     */
    private void create4GisMap(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject chartResult,
                               int w, int h, int index) {
        // The PC-pixel width and height are converted to mobile pixels for the plugin.
        IFBaseGisMap gisMap = IFPluginUtils.createBaseGisMapPlugin(context, jsCx, parentScope, sessionID, widgetName, chartResult,
                IFHelper.pcPix2MobilePix(context, w), IFHelper.pcPix2MobilePix(context, h));
        // When the plugin returns null, or this item is not the shown one, nothing is added.
        if (gisMap != null && defaultShowIndex == index) {
            gisMap.setReportFromZoom(config.optBoolean("report_from_zoom"));
            addView(gisMap.getMapView(), new LinearLayout.LayoutParams(gisMap.getLayoutWidth(), gisMap.getLayoutHeight()));
        }
    }

    /**
     * Shows a chart drawn by the web chart template instead of a glyph.
     */
    protected void create4NewChartWebView(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject chartResult,
                                          int l, int t, int w, int h, String url, String widgetName) {
        IFChartWebView webView = new IFChartWebView(context, jsCx, parentScope, chartResult, sessionID, this.widgetName, 0, 0, widgetName, entryinfoid);
        webView.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.pcPix2MobilePix(getContext(), w), IFHelper.pcPix2MobilePix(getContext(), h)));
        addView(webView);
        chartWebViews.add(new SoftReference<IFChartWebView>(webView));
    }

    protected void addChartGlyph(IFChartGlyph glyph, int index) {
        glyph.setWidgetName(widgetName);
        // Pads with empty references up to index. For example, with size 1 and index 3 the loop
        // adds slots 1, 2 and 3, then slot 3 is replaced.
        while (charts.size() <= index) {
            charts.add(new SoftReference<IFChartGlyph>(null));
        }
        charts.set(index, new SoftReference<IFChartGlyph>(glyph));
        if (widgets != null && !widgets.isEmpty()) {
            glyph.setWidgets(widgets);
        }
    }

    /**
     * Layout size of a glyph: the size the widget gives, the whole painter when the app's layout
     * sizes the widget ("appRelayout", as in a form), or else the chart's own size.
     */
    private LinearLayout.LayoutParams getGlyphLayoutParams(IFChartGlyph glyph) {
        int w = showWidth;
        int h = showHeight;
        IFChartRect rect = glyph.getBounds();
        // Without a given size, appRelayout fills the whole painter and ignores both the glyph
        // bounds and pageScale.
        if ((w <= 0 || h <= 0) && config.optBoolean("appRelayout")) {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if ((w <= 0 || h <= 0) && rect != null) {
            w = (int) rect.getWidth();
            h = (int) rect.getHeight();
        }
        // With showWidth 400, showHeight 300 and pageScale 1.5 the result is 600 x 450. A
        // dimension still zero or less after the bounds fallback becomes MATCH_PARENT.
        return new LinearLayout.LayoutParams(w > 0 ? (int) (w * pageScale) : ViewGroup.LayoutParams.MATCH_PARENT,
                h > 0 ? (int) (h * pageScale) : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private List<IFChartGlyph> getGlyphs() {
        List<IFChartGlyph> list = new ArrayList<IFChartGlyph>();
        for (SoftReference<IFChartGlyph> ref : charts) {
            IFChartGlyph glyph = ref.get();
            if (glyph != null) {
                list.add(glyph);
            }
        }
        return list;
    }

    private IFChartGlyph getShownGlyph() {
        // The range check avoids an exception; a slot in range can still return null.
        if (defaultShowIndex < 0 || defaultShowIndex >= charts.size()) {
            return null;
        }
        return charts.get(defaultShowIndex).get();
    }

    /**
     * Shows the chart at index instead of the one shown.
     */
    public void showChartGlyphByIndex(int index) {
        // When the index is in range but its glyph is missing, defaultShowIndex still changes
        // below while the old view stays on screen.
        if (index == defaultShowIndex || index < 0 || index >= charts.size()) {
            return;
        }
        defaultShowIndex = index;
        IFChartGlyph chartGlyph = charts.get(defaultShowIndex).get();
        if (chartGlyph == null) {
            return;
        }
        chartGlyph.setSelectIndex(defaultShowIndex);
        chartGlyph.setLayoutParams(getGlyphLayoutParams(chartGlyph));
        // Removes the previous chart so only one glyph is a child at a time.
        removeAllViews();
        addView(chartGlyph);
        chartGlyph.startAnimation(chartGlyph.actionModel);
    }

    public int getDefaultShowIndex() {
        return defaultShowIndex;
    }

    public String getWidgetName() {
        return widgetName;
    }

    /**
     * Asks the widget for its title again, computed with the new value.
     */
    public void reloadWidgetTitle(String value) {
        if (chart != null) {
            chart.doHyperlinkDynamicWithTitle(value);
        }
    }

    /**
     * Loads the charts again for the given widget state.
     */
    public void reloadWidgetWith(String value) {
        refreshPara(value);
    }

    public void setChartDelegate(IFChartDelegate delegate) {
        // Kept so that glyphs created later in create4Chart also get it; existing glyphs get it
        // now.
        this.chartDelegate = delegate;
        for (IFChartGlyph glyph : getGlyphs()) {
            glyph.setChartDelegate(delegate);
        }
    }

    /**
     * Loads the data of all charts again.
     */
    public void autoRefresh() {
        for (IFChartGlyph glyph : getGlyphs()) {
            glyph.refreshData();
        }
    }

    /**
     * A parameter changed: the charts load their data again with the value.
     */
    public void refreshPara(String value) {
        for (IFChartGlyph glyph : getGlyphs()) {
            glyph.dealChartAjax(value);
        }
    }

    /**
     * A dynamic hyperlink passes parameters: the charts load their data again with them.
     */
    public void doHyperLinkDynamic(String parameters, String sessionID) {
        refreshPara(parameters);
    }

    public void setDimension(int width, int height, boolean isCenter) {
        this.showWidth = width;
        this.showHeight = height;
        setGravity(isCenter ? android.view.Gravity.CENTER : android.view.Gravity.NO_GRAVITY);
        // Only the shown glyph is resized now; others get their size from getGlyphLayoutParams
        // when they are shown.
        IFChartGlyph glyph = getShownGlyph();
        if (glyph != null) {
            glyph.setLayoutParams(getGlyphLayoutParams(glyph));
        }
    }

    public void changeDimenInvalidate(int width, int height, boolean isCenter) {
        setDimension(width, height, isCenter);
        // Needed so the new layout params take effect and the view redraws.
        requestLayout();
        invalidate();
    }

    public void setPageScale(float scale) {
        // A zero or negative scale falls back to 1, so layout sizes never collapse or flip sign.
        this.pageScale = scale > 0 ? scale : 1;
        IFChartGlyph glyph = getShownGlyph();
        if (glyph != null) {
            glyph.setLayoutParams(getGlyphLayoutParams(glyph));
        }
    }

    public void setSupportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
        // Applies to the glyphs present now that have a plot glyph.
        for (IFChartGlyph glyph : getGlyphs()) {
            if (glyph.getPlotGlyph() != null) {
                glyph.getPlotGlyph().setSupportZoom(supportZoom);
            }
        }
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The shown glyph's result decides whether the touch is consumed; without a shown glyph
        // the layout's default handling is used.
        IFChartGlyph glyph = getShownGlyph();
        if (glyph != null) {
            return glyph.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
