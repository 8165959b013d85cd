/*
 * Carries the reply of a paged query whose rows are work-log style records, each with content,
 * finished and unfinished parts, help text, a level name, a remark and a staff name. Each row
 * extends TypedEntity, so it also carries an item type that is fixed through the constructor. Two
 * getters replace null with an empty string, so callers can show them without a null check; all
 * other getters return the stored value as it is, null included.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

public class QueryPag {

    private String id_key;
    private String message;
    private String status;
    /**
     * Null when the reply lacks info; there is no empty default.
     */
    private List<InfoBean> info;

    /**
     * Formats the status fields and the whole list. Each row is printed through InfoBean.toString.
     */
    @Override
    public String toString() {
        return "QueryPag{" +
                "id_key='" + id_key + '\'' +
                ", message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", info=" + info +
                '}';
    }

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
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
     * Needs an item type at construction because TypedEntity takes one. There is no no-argument
     * constructor.
     */
    public static class InfoBean extends TypedEntity{

       /**
        * An int, while the outer id_key is a String. A missing key gives 0, which cannot be told
        * apart from a real 0.
        */
       private int id_key;
       private String s_unfinished_content;
       private String s_day_date;
       private String s_content;
       private String s_finish_content;
       private String row_num;
       private String s_date;
       private String s_date_pj;
       private String s_help_content;
       private String s_level_nm;
       private String s_remark;
       private String staff_nm;

        /**
         * The type is passed straight to TypedEntity. Code that builds rows by hand must choose
         * the type here, because no setter for it is declared in this class.
         */
        public InfoBean(int type) {
            super(type);
        }

        /**
         * Prints ten fields. s_date_pj and staff_nm are left out, so they do not appear in log
         * output.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "id_key=" + id_key +
                    ", s_unfinished_content='" + s_unfinished_content + '\'' +
                    ", s_day_date='" + s_day_date + '\'' +
                    ", s_content='" + s_content + '\'' +
                    ", s_finish_content='" + s_finish_content + '\'' +
                    ", row_num='" + row_num + '\'' +
                    ", s_date='" + s_date + '\'' +
                    ", s_help_content='" + s_help_content + '\'' +
                    ", s_level_nm='" + s_level_nm + '\'' +
                    ", s_remark='" + s_remark + '\'' +
                    '}';
        }

        public String getS_date_pj() {
            return s_date_pj;
        }

        public void setS_date_pj(String s_date_pj) {
            this.s_date_pj = s_date_pj;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        /**
         * Returns "" for a missing level name so text views never show "null". An empty string
         * sent by the server looks the same as a missing one.
         */
        public String getS_level_nm() {
            return s_level_nm==null?"":s_level_nm;
        }

        public void setS_level_nm(String s_level_nm) {
            this.s_level_nm = s_level_nm;
        }

        /**
         * The same null-to-empty rule as getS_level_nm.
         */
        public String getS_remark() {
            return s_remark==null?"":s_remark;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public String getS_unfinished_content() {
            return s_unfinished_content;
        }

        public void setS_unfinished_content(String s_unfinished_content) {
            this.s_unfinished_content = s_unfinished_content;
        }

        public String getS_day_date() {
            return s_day_date;
        }

        public void setS_day_date(String s_day_date) {
            this.s_day_date = s_day_date;
        }

        public String getS_content() {
            return s_content;
        }

        public void setS_content(String s_content) {
            this.s_content = s_content;
        }

        public String getS_finish_content() {
            return s_finish_content;
        }

        public void setS_finish_content(String s_finish_content) {
            this.s_finish_content = s_finish_content;
        }

        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }

        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }

        public String getS_help_content() {
            return s_help_content;
        }

        public void setS_help_content(String s_help_content) {
            this.s_help_content = s_help_content;
        }
    }
}
