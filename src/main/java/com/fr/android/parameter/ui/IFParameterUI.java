package com.fr.android.parameter.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fr.android.base.IFBaseWidget;
import com.fr.android.parameter.convert.IFParameter;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.report.event.SelectListener;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFReportShowType;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * The parameter pane of a report: one labelled text field per parameter of the server's first
 * reply ("parameter":[{label, widget:{widgetName, value}}]). On OK the values are sent to the
 * report session (op=fr_dialog, cmd=parameters_d, __parameters__ = {widgetName: value}) and the
 * first page it then gives (op=fr_write, cmd=read_by_json) goes to the select listener.
 */
public class IFParameterUI extends FrameLayout {

    protected final String baseUrl;
    protected final String sessionID;
    protected final IFReportShowType showType;
    protected final List<String> widgetNames = new ArrayList<String>();
    protected final List<EditText> editors = new ArrayList<EditText>();
    protected SelectListener selectListener;
    protected int reportIndex = 0;
    protected int pageIndex = 1;

    public IFParameterUI(Context context, org.mozilla.javascript.Context jsCx, Scriptable scope, JSONObject dataPageObject,
                         String baseUrl, IFReportShowType showType, String entryID) {
        super(context);
        this.baseUrl = baseUrl;
        this.sessionID = dataPageObject.optString("sessionid");
        this.showType = showType;
        setBackgroundColor(Color.WHITE);
        initPane(context, dataPageObject.optJSONArray("parameter"));
    }

    private void initPane(Context context, JSONArray parameters) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int len = parameters == null ? 0 : parameters.length();
        for (int i = 0; i < len; i++) {
            JSONObject para = parameters.optJSONObject(i);
            JSONObject widget = para == null ? null : para.optJSONObject("widget");
            if (widget == null) {
                continue;
            }
            TextView label = new TextView(context);
            label.setText(para.optString("label", widget.optString("widgetName")));
            label.setTextColor(Color.DKGRAY);
            EditText editor = new EditText(context);
            editor.setSingleLine(true);
            editor.setText(widget.optString("value"));
            list.addView(label);
            list.addView(editor);
            widgetNames.add(widget.optString("widgetName"));
            editors.add(editor);
        }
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
                if (selectListener != null) {
                    selectListener.onCancel();
                }
            }
        });
        buttons.addView(ok);
        buttons.addView(cancel);
        list.addView(buttons);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        if (!editors.isEmpty()) {
            editors.get(0).requestFocus();
        }
    }

    public String getValueByName(String widgetName) {
        int index = widgetNames.indexOf(widgetName);
        return index < 0 ? "" : editors.get(index).getText().toString();
    }

    /**
     * The pane's editors are plain text fields, not script widgets.
     */
    public IFBaseWidget getWidgetByName(String widgetName) {
        return null;
    }

    public void setWidgetValue(int widgetIndex, String value, String realValue) {
        if (widgetIndex >= 0 && widgetIndex < editors.size()) {
            editors.get(widgetIndex).setText(realValue != null ? realValue : value);
        }
    }

    public JSONObject getParameterJSON() {
        JSONObject result = new JSONObject();
        for (int i = 0; i < widgetNames.size(); i++) {
            try {
                result.put(widgetNames.get(i), editors.get(i).getText().toString());
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }
        return result;
    }

    public void doSelectOK() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionID", sessionID);
        map.put("__parameters__", getParameterJSON().toString());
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
        map.put("pn", String.valueOf(pageIndex));
        map.put("reportIndex", String.valueOf(reportIndex));
        IFNetworkHelper.loadJSONDataAsyncWithWaitDialog(baseUrl, "fr_write", "read_by_json", map, new Callback<JSONObject>() {
            @Override
            public void load(JSONObject page) {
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
        try {
            result.put(parameter.getWidgetName(), parameter.getServerString());
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
    }
}
