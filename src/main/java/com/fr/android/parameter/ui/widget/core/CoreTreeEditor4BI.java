package com.fr.android.parameter.ui.widget.core;

import android.content.Context;

import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.parameter.data.IFParaTreeNode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree editor of a BI tree filter. Its value is the ticked nodes as a nested JSON object of
 * values, each key holding the ticked children below it: {"2017":{"Q1":{}},"2018":{}}.
 */
public class CoreTreeEditor4BI extends CoreTreeEditor {

    public CoreTreeEditor4BI(Context context) {
        super(context);
    }

    /**
     * A node without a parent is a root node.
     */
    public void appendNode(IFParaTreeNode node, IFParaTreeNode parent) {
        appendNode(node, parent, parent == null);
    }

    /**
     * Removes every node, before the roots are loaded again.
     */
    public void reset() {
        clean();
        invisibleRootNode.removeAll();
        refreshList();
    }

    public void clear() {
        clean();
    }

    @Override
    public void setValue(String value) {
        setPreValue(value);
    }

    @Override
    public String getValue() {
        if (!changed) {
            return IFStringUtils.isEmpty(previousValue) ? "{}" : previousValue;
        }
        JSONObject value = new JSONObject();
        for (IFParaTreeNode node : selectedItemList) {
            List<String> path = new ArrayList<String>();
            for (IFParaTreeNode n = node; n != null && !n.isRootNode(); n = n.getParent()) {
                path.add(0, n.getValue());
            }
            JSONObject level = value;
            for (String key : path) {
                JSONObject next = level.optJSONObject(key);
                if (next == null) {
                    next = new JSONObject();
                    try {
                        level.put(key, next);
                    } catch (Exception e) {
                        break;
                    }
                }
                level = next;
            }
        }
        return value.toString();
    }
}
