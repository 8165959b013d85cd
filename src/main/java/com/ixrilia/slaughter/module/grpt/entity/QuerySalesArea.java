/*
 * Holds the reply of an area sales query: status, flag, and rows that give a region, a staff name,
 * a brand sort name and a weight. Unlike the sales rows elsewhere, the row number and weight are
 * ints, so values are whole numbers and arrive already parsed.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QuerySalesArea {

    private String status;
    private String flag;
    /**
     * Null when the reply lacks info.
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

    public static class InfoBean {

        /**
         * A missing key gives 0, which can be mistaken for a real row number.
         */
        private int row_num;
        /**
         * An int, so only whole kilograms fit. A JSON value with a fraction, such as 12.5, makes
         * Gson-style parsing fail rather than round.
         */
        private int s_amount_kg;
        private String region_nm;
        /**
         * The region id is kept as text, while the weight and row number are ints.
         */
        private String region_id;
        private String staff_nm;
        private String brand_sort_nm;

        public String getBrand_sort_nm() {
            return brand_sort_nm;
        }

        public void setBrand_sort_nm(String brand_sort_nm) {
            this.brand_sort_nm = brand_sort_nm;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        public int getRow_num() {
            return row_num;
        }

        public void setRow_num(int row_num) {
            this.row_num = row_num;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public int getS_amount_kg() {
            return s_amount_kg;
        }

        public void setS_amount_kg(int s_amount_kg) {
            this.s_amount_kg = s_amount_kg;
        }

        public String getRegion_nm() {
            return region_nm;
        }

        public void setRegion_nm(String region_nm) {
            this.region_nm = region_nm;
        }
    }
}
