/*
 * Holds a pig-archive search reply. info is a list of per-pig records that have plain string
 * getters and setters and no logic beyond toString.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the pig archive search (档案): one DangAnSearchItem per pig.
 */
public class DangAnSearchEntity extends BaseEntity {

    public List<DangAnSearchItem> info;

    /**
     * A static nested class, so a record holds no reference to its reply and can be built or
     * deserialized on its own. It is Serializable, so a single record can be stored or passed with
     * Java serialization.
     */
    public static class DangAnSearchItem implements Serializable {
        /**
         * Every field is kept as the string received, z_sex included. Nothing here parses the
         * values or fills in defaults.
         */
        private String id_key;
        private String z_one_no;
        private String z_overbit;
        private String z_sex;
        private String z_dq_status;
        private String z_dq_status_nm;
        private String z_dq_dorm;
        private String z_dq_dorm_nm;
        private String z_dq_tc;
        private String z_entering_staff;

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(String z_one_no) {
            this.z_one_no = z_one_no;
        }

        public String getZ_overbit() {
            return z_overbit;
        }

        public void setZ_overbit(String z_overbit) {
            this.z_overbit = z_overbit;
        }

        public String getZ_sex() {
            return z_sex;
        }

        public void setZ_sex(String z_sex) {
            this.z_sex = z_sex;
        }

        public String getZ_dq_status() {
            return z_dq_status;
        }

        public void setZ_dq_status(String z_dq_status) {
            this.z_dq_status = z_dq_status;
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

        public String getZ_dq_tc() {
            return z_dq_tc;
        }

        public void setZ_dq_tc(String z_dq_tc) {
            this.z_dq_tc = z_dq_tc;
        }

        public String getZ_entering_staff() {
            return z_entering_staff;
        }

        public void setZ_entering_staff(String z_entering_staff) {
            this.z_entering_staff = z_entering_staff;
        }

        @Override
        public String toString() {
            // Prints id_key, z_one_no, z_overbit and the three _nm fields plus z_dq_tc. It leaves
            // out z_sex, z_dq_status, z_dq_dorm and z_entering_staff. Null fields print as "null".
            return "DangAnSearchItem{id_key=" + id_key + ", z_one_no=" + z_one_no + ", z_overbit=" + z_overbit
                    + ", z_dq_status_nm=" + z_dq_status_nm + ", z_dq_dorm_nm=" + z_dq_dorm_nm + ", z_dq_tc=" + z_dq_tc + "}";
        }
    }
}
