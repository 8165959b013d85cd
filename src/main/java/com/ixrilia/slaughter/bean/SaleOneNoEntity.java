/*
 * Wraps a reply's pig rows as an ArrayList of read-only SaleOneNOItem beans on top of BaseEntity.
 * Items expose getters only, and no shown code assigns their private fields, so their values come
 * from whatever binds the fields directly when a reply is parsed. The entity and its inner item
 * class both implement Serializable, and serializing an item also writes its enclosing entity.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pigs that can be sold (getPigNo) or the pig of a stored sale (getNoUpdateSale); rows arrive in
 * info.
 */
public class SaleOneNoEntity extends BaseEntity implements Serializable {

    /**
     * Declared as ArrayList rather than List, so whatever is assigned here must be an ArrayList;
     * it is null until assigned.
     */
    public ArrayList<SaleOneNOItem> info;

    public class SaleOneNOItem implements Serializable {
        private String id_key;
        private String z_one_no;
        private String z_zzda_id;
        private String z_overbit;
        private String z_sex;
        private String z_sex_nm;
        private String z_birthday;
        private String z_breed;
        private String z_breed_nm;
        private String z_count_type;
        private String z_count_name;
        private String z_dq_dorm;
        private String z_dq_dorm_nm;
        private String z_dq_status_nm;

        /** The pig's archive key (id_key). */
        public String getIdkey() {
            // The getter is named getIdkey, not getId_key like the rest, so bean-style property
            // lookups see a property named idkey.
            return id_key;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public String getZ_zzda_id() {
            return z_zzda_id;
        }

        public String getZ_overbit() {
            return z_overbit;
        }

        public String getZ_sex() {
            return z_sex;
        }

        public String getZ_sex_nm() {
            return z_sex_nm;
        }

        public String getZ_birthday() {
            return z_birthday;
        }

        public String getZ_breed() {
            return z_breed;
        }

        public String getZ_breed_nm() {
            return z_breed_nm;
        }

        public String getZ_count_type() {
            return z_count_type;
        }

        public String getZ_count_name() {
            return z_count_name;
        }

        public String getZ_dq_dorm() {
            return z_dq_dorm;
        }

        public String getZ_dq_dorm_nm() {
            return z_dq_dorm_nm;
        }

        public String getZ_dq_status_nm() {
            return z_dq_status_nm;
        }
    }
}
