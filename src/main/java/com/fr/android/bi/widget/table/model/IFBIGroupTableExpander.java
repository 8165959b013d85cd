/*
 * Keeps a tree of ExpanderItem nodes that records which chains of table cells have been toggled,
 * so a grouped table's expanded state can be queried and exported as JSON. adjust turns a cell and
 * its ancestors into a stack with the outermost ancestor on top, and findLastIntersectionNode pops
 * every cell it finds while descending the tree. Whatever is left on the stack decides the edit:
 * an empty stack prunes the matched node, and a non-empty one grafts the remaining chain under the
 * deepest match. Matching goes through IFBITableCell.equals, so a node matches only when level,
 * text and the whole parent chain agree.
 */
package com.fr.android.bi.widget.table.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组表格折叠状态管理类
 */
public class IFBIGroupTableExpander {
    /**
     * First level of the tree; each item holds the outermost ancestor of some toggled cell. The
     * initializer, clear and setExpanderItemList never leave it null.
     */
    private List<ExpanderItem> mExpanderItemList = new ArrayList<ExpanderItem>();

    public List<ExpanderItem> getExpanderItemList() {
        return mExpanderItemList;
    }

    public void setExpanderItemList(List<ExpanderItem> expanderList) {
        this.mExpanderItemList = expanderList == null ? new ArrayList<ExpanderItem>() : expanderList;
    }

    /*
     * 清空表格折叠状态缓存树
     * */
    public void clear() {
        this.mExpanderItemList = new ArrayList<ExpanderItem>();
    }

    /*
     * 调整折叠状态缓存树
     * */
    public void adjust(IFBITableCell cell) {
        // Example: for cell C under B under A, with the tree holding A→B, the stack is [C,B,A]; A
        // and B match and are popped, and C is added as B's child. Calling again with C matches
        // all three and empties the stack, so C is removed.
        if (cell != null) {
            // 待调整的节点数据构造树的堆栈实现
            Stack<IFBITableCell> adjustCellStack = ExpanderItem.makeStack(cell);
            // 折叠状态缓存树待调整的节点数据交集节点
            ExpanderItem lastIntersectionNode = findLastIntersectionNode(adjustCellStack);
            // 根据堆栈是否为空判断待调整节点数据与缓存树交集节点的关系
            if (adjustCellStack.isEmpty()) {
                // 待调整的节点数据已完全包含在缓存树中，进行减枝操作
                removeFromTree(lastIntersectionNode);
            } else {
                // 待调整的节点数据只有部分在缓存树中，进行加枝操作
                addToTree(lastIntersectionNode, adjustCellStack);
            }
        }
    }

    /*
     * 寻找折叠状态缓存树待调整的节点数据交集节点
     * */
    private ExpanderItem findLastIntersectionNode(Stack<IFBITableCell> stack) {
        // 针对树的每一分层按从上至下的顺序进行检索，提高匹配效率
        List<ExpanderItem> cacheExpanderList = mExpanderItemList;
        // 遍历折叠状态缓存树每一个分层落在待调整节点堆栈中的交集节点
        ExpanderItem result = null;
        // Each pass searches only the current level for the stack top and descends into the
        // matching item's children on a hit. The result is the deepest item on the cell's path, or
        // null if even the root is absent. Matched cells are popped from the caller's stack, and
        // adjust then reads what is left.
        while (!stack.isEmpty()) {
            IFBITableCell cell = stack.peek();
            boolean isIntersection = false;
            // 每一分层针对待调整节点数据的来的节点数据进行查找
            if (cacheExpanderList != null) {
                for (ExpanderItem item : cacheExpanderList) {
                    if (item.isEquals(cell)) {
                        // 在同一分层发现待调整节点的交集节点，据此切换到下一分层进行对待调整的节点数据查找
                        result = item;
                        isIntersection = true;
                        stack.pop();
                        cacheExpanderList = item.getChildren();
                        break;
                    }
                }
            }
            // A miss ends the walk, leaving the cells from this depth downward on the stack.
            if (!isIntersection) {
                // 在同一分层未发现待调整节点的交集节点，终止表格折叠状态缓存树的遍历，直接使用result（交集节点）
                return result;
            }
        }
        return result;
    }

    /*
     * 加枝操作
     * */
    private void addToTree(ExpanderItem insectionItem, Stack<IFBITableCell> adjustCellStack) {
        // buildTree consumes the rest of the stack, outermost first, into one chain whose leaf
        // holds the toggled cell.
        ExpanderItem adjustItem = ExpanderItem.buildTree(adjustCellStack);
        if (adjustItem != null) {
            if (insectionItem != null) {
                insectionItem.addChild(adjustItem);
            } else {
                // With no match at any level, the chain becomes a new first-level entry.
                mExpanderItemList.add(adjustItem);
            }
        }
    }

    /*
     * 减枝操作
     * */
    private void removeFromTree(ExpanderItem insectionItem) {
        if (insectionItem != null) {
            // An item with children is kept and only its subtree is dropped (null becomes an empty
            // list). A leaf is unlinked from its parent, or from the first level when it has none;
            // ExpanderItem does not override equals, so remove matches this exact node.
            if (!insectionItem.isLeaf()) {
                insectionItem.setChildren(null);
            } else {
                ExpanderItem parent = insectionItem.getParent();
                if (parent != null) {
                    parent.getChildren().remove(insectionItem);
                } else {
                    mExpanderItemList.remove(insectionItem);
                }
            }
        }
    }

    /**
     * 判断该cell的根节点是否包含在缓存树的第一层中
     * */
    public boolean containRoot(IFBITableCell cell) {
        boolean found = false;
        if (cell != null && !mExpanderItemList.isEmpty()) {
            IFBITableCell parent = cell;
            // Climbs to the outermost ancestor; only that cell is compared, and only against the
            // first level.
            while (parent.getParent() != null) {
                parent = parent.getParent();
            }
            for (ExpanderItem item : mExpanderItemList) {
                if (item.isEquals(parent)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Each first-level item becomes {"name": text, "children": [...]}, nested recursively; an item
     * without data makes the whole call throw JSONException.
     */
    public JSONArray toJSONArray() throws JSONException {
        JSONArray rootList = new JSONArray();
        if (mExpanderItemList != null) {
            for (ExpanderItem item : mExpanderItemList) {
                rootList.put(item.toJSONObject());
            }
        }
        return rootList;
    }

    /**
     * One tree node: mData holds the cell, and addChild and setChildren keep mParent in step with
     * the child lists, which removeFromTree relies on.
     */
    public static class ExpanderItem {
        private List<ExpanderItem> mChildren = new ArrayList<ExpanderItem>();
        private IFBITableCell mData;
        private ExpanderItem mParent;

        public static ExpanderItem buildTree(IFBITableCell insectionCell) {
            return insectionCell == null ? null : buildTree(makeStack(insectionCell));
        }

        /*
         * 将节点及其各级父节点依次放入堆栈中，栈顶为根节点
        * */
        public static Stack<IFBITableCell> makeStack(IFBITableCell cell) {
            // The cell is pushed first and each ancestor after it, so the outermost ancestor ends
            // on top.
            Stack<IFBITableCell> stack = new Stack<IFBITableCell>();
            while (cell != null) {
                stack.add(cell);
                cell = cell.getParent();
            }
            return stack;
        }

        /*
         * 由待调整节点构造树，属于加枝操作的一部分
         * */
        public static ExpanderItem buildTree(Stack<IFBITableCell> stack) {
            // Each pop fills the current node, and a child is created only while cells remain, so
            // n cells give a chain of n nodes. An empty stack yields null.
            if (!stack.isEmpty()) {
                ExpanderItem parent = new ExpanderItem();
                ExpanderItem root = parent;
                while (true) {
                    parent.setData(stack.pop());
                    if (stack.isEmpty()) {
                        break;
                    }
                    ExpanderItem child = new ExpanderItem();
                    parent.addChild(child);
                    parent = child;
                }
                return root;
            }
            return null;
        }

        public ExpanderItem getParent() {
            return this.mParent;
        }

        public void setParent(ExpanderItem parent) {
            this.mParent = parent;
        }

        public List<ExpanderItem> getChildren() {
            return this.mChildren;
        }

        /**
         * Null becomes an empty list, and every supplied child is re-parented to this node.
         */
        public void setChildren(List<ExpanderItem> children) {
            this.mChildren = children == null ? new ArrayList<ExpanderItem>() : children;
            for (ExpanderItem item : mChildren) {
                item.setParent(this);
            }
        }

        public void addChild(ExpanderItem child) {
            if (child != null) {
                this.mChildren.add(child);
                child.setParent(this);
            }
        }

        public IFBITableCell getData() {
            return this.mData;
        }

        public void setData(IFBITableCell data) {
            this.mData = data;
        }

        public boolean isRoot() {
            return mParent == null;
        }

        public boolean isLeaf() {
            return mChildren == null || mChildren.isEmpty();
        }

        public JSONObject toJSONObject() throws JSONException {
            if (mData == null) {
                throw new JSONException("data is empty");
            }
            JSONObject self = new JSONObject();
            self.put("name", mData.getText());

            JSONArray childrenList = new JSONArray();
            if (!isLeaf()) {
                for (ExpanderItem item : mChildren) {
                    childrenList.put(item.toJSONObject());
                }
            }
            self.put("children", childrenList);
            return self;
        }

        public boolean isEquals(IFBITableCell cell) {
            // False when this item has no data; otherwise IFBITableCell.equals decides.
            return mData != null && mData.equals(cell);
        }
    }
}
