/*
 * Wraps an info list of YMCheckItem rows, each a Serializable holder with one getter and setter
 * per field. Every getter returns exactly what was stored, with no defaults, trimming or
 * formatting, so unset strings read as null and unset ints as 0. Counts, weights and the z_is_
 * flags are kept as strings. Any arithmetic or yes/no test therefore has to parse or compare the
 * text in calling code.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class YMCheckEntity extends BaseEntity implements Serializable {

    /**
     * No initializer, so it is null until assigned; callers must allow for null and for an empty
     * list.
     */
    public List<YMCheckItem> info;

    /**
     * Non-static inner class: each item needs an enclosing YMCheckEntity to be built and carries
     * it along under Java serialization.
     */
    public class YMCheckItem implements Serializable {

        private String z_record_num;
        private String vou_id;
        private String z_org_nm;
        private String z_dorm_nm;
        private String z_pd_date;
        private String audit_mark_nm;
        private String z_zxr_nm;
        /**
         * z_zxr, z_jz and audit_mark are primitive ints and read as 0 until set, so 0 cannot be
         * told apart from a value that was never supplied.
         */
        private int z_zxr;
        private int z_jz;
        private int audit_mark;

        /**
         * Held as int here, while WLRecordItem keeps z_org_id as a String, so copying between the
         * two types needs a conversion.
         */
        private int z_org_id;
        private int z_dorm;
        private String id_key;
        private int z_pig_type;
        private int flag;
        private String z_pig_type_nm;

        /**
         * The z_is_ values are strings, not booleans; tests on them must compare text, and a null
         * means the value was never set.
         */
        private String z_is_wg;
        private String z_is_zwg;
        private String z_is_cku;
        /**
         * Kept as text, like z_weight. Nothing here parses it, so a malformed number only fails
         * where calling code converts it.
         */
        private String z_weight_count;
        private String z_phy_wg;
        private String z_phy_zwg;
        private String z_rems;
        private String z_sex_nm;
        private String z_weight;
        private String z_is_ku;
        /**
         * z_sys_kcs and z_phy_kcs, like z_sys_ckcs and z_phy_ckcs below, are stored side by side;
         * no method in this class compares or subtracts them.
         */
        private String z_sys_kcs;
        private String z_phy_kcs;

        private int z_batch_id;
        /**
         * The batch label is z_batch_nm here but z_batch_no in WLRecordItem, so shared code must
         * call getZ_batch_nm or getZ_batch_no depending on the type.
         */
        private String z_batch_nm;

        private String z_sys_ckcs;
        private String z_phy_ckcs;

        /**
         * Primitive int, so it is 0 until setZ_if_batch is called.
         */
        private int z_if_batch;

        public int getZ_batch_id() {
            return z_batch_id;
        }

        public void setZ_batch_id(int z_batch_id) {
            this.z_batch_id = z_batch_id;
        }

        public String getZ_batch_nm() {
            return z_batch_nm;
        }

        public void setZ_batch_nm(String z_batch_nm) {
            this.z_batch_nm = z_batch_nm;
        }

        public String getZ_is_cku() {
            return z_is_cku;
        }

        public void setZ_is_cku(String z_is_cku) {
            this.z_is_cku = z_is_cku;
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

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public int getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(int z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }

        public void setZ_org_nm(String z_org_nm) {
            this.z_org_nm = z_org_nm;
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

        public String getZ_record_num() {
            return z_record_num;
        }

        public void setZ_record_num(String z_record_num) {
            this.z_record_num = z_record_num;
        }

        /**
         * Returned untrimmed, unlike the date getters in WaitSalePigItem that cut values to ten
         * characters.
         */
        public String getZ_pd_date() {
            return z_pd_date;
        }

        public void setZ_pd_date(String z_pd_date) {
            this.z_pd_date = z_pd_date;
        }

        public String getZ_phy_ckcs() {
            return z_phy_ckcs;
        }

        public void setZ_phy_ckcs(String z_phy_ckcs) {
            this.z_phy_ckcs = z_phy_ckcs;
        }

        public String getZ_sys_ckcs() {
            return z_sys_ckcs;
        }

        public void setZ_sys_ckcs(String z_sys_ckcs) {
            this.z_sys_ckcs = z_sys_ckcs;
        }

        public String getZ_phy_zwg() {
            return z_phy_zwg;
        }

        public void setZ_phy_zwg(String z_phy_zwg) {
            this.z_phy_zwg = z_phy_zwg;
        }

        public String getZ_weight_count() {
            return z_weight_count;
        }

        public void setZ_weight_count(String z_weight_count) {
            this.z_weight_count = z_weight_count;
        }

        public String getZ_is_zwg() {
            return z_is_zwg;
        }

        public void setZ_is_zwg(String z_is_zwg) {
            this.z_is_zwg = z_is_zwg;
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

        /**
         * An int here, while WLRecordItem stores z_pig_type as a String.
         */
        public int getZ_pig_type() {
            return z_pig_type;
        }

        public void setZ_pig_type(int z_pig_type) {
            this.z_pig_type = z_pig_type;
        }

        public String getZ_pig_type_nm() {
            return z_pig_type_nm;
        }

        public void setZ_pig_type_nm(String z_pig_type_nm) {
            this.z_pig_type_nm = z_pig_type_nm;
        }

        public String getZ_sex_nm() {
            return z_sex_nm;
        }

        public void setZ_sex_nm(String z_sex_nm) {
            this.z_sex_nm = z_sex_nm;
        }

        public String getZ_sys_kcs() {
            return z_sys_kcs;
        }

        public void setZ_sys_kcs(String z_sys_kcs) {
            this.z_sys_kcs = z_sys_kcs;
        }

        public String getZ_phy_kcs() {
            return z_phy_kcs;
        }

        public void setZ_phy_kcs(String z_phy_kcs) {
            this.z_phy_kcs = z_phy_kcs;
        }

        public String getZ_is_ku() {
            return z_is_ku;
        }

        public void setZ_is_ku(String z_is_ku) {
            this.z_is_ku = z_is_ku;
        }

        public String getZ_phy_wg() {
            return z_phy_wg;
        }

        public void setZ_phy_wg(String z_phy_wg) {
            this.z_phy_wg = z_phy_wg;
        }

        public String getZ_is_wg() {
            return z_is_wg;
        }

        public void setZ_is_wg(String z_is_wg) {
            this.z_is_wg = z_is_wg;
        }

        /**
         * Returns the raw text; callers that need a number parse it themselves and must handle
         * null.
         */
        public String getZ_weight() {
            return z_weight;
        }

        public void setZ_weight(String z_weight) {
            this.z_weight = z_weight;
        }

        /**
         * Reads 0 both when set to 0 and when never set.
         */
        public int getZ_if_batch() {
            return z_if_batch;
        }

        public void setZ_if_batch(int z_if_batch) {
            this.z_if_batch = z_if_batch;
        }
    }

}
