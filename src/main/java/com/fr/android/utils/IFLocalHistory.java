/*
 * Holds, in static state shared by the whole app, a tree of entry nodes (the root data) and a list
 * of favourite nodes. The getters return the stored lists themselves, so changes made by callers
 * change this state directly. Favourites are added only when no equal node is already present.
 * Lookups by ID walk the root tree depth-first and compare string forms of the IDs.
 */
package com.fr.android.utils;

import com.fr.android.base.IFEntryNode;
import com.fr.android.ifbase.IFComparatorUtils;

import java.util.ArrayList;
import java.util.List;

public class IFLocalHistory {

    private static List<IFEntryNode> rootData = new ArrayList<>();

    private static List<IFEntryNode> favouriteList = new ArrayList<>();

    public static final List<IFEntryNode> getFavourite() {
        return favouriteList;
    }

    public static final List<IFEntryNode> getRootData() {
        return rootData;
    }

    /**
     * Stores the caller's list object itself, so a later clear() also empties that caller's list.
     */
    public static void setRootData(List<IFEntryNode> rootData) {
        IFLocalHistory.rootData = rootData;
    }

    /**
     * contains relies on equals, so two distinct objects for the same entry may both be added
     * unless the node type defines equals.
     */
    public static final void addFavourite(IFEntryNode node) {
        if(!favouriteList.contains(node))
            favouriteList.add(node);
    }
    public static boolean contains(IFEntryNode node){
        return node != null && favouriteList != null && !favouriteList.isEmpty() && favouriteList.contains(node);
    }

    /**
     * Removes by equals first. If that finds nothing, it falls back to removing the first
     * favourite with the same id.
     */
    public static final void removeFavourite(IFEntryNode node){

        if(node == null || favouriteList.isEmpty()){
            //直接返回。
            return;
        }
        boolean isContained = favouriteList.contains(node);
        if(isContained){
            favouriteList.remove(node);
        }else{
            // Fall back to matching by id
            for(IFEntryNode toRemove : favouriteList){
                if(toRemove.getId() == node.getId()){
                    favouriteList.remove(toRemove);
                    // Leaving the loop right after the removal is required, because the for-each
                    // iterator would throw a ConcurrentModificationException on its next step over
                    // the changed ArrayList.
                    break;
                }
            }
        }

    }

    public static final void clear() {
        if (rootData != null) {
            rootData.clear();
        }
        if (favouriteList != null) {
            favouriteList.clear();
        }
    }

    public static String findNodeWithIDTitle(String id) {
        IFEntryNode node = findNodeWithID(id);
        // A missing node gives an empty title instead of null.
        return null == node ? "" : node.getText();
    }

    public static IFEntryNode findNodeWithID(String id) {
        return findNodeNyId(rootData, id);
    }

    public static IFEntryNode findNodeNyId(List<IFEntryNode> ifEntryNodes, String id) {
        if (ifEntryNodes != null && !ifEntryNodes.isEmpty()) {
            for (IFEntryNode ifEntryNode : ifEntryNodes) {
                // The node id is turned into a string before comparing, so an id of 42 matches the
                // argument "42".
                if (IFComparatorUtils.equals(id, ifEntryNode.getId() + "")) {
                    return ifEntryNode;
                } else {
                    // When this node doesn't match, its children are searched recursively before
                    // the next sibling is tried, giving a depth-first order. The first match found
                    // wins.
                    List<IFEntryNode> ifEntryNodeList = ifEntryNode.getChildNodes();
                    if (ifEntryNodeList != null) {
                        for (IFEntryNode ifEntryNodeChild : ifEntryNodeList) {
                            IFEntryNode t = findNodeNyId(ifEntryNodeList, id);
                            if (t != null) {
                                return t;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


}
