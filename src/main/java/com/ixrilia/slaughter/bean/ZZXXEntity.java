/*
 * Carries a list of ZZXXItem rows, each a set of dorm, organisation, breed and count values, on a
 * BaseEntity subclass. Only getZ_dorm_nm changes data: it turns a null dorm name into a single
 * space when read.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * 猪只信息
 */
public class ZZXXEntity extends BaseEntity{


    /**
     * Public with no accessors, so callers read and assign the list directly; it is null until
     * assigned.
     */
    public List<ZZXXItem> info;

    /**
     * Non-static inner class: creating an item requires an enclosing ZZXXEntity instance.
     */
    public class ZZXXItem {
        private String z_dorm;
        private String z_org_nm;
        private String z_breed_nm;
        private int z_count;
        private String z_dorm_nm;
        private String z_org_id;

        public String getZ_dorm() {
            return z_dorm;
        }

        public void setZ_dorm(String z_dorm) {
            this.z_dorm = z_dorm;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }

        public void setZ_org_nm(String z_org_nm) {
            this.z_org_nm = z_org_nm;
        }

        public String getZ_breed_nm() {
            return z_breed_nm;
        }

        public void setZ_breed_nm(String z_breed_nm) {
            this.z_breed_nm = z_breed_nm;
        }

        public int getZ_count() {
            return z_count;
        }

        public void setZ_count(int z_count) {
            this.z_count = z_count;
        }

        public String getZ_dorm_nm() {
            // Stores the space back into the field, so after the first read the field is no longer
            // null; a later setZ_dorm_nm(null) makes it null again until the next read.
            if (z_dorm_nm == null) {
                z_dorm_nm = " ";
            }
            return z_dorm_nm;
        }

        public void setZ_dorm_nm(String z_dorm_nm) {
            this.z_dorm_nm = z_dorm_nm;
        }


        public String getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(String z_org_id) {
            this.z_org_id = z_org_id;
        }
    }
}
