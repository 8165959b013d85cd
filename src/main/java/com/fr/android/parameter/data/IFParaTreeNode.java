/*
 * Holds a tree node with an id, text and value, plus checked, partial-checked, expanded and leaf
 * flags. Each node links upward through a parent reference and downward through an ordered child
 * list. Recursive queries walk those links: level, ancestor and collapse checks climb the parent
 * references, while check summaries and path lookup descend through the children. Adding a child
 * never sets the child's parent, so callers must also call setParent for the upward walks to work.
 * The check flags are kept coupled: unchecking also clears the partial flag, and marking a node
 * partial also checks it.
 */
package com.fr.android.parameter.data;

import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class IFParaTreeNode {
    private IFParaTreeNode parent;// 父节点
    private List<IFParaTreeNode> children = new ArrayList<IFParaTreeNode>();// 孩子节点
    private String id;
    private String text;
    private String value;
    private boolean isChecked = false;
    private boolean isPartialChecked = false; // 半选状态
    private boolean isExpanded = true;// 展开标记
    private boolean isLeaf = false; // 是否为叶子节点
    private boolean hasChildren = false;

    public IFParaTreeNode(String id, String text, String value, boolean isChecked, boolean isPartialChecked) {
        this.id = id;
        this.text = text;
        this.value = value;
        this.isChecked = isChecked;
        this.isPartialChecked = isPartialChecked;
    }

    public IFParaTreeNode(String id, String text, String value) {
        this(id, text, value, false, false);
    }

    public void setParent(IFParaTreeNode parent) {
        this.parent = parent;
    }

    public IFParaTreeNode getParent() {
        return this.parent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getID() {
        return this.id;
    }

    /**
     * A node counts as root only when its id equals "0". A parentless node with another id is not
     * root here, even though getLevel reports 0 for it.
     */
    public boolean isRoot() {
        return IFComparatorUtils.equals(this.id, "0");
    }

    public List<IFParaTreeNode> getChildren() {
        return this.children;
    }

    public boolean hasChildren() {
        return !this.children.isEmpty();
    }

    /**
     * If this node is the last descendant of the treeNode, i.e. every node on the
     * path up to the treeNode is the last child of its parent.
     *
     * @param treeNode The treeNode.
     * @return If this node is the last descendant of the treeNode.
     */
    public boolean isLastChild(IFParaTreeNode treeNode) {
        // Recursion succeeds once the walk reaches treeNode itself.
        if (this == treeNode) {
            return true;
        }

        IFParaTreeNode parent = this.getParent();
        // The walk reached the top without meeting treeNode, so treeNode is not an ancestor of
        // this node.
        if (parent == null) {
            return false;
        }

        List<IFParaTreeNode> children = parent.getChildren();
        // indexOf uses equals. For a parent with children [a, b, c], a fails here because its
        // index 0 is not 2.
        if (children.indexOf(this) != children.size() - 1) {
            return false;
        }

        return parent.isLastChild(treeNode);
    }

    /**
     * Return true if all child Nodes are checked .
     *
     * @return true if all children are checked.
     */
    public boolean allChildrenChecked() {
        // A node with no children returns false rather than a vacuous true. A partially checked
        // child also disqualifies, even though setPartialChecked leaves that child's isChecked
        // true.
        if (this.hasChildren()) {
            for (IFParaTreeNode child : this.children) {
                if (child.isPartialChecked() || !child.isChecked()) {
                    return false;
                }

            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when every downward branch ends in a node flagged as a leaf. A non-leaf node with
     * no children makes the whole result false.
     */
    public boolean allHasChildren() {
        if (this.isLeaf()) {
            return true;
        } else if (this.hasChildren()) {
            if (!this.children.isEmpty()) {
                for (IFParaTreeNode child : this.children) {
                    if (!child.allHasChildren()) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Return true if the Node's children are not all checked but not blank.
     *
     * @return If the Node's children are not all checked but not blank.
     */
    public boolean isChildrenIncompleteChecked() {
        // Example: children [checked, unchecked] are not all checked, and the first child is
        // checked, so the result is true. If every child is unchecked, the recursive call still
        // finds any checked grandchild.
        if (this.hasChildren() && !this.allChildrenChecked()) {
            for (IFParaTreeNode child : this.children) {
                if (child.isChecked() || child.isChildrenIncompleteChecked()) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public boolean hasNodeAsChildren(IFParaTreeNode node) {
        if (node == null) {
            return false;
        }

        // fast check
        if (this.children.contains(node)) {
            return true;
        } else {
            String id = node.getID();
            String value = node.getValue();
            String text = node.getText();

            for (IFParaTreeNode child : this.children) {
                if (IFComparatorUtils.equals(child.getID(), id) && IFComparatorUtils.equals(child.getValue(), value)
                        && IFComparatorUtils.equals(child.getText(), text)) {
                    return true;
                }

            }

            return false;
        }
    }

    /**
     * Whether a child of this node has the given id and value.
     *
     * @param id the id of the child
     * @param value the value of the child
     * @return true means find , false means none.
     */
    public boolean hasNodeAsChildren(String id, String value) {
        // When both id and value are empty, the search is skipped and the result is false.
        if (!IFStringUtils.isEmpty(id) || !IFStringUtils.isEmpty(value)) {
            for (IFParaTreeNode child : this.children) {
                if (IFComparatorUtils.equals(child.getID(), id) && IFComparatorUtils.equals(child.getValue(), value)) {
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * 添加子节点
     *
     * @param child the child needed to be added.
     */
    public void add(IFParaTreeNode child) {
        // A child that is already present by equals is not added twice. The child's parent link is
        // left unchanged.
        this.hasChildren = true;
        if (!this.children.contains(child)) {
            this.children.add(child);
        }

    }

    public void addTo(IFParaTreeNode child, int index) {
        this.hasChildren = true;
        if (!this.children.contains(child)) {
            // index must lie in 0..size, or List.add throws IndexOutOfBoundsException.
            this.children.add(index, child);
        }

    }

    /**
     * 清空子节点
     */
    public void clear() {
        this.children.clear();
    }

    public void remove(IFParaTreeNode child) {
        if (this.children.contains(child)) {
            this.children.remove(child);
        }

    }

    public void remove(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..size-1.
        this.children.remove(index);
    }

    public void removeAll() {
        this.children.clear();
    }

    public int getLevel() {
        // Counts parent links. The grandchild of a parentless node has level 2.
        return this.parent == null ? 0 : this.parent.getLevel() + 1;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
        // Unchecking also clears the partial flag, so a node is never partial while unchecked.
        if (!checked) {
            this.isPartialChecked = false;
        }

    }

    public void setPartialChecked(boolean partialChecked) {
        // Partial selection implies checked. Passing false clears only the partial flag.
        if (partialChecked) {
            this.isChecked = true;
        }

        this.isPartialChecked = partialChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isPartialChecked() {
        return isPartialChecked;
    }

    /**
     * 是否已经是一个选择完全的节点
     */
    public boolean isCompleteChecked() {
        return this.isChecked && !this.isPartialChecked;
    }

    public void setLeaf(boolean leaf) {
        this.isLeaf = leaf;
    }

    public boolean isLeaf() {
        return this.isLeaf;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * 判断祖先节点中是否有收起的节点
     *
     * @return 如果有祖先节点是收起的（无父节点时看自身是否收起），则为true，否则为false
     */
    public boolean isParentCollapsed() {
        // Only a parentless node consults its own flag. Every other node looks only at its
        // ancestors.
        if (this.parent == null) {
            return !this.isExpanded;
        }
        return !this.parent.isExpanded() || this.parent.isParentCollapsed();
    }

    /**
     * 判断n节点是否是当前节点的祖先节点
     *
     * @param n 待判断的节点
     * @return 如果是祖先节点返回真，否则返回假
     */
    public boolean isParent(IFParaTreeNode n) {
        // Climbs through the parents and compares each one with IFComparatorUtils.equals.
        return this.parent != null && (IFComparatorUtils.equals(n, this.parent) || this.parent.isParent(n));
    }

    public void replace(IFParaTreeNode child, int index) {
        // On an empty list nothing is removed, so the child is inserted at index, which must then
        // be 0. Otherwise the element at index is overwritten in place.
        if (!this.children.isEmpty()) {
            this.children.remove(index);
        }
        this.children.add(index, child);
    }


    public boolean isRootNode() {
        return IFComparatorUtils.equals(this.getID(), "0");
    }

    public IFParaTreeNode findNodeByPath(String path) {
        IFParaTreeNode ifTreeNode = null;
        // The path is split at the first comma. Each segment is matched against a child's text or
        // value, one level per segment, so "A,B" finds child A and then searches A for "B".
        int index = path.indexOf(",");
        if (index >= 0) {
            String nodeName = path.substring(0, index);
            // The loop does not break, so when several children match, the last match's result
            // wins, even a null one.
            for (int i = 0; i < children.size(); i++) {

                if (IFComparatorUtils.equals(children.get(i).getText(), nodeName)
                        || IFComparatorUtils.equals(children.get(i).getValue(), nodeName)) {

                    ifTreeNode = children.get(i).findNodeByPath(path.substring(index + 1));
                }
            }
        } else {
            for (int i = 0; i < children.size(); i++) {
                if (IFComparatorUtils.equals(children.get(i).getText(), path) || IFComparatorUtils.equals(children.get(i).getValue(), path)) {
                    ifTreeNode = children.get(i);
                }
            }
        }

        return ifTreeNode;
    }

    /**
     * Collects the text of each node from this one up to the level-0 node, excluding that node,
     * and then reverses the list. For R > A > B, B gives ["A", "B"]. The array passed in is
     * appended to.
     */
    public JSONArray getParentPath(JSONArray array) {
        if (array == null) {
            return new JSONArray();
        }
        if (this.getLevel() == 0) {
            JSONArray reverse = new JSONArray();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    reverse.put(array.optString(array.length() - 1 - i));
                }
            }
            return reverse;
        } else {
            array.put(this.text);
            // The parent is non-null here because the level is above 0.
            return this.parent.getParentPath(array);
        }
    }
}
