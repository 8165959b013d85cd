/*
 * Models a list of pictures attached to a record, as returned by the server, plus two client-side
 * fields that no server key fills by name: sourcePath and editEnable. A picture URL is not stored
 * ready to use. The getter builds it on each call from ApiConfig.baseUrl, the current God.TOKEN
 * and the stored file value. isAdd marks an entry whose sourcePath is the literal "addIcon", which
 * lets such an item share the list with real pictures.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.ui.ApiConfig;

import java.util.List;

public class QueryPicGzrbDetails {

    private String status;
    private List<InfoBean> info;

    @Override
    public String toString() {
        return "QueryPicGzrbDetails{" +
                "status='" + status + '\'' +
                ", info=" + info +
                '}';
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

    public static class InfoBean {

        /**
         * Starts as "" so isAdd can call equals safely on a new object. If null is set through
         * setSourcePath, isAdd throws NullPointerException, because it reads the field directly.
         */
        private String sourcePath="";
        /**
         * Defaults to true for every new item; only setEditEnable changes it.
         */
        private boolean editEnable=true;

        /**
         * Prints the raw stored s_pic_url, not the URL built by getS_pic_url, and leaves out
         * sourcePath and editEnable.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "vou_id=" + vou_id +
                    ", id_key=" + id_key +
                    ", s_update_dt='" + s_update_dt + '\'' +
                    ", s_updater_nm='" + s_updater_nm + '\'' +
                    ", s_updater_id=" + s_updater_id +
                    ", s_pic_url='" + s_pic_url + '\'' +
                    ", s_order_cd=" + s_order_cd +
                    ", s_is_mobile=" + s_is_mobile +
                    ", org_name='" + org_name + '\'' +
                    ", org_code=" + org_code +
                    '}';
        }

        public boolean isEditEnable() {
            return editEnable;
        }

        public void setEditEnable(boolean editEnable) {
            this.editEnable = editEnable;
        }

        /**
         * Null is shown as "", but the field itself keeps the null.
         */
        public String getSourcePath() {
            return sourcePath==null?"":sourcePath;
        }

        public void setSourcePath(String sourcePath) {
            this.sourcePath = sourcePath;
        }



        /**
         * Case-sensitive exact match: "addIcon" gives true, while "AddIcon" or "" gives false.
         */
        public boolean isAdd(){
            return sourcePath.equals("addIcon");
        }



        private String vou_id;
        private String id_key;
        private String s_update_dt;
        private String s_updater_nm;
        private String s_updater_id;
        private String s_pic_url;
        private String s_order_cd;
        private String s_is_mobile;
        private String org_name;
        private String org_code;

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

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

        public String getS_updater_id() {
            return s_updater_id;
        }

        public void setS_updater_id(String s_updater_id) {
            this.s_updater_id = s_updater_id;
        }

        /**
         * Builds the full address on every call as baseUrl + "apppics?token=" + God.TOKEN +
         * "&pic=" + stored value. For a stored value "a.jpg" the result ends in
         * "apppics?token=<current token>&pic=a.jpg". The token is read at call time, so a changed
         * token shows up at once. The value is not URL-encoded, and a null value produces
         * "pic=null". Passing this result back to the setter would nest the address inside itself.
         */
        public String getS_pic_url() {

            return ApiConfig.baseUrl+"apppics?token="+ God.TOKEN+"&pic="+s_pic_url;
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

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }
    }
}
