package com.fr.android.parameter.data;

/**
 * Loads the data of a parameter editor from the server: its first items or tree roots, the items
 * matching a search, the children of a tree node or a whole branch down to its leaves; and keeps
 * its value.
 */
public interface IFParaDataHandler {

    void doLoadData();

    void doSearchData(String key);

    void doSaveValue(String value);

    void doLoadRoot();

    void doRefreshSelectedNode();

    void doLoadNode(IFParaTreeNode node);

    void doLoadAllChild2Leaf(IFParaTreeNode node);

    void doSearchNode(String key);

    void exitSearch();
}
