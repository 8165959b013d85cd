/*
 * Models a response envelope of version, flag, status and message strings, plus a list of
 * InfosBean entries. Each entry describes one report menu with its image, lock flags and a details
 * list of StatisticsEntity conditions. StatisticsCacheEntity turns an InfosBean into a cache tree,
 * copying the big-menu and menu fields and handing details to StatisticsCacheItem, which edits
 * those detail objects in place. InfosBean is an inner class, so an instance needs an enclosing
 * StatisticsTrendsEntity to be created with outer.new InfosBean(), and it carries that outer
 * object along when serialized.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatisticsTrendsEntity implements Serializable {
    /**
     * The envelope fields are public, unparsed Strings; nothing here checks status or flag.
     */
    public String version_no;

    public String flag;
    public String status;
    public String message;

    public class InfosBean implements Serializable {
        private int big_menu_id;
        private String button_nm;
        private int id_key;
        private String report_url;
        private String report_name;
        private String s_maker_nm;
        private String s_menu_cd;
        private String s_report_type;
        private String s_date;
        private int oa_menu_id;
        private int is_use;
        /**
         * The lock and SMS flags are Strings; StatisticsCacheEntity copies them to the menu and
         * the item without interpreting them.
         */
        private String is_lock;
        private String is_sms_valid;
        private String s_maker_id;
        private String s_opt_remark;
        private String s_menu_img;
        private String oa_menu_nm;
        private String big_menu_nm;

        /**
         * Public and starts empty; StatisticsCacheEntity reads it directly and uses the first
         * element's vou_id, so its order matters. Replacing it with null makes those constructors
         * throw.
         */
        public List<StatisticsEntity> details = new ArrayList<>();

        /**
         * Includes details, so the dump grows with every condition attached to the bean.
         */
        @Override
        public String toString() {
            return "InfosBean{" +
                    "oa_menu_nm='" + oa_menu_nm + '\'' +
                    ", s_maker_id='" + s_maker_id + '\'' +
                    ", oa_menu_id=" + oa_menu_id +
                    ", s_maker_nm='" + s_maker_nm + '\'' +
                    ", id_key=" + id_key +
                    ", is_use=" + is_use +
                    ", big_menu_id=" + big_menu_id +
                    ", s_menu_img='" + s_menu_img + '\'' +
                    ", big_menu_nm='" + big_menu_nm + '\'' +
                    ", s_opt_remark='" + s_opt_remark + '\'' +
                    ", s_menu_cd='" + s_menu_cd + '\'' +
                    ", report_url='" + report_url + '\'' +
                    ", report_name='" + report_name + '\'' +
                    ", s_date='" + s_date + '\'' +
                    ", button_nm='" + button_nm + '\'' +
                    ", s_report_type='" + s_report_type + '\'' +
                    ", is_lock='" + is_lock + '\'' +
                    ", is_sms_valid='" + is_sms_valid + '\'' +
                    ", details=" + details +
                    '}';
        }

        public String getOa_menu_nm() {

            return oa_menu_nm;
        }

        public void setOa_menu_nm(String oa_menu_nm) {
            this.oa_menu_nm = oa_menu_nm;
        }

        public String getS_maker_id() {
            return s_maker_id;
        }

        public void setS_maker_id(String s_maker_id) {
            this.s_maker_id = s_maker_id;
        }

        /**
         * An int here; StatisticsCacheEntity stores it in a long field.
         */
        public int getOa_menu_id() {
            return oa_menu_id;
        }

        public void setOa_menu_id(int oa_menu_id) {
            this.oa_menu_id = oa_menu_id;
        }

        public String getS_maker_nm() {
            return s_maker_nm;
        }

        public void setS_maker_nm(String s_maker_nm) {
            this.s_maker_nm = s_maker_nm;
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public int getIs_use() {
            return is_use;
        }

        public void setIs_use(int is_use) {
            this.is_use = is_use;
        }

        /**
         * Becomes bigMenuID in StatisticsCacheEntity.
         */
        public int getBig_menu_id() {
            return big_menu_id;
        }

        public void setBig_menu_id(int big_menu_id) {
            this.big_menu_id = big_menu_id;
        }

        /**
         * Unlike in StatisticsEntity, no default is applied, so a null image is copied as null
         * into SecondStatisticsCacheEntity.
         */
        public String getS_menu_img() {
            return s_menu_img;
        }

        public void setS_menu_img(String s_menu_img) {
            this.s_menu_img = s_menu_img;
        }

        public String getBig_menu_nm() {
            return big_menu_nm;
        }

        public void setBig_menu_nm(String big_menu_nm) {
            this.big_menu_nm = big_menu_nm;
        }

        /**
         * May return null; StatisticsCacheItem still copies it onto each detail, whose own getter
         * then reports "".
         */
        public String getS_opt_remark() {
            return s_opt_remark;
        }

        public void setS_opt_remark(String s_opt_remark) {
            this.s_opt_remark = s_opt_remark;
        }

        public String getS_menu_cd() {
            return s_menu_cd;
        }

        public void setS_menu_cd(String s_menu_cd) {
            this.s_menu_cd = s_menu_cd;
        }

        public String getReport_url() {
            return report_url;
        }

        public void setReport_url(String report_url) {
            this.report_url = report_url;
        }

        public String getReport_name() {
            return report_name;
        }

        public void setReport_name(String report_name) {
            this.report_name = report_name;
        }

        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }

        public String getButton_nm() {
            return button_nm;
        }

        public void setButton_nm(String button_nm) {
            this.button_nm = button_nm;
        }

        /**
         * Copied to StatisticsCacheEntity.s_report_type by its bean constructor.
         */
        public String getS_report_type() {
            return s_report_type;
        }

        public void setS_report_type(String s_report_type) {
            this.s_report_type = s_report_type;
        }

        public String getIs_lock() {
            return is_lock;
        }

        public void setIs_lock(String is_lock) {
            this.is_lock = is_lock;
        }

        public String getIs_sms_valid() {
            return is_sms_valid;
        }

        public void setIs_sms_valid(String is_sms_valid) {
            this.is_sms_valid = is_sms_valid;
        }
    }

    /**
     * Public and starts empty, so it is never null unless reassigned.
     */
    public List<InfosBean> info = new ArrayList<>();
}
