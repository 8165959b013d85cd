/*
 * Holds a result with flag, message and status strings and a list of InfoBean records that carry
 * staff and org ids and names, place, coordinates, date, remark, phone type, source and index. The
 * record fields mirror QuerySignInLead.InfosBean, but here s_index and s_source are strings,
 * id_key is an int, and there is no s_pid or s_date. There is no logic beyond the getters and
 * setters.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QueryUsrSignIn {

    private String flag;
    private String message;
    private String status;
    /**
     * Null until setInfo is called; the caller's list is kept by reference.
     */
    private List<InfoBean> info;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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
         * Held as text, unlike the int s_index in QuerySignInLead, so no numeric range is enforced
         * and values such as 03 and 3 stay distinct.
         */
        private String s_index;
        /**
         * Coordinates are stored as unparsed strings with no range check.
         */
        private String s_latitude;
        private String s_qd_date;
        private String s_qd_org_nm;
        /**
         * An int here; an id above 2147483647, which the long id_key in QuerySignInLead can hold,
         * cannot be stored in this field.
         */
        private int id_key;
        private String s_phone_type;
        /**
         * Both numeric ids default to 0 when unset, so 0 cannot be told apart from a missing
         * value.
         */
        private int s_qd_org_id;
        private String s_source;
        private String s_qd_staff_nm;
        private int s_qd_staff_id;
        private String s_longitude;
        private String s_qd_remark;
        private String s_qd_place;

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

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public int getS_qd_org_id() {
            return s_qd_org_id;
        }

        public void setS_qd_org_id(int s_qd_org_id) {
            this.s_qd_org_id = s_qd_org_id;
        }
    }
}
