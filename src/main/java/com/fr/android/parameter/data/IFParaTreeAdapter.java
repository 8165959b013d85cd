/*
 * Flattens a tree of IFParaTreeNode into list rows and keeps check marks consistent across levels.
 * refreshNode walks down from rootNode depth-first, adding each child and going into expanded ones
 * only, so visibleNodes holds the rows in screen order and getItem and getView index into it. A
 * tap on a row's check mark goes to onCheckClicked. With multiChoice it checks or unchecks a whole
 * subtree and then recomputes the ancestors' full or partial marks; otherwise it clears all marks
 * and checks one node. The subclass hears of each change through the abstract hooks and
 * notification. Any change to expansion or to rootNode needs refreshNode before
 * notifyDataSetChanged, or rows point at stale nodes.
 */
package com.fr.android.parameter.data;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a parameter tree as a list: the nodes under the (invisible) root whose ancestors are all
 * expanded, indented by depth, with an expand mark on branches and a check mark. Tapping the check
 * mark chooses or un-chooses the node; what that means for the editor's selection is left to the
 * subclass (addSelectedItem, removeSelectedItem, loadAndCheck, makeCustomNode, notification).
 */
public abstract class IFParaTreeAdapter extends BaseAdapter {
    /**
     * Row height in dp; RowHolder turns it into pixels with dip2px.
     */
    private static final int ROW_HEIGHT = 44;
    /**
     * Indent per tree level in dp; getView turns it into the row's left padding.
     */
    private static final int INDENT = 20;
    /**
     * ID of the placeholder node whose check mark asks makeCustomNode to create a node from its
     * text, instead of toggling a choice.
     */
    private static final String NEW_CUSTOM_NODE_ID = "new";

    protected Context context;
    protected IFParaTreeNode rootNode;
    /**
     * Rows in screen order, rebuilt by refreshNode; a list position equals an index here.
     */
    protected List<IFParaTreeNode> visibleNodes = new ArrayList<IFParaTreeNode>();
    /**
     * Set by setParas. multiChoice picks the subtree toggle, selectLeafOnly keeps branches out of
     * the selection, and async sends a branch with no loaded children through loadAndCheck.
     */
    protected boolean multiChoice;
    protected boolean selectLeafOnly;
    protected boolean async;

    public IFParaTreeAdapter(Context context, IFParaTreeNode root) {
        this.context = context;
        this.rootNode = root;
        // Builds the first row list so getCount is right at once; a null root leaves it empty.
        refreshNode();
    }

    public abstract void addSelectedItem(IFParaTreeNode item);

    public abstract void removeSelectedItem(IFParaTreeNode item);

    /**
     * Called to choose a branch whose children are not loaded yet: the subclass loads them and
     * then calls checkRecursively.
     */
    public abstract void loadAndCheck(IFParaTreeNode node);

    public abstract void makeCustomNode(String input);

    /**
     * Called after every change of the choice.
     */
    public abstract void notification();

    public void setParas(boolean multiChoice, boolean selectLeafOnly, boolean async) {
        this.multiChoice = multiChoice;
        this.selectLeafOnly = selectLeafOnly;
        this.async = async;
    }

    /**
     * Expands the nodes above the given depth (1 shows the top level only).
     */
    public void setExpandLevel(int level) {
        setExpandLevel(rootNode, level);
        // The root is marked expanded as well, though addVisible lists its children regardless of
        // that flag.
        rootNode.setExpanded(true);
        refreshNode();
    }

    private void setExpandLevel(IFParaTreeNode node, int level) {
        for (IFParaTreeNode child : node.getChildren()) {
            // A child at depth d is expanded when d < level. With level 2, top-level nodes (depth
            // 1) open and show their depth-2 children, which stay closed.
            child.setExpanded(depth(child) < level);
            setExpandLevel(child, level);
        }
    }

    /**
     * Counts the steps up to rootNode: a top-level node gives 1 and its child gives 2. A node that
     * is not under rootNode counts up to the top, where the parent is null.
     */
    private int depth(IFParaTreeNode node) {
        int depth = 0;
        IFParaTreeNode current = node;
        while (current != null && current != rootNode) {
            depth++;
            current = current.getParent();
        }
        return depth;
    }

    public void setIvRootNode(IFParaTreeNode root) {
        this.rootNode = root;
        refreshNode();
        notifyDataSetChanged();
    }

    /**
     * Lists again the nodes to show.
     */
    public void refreshNode() {
        visibleNodes.clear();
        if (rootNode != null) {
            addVisible(rootNode);
        }
    }

    private void addVisible(IFParaTreeNode node) {
        // Iterates over a copy of the child list, so a change to the node's children during the
        // walk cannot throw ConcurrentModificationException.
        for (IFParaTreeNode child : new ArrayList<IFParaTreeNode>(node.getChildren())) {
            visibleNodes.add(child);
            if (child.isExpanded()) {
                addVisible(child);
            }
        }
    }

    public void setExpandOrCollapse(int position) {
        IFParaTreeNode node = getItem(position);
        // Leaves and out-of-range positions do nothing. A branch flips its flag, and the rows are
        // rebuilt so its subtree appears or disappears.
        if (node != null && !node.isLeaf()) {
            node.setExpanded(!node.isExpanded());
            refreshNode();
            notifyDataSetChanged();
        }
    }

    /**
     * Chooses the node and everything below it (only the leaves when leaves alone may be
     * chosen).
     */
    public void checkRecursively(IFParaTreeNode node) {
        if (node == null) {
            return;
        }
        node.setChecked(true);
        // A fully chosen subtree has no partial state, so the partial flag is cleared.
        node.setPartialChecked(false);
        // With selectLeafOnly, branches get the mark but only leaves reach addSelectedItem.
        if (!selectLeafOnly || node.isLeaf()) {
            addSelectedItem(node);
        }
        for (IFParaTreeNode child : new ArrayList<IFParaTreeNode>(node.getChildren())) {
            checkRecursively(child);
        }
        // Runs after the children are done, so the ancestors see the finished subtree.
        updateParents(node);
    }

    private void uncheckRecursively(IFParaTreeNode node) {
        node.setChecked(false);
        // removeSelectedItem is called for every node, branch or leaf, whatever selectLeafOnly is.
        removeSelectedItem(node);
        for (IFParaTreeNode child : new ArrayList<IFParaTreeNode>(node.getChildren())) {
            uncheckRecursively(child);
        }
        updateParents(node);
    }

    /**
     * A branch is fully chosen when all its children are, partly when some are.
     */
    private void updateParents(IFParaTreeNode node) {
        IFParaTreeNode parent = node.getParent();
        // Stops at rootNode or at a node flagged as root, so the invisible root never gets a mark.
        while (parent != null && parent != rootNode && !parent.isRootNode()) {
            boolean all = true;
            boolean any = false;
            for (IFParaTreeNode child : parent.getChildren()) {
                // Children marked checked, checked and unchecked give all false and any true, so
                // the parent turns partial.
                all &= child.isCompleteChecked();
                any |= child.isChecked();
            }
            if (all) {
                parent.setChecked(true);
                parent.setPartialChecked(false);
            } else if (any) {
                parent.setPartialChecked(true);
            } else {
                parent.setChecked(false);
            }
            parent = parent.getParent();
        }
    }

    /**
     * Un-chooses every node.
     */
    public void clean() {
        uncheckAll(rootNode);
    }

    private void uncheckAll(IFParaTreeNode node) {
        if (node == null) {
            return;
        }
        // Only the checked flag is cleared. removeSelectedItem is not called, so the subclass's
        // selection is not changed here.
        for (IFParaTreeNode child : node.getChildren()) {
            child.setChecked(false);
            uncheckAll(child);
        }
    }

    private void onCheckClicked(IFParaTreeNode node) {
        // The custom-value placeholder bypasses all choice logic; on this path the rows are not
        // redrawn.
        if (IFComparatorUtils.equals(node.getID(), NEW_CUSTOM_NODE_ID)) {
            makeCustomNode(node.getText());
            notification();
            return;
        }
        if (multiChoice) {
            // A completely checked node is unchecked with its subtree; a partly checked or
            // unchecked node is checked fully.
            if (node.isCompleteChecked()) {
                uncheckRecursively(node);
            } else if (async && !node.isLeaf() && !node.hasChildren()) {
                node.setChecked(true);
                loadAndCheck(node);
            } else {
                checkRecursively(node);
            }
        } else {
            // Single choice: a branch tap under selectLeafOnly, or a tap on the node already
            // chosen, returns without notification.
            if (selectLeafOnly && !node.isLeaf()) {
                return;
            }
            if (node.isChecked()) {
                return;
            }
            // Every mark is cleared before the new choice, so at most one node stays checked.
            clean();
            node.setChecked(true);
            addSelectedItem(node);
        }
        notification();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public IFParaTreeNode getItem(int position) {
        // Out-of-range positions give null, which setExpandOrCollapse checks for.
        return position >= 0 && position < visibleNodes.size() ? visibleNodes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // Reuses the row built for an earlier position; its holder is found through the view's
        // tag.
        if (convertView == null) {
            holder = new RowHolder(context);
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        final IFParaTreeNode node = getItem(position);
        int indent = IFHelper.dip2px(context, INDENT);
        // Left padding is indent/2 + (depth-1)*indent. With INDENT 20 dp, a top-level row gets 10
        // dp and each deeper level 20 dp more.
        holder.row.setPadding(indent / 2 + depth(node) * indent - indent, 0, indent / 2, 0);
        holder.text.setText(node.getText());
        // Leaves get no expand icon, but the fixed-size image keeps its space so the text lines
        // up.
        if (node.isLeaf()) {
            holder.arrow.setImageDrawable(null);
        } else {
            holder.arrow.setImageResource(IFResourceUtil.getDrawableId(context,
                    node.isExpanded() ? "fr_icon_tree_expanded" : "fr_icon_tree_collapsed"));
        }
        // The partial mark wins over checked, so a node with both flags shows the half icon.
        String check = node.isPartialChecked() ? "fr_icon_half_selected"
                : node.isChecked() ? "fr_selected" : "fr_unselected";
        holder.check.setImageResource(IFResourceUtil.getDrawableId(context, check));
        // A new listener is set on each bind and holds this row's current node, so a recycled row
        // never acts on its old node.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClicked(node);
            }
        });
        return convertView;
    }

    /**
     * Builds one row in code: the expand icon, the text taking the remaining width, then a 36 dp
     * check target padded down to a smaller image.
     */
    private static class RowHolder {
        final LinearLayout row;
        final ImageView arrow;
        final TextView text;
        final ImageView check;

        RowHolder(Context context) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    IFHelper.dip2px(context, ROW_HEIGHT)));
            int iconSize = IFHelper.dip2px(context, 20);
            arrow = new ImageView(context);
            arrow.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            text = new TextView(context);
            // Zero width with weight 1 lets the text fill the space between the two icons.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            textParams.leftMargin = iconSize / 2;
            text.setLayoutParams(textParams);
            text.setTextColor(IFUIConstants.TEXT_COLOR_DARK);
            text.setSingleLine(true);
            check = new ImageView(context);
            int checkSize = IFHelper.dip2px(context, 36);
            check.setLayoutParams(new LinearLayout.LayoutParams(checkSize, checkSize));
            int pad = IFHelper.dip2px(context, 8);
            check.setPadding(pad, pad, pad, pad);
            row.addView(arrow);
            row.addView(text);
            row.addView(check);
        }
    }
}
