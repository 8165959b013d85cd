/*
 * Builds a chart glyph for pads. Both constructors pass everything to IFChartGlyph. initChartJSON
 * first adjusts font sizes, then creates the info, legend, title and plot glyphs from their JSON
 * keys, using the pad legend and title classes. It then decides whether to show the legend for the
 * plot type and stores the previous fill style in a static field of IFChartUtils. The default
 * padding is zero.
 */
package com.fr.android.chart;

import android.content.Context;

import com.fr.android.chart.base.IFChartUtils;
import com.fr.android.chart.legend.IFLegendGlyph4Pad;
import com.fr.android.chart.plot.IFChartPlotFactory;
import com.fr.android.chart.title.IFChartTitleGlyph4Pad;
import com.fr.android.ifbase.IFStringUtils;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFChartGlyph4Pad extends IFChartGlyph {
    public IFChartGlyph4Pad(Context context, org.mozilla.javascript.Context jsContext, Scriptable scriptable, JSONObject jsonObject, String widget_name, String sessionID) {
        super(context, jsContext, scriptable, jsonObject, widget_name, sessionID);
    }

    public IFChartGlyph4Pad(Context context, org.mozilla.javascript.Context jsContext, Scriptable scriptable, JSONObject jsonObject, double initScale, String widget_name, String sessionID) {
        super(context, jsContext, scriptable, jsonObject, initScale, widget_name, sessionID);
    }

    @Override
    protected void initChartJSON(JSONObject jsonObject, double initScale) {
        // A non-empty widget name selects form-based font sizing; otherwise report font sizes are
        // scaled by initScale.
        if(IFStringUtils.isNotEmpty(widgetName)){
            dealFormFontSize(jsonObject);
        } else {
            dealReportInitScale4FontSize(jsonObject, initScale);
        }

        this.info = new IFGeneralInfo(jsonObject.optJSONObject("info"));
        this.legendGlyph = new IFLegendGlyph4Pad(jsonObject.optJSONObject("legendGlyph"));
        this.titleGlyph = new IFChartTitleGlyph4Pad(jsonObject.optJSONObject("titleGlyph"));
        // The "plotType" string selects the plot glyph; a type the factory does not build leaves
        // plotGlyph null.
        this.plotGlyph = IFChartPlotFactory.createPlotGlyph(jsonObject.optJSONObject("plotGlyph"), jsonObject.optString("plotType"), this);

        if(this.plotGlyph == null){
            // Reached only when no plot glyph was built, so the base class can check whether the
            // plot type is supported.
            this.checkPlotTypeSupport(jsonObject);
        }
        this.checkShowLegendGlyph(jsonObject.optString("plotType"));

        this.isUseChangeChart = jsonObject.optBoolean("isUseChangeChart");

        //图表的上一个状态有可能为null
        JSONObject jo = jsonObject.optJSONObject("currentStyle");
        if(jo != null){
            // preStyle is static, so it holds the style of the chart most recently initialized;
            // setting it to null when "currentStyle" is absent keeps an earlier chart's style from
            // carrying over.
            IFChartUtils.preStyle = new IFChartAttrFillStyle(jo);
        } else {
            IFChartUtils.preStyle = null;
        }
    }

    @Override
    protected int getDefaultPadding(){
        return 0;
    }
}
