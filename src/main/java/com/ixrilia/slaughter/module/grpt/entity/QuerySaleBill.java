/*
 * Holds the reply of a sales-bill query: status, flag, and rows of per-client, per-month money
 * figures with organisation and area names. Every value in a row is a String, kept as received
 * with no parsing or checks. The outer list is stored in a field named info but exposed as
 * getInfos and setInfos.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QuerySaleBill {

    private String status;
    private String flag;
    /**
     * Field-based JSON mapping, as Gson does it, fills this from the key "info". Tools that work
     * through accessors instead see a property named infos.
     */
    private List<InfosBean> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<InfosBean> getInfos() {
        return info;
    }

    public void setInfos(List<InfosBean> info) {
        this.info = info;
    }

    /**
     * One bill row. All money columns are text, so callers parse them and must handle null or
     * empty values.
     */
    public static class InfosBean {

        private String row_num;
        private String s_area_nm;
        private String s_money_zk;
        private String s_client_id;
        private String s_money_xz;
        /**
         * The month is text and is not checked against any format.
         */
        private String s_month;
        /**
         * org_code and org_name arrive as separate keys. Nothing here keeps them consistent with
         * each other.
         */
        private String org_code;
        private String s_money_ysje_sy;
        private String s_money_ysje_by;
        private String s_client_nm;
        private String org_name;
        private String s_operation_nm;
        private String s_money_fk;

        public String getS_money_fk() {
            return s_money_fk;
        }

        public void setS_money_fk(String s_money_fk) {
            this.s_money_fk = s_money_fk;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getS_operation_nm() {
            return s_operation_nm;
        }

        public void setS_operation_nm(String s_operation_nm) {
            this.s_operation_nm = s_operation_nm;
        }

        public String getS_client_id() {
            return s_client_id;
        }

        public void setS_client_id(String s_client_id) {
            this.s_client_id = s_client_id;
        }

        public String getS_money_ysje_sy() {
            return s_money_ysje_sy;
        }

        public void setS_money_ysje_sy(String s_money_ysje_sy) {
            this.s_money_ysje_sy = s_money_ysje_sy;
        }

        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }

        public String getS_money_zk() {
            return s_money_zk;
        }

        public void setS_money_zk(String s_money_zk) {
            this.s_money_zk = s_money_zk;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public String getS_area_nm() {
            return s_area_nm;
        }

        public void setS_area_nm(String s_area_nm) {
            this.s_area_nm = s_area_nm;
        }

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public String getS_money_ysje_by() {
            return s_money_ysje_by;
        }

        public void setS_money_ysje_by(String s_money_ysje_by) {
            this.s_money_ysje_by = s_money_ysje_by;
        }

        public String getS_month() {
            return s_month;
        }

        public void setS_month(String s_month) {
            this.s_month = s_month;
        }

        public String getS_money_xz() {
            return s_money_xz;
        }

        public void setS_money_xz(String s_money_xz) {
            this.s_money_xz = s_money_xz;
        }
    }
}
