/*
 * Drives a CoreTreeEditor4BI as a tree parameter widget whose nodes are fetched one level at a
 * time, or by keyword, through IFParaDataLoader4BI. Each request writes a tree_options object into
 * the shared options object and sends that object. Replies handed to getData are appended under
 * currentParentNode, so that field must name the node whose request is being answered. Every
 * request also carries floors, taken from the length of a configuration array in the view options,
 * and the current selection parsed from getValue. setNetworkPara starts the process by resetting
 * the tree and loading its root level.
 */
package com.fr.android.parameter.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaTreeNode;
import com.fr.android.parameter.ui.uitools.IFParaTitle;
import com.fr.android.parameter.ui.widget.core.CoreTreeEditor4BI;
import com.fr.android.parameter.utils.ChooseListener;
import com.fr.android.parameter.utils.IFParaDataLoader4BI;
import com.fr.android.parameter.utils.IFParaEditListener;
import com.fr.android.parameter.utils.ItemClickListener;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

public class IFParaTreeComboBox4BIEditor extends IFParaBaseEditor {

    private CoreTreeEditor4BI editor;
    protected boolean async;
    private int floors;
    protected JSONObject controlAttr;

    protected JSONObject object;
    private String value;
    /**
     * Node whose children are being loaded; null while the root level is loading.
     */
    protected IFParaTreeNode currentParentNode;

    protected String host;

    public IFParaTreeComboBox4BIEditor(Context context, org.mozilla.javascript.Context cx,
                                       Scriptable scope, JSONObject jo, String tagName, IFParaEditListener editListener) {
        super(context,cx,scope,jo,tagName,editListener);
    }


    /**
     * Same as the first constructor, then sets search bar visibility and the edit listener when
     * the editor already exists after the superclass constructor.
     */
    public IFParaTreeComboBox4BIEditor(Context context, org.mozilla.javascript.Context cx,
                                       Scriptable scope, JSONObject jo, String tagName, IFParaEditListener editListener, boolean searchBar) {
        super(context, cx, scope, jo, tagName, editListener);
        if(editor != null){
            editor.setSearchBarVisibility(searchBar);
            editor.setEditListener(listener);
        }
    }


    @Override
    protected View createRenderer(Context context, org.mozilla.javascript.Context cx, JSONObject options) {
        // Keeps a reference to options rather than a new object, so later tree_options writes
        // change this same object.
        this.object = options;
        initConfig(options);
        initParameter(context, object);
        if (editor == null) {
            editor = new CoreTreeEditor4BI(context);
            editor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            editor.setHandler(this);
            editor.setSelectMode(true, true);
            editor.setAsync(true);
            editor.setControlAttr(controlAttr);
            editor.setEditListener(listener);
            editor.setValue(value);
            // Does nothing in this class; it is called once, right after the editor is built, so
            // an override runs at that point.
            doRefreshSelectedNode();
        }
        return editor;
    }

    private void initConfig(JSONObject options) {
        JSONObject base = options.optJSONObject("view");
        JSONArray config = base.optJSONArray("10000");
        // floors stays 0 when the configuration array is missing or empty.
        if( config != null && config.length() > 0){
            floors = config.length();
        }
    }

    protected void initParameter(Context context, JSONObject options) {
        type = options.optString("type");
        async = options.optBoolean("async", true);
        controlAttr = options.optJSONObject("controlAttr");
        value = options.optString("value");
    }

    public void doRefreshSelectedNode() {
    }

    public void getData(JSONObject jsonObject) {
        // Items are appended under currentParentNode through initNode4BI. notifyLoadComplete is
        // called only when the reply has an items array.
        if (jsonObject != null && jsonObject.length() > 0) {
            JSONArray arr = jsonObject.optJSONArray("items");
            if (arr != null) {
                for(int i= 0; i< arr.length(); i++){
                    editor.appendNode(initNode4BI(arr, i), currentParentNode);
                }
                editor.notifyLoadComplete();
            }
        }
    }

    public void doLoadRoot() {
        // Clears the tree before the root request, so root items are not added on top of old
        // nodes.
        editor.reset();
        doLoadNode(null);
    }


    /**
     * Example: doLoadNode(null) sends type 0 for the root level. For a real node it sends the
     * node's id, its parent path, and its checked and half-checked state.
     */
    public void doLoadNode(IFParaTreeNode node) {
        currentParentNode = node;
        try {
            object.put("tree_options", createTreeOptions(node));
        } catch (JSONException e) {
            IFLogger.error(e.getLocalizedMessage());
        }

        IFParaDataLoader4BI.loadData(getContext(), object, host, sessionID, this);
    }

    /**
     * Leaf nodes send no request but still become currentParentNode; a null node is only logged.
     */
    public void doLoadAllChild2Leaf(IFParaTreeNode node){
        if(node != null){
            currentParentNode = node;
            if(!node.isLeaf()){
                try {
                    object.put("tree_options", createTreeOptions(node));
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
                IFParaDataLoader4BI.loadData(getContext(), object, host, sessionID, this);
            }
        }else{
            IFLogger.error("parent node is null!!!");
        }
    }

    /**
     * doSearchNode does not change currentParentNode, so search results handed to getData are
     * appended under whichever node was loaded last.
     */
    public void doSearchNode(String keyword) {
        if (IFStringUtils.isNotEmpty(keyword)) {//keyword非空字符串加载数据
            try {
                object.put("tree_options", createTreeOptions4Search(keyword));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IFParaDataLoader4BI.loadData(getContext(), object, host, sessionID, this);
        }
    }

    public void setNetworkPara(String host, String sessionID) {
        this.host = host;
        // The sessionID argument is ignored; the shared BI session ID from IFContextManager is
        // used, and then the root is loaded.
        this.sessionID = IFContextManager.bisessionID;
        doLoadRoot();
    }

    private JSONObject createTreeOptions4Search(String keyword) throws JSONException {
        JSONObject treeOption = new JSONObject();

        treeOption.put("floors", floors);
        treeOption.put("selected_values", getSelectedValue());
        treeOption.put("times", 1);
        treeOption.put("keyword", keyword);
        // Type 1 marks a keyword search, while createTreeOptions sends type 0 for a root load.
        treeOption.put("type", 1);

        return  treeOption;
    }


    private JSONObject createTreeOptions(IFParaTreeNode node) throws JSONException {
        JSONObject treeOption = new JSONObject();
        treeOption.put("floors", floors);
        treeOption.put("selected_values", getSelectedValue());
        treeOption.put("times", 1);
        if(node == null){
            treeOption.put("type", 0);
        }else{
            treeOption.put("id", node.getID());
            treeOption.put("parent_values", node.getParentPath(new JSONArray()));
            JSONObject checkState = new JSONObject();
            checkState.put("checked", node.isChecked());
            checkState.put("half", node.isPartialChecked());
            treeOption.put("check_state", checkState);
        }

        return treeOption;
    }

    /**
     * getValue must return JSON object text. Otherwise a JSONException reaches the caller, which
     * logs it and sends the request with tree_options left as it was before.
     */
    private JSONObject getSelectedValue() throws JSONException{
        return new JSONObject(getValue());
    }


    @Override
    public String getRealValue(){
            return getValue();
    }

    public String getValue() {
        return editor.getValue();
    }

    @Override
    public void getFocus(){
        if(editor != null){
            editor.getFocus();
        }
    }

    @Override
    public void clean(){
        if(editor != null){
            editor.clear();
        }
    }

    /**
     * Does nothing; the selection is held only in the editor and read back through getValue.
     */
    public void doSaveValue(String newValue) {

    }

    @Override
    public void setTitleBar(IFParaTitle titleBar) {
        editor.setTitleBar(titleBar);
    }

    public void setChooseListener(ChooseListener l) {
        super.setChooseListener(l);
        if (chooseListener != null) {
            editor.setChooseListener(chooseListener);
        }
    }

    /**
     * Unlike setChooseListener, this goes straight to the editor and is dropped if the editor does
     * not exist yet.
     */
    @Override
    public void setItemClickedListener(ItemClickListener l) {
        if(editor != null){
            editor.setItemClickListener(l);
        }
    }

}
