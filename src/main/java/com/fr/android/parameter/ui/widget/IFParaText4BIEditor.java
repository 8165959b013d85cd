/*
 * Adapts the drop-down checkbox editor to a multi-value text filter that is loaded through
 * IFParaDataLoader4BI. initParameter collects the preselected strings from the value object in the
 * options, after swapping its assist and value arrays when its type is 2. Every load and search
 * first writes a text_options object into widgetOptions and then sends it. Replies handed to
 * getData become a comma-delimited IFParaDataList, shown with the preselected items marked. The
 * selection is read back through getRealValue4BI, and getValue, getText and getRealValue all
 * return that same string.
 */
package com.fr.android.parameter.ui.widget;

import android.content.Context;
import android.view.View;

import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.data.IFParaDataUnit;
import com.fr.android.parameter.ui.widget.core.CoreCheckboxEditor;
import com.fr.android.parameter.utils.IFParaDataLoader4BI;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFParaText4BIEditor extends IFParaDropDownCheckboxEditor {


    public IFParaText4BIEditor(Context context, org.mozilla.javascript.Context cx,
                                        Scriptable scope, JSONObject jo, String tagName, IFParaEditListener editListener) {
        super(context, cx, scope, jo, tagName, editListener);
    }

    @Override
    protected void initParameter(Context context, JSONObject options) {
        type = options.optString("type");
        // selectedItem is rebuilt on every call, so items from an earlier configuration are
        // dropped.
        selectedItem = new ArrayList<String>();
        JSONObject jsonObject = options.optJSONObject("value");
        // type 为 2 时交换 assist 与 value
        try {
            // Example: {type:2, value:[a], assist:[b]} becomes {type:0, value:[b], assist:[a]}, so
            // selectedItem below holds b. Setting type to 0 means a later pass over the same
            // options does not swap the arrays back.
            if(jsonObject != null && jsonObject.has("assist") && jsonObject.optInt("type", 1) == 2){
                String assist = jsonObject.optJSONArray("assist").toString();
                String value = jsonObject.optJSONArray("value").toString();
                jsonObject.put("assist", new JSONArray(value));
                jsonObject.put("value", new JSONArray(assist));
                jsonObject.put("type",0);
                options.put("value", jsonObject);
            }
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
        // A missing, empty or non-array value leaves selectedItem empty.
        if(jsonObject != null && jsonObject.length() > 0 && jsonObject.has("value")) {
            JSONArray values = jsonObject.optJSONArray("value");
            if (values != null && values.length() > 0) {
                for (int i = 0; i < values.length(); i++) {
                    selectedItem.add(values.optString(i));
                }
            }
        }
    }

    @Override
    protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {
        initParameter(context, options);
        if (editor == null) {
            editor = new CoreCheckboxEditor(context, this, false, false, true, false);
            editor.setReturnArray(true);
            editor.setEditListener(listener);
        }
        return editor;
    }

    public void setNetworkPara(String host, String sessionID) {
        this.host = host;
        // The sessionID argument is ignored; the shared BI session ID from IFContextManager is
        // used instead.
        this.sessionID = IFContextManager.bisessionID;
        doLoadData();
    }


    public void doLoadData() {
        try {
            // text_options is replaced on each request, so a plain load drops any keyword left
            // from an earlier search. It always sends times 1 and an empty selected_values array.
            widgetOptions.put("text_options", createTextOptions());
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        IFParaDataLoader4BI.loadData(getContext(), widgetOptions, host, sessionID, this);
    }

    @Override
    public void doSearchData(String keyword) {
        try {
            // The search options carry the keyword in place of selected_values and share the same
            // loader and widgetOptions object as doLoadData.
            widgetOptions.put("text_options", createTextOptions4Search(keyword));
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        IFParaDataLoader4BI.loadData(getContext(), widgetOptions, host, sessionID, this);

    }


    /**
     * Expects the reply's strings under value. A null or empty reply, or one without a value
     * array, leaves the current list untouched; otherwise the list is replaced, with selectedItem
     * marked.
     */
    public void getData(JSONObject jsonObject){
        if(jsonObject != null && jsonObject.length() > 0) {
            JSONArray datas = jsonObject.optJSONArray("value");
            if (datas != null) {
                IFParaDataList dataList = listTrans(datas);
                dataList.setParams(false, true);
                dataList.setDelimiter(",");
                editor.setData(dataList, selectedItem);
                editor.refreshList();
            }
        }
    }

    /**
     * Each string becomes a unit whose display text and value are the same; null input gives an
     * empty list.
     */
    public IFParaDataList listTrans(JSONArray values) {
        IFParaDataList dataList = new IFParaDataList();
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                String value = values.optString(i);
                if (value != null) {
                    dataList.addUnit(new IFParaDataUnit(value, value));
                }
            }
        }
        return dataList;
    }

    private JSONObject createTextOptions(){
        JSONObject textOption = new JSONObject();
        try {
            textOption.put("times", 1);
            textOption.put("selected_values", new JSONArray());
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return textOption;
    }

    private JSONObject createTextOptions4Search(String keyWord){
        JSONObject textOption = new JSONObject();
        try {
            textOption.put("times", 1);
            textOption.put("keyword", keyWord);
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return textOption;
    }


    public String getRealValue(){
        return editor.getRealValue4BI();
    }

    /**
     * Wraps the selection as {type:1, value:[...]}. If the selection string does not parse as a
     * JSON array, the error is logged and only type is returned.
     */
    public String getRealJsonObject(){
        JSONObject result = new JSONObject();
        try {
            result.put("type", 1);
            String value = editor.getRealValue4BI();
            result.put("value", new JSONArray(value));
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }
        return result.toString();
    }

    public String getValue(){
        return getRealValue();
    }

    public String getText(){
        return getRealValue();
    }

}
