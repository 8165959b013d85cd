/*
 * Holds one sign-in record: who signed in and from which organisation, when, at what place and
 * with what remark, plus coordinates, source and device type. All are plain fields behind getters
 * and setters. The class extends no base class and declares no constructor.
 */
package com.ixrilia.slaughter.module.grpt.entity;

public class LeaderSignedEntity {

    /**
     * s_index : 1
     * s_qd_date : 2016-08-12 18:17:32
     * s_latitude : 34.22333
     * s_longitude : 116.000
     * s_qd_remark : 备注
     * s_qd_place : 签到地点
     * s_source : 2
     * s_qd_staff_id : 88
     * s_phone_type : 6.0
     * s_qd_staff_nm : 测试test
     * s_qd_org_nm : 外部机关
     * id_key : 2718325943738417
     * s_qd_org_id : 90
     */
    private long id_key;
    /**
     * s_index and s_source are Strings here, while QdSelectMerger.ListBean holds the same keys as
     * ints, so copying between the two needs parsing one way and formatting the other.
     */
    private String s_index;
    /**
     * The sign-in time stays as text in the form the sample shows; no parsing happens here.
     */
    private String s_qd_date;
    /**
     * Coordinates are text, not numbers, so parse them before computing with them.
     */
    private String s_latitude;
    private String s_longitude;
    private String s_qd_remark;
    private String s_qd_place;
    private String s_source;
    /**
     * The staff and organisation ids are ints that read 0 until set. Their names, s_qd_staff_nm
     * and s_qd_org_nm, are set separately and never checked against them.
     */
    private int s_qd_staff_id;
    private String s_phone_type;
    private String s_qd_staff_nm;
    private String s_qd_org_nm;
    private int s_qd_org_id;

    public String getS_index() {
        return s_index;
    }

    public void setS_index(String s_index) {
        this.s_index = s_index;
    }

    public String getS_qd_date() {
        return s_qd_date;
    }

    public void setS_qd_date(String s_qd_date) {
        this.s_qd_date = s_qd_date;
    }

    public String getS_latitude() {
        return s_latitude;
    }

    public void setS_latitude(String s_latitude) {
        this.s_latitude = s_latitude;
    }

    public String getS_longitude() {
        return s_longitude;
    }

    public void setS_longitude(String s_longitude) {
        this.s_longitude = s_longitude;
    }

    public String getS_qd_remark() {
        return s_qd_remark;
    }

    public void setS_qd_remark(String s_qd_remark) {
        this.s_qd_remark = s_qd_remark;
    }

    public String getS_qd_place() {
        return s_qd_place;
    }

    public void setS_qd_place(String s_qd_place) {
        this.s_qd_place = s_qd_place;
    }

    public String getS_source() {
        return s_source;
    }

    public void setS_source(String s_source) {
        this.s_source = s_source;
    }

    public int getS_qd_staff_id() {
        return s_qd_staff_id;
    }

    public void setS_qd_staff_id(int s_qd_staff_id) {
        this.s_qd_staff_id = s_qd_staff_id;
    }

    public String getS_phone_type() {
        return s_phone_type;
    }

    public void setS_phone_type(String s_phone_type) {
        this.s_phone_type = s_phone_type;
    }

    public String getS_qd_staff_nm() {
        return s_qd_staff_nm;
    }

    public void setS_qd_staff_nm(String s_qd_staff_nm) {
        this.s_qd_staff_nm = s_qd_staff_nm;
    }

    public String getS_qd_org_nm() {
        return s_qd_org_nm;
    }

    public void setS_qd_org_nm(String s_qd_org_nm) {
        this.s_qd_org_nm = s_qd_org_nm;
    }

    /**
     * A long, because keys of the sample's size go beyond int's range.
     */
    public long getId_key() {
        return id_key;
    }

    public void setId_key(long id_key) {
        this.id_key = id_key;
    }

    public int getS_qd_org_id() {
        return s_qd_org_id;
    }

    public void setS_qd_org_id(int s_qd_org_id) {
        this.s_qd_org_id = s_qd_org_id;
    }
}
