/*
 * Shows a ListView of parameter widgets. It builds one IFParameter per entry of the "parameter"
 * JSON array and registers each with the linkage manager and the value and options dependence
 * helpers. When an edit result arrives, the parameter at that visible position takes the new value
 * and fires its edit events. It then drives linkage, value dependence and options dependence so
 * dependent widgets refresh, and the adapter redraws. Positions count visible parameters only, so
 * getVisibleParameter maps them onto the full list. Validation and serialisation cover hidden
 * parameters as well.
 */
package com.fr.android.parameter.ui;

import android.content.Context;
import android.widget.ListView;

import com.fr.android.base.IFBaseWidget;
import com.fr.android.ifbase.CallBackListener;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.convert.IFParameter;
import com.fr.android.parameter.convert.IFParameterFactory;
import com.fr.android.parameter.data.IFParaListAdapter;
import com.fr.android.parameter.ui.widget.IFParaWidgetEditorFactory;
import com.fr.android.parameter.utils.IFParaValidator;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.utils.IFOptionsDependenceHelper;
import com.fr.android.utils.IFValueDependenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFParameterList extends ListView {
    /**
     * getResult subtracts this offset from incoming positions before mapping them to visible
     * parameters.
     */
    public static final int RESERVED_REQUEST_NUM = 10;
    protected IFParaListAdapter adapter;
    protected List<IFParameter> parameters;
    private String errMsg;
    private ArrayList<IFBaseWidget> widgetList = new ArrayList<IFBaseWidget>();
    private IFParameterUIManager parameterUIManager = new IFParameterUIManager(widgetList);
    private IFValueDependenceHelper valueDependenceHelper = new IFValueDependenceHelper();
    private IFOptionsDependenceHelper optionsDependenceHelper = new IFOptionsDependenceHelper();
    private ArrayList<Integer> errorList = new ArrayList<Integer>();

    public IFParameterList(Context context, org.mozilla.javascript.Context scriptContext, Scriptable scope, JSONObject parameterJo) {
        super(context);
        initUI(context, scriptContext, scope, parameterJo);
        this.setDivider(null);
    }

    /**
     * Fires "afterinit" on every non-null parameter, so it is meant to run once construction has
     * built the parameters.
     */
    public void doAfterInitial() {
        if (parameters != null && !parameters.isEmpty()) {
            for (IFParameter parameter : parameters) {
                if (parameter != null) {
                    parameter.fireEvent("afterinit");
                }
            }
        }

    }

    public void getResult(int position, String value, String realValue) {
        // Example: position 12 gives visible index 2, the third visible parameter.
        int visable = position - RESERVED_REQUEST_NUM;
        IFParameter parameter = this.getVisibleParameter(visable);
        if (this.adapter != null && parameter != null) {
            parameter.setValue(value);
            parameter.setRealValue(realValue);
            // Clears the error marker on that visible row, because the value has just changed.
            adapter.removeFromErrorList(visable);
            // Events fire in the order statechange, afteredit, stopedit, before any dependent
            // widgets are updated.
            parameter.fireEvent("statechange");
            parameter.fireEvent("afteredit");
            parameter.fireEvent("stopedit");
            this.doLinkage(parameter, parameter.getRealValue());
            this.doValueDep(parameter.getWidgetName(), value, realValue);
            this.doOptionsDep(parameter.getWidgetName(), value, realValue);
            // An empty value restores the placeholder watermark.
            if (IFStringUtils.isEmpty(value)) {
                parameter.setWaterMark(parameter.getWatermark());
            }

            adapter.notifyDataSetChanged();
            return;
        }

    }


    /**
     * Same flow as getResult, except that position is already a visible index with no offset.
     */
    public void getEditorResult(int position, String value, String realValue) {
        IFParameter parameter = this.getVisibleParameter(position);
        if (this.adapter != null && parameter != null) {
            parameter.setValue(value);
            parameter.setRealValue(realValue);
            this.adapter.removeFromErrorList(position);
            parameter.fireEvent("statechange");
            parameter.fireEvent("afteredit");
            parameter.fireEvent("stopedit");
            this.doLinkage(parameter, parameter.getRealValue());
            this.doValueDep(parameter.getWidgetName(), value, realValue);
            this.doOptionsDep(parameter.getWidgetName(), value, realValue);
            if (IFStringUtils.isEmpty(value)) {
                parameter.setWaterMark(parameter.getWatermark());
            }

            this.adapter.notifyDataSetChanged();
            return;
        }

    }

    /**
     * Example: for [A visible, B hidden, C visible], visible=1 returns C. Null parameters are
     * skipped, and an index past the last visible parameter returns null.
     */
    protected IFParameter getVisibleParameter(int visible) {
        int len = this.parameters == null ? 0 : this.parameters.size();
        int visibleIndex = 0;
        for (int i = 0; i < len; ++i) {
            IFParameter parameter = this.parameters.get(i);
            if (parameter != null && parameter.isVisible()) {
                if (visibleIndex == visible) {
                    return parameter;
                }
                ++visibleIndex;
            }
        }

        return null;
    }

    public void doLinkage(IFParameter parameter, String value) {
        // Only widgets the manager reports as linkage sources trigger a refresh. The linked
        // widgets then receive a map from this widget's name to the new value.
        if (this.parameterUIManager.generateLinkage(parameter.getWidgetName())) {
            String widgetName = parameter.getWidgetName();
            Map<String, String> depParaMap = new HashMap<String, String>();
            depParaMap.put(widgetName, value);
            this.refreshLinkedWidget(depParaMap, this.parameterUIManager.getLinkedWidget());
        }
    }

    /**
     * For each dependent name, finds the parameters whose lower-cased widget name equals it and
     * runs executeWidgets with a redraw callback. It then recurses for that name unless it is the
     * edited widget itself, so dependence spreads down the chain.
     */
    public void doValueDep(String weightName, String value, String realValue) {
        if (this.valueDependenceHelper.checkDependence(weightName)) {
            ArrayList<String> dependence = this.valueDependenceHelper.getDependence(weightName);
            Iterator dependenceIterator = dependence.iterator();

            while (dependenceIterator.hasNext()) {
                String name = (String) dependenceIterator.next();
                Iterator parameterIterator = this.parameters.iterator();

                while (parameterIterator.hasNext()) {
                    IFParameter parameter = (IFParameter) parameterIterator.next();
                    // Only the parameter's name is lower-cased, so a match needs the dependence
                    // list to hold lower-case names.
                    if (IFComparatorUtils.equals(parameter.getWidgetName().toLowerCase(), name)) {
                        parameter.executeWidgets(dependence, this.parameters, new CallBackListener() {
                            public void callBack() {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        if (!IFComparatorUtils.equals(name, weightName)) {
                            this.doValueDep(name, value, realValue);
                        }
                    }
                }
            }
        }

    }

    public void doOptionsDep(String widgetName, String value, String realValue) {
        if (this.optionsDependenceHelper != null) {
            // Passes the real value and the full parameter list; the options helper decides which
            // widgets change.
            this.optionsDependenceHelper.doOptionsDep(widgetName, realValue, this.parameters);
        }
    }

    /**
     * Every parameter, including hidden ones, writes its result into one JSON object.
     */
    public JSONObject updateParameters() {
        JSONObject resultJo = new JSONObject();

        for (IFParameter curParaUI : this.parameters) {
            IFParameterUI.addWidgetResultToJSON(resultJo, curParaUI);
        }

        return resultJo;
    }

    protected void initUI(Context context, org.mozilla.javascript.Context scriptContext, Scriptable scope, JSONObject parameterJo) {
        // The list is always created, but without a "parameter" key the adapter stays null, which
        // the null checks in getResult and reset allow for.
        this.parameters = new ArrayList<IFParameter>();
        if (parameterJo != null && parameterJo.has("parameter")) {
            JSONArray parameterList = parameterJo.optJSONArray("parameter");
            String sessionID = parameterJo.optString("sessionid");

            for (int i = 0; i < parameterList.length(); ++i) {
                JSONObject parameterJSON = parameterList.optJSONObject(i);
                JSONObject widgetJO = parameterJSON.optJSONObject("widget");
                // Container widgets may be swapped for their first supported inner item before the
                // parameter is built.
                widgetJO = this.handleAbsolute(widgetJO);
                IFParameter parameter = IFParameterFactory.createParameter(context, scriptContext, scope, parameterJSON.optString("label"),
                        widgetJO, sessionID);
                if (parameter != null) {
                    this.parameters.add(parameter);
                    // Any later value change in this parameter redraws the list.
                    parameter.registerValueChangeListener(new CallBackListener() {
                        public void callBack() {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                    if (widgetJO.optBoolean("invisible")) {
                        parameter.setVisible(false);
                    }

                    // Widget names are added in the same order as parameters, which lets
                    // preLinkage look names up by parameter index.
                    this.parameterUIManager.addWidgetName(widgetJO.optString("widgetName"));
                    this.parameterUIManager.addDependence(widgetJO);
                    this.valueDependenceHelper.addValueDependence(parameter);
                    this.optionsDependenceHelper.addOptionsDependence(parameter);
                    this.widgetList.add(parameter);
                }
            }

            // The adapter is created only after every parameter exists, and preLinkage runs last
            // because it needs the registered names and dependences.
            this.adapter = new IFParaListAdapter(context, scriptContext, scope, sessionID, this.parameters);
            this.setAdapter(this.adapter);
            this.adapter.setParaListUI(this);
            this.preLinkage();
            return;
        }

    }

    /**
     * The first pass gives each widget linked to a source the source's current real value and
     * flags it for refresh. The second pass then applies options dependence for every parameter
     * using its current values.
     */
    private void preLinkage() {
        int i;
        for (i = 0; i < this.parameters.size(); ++i) {
            IFParameter parameter = this.parameters.get(i);
            if (this.parameterUIManager.generateLinkage(parameter.getWidgetName())) {
                // Index i matches the parameter because initUI added names only for non-null
                // parameters, in the same order.
                String widgetName = this.parameterUIManager.getWidgetName(i);
                HashMap<String, String> depParaMap = new HashMap<String, String>();
                depParaMap.put(widgetName, parameter.getRealValue());
                List<IFBaseWidget> linkedWidget = this.parameterUIManager.getLinkedWidget();
                if (linkedWidget != null) {
                    Iterator linkedIterator = linkedWidget.iterator();

                    while (linkedIterator.hasNext()) {
                        IFBaseWidget base = (IFBaseWidget) linkedIterator.next();
                        base.setNeedRefresh(true);
                        IFParameter linkedParameter = this.getParameter(base.getWidgetName());
                        if (linkedParameter != null) {
                            linkedParameter.setNeedRefresh(true);
                            linkedParameter.setDepParaMap(depParaMap);
                        }
                    }
                }
            }
        }

        for (i = 0; i < this.parameters.size(); ++i) {
            IFParameter parameter = this.parameters.get(i);
            if (this.parameterUIManager.generateLinkage(parameter.getWidgetName())) {
            }

            this.doOptionsDep(parameter.getWidgetName(), parameter.getValue(), parameter.getRealValue());
        }

    }

    /**
     * Uses an exact comparison and returns the first match, or null if there is none.
     */
    private IFParameter getParameter(String widgetName) {
        IFParameter parameter = null;
        Iterator parameterIterator = this.parameters.iterator();

        while (parameterIterator.hasNext()) {
            IFParameter candidate = (IFParameter) parameterIterator.next();
            if (IFComparatorUtils.equals(candidate.getWidgetName(), widgetName)) {
                parameter = candidate;
                break;
            }
        }

        return parameter;
    }

    /**
     * Each linked widget is reset, and every parameter with the same widget name is reset, flagged
     * for refresh and given the new dependence map. A null list does nothing.
     */
    public void refreshLinkedWidget(Map<String, String> depParaMap, List<IFBaseWidget> linkedList) {
        if (linkedList != null) {
            Iterator linkedIterator = linkedList.iterator();

            while (linkedIterator.hasNext()) {
                IFBaseWidget base = (IFBaseWidget) linkedIterator.next();
                base.reset();
                Iterator parameterIterator = this.parameters.iterator();

                while (parameterIterator.hasNext()) {
                    IFParameter parameter = (IFParameter) parameterIterator.next();
                    if (IFComparatorUtils.equals(parameter.getWidgetName(), base.getWidgetName())) {
                        parameter.reset();
                        parameter.setNeedRefresh(true);
                        parameter.setDepParaMap(depParaMap);
                    }
                }
            }
        }

    }

    public boolean checkValid() {
        // The message and error indices are rebuilt on each call. Indices count visible
        // parameters only, and hidden parameters are validated too.
        this.errMsg = "";
        this.errorList.clear();
        boolean noErr = true;
        int visibleIndex = 0;

        for (int i = 0; this.parameters != null && i < this.parameters.size(); ++i) {
            IFParameter para = this.parameters.get(i);
            String tips = IFParaValidator.checkValid(para.getValue(), para.getOptions());
            if (IFStringUtils.isNotEmpty(tips)) {
                if (para.isVisible()) {
                    // A failing hidden parameter still fails validation and adds to the message,
                    // but gets no row index.
                    this.errorList.add(visibleIndex);
                }
                this.errMsg = IFUIHelper.makeWrapStr(this.errMsg, para.getValue(), tips);
                noErr = false;
            }
            if (para.isVisible()) {
                ++visibleIndex;
            }
        }

        // Only on failure does the adapter receive the visible error indices and redraw, so those
        // rows can be marked.
        if (!noErr) {
            this.errMsg = this.errMsg.substring(1);
            this.adapter.setErrorList(this.errorList);
            this.adapter.notifyDataSetChanged();
        }

        return noErr;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    /**
     * Matches with IFUIHelper.equalsNoCap, unlike getParameter's exact comparison.
     */
    public IFParameter getWidgetByName(String widgetName) {
        IFParameter parameter = null;
        Iterator parameterIterator = this.parameters.iterator();

        while (parameterIterator.hasNext()) {
            IFParameter para = (IFParameter) parameterIterator.next();
            if (IFUIHelper.equalsNoCap(widgetName, para.getWidgetName())) {
                parameter = para;
                break;
            }
        }

        return parameter;
    }

    /**
     * For container types accepted by compatChildElement, returns the first inner item whose type
     * is supported or has no editor. In every other case, including null input, it returns the
     * input unchanged.
     */
    public JSONObject handleAbsolute(JSONObject widgetJO) {
        if (widgetJO != null && IFParaWidgetEditorFactory.compatChildElement(widgetJO.optString("type"))) {
            JSONArray items = widgetJO.optJSONArray("items");

            for (int j = 0; items != null && j < items.length(); ++j) {
                JSONObject innerWidget = items.optJSONObject(j);
                if (innerWidget != null) {
                    String type = innerWidget.optString("type");
                    if (IFParaWidgetEditorFactory.checkSupport(type) || IFParaWidgetEditorFactory.hasNoEditor(type)) {
                        return innerWidget;
                    }
                }
            }
        }

        return widgetJO;
    }

    /**
     * Resets every parameter, then redraws the list once.
     */
    public void reset() {
        Iterator parameterIterator = this.parameters.iterator();

        while (parameterIterator.hasNext()) {
            IFParameter parameter = (IFParameter) parameterIterator.next();
            parameter.reset();
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
