/*
 * Holds the reply of an analysis query: a status, a flag and rows of per-client money figures with
 * a region and a client name. All figures are kept as Strings exactly as received, so nothing is
 * rounded or checked here. Callers must parse each amount before doing arithmetic, and must be
 * ready for a null when the reply lacks the key. There is no logic beyond plain getters and
 * setters.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QueryQKAnalyze {

    private String status;
    private String flag;
    /**
     * Null when the reply has no info; it is not replaced with an empty list.
     */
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
     * One row of the analysis. The money fields are text, so an empty string or a non-numeric
     * value passes through unchanged.
     */
    public static class InfoBean {
        /**
         * The row number is text here too, so sorting on it compares characters: "10" sorts before
         * "9".
         */
        private String row_num ;
        private String s_money_sshk ;
        private String s_money_xj_jse ;
        private String s_money_wlcd ;
        private String s_money_xj_zje ;
        private String s_money_ydzk ;
        private String s_money_xczk ;
        private String s_money_ysqc ;
        /**
         * The region and client names are plain labels and are not linked to any id field in this
         * class.
         */
        private String region_nm;
        private String s_client_nm;
        private String s_sale_money ;
        private String s_money_ysje ;

        public String getS_money_xj_jse() {
            return s_money_xj_jse;
        }

        public void setS_money_xj_jse(String s_money_xj_jse) {
            this.s_money_xj_jse = s_money_xj_jse;
        }

        public String getS_sale_money() {
            return s_sale_money;
        }

        public void setS_sale_money(String s_sale_money) {
            this.s_sale_money = s_sale_money;
        }

        public String getS_money_sshk() {
            return s_money_sshk;
        }

        public void setS_money_sshk(String s_money_sshk) {
            this.s_money_sshk = s_money_sshk;
        }

        public String getS_money_xj_zje() {
            return s_money_xj_zje;
        }

        public void setS_money_xj_zje(String s_money_xj_zje) {
            this.s_money_xj_zje = s_money_xj_zje;
        }

        public String getS_money_ydzk() {
            return s_money_ydzk;
        }

        public void setS_money_ydzk(String s_money_ydzk) {
            this.s_money_ydzk = s_money_ydzk;
        }

        public String getS_money_wlcd() {
            return s_money_wlcd;
        }

        public void setS_money_wlcd(String s_money_wlcd) {
            this.s_money_wlcd = s_money_wlcd;
        }

        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }

        public String getS_money_xczk() {
            return s_money_xczk;
        }

        public void setS_money_xczk(String s_money_xczk) {
            this.s_money_xczk = s_money_xczk;
        }

        public String getS_money_ysqc() {
            return s_money_ysqc;
        }

        public void setS_money_ysqc(String s_money_ysqc) {
            this.s_money_ysqc = s_money_ysqc;
        }

        public String getS_money_ysje() {
            return s_money_ysje;
        }

        public void setS_money_ysje(String s_money_ysje) {
            this.s_money_ysje = s_money_ysje;
        }

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public String getRegion_nm() {
            return region_nm;
        }

        public void setRegion_nm(String region_nm) {
            this.region_nm = region_nm;
        }
    }
}
