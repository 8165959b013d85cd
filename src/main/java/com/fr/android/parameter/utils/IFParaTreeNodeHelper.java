/*
 * Keeps a tree of selected parameter options in step with a source option tree, and converts that
 * selection to and from nested JSON. The selection tree holds copies that carry only a value, and
 * a copy with no children stands for that node and everything under it being chosen. Adding or
 * removing a source node first turns its ancestor chain into a stack. The top of that stack is
 * matched against the selection tree by level and value, and only the unmatched part is added or
 * removed. After an add, a level whose source options are now all leaves collapses into one leaf.
 */
package com.fr.android.parameter.utils;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaTreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class IFParaTreeNodeHelper {

    public static List<IFParaTreeNode> parseSelectedTreeNodes(JSONObject jo) {
        // Starts from a fresh node so the parsed nodes have a parent to hang under; only the
        // selected leaves are returned.
        return parseSelectedTreeNodes(jo, new IFParaTreeNode("0", "", ""));
    }

    public static List<IFParaTreeNode> parseSelectedTreeNodes(JSONObject jo, IFParaTreeNode parent) {
        List<IFParaTreeNode> selected = new ArrayList<IFParaTreeNode>();
        if (jo == null) {
            return selected;
        }
        Iterator iterator = jo.keys();
        IFParaTreeNode treeNode;
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            // optJSONObject yields null for non-object values, so such keys still become nodes but
            // are never selected. Example: {"A":{"A1":{}},"B":{}} returns A1 and B, while A is
            // only a path node.
            JSONObject select = jo.optJSONObject(key);
            treeNode = new IFParaTreeNode(null, key, key);
            treeNode.setParent(parent);
            parent.add(treeNode);

            if (select != null) {
                if (select.length() > 0) {
                    selected.addAll(parseSelectedTreeNodes(select, treeNode));
                } else {
                    selected.add(treeNode);
                }
            }
        }
        return selected;
    }

    /**
     * Inverse of the parser: each child becomes a key holding its own subtree, so leaves become
     * empty objects. Children that share a value overwrite each other's key.
     */
    public static JSONObject toJSON(IFParaTreeNode node) throws JSONException {
        JSONObject jo = new JSONObject();
        List<IFParaTreeNode> children = node.getChildren();
        if (children != null) {
            for (IFParaTreeNode child:children) {
                jo.put(child.getValue(), toJSON(child));
            }
        }
        return jo;
    }


    /**
     * 添加选择项目
     * @param parent 被选择加入的节点位置
     * @param selected  需要加入的节点
     */
    public static boolean addSelectedItem(IFParaTreeNode parent, IFParaTreeNode selected) {
        if (selected == null || selected.isRoot()) {
            return false;
        }

        // getNodeStack puts the topmost ancestor on top, and getLastIntersectionNode pops the part
        // already present, so what remains is the path still to add.
        Stack<IFParaTreeNode> stack = getNodeStack(selected);
        IFParaTreeNode intersection = getLastIntersectionNode(parent, stack);

        // The whole path already exists, so the matched node's children are removed and it
        // becomes a selected leaf.
        if (stack.isEmpty()) {
            if (intersection != null) {
                intersection.clear();
                return true;
            }
            return false;
        }

        if (intersection != null) {
            parent = intersection;
        }
        // addToTree returns the new deepest copy, which is where collapsing of full levels starts.
        checkIfCompleteSelect(addToTree(parent, stack), selected);
        return true;
    }

    /**
     * 这个方法主要在加入父节点前检查是否是完整选择
     *
     * @param selectedNode 加入的节点
     */
    private static void checkIfCompleteSelect(IFParaTreeNode parent, IFParaTreeNode selectedNode) {
        // Compares how many siblings of the new node are leaves in the selection tree with how
        // many siblings the chosen node has in the source tree. Example: source A has A1 and A2,
        // and the selection holds A→A1; adding A2 gives 2 == 2, so A loses its children and
        // becomes a leaf, and the check repeats one level up. It stops at the top level, whose
        // parent is the root.
        if (!parent.getParent().isRoot() && getBrotherLeafCount(parent) == getBrotherCount(selectedNode)) {
            parent.getParent().clear();
            checkIfCompleteSelect(parent.getParent(), selectedNode.getParent());
        }

    }

    private static int getBrotherCount(IFParaTreeNode node) {
        return node.getParent().getChildren().size();
    }

    private static int getBrotherLeafCount(IFParaTreeNode node) {
        int count = 0;
        for (IFParaTreeNode brother:node.getParent().getChildren()) {
            count = brother.getChildren().isEmpty() ? ++count : count;
        }

        return count;
    }


    /**
     * 删除已选择的项目
     * @param parent 被删除的节点
     * @param selected 需要删除的节点
     */
    public static boolean removeSelectedItem(IFParaTreeNode parent, IFParaTreeNode selected) {
        Stack<IFParaTreeNode> stack = getNodeStack(selected);
        IFParaTreeNode intersection = getLastIntersectionNode(parent, stack);


        // The selection stops short of the node, so the path down to the node's parent is copied
        // under the deepest match (or under parent). Then every sibling of the removed node except
        // itself is added there.
        if (!stack.isEmpty()) {
            IFParaTreeNode current = parent;
            IFParaTreeNode pop;
            if (intersection != null) {
                current = intersection;
            }
            while (true) {
                pop = stack.pop();
                if (stack.isEmpty()) {
                    break;
                }
                IFParaTreeNode replace = replaceToSelectedNode(pop);
                replace.setParent(current);
                current.add(replace);
                current = replace;
            }

            IFParaTreeNode tempNode;
            for (IFParaTreeNode child:selected.getParent().getChildren()) {
                if (child != selected) {
                    tempNode = replaceToSelectedNode(child);
                    tempNode.setParent(current);
                    current.add(tempNode);
                }
            }

        } else if (intersection != null) {
            // The whole path is present: drop the matched node, then climb and drop each ancestor
            // left empty, stopping at the first one that still has children or at the root.
            IFParaTreeNode node = intersection;
            while (!node.isRoot()) {
                IFParaTreeNode parentNode = node.getParent();
                parentNode.remove(node);
                if (!parentNode.getChildren().isEmpty()) {
                    break;
                }
                node = parentNode;
            }
        } else {
            // Reached when the source node is null or a root, because its stack is then empty and
            // nothing can match.
            return false;
        }

        return true;
    }



    private static IFParaTreeNode replaceToSelectedNode(IFParaTreeNode oldNode) {
        // The copy keeps only the value, with no parent or children, so the source tree is never
        // relinked.
        return new IFParaTreeNode(null, oldNode.getValue(), oldNode.getValue());
    }

    private static Stack<IFParaTreeNode> getNodeStack(IFParaTreeNode node) {
        Stack<IFParaTreeNode> stack = new Stack<IFParaTreeNode>();
        // Stops before the root, so the root is never pushed; a null node gives an empty stack.
        while (node != null && !node.isRoot()) {
            stack.push(node);
            node = node.getParent();
        }
        return stack;
    }

    /**
     * 获取最后一个相同值的节点
     * @param stack 需要加入的节点路径
     */
    private static IFParaTreeNode getLastIntersectionNode(IFParaTreeNode parentNode, Stack<IFParaTreeNode> stack) {
        // Mutates the caller's stack by popping each matched level, and returns the deepest match,
        // or null if even the top did not match. The walk ends at the first level with no match or
        // when a matched node's children are null.
        List<IFParaTreeNode> children = parentNode.getChildren();
        IFParaTreeNode node, result = null;

        while (!stack.isEmpty() && children != null) {
            boolean matched = false;
            node = stack.peek();

            for (IFParaTreeNode child:children) {
                if (isEquals(child, node)) {
                    matched = true;
                    children = child.getChildren();
                    stack.pop();
                    result = child;
                }
            }
            if (!matched) {
                break;
            }
        }
        return result;
    }

    /**
     * 将stack里面的路径加入到parent下面
     * @return 返回存放点
     */
    private static IFParaTreeNode addToTree(IFParaTreeNode parent, Stack<IFParaTreeNode> stack) {
        IFParaTreeNode node, currentNode = parent;

        while (!stack.isEmpty()) {
            node = stack.pop();
            IFParaTreeNode replace = replaceToSelectedNode(node);

            replace.setParent(currentNode);
            currentNode.add(replace);
            currentNode = replace;
        }
        return currentNode;
    }

    public static boolean isEquals(IFParaTreeNode node1, IFParaTreeNode node2) {
        boolean equals = false;

        // Nodes from different trees are equal when they sit at the same level and their values
        // match at every level up to their roots, which both must reach together.
        if (node1.isRoot() && node2.isRoot()) {
            equals = true;
        } else if (node2.getLevel() == node1.getLevel()) {
            equals = IFStringUtils.equals(node1.getValue(), node2.getValue()) && isEquals(node1.getParent(), node2.getParent());
        }

        return equals;
    }
}
