/*
 * Carries a list of PCItem rows in the public info field on top of BaseEntity. Each row mixes int
 * fields (ages, ids, dorm) with string fields (names, dates, z_pc_no) behind plain accessors. Its
 * toString returns only z_pc_no, which is what string conversion of an item shows.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class PCList extends BaseEntity implements Serializable {
    public List<PCItem> info;

    public class PCItem implements Serializable {
        /**
         * Int fields default to 0 when never set, so 0 cannot be told apart from a missing value;
         * id_key is an int here, unlike the String id_key in the other beans.
         */
        private int curr_age;
        private int id_key;
        /**
         * curr_age and z_age are independent; nothing derives one from the other.
         */
        private int z_age;
        private int z_dorm;
        private String z_dorm_nm;
        /**
         * Date and month values stay as raw strings with no parsing.
         */
        private String z_in_date;
        private String z_month;
        private int z_opt_id;
        private String z_opt_nm;
        private String z_pc_no;
        private int z_zc_id;
        private String z_zc_nm;

        public int getCurr_age() {
            return curr_age;
        }

        public void setCurr_age(int curr_age) {
            this.curr_age = curr_age;
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public int getZ_age() {
            return z_age;
        }

        public void setZ_age(int z_age) {
            this.z_age = z_age;
        }

        public int getZ_dorm() {
            return z_dorm;
        }

        public void setZ_dorm(int z_dorm) {
            this.z_dorm = z_dorm;
        }

        public String getZ_dorm_nm() {
            return z_dorm_nm;
        }

        public void setZ_dorm_nm(String z_dorm_nm) {
            this.z_dorm_nm = z_dorm_nm;
        }

        public String getZ_in_date() {
            return z_in_date;
        }

        public void setZ_in_date(String z_in_date) {
            this.z_in_date = z_in_date;
        }

        public String getZ_month() {
            return z_month;
        }

        public void setZ_month(String z_month) {
            this.z_month = z_month;
        }

        public int getZ_opt_id() {
            return z_opt_id;
        }

        public void setZ_opt_id(int z_opt_id) {
            this.z_opt_id = z_opt_id;
        }

        public String getZ_opt_nm() {
            return z_opt_nm;
        }

        public void setZ_opt_nm(String z_opt_nm) {
            this.z_opt_nm = z_opt_nm;
        }

        public String getZ_pc_no() {
            return z_pc_no;
        }

        public void setZ_pc_no(String z_pc_no) {
            this.z_pc_no = z_pc_no;
        }

        public int getZ_zc_id() {
            return z_zc_id;
        }

        public void setZ_zc_id(int z_zc_id) {
            this.z_zc_id = z_zc_id;
        }

        public String getZ_zc_nm() {
            return z_zc_nm;
        }

        public void setZ_zc_nm(String z_zc_nm) {
            this.z_zc_nm = z_zc_nm;
        }

        /**
         * Returns z_pc_no as is, so an item whose z_pc_no was never set yields null here, while
         * PCYFItem maps that case to an empty string.
         */
        @Override
        public String toString() {
            return z_pc_no;
        }
    }
}
