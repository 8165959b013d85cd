/*
 * Makes a BI chart whose whole query lives in widgetOptions. Each drill, relate or filter call
 * updates the stored filter, dimensions, views or sort. applyLoadFilter then rewrites
 * widgetOptions from that state, and the BI painter's refreshData receives the result.
 * createRenderer must run before the drill and relate-info calls, because it creates the clicked
 * list and the two cross-linked drill helpers. The firstLoad flag keeps the very first
 * applyLoadFilter from writing a filter into the options.
 */
package com.fr.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fr.android.bi.model.IFBIFormTitleBar;
import com.fr.android.bi.model.IFBIWidgetDataModel;
import com.fr.android.bi.utils.IFBIRelateInterface;
import com.fr.android.bi.utils.IFBIUtils;
import com.fr.android.bi.utils.bridge.IFBIDrillAbstract;
import com.fr.android.bi.utils.bridge.IFBIDrillCateImplement;
import com.fr.android.bi.utils.bridge.IFBIDrillSeriesImplement;
import com.fr.android.chart.IFChartPainter4BI;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFDeviceUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFContextManager;
import com.fr.android.utils.IFJSONHelper4BI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Suppresses the lint warning about the custom constructor signature used by this view.
 */
@SuppressLint("ViewConstructor")
public class IFChart4BI extends IFChart implements IFBIWidgetInterface {

    /**
     * The series and category drill helpers are created in initSetting, each knows the other, and
     * both start at level 0.
     */
    private IFBIDrillAbstract seriesDrillImp;
    private IFBIDrillAbstract cateDrillImp;
    private IFBIFormTitleBar titleBar;
    /**
     * Starts as a new empty list in initSetting and is passed to getRelateOptionsWithParam.
     */
    protected List<String> clicked;
    /**
     * Taken from the "clicked" key of widgetOptions and passed to every drill-up and drill-down
     * option builder.
     */
    private JSONObject clickedObject;
    /**
     * Set to true just before the first applyLoadFilter, which clears it. All later applications
     * therefore write the filter into the options.
     */
    private boolean firstLoad;

    /**
     * Last values given to doFilterDimensions; they stay null until it is called.
     */
    private JSONObject dimensions;
    private JSONObject views;
    /**
     * The filter in effect: drilling down merges into it, drilling up drops its last entry, and
     * doFilterParameter replaces it.
     */
    private JSONObject filter;
    private JSONObject sort;

    /**
     * The layer and ref-node arguments are not used here, and the zoom flag is always passed to
     * the parent as false.
     */
    public IFChart4BI(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject details, String sessionID, int entryInfoID, int layer_index, int layer_count, boolean fromAppRefNode) {
        super(context, cx, scope, details, sessionID, entryInfoID, false);
    }

    /**
     * Unlike the parent, this does not detach an existing painter. initSetting must run before
     * applyLoadFilter because applyLoadFilter relies on the helpers and option fields it prepares.
     */
    protected View createRenderer(Context con, org.mozilla.javascript.Context cx, JSONObject st) {
        if (chartView == null) {
            initSetting();
            firstLoad = true;
            applyLoadFilter();
            chartView = new IFChartPainter4BI(con, cx, parentScope, st, getSessionID(), this, entryInfoID);
        }
        return this.chartView;
    }

    public JSONObject getWidgetOptions() {
        // Returns the same options object this widget keeps rewriting, not a copy.
        return widgetOptions;
    }

    @Override
    public String getWidgetName() {
        if (widgetOptions != null) {
            return widgetOptions.optString("name");
        }
        return "";
    }

    /**
     * Stacks three parts vertically: a header holding a 30dp title bar, a 2px gap line, and the
     * chart view. On a phone in landscape the header width is fixed to the screen width instead of
     * filling the parent.
     */
    protected void initTitleLayout(Context context, View child, JSONObject details) {
        widgetName = widgetOptions.optString("name");
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        LinearLayout emptyLayout = new LinearLayout(context);
        if (IFContextManager.isPad() || IFDeviceUtils.isPortrait(getContext())) {
            emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            int width = IFDeviceUtils.getScreenWidth(getContext());
            emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        parentLayout.addView(emptyLayout);

        IFBIWidgetDataModel data = new IFBIWidgetDataModel(widgetOptions);
        titleBar = new IFBIFormTitleBar(context, data, false, widgetName, 1);
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, IFHelper.dip2px(context, 30)));
        emptyLayout.addView(titleBar);
        LinearLayout gapLayout = new LinearLayout(context);
        gapLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
        gapLayout.setBackgroundColor(IFUIConstants.COLOR_GAP_LINE);
        parentLayout.addView(gapLayout);
        parentLayout.addView(child);
        addView(parentLayout);

    }

    protected boolean shouldShowTitleLayout() {
        // Always true, so the inherited sizing methods always subtract the title offset from the
        // painter's height.
        return true;
    }

    @Override
    public void doHyperLinkDynamic(String param) {

    }

    public void setValue(String value) {
    }

    @Override
    public JSONObject getRelateOptions(String colIndex, String value) {
        // Relies on cateDrillImp, so this is only valid after createRenderer has run initSetting.
        return IFBIUtils.getRelateOptionsWithParam(widgetOptions, clicked, cateDrillImp.getInitialDrillID(), colIndex, value);
    }

    @Override
    public JSONObject getCateDrillInfo(String colIndex) {
        return this.cateDrillImp.getDrillInfo(widgetOptions, colIndex);
    }

    @Override
    public JSONObject getSeriesDrillInfo(String rowIndex) {
        return this.seriesDrillImp.getDrillInfo(widgetOptions, rowIndex);
    }

    /**
     * A null drillParams is ignored. The filter is merged before the options are rebuilt, so
     * applyLoadFilter writes the merged filter. If a step throws, the steps that already ran stay
     * applied and the exception is only printed.
     */
    @Override
    public void doCateDrillDown(JSONObject drillParams, JSONObject drillValue) {
        if (drillParams == null) {
            return;
        }
        try {
            filter = IFBIUtils.mergeFilters(filter, drillParams);
            widgetOptions = cateDrillImp.createDrillDownOption(widgetOptions, clickedObject, drillParams, drillValue);
            applyLoadFilter();
            if (this.chartView != null) {
                ((IFChartPainter4BI) chartView).refreshData(widgetOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doCateDrillUp(JSONObject drillParams) {
        // drillParams is only checked for null here; the drill-up itself uses the clicked object
        // and drops the last filter entry.
        if (drillParams == null) {
            return;
        }
        try {
            filter = IFBIUtils.removeLastFilter(filter);
            widgetOptions = cateDrillImp.createDrillUpOption(widgetOptions, clickedObject);
            applyLoadFilter();
            if (this.chartView != null) {
                ((IFChartPainter4BI) chartView).refreshData(widgetOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doSeriesDrillUp(JSONObject drillParams) {
        // Mirrors doCateDrillUp but uses the series drill helper to rebuild the options.
        if (drillParams == null) {
            return;
        }
        try {
            filter = IFBIUtils.removeLastFilter(filter);
            widgetOptions = seriesDrillImp.createDrillUpOption(widgetOptions, clickedObject);
            applyLoadFilter();
            if (this.chartView != null) {
                ((IFChartPainter4BI) chartView).refreshData(widgetOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doSeriesDrillDown(JSONObject drillParams, JSONObject drillValue) {
        // Mirrors doCateDrillDown but uses the series drill helper.
        if (drillParams == null) {
            return;
        }
        try {
            filter = IFBIUtils.mergeFilters(filter, drillParams);
            widgetOptions = seriesDrillImp.createDrillDownOption(widgetOptions, clickedObject, drillParams, drillValue);
            applyLoadFilter();
            if (this.chartView != null) {
                ((IFChartPainter4BI) chartView).refreshData(widgetOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRelate(JSONObject relateOptions) {
        // Marks the title bar as linked and not yet visited, so the next touch down clears the
        // mark in dispatchTouchEvent.
        if (titleBar != null) {
            titleBar.setHasLinkage(true);
            titleBar.setVisited(false);
        }
        doFilterParameter(relateOptions);
    }

    @Override
    public void doFilterParameter(JSONObject parameters) {
        // Replaces the whole filter rather than merging, which discards any filter built up by
        // drilling.
        filter = parameters;
        applyLoadFilter();
        if (this.chartView != null) {
            ((IFChartPainter4BI) chartView).refreshData(widgetOptions);
        }
    }

    @Override
    public void doFilterDimensions(JSONObject dimensions, JSONObject views, JSONObject sorts) {
        // Any of the three may be null. Dimensions and views are written into the options only
        // when both are set, and sort only when views is set too.
        this.dimensions = dimensions;
        this.views = views;
        this.sort = sorts;
        applyLoadFilter();
        if (this.chartView != null) {
            ((IFChartPainter4BI) chartView).refreshData(widgetOptions);
        }
    }

    public void setRelateInterface(IFBIRelateInterface bindRelate) {
        // Binds the relate interface only if the painter already exists; a call before
        // createRenderer has no effect.
        if (this.chartView != null) {
            ((IFChartPainter4BI) chartView).setRelateInterface(bindRelate);
        }
    }

    @Override
    public String getBIWidgetId() {
        // Reads the "widgetName" key, while getWidgetName reads "name".
        return widgetOptions.optString("widgetName");
    }

    @Override
    public void showDrillMessage(String message) {
    }

    /**
     * Shrinks the stored bounds height by 10dp; for example, 300px at density 2 becomes 280px. It
     * also sets an empty _page_ object, page -1 and real_data true. A JSONException is logged and
     * leaves the remaining puts undone.
     */
    private void initSetting() {
        clickedObject = widgetOptions.optJSONObject("clicked");
        clicked = new ArrayList<String>();
        seriesDrillImp = new IFBIDrillSeriesImplement(widgetOptions);
        cateDrillImp = new IFBIDrillCateImplement(widgetOptions);
        seriesDrillImp.setRelateDriller(cateDrillImp);
        cateDrillImp.setRelateDriller(seriesDrillImp);
        cateDrillImp.setLevel(0);
        seriesDrillImp.setLevel(0);
        try {
            JSONObject bounds = widgetOptions.optJSONObject("bounds");
            bounds.put("height", bounds.optInt("height") - IFHelper.dip2px(getContext(), 10));
            widgetOptions.put("bounds", bounds);
            widgetOptions.put("_page_", new JSONObject());
            widgetOptions.put("page", -1);
            widgetOptions.put("real_data", true);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }

    }

    /**
     * The order matters: the sort is pushed into the matching dimension before the dimensions are
     * written. The filter is normalised before the noDimensions check, and a fresh expander is set
     * last. Any exception is logged and the remaining steps are skipped.
     */
    protected void applyLoadFilter() {
        try {
            applySort();
            if (dimensions != null && views != null) {
                widgetOptions.put("dimensions", dimensions);
                widgetOptions.put("view", views);
            }

            // getFilter replaces a null or empty filter with the default, so the filter field is
            // non-null when the helper receives it.
            if (getFilter().has("noDimensions")) {
                IFJSONHelper4BI.dealNoDimensionsFilterResult(filter, widgetOptions);
            }

            // Re-puts the existing settings value; org.json removes the key when the value is
            // null.
            JSONObject settings = widgetOptions.optJSONObject("settings");
            widgetOptions.put("settings", settings);

            if (!firstLoad) {
                widgetOptions.put("filter", getFilter());
            } else {
                firstLoad = false;
            }
            widgetOptions.put("expander", getExpander());
        } catch (Exception e) {
            IFLogger.error(e.getLocalizedMessage());
        }
    }

    /**
     * Uses the first id in views "10000", or the first in "20000" when that yields nothing. It
     * then puts the sort onto that dimension. For example, views {"10000":["d1"]} with dimensions
     * containing d1 gives d1 a "sort" entry.
     */
    private void applySort() {
        if (sort != null && sort.length() > 0 && views != null) {
            String sorId = "";
            if (views.has("10000")) {
                JSONArray list =  views.optJSONArray("10000");
                if (list != null && list.length() > 0) {
                    sorId = list.optString(0);
                }
            }
            if (IFStringUtils.isEmpty(sorId) && views.has("20000")) {
                JSONArray list =  views.optJSONArray("20000");
                if (list != null && list.length() > 0) {
                    sorId = list.optString(0);
                }
            }
            JSONObject dimension = dimensions == null ? null : dimensions.optJSONObject(sorId);
            // An absent or empty dimension gets no sort.
            if (dimension != null && dimension.length() > 0 ) {
                try {
                    dimension.put("sort", sort);
                    dimensions.put(sorId, dimension);
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Builds a new object on each call: x and y each hold type true and value [[]].
     */
    private JSONObject getExpander() {
        JSONObject expander = new JSONObject();
        JSONObject x = new JSONObject();
        JSONObject y = new JSONObject();
        try {
            x.put("type", true);
            x.put("value", new JSONArray().put(new JSONArray()));
            y.put("type", true);
            y.put("value", new JSONArray().put(new JSONArray()));

            expander.put("x", x);
            expander.put("y", y);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return expander;
    }

    /**
     * Substitutes a default with filter_type 80 and an empty filter_value list, and stores it in
     * the field so later calls return that same object.
     */
    private JSONObject getFilter() {
        if (filter == null || filter.length() == 0) {
            filter = new JSONObject();
            try {
                filter.put("filter_type", 80);
                filter.put("filter_value", new JSONArray());
            } catch (JSONException e) {
                IFLogger.error(e.getLocalizedMessage());
            }
        }
        return filter;
    }

    /**
     * 分发触屏事件
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first touch after a linkage clears the linkage mark.
        if(event.getAction() == MotionEvent.ACTION_DOWN && titleBar != null && !titleBar.isVisited()) {
            titleBar.setHasLinkage(false);
            titleBar.setVisited(true);
        }
        // The event is always passed on, so clearing the linkage mark never consumes a touch.
        return super.dispatchTouchEvent(event);
    }

    public void refreshDate(JSONObject page) {
        // The parent runs first; the page then becomes the widget options and the current filter
        // state is applied again, with the filter written because firstLoad is already false.
        super.refreshDate(page);
        setWidgetOption(page);
        applyLoadFilter();
    }

    public void setWidgetOption(JSONObject widgetOptions) {
        // Only swaps the reference; applying the filter state is left to callers such as
        // refreshDate.
        this.widgetOptions = widgetOptions;
    }

}
