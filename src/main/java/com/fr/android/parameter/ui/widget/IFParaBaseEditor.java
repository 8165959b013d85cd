/*
 * Base class for parameter editor widgets. It gives empty defaults for the data-handler and widget
 * callbacks, so a subclass overrides only what it uses. Shared helpers turn a widget's JSON
 * description into its current value string, JSON option arrays into data lists, and JSON nodes
 * into tree nodes. Loaded option data is stored in the local cache, keyed by entry id, column, row
 * and index. Subclasses supply the focus behaviour. The dependency map and entry id written here
 * are fields of IFWidget.
 */
package com.fr.android.parameter.ui.widget;

import android.content.Context;

import com.fr.android.cache.IFCacheManager;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaDataHandler;
import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.data.IFParaDataUnit;
import com.fr.android.parameter.data.IFParaTreeNode;
import com.fr.android.parameter.ui.uitools.IFParaTitle;
import com.fr.android.parameter.utils.ChooseListener;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.parameter.utils.ItemClickListener;
import com.fr.android.ui.IFWidget;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public abstract class IFParaBaseEditor extends IFWidget implements IFParaDataHandler {
    protected ChooseListener chooseListener;
    protected IFParaEditListener listener;
    /**
     * Set by subclasses in setData and returned by getData().
     */
    protected JSONArray data;
    protected String type;
    protected String reportlet;
    /**
     * Cell position and widget index, used with entryInfoID as the cache key in saveWidgetData2DB.
     * Subclasses set them.
     */
    protected int col;
    protected int row;
    protected int index;

    public IFParaBaseEditor(Context context, org.mozilla.javascript.Context rhinoContext, Scriptable scriptable, JSONObject jo,
                            String widgetName, IFParaEditListener listener) {
        super(context, rhinoContext, scriptable, jo, widgetName, false);
        this.listener = listener;
    }

    public String getType() {
        return this.type;
    }
    @Override
    public void setText(String input) {

    }

    @Override
    public void setValue(String input) {

    }

    @Override
    public String getText() {
        return null;
    }

    /**
     * Each concrete editor decides how it takes focus.
     */
    public abstract void getFocus();

    public void setDefaultValue(String input) {

    }

    @Override
    public void reset() {

    }

    public void clean() {

    }

    public void setTitleBar(IFParaTitle titleBar) {

    }

    public void setNetworkPara(String serverURL, String sessionID) {

    }

    public void setSubmitNetworkPara(String serverURL, String sessionID, int col, int row, int index) {

    }

    public void setData(JSONArray data) {

    }

    /**
     * Get current data.
     *
     * @return
     */
    public JSONArray getData() {
        return data;
    }

    public void getData(JSONArray data) {

    }

    public void getData(JSONObject jo) {

    }

    public void getAllData(JSONArray data) {

    }

    public void getFilteredData(JSONArray data) {

    }

    public boolean validate(String valueDifferentWidget) {
        return true;
    }

    @Override
    public void doLoadData() {

    }

    @Override
    public void doSearchData(String key) {

    }

    @Override
    public void doSaveValue(String value) {

    }

    @Override
    public void doLoadRoot() {

    }

    @Override
    public String getValue() {
        return null;
    }

    /**
     * A non-empty "value" array is joined with the delimiter, so ["a","b","c"] with "," gives
     * "a,b,c". Otherwise the single value goes through data binding and has its start and end
     * symbols stripped.
     */
    public String readValueFromOption(JSONObject entryInfo) {
        JSONObject controlAttr = entryInfo.optJSONObject("controlAttr");
        JSONArray valueList = entryInfo.optJSONArray("value");
        String value;
        if (valueList != null && valueList.length() > 0) {
            String delimiter = getDelimiter(entryInfo);
            if (valueList.length() > 1) {
                value = "";
                for (int i = 0; i < valueList.length(); i++) {
                    value += valueList.optString(i);
                    if (i < valueList.length() - 1) {
                        value += delimiter;
                    }
                }
            } else {
                value = valueList.optString(0);
            }
        } else {
            if (controlAttr == null) {
                // When controlAttr is present, its value takes precedence over the entry's own
                // value.
                value = handleDataBinding(entryInfo.optString("value"));
            } else {
                value = handleDataBinding(controlAttr.optString("value"));
            }
            String startSymbol = entryInfo.optString("startSymbol");
            String endSymbol = entryInfo.optString("endSymbol");
            int startLen = IFStringUtils.getLength(startSymbol);
            int endLen = IFStringUtils.getLength(endSymbol);
            // The length check keeps both substrings in range. For example, "[x,y]" with symbols
            // "[" and "]" becomes "x,y". The symbols are kept when returnArray is set.
            if (IFStringUtils.getLength(value) >= (startLen + endLen) && !entryInfo.optBoolean("returnArray") && value.substring(0, startLen).equals(startSymbol)
                    && value.substring(value.length() - endLen).equals(endSymbol)) {
                value = value.substring(startLen, value.length() - endLen);
            }
        }
        return value;
    }

    @Override
    public void doRefreshSelectedNode() {

    }

    @Override
    public void exitSearch() {

    }

    @Override
    public void doSearchNode(String key) {

    }

    @Override
    public void doLoadAllChild2Leaf(IFParaTreeNode parside) {

    }

    @Override
    public void doLoadNode(IFParaTreeNode parside) {

    }

    @Override
    public boolean useMobileSize() {
        return false;
    }

    public String getRealValue() {
        return null;
    }

    /**
     * Falls back to a comma when the description gives no delimiter.
     */
    public String getDelimiter(JSONObject jo) {
        return jo.optString("delimiter", ",");
    }

    /**
     * A null array gives an empty list. Missing "text" or "value" keys become empty strings. With
     * noRepeat, a unit the list already contains is skipped.
     */
    public IFParaDataList listTrans(JSONArray array, boolean noRepeat) {
        IFParaDataList dataList = new IFParaDataList();
        if (array == null) {
            return dataList;
        }
        int length = array.length();
        for (int index = 0; index < length; index++) {
            JSONObject jo = array.optJSONObject(index);
            IFParaDataUnit unit = new IFParaDataUnit(jo.optString("text"), jo.optString("value"));
            if (noRepeat) {
                if (!dataList.contains(unit)) {
                    dataList.addUnit(unit);
                }
            } else {
                dataList.addUnit(unit);
            }
        }
        return dataList;
    }

    public IFParaTreeNode initNode(JSONArray parent, int index) {
        return this.initNode(parent.optJSONObject(index));
    }

    public IFParaTreeNode initNode4BI(JSONArray parent, int index) {
        return this.initNode4BI(parent.optJSONObject(index));
    }

    /**
     * A node is a leaf unless hasChildren is true. Every node starts collapsed.
     */
    public IFParaTreeNode initNode(JSONObject node) {
        String id = "" + node.optString("id");
        String text = "" + node.optString("text");
        String value = "" + node.optString("value");
        boolean isLeaf = !node.optBoolean("hasChildren");

        IFParaTreeNode treeNode = new IFParaTreeNode(id, text, value);
        treeNode.setLeaf(isLeaf);
        treeNode.setExpanded(false);

        return treeNode;
    }

    /**
     * BI nodes use "title" for both text and value and "isParent" for leaf status. They also carry
     * their checked and half-checked flags.
     */
    public IFParaTreeNode initNode4BI(JSONObject node) {
        String id = "" + node.optString("id");
        String text = "" + node.optString("title");
        String value = "" + node.optString("title");
        boolean isLeaf = !node.optBoolean("isParent");  //非父节点即为叶子节点
        boolean halfCheck=node.optBoolean("halfCheck");//是否部分选中
        boolean checked=node.optBoolean("checked");//是否选中

        IFParaTreeNode treeNode = new IFParaTreeNode(id, text, value,checked,halfCheck);
        treeNode.setLeaf(isLeaf);
        treeNode.setExpanded(false);
        return treeNode;
    }

    public void setNoWatermark() {

    }

    public void setDepMap(Map<String, String> depMap) {
        this.depMap = depMap;
    }

    public String getDepPara() {
        // Serialises the dependency map into a JSON object string, which subclasses send with
        // their data requests.
        return new JSONObject(depMap).toString();
    }

    public void hideKeyboard() {

    }

    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void setItemClickedListener(ItemClickListener itemClickListener) {

    }

    public void setSubmitReportlet(String reportlet, int entryInfoID) {
        this.reportlet = reportlet;
        // Part of the cache key used by saveWidgetData2DB.
        this.entryInfoID = entryInfoID;
    }

    /**
     * Looks up the cached entry for this entry id, column, row and index. It inserts the list when
     * nothing is stored and updates it otherwise.
     */
    protected void saveWidgetData2DB(JSONArray dataList) {
        IFCacheManager icm = new IFCacheManager(getContext());
        String data = icm.getWidgetData(getContext(), entryInfoID, col, row, index);
        if (IFStringUtils.isEmpty(data)) {
            icm.insertWidgetData(getContext(), entryInfoID, col, row, index, dataList.toString());
        } else {
            icm.updateWidgetData(getContext(), entryInfoID, col, row, index, dataList.toString());
        }
        // A new cache manager is opened on each call and closed here.
        icm.closeDB();
    }

    public void updateOptions4EditorValue(JSONObject jo) {

    }
}
