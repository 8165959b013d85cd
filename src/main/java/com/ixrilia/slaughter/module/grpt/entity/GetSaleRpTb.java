/*
 * Holds a response with flag, message and status strings and a list of InfoBean rows. Each row has
 * an xs_type, an item name, two double amounts and an organisation name and code. The static
 * getSumSMoney folds such a list into one extra row that holds the totals of both amounts. That
 * row is built like any other row, so it can sit in the same list.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;
import com.ixrilia.slaughter.util2.ViewUtils;

import java.util.List;

public class GetSaleRpTb {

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
     * Returns null for a null list, and an empty list still yields a new row with both sums
     * starting at 0. Otherwise it adds up s_money and s_piece_value across every row; for example,
     * s_money values of 1.5 and 2.25 give 3.75. Each sum goes through ViewUtils.formatTwoDecimals
     * and back through Double.parseDouble, so the stored result is whatever that string parses to.
     */
    public static InfoBean getSumSMoney(List<InfoBean> list) {
        if (list == null) {
            return null;
        }
        // The summary row is created with 1, which its constructor passes on to the superclass.
        InfoBean infoBean = new InfoBean(1);
        double sum = 0;
        double sum1 = 0;
        for (InfoBean bean : list) {
            sum += bean.getS_money();
            sum1 += bean.getS_piece_value();
        }
        infoBean.setS_money(Double.parseDouble(ViewUtils.formatTwoDecimals(sum)));
        infoBean.setS_piece_value(Double.parseDouble(ViewUtils.formatTwoDecimals(sum1)));
        // Only the two amounts and this fixed label are set; xs_type, org_name and org_code stay
        // at their defaults.
        infoBean.setItem_nm("合计");
        return infoBean;
    }

    public static class InfoBean extends TypedEntity {
        private int xs_type;
        private String item_nm;
        private double s_money;
        private double s_piece_value;
        private String org_name;
        private String org_code;

        /**
         * Quotes item_nm and org_name but prints org_code bare, so a null org_code shows as null
         * without quotes.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "xs_type=" + xs_type +
                    ", item_nm='" + item_nm + '\'' +
                    ", s_money=" + s_money +
                    ", s_piece_value=" + s_piece_value +
                    ", org_name='" + org_name + '\'' +
                    ", org_code=" + org_code +
                    '}';
        }


        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        /**
         * The argument is passed to the superclass as the item type.
         */
        public InfoBean(int i) {
            super(i);
        }

        public int getXs_type() {
            return xs_type;
        }

        public void setXs_type(int xs_type) {
            this.xs_type = xs_type;
        }

        public String getItem_nm() {
            return item_nm;
        }

        public void setItem_nm(String item_nm) {
            this.item_nm = item_nm;
        }

        public double getS_money() {
            return s_money;
        }

        public void setS_money(double s_money) {
            this.s_money = s_money;
        }

        public double getS_piece_value() {
            return s_piece_value;
        }

        public void setS_piece_value(double s_piece_value) {
            this.s_piece_value = s_piece_value;
        }
    }
}
