/*
 * Holds the status and message of the reply and its list of goods rows. Every field is a plain
 * string. Each row passes 0 to TypedEntity, so all rows carry the same type wherever that type is
 * read.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

/**
 * Reply of querySaleClientMX: the goods one client bought.
 */
public class QuerySaleClientMx {
    private String status;
    private String message;
    /**
     * The rows keep the order in which they were set; nothing here sorts or totals them.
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
     * One goods row: name, weight and money.
     */
    public static class InfoBean extends TypedEntity {
        /**
         * Type 0 for every row, as in the other daily and receivables replies.
         */
        public InfoBean() {
            super(0);
        }

        private String s_goods_nm;
        /**
         * Weight and money stay strings, so any sum or comparison must parse them first.
         */
        private String s_amount_kg;
        private String s_money;

        public String getS_goods_nm() {
            return s_goods_nm;
        }

        public void setS_goods_nm(String s_goods_nm) {
            this.s_goods_nm = s_goods_nm;
        }

        public String getS_amount_kg() {
            return s_amount_kg;
        }

        public void setS_amount_kg(String s_amount_kg) {
            this.s_amount_kg = s_amount_kg;
        }

        public String getS_money() {
            return s_money;
        }

        public void setS_money(String s_money) {
            this.s_money = s_money;
        }
    }
}
