/*
 * Holds a reply's elimination rows as a list of TTRecordItem beans on top of BaseEntity, each a
 * mutable holder of private fields with one getter and one setter apiece and no logic.
 * TTRecordItem is a non-static inner class, so every item keeps a reference to an enclosing
 * TTRecordEntity and is created as entity.new TTRecordItem(). Serializing an item also writes that
 * entity, and both types implement Serializable. Many field names match SWRecordItem, but several
 * types differ, as noted at each field, so code shared between the two record kinds cannot treat
 * those fields alike.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Elimination (淘汰) records of boars/sows, fattening pigs or batches. Rows arrive in info, one TTRecordItem per record. flag, sameDateFalg and sameDateCount are filled on the
 * client to group the rows of one day.
 */
public class TTRecordEntity extends BaseEntity implements Serializable {

    /**
     * Has no initializer, so it is null until assigned; callers must allow for null as well as for
     * an empty list.
     */
    public List<TTRecordItem> info;

    public class TTRecordItem implements Serializable {
        private String vou_id;
        private String id_key;
        private String z_org_id;
        private String z_org_nm;
        private String z_record_num;
        /**
         * z_die_date carries the same name as in SWRecordItem and is likewise an unparsed string.
         */
        private String z_die_date;
        /**
         * z_dorm is an int here, while SWRecordItem keeps z_dorm as a String, so a missing value
         * reads 0 instead of null.
         */
        private int z_dorm;
        private String z_dorm_nm;
        /**
         * z_zr_dorm is also an int that defaults to 0; it has no counterpart in SWRecordItem.
         */
        private int z_zr_dorm;
        private String z_zr_dorm_nm;
        private String z_batch;
        private String z_batch_nm;
        /**
         * z_one_no is an int here but a String in SWRecordItem; 0 stands for both unset and a real
         * zero.
         */
        private int z_one_no;
        private String z_one_no_nm;
        private String z_pig_type;
        private String z_number;
        /**
         * numbers is a String here, whereas SWRecordItem declares it int, so a value such as 3
         * arrives as the text "3" and must be parsed before any arithmetic.
         */
        private String numbers;
        private String z_weight;
        /**
         * There are two pairs of disuse type fields, one with the z_ prefix and one without; they
         * are independent fields and nothing here copies one into the other.
         */
        private String z_disuse_type;
        private String z_disuse_type_nm;
        private String disuse_type;
        private String disuse_type_nm;
        /**
         * z_disuse_cause and z_disuse_cause_nm are set independently; updating one leaves the
         * other as it was.
         */
        private String z_disuse_cause;
        private String z_disuse_cause_nm;
        /**
         * z_disuse_way has no paired field and no counterpart in SWRecordItem.
         */
        private String z_disuse_way;
        private String z_ril;
        private String z_yctc;
        private String z_tc;
        private String z_rems;
        private String z_zxr;
        /**
         * z_zxr_nm is stored beside z_zxr; SWRecordItem has only z_zxr.
         */
        private String z_zxr_nm;
        /**
         * z_jz and audit_mark are ints and read 0 when unset.
         */
        private int z_jz;
        private String z_if_group;
        private String z_lead_audits;
        private int audit_mark;
        private String audit_mark_nm;
        /**
         * The grouping ints start at 0 on every freshly built row and are per-row instance values;
         * they stay 0 until client code calls their setters.
         */
        private int flag;
        /**
         * The getter and setter keep the spelling sameDateFalg.
         */
        private int sameDateFalg;
        private int sameDateCount;

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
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

        public String getZ_die_date() {
            return z_die_date;
        }

        public void setZ_die_date(String z_die_date) {
            this.z_die_date = z_die_date;
        }

        public int getZ_dorm() {
            return z_dorm;
        }

        /**
         * Takes an int, so a String dorm value taken from SWRecordItem must be parsed before it is
         * passed here.
         */
        public void setZ_dorm(int z_dorm) {
            this.z_dorm = z_dorm;
        }

        public String getZ_dorm_nm() {
            return z_dorm_nm;
        }

        public void setZ_dorm_nm(String z_dorm_nm) {
            this.z_dorm_nm = z_dorm_nm;
        }

        public int getZ_zr_dorm() {
            return z_zr_dorm;
        }

        public void setZ_zr_dorm(int z_zr_dorm) {
            this.z_zr_dorm = z_zr_dorm;
        }

        public String getZ_zr_dorm_nm() {
            return z_zr_dorm_nm;
        }

        public void setZ_zr_dorm_nm(String z_zr_dorm_nm) {
            this.z_zr_dorm_nm = z_zr_dorm_nm;
        }

        public String getZ_batch() {
            return z_batch;
        }

        public void setZ_batch(String z_batch) {
            this.z_batch = z_batch;
        }

        public String getZ_batch_nm() {
            return z_batch_nm;
        }

        public void setZ_batch_nm(String z_batch_nm) {
            this.z_batch_nm = z_batch_nm;
        }

        /**
         * Returns an int, so a caller moving values between the two record kinds must convert to
         * or from SWRecordItem's String.
         */
        public int getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(int z_one_no) {
            this.z_one_no = z_one_no;
        }

        public String getZ_one_no_nm() {
            return z_one_no_nm;
        }

        public void setZ_one_no_nm(String z_one_no_nm) {
            this.z_one_no_nm = z_one_no_nm;
        }

        public String getZ_pig_type() {
            return z_pig_type;
        }

        public void setZ_pig_type(String z_pig_type) {
            this.z_pig_type = z_pig_type;
        }

        public String getZ_number() {
            return z_number;
        }

        public void setZ_number(String z_number) {
            this.z_number = z_number;
        }

        /**
         * Returns the raw text, possibly null; nothing here parses it.
         */
        public String getNumbers() {
            return numbers;
        }

        public void setNumbers(String numbers) {
            this.numbers = numbers;
        }

        public String getZ_weight() {
            return z_weight;
        }

        public void setZ_weight(String z_weight) {
            this.z_weight = z_weight;
        }

        public String getZ_disuse_type() {
            return z_disuse_type;
        }

        public void setZ_disuse_type(String z_disuse_type) {
            this.z_disuse_type = z_disuse_type;
        }

        public String getZ_disuse_type_nm() {
            return z_disuse_type_nm;
        }

        public void setZ_disuse_type_nm(String z_disuse_type_nm) {
            this.z_disuse_type_nm = z_disuse_type_nm;
        }

        public String getDisuse_type() {
            return disuse_type;
        }

        public void setDisuse_type(String disuse_type) {
            this.disuse_type = disuse_type;
        }

        public String getDisuse_type_nm() {
            return disuse_type_nm;
        }

        public void setDisuse_type_nm(String disuse_type_nm) {
            this.disuse_type_nm = disuse_type_nm;
        }

        public String getZ_disuse_cause() {
            return z_disuse_cause;
        }

        public void setZ_disuse_cause(String z_disuse_cause) {
            this.z_disuse_cause = z_disuse_cause;
        }

        public String getZ_disuse_cause_nm() {
            return z_disuse_cause_nm;
        }

        public void setZ_disuse_cause_nm(String z_disuse_cause_nm) {
            this.z_disuse_cause_nm = z_disuse_cause_nm;
        }

        public String getZ_disuse_way() {
            return z_disuse_way;
        }

        public void setZ_disuse_way(String z_disuse_way) {
            this.z_disuse_way = z_disuse_way;
        }

        public String getZ_ril() {
            return z_ril;
        }

        public void setZ_ril(String z_ril) {
            this.z_ril = z_ril;
        }

        public String getZ_yctc() {
            return z_yctc;
        }

        public void setZ_yctc(String z_yctc) {
            this.z_yctc = z_yctc;
        }

        public String getZ_tc() {
            return z_tc;
        }

        public void setZ_tc(String z_tc) {
            this.z_tc = z_tc;
        }

        public String getZ_rems() {
            return z_rems;
        }

        public void setZ_rems(String z_rems) {
            this.z_rems = z_rems;
        }

        public String getZ_zxr() {
            return z_zxr;
        }

        public void setZ_zxr(String z_zxr) {
            this.z_zxr = z_zxr;
        }

        public String getZ_zxr_nm() {
            return z_zxr_nm;
        }

        public void setZ_zxr_nm(String z_zxr_nm) {
            this.z_zxr_nm = z_zxr_nm;
        }

        public int getZ_jz() {
            return z_jz;
        }

        public void setZ_jz(int z_jz) {
            this.z_jz = z_jz;
        }

        public String getZ_if_group() {
            return z_if_group;
        }

        public void setZ_if_group(String z_if_group) {
            this.z_if_group = z_if_group;
        }

        public String getZ_lead_audits() {
            return z_lead_audits;
        }

        public void setZ_lead_audits(String z_lead_audits) {
            this.z_lead_audits = z_lead_audits;
        }

        public int getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(int audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getAudit_mark_nm() {
            return audit_mark_nm;
        }

        public void setAudit_mark_nm(String audit_mark_nm) {
            this.audit_mark_nm = audit_mark_nm;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getSameDateFalg() {
            return sameDateFalg;
        }

        public void setSameDateFalg(int sameDateFalg) {
            this.sameDateFalg = sameDateFalg;
        }

        public int getSameDateCount() {
            return sameDateCount;
        }

        /**
         * Accepts any int with no range check.
         */
        public void setSameDateCount(int sameDateCount) {
            this.sameDateCount = sameDateCount;
        }
    }
}
