/*
 * Immunisation project reply: info holds EpiProItem rows. Row fields can only be read through
 * getters, and only the three name fields can be set, through the constructor. toString returns
 * the vaccine name, so widgets that show items by toString, such as an ArrayAdapter, display that
 * name.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Immunisation projects (免疫项目) with their vaccine, dose and units.
 */
public class EpiProEntity extends BaseEntity {
    public List<EpiProItem> info;

    /**
     * A non-static inner class, so each row holds a reference to its EpiProEntity. Building one in
     * code needs an entity, as in entity.new EpiProItem(...).
     */
    public class EpiProItem {
        private String id_key;
        private String z_pig_type_nm;
        private String z_immp_nm;
        private String z_vaccine;
        private String z_vaccine_nm;
        private String z_spec;
        private String z_number;
        private String z_units;
        private String z_mark;
        private String s_number;
        private String s_units;
        private String s_mark;
        private String s_xc;

        /**
         * A heading or empty row: pig type name, project name and vaccine name.
         */
        public EpiProItem(String z_pig_type_nm, String z_immp_nm, String z_vaccine_nm) {
            // Rows made by this constructor leave id_key, z_vaccine, z_spec and the number, unit
            // and mark fields null, so those getters return null.
            this.z_pig_type_nm = z_pig_type_nm;
            this.z_immp_nm = z_immp_nm;
            this.z_vaccine_nm = z_vaccine_nm;
        }

        public String getId_key() {
            return id_key;
        }
        public String getZ_pig_type_nm() {
            return z_pig_type_nm;
        }
        public String getZ_immp_nm() {
            return z_immp_nm;
        }
        public String getZ_vaccine() {
            return z_vaccine;
        }
        public String getZ_vaccine_nm() {
            return z_vaccine_nm;
        }
        public String getZ_spec() {
            return z_spec;
        }
        public String getZ_number() {
            return z_number;
        }
        public String getZ_units() {
            return z_units;
        }
        public String getZ_mark() {
            return z_mark;
        }
        public String getS_number() {
            return s_number;
        }
        public String getS_units() {
            return s_units;
        }
        public String getS_mark() {
            return s_mark;
        }
        public String getS_xc() {
            return s_xc;
        }

        @Override
        public String toString() {
            // Returns null when z_vaccine_nm is null.
            return z_vaccine_nm;
        }
    }
}
