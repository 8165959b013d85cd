/*
 * Holds a response of flag, message and status strings around one InfoBean record. The record has
 * title, content, type, file name, department, staff, organisation and visibility fields. Unlike
 * GsggInfoEntity, nothing here overrides toString, so printing either class shows only Object's
 * default class-and-hash form. The accessors only read and write fields.
 */
package com.ixrilia.slaughter.module.grpt.entity;

public class HytzInfo {

    private String flag;
    private String message;
    /**
     * A single record, null until setInfo is called.
     */
    private InfoBean info;
    private String status;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested record; view_level and meet_kj are ints and read as 0 when unset, while the
     * other fields read as null.
     */
    public static class InfoBean {

        private String content_c;
        /**
         * Only a name string is stored, with no file content.
         */
        private String file1_name;
        private String id_key;
        /**
         * Stored apart from dep_nm, just as staff_id is stored apart from staff_nm and org_code
         * apart from org_name. Each setter changes one field, so a caller replacing one half of a
         * pair must set the other too.
         */
        private String dep_id;
        /**
         * Kept as an unparsed String; no format is enforced.
         */
        private String create_time;
        private String dep_nm;
        /**
         * look_org and look_org_nm are likewise independent strings, with no check that they
         * match.
         */
        private String look_org;
        private int view_level;
        private String meet_title;
        private int meet_kj;
        private String staff_nm;
        private String staff_id;
        private String look_org_nm;
        private String org_name;
        private String org_code;

        public String getMeet_type() {
            return meet_type;
        }

        public void setMeet_type(String meet_type) {
            this.meet_type = meet_type;
        }

        /**
         * Declared after its accessors, which Java allows because field order within a class does
         * not affect them.
         */
        private String meet_type;

        public String getFile1_name() {
            return file1_name;
        }

        public void setFile1_name(String file1_name) {
            this.file1_name = file1_name;
        }

        public String getContent_c() {
            return content_c;
        }

        public void setContent_c(String content_c) {
            this.content_c = content_c;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getDep_id() {
            return dep_id;
        }

        public void setDep_id(String dep_id) {
            this.dep_id = dep_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDep_nm() {
            return dep_nm;
        }

        public void setDep_nm(String dep_nm) {
            this.dep_nm = dep_nm;
        }

        public String getLook_org() {
            return look_org;
        }

        public void setLook_org(String look_org) {
            this.look_org = look_org;
        }

        public int getView_level() {
            return view_level;
        }

        public void setView_level(int view_level) {
            this.view_level = view_level;
        }

        public int getMeet_kj() {
            return meet_kj;
        }

        public void setMeet_kj(int meet_kj) {
            this.meet_kj = meet_kj;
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

        public String getLook_org_nm() {
            return look_org_nm;
        }

        public void setLook_org_nm(String look_org_nm) {
            this.look_org_nm = look_org_nm;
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

        public String getMeet_title() {
            return meet_title;
        }

        public void setMeet_title(String meet_title) {
            this.meet_title = meet_title;
        }
    }
}
