/*
 * Holds sales rows, each with a client, a brand sort name, a weight and an amount, all kept as
 * text. getSum builds one extra summary row from a list by adding up the amount and weight of
 * every row. It labels both name columns with a fixed string, so an adapter can append it as a
 * totals line. The rows extend TypedEntity, so each one carries an item type chosen at
 * construction.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;
import com.ixrilia.slaughter.util2.ViewUtils;

import java.util.List;

public class QuerySale {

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
     * Adds s_money and s_amount_kg over the list and returns a new row; the input rows are not
     * changed. A null list returns null. An empty list returns a row built from 0.0 sums.
     */
    public static InfoBean getSum(List<InfoBean> info) {
        if (info == null) {
            return null;
        } else {
            // The summary row is created with item type 1. Rows built elsewhere keep whatever type
            // they were given.
            InfoBean sum = new InfoBean(1);
            double smde = 0;
            double sczl = 0;
            for (InfoBean infoBean : info) {
                // Every row must hold parseable numbers. A null value throws NullPointerException
                // and text such as "abc" throws NumberFormatException, which aborts the whole sum.
                smde += Double.parseDouble(infoBean.getS_money());
                sczl += Double.parseDouble(infoBean.getS_amount_kg());
            }
            // The formatted text is parsed back to a double and appended to "", so the stored
            // string is Java's own double text: a sum that parses to 15.0 is stored as "15.0", not
            // "15.00". The formatter's output must be parseable by Double.parseDouble.
            sum.setS_money("" + Double.parseDouble(ViewUtils.formatTwoDecimals(smde)));
            sum.setS_amount_kg("" + Double.parseDouble(ViewUtils.formatTwoDecimals(sczl)));
            // The same label is placed in both name columns, so the row reads as a total whichever
            // column the view shows.
            sum.setBrand_sort_nm("合计");
            sum.setS_client_nm("合计");

            return sum;
        }
    }

    public static class InfoBean extends TypedEntity {

        private String row_num;
        private String s_amount_kg;
        private String s_money;
        /**
         * These two sum fields are filled only by the JSON mapper or other callers; getSum does
         * not write them.
         */
        private String s_moneySum;
        private String s_amount_kgSum;
        private String brand_sort_nm;
        private String s_client_nm;
        private String s_client_id;

        public String getS_client_id() {
            return s_client_id;
        }

        public void setS_client_id(String s_client_id) {
            this.s_client_id = s_client_id;
        }

        public String getBrand_sort_nm() {
            return brand_sort_nm;
        }

        public void setBrand_sort_nm(String brand_sort_nm) {
            this.brand_sort_nm = brand_sort_nm;
        }


        public InfoBean(int itemType) {
            super(itemType);
        }

        public String getS_money() {
            return s_money;
        }

        public String getS_moneySum() {
            return s_moneySum;
        }

        public void setS_moneySum(String s_moneySum) {
            this.s_moneySum = s_moneySum;
        }

        public String getS_amount_kgSum() {
            return s_amount_kgSum;
        }

        public void setS_amount_kgSum(String s_amount_kgSum) {
            this.s_amount_kgSum = s_amount_kgSum;
        }

        public void setS_money(String s_money) {
            this.s_money = s_money;
        }

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }

        public String getS_amount_kg() {
            return s_amount_kg;
        }

        public void setS_amount_kg(String s_amount_kg) {
            this.s_amount_kg = s_amount_kg;
        }
    }
}
