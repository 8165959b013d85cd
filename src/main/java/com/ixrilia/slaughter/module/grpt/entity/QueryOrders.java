package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

public class QueryOrders {

    private String flag;
    private String message;
    private String status;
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

    /**
     * Ints and Strings are mixed. id_key, s_operation_id, s_area_id, s_client_id, s_state,
     * s_audit_mark and row_num default to 0; the remaining fields default to null.
     */
    public static  class  InfoBean extends TypedEntity{

        private int id_key;
        private String s_money;
        private String s_audit_mark_nm;
        private String s_client_address;
        private String s_area_nm;
        private int s_operation_id;
        private String s_operation_nm;
        private int row_num;
        private String s_orderform_date;
        private String s_orderform_no;

        /**
         * s_state and s_state_nm are set separately; nothing here keeps the name in step with the
         * int.
         */
        private int s_state;
        private String s_state_nm;
        private int s_audit_mark;
        private String s_client_mobile;
        private String s_client_nm;
        private int s_area_id;
        private String org_name;
        private String org_code;
        private int s_client_id;
        private String s_amount_z;

        public String getS_orderform_no() {
            // Only null is replaced, by "". An empty string is returned as is, whereas the money
            // and amount getters treat "" as missing too.
            return s_orderform_no==null?"":s_orderform_no;
        }

        public void setS_orderform_no(String s_orderform_no) {
            this.s_orderform_no = s_orderform_no;
        }

        // The argument is ignored; the base entity is always created with 0.
        public InfoBean(int type) {
            super(0);
        }
        public String getS_audit_mark_nm() {
            return s_audit_mark_nm;
        }

        public void setS_audit_mark_nm(String s_audit_mark_nm) {
            this.s_audit_mark_nm = s_audit_mark_nm;
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public String getS_client_address() {
            return s_client_address;
        }

        public void setS_client_address(String s_client_address) {
            this.s_client_address = s_client_address;
        }

        public String getS_client_mobile() {
            return s_client_mobile;
        }

        public void setS_client_mobile(String s_client_mobile) {
            this.s_client_mobile = s_client_mobile;
        }

        public String getS_orderform_date() {
            return s_orderform_date;
        }

        public void setS_orderform_date(String s_orderform_date) {
            this.s_orderform_date = s_orderform_date;
        }

        public String getS_operation_nm() {
            return s_operation_nm;
        }

        public void setS_operation_nm(String s_operation_nm) {
            this.s_operation_nm = s_operation_nm;
        }

        public String getS_money() {
            // Both null and "" return "", so an order with no money set reads "0". Any other text,
            // such as " " or "abc", is returned unchanged, so a caller that parses the result can
            // still meet non-numeric values.
            if (s_money == null || s_money.equals("")) {
                return "0";
            } else {
                return s_money;
            }
        }

        public void setS_money(String s_money) {
            // Stores the raw value. The "0" substitution happens only on read, so the field itself
            // may stay null or empty.
            this.s_money = s_money;
        }

        public String getS_area_nm() {
            return s_area_nm;
        }

        public void setS_area_nm(String s_area_nm) {
            this.s_area_nm = s_area_nm;
        }

        public int getRow_num() {
            return row_num;
        }

        public void setRow_num(int row_num) {
            this.row_num = row_num;
        }

        public String getS_state_nm() {
            return s_state_nm;
        }

        public void setS_state_nm(String s_state_nm) {
            this.s_state_nm = s_state_nm;
        }

        public int getS_area_id() {
            return s_area_id;
        }

        public void setS_area_id(int s_area_id) {
            this.s_area_id = s_area_id;
        }

        public int getS_audit_mark() {
            return s_audit_mark;
        }

        public void setS_audit_mark(int s_audit_mark) {
            this.s_audit_mark = s_audit_mark;
        }

        public int getS_operation_id() {
            return s_operation_id;
        }

        public void setS_operation_id(int s_operation_id) {
            this.s_operation_id = s_operation_id;
        }

        public String getS_amount_z() {
            // Follows the same rule as getS_money: null or "" becomes "0". Whitespace such as " "
            // is not trimmed and is returned as is.
            if (s_amount_z == null || s_amount_z.equals("")) {
                return "0";
            } else {
                return s_amount_z;
            }
        }

        /**
         * Stores the value unchanged, so getS_amount_z reports "0" for a null or empty input while
         * the field keeps that original null or "".
         */
        public void setS_amount_z(String s_amount_z) {
            this.s_amount_z = s_amount_z;
        }

        public int getS_state() {
            return s_state;
        }

        public void setS_state(int s_state) {
            this.s_state = s_state;
        }

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public int getS_client_id() {
            return s_client_id;
        }

        public void setS_client_id(int s_client_id) {
            this.s_client_id = s_client_id;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }
    }

}
