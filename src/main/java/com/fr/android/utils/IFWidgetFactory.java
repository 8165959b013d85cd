package com.fr.android.utils;

import android.content.Context;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.bi.widget.BIGroupTable;
import com.fr.android.bi.widget.BITextWidget;
import com.fr.android.bi.widget.BIWebWidget;
import com.fr.android.form.widget.IFReportWidget;
import com.fr.android.parameter.ui.widget.IFParaBaseEditor;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.ui.IFChart;
import com.fr.android.ui.IFChart4BI;
import com.fr.android.ui.IFWidget;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Builds the widget of a form or dashboard item from its JSON "type": a report block
 * ("elementcase"), a chart ("chartwidget"), a parameter editor, or a BI widget. BI widgets carry a
 * number as type: 1 a group table, 55 a text, 57 a web page, any other positive number a chart.
 */
public class IFWidgetFactory {
    public static final String TYPE_REPORT = "elementcase";
    public static final String TYPE_CHART = "chartwidget";
    static final int BI_GROUP_TABLE = 1;
    static final int BI_TEXT = 55;
    static final int BI_WEB = 57;
    /**
     * The type IFBIUtils gives the items of a dashboard that are no BI widgets.
     */
    static final int NOT_BI = 99999;

    private IFWidgetFactory() {
    }

    public static IFWidget createWidget(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject options,
                                        String sessionID, int entryInfoID, boolean appRelayout) {
        if (options == null) {
            return null;
        }
        String type = options.optString("type");
        if (TYPE_REPORT.equals(type)) {
            return new IFReportWidget(context, jsCx, scope, options, sessionID, entryInfoID, appRelayout);
        } else if (TYPE_CHART.equals(type)) {
            return new IFChart(context, jsCx, scope, options, sessionID, entryInfoID, appRelayout);
        } else if (IFParaWidgetEditorFactory.checkSupport(type)) {
            IFParaBaseEditor editor = IFParaWidgetEditorFactory.createEditor(context, jsCx, scope, options, sessionID, null);
            if (editor != null) {
                editor.setNetworkPara(IFBaseFSConfig.getCurrentUrl(), sessionID);
            }
            return editor;
        } else if (isBiWidget(options)) {
            return createWidget4BI(context, jsCx, scope, options, sessionID, entryInfoID, options.optInt("width"), options.optInt("height"), appRelayout);
        }
        return null;
    }

    public static IFWidget createWidget4BI(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject options,
                                           String sessionID, int entryInfoID, int width, int height, boolean appRelayout) {
        if (!isBiWidget(options)) {
            return null;
        }
        int type = options.optInt("type");
        if (type == BI_GROUP_TABLE) {
            return new BIGroupTable(context, jsCx, scope, options, sessionID, entryInfoID, width, height, appRelayout);
        } else if (type == BI_TEXT) {
            return new BITextWidget(context, jsCx, scope, options, sessionID, entryInfoID, width, height, appRelayout);
        } else if (type == BI_WEB) {
            return new BIWebWidget(context, jsCx, scope, options, sessionID, entryInfoID, width, height, appRelayout);
        }
        return new IFChart4BI(context, jsCx, scope, options, sessionID, entryInfoID, 0, 1, appRelayout);
    }

    /**
     * A BI widget has a positive number as type.
     */
    public static boolean isBiWidget(JSONObject options) {
        if (options == null) {
            return false;
        }
        int type = options.optInt("type", -1);
        return type > 0 && type != NOT_BI;
    }

    /**
     * BI text and web widgets take a fixed height on a phone.
     */
    public static boolean isBIExtendWidget(JSONObject options) {
        int type = options == null ? -1 : options.optInt("type", -1);
        return type == BI_TEXT || type == BI_WEB;
    }

    /**
     * A report block or chart alone in a form fills the screen.
     */
    public static boolean canFullScreen(String type) {
        return TYPE_REPORT.equals(type) || TYPE_CHART.equals(type);
    }

    public static boolean supportWidget(JSONObject options) {
        String type = options == null ? null : options.optString("type");
        return TYPE_REPORT.equals(type) || TYPE_CHART.equals(type) || IFParaWidgetEditorFactory.checkSupport(type) || isBiWidget(options);
    }
}
