/*
 * Holds a client-list result: a flag and a status string, plus a list of client records. Each
 * record is a TypedEntity whose fields are all Strings, read and written through plain accessors.
 * Only the two coordinate getters replace null with an empty string. Every other getter returns
 * the stored value unchanged, so an unset field reads as null. A record can only be built through
 * its int constructor; there is no no-argument form.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

public class QueryClient {

    /**
     * Stored as a String here, while QueryDailyTeam keeps its flag as a primitive boolean, so the
     * two wrappers are not interchangeable.
     */
    private String flag;
    private String status;
    /**
     * Null until setInfo is called. The getter hands back this same list reference, so additions
     * or removals made through it show up in this object.
     */
    private List<InfoBean> info;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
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
     * Extends TypedEntity. Every field is kept as text, including numeric-looking ones such as
     * id_key, region_id and staff_id, which QueryClientArea.InfosBean holds as ints.
     */
    public static class InfoBean extends TypedEntity {

        private String org_code;
        private String org_name;
        private String staff_id;
        private String id_key;
        private String client_nm;
        private String client_mobile;
        private String client_address;
        private String region_nm;
        private String region_id;
        private String audit_mark;
        private String client_status;
        private String use_tag;
        private String client_credit;

        private String client_idcard;
        private String is_lunar;
        private String company_type_nm;
        private String company_type;
        private String client_wx_id;
        private String client_wx_no;
        /**
         * Coordinates are kept as raw text; nothing here parses them or checks their range.
         */
        private String s_longitude;
        private String s_latitude;
        private String price_bs;

        public String getPrice_bs() {
            return price_bs;
        }

        public void setPrice_bs(String price_bs) {
            this.price_bs = price_bs;
        }

        public String getCompany_type_nm() {
            return company_type_nm;
        }

        public void setCompany_type_nm(String company_type_nm) {
            this.company_type_nm = company_type_nm;
        }

        public String getCompany_type() {
            return company_type;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }

        /**
         * Backed by client_birthday, which is declared below these accessors rather than with the
         * other fields. It still starts as null like the rest.
         */
        public String getClient_birthday() {
            return client_birthday;
        }

        public void setClient_birthday(String client_birthday) {
            this.client_birthday = client_birthday;
        }

        private String client_birthday;

        public String getIs_lunar() {
            return is_lunar;
        }

        public void setIs_lunar(String is_lunar) {
            this.is_lunar = is_lunar;
        }

        public String getClient_idcard() {
            return client_idcard;
        }

        public void setClient_idcard(String client_idcard) {
            this.client_idcard = client_idcard;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getClient_credit() {
            return client_credit;
        }

        public void setClient_credit(String client_credit) {
            this.client_credit = client_credit;
        }

        public String getRegion_nm() {
            return region_nm;
        }

        public void setRegion_nm(String region_nm) {
            this.region_nm = region_nm;
        }

        public String getClient_wx_id() {
            return client_wx_id;
        }

        public void setClient_wx_id(String client_wx_id) {
            this.client_wx_id = client_wx_id;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getClient_wx_no() {
            return client_wx_no;
        }

        public void setClient_wx_no(String client_wx_no) {
            this.client_wx_no = client_wx_no;
        }

        public String getS_longitude() {
            // Null becomes an empty string, so a record with no position yields "" instead of
            // null. An explicitly set "" also comes back as "", so callers cannot tell the two
            // cases apart. The setter stores null as given, so the field itself can still be null.
            return s_longitude==null?"":s_longitude;
        }

        public void setS_longitude(String s_longitude) {
            this.s_longitude = s_longitude;
        }

        public String getS_latitude() {
            // Uses the same null-to-empty rule as the longitude getter, so both coordinates of an
            // unset record read as "".
            return s_latitude==null?"":s_latitude;
        }

        public void setS_latitude(String s_latitude) {
            this.s_latitude = s_latitude;
        }

        public String getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(String audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getUse_tag() {
            return use_tag;
        }

        public void setUse_tag(String use_tag) {
            this.use_tag = use_tag;
        }

        public String getClient_nm() {
            return client_nm;
        }

        public void setClient_nm(String client_nm) {
            this.client_nm = client_nm;
        }

        public String getClient_status() {
            return client_status;
        }

        public void setClient_status(String client_status) {
            this.client_status = client_status;
        }


        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }


        public String getClient_mobile() {
            return client_mobile;
        }

        public void setClient_mobile(String client_mobile) {
            this.client_mobile = client_mobile;
        }

        public String getClient_address() {
            return client_address;
        }

        public void setClient_address(String client_address) {
            this.client_address = client_address;
        }

        // The argument is ignored; the base entity is always created with 0.
        public InfoBean(int type) {
            // This is the only constructor, so every creation must supply an int, even though it
            // has no effect.
            super(0);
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
    }
}
