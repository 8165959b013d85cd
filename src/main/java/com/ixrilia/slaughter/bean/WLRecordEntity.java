/*
 * Wraps an info list of WLRecordItem rows, each a Serializable holder of string and int values
 * with one getter and setter per field. Most getters hand back exactly what was set, but three
 * shape their output. getZ_forage_cm falls back to "0", getZ_forage_unit falls back to "1", and
 * getSameDateCount rounds to two decimals on every read. Setters never transform input, so raw
 * values stay stored and the substitution or rounding happens only at read time. Calling the same
 * getter twice therefore gives the same result.
 */
package com.ixrilia.slaughter.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class WLRecordEntity extends BaseEntity implements Serializable {

    /**
     * It has no initializer, so it stays null until something assigns it; callers that loop over
     * it must handle null as well as an empty list.
     */
    public List<WLRecordItem> info;

    /**
     * A non-static inner class, so each item holds a reference to its enclosing WLRecordEntity.
     * Creating one by hand needs outer.new WLRecordItem(), and Java serialization of an item also
     * writes that enclosing entity and its list.
     */
    public class WLRecordItem implements Serializable {
        private String z_org_id;
        private String z_org_nm;
        private String z_record_num;
        private String z_feed_date;
        private int z_dorm;
        private String z_dorm_nm;
        private String z_forage_type;
        private String z_forage_type_nm;
        /**
         * May be stored null or empty; reads go through getZ_forage_unit, which replaces both with
         * "1".
         */
        private String z_forage_unit;
        private String z_forage_avg;
        private String z_forage_number;
        private String z_forage_ts;
        /**
         * May be stored null or empty; getZ_forage_cm replaces both with "0" on read.
         */
        private String z_forage_cm;
        private String z_forage_cts;
        private int z_zxr;
        private String z_zxr_nm;
        private int z_jz;
        private int audit_mark;
        private String audit_mark_nm;
        private String z_rems;
        private String z_pig_type;
        private String z_pig_type_nm;
        private String m_org_id;
        private int flag;
        private int z_batch_id;
        private String z_batch_no;
        private String id_key;
        private String vou_id;
        private int z_if_batch;
        private int sameDateFalg;
        /**
         * Kept at full precision; rounding is applied only by getSameDateCount, so the setter
         * never loses digits.
         */
        private double sameDateCount;

        public int getZ_batch_id() {
            return z_batch_id;
        }

        public void setZ_batch_id(int z_batch_id) {
            this.z_batch_id = z_batch_id;
        }

        public String getZ_batch_no() {
            return z_batch_no;
        }

        public void setZ_batch_no(String z_batch_no) {
            this.z_batch_no = z_batch_no;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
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

        public String getZ_record_num() {
            return z_record_num;
        }

        public void setZ_record_num(String z_record_num) {
            this.z_record_num = z_record_num;
        }

        public String getZ_feed_date() {
            return z_feed_date;
        }

        public void setZ_feed_date(String z_feed_date) {
            this.z_feed_date = z_feed_date;
        }

        public int getZ_dorm() {
            return z_dorm;
        }

        public void setZ_dorm(int z_dorm) {
            this.z_dorm = z_dorm;
        }

        public String getZ_dorm_nm() {
            return z_dorm_nm;
        }

        public void setZ_dorm_nm(String z_dorm_nm) {
            this.z_dorm_nm = z_dorm_nm;
        }

        /**
         * TextUtils.isEmpty is true for null and for "", so callers never receive null here. Null
         * gives "0", "" gives "0", and "12.5" comes back as "12.5". A value of only spaces is not
         * empty and is returned unchanged.
         */
        public String getZ_forage_cm() {
            return TextUtils.isEmpty(z_forage_cm) ? "0" : z_forage_cm;
        }

        public void setZ_forage_cm(String z_forage_cm) {
            this.z_forage_cm = z_forage_cm;
        }

        public String getZ_forage_cts() {
            return z_forage_cts;
        }

        public void setZ_forage_cts(String z_forage_cts) {
            this.z_forage_cts = z_forage_cts;
        }

        public int getZ_zxr() {
            return z_zxr;
        }

        public void setZ_zxr(int z_zxr) {
            this.z_zxr = z_zxr;
        }

        public int getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(int audit_mark) {
            this.audit_mark = audit_mark;
        }

        public int getZ_jz() {
            return z_jz;
        }

        public void setZ_jz(int z_jz) {
            this.z_jz = z_jz;
        }

        public String getAudit_mark_nm() {
            return audit_mark_nm;
        }

        public void setAudit_mark_nm(String audit_mark_nm) {
            this.audit_mark_nm = audit_mark_nm;
        }

        public String getZ_zxr_nm() {
            return z_zxr_nm;
        }

        public void setZ_zxr_nm(String z_zxr_nm) {
            this.z_zxr_nm = z_zxr_nm;
        }

        public String getZ_rems() {
            return z_rems;
        }

        public void setZ_rems(String z_rems) {
            this.z_rems = z_rems;
        }

        public String getZ_pig_type() {
            return z_pig_type;
        }

        public void setZ_pig_type(String z_pig_type) {
            this.z_pig_type = z_pig_type;
        }

        public String getZ_pig_type_nm() {
            return z_pig_type_nm;
        }

        public void setZ_pig_type_nm(String z_pig_type_nm) {
            this.z_pig_type_nm = z_pig_type_nm;
        }

        public String getM_org_id() {
            return m_org_id;
        }

        public void setM_org_id(String m_org_id) {
            this.m_org_id = m_org_id;
        }

        public String getZ_forage_avg() {
            return z_forage_avg;
        }

        public void setZ_forage_avg(String z_forage_avg) {
            this.z_forage_avg = z_forage_avg;
        }

        public String getZ_forage_number() {
            return z_forage_number;
        }

        public void setZ_forage_number(String z_forage_number) {
            this.z_forage_number = z_forage_number;
        }

        public String getZ_forage_ts() {
            return z_forage_ts;
        }

        public void setZ_forage_ts(String z_forage_ts) {
            this.z_forage_ts = z_forage_ts;
        }

        public String getZ_forage_type() {
            return z_forage_type;
        }

        public void setZ_forage_type(String z_forage_type) {
            this.z_forage_type = z_forage_type;
        }

        /**
         * Same pattern as getZ_forage_cm but with "1" as the fallback, so a missing unit reads as
         * "1" instead of null or empty.
         */
        public String getZ_forage_unit() {
            return TextUtils.isEmpty(z_forage_unit) ? "1" : z_forage_unit;
        }

        public void setZ_forage_unit(String z_forage_unit) {
            this.z_forage_unit = z_forage_unit;
        }

        public String getZ_forage_type_nm() {
            return z_forage_type_nm;
        }

        public void setZ_forage_type_nm(String z_forage_type_nm) {
            this.z_forage_type_nm = z_forage_type_nm;
        }

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public int getZ_if_batch() {
            return z_if_batch;
        }

        public void setZ_if_batch(int z_if_batch) {
            this.z_if_batch = z_if_batch;
        }

        public int getSameDateFalg() {
            return sameDateFalg;
        }

        public void setSameDateFalg(int sameDateFalg) {
            this.sameDateFalg = sameDateFalg;
        }

        /**
         * Formats the stored value with the pattern ".00", which writes two fraction digits and
         * rounds with DecimalFormat's default half-even mode, then parses the text back to a
         * double. For example, 3.14159 formats as "3.14" and returns 3.14. 0.5 formats as ".50",
         * since the pattern has no integer digit, and still parses to 0.5.
         */
        public double getSameDateCount() {
            // rounded to two decimal places
            DecimalFormat formater = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
            // Locale.US symbols keep the decimal separator a dot; a device locale using a comma
            // would produce text that Double.parseDouble rejects.
            return Double.parseDouble(formater.format(sameDateCount));
        }

        /**
         * Stores the raw value; a new DecimalFormat is built on each getSameDateCount call instead
         * of here.
         */
        public void setSameDateCount(double sameDateCount) {
            this.sameDateCount = sameDateCount;
        }
    }

}
