/*
 * Wraps an info list of YFZTGKItem rows of string readings. Six getters append a unit suffix to
 * the stored text and return "" when it is null. getZ_pigfarm_nm, getZ_pihao and getZ_pigfarm
 * return the raw value.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class YFZTGKEntity extends BaseEntity implements Serializable {
    /**
     * No initializer, so null until assigned.
     */
    public List<YFZTGKItem> info;

    public class YFZTGKItem implements Serializable {
        private String p_count;
        private String z_pigfarm_nm;
        private String z_pihao;
        private String z_pigfarm;
        private String z_farm_temperature;
        private String z_farm_rh;
        private String z_age;
        private String z_farm_nh3;
        private String z_farm_windspeed;

        /**
         * Only null is checked: null gives "", "12" gives "12头", and "" gives "头" alone.
         */
        public String getP_count() {
            return p_count == null ? "" : p_count + "头";
        }

        /**
         * Store the bare number. Passing a getter's output back in doubles the suffix, so "12头"
         * would read as "12头头".
         */
        public void setP_count(String p_count) {
            this.p_count = p_count;
        }

        public String getZ_pigfarm_nm() {
            return z_pigfarm_nm;

        }

        public void setZ_pigfarm_nm(String z_pigfarm_nm) {
            this.z_pigfarm_nm = z_pigfarm_nm;
        }

        public String getZ_pihao() {
            return z_pihao;
        }

        public void setZ_pihao(String z_pihao) {
            this.z_pihao = z_pihao;
        }

        /**
         * The suffix is appended to the text as is, with no parsing: "25.3" reads as "25.3℃".
         */
        public String getZ_farm_temperature() {
            return z_farm_temperature == null ? "" : z_farm_temperature + "℃";
        }

        public void setZ_farm_temperature(String z_farm_temperature) {
            this.z_farm_temperature = z_farm_temperature;
        }

        public String getZ_farm_rh() {
            return z_farm_rh == null ? "" : z_farm_rh + "%rh";
        }

        public void setZ_farm_rh(String z_farm_rh) {
            this.z_farm_rh = z_farm_rh;
        }

        public String getZ_age() {
            return z_age == null ? "" : z_age + "天";
        }

        public void setZ_age(String z_age) {
            this.z_age = z_age;
        }

        public String getZ_farm_nh3() {
            return z_farm_nh3 == null ? "" : z_farm_nh3 + "ppm";
        }

        public void setZ_farm_nh3(String z_farm_nh3) {
            this.z_farm_nh3 = z_farm_nh3;
        }

        /**
         * Same null-to-empty rule as the other unit getters; "3" reads as "3km/h", with no space.
         */
        public String getZ_farm_windspeed() {
            return z_farm_windspeed == null ? "" : z_farm_windspeed + "km/h";
        }

        public void setZ_farm_windspeed(String z_farm_windspeed) {
            this.z_farm_windspeed = z_farm_windspeed;
        }

        /**
         * Returns the stored value unchanged, null included.
         */
        public String getZ_pigfarm() {
            return z_pigfarm;
        }

        public void setZ_pigfarm(String z_pigfarm) {
            this.z_pigfarm = z_pigfarm;
        }
    }

}
