/*
 * Wraps a list of Info records, each grouping archive details with lists of birth, breed,
 * pregnancy-check and weaning events. The event classes format themselves for display. Their
 * toString methods join a bracketed label, a date, and prefixed values separated by "*" and ",".
 * Many formatting getters replace an empty field with "0" or "无" and store that replacement, so
 * calling toString or those getters changes the object, and later raw getters return the filled
 * value instead of null. All nested classes are non-static inner classes, so creating one in code
 * needs an enclosing instance.
 */
package com.ixrilia.slaughter.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ArchivesDetailsEntity extends BaseEntity {

    public List<Info> info;

    /**
     * Holds five independent lists. Nothing here creates them, so any of them is null until
     * assigned.
     */
    public class Info {

        public List<Archives> archives;
        public List<Birth> birth;
        public List<Breed> breed;
        public List<Check> check;
        public List<Weaning> weaning;

        /**
         * Unlike its sibling event classes, this class is Serializable. All its fields are strings
         * with plain accessors and no defaults, so every getter may return null.
         */
        public class Archives implements Serializable{
            private String z_birthday;
            private String z_one_no;
            private String z_dq_ycts;
            private String z_first_pz_days;
            private String z_breast_days;
            private String id_key;
            private String z_barren_days;
            private String z_arrive_date;
            private String z_overbit;
            private String z_dq_status_nm;
            private String z_pregnant_days;
            private String z_org_id;
            private String z_org_nm;
            private String z_dq_dorm_nm;
            private String z_breed_nm;
            private String z_dq_tc;

            public String getZ_breed_nm() {
                return z_breed_nm;
            }

            public void setZ_breed_nm(String z_breed_nm) {
                this.z_breed_nm = z_breed_nm;
            }

            public String getId_key() {
                return id_key;
            }

            public void setId_key(String id_key) {
                this.id_key = id_key;
            }

            public String getZ_arrive_date() {
                return z_arrive_date;
            }

            public void setZ_arrive_date(String z_arrive_date) {
                this.z_arrive_date = z_arrive_date;
            }

            public String getZ_barren_days() {
                return z_barren_days;
            }

            public void setZ_barren_days(String z_barren_days) {
                this.z_barren_days = z_barren_days;
            }

            public String getZ_overbit() {
                return z_overbit;
            }

            public void setZ_overbit(String z_overbit) {
                this.z_overbit = z_overbit;
            }

            public String getZ_first_pz_days() {
                return z_first_pz_days;
            }

            public void setZ_first_pz_days(String z_first_pz_days) {
                this.z_first_pz_days = z_first_pz_days;
            }

            public String getZ_org_nm() {
                return z_org_nm;
            }

            public void setZ_org_nm(String z_org_nm) {
                this.z_org_nm = z_org_nm;
            }

            public String getZ_pregnant_days() {
                return z_pregnant_days;
            }

            public void setZ_pregnant_days(String z_pregnant_days) {
                this.z_pregnant_days = z_pregnant_days;
            }

            public String getZ_org_id() {
                return z_org_id;
            }

            public void setZ_org_id(String z_org_id) {
                this.z_org_id = z_org_id;
            }

            public String getZ_breast_days() {
                return z_breast_days;
            }

            public void setZ_breast_days(String z_breast_days) {
                this.z_breast_days = z_breast_days;
            }

            public String getZ_dq_status_nm() {
                return z_dq_status_nm;
            }

            public void setZ_dq_status_nm(String z_dq_status_nm) {
                this.z_dq_status_nm = z_dq_status_nm;
            }

            public String getZ_one_no() {
                return z_one_no;
            }

            public void setZ_one_no(String z_one_no) {
                this.z_one_no = z_one_no;
            }

            public String getZ_dq_dorm_nm() {
                return z_dq_dorm_nm;
            }

            public void setZ_dq_dorm_nm(String z_dq_dorm_nm) {
                this.z_dq_dorm_nm = z_dq_dorm_nm;
            }

            public String getZ_birthday() {
                return z_birthday;
            }

            public void setZ_birthday(String z_birthday) {
                this.z_birthday = z_birthday;
            }

            public String getZ_dq_ycts() {
                return z_dq_ycts;
            }

            public void setZ_dq_ycts(String z_dq_ycts) {
                this.z_dq_ycts = z_dq_ycts;
            }

            public String getZ_dq_tc() {
                return z_dq_tc;
            }

            public void setZ_dq_tc(String z_dq_tc) {
                this.z_dq_tc = z_dq_tc;
            }
        }

        /**
         * The explicit no-argument constructor is the only one, so fields start null until the
         * setters run.
         */
        public class Check {
            private String z_birth_num;
            private String z_breed_rem_nm;
            private String z_check_result_nm;
            private String z_check_date;
            private String z_breed_rem;
            private String z_check_result;

            public Check() {
            }

            /**
             * A null date gives "", a value longer than 10 characters gives its first 10, and a
             * shorter one is returned whole. For example, a 19-character value returns characters
             * 0 to 9, and a 7-character value comes back unchanged. Nothing is stored.
             */
            public String getZ_check_date() {
                return z_check_date == null ? "" : z_check_date.length() > 10 ? z_check_date.substring(0, 10) : z_check_date;
            }

            public void setZ_check_date(String z_check_date) {
                this.z_check_date = z_check_date;
            }

            public String getZ_birth_num() {
                return z_birth_num;
            }

            public void setZ_birth_num(String z_birth_num) {
                this.z_birth_num = z_birth_num;
            }

            /**
             * Maps null to "" for display without writing it back, so getZ_check_result_nm is
             * never null while the field can stay null.
             */
            public String getZ_check_result_nm() {
                return z_check_result_nm == null ? "" : z_check_result_nm;
            }

            public void setZ_check_result_nm(String z_check_result_nm) {
                this.z_check_result_nm = z_check_result_nm;
            }

            /**
             * Removes every occurrence of "配种" from the name and stores nothing. A value made only
             * of that word becomes "", and null also gives "".
             */
            public String getZ_breed_rem_nm() {

                return z_breed_rem_nm == null ? "" : z_breed_rem_nm.replace("配种", "");
            }

            public void setZ_breed_rem_nm(String z_breed_rem_nm) {
                this.z_breed_rem_nm = z_breed_rem_nm;
            }

            public String getZ_check_result() {
                return z_check_result;
            }

            public void setZ_check_result(String z_check_result) {
                this.z_check_result = z_check_result;
            }

            public String getZ_breed_rem() {
                return z_breed_rem;
            }

            public void setZ_breed_rem(String z_breed_rem) {
                this.z_breed_rem = z_breed_rem;
            }

            /**
             * Both getters used here map null to "", so the text always holds the label, the
             * trimmed date, "*" and the result name, possibly empty.
             */
            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("【妊检】 ").append(getZ_check_date()).append("*").append(getZ_check_result_nm());

                return sb.toString();
            }
        }

        /**
         * Each count has two getters. The getZ_ form returns the raw stored value. The unprefixed
         * form fills an empty value with "0", stores it, and returns it behind a short label.
         */
        public class Birth {
            private String z_deformity;
            private String z_estrous;
            private String z_die;
            private String z_birth_num;
            private String z_birth_date;
            private String z_qualified;
            private String z_weak_zz;
            private String z_mummy;
            private String z_first_w;
            private String z_live_zz;
            private String z_sum_zz;
            private String z_weak_die;

            /**
             * Returns the raw value, which is null until set, unless getQualified or toString has
             * already filled it with "0".
             */
            public String getZ_qualified() {
                return z_qualified;
            }

            /**
             * TextUtils.isEmpty covers both null and "". Example: with z_qualified null, this
             * returns the label followed by "0", and from then on getZ_qualified returns "0".
             */
            public String getQualified() {
                if (TextUtils.isEmpty(z_qualified)){
                    z_qualified = "0";
                }
                return "健" + z_qualified;
            }

            public void setZ_qualified(String z_qualified) {
                this.z_qualified = z_qualified;
            }

            public String getZ_deformity() {
                return z_deformity;
            }

            public String getDeformity() {
                if (TextUtils.isEmpty(z_deformity)){
                    z_deformity = "0";
                }
                return "畸" + z_deformity;
            }

            public void setZ_deformity(String z_deformity) {
                this.z_deformity = z_deformity;
            }

            public String getZ_first_w() {
                return z_first_w;
            }

            public void setZ_first_w(String z_first_w) {
                this.z_first_w = z_first_w;
            }

            public String getZ_mummy() {
                return z_mummy;
            }

            public String getMummy() {
                if (TextUtils.isEmpty(z_mummy)){
                    z_mummy = "0";
                }
                return "木" + z_mummy;
            }

            public void setZ_mummy(String z_mummy) {
                this.z_mummy = z_mummy;
            }

            public String getZ_estrous() {
                return z_estrous;
            }

            public void setZ_estrous(String z_estrous) {
                this.z_estrous = z_estrous;
            }

            public String getZ_live_zz() {
                return z_live_zz;
            }

            /**
             * Unlike the single-character labels, this one and the total-count label end with a
             * full-width colon before the value.
             */
            public String getLive_zz() {
                if (TextUtils.isEmpty(z_live_zz)){
                    z_live_zz = "0";
                }
                return "活仔：" + z_live_zz;
            }

            public void setZ_live_zz(String z_live_zz) {
                this.z_live_zz = z_live_zz;
            }

            public String getZ_die() {
                return z_die;
            }

            public String getDie() {
                if (TextUtils.isEmpty(z_die)){
                    z_die = "0";
                }
                return "死" + z_die;
            }

            public void setZ_die(String z_die) {
                this.z_die = z_die;
            }

            public String getZ_weak_zz() {
                return z_weak_zz;
            }

            public String getWeak_zz() {
                if (TextUtils.isEmpty(z_weak_zz)){
                    z_weak_zz = "0";
                }
                return "弱" + z_weak_zz;
            }

            public void setZ_weak_zz(String z_weak_zz) {
                this.z_weak_zz = z_weak_zz;
            }

            public String getZ_weak_die() {
                return z_weak_die;
            }

            public void setZ_weak_die(String z_weak_die) {
                this.z_weak_die = z_weak_die;
            }

            public String getZ_sum_zz() {
                return z_sum_zz;
            }

            public String getSum_zz() {
                if (TextUtils.isEmpty(z_sum_zz)){
                    z_sum_zz = "0";
                }
                return "总仔：" + z_sum_zz;
            }

            public void setZ_sum_zz(String z_sum_zz) {
                this.z_sum_zz = z_sum_zz;
            }

            public String getZ_birth_date() {
                return z_birth_date;
            }

            public void setZ_birth_date(String z_birth_date) {
                this.z_birth_date = z_birth_date;
            }

            public String getZ_birth_num() {
                return z_birth_num;
            }

            public void setZ_birth_num(String z_birth_num) {
                this.z_birth_num = z_birth_num;
            }

            /**
             * The order is date, then qualified*weak*deformity*live followed by ",", then
             * mummy*die*sum. getZ_birth_date is not null-mapped, so a null date is appended as the
             * text "null" by StringBuilder. With all counts empty, every count shows its label
             * followed by 0, and those six fields then hold "0".
             */
            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("【分娩】 ").append(getZ_birth_date()).append(",")
                        .append(getQualified()).append("*").append(getWeak_zz()).append("*").append(getDeformity()).append("*").append(getLive_zz()).append(",")
                        .append(getMummy()).append("*").append(getDie()).append("*").append(getSum_zz());
                return sb.toString();
            }
        }

        /**
         * Uses the same raw-versus-formatted getter split as Birth, but the formatted count
         * accessor is named Z_dn_sum rather than getDn_sum.
         */
        public class Weaning {
            private String z_dn_nest_kg;
            private String z_ablactation_date;
            private String z_birth_num;
            private String z_dn_sum;

            public String getZ_dn_sum() {
                return z_dn_sum;
            }

            /**
             * Fills an empty count with "0", stores it, and returns the labelled text. getZ_dn_sum
             * is the raw accessor.
             */
            public String Z_dn_sum() {
                if (TextUtils.isEmpty(z_dn_sum)){
                    z_dn_sum = "0";
                }
                return "断奶仔数：" + z_dn_sum;
            }

            public void setZ_dn_sum(String z_dn_sum) {
                this.z_dn_sum = z_dn_sum;
            }

            public String getZ_dn_nest_kg() {
                return z_dn_nest_kg;
            }

            /**
             * Fills an empty nest weight with "0" and stores it, so getZ_dn_nest_kg returns "0"
             * afterwards.
             */
            public String getDn_nest_kg() {
                if (TextUtils.isEmpty(z_dn_nest_kg)){
                    z_dn_nest_kg = "0";
                }
                return "断奶窝重：" + z_dn_nest_kg;
            }

            public void setZ_dn_nest_kg(String z_dn_nest_kg) {
                this.z_dn_nest_kg = z_dn_nest_kg;
            }

            /**
             * Uses the same trimming as Check.getZ_check_date: null gives "", values over 10
             * characters are cut to 10, and shorter ones are kept whole.
             */
            public String getZ_ablactation_date() {
                return z_ablactation_date == null ? "" : z_ablactation_date.length() > 10 ? z_ablactation_date.substring(0, 10) : z_ablactation_date;
            }

            public void setZ_ablactation_date(String z_ablactation_date) {
                this.z_ablactation_date = z_ablactation_date;
            }

            public String getZ_birth_num() {
                return z_birth_num;
            }

            public void setZ_birth_num(String z_birth_num) {
                this.z_birth_num = z_birth_num;
            }

            /**
             * Combines the trimmed weaning date with the two labelled values. Calling it fills
             * both empty count fields with "0".
             */
            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("【断奶】 ").append(getZ_ablactation_date()).append(",")
                        .append(Z_dn_sum()).append("*").append(getDn_nest_kg());
                return sb.toString();
            }
        }

        /**
         * Here several getZ_ getters return labelled display text rather than the raw value.
         * getZ_breed_gz_nm, getZ_estrous and getZ_grade also fill an empty field and store the
         * filler.
         */
        public class Breed {
            private String z_breed_rem_nm;
            private String z_breed_gz;
            private String z_breed_rem;
            private String z_birth_num;
            private String z_breed_date;
            private String z_yc_date;
            private String z_estrous;
            private String z_pregnant_days;
            private String z_breed_gz_nm;
            private String z_grade;

            /**
             * Returns the fixed default "114" when the field is null or "", but does not store it,
             * so the field stays empty.
             */
            public String getZ_pregnant_days() {
                return TextUtils.isEmpty(z_pregnant_days) ? "114" : z_pregnant_days;
            }

            public void setZ_pregnant_days(String z_pregnant_days) {
                this.z_pregnant_days = z_pregnant_days;
            }

            /**
             * An empty name is replaced by "无" and stored. The result always starts with the
             * label, so this getter never returns the bare name.
             */
            public String getZ_breed_gz_nm() {
                if (TextUtils.isEmpty(z_breed_gz_nm)) {
                    z_breed_gz_nm = "无";
                }
                return "首配公猪：" + z_breed_gz_nm;
            }

            public void setZ_breed_gz_nm(String z_breed_gz_nm) {
                this.z_breed_gz_nm = z_breed_gz_nm;
            }

            public String getZ_birth_num() {
                return z_birth_num;
            }

            public void setZ_birth_num(String z_birth_num) {
                this.z_birth_num = z_birth_num;
            }

            /**
             * Removes "配种" and maps null to "" without storing, the same as
             * Check.getZ_breed_rem_nm.
             */
            public String getZ_breed_rem_nm() {
                return z_breed_rem_nm == null ? "" : z_breed_rem_nm.replace("配种", "");
            }

            public void setZ_breed_rem_nm(String z_breed_rem_nm) {
                this.z_breed_rem_nm = z_breed_rem_nm;
            }

            public String getZ_breed_gz() {
                return z_breed_gz;
            }

            public void setZ_breed_gz(String z_breed_gz) {
                this.z_breed_gz = z_breed_gz;
            }

            /**
             * Stores "0" in an empty field and returns it behind the label, so the raw interval
             * value is not reachable through this getter.
             */
            public String getZ_estrous() {
                if (TextUtils.isEmpty(z_estrous)) {
                    z_estrous = "0";
                }
                return "发情间隔：" + z_estrous;
            }

            public void setZ_estrous(String z_estrous) {
                this.z_estrous = z_estrous;
            }

            /**
             * Stores "无" in an empty grade and returns it behind the label.
             */
            public String getZ_grade() {
                if (TextUtils.isEmpty(z_grade)) {
                    z_grade = "无";
                }
                return "评分：" + z_grade;
            }

            public void setZ_grade(String z_grade) {
                this.z_grade = z_grade;
            }

            /**
             * Stricter than the Check and Weaning date getters: null or anything shorter than 10
             * characters gives "", exactly 10 is kept, and longer values are cut to 10. Example:
             * an 8-character value returns "", and a 19-character value returns its first 10.
             */
            public String getZ_breed_date() {
                return z_breed_date != null && z_breed_date.length() >= 10 ? z_breed_date.length() > 10 ? z_breed_date.substring(0, 10) : z_breed_date : "";
            }

            public void setZ_breed_date(String z_breed_date) {
                this.z_breed_date = z_breed_date;
            }

            public String getZ_breed_rem() {
                return z_breed_rem;
            }

            public void setZ_breed_rem(String z_breed_rem) {
                this.z_breed_rem = z_breed_rem;
            }

            /**
             * Maps null to "" without storing it, which keeps getYCDate from printing "null".
             */
            public String getZ_yc_date() {
                return z_yc_date == null ? "" : z_yc_date;
            }

            public void setZ_yc_date(String z_yc_date) {
                this.z_yc_date = z_yc_date;
            }

            public String getYCDate() {
                return "预产日期：" + getZ_yc_date();
            }

            /**
             * Layout is date*rem name, then ",", then gz*grade*due date*estrous. Building it fills
             * empty z_breed_gz_nm, z_grade and z_estrous fields as a side effect.
             */
            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("【配种】 ").append(getZ_breed_date()).append("*").append(getZ_breed_rem_nm()).append(",")
                        .append(getZ_breed_gz_nm()).append("*").append(getZ_grade()).append("*").append(getYCDate()).append("*").append(getZ_estrous());

                return sb.toString();
            }
        }
    }

}
