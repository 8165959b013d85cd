/*
 * Plain data holder for one row of the info list in TJEntity, carrying a group number and name, a
 * memo, an id_key and several integer flags and orders on top of BaseItemEntity. Each accessor
 * reads or writes its field with no checks.
 */
package com.ixrilia.slaughter.widget.shz;

public class SHZEntity extends BaseItemEntity {
    /**
     * The int fields default to 0, so a value never set reads the same as an explicit 0.
     */
    private int mark_flage;
    private String memo ;
    private String group_nm ;
    private String group_no ;
    private int node_check ;
    private int order_cd ;
    private int mms_tip ;
    private String id_key;
    private int wait_tip;

    public int getMark_flage() {
        return mark_flage;
    }

    public void setMark_flage(int mark_flage) {
        this.mark_flage = mark_flage;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getGroup_nm() {
        return group_nm;
    }

    public void setGroup_nm(String group_nm) {
        this.group_nm = group_nm;
    }

    public String getGroup_no() {
        return group_no;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public int getNode_check() {
        return node_check;
    }

    public void setNode_check(int node_check) {
        this.node_check = node_check;
    }

    public int getOrder_cd() {
        return order_cd;
    }

    public void setOrder_cd(int order_cd) {
        this.order_cd = order_cd;
    }

    public int getMms_tip() {
        return mms_tip;
    }

    public void setMms_tip(int mms_tip) {
        this.mms_tip = mms_tip;
    }

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

    public int getWait_tip() {
        return wait_tip;
    }

    public void setWait_tip(int wait_tip) {
        this.wait_tip = wait_tip;
    }

    /**
     * Prints only the fields declared here, not those of BaseItemEntity; string fields are
     * single-quoted, so a null memo shows as memo='null' and an empty one as memo=''.
     */
    @Override
    public String toString() {
        return "SHZEntity{" +
                "mark_flage=" + mark_flage +
                ", memo='" + memo + '\'' +
                ", group_nm='" + group_nm + '\'' +
                ", group_no='" + group_no + '\'' +
                ", node_check=" + node_check +
                ", order_cd=" + order_cd +
                ", mms_tip=" + mms_tip +
                ", id_key='" + id_key + '\'' +
                ", wait_tip=" + wait_tip +
                '}';
    }
}
