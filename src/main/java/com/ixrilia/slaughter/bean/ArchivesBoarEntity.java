/*
 * Wraps a list of Info records whose fields mix long counts and ids with string names and dates.
 * Most getters return the stored value directly. getZ_breed_nm maps null to "" without storing it,
 * while getZ_qualified and getZ_un_qualified replace an empty value with "0" and keep it.
 */
package com.ixrilia.slaughter.bean;

import android.text.TextUtils;

import java.util.List;

public class ArchivesBoarEntity extends BaseEntity {

    public List<Info> info;

    /**
     * A non-static inner class. The long fields are primitives, so an unset value reads as 0 and
     * cannot be told apart from a real 0.
     */
    public class Info {

        private String z_breed_nm;
        private long z_zzda_id;
        private long z_count;
        private String z_qualified;

        private long z_breed_count;
        private long z_birth_count;
        private long z_use_days;
        private String z_un_qualified;
        private long m_org_id;

        private String z_first_date;
        private long z_is_use;
        private String z_org_nm;
        private String z_dorm_nm;
        private long z_org_id;

        private long z_dorm;

        private String z_birthday;
        private String z_is_use_nm;
        private String z_one_no;

        /**
         * Unlike the qualified getters, this one leaves the field null and only returns the empty
         * string.
         */
        public String getZ_breed_nm() {
            return z_breed_nm == null ? "" : z_breed_nm;
        }

        public void setZ_breed_nm(String z_breed_nm) {
            this.z_breed_nm = z_breed_nm;
        }

        /**
         * z_is_use holds a long code and z_is_use_nm holds text beside it; nothing here keeps the
         * two in step.
         */
        public long getZ_is_use() {
            return z_is_use;
        }

        public void setZ_is_use(long z_is_use) {
            this.z_is_use = z_is_use;
        }

        public long getZ_zzda_id() {
            return z_zzda_id;
        }

        public void setZ_zzda_id(long z_zzda_id) {
            this.z_zzda_id = z_zzda_id;
        }

        public long getM_org_id() {
            return m_org_id;
        }

        public void setM_org_id(long m_org_id) {
            this.m_org_id = m_org_id;
        }

        /**
         * This getter and the other plain string getters return null when the field is unset.
         */
        public String getZ_first_date() {
            return z_first_date;
        }

        public void setZ_first_date(String z_first_date) {
            this.z_first_date = z_first_date;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }

        public void setZ_org_nm(String z_org_nm) {
            this.z_org_nm = z_org_nm;
        }

        public String getZ_dorm_nm() {
            return z_dorm_nm;
        }

        public void setZ_dorm_nm(String z_dorm_nm) {
            this.z_dorm_nm = z_dorm_nm;
        }

        public long getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(long z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getZ_birthday() {
            return z_birthday;
        }

        public void setZ_birthday(String z_birthday) {
            this.z_birthday = z_birthday;
        }

        public String getZ_is_use_nm() {
            return z_is_use_nm;
        }

        public void setZ_is_use_nm(String z_is_use_nm) {
            this.z_is_use_nm = z_is_use_nm;
        }

        public long getZ_count() {
            return z_count;
        }

        public void setZ_count(long z_count) {
            this.z_count = z_count;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(String z_one_no) {
            this.z_one_no = z_one_no;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty. The "0" is written back, so the
         * getter changes the object: a null value returns "0", and the field now holds "0" for
         * later calls.
         */
        public String getZ_qualified() {
            if (TextUtils.isEmpty(z_qualified)) {
                z_qualified = "0";
            }
            return z_qualified;
        }

        public void setZ_qualified(String z_qualified) {
            this.z_qualified = z_qualified;
        }

        public long getZ_dorm() {
            return z_dorm;
        }

        public void setZ_dorm(long z_dorm) {
            this.z_dorm = z_dorm;
        }

        /**
         * Follows the same fill-and-store rule as getZ_qualified, applied to the unqualified
         * count.
         */
        public String getZ_un_qualified() {
            if (TextUtils.isEmpty(z_un_qualified)) {
                z_un_qualified = "0";
            }
            return z_un_qualified;
        }

        public void setZ_un_qualified(String z_un_qualified) {
            this.z_un_qualified = z_un_qualified;
        }

        public long getZ_use_days() {
            return z_use_days;
        }

        public void setZ_use_days(long z_use_days) {
            this.z_use_days = z_use_days;
        }

        public long getZ_breed_count() {
            return z_breed_count;
        }

        public void setZ_breed_count(long z_breed_count) {
            this.z_breed_count = z_breed_count;
        }

        public long getZ_birth_count() {
            return z_birth_count;
        }

        public void setZ_birth_count(long z_birth_count) {
            this.z_birth_count = z_birth_count;
        }
    }

}
