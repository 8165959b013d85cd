/*
 * Maps the boar-list reply into a public info list of GZItem rows, each read through getters only.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Reply of getBoarPigInfo / getScanId: boars to pick for a breeding.
 */
public class GZEntity extends BaseEntity {

    public List<GZItem> info;

    /**
     * Non-static inner class: building one directly needs an enclosing GZEntity, as in entity.new
     * GZItem(...).
     */
    public class GZItem {
        private String id_key;
        private String z_org_id;
        private String z_one_no;
        private String z_overbit;
        private String z_dq_status_nm;
        private String z_org_nm;

        /**
         * Only id_key, z_org_id and z_one_no are set; the other three fields have no setters, so
         * they stay null on items built here.
         */
        public GZItem(String id_key, String z_org_id, String z_one_no) {
            this.id_key = id_key;
            this.z_org_id = z_org_id;
            this.z_one_no = z_one_no;
        }

        public String getId_key() {
            return id_key;
        }

        public String getZ_org_id() {
            return z_org_id;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public String getZ_overbit() {
            return z_overbit;
        }

        public String getZ_dq_status_nm() {
            return z_dq_status_nm;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }
    }
}
