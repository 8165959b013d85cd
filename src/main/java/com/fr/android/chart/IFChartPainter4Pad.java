/*
 * Tablet chart painter that builds one IFChartGlyph4Pad per chart result, registers and installs
 * it, and keeps only the glyph at the default index in the view. Selecting another index swaps
 * that glyph in and restarts its animation.
 */
package com.fr.android.chart;

import android.content.Context;
import android.widget.LinearLayout;

import com.fr.android.base.IFOEMConstants;
import com.fr.android.chart.shape.IFChartRect;
import com.fr.android.ui.IFChart;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFChartPainter4Pad extends IFChartPainter {

    public IFChartPainter4Pad(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject config, String widgetName, IFChart chart, int defaultShow) {
        super(context, jsCx, parentScope, config, widgetName, chart, defaultShow);
    }

    @Override
    protected void create4Chart(Context context, org.mozilla.javascript.Context jsCx, Scriptable parentScope, JSONObject chartResult, int l, int t, int w, int h, String url, String widgetName, int chartCount, int index) {
        IFChartGlyph chartGlyph = new IFChartGlyph4Pad(context, jsCx, parentScope, chartResult.optJSONObject("chartAttr"), reportScale, url, this.widgetName);
        chartGlyph.setChartID(chartResult.optString("chartID"));

        if (chartCount > 1) {
            chartGlyph.setChartPainterID(widgetName);
            chartGlyph.setChartCount(chartCount);
            IFChartPainterManager.addChartGlyph(widgetName, chartGlyph);
        }

        chartGlyph.setReportFromZoom(config == null ? false : config.optBoolean("report_from_zoom"));
        chartGlyph.setEntryinfoid(entryinfoid);
        chartGlyph.initDimension(l, t, w, h);

        long autoTime = chartResult.optLong("autoRefreshTime");
        IFChartActionModel actionModel = IFChartActionModel.parse(chartResult.optInt("actionModel"));
        chartGlyph.setActionModel(actionModel);

        // Every glyph is registered and installed, but only the one matching defaultShowIndex is
        // added to the view. Its animation uses the parsed action model when the OEM
        // phone-animation flag is on, otherwise ANIMATE.
        addChartGlyph(chartGlyph, index);
        IFChartManager.chartInstall(chartGlyph, chartResult.optString("chartID"), url);

        if (defaultShowIndex == index) {
            addView(chartGlyph);
            chartGlyph.startAnimation(IFOEMConstants.isUsePhoneChartAnimate() ? actionModel : IFChartActionModel.ANIMATE);
        }

        // dealAuto gets the autoRefreshTime value, 0 when absent, for every glyph, shown or not.
        chartGlyph.dealAuto(autoTime);
    }

    @Override
    public void showChartGlyphByIndex(int index) {
        // Reselecting the shown index or an index outside charts does nothing.
        if (index == defaultShowIndex || index < 0 || index >= charts.size()) {
            return;
        }

        // The index is stored before the soft reference is read, so a cleared glyph still moves
        // the selection while the view stays unchanged.
        defaultShowIndex = index;
        final IFChartGlyph chartGlyph = charts.get(defaultShowIndex).get();
        if (chartGlyph == null) {
            return;
        }
        chartGlyph.setSelectIndex(defaultShowIndex);
        IFChartRect rect = chartGlyph.getBounds();
        // Glyph bounds are in device pixels (initDimension converts the PC size).
        int w = (int) rect.getWidth();
        int h = (int) rect.getHeight();
        chartGlyph.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        // The previous glyph is removed so the selected glyph is the only child.
        removeAllViews();
        addView(chartGlyph);
        chartGlyph.startAnimation(chartGlyph.actionModel);
    }
}
