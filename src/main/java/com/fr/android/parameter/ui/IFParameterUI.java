/*
 * Builds the parameter pane and runs the submit sequence. The IFParameterList built from the first
 * reply holds the editors. OK runs doSelectOK, which validates the list and posts its values to
 * the session. Only in that request's callback does it ask for the page set by reportIndex and
 * pageIndex, and that page goes to selectListener.onOK. Cancel only calls onCancel. The accessors
 * pass through to the list by widget name or by index.
 */
package com.fr.android.parameter.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fr.android.base.IFBaseWidget;
import com.fr.android.parameter.convert.IFParameter;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.message.IFUIMessager;
import com.fr.android.report.event.SelectListener;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFNetworkHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The parameter pane of a report: the list of the parameters of the server's first reply
 * ("parameter":[{label, widget:{widgetName, type, value, ...}}]), each edited with the editor of
 * its type, over OK and Cancel. On OK the values are checked and sent to the report session
 * (op=fr_dialog, cmd=parameters_d, __parameters__ = {widgetName: value}) and the first page it
 * then gives (op=fr_write, cmd=read_by_json) goes to the select listener.
 */
public class IFParameterUI extends FrameLayout {

    protected final String baseUrl;
    /**
     * Identifies the report session opened by the first reply; both requests send it.
     */
    protected final String sessionID;
    protected final IFReportShowType showType;
    protected final IFParameterList parameterList;
    protected SelectListener selectListener;
    /**
     * The defaults show the first sheet at its first page; setReportRefreshIndex changes them for
     * later refreshes.
     */
    protected int reportIndex = 0;
    protected int pageIndex = 1;

    public IFParameterUI(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject dataPageObject,
                         String baseUrl, IFReportShowType showType, String entryID) {
        super(context);
        this.baseUrl = baseUrl;
        this.sessionID = dataPageObject.optString("sessionid");
        this.showType = showType;
        setBackgroundColor(Color.WHITE);
        // The list must exist before initPane, which adds it to the layout.
        this.parameterList = new IFParameterList(context, jsCx, scope, dataPageObject);
        initPane(context);
    }

    private void initPane(Context context) {
        LinearLayout pane = new LinearLayout(context);
        pane.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the list all the space above the buttons, so the buttons
        // stay visible however long the list is.
        pane.addView(parameterList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        Button ok = new Button(context);
        ok.setText(IFInternationalUtil.getString(context, "fr_confirm_sure"));
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSelectOK();
            }
        });
        Button cancel = new Button(context);
        cancel.setText(IFInternationalUtil.getString(context, "fr_cancel"));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing to the server, and without a listener it does nothing.
                if (selectListener != null) {
                    selectListener.onCancel();
                }
            }
        });
        buttons.addView(ok);
        buttons.addView(cancel);
        pane.addView(buttons);
        addView(pane, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The page to show after a refresh: sheet reportIndex (0-based), page pageIndex (1-based).
     */
    public void setReportRefreshIndex(int reportIndex, int pageIndex) {
        this.reportIndex = reportIndex;
        this.pageIndex = pageIndex;
    }

    public void doAfterInitial() {
        parameterList.doAfterInitial();
    }

    public String getValueByName(String widgetName) {
        IFParameter parameter = parameterList.getWidgetByName(widgetName);
        // An unknown name gives an empty string, not null.
        return parameter == null ? "" : parameter.getValue();
    }

    public IFBaseWidget getWidgetByName(String widgetName) {
        return parameterList.getWidgetByName(widgetName);
    }

    public void setWidgetValue(int widgetIndex, String value, String realValue) {
        // Hands an editor's result for the widget at that index to the list.
        parameterList.getEditorResult(widgetIndex, value, realValue);
    }

    public JSONObject getParameterJSON() {
        // Builds, from the list, the object sent as __parameters__.
        return parameterList.updateParameters();
    }

    public void doSelectOK() {
        // Invalid values stop the submit: the list's error text is shown for a second and nothing
        // is sent.
        if (!parameterList.checkValid()) {
            IFUIMessager.toast(getContext(), parameterList.getErrMsg(), 1000);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionID", sessionID);
        map.put("__parameters__", getParameterJSON().toString());
        // The page is requested only after the server has taken the parameters, so it reflects
        // them; the reply text itself is not read.
        IFNetworkHelper.loadTextString(baseUrl, "fr_dialog", "parameters_d", map, new Callback<String>() {
            @Override
            public void load(String result) {
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionID", sessionID);
        // pn is 1-based and reportIndex is 0-based, as set by setReportRefreshIndex.
        map.put("pn", String.valueOf(pageIndex));
        map.put("reportIndex", String.valueOf(reportIndex));
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(baseUrl, "fr_write", "read_by_json", map, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject page) {
                // Without a listener the loaded page is dropped.
                if (selectListener != null) {
                    selectListener.onOK(page);
                }
            }
        }, getContext());
    }

    /**
     * Puts a parameter's value under its widget name, as the report server takes parameters.
     */
    public static void addWidgetResultToJSON(JSONObject result, IFParameter parameter) {
        // A failed put is logged and this parameter is left out, so the other values are still
        // added.
        try {
            result.put(parameter.getWidgetName(), parameter.getServerString());
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
    }
}
