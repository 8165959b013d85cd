/*
 * Holds one report entry of temporary storage: the original JSON object, its reportlet name and
 * its "data" array. removeAt builds a new array without one index and marks the node as edited.
 * getData then returns a freshly built object instead of the original.
 */
package com.fr.android.app.offline.data;

import com.fr.android.stable.IFLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节点数据结构：
 * {
 * "report":"xxxx",
 * "data": []
 * }
 */
public class IFTempStorageReportNode {
    private JSONObject data;
    private JSONArray dataArray;
    private String reportlet;
    private boolean edited = false;

    public IFTempStorageReportNode(JSONObject jo) {
        data = jo;
        resolveData();
    }

    /**
     * With a null object the name stays null and the array is empty. With an object lacking "data"
     * the array is null, so removeAt does nothing.
     */
    private void resolveData() {
        if (data != null) {
            reportlet = data.optString("reportlet");
            dataArray = data.optJSONArray("data");
        } else {
            dataArray = new JSONArray();
        }
    }

    public void removeAt(int index) {
        // Out-of-range indexes are ignored. Example: [a, b, c] with index 1 becomes [a, c].
        if (dataArray == null || dataArray.length() <= index) {
            return;
        }
        edited = true;
        JSONArray newData = new JSONArray();
        int i = dataArray.length();
        for (int j = 0; j < i; j++) {
            if (j != index) {
                try {
                    // 追加到末尾，使删除位置不留空
                    newData.put(newData.length(), dataArray.opt(j));
                } catch (JSONException e) {
                    IFLogger.error("error in IFTempStorageReportNode.removeAt() " + e.getMessage());
                }
            }
        }
        dataArray = newData;
    }

    public JSONObject getData() {
        if (!edited) {
            return data;
        } else {
            // Only the name, under "report", and the filtered array are kept; any other keys of
            // the original object are not copied.
            JSONObject jo = new JSONObject();
            try {
                jo.put("report", reportlet);
                jo.put("data", dataArray);
            } catch (JSONException e) {
                IFLogger.error("error in IFTempStorageReportNode.getData() " + e.getMessage());
            }
            return jo;
        }
    }

    public String getReportletName() {
        return reportlet;
    }

}
