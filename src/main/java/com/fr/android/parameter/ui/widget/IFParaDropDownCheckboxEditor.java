/*
 * Connects a paged multiple choice list (CoreCheckboxEditor) to the report server through
 * IFParaDataLoader. setNetworkPara stores the host and session and requests the first page. Later
 * pages are requested when the list calls doLoadData, and the loader answers through setData,
 * which fills the list the first time and appends after that, moving startIndex forward each time.
 * Search text goes out through doSearchData and the results come back through getFilteredData. The
 * starting value is split on the widget's delimiter into selectedItem, which ticks the first page
 * and is what reset restores.
 */
package com.fr.android.parameter.ui.widget;

import android.content.Context;
import android.view.View;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaDataList;
import com.fr.android.parameter.ui.uitools.IFParaTitle;
import com.fr.android.parameter.ui.widget.core.CoreCheckboxEditor;
import com.fr.android.parameter.utils.IFParaDataLoader;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.parameter.utils.ItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Drop-down editor with ticks: the options of a multiple choice combo, loaded from the report
 * server in pages, with a server-side search.
 */
public class IFParaDropDownCheckboxEditor extends IFParaBaseEditor {
    /**
     * Set from createRenderer, which runs inside the super constructor, so it has no initializer.
     */
    protected CoreCheckboxEditor editor;
    /**
     * The starting choices read from the options; this class does not change them after
     * initParameter.
     */
    protected ArrayList<String> selectedItem;
    protected String host;
    private String delimiter;
    /**
     * The offset of the next page to request, grown by the size of each page received.
     */
    private int startIndex;
    /**
     * The page size, 500 unless the options give limitIndex.
     */
    private int limitIndex;
    /**
     * Stays true until the first page arrives; that page replaces the list and applies
     * selectedItem instead of being appended.
     */
    private boolean firstLoad;

    public IFParaDropDownCheckboxEditor(Context context, org.mozilla.javascript.Context cx, Scriptable scope, JSONObject jo,
                                        String tagName, IFParaEditListener editListener) {
        super(context, cx, scope, jo, tagName, editListener);
        editor.setEditListener(listener);
    }

    protected void initParameter(Context context, JSONObject options) {
        type = options.optString("type");
        delimiter = getDelimiter(options);
        startIndex = options.optInt("startIndex");
        limitIndex = options.optInt("limitIndex", 500);
        firstLoad = true;
        selectedItem = new ArrayList<String>();
        String value = readValueFromOption(options);
        if (IFStringUtils.isNotEmpty(value)) {
            // Pattern.quote makes the delimiter match literally, so regex characters such as "|"
            // split as written; with delimiter "," the value "a,b" gives [a, b].
            selectedItem.addAll(Arrays.asList(value.split(Pattern.quote(delimiter))));
        }
    }

    @Override
    protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {
        initParameter(context, options);
        // An editor that already exists is kept, so a second call only reads the options again.
        if (editor == null) {
            editor = new CoreCheckboxEditor(context, this, false, true, false, false);
        }
        return editor;
    }

    @Override
    public void setNetworkPara(String host, String sessionID) {
        this.host = host;
        this.sessionID = sessionID;
        doLoadData();
    }

    @Override
    public void doLoadData() {
        IFParaDataLoader.loadData(getContext(), widgetName, startIndex, limitIndex, host, sessionID, getDepPara(), this);
    }

    @Override
    public void doSearchData(String keyword) {
        IFParaDataLoader.loadFilterData(widgetName, keyword, host, sessionID, getDepPara(), this);
    }

    @Override
    public void setData(JSONArray array) {
        this.data = array;
        IFParaDataList dataList = listTrans(array, true);
        dataList.setParams(false, true);
        dataList.setDelimiter(delimiter);
        if (firstLoad) {
            editor.setData(dataList, selectedItem);
            firstLoad = false;
        } else {
            editor.appendData(dataList);
        }
        // With the default page size, a full first page moves the offset from 0 to 500, so the
        // next doLoadData passes 500 as its start.
        startIndex += array.length();
        editor.refreshList();
    }

    @Override
    public void getFilteredData(JSONArray array) {
        // Search results do not move startIndex, so paging resumes where it stopped once the
        // search ends.
        editor.filterData(listTrans(array, false));
    }

    @Override
    public String getValue() {
        return editor.getValue();
    }

    @Override
    public String getRealValue() {
        return editor.getRealValue();
    }

    @Override
    public void reset() {
        // Brings back the starting choices from the options, not the last value the user picked.
        editor.setSelectedItem(selectedItem);
    }

    @Override
    public void clean() {
        editor.setSelectedItem(null);
    }

    @Override
    public void getFocus() {
        if (editor != null) {
            editor.getFocus();
        }
    }

    @Override
    public void setTitleBar(IFParaTitle titleBar) {
        editor.setTitleBar(titleBar);
    }

    @Override
    public void setItemClickedListener(ItemClickListener itemClickListener) {
        if (editor != null) {
            editor.setItemClickListener(itemClickListener);
        }
    }
}
