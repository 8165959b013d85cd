package com.ixrilia.slaughter.bean;

import com.ixrilia.slaughter.util.LabelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A dorm (舍) with its pens (dictList) and dorm kind z_dept_type; "empty" marks the "no choice"
 * row.
 */
public class DormCdItem {
    public String dormId;
    public String dormName;
    public String dormCode;
    public int pigCount;
    public int penCount;
    public String z_dept_type;
    public List<LabelItem> dictList = new ArrayList<LabelItem>();

    public DormCdItem(String dormId, String dormName, String dormCode, int pigCount, int penCount, String z_dept_type) {
        this.dormId = dormId;
        this.dormName = dormName;
        this.dormCode = dormCode;
        this.pigCount = pigCount;
        this.penCount = penCount;
        this.z_dept_type = z_dept_type;
    }

    @Override
    public String toString() {
        return dormName;
    }
}
