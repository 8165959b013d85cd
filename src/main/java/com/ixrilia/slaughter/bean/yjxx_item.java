/*
 * Holds one warning reply: a list of per-warning, per-org rows plus the single string zx_date. The
 * rows are plain Serializable holders with a getter and setter for each field, so they can travel
 * in a Bundle or Intent extra.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Warning list (预警信息) of the warnInfo reply: one yjxx_item1 per warning and org, zx_date the day
 * the warnings were worked out.
 */
public class yjxx_item extends BaseEntity {

    /**
     * Public and without a getter, so callers read the list and zx_date directly.
     */
    public List<yjxx_item1> info;
    public String zx_date;

    /**
     * Static nested class, so a row can be created and deserialized without an enclosing
     * yjxx_item.
     */
    public static class yjxx_item1 implements Serializable {
        private String z_warn_id;
        private String z_warn_content;
        /**
         * z_count arrives as a string and must be parsed before it is used as a number.
         * Non-numeric text would fail to parse.
         */
        private String z_count;
        private String z_org_id;
        private String z_org_nm;
        private String z_type_fl;

        public String getZ_warn_id() {
            return z_warn_id;
        }

        public void setZ_warn_id(String z_warn_id) {
            this.z_warn_id = z_warn_id;
        }

        public String getZ_warn_content() {
            return z_warn_content;
        }

        public void setZ_warn_content(String z_warn_content) {
            this.z_warn_content = z_warn_content;
        }

        public String getZ_count() {
            return z_count;
        }

        public void setZ_count(String z_count) {
            this.z_count = z_count;
        }

        public String getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(String z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }

        public void setZ_org_nm(String z_org_nm) {
            this.z_org_nm = z_org_nm;
        }

        public String getZ_type_fl() {
            return z_type_fl;
        }

        public void setZ_type_fl(String z_type_fl) {
            this.z_type_fl = z_type_fl;
        }
    }
}
