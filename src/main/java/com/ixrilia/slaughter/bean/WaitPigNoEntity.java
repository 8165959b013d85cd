/*
 * Wraps an info list of WaitPigNoItem rows. Each item is a Serializable holder whose getters
 * return exactly what the matching setter stored, with no defaults, trimming or unit text. Unset
 * strings therefore read as null, and imgFlag reads as 0.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class WaitPigNoEntity extends BaseEntity implements Serializable {

    /**
     * No initializer, so it is null until assigned; callers need to handle both null and an empty
     * list.
     */
    public List<WaitPigNoItem> info;

    /**
     * Non-static inner class: constructing one needs an enclosing WaitPigNoEntity, and serializing
     * an item also writes that entity.
     */
    public class WaitPigNoItem implements Serializable {
        private String id_key;
        private String z_org_id;
        private String z_overbit;
        private String z_one_no;
        /**
         * Returned untrimmed, unlike getZ_birthday in WaitSalePigItem, which cuts the value to its
         * first ten characters.
         */
        private String z_birthday;
        private String z_dq_status_nm;
        private String z_dq_dorm;
        private String z_dq_dorm_nm;
        private String z_breed_nm;
        private String z_count_name;
        /**
         * Primitive int, so it is 0 until setImgFlag is called, and a stored 0 cannot be told
         * apart from an unset flag.
         */
        private int imgFlag;

        public int getImgFlag() {
            return imgFlag;
        }

        public void setImgFlag(int imgFlag) {
            this.imgFlag = imgFlag;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(String z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getZ_overbit() {
            return z_overbit;
        }

        public void setZ_overbit(String z_overbit) {
            this.z_overbit = z_overbit;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(String z_one_no) {
            this.z_one_no = z_one_no;
        }

        public String getZ_birthday() {
            return z_birthday;
        }

        public void setZ_birthday(String z_birthday) {
            this.z_birthday = z_birthday;
        }

        public String getZ_dq_status_nm() {
            return z_dq_status_nm;
        }

        public void setZ_dq_status_nm(String z_dq_status_nm) {
            this.z_dq_status_nm = z_dq_status_nm;
        }

        public String getZ_dq_dorm() {
            return z_dq_dorm;
        }

        public void setZ_dq_dorm(String z_dq_dorm) {
            this.z_dq_dorm = z_dq_dorm;
        }

        public String getZ_dq_dorm_nm() {
            return z_dq_dorm_nm;
        }

        public void setZ_dq_dorm_nm(String z_dq_dorm_nm) {
            this.z_dq_dorm_nm = z_dq_dorm_nm;
        }

        public String getZ_breed_nm() {
            return z_breed_nm;
        }

        public void setZ_breed_nm(String z_breed_nm) {
            this.z_breed_nm = z_breed_nm;
        }

        /**
         * Returns the stored value as is, null included.
         */
        public String getZ_count_name() {
            return z_count_name;

        }

        public void setZ_count_name(String z_count_name) {
            this.z_count_name = z_count_name;
        }
    }

}
