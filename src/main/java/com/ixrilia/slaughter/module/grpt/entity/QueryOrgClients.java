/*
 * Holds the parsed reply of an organisation-client query: the outer object carries the status
 * fields and two lists, per-type counts in typeNum and one record per client in info. A JSON
 * mapper fills the objects through their fields or setters; no method here checks or changes a
 * value. The only Gson annotation ties the JSON key "id_key" inside each client record to the
 * field id_keyX, so the outer id_key and the inner key are read into separate fields. A key that
 * is missing leaves a String field null and an int field 0.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryOrgClients {

    private String id_key;
    private String flag;
    private String message;
    private String status;
    /**
     * Per-type totals; each entry pairs a company_type code with its display name and a count. The
     * code does not link these counts to the size of info.
     */
    private List<TypeNumBean> typeNum;
    /**
     * One element per client row. It is null when the reply has no info key, so callers must check
     * before iterating.
     */
    private List<InfoBean> info;

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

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

    public List<TypeNumBean> getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(List<TypeNumBean> typeNum) {
        this.typeNum = typeNum;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Serializable, so a client record can be stored in a Bundle or Intent extra or written to a
     * stream; TypeNumBean does not implement it and cannot be passed this way.
     */
    public static class InfoBean implements Serializable{
        /**
         * Fixed version id: objects serialized by one build can only be read back by a build whose
         * class keeps this value and has compatible fields.
         */
        private static final long serialVersionUID = -853890748059458911L;
        private String s_latitude ;
        private String s_longitude ;
        private String use_tag ;
        private String client_mobile ;
        private String company_type ;
        /**
         * Gson reads and writes the key "id_key" into this field. If the annotation is removed,
         * Gson looks for "id_keyX" instead and the value stays 0.
         */
        @SerializedName("id_key")
        private int id_keyX;
        private String s_opt_dt ;
        /**
         * Stored as an int, so the JSON value must be a whole number; a decimal or non-numeric
         * string makes parsing fail.
         */
        private int s_source ;
        private int s_opt_id ;
        private String s_opt_nm ;
        private String s_client_nm ;
        private int s_client_id ;
        /**
         * The coordinates above and this location id are kept as text; callers must parse them
         * before using them as numbers.
         */
        private String s_location_id ;
        private String client_wx_no ;

        public int getS_source() {
            return s_source;
        }

        public void setS_source(int s_source) {
            this.s_source = s_source;
        }

        public int getId_keyX() {
            return id_keyX;
        }

        public void setId_keyX(int id_keyX) {
            this.id_keyX = id_keyX;
        }

        public String getCompany_type() {
            return company_type;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }

        public String getS_opt_dt() {
            return s_opt_dt;
        }

        public void setS_opt_dt(String s_opt_dt) {
            this.s_opt_dt = s_opt_dt;
        }

        public String getClient_wx_no() {
            return client_wx_no;
        }

        public void setClient_wx_no(String client_wx_no) {
            this.client_wx_no = client_wx_no;
        }

        public String getS_location_id() {
            return s_location_id;
        }

        public void setS_location_id(String s_location_id) {
            this.s_location_id = s_location_id;
        }

        public String getS_longitude() {
            return s_longitude;
        }

        public void setS_longitude(String s_longitude) {
            this.s_longitude = s_longitude;
        }

        public String getUse_tag() {
            return use_tag;
        }

        public void setUse_tag(String use_tag) {
            this.use_tag = use_tag;
        }

        public int getS_opt_id() {
            return s_opt_id;
        }

        public void setS_opt_id(int s_opt_id) {
            this.s_opt_id = s_opt_id;
        }

        public String getS_latitude() {
            return s_latitude;
        }

        public void setS_latitude(String s_latitude) {
            this.s_latitude = s_latitude;
        }

        public String getS_opt_nm() {
            return s_opt_nm;
        }

        public void setS_opt_nm(String s_opt_nm) {
            this.s_opt_nm = s_opt_nm;
        }

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public String getClient_mobile() {
            return client_mobile;
        }

        public void setClient_mobile(String client_mobile) {
            this.client_mobile = client_mobile;
        }

        public int getS_client_id() {
            return s_client_id;
        }

        public void setS_client_id(int s_client_id) {
            this.s_client_id = s_client_id;
        }
    }

    /**
     * Plain holder with no Serializable marker, unlike InfoBean.
     */
    public static class TypeNumBean {
        private String company_type;
        private String company_type_nm;
        /**
         * A whole-number count; it is 0 when the key is missing.
         */
        private int s_count;

        public String getCompany_type() {
            return company_type;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }

        public int getS_count() {
            return s_count;
        }

        public void setS_count(int s_count) {
            this.s_count = s_count;
        }

        public String getCompany_type_nm() {
            return company_type_nm;
        }

        public void setCompany_type_nm(String company_type_nm) {
            this.company_type_nm = company_type_nm;
        }
    }
}
