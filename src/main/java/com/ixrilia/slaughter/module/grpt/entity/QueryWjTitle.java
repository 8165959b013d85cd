/*
 * Holds a result with flag, message and status strings and a list of InfoBean items. Each item
 * extends TypedEntity, so it carries a type value fixed when it is constructed. Each item also
 * keeps an organisation name, a title, a description, an opt_result code with its name, and begin,
 * end and make dates, all as strings.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

public class QueryWjTitle {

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
     * Declaring InfoBean(int) removes Java's default constructor, so every InfoBean must be built
     * with a type; code that creates beans through a no-argument constructor cannot build this
     * one.
     */
    public static class InfoBean extends TypedEntity {

        private String org_name;
        /**
         * The three dates are unparsed strings; nothing checks that begin_dt comes before end_dt.
         */
        private String begin_dt;
        private String opt_result_nm;
        /**
         * Defaults to 0 when unset, which reads the same as a real id of 0.
         */
        private int id_key;
        private String s_title;
        private String make_dt;
        private String end_dt;
        /**
         * opt_result and opt_result_nm are set separately, so nothing keeps the name in step with
         * the code.
         */
        private String opt_result;
        private String s_desc;

        // The argument is passed to the base as the item type.
        public InfoBean(int type) {
            super(type);
        }

        public String getBegin_dt() {
            return begin_dt;
        }

        public void setBegin_dt(String begin_dt) {
            this.begin_dt = begin_dt;
        }

        public String getOpt_result_nm() {
            return opt_result_nm;
        }

        public void setOpt_result_nm(String opt_result_nm) {
            this.opt_result_nm = opt_result_nm;
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public String getS_title() {
            return s_title;
        }

        public void setS_title(String s_title) {
            this.s_title = s_title;
        }

        public String getMake_dt() {
            return make_dt;
        }

        public void setMake_dt(String make_dt) {
            this.make_dt = make_dt;
        }

        public String getEnd_dt() {
            return end_dt;
        }

        public void setEnd_dt(String end_dt) {
            this.end_dt = end_dt;
        }

        public String getOpt_result() {
            return opt_result;
        }

        public void setOpt_result(String opt_result) {
            this.opt_result = opt_result;
        }

        public String getS_desc() {
            return s_desc;
        }

        public void setS_desc(String s_desc) {
            this.s_desc = s_desc;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }
    }
}
