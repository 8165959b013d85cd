/*
 * Carries a list of MYSearchItem rows in the public info field on top of BaseEntity. Each row is a
 * wide record of string fields covering organisation, pig type, head counts, pens, vouchers, audit
 * state, immunisation and feed values, reached only through getters and setters. Every accessor
 * passes its value through unchanged except getZ_fy_date, which returns an empty string for null
 * and cuts longer values to their first ten characters. The fields are not tied to each other in
 * code, so setting one never updates its paired id, name or flag field.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class MYSearchEntity extends BaseEntity implements Serializable {

    /**
     * Null until assigned; the items are a non-static inner class and need an enclosing
     * MYSearchEntity instance to be created.
     */
    public List<MYSearchItem> info;

    /**
     * Declares no serialVersionUID, so the serialized form's identifier is derived from the class
     * shape and shifts whenever fields are added or removed.
     */
    public class MYSearchItem implements Serializable {
        /**
         * Separate from idkey further down: each has its own getter and setter, and nothing copies
         * one into the other.
         */
        private String id_key;
        private String z_org_id; // 机构Id
        private String z_org_nm; // 机构名称
        private String z_pig_type; // 猪群类型Id
        /**
         * z_pig_type holds the id and pig_type_nm its name; a third field, z_pig_type_nm, is
         * declared lower down with its own accessors, so the two name fields can hold different
         * values.
         */
        private String pig_type_nm; // 猪群类型名称
        /**
         * Counts are kept as strings, so any arithmetic on s_cts or z_cts needs parsing by the
         * caller, and empty or non-numeric values reach it as they are.
         */
        private String s_cts; // 上次只数
        private String z_cts; // 种猪只数
        private String z_dq_tc; // 当前栏舍
        /**
         * Paired with z_one_no_nm; the two are stored independently.
         */
        private String z_one_no;
        private String z_one_no_nm; // 耳号
        private String vou_id; // 单据号
        private String idkey;
        private String audit_mark; // 审核标志
        /**
         * audit_mark and audit_mark_nm carry the same note but are distinct fields, the first read
         * by getAudit_mark and the second by getAudit_mark_nm.
         */
        private String audit_mark_nm; // 审核标志
        private String z_if_group; // 是否分群处理
        private String z_record_num;
        public String getZ_record_num() {
            return z_record_num;
        }

        public void setZ_record_num(String z_record_num) {
            this.z_record_num = z_record_num;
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

        public String getZ_dq_tc() {
            return z_dq_tc;
        }

        public void setZ_dq_tc(String z_dq_tc) {
            this.z_dq_tc = z_dq_tc;
        }

        public String getZ_pig_type_nm() {
            return z_pig_type_nm;
        }

        public void setZ_pig_type_nm(String z_pig_type_nm) {
            this.z_pig_type_nm = z_pig_type_nm;
        }

        public String getIdkey() {
            return idkey;
        }

        public void setIdkey(String idkey) {
            this.idkey = idkey;
        }

        /**
         * 调转字段
         */
        private String z_pig_type_nm; // 猪群类型
        /**
         * z_mark, z_spec and z_units each pair with an s_ field of the same suffix, stored and
         * read independently; nothing here copies a current value into its s_ partner.
         */
        private String z_mark; // 种猪只数标志
        private String s_mark; // 上次只数标志
        private String s_spec;
        private String z_spec;
        private String s_units;
        private String z_units;


        private String z_dorm_nm; // 当前栏舍类型名称
        private String z_dorm; // 当前栏舍类型
        private String s_xc; // 上次日龄
        private String z_fy_date; // 发育日期
        private String z_jz; // 调转周

        /**
         * Immunisation fields keep ids and names side by side (z_immps_id with z_immps_nm,
         * z_vaccine with z_vaccine_nm); nothing here fills a name from its id, so both must be
         * set.
         */
        private String z_immps_id; // 免疫程序Id
        private String z_immps_nm; // 免疫程序名称
        private String z_vaccine; // 疫苗Id
        private String z_vaccine_nm; // 疫苗名称
        private String z_rems; // 备注
        private String z_zxr; // 执行人
        /**
         * z_zxr and z_zxr_nm carry the same note but are two fields with separate accessors.
         */
        private String z_zxr_nm; // 执行人

        /**
         * Feed day and quantity values are strings too, so a caller comparing z_sjyl_cts with
         * z_luyl_cts must parse both first.
         */
        private String z_forage_ts; // 上次饲料天数
        private String z_sjyl_cts; // 实际饲料数量
        private String z_luyl_cts; // 录入饲料数量

        public String getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(String z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(String audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getZ_jz() {
            return z_jz;
        }

        public void setZ_jz(String z_jz) {
            this.z_jz = z_jz;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }

        public void setZ_org_nm(String z_org_nm) {
            this.z_org_nm = z_org_nm;
        }

        public String getZ_fy_date() {
            // Returns "" instead of null, so callers never get null from this getter. For a
            // non-null value at most the first ten characters come back. For example, a
            // 19-character value returns its characters 0 to 9, while a value of ten or fewer
            // characters, including an empty one, is returned unchanged.
            if(null==z_fy_date){
                return "";
            }else{
                // The length check keeps substring(0,10) from throwing
                // StringIndexOutOfBoundsException on shorter values.
                if(z_fy_date!=null && z_fy_date.length()>10){
                    return z_fy_date.substring(0,10);
                }else{
                    return z_fy_date;
                }
            }
        }

        public void setZ_fy_date(String z_fy_date) {
            // The setter keeps the full value; the cut happens only on read, so the field still
            // holds the untrimmed string.
            this.z_fy_date = z_fy_date;
        }

        public String getZ_dorm() {
            return z_dorm;
        }

        public void setZ_dorm(String z_dorm) {
            this.z_dorm = z_dorm;
        }

        public String getZ_dorm_nm() {
            return z_dorm_nm;
        }

        public void setZ_dorm_nm(String z_dorm_nm) {
            this.z_dorm_nm = z_dorm_nm;
        }

        public String getZ_pig_type() {
            return z_pig_type;
        }

        public void setZ_pig_type(String z_pig_type) {
            this.z_pig_type = z_pig_type;
        }

        public String getPig_type_nm() {
            return pig_type_nm;
        }

        public void setPig_type_nm(String pig_type_nm) {
            this.pig_type_nm = pig_type_nm;
        }

        public String getZ_immps_id() {
            return z_immps_id;
        }

        public void setZ_immps_id(String z_immps_id) {
            this.z_immps_id = z_immps_id;
        }

        public String getZ_immps_nm() {
            return z_immps_nm;
        }

        public void setZ_immps_nm(String z_immps_nm) {
            this.z_immps_nm = z_immps_nm;
        }

        public String getZ_vaccine() {
            return z_vaccine;
        }

        public void setZ_vaccine(String z_vaccine) {
            this.z_vaccine = z_vaccine;
        }

        public String getZ_vaccine_nm() {
            return z_vaccine_nm;
        }

        public void setZ_vaccine_nm(String z_vaccine_nm) {
            this.z_vaccine_nm = z_vaccine_nm;
        }

        public String getZ_spec() {
            return z_spec;
        }

        public void setZ_spec(String z_spec) {
            this.z_spec = z_spec;
        }

        public String getS_spec() {
            return s_spec;
        }

        public void setS_spec(String s_spec) {
            this.s_spec = s_spec;
        }

        public String getZ_units() {
            return z_units;
        }

        public void setZ_units(String z_units) {
            this.z_units = z_units;
        }

        public String getS_units() {
            return s_units;
        }

        public void setS_units(String s_units) {
            this.s_units = s_units;
        }

        public String getZ_cts() {
            return z_cts;
        }

        public void setZ_cts(String z_cts) {
            this.z_cts = z_cts;
        }

        public String getS_cts() {
            return s_cts;
        }

        public void setS_cts(String s_cts) {
            this.s_cts = s_cts;
        }

        public String getZ_mark() {
            return z_mark;
        }

        public void setZ_mark(String z_mark) {
            this.z_mark = z_mark;
        }

        public String getS_mark() {
            return s_mark;
        }

        public void setS_mark(String s_mark) {
            this.s_mark = s_mark;
        }

        public String getS_xc() {
            return s_xc;
        }

        public void setS_xc(String s_xc) {
            this.s_xc = s_xc;
        }

        public String getZ_forage_ts() {
            return z_forage_ts;
        }

        public void setZ_forage_ts(String z_forage_ts) {
            this.z_forage_ts = z_forage_ts;
        }

        public String getZ_sjyl_cts() {
            return z_sjyl_cts;
        }

        public void setZ_sjyl_cts(String z_sjyl_cts) {
            this.z_sjyl_cts = z_sjyl_cts;
        }

        public String getZ_luyl_cts() {
            return z_luyl_cts;
        }

        public void setZ_luyl_cts(String z_luyl_cts) {
            this.z_luyl_cts = z_luyl_cts;
        }

        public String getAudit_mark_nm() {
            return audit_mark_nm;
        }

        public void setAudit_mark_nm(String audit_mark_nm) {
            this.audit_mark_nm = audit_mark_nm;
        }

        public String getZ_if_group() {
            return z_if_group;
        }

        public void setZ_if_group(String z_if_group) {
            this.z_if_group = z_if_group;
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

        public String getZ_rems() {
            return z_rems;
        }

        public void setZ_rems(String z_rems) {
            this.z_rems = z_rems;
        }
    }
}
