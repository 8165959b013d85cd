/*
 * Holds a response made of an id_key, a message, a status and a list of InfoBean records, with
 * plain getters and setters and no checks on any value. Nothing here parses or validates:
 * coordinates, dates and ids are kept as received, numeric fields that are never set read as 0,
 * and the boolean reads as false. Both toString methods build a readable dump, and the outer one
 * includes each InfoBean's own toString through the list.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class SignInfo {

    private String id_key;
    private String message;
    private String status;
    /**
     * Null until setInfo is called; getInfo returns the stored list itself, so changes made
     * through it show up in this object.
     */
    private List<InfoBean> info;

    @Override
    public String toString() {
        // Concatenates the info list, so the output calls toString on each InfoBean; a null list
        // prints as the word null.
        return "SignInfo{" +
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

    /**
     * One record inside info. Its id_key is a long, unlike the String id_key of the enclosing
     * SignInfo, so the two cannot be compared directly.
     */
    public static class InfoBean {
        /**
         * Prints thirteen of the fifteen fields; z_type and isGvShow are left out, so two beans
         * that differ only in those print the same text.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "s_source=" + s_source +
                    ", id_key=" + id_key +
                    ", s_qd_org_nm='" + s_qd_org_nm + '\'' +
                    ", s_qd_remark='" + s_qd_remark + '\'' +
                    ", s_qd_staff_nm='" + s_qd_staff_nm + '\'' +
                    ", s_phone_type='" + s_phone_type + '\'' +
                    ", s_qd_staff_id=" + s_qd_staff_id +
                    ", s_qd_org_id=" + s_qd_org_id +
                    ", s_longitude='" + s_longitude + '\'' +
                    ", s_qd_date='" + s_qd_date + '\'' +
                    ", s_latitude='" + s_latitude + '\'' +
                    ", s_qd_place='" + s_qd_place + '\'' +
                    ", s_pid='" + s_pid + '\'' +
                    '}';
        }

        private String z_type;
        private int s_source;
        /**
         * A long, so a value above the int range, such as 3000000000, fits here but would not fit
         * the int-typed id_key fields of the other entities.
         */
        private long id_key;
        private String s_qd_org_nm;
        private String s_qd_remark;
        private String s_qd_staff_nm;
        private String s_phone_type;
        /**
         * Staff and org ids are ints that default to 0 when never set, so 0 cannot be told apart
         * from a missing value here.
         */
        private int s_qd_staff_id;
        private int s_qd_org_id;
        /**
         * Longitude and latitude are Strings; any arithmetic on them needs a parse first, which
         * this class never does.
         */
        private String s_longitude;
        private String s_qd_date;
        private String s_latitude;
        private String s_qd_place;
        private String s_pid;
        /**
         * Read and written through isGvShow and setGvShow, so under JavaBean naming the property
         * is gvShow, not isGvShow; it defaults to false.
         */
        private boolean isGvShow;

        public String getZ_type() {
            return z_type;
        }

        public void setZ_type(String z_type) {
            this.z_type = z_type;
        }

        public boolean isGvShow() {
            return isGvShow;
        }

        public void setGvShow(boolean gvShow) {
            isGvShow = gvShow;
        }

        public int getS_source() {
            return s_source;
        }

        public void setS_source(int s_source) {
            this.s_source = s_source;
        }

        public long getId_key() {
            return id_key;
        }

        public void setId_key(long id_key) {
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

        public int getS_qd_staff_id() {
            return s_qd_staff_id;
        }

        public void setS_qd_staff_id(int s_qd_staff_id) {
            this.s_qd_staff_id = s_qd_staff_id;
        }

        public int getS_qd_org_id() {
            return s_qd_org_id;
        }

        public void setS_qd_org_id(int s_qd_org_id) {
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
