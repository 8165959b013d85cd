/*
 * Holds the list of transfer processes from a reply. Each item keeps a from side (_zc) and a to
 * side (_zr), each with a type code, a type name and a pig type, plus a display name. toString
 * returns that display name, so any view that renders items through toString shows it.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Transfer processes (转群流程): from which pig type and dorm kind to which.
 */
public class transfer_process extends BaseEntity {
    public List<transfer_processItems> info;

    public List<transfer_processItems> getInfo() {
        return info;
    }

    /**
     * An inner, non-static class, so every instance is tied to a transfer_process. Creating one
     * from outside the outer class needs the form outer.new transfer_processItems(id, name).
     */
    public class transfer_processItems {
        private String id_key;
        private String z_type_zc;
        private String z_type_zc_nm;
        private String z_type_zr;
        private String z_type_zr_nm;
        private String z_run_group_nm;
        private String z_zc_pig_type;
        private String z_zr_pig_type;

        /**
         * A row that stands only for a choice in a list, such as "请选择转群流程".
         */
        public transfer_processItems(String id_key, String z_run_group_nm) {
            this.id_key = id_key;
            this.z_run_group_nm = z_run_group_nm;
        }

        public String getId_key() {
            return id_key;
        }
        public String getZ_type_zc() {
            return z_type_zc;
        }
        public String getZ_type_zc_nm() {
            return z_type_zc_nm;
        }
        public String getZ_type_zr() {
            return z_type_zr;
        }
        public String getZ_type_zr_nm() {
            return z_type_zr_nm;
        }
        public String getZ_run_group_nm() {
            return z_run_group_nm;
        }
        public String getZ_zc_pig_type() {
            return z_zc_pig_type;
        }
        public String getZ_zr_pig_type() {
            return z_zr_pig_type;
        }

        /**
         * Returns z_run_group_nm, which the constructor sets. For a row built only by the
         * constructor, this is the only text shown.
         */
        @Override
        public String toString() {
            return z_run_group_nm;
        }
    }
}
