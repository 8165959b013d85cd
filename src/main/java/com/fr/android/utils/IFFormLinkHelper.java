/*
 * Keeps the widgets of one form with their names, option objects and dependency lists, and turns a
 * change in one widget into refresh and notification calls on an IFWidgetLinkHandler. Widgets and
 * their upper-cased names go into two lists that are read as a pair by index. Names arrive through
 * addWidgetName, either directly or via addDependence, so they must be registered in the same
 * order as addWidget. generalLink, generateLinkage4Chart and dealRelateAction4Phone each rebuild
 * one shared scratch list of linked names before handing it, or a copy, to the handler. Other
 * methods walk all widgets to reload them, pass report files, or collect their values.
 */
package com.fr.android.utils;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFWidgetLinkHandler;
import com.fr.android.parameter.utils.IFUIHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.IFWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IFFormLinkHelper {

    /**
     * Upper-cased names; index i is read together with widgetList index i by getWidget(String) and
     * generateLinkage4Chart.
     */
    private List<String> formWidgetNameList = new ArrayList<String>();

    private List<IFWidget> widgetList = new ArrayList<IFWidget>();

    /**
     * Lower-cased widget name to the names it depends on, with any leading "$" removed; only
     * widgets with a non-empty dependence array get an entry.
     */
    private HashMap<String, ArrayList<String>> depMap = new HashMap<String, ArrayList<String>>();

    /**
     * Full options object per lower-cased widget name, stored by addDependence.
     */
    private Map<String, JSONObject> optionsMaps = new HashMap<String, JSONObject>();

    /**
     * Scratch list that each linking call clears and refills; the bubble gets a copy from
     * getClonedLinkList, so the handler is not holding the list the next linking call clears.
     */
    private transient List<String> tmpLinkedWidget = new ArrayList<String>();

    private IFWidgetLinkHandler linkHandler;

    public IFFormLinkHelper(IFWidgetLinkHandler widgetLinkHandler) {
        this.linkHandler = widgetLinkHandler;
        widgetList.clear();
        tmpLinkedWidget.clear();
        depMap.clear();
        optionsMaps.clear();
        formWidgetNameList.clear();
    }

    public void addWidget(IFWidget widget) {
        widgetList.add(widget);
    }

    public void addWidgetName(String name) {
        if (formWidgetNameList != null && !IFStringUtils.isEmpty(name)) {
            formWidgetNameList.add(name.toUpperCase());
        }
    }

    /**
     * Example: dependence ["$city", "area", ""] for widgetName "Shop" gives depMap["shop"] =
     * ["city", "area"], with empty strings dropped. The name is also registered through
     * addWidgetName, which skips empty names, while optionsMaps stores the options regardless.
     */
    public void addDependence(JSONObject options) {
        String widgetName = options.optString("widgetName");
        addWidgetName(widgetName);
        optionsMaps.put(widgetName.toLowerCase(), options);
        JSONArray depsArray = options.optJSONArray("dependence");
        int len = depsArray == null ? 0 : depsArray.length();
        if (len > 0) {
            ArrayList<String> deps = new ArrayList<String>();
            for (int i = 0; i < len; i++) {
                String dep = depsArray.optString(i);
                if (IFStringUtils.isNotEmpty(dep)) {
                    if (dep.startsWith("$")) {
                        dep = dep.substring(1);
                    }
                    deps.add(dep);
                }
            }
            depMap.put(widgetName.toLowerCase(), deps);
        }
    }

    public JSONObject getWidgetOption(String name) {
        return IFStringUtils.isNotEmpty(name) ? optionsMaps.get(name.toLowerCase()) : null;
    }

    public String getWidgetName(int index) {
        return formWidgetNameList.get(index);
    }

    /**
     * Walks widgetList and reads the name at the same index, so the result is only right while
     * both lists stay aligned; returns null when no name matches.
     */
    public IFWidget getWidget(String widgetName) {
        for (int i = 0; i < widgetList.size(); i++) {
            if (IFUIHelper.equalsNoCap(formWidgetNameList.get(i), widgetName)) {
                return widgetList.get(i);
            }
        }
        return null;
    }

    public IFWidget getWidget(int index) {
        if (index >= 0 && index < widgetList.size()) {
            return widgetList.get(index);
        }
        return null;
    }

    /**
     * Finds every widget whose dependency list contains the source name. It asks the handler to
     * refresh them with a one-entry map from the upper-cased source name to its new value, then
     * shows a bubble listing them. With exactly one target the bubble is clicked at once; with
     * none the handler is not called.
     */
    public void generalLink(String sourceWidgetName, String widgetValueKey, String widgetValue) {
        boolean isActive = false;
        this.tmpLinkedWidget.clear();
        for (String key : depMap.keySet()) {
            List<String> deps = depMap.get(key.toLowerCase());

            if (IFUIHelper.listContains(deps, sourceWidgetName)) {
                this.tmpLinkedWidget.add(key);
                isActive = true;
            }
        }
        if (isActive) {
            // This alias is the live scratch list, while the bubble below receives a separate
            // copy.
            List<String> linkWidgetList = tmpLinkedWidget;
            Map<String, String> linkWidgetValueMap = new HashMap<String, String>();
            linkWidgetValueMap.put(sourceWidgetName.toUpperCase(), widgetValue);
            this.linkHandler.doRefreshLinkedWidget(linkWidgetValueMap, linkWidgetList);
            this.linkHandler.doMakeNotificationBubble(getClonedLinkList());

            if (linkWidgetList.size() == 1) {
                this.linkHandler.doClickBubble();
            }
        }
    }

    /**
     * Fills the scratch list with every registered form name that the source's dependency list
     * contains and reports whether any matched; the handler is not called. depMap keys are
     * lower-cased, so the source name must already be lower case to find its list.
     */
    public boolean generateLinkage4Chart(String sourceWidgetName) {
        boolean isLinked = false;
        this.tmpLinkedWidget.clear();
        List<String> sourceList = depMap.get(sourceWidgetName);

        for (int i = 0; i < widgetList.size(); i++) {
            if (IFUIHelper.listContains(sourceList, formWidgetNameList.get(i))) {
                isLinked = true;
                this.tmpLinkedWidget.add(formWidgetNameList.get(i));
            }
        }
        return isLinked;
    }


    /**
     * Uses the given names as the linked set without consulting depMap. A bubble is shown when the
     * list is non-empty, and it is clicked only when its single entry matches the source name by
     * equalsNoCap.
     */
    public void dealRelateAction4Phone(String srcWidgetName, ArrayList<String> relateList) {
        int len = relateList == null ? 0 : relateList.size();
        this.tmpLinkedWidget.clear();
        boolean isLinked = false;
        for (int i = 0; i < len; i++) {
            this.tmpLinkedWidget.add(relateList.get(i));
            isLinked = true;
        }

        if (isLinked) {
            this.linkHandler.doMakeNotificationBubble(getClonedLinkList());
            if (this.tmpLinkedWidget.size() == 1) {
                if (IFComparatorUtils.equalsNoCap(srcWidgetName, this.tmpLinkedWidget.get(0))) {
                    this.linkHandler.doClickBubble();
                }
            }
        }
    }

    private List<String> getClonedLinkList() {
        List<String> clonedList = new ArrayList<String>();
        for (int i = 0; i < tmpLinkedWidget.size(); i++) {
            clonedList.add(tmpLinkedWidget.get(i));
        }
        return clonedList;
    }

    /**
     * Passes the file name to each widget whose lower-cased name equals the lower-cased argument.
     * The scan stops at the first null entry, so widgets after it are not reached; widgetName must
     * not be null.
     */
    public void dealRelateReport(String widgetName, String fileName) {
        for (int i = 0; i < widgetList.size(); i++) {
            IFWidget widget = widgetList.get(i);
            if (widget == null) {
                break;
            }
            if (IFComparatorUtils.equals(widgetName.toLowerCase(), widget.getWidgetName().toLowerCase())) {
                widget.dealRelateReport(fileName);
            }
        }
    }

    /**
     * Reloads widgets in list order, stopping at the first null entry.
     */
    public void reloadAllWidgetWithDefaultPara() {
        for (int i = 0; i < widgetList.size(); i++) {
            IFWidget widget = widgetList.get(i);
            if (widget == null) {
                break;
            }
            widget.loadWithDefaultParaInWidget();
        }
    }

    /**
     * Returns the position of the first name that equalsNoCap matches, or -1 when none does.
     */
    public int indexWidget(String tagWidgetName) {
        int widgetIndex = -1;
        for (int i = 0; i < formWidgetNameList.size(); i++) {
            if (IFComparatorUtils.equalsNoCap(tagWidgetName, formWidgetNameList.get(i))) {
                widgetIndex = i;
                break;
            }
        }
        return widgetIndex;
    }

    /**
     * Counts chart widgets in name order up to and including the target, giving its 1-based
     * position among charts. Example: A (chart), B, C (chart) gives 2 for C; for B, which is no
     * chart, the loop never breaks and returns the total chart count, 2. An empty form gives 0.
     */
    public int indexChartWidget(String tagWidget) {
        int widgetIndex = 0;
        for (int i = 0; i < formWidgetNameList.size(); i++) {
            String widgetName = formWidgetNameList.get(i);
            IFWidget widget = getWidget(widgetName);
            if (widget != null && widget.isChart()) {
                widgetIndex++;
                if (IFComparatorUtils.equalsNoCap(tagWidget, widgetName)) {
                    break;
                }
            }
        }

        return widgetIndex;
    }

    /**
     * Maps each widget's upper-cased name to its value; a widget whose name or value throws is
     * left out because the exception is swallowed.
     */
    public JSONObject getCollectionValue() {
        JSONObject jo = new JSONObject();
        for (int i = 0; i < widgetList.size(); i++) {
            IFWidget widget = widgetList.get(i);
            try {
                jo.put(widget.getWidgetName().toUpperCase(), widget.getValue());
            } catch (Exception e) {
            }
        }
        return jo;
    }

    /**
     * Does nothing when no handler was supplied.
     */
    public void refreshLayout(String widgetName) {
        if (this.linkHandler != null) {
            this.linkHandler.doRefreshLayout(widgetName);
        }
    }

    /**
     * Writes each non-null widget's value into paraJO under its name as returned, not upper-cased,
     * replacing any value already under that key; failures are logged and skipped.
     */
    public void updateParameters(JSONObject paraJO) {
        int len = widgetList == null ? 0 : widgetList.size();

        for (int i = 0; i < len; i++) {
            IFWidget widget = widgetList.get(i);
            if (widget != null) {
                try {
                    paraJO.put(widget.getWidgetName(), widget.getValue());
                } catch (Exception e) {
                    IFLogger.info("error in update parameter");
                }
            }

        }
    }
}
