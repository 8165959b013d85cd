/*
 * Wraps a CoreComboBoxEditor as a single-choice drop-down parameter widget whose options come from
 * paged network loads or, when offline or opened from a temp page, from cached widget data. The
 * options read in initParameter (paging start and limit, duplicate removal, custom data, initial
 * value) decide how each JSONArray reply becomes an IFParaDataList for the editor. Setting network
 * parameters calls doLoadData, which picks the submit or plain loader by the inWrite flag. Pages
 * passed to setData replace the list the first time and are appended afterwards, while startIndex
 * moves forward. Searches go through doSearchData, and their results are shown through
 * getFilteredData.
 */
package com.fr.android.parameter.ui.widget;

import android.content.Context;
import android.view.View;

import com.fr.android.app.model.IFAppConfig;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.ui.uitools.IFParaTitle;
import com.fr.android.parameter.ui.widget.core.CoreComboBoxEditor;
import com.fr.android.parameter.utils.ChooseListener;
import com.fr.android.parameter.utils.IFParaDataLoader;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFParaDropDownComboBoxEditor extends IFParaBaseEditor {

    private CoreComboBoxEditor editor;
    private String host;
    private int limitIndex;
    /**
     * Offset of the next page to request; setData advances it by the size of each page it
     * receives.
     */
    private int startIndex;
    private boolean customData;
    private String defaultValue;
    /**
     * True until the first setData call, which replaces the list instead of appending to it.
     */
    private boolean firstLoad;
    private boolean noRepeat;
    /**
     * Set by setSubmitNetworkPara; it selects the submit loaders, which also send col, row and
     * index.
     */
    private boolean inWrite;
    /**
     * Value returned by getText; it starts as the configured value and changes only through
     * doSaveValue.
     */
    private String selectedItem;

    public IFParaDropDownComboBoxEditor(Context context, org.mozilla.javascript.Context cx,
                                        Scriptable scope, JSONObject jo, String tagName, IFParaEditListener editListener) {
        super(context, cx, scope, jo, tagName, editListener);
        // editor is used right after super returns, so it must already have been built by then
        // through createRenderer.
        editor.setEditListener(listener);
    }

    protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {
        initParameter(context, options);
        // initParameter above runs on every call, so firstLoad and startIndex are reset even when
        // an existing editor is kept.
        if (editor == null) {
            editor = new CoreComboBoxEditor(context, this, customData, false);
        }
        return editor;
    }

    private void initParameter(Context context, JSONObject options) {
        firstLoad = true;
        type = options.optString("type");
        noRepeat = options.optBoolean("norepeat");
        customData = options.optBoolean("customData");
        startIndex = options.optInt("startIndex");
        // Each page asks for at most this many rows; the default is 500 when the option is absent.
        limitIndex = options.optInt("limitIndex", 500);
        selectedItem = readValueFromOption(options);
        // The configured value is both the initial selection and what reset restores.
        defaultValue = selectedItem;
        inWrite = false;
    }

    /**
     * Replaces the whole list without touching firstLoad or startIndex, unlike setData.
     */
    public void getAllData(JSONArray array) {
        IFParaDataList dataList = listTrans(array, noRepeat);
        dataList.setParams(customData, false);
        editor.setData(dataList, selectedItem);
    }

    public void getFilteredData(JSONArray array) {
        // noRepeat is not applied here, so filtered results keep their duplicates.
        editor.filterData(listTrans(array, false));
    }

    @Override
    public void setData(JSONArray array) {
        this.data = array;
        IFParaDataList dataList = listTrans(array, noRepeat);
        dataList.setParams(customData, false);
        // Example: with startIndex 0, a first page of 500 rows replaces the list, is saved for
        // offline use, and moves startIndex to 500. A second page of 120 rows is then appended and
        // moves it to 620.
        if (firstLoad) {
            saveWidgetData2DB(array);
            editor.setData(dataList, selectedItem);
            firstLoad = false;
        } else {
            editor.appendData(dataList);
        }
        startIndex += array.length();
        editor.refreshList();
    }

    public JSONObject load() {
        return new JSONObject();
    }

    public String getValue() {
        return editor.getValue();
    }

    @Override
    public String getRealValue(){
        return editor.getRealValue();
    }

    @Override
    public void getFocus() {
        if (editor != null) {
            editor.getFocus();
        }
    }

    @Override
    public void setText(String text) {
        editor.setSelectedItem(text);
    }

    @Override
    public void setValue(String value) {
        editor.setSelectedItem(value);
    }

    @Override
    public String getText() {
        // Returns the value last passed to doSaveValue, not the editor's state, so setText and
        // setValue calls do not show here until a save.
        return selectedItem;
    }

    @Override
    public void reset() {
        editor.setSelectedItem(defaultValue);
    }

    @Override
    public void clean() {
        editor.setSelectedItem("");
    }

    public void doLoadData() {
        // Requests limitIndex rows from startIndex with the current dependent parameters. The
        // submit loader also sends the cell position set by setSubmitNetworkPara.
        if(inWrite) {
            IFParaDataLoader.loadSubmitData(getContext(), host, sessionID,  getDepPara(), startIndex, limitIndex, col, row, index, this);
        }else {
            IFParaDataLoader.loadData(getContext(),widgetName, startIndex, limitIndex, host, sessionID,  getDepPara(), this);
        }
    }

    @Override
    public void doSearchData(String keyword) {
        if(inWrite) {
            IFParaDataLoader.loadSubmitFilterData(widgetName, host, sessionID, keyword,  getDepPara(), col,row,index, this);
        }else {
            IFParaDataLoader.loadFilterData(widgetName, keyword, host, sessionID,  getDepPara(),  this);
        }
    }

    @Override
    public void setNetworkPara(String host, String sessionID) {
        this.host = host;
        this.sessionID = sessionID;
        // Each call starts a new load from the current startIndex.
        doLoadData();
    }

    @Override
    public void setSubmitNetworkPara(String host, String sessionID, int col, int row, int index) {
        this.host = host;
        this.sessionID = sessionID;
        this.col = col;
        this.row = row;
        this.index = index;
        inWrite = true;
        // Offline or from a temp page, the list is built from widget data cached under entryInfoID
        // and the cell position instead of the network. A cache entry that fails to parse is only
        // logged, and the database is still closed.
        if(!IFAppConfig.isOffLine && !IFContextManager.isFromTempPage()) {
            doLoadData();
        }else {
            IFCacheManager instance = new IFCacheManager(getContext());
            String widgetData = instance.getWidgetData(getContext(), entryInfoID, col, row, index);
            try {
                setData(new JSONArray(widgetData));
            } catch (JSONException e) {
                IFLogger.error(e.getMessage());
            }
            instance.closeDB();
        }
    }

    @Override
    public void doSaveValue(String newValue) {
        selectedItem = newValue;
    }

    @Override
    public void setTitleBar(IFParaTitle titleBar) {
        editor.setTitleBar(titleBar);
    }

    public void setChooseListener(ChooseListener l) {
        super.setChooseListener(l);
        // The listener is forwarded only when the inherited chooseListener field is non-null after
        // the super call.
        if (chooseListener != null) {
            editor.setChooseListener(chooseListener);
        }
    }
}
