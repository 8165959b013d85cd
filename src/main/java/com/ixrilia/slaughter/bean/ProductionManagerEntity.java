/*
 * Maps a transfer-record reply: info holds one ProductionManagerItem per record, a flat set of
 * String and int columns with getters and setters and no logic of its own. Several columns come as
 * an int code beside a String companion ending in _nm (dorms, batches, audit state), while head
 * counts and weights stay Strings and are never parsed here. The three client-side grouping ints
 * hold 0 until some caller sets them, as does every other int left unset.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Transfer (转群) records of boars/sows, fattening pigs or batches. Rows arrive in info, one ProductionManagerItem per record. flag, sameDateFalg and sameDateCount are filled on the
 * client to group the rows of one day.
 */
public class ProductionManagerEntity extends BaseEntity implements Serializable {

    /**
     * Public and never created here, so it is null until a reply or a caller fills it; readers
     * must check for null before iterating.
     */
    public List<ProductionManagerItem> info;

    /**
     * Non-static inner class: each item keeps a hidden reference to its ProductionManagerEntity,
     * so serializing one item also writes the enclosing entity and its whole info list, and
     * building one directly needs entity.new ProductionManagerItem().
     */
    public class ProductionManagerItem implements Serializable {
        /**
         * vou_id and id_key are kept exactly as given; nothing here checks them for null or
         * duplicates.
         */
        private String vou_id;
        private String id_key;
        /**
         * z_org_id, z_org_nm and m_org_id are plain Strings with no link enforced between them in
         * this class.
         */
        private String z_org_id;
        private String z_org_nm;
        private String m_org_id;
        private String z_record_num;
        /**
         * Dates stay Strings, with no parsing or format check here.
         */
        private String z_zq_date;
        private String z_entering_date;
        private String z_one_no;
        private String z_one_no_nm;
        private String z_breed;
        /**
         * z_group_flow is a String code with z_group_flow_nm as its text companion, unlike the
         * dorm and batch codes below, which are ints.
         */
        private String z_group_flow;
        private String z_group_flow_nm;
        private String z_group_zc;
        /**
         * z_dorm_zc and z_dorm_zr are int codes, each paired with a String _nm companion; an unset
         * code reads 0, which cannot be told apart from a real code of 0.
         */
        private int z_dorm_zc;
        private String z_dorm_zc_nm;
        private int z_dorm_zr;
        private String z_dorm_zr_nm;
        /**
         * z_pig_type_zc and z_pig_type_zr are Strings with no _nm companion here.
         */
        private String z_pig_type_zc;
        private String z_pig_type_zr;
        private String z_column_no;
        private String z_column_no_zc;
        /**
         * z_roll_batch and z_rill_batch are int codes with _nm companions; their names differ by
         * one letter, so check which one a screen binds.
         */
        private int z_roll_batch;
        private String z_roll_batch_nm;
        private int z_rill_batch;
        private String z_rill_batch_nm;
        /**
         * z_number and z_weight, and the z_gz_ and z_mz_ pairs after them, are all Strings; any
         * sum or comparison must parse them first and cope with null or non-numeric text.
         */
        private String z_number;
        private String z_weight;
        private String z_gz_number;
        private String z_gz_weight;
        private String z_mz_number;
        private String z_mz_weight;
        /**
         * z_ril and z_jz are bare int codes with no text companion.
         */
        private int z_ril;
        private String z_rems;
        private String z_zxr;
        private String z_zxr_nm;
        private int z_jz;
        /**
         * Held as a String rather than a boolean, so no true/false conversion happens here.
         */
        private String z_if_group;
        /**
         * audit_mark is the int code and audit_mark_nm its String companion.
         */
        private int audit_mark;
        private String audit_mark_nm;
        /**
         * flag, sameDateFalg and sameDateCount are plain ints with no link to the date fields in
         * this class; they read 0 until set, so a list that reads them before they are filled sees
         * 0 for every row.
         */
        private int flag;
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

        public String getM_org_id() {
            return m_org_id;
        }

        public void setM_org_id(String m_org_id) {
            this.m_org_id = m_org_id;
        }

        public String getZ_record_num() {
            return z_record_num;
        }

        public void setZ_record_num(String z_record_num) {
            this.z_record_num = z_record_num;
        }

        public String getZ_zq_date() {
            return z_zq_date;
        }

        public void setZ_zq_date(String z_zq_date) {
            this.z_zq_date = z_zq_date;
        }

        public String getZ_entering_date() {
            return z_entering_date;
        }

        public void setZ_entering_date(String z_entering_date) {
            this.z_entering_date = z_entering_date;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(String z_one_no) {
            this.z_one_no = z_one_no;
        }

        public String getZ_one_no_nm() {
            return z_one_no_nm;
        }

        public void setZ_one_no_nm(String z_one_no_nm) {
            this.z_one_no_nm = z_one_no_nm;
        }

        public String getZ_breed() {
            return z_breed;
        }

        public void setZ_breed(String z_breed) {
            this.z_breed = z_breed;
        }

        public String getZ_group_flow() {
            return z_group_flow;
        }

        public void setZ_group_flow(String z_group_flow) {
            this.z_group_flow = z_group_flow;
        }

        public String getZ_group_flow_nm() {
            return z_group_flow_nm;
        }

        public void setZ_group_flow_nm(String z_group_flow_nm) {
            this.z_group_flow_nm = z_group_flow_nm;
        }

        public String getZ_group_zc() {
            return z_group_zc;
        }

        public void setZ_group_zc(String z_group_zc) {
            this.z_group_zc = z_group_zc;
        }

        public int getZ_dorm_zc() {
            return z_dorm_zc;
        }

        public void setZ_dorm_zc(int z_dorm_zc) {
            this.z_dorm_zc = z_dorm_zc;
        }

        public String getZ_dorm_zc_nm() {
            return z_dorm_zc_nm;
        }

        public void setZ_dorm_zc_nm(String z_dorm_zc_nm) {
            this.z_dorm_zc_nm = z_dorm_zc_nm;
        }

        public int getZ_dorm_zr() {
            return z_dorm_zr;
        }

        public void setZ_dorm_zr(int z_dorm_zr) {
            this.z_dorm_zr = z_dorm_zr;
        }

        public String getZ_dorm_zr_nm() {
            return z_dorm_zr_nm;
        }

        public void setZ_dorm_zr_nm(String z_dorm_zr_nm) {
            this.z_dorm_zr_nm = z_dorm_zr_nm;
        }

        public String getZ_pig_type_zc() {
            return z_pig_type_zc;
        }

        public void setZ_pig_type_zc(String z_pig_type_zc) {
            this.z_pig_type_zc = z_pig_type_zc;
        }

        public String getZ_pig_type_zr() {
            return z_pig_type_zr;
        }

        public void setZ_pig_type_zr(String z_pig_type_zr) {
            this.z_pig_type_zr = z_pig_type_zr;
        }

        public String getZ_column_no() {
            return z_column_no;
        }

        public void setZ_column_no(String z_column_no) {
            this.z_column_no = z_column_no;
        }

        public String getZ_column_no_zc() {
            return z_column_no_zc;
        }

        public void setZ_column_no_zc(String z_column_no_zc) {
            this.z_column_no_zc = z_column_no_zc;
        }

        public int getZ_roll_batch() {
            return z_roll_batch;
        }

        public void setZ_roll_batch(int z_roll_batch) {
            this.z_roll_batch = z_roll_batch;
        }

        public String getZ_roll_batch_nm() {
            return z_roll_batch_nm;
        }

        public void setZ_roll_batch_nm(String z_roll_batch_nm) {
            this.z_roll_batch_nm = z_roll_batch_nm;
        }

        public int getZ_rill_batch() {
            return z_rill_batch;
        }

        public void setZ_rill_batch(int z_rill_batch) {
            this.z_rill_batch = z_rill_batch;
        }

        public String getZ_rill_batch_nm() {
            return z_rill_batch_nm;
        }

        public void setZ_rill_batch_nm(String z_rill_batch_nm) {
            this.z_rill_batch_nm = z_rill_batch_nm;
        }

        public String getZ_number() {
            return z_number;
        }

        public void setZ_number(String z_number) {
            this.z_number = z_number;
        }

        public String getZ_weight() {
            return z_weight;
        }

        public void setZ_weight(String z_weight) {
            this.z_weight = z_weight;
        }

        public String getZ_gz_number() {
            return z_gz_number;
        }

        public void setZ_gz_number(String z_gz_number) {
            this.z_gz_number = z_gz_number;
        }

        public String getZ_gz_weight() {
            return z_gz_weight;
        }

        public void setZ_gz_weight(String z_gz_weight) {
            this.z_gz_weight = z_gz_weight;
        }

        public String getZ_mz_number() {
            return z_mz_number;
        }

        public void setZ_mz_number(String z_mz_number) {
            this.z_mz_number = z_mz_number;
        }

        public String getZ_mz_weight() {
            return z_mz_weight;
        }

        public void setZ_mz_weight(String z_mz_weight) {
            this.z_mz_weight = z_mz_weight;
        }

        public int getZ_ril() {
            return z_ril;
        }

        public void setZ_ril(int z_ril) {
            this.z_ril = z_ril;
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

        /**
         * Stores the value as given; no range or agreement with sameDateFalg is enforced.
         */
        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getSameDateFalg() {
            return sameDateFalg;
        }

        /**
         * Accessor names follow the field name sameDateFalg exactly, and Java serialization writes
         * the field under that name too.
         */
        public void setSameDateFalg(int sameDateFalg) {
            this.sameDateFalg = sameDateFalg;
        }

        public int getSameDateCount() {
            return sameDateCount;
        }

        /**
         * The count is stored as given; nothing here keeps it equal to the number of rows sharing
         * a date.
         */
        public void setSameDateCount(int sameDateCount) {
            this.sameDateCount = sameDateCount;
        }
    }
}
