package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

public class QueryDailyTeam {

    /**
     * A primitive boolean, so it is false until set, and its getter is named isFlag rather than
     * getFlag.
     */
    private boolean flag;
    private String message;
    private String status;
    private List<InfoBean> info;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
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

    public static class InfoBean extends TypedEntity {

        private String order_cd;
        private int id_key;

        /**
         * Declared ahead of the other fields together with its accessors. Like s_level, it
         * defaults to 0.
         */
        private int s_level_reset;

        public int getS_level_reset() {
            return s_level_reset;
        }

        public void setS_level_reset(int s_level_reset) {
            this.s_level_reset = s_level_reset;
        }

        private String s_content;
        private String row_num;
        private int s_level;
        private String s_level_nm;
        private String org_name;
        private String org_code;
        private String staff_nm;
        private String staff_id;
        private String region_nm;
        private String region_id;
        private String s_date;
        /**
         * This is the source for getS_date_sort. Apart from dashes it must hold only digits that
         * fit in an int, because that method parses what remains.
         */
        private String s_day_date;
        private String s_remark;
        private String is_read;

        public String getOrder_cd() {
            return order_cd;
        }

        public void setOrder_cd(String order_cd) {
            this.order_cd = order_cd;
        }

        public String getRegion_nm() {
            return region_nm;
        }

        public void setRegion_nm(String region_nm) {
            this.region_nm = region_nm;
        }

        public String getS_day_date() {
            return s_day_date;
        }

        public void setS_day_date(String s_day_date) {
            this.s_day_date = s_day_date;
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getS_content() {
            return s_content;
        }

        public void setS_content(String s_content) {
            this.s_content = s_content;
        }

        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }

        public String getS_remark() {
            return s_remark;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public int getS_level() {
            return s_level;
        }

        public void setS_level(int s_level) {
            this.s_level = s_level;
        }

        public String getS_level_nm() {
            return s_level_nm;
        }

        public void setS_level_nm(String s_level_nm) {
            this.s_level_nm = s_level_nm;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getOrg_name() {

            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        // The argument is ignored; the base entity is always created with 0.
        public InfoBean(int type) {
            super(0);
        }

        // Day date without dashes as a number string, for sorting; "0" when absent.
        public String getS_date_sort() {
            // Null and empty both map to "0", so a row with no day date gets key "0" instead of
            // throwing.
            if (s_day_date == null || s_day_date.equals("")) {
                return "0";
            } else {
                // Only dashes are removed; for example, "12-34-56" becomes "123456". Any other
                // separator, such as a slash, space or colon, stays in and makes the next parse
                // throw NumberFormatException.
                String dates = s_day_date.replace("-", "");
                // Parsing and printing back drops leading zeros: "00-12" becomes "0012" and then
                // "12". A digit string above Integer.MAX_VALUE (2147483647) throws
                // NumberFormatException, so the stripped value must stay within int range.
                return "" + Integer.parseInt(dates);
            }
        }
    }
}
