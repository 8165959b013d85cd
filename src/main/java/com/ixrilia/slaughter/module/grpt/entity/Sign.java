/*
 * Holds a result with a top-level id_key, message and status, plus a list of InfoBean records. The
 * records carry the same fields as QuerySignInLead.InfosBean except s_index and s_date, and every
 * field is stored as a string. Because every value is a string, unset fields are null rather than
 * 0, so a missing id can be told apart from id 0. Both classes override toString, and the outer
 * one includes each record's output through the list.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class Sign {

    /**
     * A top-level id_key, separate from the id_key in each InfoBean; nothing here links or
     * compares the two.
     */
    private String id_key;
    private String message;
    private String status;
    /**
     * Null until setInfo is called; the list is kept by reference, not copied.
     */
    private List<InfoBean> info;

    /**
     * info is appended through List.toString, which calls each InfoBean's toString; an unset list
     * prints as info=null.
     */
    @Override
    public String toString() {
        return "Sign{" +
                "id_key='" + id_key + '\'' +
                ", message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", info=" + info +
                '}';
    }

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * Every field is quoted, so a null value prints as s_pid='null' and cannot be told from
         * the text null. Declaring the fields after this method is legal Java and changes nothing.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "s_source='" + s_source + '\'' +
                    ", id_key='" + id_key + '\'' +
                    ", s_qd_org_nm='" + s_qd_org_nm + '\'' +
                    ", s_qd_remark='" + s_qd_remark + '\'' +
                    ", s_qd_staff_nm='" + s_qd_staff_nm + '\'' +
                    ", s_phone_type='" + s_phone_type + '\'' +
                    ", s_qd_staff_id='" + s_qd_staff_id + '\'' +
                    ", s_qd_org_id='" + s_qd_org_id + '\'' +
                    ", s_longitude='" + s_longitude + '\'' +
                    ", s_qd_date='" + s_qd_date + '\'' +
                    ", s_latitude='" + s_latitude + '\'' +
                    ", s_qd_place='" + s_qd_place + '\'' +
                    ", s_pid='" + s_pid + '\'' +
                    '}';
        }

        private String s_source;
        private String id_key;
        private String s_qd_org_nm;
        private String s_qd_remark;
        private String s_qd_staff_nm;
        private String s_phone_type;
        /**
         * Staff and org ids are strings here but ints in QueryUsrSignIn and QuerySignInLead, so
         * moving a value across needs a parse, which fails on non-numeric text.
         */
        private String s_qd_staff_id;
        private String s_qd_org_id;
        /**
         * Coordinates and dates are stored exactly as given, with no parsing, format or range
         * check.
         */
        private String s_longitude;
        private String s_qd_date;
        private String s_latitude;
        private String s_qd_place;
        private String s_pid;

        public String getS_source() {
            return s_source;
        }

        public void setS_source(String s_source) {
            this.s_source = s_source;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getS_qd_org_nm() {
            return s_qd_org_nm;
        }

        public void setS_qd_org_nm(String s_qd_org_nm) {
            this.s_qd_org_nm = s_qd_org_nm;
        }

        public String getS_qd_remark() {
            return s_qd_remark;
        }

        public void setS_qd_remark(String s_qd_remark) {
            this.s_qd_remark = s_qd_remark;
        }

        public String getS_qd_staff_nm() {
            return s_qd_staff_nm;
        }

        public void setS_qd_staff_nm(String s_qd_staff_nm) {
            this.s_qd_staff_nm = s_qd_staff_nm;
        }

        public String getS_phone_type() {
            return s_phone_type;
        }

        public void setS_phone_type(String s_phone_type) {
            this.s_phone_type = s_phone_type;
        }

        public String getS_qd_staff_id() {
            return s_qd_staff_id;
        }

        public void setS_qd_staff_id(String s_qd_staff_id) {
            this.s_qd_staff_id = s_qd_staff_id;
        }

        public String getS_qd_org_id() {
            return s_qd_org_id;
        }

        public void setS_qd_org_id(String s_qd_org_id) {
            this.s_qd_org_id = s_qd_org_id;
        }

        public String getS_longitude() {
            return s_longitude;
        }

        public void setS_longitude(String s_longitude) {
            this.s_longitude = s_longitude;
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

        public String getS_qd_place() {
            return s_qd_place;
        }

        public void setS_qd_place(String s_qd_place) {
            this.s_qd_place = s_qd_place;
        }

        public String getS_pid() {
            return s_pid;
        }

        public void setS_pid(String s_pid) {
            this.s_pid = s_pid;
        }
    }
}
