/*
 * Holds the status and message of the reply and its list of per-client rows. Each row passes the
 * fixed TypedEntity type 0. All amounts are kept as strings exactly as received, so any arithmetic
 * or formatting is up to the screen that shows them.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

/**
 * Reply of queryQK: receivables per client for a month.
 */
public class YszkQuery {
    private String status;
    private String message;
    /**
     * One row per client, kept in the order set; nothing here sorts, filters or merges clients.
     */
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One client's receivables: last month, this month, paid and balance.
     */
    public static class InfoBean extends TypedEntity {
        public InfoBean() {
            // Type 0 for every row, the same value the goods and daily-report rows use.
            super(0);
        }

        private String s_client_nm;
        /**
         * The four amounts are independent strings. Nothing here checks that the balance agrees
         * with the other three, and none of them is parsed, rounded or defaulted.
         */
        private String s_money_ysje_sy;
        private String s_money_ysje_by;
        private String s_money_fk;
        private String s_money_xz;

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public String getS_money_ysje_sy() {
            return s_money_ysje_sy;
        }

        public void setS_money_ysje_sy(String s_money_ysje_sy) {
            this.s_money_ysje_sy = s_money_ysje_sy;
        }

        public String getS_money_ysje_by() {
            return s_money_ysje_by;
        }

        public void setS_money_ysje_by(String s_money_ysje_by) {
            this.s_money_ysje_by = s_money_ysje_by;
        }

        public String getS_money_fk() {
            return s_money_fk;
        }

        public void setS_money_fk(String s_money_fk) {
            this.s_money_fk = s_money_fk;
        }

        public String getS_money_xz() {
            return s_money_xz;
        }

        public void setS_money_xz(String s_money_xz) {
            this.s_money_xz = s_money_xz;
        }
    }
}
