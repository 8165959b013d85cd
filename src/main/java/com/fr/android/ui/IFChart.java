/*
 * Wraps a chart painter as a form widget. The constructor records the plot type, preToloadRender
 * reads the zoom flag, and createRenderer builds the painter once, using the pad variant when the
 * pad layout is in use. Touch, sizing, zoom support, hyperlinks, values, page scale and refresh
 * are then forwarded to that painter, and each painter call is skipped while it is still null. The
 * painter gets the widget height minus the title bar offset and two vertical gaps.
 */
package com.fr.android.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fr.android.chart.IFChartPainter;
import com.fr.android.chart.IFChartPainter4Pad;
import com.fr.android.form.IFZoomActivity;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFPluginUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFChart extends IFWidget {
    /**
     * Defaults to an empty string, so needsWhiteBackground still compares cleanly when details is
     * null.
     */
    private String plotType = "";
    private boolean reportFromZoom;

    protected IFChartPainter chartView;

    @Override
    protected boolean canHasTitle() {
        return true;
    }


    @Override
    public boolean isChart() {
        return true;
    }

    public IFChart(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject details, String sessionID, int entryInfoID, boolean reportFromZoom) {
        super(context, cx, scope, details, sessionID, entryInfoID, reportFromZoom);
        if (details != null) {
            plotType = details.optString("plotType");
        }
    }

    public IFChart(Context context, JSONObject details, String sessionID, int taskID, boolean isFromPortal) {
        this(context, null, null, details, sessionID, taskID, isFromPortal);
    }

    public IFChart(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject details, int entryInfoID) {
        this(context, cx, scope, details, null, entryInfoID, false);
    }

    /**
     * Reads the zoom flag from widgetOptions only when details is non-null; otherwise the field
     * keeps its current value. The zoom activity class is registered on every call, whatever
     * details holds.
     */
    protected void preToloadRender(Context con, JSONObject details) {
        super.preToloadRender(con, details);
        if (details != null) {
            reportFromZoom = widgetOptions.optBoolean("report_from_zoom");
        }
        IFPluginUtils.registerZoomClass(IFZoomActivity.class);
    }

    public boolean needsWhiteBackground() {
        // Only an exact, case-sensitive "GisMapPlot" plot type asks for a white background.
        return IFComparatorUtils.equals(plotType, "GisMapPlot");
    }

    /**
     * Returns true as soon as any item's simpleIconType contains "Gis" as a case-sensitive
     * substring; for example "GisPoint" matches and "gis" does not. It returns false when there is
     * no items key or no item matches.
     */
    public boolean isBaiduGisMap(JSONObject details) {
        if (details.has("items")) {
            JSONArray items = details.optJSONArray("items");
            int length = items.length();
            for (int i = 0; i < length; i++) {
                JSONObject tplDetails = items.optJSONObject(i);
                if (tplDetails.has("simpleIconType")) {
                    if (tplDetails.optString("simpleIconType").indexOf("Gis") != -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected View createRenderer(Context con, org.mozilla.javascript.Context cx, JSONObject st) {
        // Detaches any existing painter first so the caller can attach the returned view again.
        // Because the painter is only built when null, later calls hand back the same instance.
        removeView(chartView);
        if (chartView == null) {
            try {
                // The zoom flag travels to the painter inside the style JSON; if the put fails the
                // exception is swallowed and the painter is built without it.
                st.put("report_from_zoom", reportFromZoom);
            } catch (Exception e) {
            }
            if (usePadLayoutView()) {
                chartView = new IFChartPainter4Pad(con, cx, parentScope, st, getSessionID(), this,
                        entryInfoID);
            } else {
                chartView = new IFChartPainter(con, cx, parentScope, st,
                        getSessionID(), this, entryInfoID);
            }
        }
        return chartView;
    }

    /**
     * Without a painter the event is reported as not handled, so it passes on to other views.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (chartView != null) {
            return chartView.onTouchEvent(event);
        }
        return false;
    }

    public void changeDimenInvalidate(int width, int height, boolean isCenter, boolean forceHeight) {
        super.changeDimenInvalidate(width, height, isCenter, forceHeight);
        if (chartView != null) {
            // Reserves 35dp for the title bar when it is shown. For example, at density 2 with
            // height 500 and a vertical gap of 5, the painter gets 500 - 70 - 10 = 420.
            int titleLayoutOffsetY = shouldShowTitleLayout() ? IFHelper
                    .dip2px(getContext(), 35) : 0;
            chartView.changeDimenInvalidate(width, height - titleLayoutOffsetY - 2 * getvGap(), isCenter);
        }
    }


    public void setSupportZoom(boolean supportZoom) {
        if (chartView != null) {
            chartView.setSupportZoom(supportZoom);
        }
    }

    /**
     * Has no effect; a chart holds no text value, and getText always returns null.
     */
    public void setText(String text) {

    }

    public String getText() {
        return null;
    }

    @Override
    public String getWidgetName() {
        // Returns an empty name until the painter exists.
        return chartView == null ? "" : chartView.getWidgetName();
    }

    @Override
    public void doHyperLinkDynamic(String param) {
        // The title hyperlink handling runs even when the painter is missing; only the painter
        // update depends on it.
        doHyperlinkDynamicWithTitle(param);
        if (chartView != null) {
            this.chartView.doHyperLinkDynamic(param, sessionID);
        }
    }


    public void setValue(String value) {
        if (chartView != null) {
            // A set value is passed to the painter as a refreshed parameter, not stored on this
            // widget.
            this.chartView.refreshPara(value);
        }

    }

    public void setDimension(int width, int height, boolean isCenter, boolean forceHeight) {
        super.setDimension(width, height, isCenter, forceHeight);
        if (chartView != null) {
            int titleLayoutOffsetY = shouldShowTitleLayout() ? IFHelper
                    .dip2px(getContext(), 35) : 0;
            // Uses the same title and gap subtraction as changeDimenInvalidate; both must change
            // together or the two sizing paths will disagree.
            chartView.setDimension(width, height - titleLayoutOffsetY - 2 * getvGap(), isCenter);
        }
    }

    public void setPageScale(float scale) {
        if (chartView != null) {
            this.chartView.setPageScale(scale);
        }
    }

    @Override
    public void dataRefresh() {
        if (chartView != null) {
            this.chartView.autoRefresh();
        }
    }
}
