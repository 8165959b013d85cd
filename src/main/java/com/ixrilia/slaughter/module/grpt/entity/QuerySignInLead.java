/*
 * Holds a result made of a flag string and a list of InfosBean records, each record carrying ids,
 * names, place, coordinates, dates, a remark, an index and a source. The class has no logic:
 * values go in through setters and come out through getters unchanged. The outer list is stored
 * and returned as the same reference, so edits a caller makes to it are seen by anyone else
 * holding the object.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QuerySignInLead {

    private String flag;
    /**
     * Null until setInfos is called; nothing here replaces a null with an empty list, so callers
     * that iterate it must check first.
     */
    private List<InfosBean> info;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The accessors are named getInfos and setInfos although the field is info, so code that works
     * through these methods must use those names.
     */
    public List<InfosBean> getInfos() {
        return info;
    }

    public void setInfos(List<InfosBean> info) {
        this.info = info;
    }

    /**
     * The number fields default to 0 when never set, so an id_key or s_qd_org_id of 0 looks the same
     * as a missing value.
     */
    public static class InfosBean {

        /**
         * Stored as a long, while QueryUsrSignIn keeps id_key as an int and Sign keeps it as a
         * string; a value above 2147483647 fits here but would not fit the int form.
         */
        private long id_key;
        private String s_pid;
        /**
         * Latitude and longitude are kept as strings and are never parsed here, so any text is
         * stored as given and no range check is made.
         */
        private String s_latitude;
        /**
         * Both dates are plain strings with no format check, and nothing ties s_qd_date to s_date.
         */
        private String s_qd_date;
        private int s_qd_staff_id;
        private String s_longitude;
        private String s_qd_remark;
        private String s_qd_place;
        /**
         * An int here but a string in QueryUsrSignIn, so copying between the two needs a
         * conversion, and that conversion fails on non-numeric text.
         */
        private int s_index;
        private String s_phone_type;
        private int s_qd_org_id;
        private String s_qd_staff_nm;
        private String s_qd_org_nm;
        private String s_date;
        /**
         * Numeric here, while QueryUsrSignIn and Sign hold s_source as a string.
         */
        private int s_source;

        public String getS_qd_date() {
            return s_qd_date;
        }

        public void setS_qd_date(String s_qd_date) {
            this.s_qd_date = s_qd_date;
        }

        public int getS_source() {
            return s_source;
        }

        public void setS_source(int s_source) {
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

        public String getS_qd_org_nm() {
            return s_qd_org_nm;
        }

        public void setS_qd_org_nm(String s_qd_org_nm) {
            this.s_qd_org_nm = s_qd_org_nm;
        }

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

        public String getS_latitude() {
            return s_latitude;
        }

        public void setS_latitude(String s_latitude) {
            this.s_latitude = s_latitude;
        }

        public String getS_pid() {
            return s_pid;
        }

        public void setS_pid(String s_pid) {
            this.s_pid = s_pid;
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

        public int getS_index() {
            return s_index;
        }

        public void setS_index(int s_index) {
            this.s_index = s_index;
        }

        public String getS_qd_staff_nm() {
            return s_qd_staff_nm;
        }

        public void setS_qd_staff_nm(String s_qd_staff_nm) {
            this.s_qd_staff_nm = s_qd_staff_nm;
        }


        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }
    }
}
