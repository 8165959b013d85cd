/*
 * Holds a sign-in query result made of two parts. The first is a staff selection kept as two
 * strings, staffs and staffs_nm. The second is a list of ListBean rows, each one a sign-in with
 * staff, organisation, time, place and coordinates. The outer class only stores and returns
 * references: it does not split the staff strings, and it neither copies nor checks the list. The
 * row list is reached through getList and setList although its field is named info, so binding by
 * property name sees "list" while binding by field name sees "info".
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QdSelectMerger {


    /**
     * staff_id : 22300,
     */

    private String staffs;
    /**
     * staffs and staffs_nm are plain Strings, and nothing here splits them or keeps them aligned.
     * The sample above shows a value that ends in a comma.
     */
    private String staffs_nm;

    public String getStaffs_nm() {
        return staffs_nm;
    }

    public void setStaffs_nm(String staffs_nm) {
        this.staffs_nm = staffs_nm;
    }





    public String getStaffs() {
        return staffs;
    }

    public void setStaffs(String staffs) {
        this.staffs = staffs;
    }

    /**
     * s_date : 20160811
     * s_qd_org_nm : 测试上级机关（勿删）
     * s_qd_remark : 测试客户拜访签到
     * s_qd_staff_nm : 改
     * s_index : 2
     * s_qd_staff_id : 65880
     * s_phone_type : android
     * s_qd_date : 2016-08-11 10:45:10
     * s_pid :
     * id_key : 2694217879334273
     * s_qd_org_id : 1993
     * s_source : 2
     */

    private List<ListBean> info;

    /**
     * Returns the stored list itself, which is null until setList is called; edits to it change
     * this object's rows.
     */
    public List<ListBean> getList() {
        return info;
    }

    public void setList(List<ListBean> info) {
        this.info = info;
    }

    /**
     * One sign-in row. s_index and s_source are int and id_key long here, so an absent value reads 0.
     */
    public static class ListBean {
        /**
         * s_date and s_qd_date are separate text fields in the two forms the sample shows, and
         * neither is parsed or derived from the other.
         */
        private String s_date;
        private String s_qd_org_nm;
        private String s_qd_remark;
        private String s_qd_staff_nm;
        /**
         * LeaderSignedEntity holds s_index and s_source as Strings, so moving a row between the
         * two classes needs parsing in one direction and formatting in the other.
         */
        private int s_index;
        private int s_qd_staff_id;
        private String s_phone_type;
        private String s_qd_date;
        /**
         * The coordinates are not in the sample; they are text and stay null unless set.
         */
        private String s_latitude;
        private String s_longitude;
        /**
         * The sample shows an empty s_pid, so callers should treat both "" and null as no value.
         */
        private String s_pid;
        private long id_key;
        private int s_qd_org_id;
        /**
         * s_qd_place is not in the sample and stays null unless setS_qd_place is called.
         */
        private String s_qd_place;
        private int s_source;

        public long getId_key() {
            return id_key;
        }

        public void setId_key(long id_key) {
            this.id_key = id_key;
        }

        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }

        public int getS_index() {
            return s_index;
        }

        public void setS_index(int s_index) {
            this.s_index = s_index;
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

        public String getS_phone_type() {
            return s_phone_type;
        }

        public void setS_phone_type(String s_phone_type) {
            this.s_phone_type = s_phone_type;
        }

        public String getS_pid() {
            return s_pid;
        }

        public void setS_pid(String s_pid) {
            this.s_pid = s_pid;
        }

        public String getS_qd_date() {
            return s_qd_date;
        }

        public void setS_qd_date(String s_qd_date) {
            this.s_qd_date = s_qd_date;
        }

        public int getS_qd_org_id() {
            return s_qd_org_id;
        }

        public void setS_qd_org_id(int s_qd_org_id) {
            this.s_qd_org_id = s_qd_org_id;
        }

        public String getS_qd_org_nm() {
            return s_qd_org_nm;
        }

        public void setS_qd_org_nm(String s_qd_org_nm) {
            this.s_qd_org_nm = s_qd_org_nm;
        }

        public String getS_qd_place() {
            return s_qd_place;
        }

        public void setS_qd_place(String s_qd_place) {
            this.s_qd_place = s_qd_place;
        }

        public String getS_qd_remark() {
            return s_qd_remark;
        }

        public void setS_qd_remark(String s_qd_remark) {
            this.s_qd_remark = s_qd_remark;
        }

        public int getS_qd_staff_id() {
            return s_qd_staff_id;
        }

        public void setS_qd_staff_id(int s_qd_staff_id) {
            this.s_qd_staff_id = s_qd_staff_id;
        }

        public String getS_qd_staff_nm() {
            return s_qd_staff_nm;
        }

        public void setS_qd_staff_nm(String s_qd_staff_nm) {
            this.s_qd_staff_nm = s_qd_staff_nm;
        }

        public int getS_source() {
            return s_source;
        }

        /**
         * Stores the int as given; no range is checked.
         */
        public void setS_source(int s_source) {
            this.s_source = s_source;
        }
    }
}
