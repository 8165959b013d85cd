/*
 * Wraps a JSON array of per-report temporary-storage entries as a list of IFTempStorageReportNode
 * objects, one per array element. removeFromNodes deletes one item from the first node whose
 * reportlet name matches. constructDataArray rebuilds the array from the nodes only after such a
 * call; otherwise it returns the array it was given.
 */
package com.fr.android.app.offline.data;

import com.fr.android.ifbase.IFComparatorUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * IF 数据结构如下：
 * <p>
 * [
 * {
 * "report":"xxxx",
 * "data": []
 * },
 * {
 * "report":"xxxx",
 * "data": []
 * },
 * ]
 */

public class IFTempStorageData {
    private JSONArray dataArray;
    private ArrayList<IFTempStorageReportNode> reportNodes;
    /**
     * Set by any removeFromNodes call on a non-empty node list, even when no report name matches,
     * so the next constructDataArray rebuilds.
     */
    private boolean edited = false;

    public IFTempStorageData(JSONArray dataArray) {
        this.dataArray = dataArray;
        resolveDataArray();
    }

    private void resolveDataArray() {
        reportNodes = new ArrayList<IFTempStorageReportNode>();
        if (dataArray != null && dataArray.length() > 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                // Elements that are not JSON objects yield null here, and the node then starts
                // with an empty data array.
                reportNodes.add(new IFTempStorageReportNode(dataArray.optJSONObject(i)));
            }
        }
    }

    public void removeFromNodes(String report, int index) {
        if (!reportNodes.isEmpty()) {
            edited = true;
            for (IFTempStorageReportNode node : reportNodes) {
                if (IFComparatorUtils.equals(report, node.getReportletName())) {
                    node.removeAt(index);
                    break;
                }
            }
        }
    }

    public JSONArray constructDataArray() {
        if (edited) {
            JSONArray data = new JSONArray();
            for (IFTempStorageReportNode node : reportNodes) {
                data.put(node.getData());
            }
            // The rebuilt array replaces the cached one, so later calls return it until another
            // removal.
            dataArray = data;
        }
        return dataArray;
    }
}
