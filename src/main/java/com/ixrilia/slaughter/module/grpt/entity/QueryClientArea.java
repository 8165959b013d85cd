package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QueryClientArea {

    private String flag;
    private String status;
    /**
     * Bean-style access through these accessors sees a property called infos, not info. The getter
     * returns this same list reference, not a copy.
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

    public static class InfosBean {
        /**
         * Kept as an int rather than a String, so an absent value reads as 0, not null. That 0
         * cannot be told apart from a real key of 0.
         */
        private int id_key;
        private String client_nm;
        private String client_mobile;
        private String client_address;
        private String region_id;
        /**
         * Also an int, defaulting to 0; QueryClient.InfoBean keeps the same field as a String.
         */
        private int staff_id;
        private String staff_nm;
        private String s_longitude;
        private String s_latitude;
        /**
         * A primitive int, so a row whose number was never set reads as 0.
         */
        private int row_num;
        private String region_nm;
        private String client_wx_no;
        private String client_wx_id;
        private String client_credit;
        private String client_status;
        /**
         * A wildcard list: elements come out as Object, and nothing here fixes or checks their
         * type.
         */
        private List<?> details;
        private String client_idcard;
        private String client_birthday;

        private String is_lunar;

        private String company_type_nm;

        public String getIs_lunar() {
            return is_lunar;
        }

        public void setIs_lunar(String is_lunar) {
            this.is_lunar = is_lunar;
        }

        public String getCompany_type_nm() {
            // Null becomes "". For example, a row with no company type reads as "", while
            // getIs_lunar on the same row still returns null.
            return company_type_nm==null?"":company_type_nm;
        }

        public void setCompany_type_nm(String company_type_nm) {
            this.company_type_nm = company_type_nm;
        }

        public String getClient_birthday() {
            return client_birthday;
        }

        public void setClient_birthday(String client_birthday) {
            this.client_birthday = client_birthday;
        }

        public String getClient_idcard() {
            return client_idcard;
        }

        public void setClient_idcard(String client_idcard) {
            this.client_idcard = client_idcard;
        }

        public String getClient_status() {
            return client_status;
        }

        public void setClient_status(String client_status) {
            this.client_status = client_status;
        }

        public String getClient_wx_no() {
            return client_wx_no;
        }

        public void setClient_wx_no(String client_wx_no) {
            this.client_wx_no = client_wx_no;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public int getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(int staff_id) {
            this.staff_id = staff_id;
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public String getClient_nm() {
            return client_nm;
        }

        public void setClient_nm(String client_nm) {
            this.client_nm = client_nm;
        }

        public String getClient_credit() {
            return client_credit;
        }

        public void setClient_credit(String client_credit) {
            this.client_credit = client_credit;
        }

        public String getClient_mobile() {
            return client_mobile;
        }

        public void setClient_mobile(String client_mobile) {
            this.client_mobile = client_mobile;
        }

        public String getRegion_nm() {
            return region_nm;
        }

        public void setRegion_nm(String region_nm) {
            this.region_nm = region_nm;
        }

        public String getS_latitude() {
            // Unlike QueryClient.InfoBean, there is no null substitution here: an unset latitude
            // or longitude comes back as null.
            return s_latitude;
        }

        public void setS_latitude(String s_latitude) {
            this.s_latitude = s_latitude;
        }

        public String getS_longitude() {
            return s_longitude;
        }

        public void setS_longitude(String s_longitude) {
            this.s_longitude = s_longitude;
        }

        public String getClient_address() {
            return client_address;
        }

        public void setClient_address(String client_address) {
            this.client_address = client_address;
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

        public String getClient_wx_id() {
            return client_wx_id;
        }

        public void setClient_wx_id(String client_wx_id) {
            this.client_wx_id = client_wx_id;
        }

        public List<?> getDetails() {
            return details;
        }

        /**
         * Stores the caller's list reference directly, so later changes to that list are seen
         * through getDetails.
         */
        public void setDetails(List<?> details) {
            this.details = details;
        }
    }
}
