/*
 * Carries a list of ImmuneNoItem rows in the public info field on top of BaseEntity; each row
 * holds six string fields with plain getters and setters and no validation.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImmuneNoEntity extends BaseEntity implements Serializable {

    public ArrayList<ImmuneNoItem> info;

    /**
     * Unlike ImageManagerItem it declares no serialVersionUID, so Java serialization derives one
     * from the class shape, and adding or removing fields changes it. As a non-static inner class
     * it needs an enclosing ImmuneNoEntity to be constructed.
     */
    public class ImmuneNoItem implements Serializable {
        private String z_zzda_id; // 种猪档案ID
        private String z_one_no; // 耳号
        private String z_pig_type_nm; // 猪类型
        private String z_birth_num; // 胎次
        private String z_breed_gz_nm; // 猪群名称
        /**
         * Kept as a raw string; nothing here parses or formats it.
         */
        private String z_date;

        public String getZ_zzda_id() {
            return z_zzda_id;
        }

        public void setZ_zzda_id(String z_zzda_id) {
            this.z_zzda_id = z_zzda_id;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(String z_one_no) {
            this.z_one_no = z_one_no;
        }

        public String getZ_pig_type_nm() {
            return z_pig_type_nm;
        }

        public void setZ_pig_type_nm(String z_pig_type_nm) {
            this.z_pig_type_nm = z_pig_type_nm;
        }

        public String getZ_birth_num() {
            return z_birth_num;
        }

        public void setZ_birth_num(String z_birth_num) {
            this.z_birth_num = z_birth_num;
        }

        public String getZ_breed_gz_nm() {
            return z_breed_gz_nm;
        }

        public void setZ_breed_gz_nm(String z_breed_gz_nm) {
            this.z_breed_gz_nm = z_breed_gz_nm;
        }

        public String getZ_date() {
            return z_date;
        }

        public void setZ_date(String z_date) {
            this.z_date = z_date;
        }
    }
}
