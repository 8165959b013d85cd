/*
 * A check-box group parameter editor that wraps a CoreCheckboxEditor and fills it with option
 * pages fetched through IFParaDataLoader. createRenderer reads the settings and the initial
 * selection from the widget description. The network setters choose between the report endpoint
 * and the submit endpoint (inWrite). In offline or temp-page mode, the submit path reads options
 * from the local cache instead. The first page replaces the list and is cached, later pages are
 * appended, and startIndex advances by each page's size.
 */
package com.fr.android.parameter.ui.widget;

import android.content.Context;
import android.view.View;

import com.fr.android.app.model.IFAppConfig;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.ui.uitools.IFParaTitle;
import com.fr.android.parameter.ui.widget.core.CoreCheckboxEditor;
import com.fr.android.parameter.utils.IFParaDataLoader;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.parameter.utils.ItemClickListener;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFParaCheckboxGroupEditor extends IFParaBaseEditor {
    private CoreCheckboxEditor editor;
    private String delimiter;
    private boolean noRepeat;
    private boolean chooseAll;
    private boolean returnArray;
    private String startSymbol;
    private String endSymbol;
    /**
     * Page size for loads, 500 when the description gives none.
     */
    private int limitIndex;
    /**
     * Offset of the next page to request. setData advances it.
     */
    private int startIndex;
    /**
     * True until the first setData, which replaces the list and caches the data. Later calls
     * append.
     */
    private boolean firstLoad;
    /**
     * Set by setSubmitNetworkPara. It switches loading and searching to the submit endpoints.
     */
    private boolean inWrite;
    /**
     * Initial selection, restored by reset.
     */
    private ArrayList<String> defaultValue;
    private ArrayList<String> selectedItem;
    private String host;

    public IFParaCheckboxGroupEditor(Context context, org.mozilla.javascript.Context rhinoContext, Scriptable scriptable, JSONObject jo,
                                     String widgetName, IFParaEditListener listener) {
        super(context, rhinoContext, scriptable, jo, widgetName, listener);
        editor.setEditListener(this.listener);
    }


    @Override
    protected View createRenderer(Context context, org.mozilla.javascript.Context rhinoContext, JSONObject jo) {
        initParameter(context, jo);
        // The existing editor is reused if this runs again, though the parameters are still
        // re-read.
        if (editor == null) {
            editor = new CoreCheckboxEditor(context, this, false, true, chooseAll, true);
            editor.setReturnArray(returnArray);
        }
        return editor;
    }

    private void initParameter(Context context, JSONObject entryInfo) {
        this.firstLoad = true;
        this.type = entryInfo.optString("type");
        this.noRepeat = entryInfo.optBoolean("norepeat");
        this.chooseAll = entryInfo.optBoolean("chooseAll");
        this.returnArray = entryInfo.optBoolean("returnArray");
        this.startSymbol = entryInfo.optString("startSymbol");
        this.endSymbol = entryInfo.optString("endSymbol");
        this.startIndex = entryInfo.optInt("startIndex");
        this.limitIndex = entryInfo.optInt("limitIndex", 500);
        this.delimiter = getDelimiter(entryInfo);

        selectedItem = new ArrayList<String>();
        String value = this.readValueFromOption(entryInfo);
        // The delimiter is quoted, so characters such as "|" or "." are matched literally.
        // An empty value gives one empty item, and trailing empty
        // items are dropped.
        String[] values = value.split(Pattern.quote(this.delimiter));
        selectedItem.addAll(Arrays.asList(values));
        // A separate list, so items later added to selectedItem do not change what reset restores.
        defaultValue = new ArrayList<String>(selectedItem);
        this.inWrite = false;
    }

    @Override
    public void getAllData(JSONArray data) {
        IFParaDataList dataList = listTrans(data, noRepeat);
        dataList.setParams(false, true);
        dataList.setDelimiter(delimiter);
        // Replaces the editor's list with the full option set and reapplies the current selection.
        editor.setData(dataList, selectedItem);
    }

    @Override
    public void getFilteredData(JSONArray data) {
        editor.filterData(listTrans(data, noRepeat));
    }

    @Override
    public void setData(JSONArray data) {
        this.data = data;
        IFParaDataList dataList = listTrans(data, noRepeat);
        dataList.setParams(false, true);
        dataList.setDelimiter(delimiter);
        //写数据在第一次load的时候保存
        if (this.firstLoad) {
            this.saveWidgetData2DB(data);
            this.editor.setData(dataList, selectedItem);
            this.firstLoad = false;
        } else {
            this.editor.appendData(dataList);
        }
        // For example, starting at 0 with a first page of 500 options, the next doLoadData asks
        // from index 500.
        this.startIndex += data.length();
        editor.refreshList();
    }

    @Override
    public void setValue(String input) {
        super.setValue(input);
    }

    @Override
    public String getValue() {
        return editor.getValue();
    }

    @Override
    public String getRealValue() {
        // With returnArray the editor's value is wrapped in brackets. Otherwise it is wrapped in
        // the start and end symbols that readValueFromOption strips.
        return returnArray ? ("[" + editor.getRealValue() + "]") : startSymbol + editor.getRealValue() + endSymbol;
    }

    @Override
    public void getFocus() {
        if (editor != null) {
            editor.getFocus();
        }
    }

    @Override
    public void reset() {
        editor.setSelectedItem(defaultValue);
    }

    @Override
    public void clean() {
        // Passing null clears the selection, unlike reset, which restores the initial one.
        editor.setSelectedItem(null);
    }

    @Override
    public void doLoadData() {
        // The submit endpoint also needs the cell position and index. The report endpoint needs
        // the widget name.
        if (inWrite) {
            IFParaDataLoader.loadSubmitData(getContext(), host, sessionID, getDepPara(), this.startIndex, this.limitIndex, this.col, this.row, this.index, this);
        } else {
            IFParaDataLoader.loadData(getContext(), widgetName, this.startIndex, this.limitIndex, host, sessionID, getDepPara(), this);
        }
    }

    @Override
    public void doSearchData(String key) {
        if (inWrite) {
            IFParaDataLoader.loadSubmitFilterData(widgetName, host, sessionID, key, getDepPara(), this.col, this.row, this.index, this);
        } else {
            IFParaDataLoader.loadFilterData(widgetName, key, host, sessionID, getDepPara(), this);
        }
    }

    @Override
    public void doSaveValue(String value) {
        // Appends without checking for duplicates.
        this.selectedItem.add(value);
    }

    @Override
    public void setTitleBar(IFParaTitle titleBar) {
        editor.setTitleBar(titleBar);
    }

    @Override
    public void setNetworkPara(String host, String sessionID) {
    	this.host = host;
    	this.sessionID = sessionID;
    	// Loading starts as soon as the connection details are set.
    	this.doLoadData();
    }

    @Override
    public void setSubmitNetworkPara(String host, String sessionID, int col, int row, int index) {
        this.host = host;
        this.sessionID = sessionID;
    	this.col = col;
    	this.row = row;
    	this.index = index;
        // Set before any load, so both doLoadData and later searches use the submit endpoints.
        this.inWrite = true;
        if (IFAppConfig.isOffLine || IFContextManager.isFromTempPage()) {
            IFCacheManager icm = new IFCacheManager(getContext());
            String data = icm.getWidgetData(getContext(), this.entryInfoID, this.col, this.row, index);
            try {
                // Goes through setData, so on first load the cached array is written back to the
                // cache and startIndex advances. Text that does not parse as a JSON array is
                // logged, and no data is set.
                this.setData(new JSONArray(data));
            } catch (JSONException e) {
                IFLogger.error(e.getMessage());
            }
            icm.closeDB();
        } else {
            this.doLoadData();
        }
    }

    @Override
    public void setItemClickedListener(ItemClickListener itemClickedListener) {
        // The editor can be missing if no renderer has been created yet.
        if (editor != null) {
            editor.setItemClickListener(itemClickedListener);
        }
    }
}
