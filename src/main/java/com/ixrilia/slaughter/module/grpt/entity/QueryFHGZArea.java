package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QueryFHGZArea {

    private String flag;
    private String status;
    private List<InfoBean> info;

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

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * A plain class with only the implicit no-argument constructor, unlike QueryFhgz.InfoBean,
     * which must be built with an int.
     */
    public static class InfoBean {

        private String region_nm;
        private String row_num;
        private String s_date;
        private String s_client_nm;
        private String staff_nm;
        private String region_id;
        /**
         * s_piece_value, s_amount_z and s_sale_money are kept as text. No "0" default is applied
         * on read, unlike QueryOrders.getS_amount_z, so a missing value here comes back as null.
         */
        private String s_piece_value;
        private String staff_id;
        private String s_amount_z;
        private String s_sale_money;
        private String s_ckgz_nm;//扣除额度
        private String s_ckgz;//扣除额度

        /**
         * Returns s_ckgz only. s_ckgz_nm is a separate field with its own accessors, and setting
         * one leaves the other untouched.
         */
        public String getS_ckgz() {
            return s_ckgz;
        }

        public void setS_ckgz(String s_ckgz) {
            this.s_ckgz = s_ckgz;
        }

        public String getS_piece_value() {
            return s_piece_value;
        }

        public void setS_piece_value(String s_piece_value) {
            this.s_piece_value = s_piece_value;
        }

        public String getS_sale_money() {
            return s_sale_money;
        }

        public void setS_sale_money(String s_sale_money) {
            this.s_sale_money = s_sale_money;
        }

        public String getS_amount_z() {
            return s_amount_z;
        }

        public void setS_amount_z(String s_amount_z) {
            this.s_amount_z = s_amount_z;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getS_ckgz_nm() {
            return s_ckgz_nm;
        }

        public void setS_ckgz_nm(String s_ckgz_nm) {
            this.s_ckgz_nm = s_ckgz_nm;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }

        public String getRegion_nm() {
            return region_nm;
        }

        public void setRegion_nm(String region_nm) {
            this.region_nm = region_nm;
        }
    }
}
