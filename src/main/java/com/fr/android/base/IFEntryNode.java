/*
 * Holds one directory node and its subtree, passed between Android components as a Parcelable.
 * Nodes come only from createCustomNodeToShowRight or from CREATOR, as the constructor is private.
 * writeToParcel and createFromParcel must handle the fields in the same order, and child nodes
 * travel recursively through the typed-list calls. String fields start empty and showType starts
 * as VIEW.
 */
package com.fr.android.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.fr.android.stable.IFReportShowType;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the report directory: a folder, report, form, BI report or web link (type, as in
 * IFNodeType), with its id, text, URL, cover image and child nodes.
 */
public class IFEntryNode implements Parcelable {
    private static final int TYPE_URL = 3;
    /**
     * Static counter shared by all custom nodes in the process, giving ids custom_0, custom_1 and
     * so on; it is never reset.
     */
    private static int customNodeCount = 0;

    private String id = "";
    private String text = "";
    private int type;
    private String url = "";
    private IFReportShowType showType = IFReportShowType.VIEW;
    private String mobileCoverId = "";
    private String nodeJSON = "";
    private List<IFEntryNode> childNodes = new ArrayList<IFEntryNode>();

    private IFEntryNode() {
    }

    /**
     * A web-link node added by the OEM settings: name is its text, url what it opens, icon the
     * name of its cover image.
     */
    public static IFEntryNode createCustomNodeToShowRight(String name, String url, String icon) {
        IFEntryNode node = new IFEntryNode();
        node.id = "custom_" + (customNodeCount++);
        // Null arguments become empty strings, so the getters of a custom node never return null.
        node.text = name == null ? "" : name;
        node.url = url == null ? "" : url;
        node.mobileCoverId = icon == null ? "" : icon;
        node.type = TYPE_URL;
        return node;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public IFReportShowType getShowType() {
        return showType;
    }

    public String getMobileCoverId() {
        return mobileCoverId;
    }

    public String getNodeJSON() {
        return nodeJSON;
    }

    public List<IFEntryNode> getChildNodes() {
        return childNodes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeInt(type);
        dest.writeString(url);
        // showType goes into the parcel as its ordinal and is read back with values()[ordinal], so
        // both sides depend on the enum's constant order.
        dest.writeInt(showType.ordinal());
        dest.writeString(mobileCoverId);
        dest.writeString(nodeJSON);
        // Each child is written by its own writeToParcel, so the whole subtree is copied, not just
        // this node.
        dest.writeTypedList(childNodes);
    }

    public static final Creator<IFEntryNode> CREATOR = new Creator<IFEntryNode>() {
        @Override
        public IFEntryNode createFromParcel(Parcel in) {
            IFEntryNode node = new IFEntryNode();
            node.id = in.readString();
            node.text = in.readString();
            node.type = in.readInt();
            node.url = in.readString();
            node.showType = IFReportShowType.values()[in.readInt()];
            node.mobileCoverId = in.readString();
            node.nodeJSON = in.readString();
            // createTypedArrayList rebuilds the children through this same CREATOR, mirroring
            // writeTypedList.
            node.childNodes = in.createTypedArrayList(IFEntryNode.CREATOR);
            return node;
        }

        @Override
        public IFEntryNode[] newArray(int size) {
            return new IFEntryNode[size];
        }
    };
}
