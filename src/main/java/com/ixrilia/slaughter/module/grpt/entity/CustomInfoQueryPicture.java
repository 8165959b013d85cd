/*
 * Models a picture query response: flag and status strings plus a list of InfoBean rows. Each row
 * describes one picture record with organisation, client, picture type and URL, order code, mobile
 * marker and last-update fields. Both levels only store and return values, and no getter changes
 * its field. The envelope has no message field.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class CustomInfoQueryPicture {

    private String flag;
    private String status;
    /**
     * getInfo returns this exact list reference, which is null until setInfo is called; neither
     * method makes a copy.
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
     * A plain static nested class with no superclass besides Object and no declared constructor,
     * so it gets the implicit public no-argument constructor and can be created with new
     * InfoBean().
     */
    public static class InfoBean {

        private String id_key;
        private String org_code;
        private String org_name;
        /**
         * s_client_id is an int, so an unset client reads as 0 rather than null, unlike String
         * fields such as s_client_nm.
         */
        private int s_client_id;
        private String s_client_nm;
        private String s_pic_type;
        private String s_pic_url;
        private String s_order_cd;
        private String s_is_mobile;
        private String s_update_dt;
        private String s_updater_nm;
        /**
         * s_updater_id is likewise an int defaulting to 0, while its companion s_updater_nm is a
         * String defaulting to null.
         */
        private int s_updater_id;

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getS_update_dt() {
            return s_update_dt;
        }

        public void setS_update_dt(String s_update_dt) {
            this.s_update_dt = s_update_dt;
        }

        public String getS_updater_nm() {
            return s_updater_nm;
        }

        public void setS_updater_nm(String s_updater_nm) {
            this.s_updater_nm = s_updater_nm;
        }

        public String getS_client_nm() {
            return s_client_nm;
        }

        public void setS_client_nm(String s_client_nm) {
            this.s_client_nm = s_client_nm;
        }

        public int getS_updater_id() {
            return s_updater_id;
        }

        public void setS_updater_id(int s_updater_id) {
            this.s_updater_id = s_updater_id;
        }

        public String getS_pic_url() {
            return s_pic_url;
        }

        public void setS_pic_url(String s_pic_url) {
            this.s_pic_url = s_pic_url;
        }

        public String getS_order_cd() {
            return s_order_cd;
        }

        public void setS_order_cd(String s_order_cd) {
            this.s_order_cd = s_order_cd;
        }

        public String getS_is_mobile() {
            return s_is_mobile;
        }

        public void setS_is_mobile(String s_is_mobile) {
            this.s_is_mobile = s_is_mobile;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public int getS_client_id() {
            return s_client_id;
        }

        public void setS_client_id(int s_client_id) {
            this.s_client_id = s_client_id;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public String getS_pic_type() {
            return s_pic_type;
        }

        public void setS_pic_type(String s_pic_type) {
            this.s_pic_type = s_pic_type;
        }
    }
}
