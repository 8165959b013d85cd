/*
 * Provides a tree-shaped parameter picker: a ListView of tree nodes, a search bar with a dimming
 * cover, and a footer label that briefly shows how many selections were made. A data handler feeds
 * nodes in through appendNode, autoAppendNode or autoAppendNodeAsync and then calls
 * notifyLoadComplete; the first call builds the adapter, and later calls finish expanding the row
 * the user clicked. The loaded nodes (item), the chosen nodes (selectedItemList), incoming
 * selection strings (selectedList) and user-made custom nodes are shared with the inner adapter,
 * which reports picks and un-picks back through its overrides. Between enterSearch and exitSearch
 * the adapter shows searchRootNode instead of the full tree. getSelectedValue and getSelectedItem
 * serialize the choice, but return previousValue until something marks the editor changed.
 */
package com.fr.android.parameter.ui.widget.core;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.message.IFUIMessager;
import com.fr.android.parameter.data.IFParaDataHandler;
import com.fr.android.parameter.data.IFParaTreeAdapter;
import com.fr.android.parameter.data.IFParaTreeNode;
import com.fr.android.parameter.ui.uitools.IFParaLabelButton;
import com.fr.android.parameter.ui.uitools.IFParaSearchBar;
import com.fr.android.parameter.ui.uitools.IFParaSearchBar4Pad;
import com.fr.android.parameter.ui.uitools.IFParaSearchBar4Phone;
import com.fr.android.parameter.ui.uitools.IFParaTitle;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreTreeEditor extends CoreChooseEditor implements AdapterView.OnItemClickListener {

    /**
     * Milliseconds the footer counter stays visible; CountTimer runs for this long and removes the
     * label in onFinish.
     */
    private final static int NOTIFICATION_DELAY = 1200;
    protected IFParaSearchBar searchBar;

    private LinearLayout feet;
    protected LinearLayout coverView;
    private FrameLayout frame;
    private TranslateAnimation inAnimation;
    private CountTimer timer;
    private FrameLayout shadowLayout;
    private ListView tree;

    /**
     * When false, customNodeExist answers true for every string, so no custom node is ever
     * created.
     */
    private boolean customData;
    private IFParaLabelButton feetLabel;
    /**
     * notifyLoadComplete reads this flag to build the adapter only on the first completed load.
     */
    private boolean firstLoad;
    private JSONObject controlAttr;
    /**
     * Flat list of every "text" and "value" string found in the control attributes' "data" array
     * and its nested "ChildNodes"; isCustomNodeWithoutPath checks it.
     */
    private ArrayList<String> ctrlData;

    protected IFParaDataHandler handler;
    /**
     * Parent of every top-level node and of custom nodes; outside search the adapter displays this
     * subtree.
     */
    protected IFParaTreeNode invisibleRootNode;
    protected boolean multiChoice;
    /**
     * Selection strings given from outside, later matched against loaded nodes by checkItems;
     * during a multi-choice search, texts of picked nodes that have no loaded counterpart are also
     * appended here.
     */
    protected ArrayList<String> selectedList;
    /**
     * The nodes currently chosen; both getters serialize from this list, and in single choice only
     * its first entry counts.
     */
    protected ArrayList<IFParaTreeNode> selectedItemList;
    /**
     * Custom nodes are always inserted at index 0 of invisibleRootNode, which addCustomNode relies
     * on when it replaces one in single choice.
     */
    protected ArrayList<IFParaTreeNode> customNodeList;
    /**
     * Top-level nodes only; used to tell a top-level match from a deeper one while searching and
     * to decide if a path string is custom.
     */
    private ArrayList<IFParaTreeNode> rootNodeList;
    protected IFParaTreeAdapter treeAdapter;
    /**
     * 扩展显示更多树的分支
     */
    private int position;
    /**
     * The saved view, adapterView and position come from setClickedPara, so childLoadEnd can
     * expand the clicked row after an async load completes.
     */
    private View view;
    private AdapterView<?> adapterView;
    /**
     * when search,we use those
     */
    protected IFParaTreeNode searchRootNode;
    /**
     * Nodes appended during an async search; used to skip duplicates and to find a parent for each
     * result.
     */
    protected ArrayList<IFParaTreeNode> searchItem;
    protected String input;
    /**
     * Placeholder row, created in enterSearch, that offers the current query as a new custom
     * value.
     */
    private IFParaTreeNode newCustomNode;
    /**
     * new or old data list
     */
    private ArrayList<IFParaTreeNode> item;
    /**
     * store those recurse load nodes' parents
     */
    private ArrayList<IFParaTreeNode> usedParent;

    /**
     * whether selected items are returned as their full paths
     */
    private boolean returnFullPath;

    /**
     * Copied into the adapter together with multiChoice and async when the adapter is built.
     */
    private boolean selectLeafOnly;
    /**
     * Returned unchanged by both getters while changed is false; makeCustomNode extends it in that
     * state.
     */
    protected String previousValue;
    /**
     * Node whose whole subtree is being loaded by loadAndCheck; autoAppendNodeAsync checks it
     * recursively once the last leaf batch arrives.
     */
    protected IFParaTreeNode recurNode;
    private boolean async;
    /**
     * Once true, the getters build their result from selectedItemList instead of returning
     * previousValue.
     */
    protected boolean changed;
    protected boolean searchStatus;
    /**
     * Selection operations counted since the last footer refresh; refreshFeet displays the count
     * and resets it to 0.
     */
    protected int operationNum;
    /**
     * Separator used to join values in getSelectedValue and to extend previousValue in
     * makeCustomNode.
     */
    protected String delimiter;


    public CoreTreeEditor(Context context) {
        super(context);

        // The order matters: initSearch, initTree and initFeet create the child views, and
        // initLayout then adds them to frame, so it must run after them.
        initParameter(context);
        initAnimation();
        initSearch(context);
        initTree(context);
        initFeet(context);
        initLayout(context);
        addView(frame);
    }

    @Override
    public void setValue(String value) {

    }

    /**
     * Delegates to getSelectedValue, so previousValue is returned until the selection changes.
     */
    @Override
    public String getValue() {
        return getSelectedValue();
    }

    private void initParameter(Context context){
        customData = false;
        changed = false;
        firstLoad = true;
        operationNum = 0;
        controlAttr = new JSONObject();
        delimiter = ",";

        item = new ArrayList<IFParaTreeNode>();
        selectedList = new ArrayList<String>();
        selectedItemList = new ArrayList<IFParaTreeNode>();
        customNodeList = new ArrayList<IFParaTreeNode>();

        rootNodeList = new ArrayList<IFParaTreeNode>();

        searchItem = new ArrayList<IFParaTreeNode>();
        usedParent = new ArrayList<IFParaTreeNode>();
        ctrlData = new ArrayList<String>();
        invisibleRootNode = new IFParaTreeNode("0", "rootNode", "rootNode");
        invisibleRootNode.setExpanded(true);
    }

    private void initAnimation(){
        // Total of 1200 ms with a 1000 ms tick; only onFinish does any work.
        timer=new CountTimer(NOTIFICATION_DELAY, 1000);
        // Slides the view from one full height of itself below its place (y from 1 to 0, relative
        // to self) up into position over 300 ms; used for the footer label.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setDuration(300);
    }

    public void setCustomData(boolean custom){
        customData = custom;
    }

    private void initLayout(Context context) {
        frame = new FrameLayout(context);
        frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        feet = new LinearLayout(context);
        feet.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        feet.setFitsSystemWindows(true);
        // Bottom gravity keeps the counter label at the bottom edge of the frame, above the list.
        feet.setGravity(Gravity.BOTTOM);

        // A FrameLayout draws later children on top, so the stack from bottom to top is tree,
        // cover, search bar, footer.
        frame.addView(tree);
        frame.addView(coverView);
        frame.addView(searchBar);
        frame.addView(feet);
    }

    public void setSearchBarVisibility(boolean canSearch){
        if(canSearch){
            searchBar.setVisibility(View.VISIBLE);
        }else{
            searchBar.setVisibility(View.GONE);
        }
    }

    private void initSearch(Context context){
        coverView = new LinearLayout(context);
        coverView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Semi-transparent black overlay that starts hidden; being clickable, it keeps touches
        // from reaching the tree below. The search bar receives it, and applySearch hides it once
        // a non-empty query runs.
        coverView.setBackgroundColor(Color.parseColor("#77000000"));
        coverView.setVisibility(GONE);
        coverView.setClickable(true);

        // The search bar variant depends on whether the device is a pad or a phone; both are used
        // through the IFParaSearchBar type.
        if (IFContextManager.isPad()) {
            searchBar = new IFParaSearchBar4Pad(context);
        } else {
            searchBar = new IFParaSearchBar4Phone(context);
        }

        searchBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        searchBar.setInputWatcher(context, this);
        searchBar.setCoverView(coverView);
    }

    private void initTree(Context context){
        tree = new ListView(context);
        tree.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        tree.setOnItemClickListener(this);
        // Only custom nodes react to a long press. After confirmation the node is removed from
        // every list that holds it; if it was checked it also leaves the selection and the footer
        // is refreshed. Returning true consumes the press, so no item click follows.
        tree.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final IFParaTreeNode node = treeAdapter.getItem(position);
                if(customNodeList.contains(node)){
                    String message = context.getString(IFResourceUtil.getStringId(context, "fr_sure_delete_user_defined_option"));
                    IFUIMessager.operation(context, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customNodeList.remove(node);
                            item.remove(node);
                            rootNodeList.remove(node);
                            invisibleRootNode.remove(node);
                            if(node.isChecked()){
                                selectedItemList.remove(node);
                                refreshFeet();
                            }
                            // refreshNode rebuilds the adapter's rows from the tree before
                            // notifyDataSetChanged redraws them.
                            treeAdapter.refreshNode();
                            treeAdapter.notifyDataSetChanged();
                            IFUIMessager.dismiss();
                        }
                    });
                }

                return true;
            }
        });
    }

    /**
     * Must run after setAsync and setSelectMode, because the flags are copied into the adapter
     * here. Async trees start with expand level 1 and fully loaded trees with level 3.
     */
    private void initAdapter(Context context) {
        if (invisibleRootNode != null) {
            treeAdapter = createAdapter(context, invisibleRootNode);
            if (async) {
                treeAdapter.setExpandLevel(1);
            } else {
                treeAdapter.setExpandLevel(3);
            }
            treeAdapter.setParas(multiChoice, selectLeafOnly, async);
            tree.setAdapter(treeAdapter);
        }
    }

    /**
     * Subclasses can supply another adapter; the default inner adapter writes picks straight into
     * this editor's selection lists.
     */
    protected IFParaTreeAdapter createAdapter(Context context, IFParaTreeNode root) {
        return new MyParaTreeAdapter(context, root);
    }

    /**
     * The label is 40 dp tall and starts at 0; it is attached to feet only when refreshFeet runs.
     */
    private void initFeet(Context context){
        feetLabel = new IFParaLabelButton(context);
        feetLabel.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 40)));
        feetLabel.setNumberMode();
        //feet button init
        feetLabel.setNum(0);
    }

    /**
     * Top-level nodes go under invisibleRootNode and into rootNodeList without a duplicate check,
     * while a child is attached only if its parent lacks it. Nodes that arrive completely checked
     * join the selection and set changed, so the getters report them instead of previousValue.
     */
    public void appendNode(IFParaTreeNode node, IFParaTreeNode parent, boolean isRoot){
        if(isRoot){
            node.setParent(invisibleRootNode);
            invisibleRootNode.add(node);
            rootNodeList.add(node);
            item.add(node);
        }else{
            if (!parent.hasNodeAsChildren(node)) {
                node.setParent(parent);
                parent.add(node);
                item.add(node);
            }
        }
        if (node.isCompleteChecked()) {
            selectedItemList.add(node);
            changed = true;
        }
    }

    /**
     * A null search parent is ignored, and so is a node that searchItem already holds, either as
     * the same object or with the same ID and value. The parent is expanded so its results are
     * visible.
     */
    public void appendSearchNode2List( IFParaTreeNode node, IFParaTreeNode search) {
        if (search != null && !containsNode(searchItem, node)) {
            search.add(node);
            search.setExpanded(true);
            node.setParent(search);
            searchItem.add(node);
        }
    }
    /**
     * All nodes in the batch get one parent, found from the first node's ID. findParentByID takes
     * the first loaded node whose ID occurs in the child's ID, is exactly two characters shorter
     * and has not been used yet. For example, child "0105" matches parent "01". Each parent is
     * marked used, so it serves only one batch.
     */
    public void autoAppendNode(ArrayList<IFParaTreeNode> nodes){
        if(!nodes.isEmpty()) {
            IFParaTreeNode parent = findParentByID(nodes.get(0).getID());
            if (parent == null) {
                IFLogger.error("Could not find parent!");
            } else {
                for (IFParaTreeNode node : nodes) {
                    node.setParent(parent);
                    parent.add(node);
                    item.add(node);
                }
            }
        }
    }

    /**
     * The parent must match both by ID and by value (see findParentByIDAndValue). Nodes already
     * loaded or already under the parent are skipped. Every non-leaf node in the batch triggers a
     * load of its whole subtree. When the batch's last leaf shows that recurNode is fully loaded,
     * recurNode is checked recursively, the view is refreshed and the edit listener is told.
     */
    public void autoAppendNodeAsync(ArrayList<IFParaTreeNode> nodes, String value) {
        if (!nodes.isEmpty()) {
            IFParaTreeNode parent = findParentByIDAndValue(nodes.get(0).getID(), value, item);
            if (parent != null) {
                for (IFParaTreeNode node : nodes) {
                    if (!containsNode(item, node) && (!parent.hasNodeAsChildren(node))) {
                        node.setParent(parent);
                        parent.add(node);
                        item.add(node);
                    }
                }

                for (IFParaTreeNode node : nodes) {
                    if (!node.isLeaf()) {
                        handler.doLoadAllChild2Leaf(node);
                    } else if (needRefresh(nodes, node)) {
                        // The whole subtree under the node chosen in loadAndCheck is now present,
                        // so checking it recursively can reach every leaf.
                        treeAdapter.checkRecursively(recurNode);
                        refreshList();
                        treeAdapter.notification();
                        if(editListener != null){
                            editListener.onValueEdited();
                        }
                        return;
                    }
                }
            } else {
                IFLogger.error("Could not find parent!");
            }
        }
    }

    /**
     * True only for the last node of the batch (found by indexOf, so the first equal entry
     * counts), and only if it is loaded and recurNode reports that all its descendants have
     * children loaded.
     */
    private boolean needRefresh(ArrayList<IFParaTreeNode> appends, IFParaTreeNode child) {
        return item.contains(child) && appends.indexOf(child) == appends.size() - 1
                && recurNode.allHasChildren();
    }

    /**
     * Expands every ancestor above parent but not parent itself; the recursion stops at a node
     * without a parent.
     */
    private void expandParent(IFParaTreeNode parent) {
        if (parent != null && parent.getParent() != null) {
            IFParaTreeNode gradeParent = parent.getParent();
            gradeParent.setExpanded(true);
            expandParent(gradeParent);
        }
    }

    /**
     * A parent qualifies when the child ID minus its last two characters equals the parent ID, the
     * values match and the parent has no child with this ID and value yet. For example, id "0103"
     * with value "East" gives the loaded node whose ID is "01" and whose value is "East". The
     * first match in list order wins.
     */
    protected IFParaTreeNode findParentByIDAndValue(String id, String value, ArrayList<IFParaTreeNode> data) {
        if (IFStringUtils.isNotEmpty(id)) {
            for (IFParaTreeNode parent : data) {
                String parentId = parent.getID();
                if (id.contains(parentId)
                        && IFComparatorUtils.equals(id.substring(0, id.length() - 2), parentId)
                        && IFComparatorUtils.equals(value, parent.getValue())
                      ) {
                    if (!parent.hasNodeAsChildren(id, value)) {
                        return parent;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans item in load order; the used check lets sibling parents with overlapping IDs each
     * receive a different batch.
     */
    private IFParaTreeNode findParentByID(String id) {
        if (IFStringUtils.isNotEmpty(id)) {
            for (IFParaTreeNode parent : item) {
                String parentId = parent.getID();
                if (id.contains(parentId) && !usedParent.contains(parent)
                        && (id.length() - parentId.length() == 2)) {
                    usedParent.add(parent);
                    return parent;
                }
            }
        }
        return null;
    }

    private IFParaTreeNode findNodeByValueAndText(String value, String text){
        return null;
    }
    /**
     * 加载自节点。
     * @param treeNode 点中的节点
     */
    private void loadNode(IFParaTreeNode treeNode) {
        // The handler fetches this node's children. Expanding the row is left to a later
        // notifyLoadComplete, which uses the click saved by setClickedPara.
        handler.doLoadNode(treeNode);
    }

    /**
     * The first call builds the adapter, so nodes must be appended before it. Later calls replay
     * the last saved click; before any click, adapterView is null and childLoadEnd only refreshes
     * the adapter.
     */
    public void notifyLoadComplete(){
        if (firstLoad) {
            initAdapter(getContext());
            firstLoad = false;
        } else
            childLoadEnd(adapterView, view, position);
    }

    /**
     * Toggles the saved row, reconciles the incoming selection strings with the newly loaded
     * nodes, re-applies the check marks and redraws.
     */
    public void childLoadEnd(AdapterView<?> parent, View view, int position) {
        if (treeAdapter != null) {
            treeAdapter.refreshNode();
        }
        if (parent != null) {
            IFParaTreeAdapter adapter = (IFParaTreeAdapter) parent.getAdapter();
            adapter.setExpandOrCollapse(position);
            checkItems();
            setSelectedItemWithLocalData();
            refreshList();
        }
    }

    /**
     * In full-path mode the strings are matched as paths from the root; otherwise each string is
     * matched against node texts. Check marks are then synced by ID.
     */
    public void checkItems(){
        if (returnFullPath) {
            checkSelectedItemPath();
        } else {
            checkSelectedItem();
        }
        setSelectedItemWithLocalData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While searching, a tap only toggles expansion and never loads or counts a selection.
        if (searchStatus) {
            IFParaTreeAdapter adapter = (IFParaTreeAdapter) parent.getAdapter();
            adapter.setExpandOrCollapse(position);
        } else {
            setClickedPara(parent, view, position);
            IFParaTreeNode node = treeAdapter
                    .getItem(position);
            // An async node that is not a leaf but has no children yet is loaded first, and
            // expansion waits for notifyLoadComplete. Any other node toggles at once.
            if (async && !node.isLeaf() && (!node.hasChildren())) {
                loadNode(node);
            } else {
                IFParaTreeAdapter adapter = (IFParaTreeAdapter) parent.getAdapter();
                adapter.setExpandOrCollapse(position);
            }
            if (multiChoice) {
                doWhenItemClicked();
            }
        }
    }

    public void setClickedPara(AdapterView<?> parent, View view, int position) {
        this.adapterView = parent;
        this.view = view;
        this.position = position;
    }

    public void setSelectMode(boolean multiChoice, boolean selectLeafOnly) {
        this.multiChoice = multiChoice;
        this.selectLeafOnly = selectLeafOnly;
    }

    /**
     * The list is kept by reference, so clean() also empties the caller's list. Which matching
     * applies later depends on returnFullPath.
     */
    public void setSelectItemPath(ArrayList<String> selected) {
        selectedList = selected;
    }

    public void setSelectedItem(ArrayList<String> items) {
        selectedList = items;
    }

    /**
     * selectedIds starts with the IDs already selected, so a node is added only once. A string
     * whose first comma-separated segment names no top-level node becomes a custom node. Single
     * choice looks only at the first string and gives its custom node the ID "00".
     */
    private void checkSelectedItemPath() {
        ArrayList<String> selectedIds = generateSelectedIdList();
        if (!selectedList.isEmpty()) {
            if (multiChoice) {
                for (int i = 0; i < selectedList.size(); i++) {
                    String selectedListItem = selectedList.get(i);
                    if (isCustomNode(selectedListItem)) {
                        // customIdMaker(size) makes "00" followed by size zeros, so with two
                        // custom nodes present the ID is "0000".
                        IFParaTreeNode tmpNode = new IFParaTreeNode(
                                customIdMaker(customNodeList.size()),
                                selectedListItem, selectedListItem);
                        if (!customNodeExist(selectedListItem)) {
                            addCustomNode(tmpNode);
                        }
                    } else {
                        IFParaTreeNode selectedNode = invisibleRootNode
                                .findNodeByPath(selectedListItem);
                        if (selectedNode != null
                                && !selectedIds.contains(selectedNode.getID())) {
                            selectedIds.add(selectedNode.getID());
                            selectedItemList.add(selectedNode);
                            selectedNode.setChecked(true);
                        }
                    }
                }
            } else {
                String selectedListItem = selectedList.get(0);
                if (isCustomNode(selectedListItem)) {
                    IFParaTreeNode tmpNode = new IFParaTreeNode("00",
                            selectedListItem, selectedListItem);
                    if (!customNodeExist(selectedListItem)) {
                        addCustomNode(tmpNode);
                    }
                } else {
                    IFParaTreeNode selectedNode = invisibleRootNode
                            .findNodeByPath(selectedListItem);
                    if (selectedNode != null
                            && !selectedIds.contains(selectedNode.getID())) {
                        selectedIds.add(selectedNode.getID());
                        selectedItemList.add(selectedNode);
                        selectedNode.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Like checkSelectedItemPath, but each string is compared with node texts, and
     * isCustomNodeWithoutPath decides whether it is custom.
     */
    private void checkSelectedItem() {
        ArrayList<String> selectedIds = generateSelectedIdList();
        if (!selectedList.isEmpty()) {
            if (multiChoice) {
                for (int i = 0; i < selectedList.size(); i++) {
                    String selectedListItem = selectedList.get(i);
                    if (!isCustomNodeWithoutPath(selectedListItem)) {
                        IFParaTreeNode selectedNode = null;
                        for (int j = 0; j < item.size(); j++) {
                            // The ternary keeps the latest match, so when several loaded nodes
                            // share the text, the one loaded last is chosen.
                            selectedNode = IFComparatorUtils.equals(item.get(j).getText(), selectedListItem)? item.get(j): selectedNode;
                        }
                        if (selectedNode != null && !selectedIds.contains(selectedNode.getID())) {
                            selectedIds.add(selectedNode.getID());
                            selectedItemList.add(selectedNode);
                            selectedNode.setChecked(true);
                        }
                    }else{
                        IFParaTreeNode tmpNode = new IFParaTreeNode(
                                customIdMaker(customNodeList.size()),
                                selectedListItem, selectedListItem);
                        if (!customNodeExist(selectedListItem)) {
                            addCustomNode(tmpNode);
                        }
                    }
                }
            } else {
                String selectedListItem = selectedList.get(0);
                if (!isCustomNodeWithoutPath(selectedListItem)) {
                    IFParaTreeNode selectedNode = null;
                    for (int i = 0; i < item.size(); i++) {
                        selectedNode = IFComparatorUtils.equals(item.get(i).getText(), selectedListItem)
                                ? item.get(i)
                                : selectedNode;
                    }
                    if (selectedNode != null
                            && !selectedIds.contains(selectedNode.getID())) {
                        selectedIds.add(selectedNode.getID());
                        selectedItemList.add(selectedNode);
                        selectedNode.setChecked(true);
                    }
                }else{
                    IFParaTreeNode tmpNode = new IFParaTreeNode("00",
                            selectedListItem, selectedListItem);
                    if (!customNodeExist(selectedListItem)) {
                        addCustomNode(tmpNode);
                    }
                }
            }
        }
    }

    private ArrayList<String> generateSelectedIdList() {
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0; i < selectedItemList.size(); i++) {
            ids.add(selectedItemList.get(i).getID());
        }
        return ids;
    }

    /**
     * this method used to return the index of the node,in the give list,by comparing its id
     *
     * @param src          give node
     * @param destinations give list which contains the compare object
     * @return the index of the node with same id in the list,return -1 when not found
     */
    private int indexInListWitID(ArrayList<IFParaTreeNode> destinations, IFParaTreeNode src) {
        if (destinations == null || destinations.isEmpty() || src == null) {
            return -1;
        }
        for (int i = 0; i < destinations.size(); i++) {
            if (IFComparatorUtils.equals(src.getID(), destinations.get(i).getID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * sets the checked state of the cached items according to selectedItemList;
     * in single choice mode only the first selected item stays checked
     */
    private void setSelectedItemWithLocalData() {
        // Matching by ID lets a selected search copy still mark the loaded node. In multi choice
        // nodes are only ever checked here; in single choice every loaded node is unchecked first
        // and then only the first selected one is checked.
        if (!selectedItemList.isEmpty()) {
            if (multiChoice) {
                for (int i = 0; i < selectedItemList.size(); i++) {
                    IFParaTreeNode selectedNode = selectedItemList.get(i);
                    int index = indexInListWitID(item,selectedNode);
                    if(index > -1){
                        item.get(index).setChecked(true);
                    }
                }
            } else {
                IFParaTreeNode selectedNode = selectedItemList.get(0);
                for (int i = 0; i < item.size(); i++) {
                    item.get(i).setChecked(false);
                }
                int index = indexInListWitID(item,selectedNode);
                if(index > -1){
                    item.get(index).setChecked(true);
                }
            }
        }
    }

    /**
     * enterSearch must have run, because searchRootNode is created there. A non-empty query clears
     * old results. Async trees ask the handler, whose results come back through appendSearchNode.
     * Other trees match custom nodes and then loaded nodes locally. An empty query puts the full
     * tree back.
     */
    @Override
    public void applySearch(String e) {
        this.input = e;
        if (IFStringUtils.isNotEmpty(e)) {
            searchRootNode.clear();
            searchItem.clear();
            if (async) {
                handler.doSearchNode(e);
            } else {
                findInCustomNode();
                findInNode();
                notifyLoadSearchNodeComplete();
            }
            coverView.setVisibility(GONE);
        } else {
            if (treeAdapter != null) {
                treeAdapter.setIvRootNode(invisibleRootNode);
            }
            refreshList();
        }
    }

    /**
     * Matches on text only and moves each matching custom node under the search root.
     */
    private void findInCustomNode() {
        for (IFParaTreeNode node : customNodeList) {
            if (node.getText().contains(input)) {
                node.setParent(searchRootNode);
                searchRootNode.add(node);
            }
        }
    }

    /**
     * Matching is a case-sensitive substring test on text or value. A top-level match is added
     * directly. A deeper match adds its top-level ancestor once, expanded. For example, "ha"
     * inside "Shanghai" under "East" adds "East".
     */
    protected void findInNode() {
        for (IFParaTreeNode node: item) {
            if (rootNodeList.contains(node)) {
                if (node.getText().contains(input) || node.getValue().contains(input)) {
                    node.setParent(searchRootNode);
                    searchRootNode.add(node);
                }
            } else {
                if (node.getText().contains(input) || node.getValue().contains(input)) {
                    IFParaTreeNode root = findAbsoluteRoot(node);
                    root.setExpanded(true);
                    if (!searchRootNode.getChildren().contains(root)) {
                        root.setParent(searchRootNode);
                        searchRootNode.add(root);
                    }
                }
            }
        }
    }

    /**
     * Walks up until the parent is in rootNodeList and returns that parent; if the chain ends
     * first, the topmost node reached is returned.
     */
    private IFParaTreeNode findAbsoluteRoot(IFParaTreeNode child) {
        IFParaTreeNode parent = child.getParent();
        if (parent != null) {
            child = rootNodeList.contains(parent) ? parent : findAbsoluteRoot(parent);
        }
        return child;
    }

    /**
     * An empty parentValue makes the node a top-level search result; otherwise its parent is
     * looked up among earlier results by ID and value.
     */
    public void appendSearchNode(IFParaTreeNode node,String parentValue) {
        if (IFStringUtils.isEmpty(parentValue)) {
            appendSearchNode2List(node, searchRootNode);
        } else {
            IFParaTreeNode search = findParentByIDAndValue(node.getID(), parentValue,searchItem);
            if (search == null) {
                IFLogger.error("Could not find parent!");
            } else {
                appendSearchNode2List(node, search);
            }
        }
    }

    /**
     * Builds the adapter if search finishes before the first load did. With custom data enabled
     * and a non-empty query, the placeholder row carrying the query is put first so the user can
     * add it as a value.
     */
    public void notifyLoadSearchNodeComplete(){
        if (treeAdapter == null) {
            initAdapter(getContext());
        }
        treeAdapter.setIvRootNode(searchRootNode);
        if (IFStringUtils.isNotEmpty(input) && customData) {
            newCustomNode.setText(input);
            searchRootNode.addTo(newCustomNode, 0);
            newCustomNode.setParent(searchRootNode);
        }
        setSelectedItemWithLocalData();
        refreshList();
    }

    /**
     * use this method to check the giving node weather equal to a cached remote data
     * not find, return null
     */
    protected IFParaTreeNode replaceNodeWithLocal(IFParaTreeNode node) {
        for (IFParaTreeNode cachedNode : item) {
            if (IFComparatorUtils.equals(node.getValue(),cachedNode.getValue())
                    && IFComparatorUtils.equals(node.getParent().getText(),cachedNode.getParent().getText())
                    && IFComparatorUtils.equals(node.getText(),cachedNode.getText())) {
                return cachedNode;
            }
        }
        return null;
    }

    @Override
    public void enterSearch() {
        // A new search root and placeholder are made on each entry, so results from an earlier
        // search are dropped.
        searchStatus = true;
        searchRootNode = new IFParaTreeNode("0", "searchRoot", "searchRoot");
        newCustomNode = new IFParaTreeNode("new", "newNode", "newNode");
        newCustomNode.setLeaf(true);
        newCustomNode.setExpanded(false);
    }

    @Override
    public void exitSearch() {
        searchStatus = false;
        if(handler != null){
            handler.exitSearch();
        }
        if (treeAdapter != null) {
            treeAdapter.setIvRootNode(invisibleRootNode);
        }
        if (!multiChoice) {
            setSelectedItemWithLocalData();
        }
        refreshList();
    }

    @Override
    public void getFocus() {
        if (tree != null) {
            tree.requestFocus();
        }
    }

    /**
     * Only the segment before the first comma, the top level of a path, is compared with each
     * top-level node's text and value. "East,Shanghai" compares "East". With no top-level nodes,
     * every string counts as custom.
     */
    private boolean isCustomNode(String item) {
        for (int i = 0; i < rootNodeList.size(); i++) {
            int index;
            String itemName = item;
            if ((index = item.indexOf(",")) >= 0) {
                itemName = item.substring(0, index);
            }
            if ((IFComparatorUtils.equals(rootNodeList.get(i).getText(), itemName))
                    || IFComparatorUtils.equals(rootNodeList.get(i).getValue(), itemName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A string matching a loaded node's text or value is not custom. Otherwise it is custom only
     * when control data exists and does not contain it; with no control data the answer is false.
     */
    private boolean isCustomNodeWithoutPath(String item) {
        for (int i = 0; i < this.item.size(); i++) {
            if ((IFComparatorUtils.equals(this.item.get(i).getText(), item))
                    || IFComparatorUtils.equals(this.item.get(i).getValue(), item)) {
                return false;
            }
        }
        if (!ctrlData.isEmpty()) {
            for (String s : ctrlData) {
                if (IFComparatorUtils.equals(s, item)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Compares texts only. Returning true while customData is false makes every caller skip
     * creating the node.
     */
    protected boolean customNodeExist(String value) {
        if (!customData) {
            return true;
        }
        if (!customNodeList.isEmpty()) {
            for (int i = 0; i < customNodeList.size(); i++) {
                if (IFComparatorUtils.equals(customNodeList.get(i).getText(), value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * IDs grow by one character per existing custom node: 0 gives "00", 1 gives "000", 2 gives
     * "0000".
     */
    protected String customIdMaker(int size) {
        String id = "00";
        for (int j = 0; j < size; j++) {
            id = id + "0";
        }
        return id;
    }

    /**
     * this method handle add custom node behavior
     *
     * @param tmpNode custom node which you want to add
     */
    protected void addCustomNode(IFParaTreeNode tmpNode) {

        // Single choice keeps at most one custom node. The old one is dropped from item and from
        // index 0 of the root, which is where custom nodes are always inserted.
        if (!multiChoice && !customNodeList.isEmpty()) {
            item.remove(customNodeList.get(0));
            customNodeList.clear();
            invisibleRootNode.remove(0);
        }

        tmpNode.setChecked(true);
        // The new node is checked and selected right away, and it is placed at the top of the tree
        // as a leaf.
        selectedItemList.add(tmpNode);

        tmpNode.setLeaf(true);
        tmpNode.setParent(invisibleRootNode);

        item.add(tmpNode);

        invisibleRootNode.addTo(tmpNode, 0);
        customNodeList.add(tmpNode);

        if (treeAdapter != null) {
            treeAdapter.refreshNode();
        }

    }

    /**
     * Does nothing until the adapter exists.
     */
    public void refreshList(){
        if (treeAdapter != null) {
            treeAdapter.refreshNode();
            treeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Multi choice only. Cancelling the timer first keeps an earlier countdown from removing the
     * new label early. The label is re-added with the current count, the counter resets, and the
     * label slides in and disappears after NOTIFICATION_DELAY.
     */
    public void refreshFeet(){
        if(multiChoice){
            feet.removeAllViews();
            timer.cancel();
            feetLabel.setNum(operationNum);
            operationNum = 0;
            feetLabel.startAnimation(inAnimation);
            feet.addView(feetLabel);
            timer.start();
        }
    }

    public void setTitleBar(IFParaTitle titleBar) {
        searchBar.setTitle(titleBar);
    }

    public void setHandler(IFParaDataHandler handler) {
        this.handler = handler;
    }

    public void setPreValue(String preValue) {
        this.previousValue = preValue;
    }

    /**
     * Returns display texts joined by ";". In full-path mode the trailing comma from getFullPath
     * is cut, so "East,Shanghai," becomes "East,Shanghai". Single choice uses only the first
     * selected node. While unchanged, previousValue is returned as it is.
     */
    public String getSelectedItem() {
        String selectedItem = "";
        if (!changed) {
            return previousValue;
        }
        if (selectedItemList != null && !selectedItemList.isEmpty()) {
            List<String> selectedVlist = new ArrayList<String>();
            for (IFParaTreeNode node : selectedItemList) {
                if (returnFullPath) {
                    String path = getFullPath(node);
                    selectedVlist.add(path.substring(0, path.length() - 1));
                } else {
                    selectedVlist.add(node.getText());
                }
                if (!multiChoice) {
                    break;
                }
            }
            selectedItem = IFStringUtils.join(";", selectedVlist);
        }
        return selectedItem;
    }

    /**
     * Single choice returns the first value, or "" with no selection. Multi choice quotes each
     * value and wraps the result: values A and B with delimiter "," give "A" and "B" quoted,
     * joined, then bracketed as ["A","B"], and no selection gives "[]". In full-path multi mode
     * each path is bracketed too, like [["East","SH"]].
     */
    public String getSelectedValue() {
        String selectedValue = "";
        if (!changed) {
            return previousValue;
        } else {
            if (selectedItemList != null && !selectedItemList.isEmpty()) {
                List<String> selectedVlist = new ArrayList<String>();
                for (IFParaTreeNode node : selectedItemList) {
                    if (returnFullPath) {
                        String path = getFullPath4Value(node);
                        if (multiChoice) {
                            selectedVlist.add("[" + path.substring(0, path.length()- 1) + "]");
                        }else{
                            selectedVlist.add(path.substring(0, path.length() - 1));
                        }
                    } else {
                        if (multiChoice) {
                            selectedVlist.add("\"" + node.getValue() + "\"");
                        } else {
                            selectedVlist.add(node.getValue());
                        }
                    }
                    if (!multiChoice) {
                        break;
                    }
                }
                selectedValue = IFStringUtils.join(delimiter, selectedVlist);
            }

            if (multiChoice) {
                selectedValue = "[" + selectedValue + "]";
            }

        }

        return selectedValue;

    }

    /**
     * The root node adds nothing; every other node adds its text and a comma after its ancestors',
     * so the result always ends with a comma.
     */
    protected String getFullPath(IFParaTreeNode node) {
        String path = "";
        if (!node.isRootNode()) {
            path += getFullPath(node.getParent());
            path += node.getText() + ",";
        }
        return path;
    }

    /**
     * The same walk using values; in multi choice each value is wrapped in double quotes.
     */
    protected String getFullPath4Value(IFParaTreeNode node) {
        String path = "";
        if (!node.isRootNode()) {
            if (multiChoice) {
                path += getFullPath4Value(node.getParent());
                path += "\"" + node.getValue() + "\",";
            } else {
                path += getFullPath4Value(node.getParent());
                path += node.getValue() + ",";
            }
        }
        return path;
    }

    /**
     * Marks the editor changed so the now-empty selection is reported instead of previousValue.
     * The adapter-dependent steps are skipped before the adapter exists; otherwise the footer
     * briefly shows 0.
     */
    public void clean() {
        changed = true;
        selectedItemList.clear();
        operationNum = 0;
        selectedList.clear();
        for(int i=0;i<item.size();i++){
            item.get(i).setChecked(false);
        }
        if(treeAdapter != null){
            treeAdapter.clean();
            refreshList();
            refreshFeet();
        }
    }

    /**
     * Only the "data" array is read. ctrlData is appended to and never cleared, so repeated calls
     * add to it.
     */
    public void setControlAttr(JSONObject data){
        if(data != null){
            controlAttr = data;
            JSONArray cArray = controlAttr.optJSONArray("data");
            if(cArray != null){
                add2CtrlMap(cArray);
            }
        }
    }

    private void add2CtrlMap(JSONArray array){
        for(int i=0; i< array.length();i++){
            JSONObject object = array.optJSONObject(i);
            ctrlData.add(object.optString("text"));
            ctrlData.add(object.optString("value"));
            JSONArray childNodes = object.optJSONArray("ChildNodes");
            if(childNodes != null){
                add2CtrlMap(childNodes);
            }
        }
    }

    public void setAsync(boolean async){
        this.async = async;
    }

    public void setReturnFullPath(boolean returnFullPath){
        this.returnFullPath = returnFullPath;
    }

    /**
     * First tries List.contains, then accepts any node with the same ID and the same value.
     */
    public boolean containsNode(ArrayList<IFParaTreeNode> nodes,IFParaTreeNode node){
        if(nodes == null || nodes.isEmpty()){
            return false;
        }
        if(nodes.contains(node)){
            return true;
        }
        for(IFParaTreeNode node1 : nodes){
            if(IFComparatorUtils.equals(node1.getID(), node.getID()) && IFComparatorUtils.equals(node1.getValue(), node.getValue())){
                return true;
            }
        }
        return false;
    }

    /**
     * countTimer used to display the Amount of change manipulations
     */
    class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //never used
        }

        @Override
        public void onFinish() {
            // Runs once the delay has passed; refreshFeet adds the label again the next time.
            feet.removeView(feetLabel);
        }
    }

    /**
     * treeAdapter now handle some Event which called when user clicks
     */
    public class MyParaTreeAdapter extends IFParaTreeAdapter {
        public MyParaTreeAdapter(Context context, IFParaTreeNode root) {
            super(context, root);
        }

        @Override
        public void addSelectedItem(IFParaTreeNode item) {
            if(!searchStatus){
                changed = true;
            }
            if (!multiChoice) {
                selectedItemList.clear();
            } else {
                if(searchStatus){
                    IFParaTreeNode replacer = replaceNodeWithLocal(item);
                    if(replacer == null){
                        if(!selectedList.contains(item.getText())){
                            operationNum++;
                            selectedList.add(item.getText());
                        }
                        return;
                    }else{
                        replacer.setChecked(true);
                        item = replacer;
                    }
                }
                if (selectedItemList.contains(item)) {
                    return;
                }
            }
            selectedItemList.add(item);
            operationNum++;
            if (chooseListener != null && !multiChoice && selectedItemList.size() == 1) {
                chooseListener.doAfterChoose();
            }
        }

        @Override
        public void loadAndCheck(IFParaTreeNode rootNode) {
            // Remembers the node so autoAppendNodeAsync can check its subtree once the last leaves
            // have loaded.
            recurNode = rootNode;
            if (handler != null) {
                handler.doLoadAllChild2Leaf(rootNode);
            }
        }

        @Override
        public void removeSelectedItem(IFParaTreeNode item) {
            // changed is set only when a node was actually removed.
            if (selectedItemList.contains(item)) {
                changed = true;
                selectedItemList.remove(item);
            }
        }

        @Override
        public void notification() {
            // doWhenEdited comes from the parent editor; the footer counter is shown only in multi
            // choice.
            doWhenEdited();
            if(multiChoice){
                refreshFeet();
            }
        }

        @Override
        public void makeCustomNode(String input) {
            // Nothing happens when the input already exists as a custom node or custom data is
            // off. While unchanged, the input is appended to previousValue so that value still
            // includes it. addSelectedItem then selects the node, and the search bar is closed.
            if(!customNodeExist(input)){
                IFParaTreeNode tmpNode = new IFParaTreeNode(customIdMaker(customNodeList.size()),input, input);
                operationNum++;
                addCustomNode(tmpNode);
                if(!changed){
                    if(IFStringUtils.isNotEmpty(previousValue)){
                        previousValue = previousValue + delimiter + input;
                    }else{
                        previousValue = input;
                    }
                }
                addSelectedItem(tmpNode);
                searchBar.exit();
            }
        }
    }

}
