/*
 * Wraps a single BirthNew object rather than a list. BirthNew holds five string fields, including
 * z_yc_date, and all of them use plain accessors that return null when unset.
 */
package com.ixrilia.slaughter.bean;

public class BirthNewItem extends BaseEntity {

    public BirthNew info;

    public class BirthNew {
        private String z_breed_date;
        private String z_zzda_id;
        private String z_breed_id;
        private String z_breed_num;

        public String getZ_zzda_id() {
            return z_zzda_id;
        }

        public void setZ_zzda_id(String z_zzda_id) {
            this.z_zzda_id = z_zzda_id;
        }

        public String getZ_breed_date() {
            return z_breed_date;
        }

        public void setZ_breed_date(String z_breed_date) {
            this.z_breed_date = z_breed_date;
        }

        public String getZ_yc_date() {
            return z_yc_date;
        }

        public void setZ_yc_date(String z_yc_date) {
            this.z_yc_date = z_yc_date;
        }

        /**
         * Declared after its accessors, which Java permits, but it is a field of BirthNew like the
         * four above.
         */
        private String z_yc_date;


        public String getZ_breed_id() {
            return z_breed_id;
        }

        public void setZ_breed_id(String z_breed_id) {
            this.z_breed_id = z_breed_id;
        }

        public String getZ_breed_num() {
            return z_breed_num;
        }

        public void setZ_breed_num(String z_breed_num) {
            this.z_breed_num = z_breed_num;
        }
    }

}
