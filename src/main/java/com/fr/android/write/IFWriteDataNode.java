/*
 * Holds one cell's submitted value (report index, column, row, widget type and real value) as
 * collected by checkSubmitData, and turns it into a JSON object with those five keys. equals takes
 * another IFWriteDataNode and compares only report index, column and row, so two nodes for the
 * same cell with different values count as equal.
 */
package com.fr.android.write;

import com.fr.android.stable.IFLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class IFWriteDataNode {
    private int col, row, reprtIndex;
    private String type, value;

    public IFWriteDataNode(int reportIndex, int col, int row, String type, String value){
        this.reprtIndex = reportIndex;
        this.col = col;
        this.row = row;
        this.type = type;
        this.value = value;
    }

    public int getReportIndex() {
        return reprtIndex;
    }

    public void setReprtIndex(int reprtIndex) {
        this.reprtIndex = reprtIndex;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A JSON error is logged, and the partly filled object is still returned.
     */
    public JSONObject toJSONObject () {
        JSONObject jo = new JSONObject();
        try {
            jo.put("reportIndex", reprtIndex);
            jo.put("col", col);
            jo.put("row", row);
            jo.put("type", type);
            jo.put("value", value);
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
        return jo;
    }

    /**
     * A null node never matches; type and value are not compared.
     */
    public boolean equals (IFWriteDataNode node) {
        return node != null &&
                reprtIndex == node.getReportIndex() &&
                col == node.getCol() &&
                row == node.getRow();
    }
}
