/*
 * Holds a list of pig sale records, each a SalePigItem that keeps every value as a String,
 * including counts, weights, prices and amounts, so any arithmetic needs parsing by the caller.
 * Values go in through setters and come out through getters, and the getters follow different
 * rules. Some turn a null field into "". Two date getters also cut the text to its first 10
 * characters. One getter writes "" back into its field, and the rest return the field unchanged,
 * null included. Both classes extend BaseEntity and are Serializable.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class SalePigEntity extends BaseEntity implements Serializable {

    /**
     * Public and never initialised here, so it stays null until assigned; code reading it must
     * check for null as well as for an empty list.
     */
    public List<SalePigItem> info;

    /**
     * Non-static inner class: each item holds a hidden reference to the SalePigEntity that created
     * it, so building one with new needs an outer instance (outer.new SalePigItem()). Java
     * serialization of an item also writes that enclosing entity, so the outer class must stay
     * Serializable to avoid a NotSerializableException.
     */
    public class SalePigItem extends BaseEntity implements Serializable {
        /**
         * Every field is a String and starts as null; no constructor or setter here validates,
         * trims or converts a value.
         */
        private String id_key;
        private String vou_id;
        private String z_org_id;
        private String z_zc_id;//猪场
        private String z_zc_nm;//猪场名称
        private String z_no;
        private String z_date;//创建时间
        private String z_type;
        private String z_unit;//收猪单位
        private String z_client_id;//客户ID
        private String z_client_nm;//客户名称
        private String z_client_tel;//客户电话
        /**
         * The totals and the average weight are text, not numbers, and their getters return null
         * when unset, unlike most boar and sow getters further down, which return "".
         */
        private String sum_number;//合计数量
        private String sum_weight;//合计体重
        private String avg_weight;//平均体重
        private String z_money_cg;
        private String z_money_dx;
        private String z_entering_id;//录入人
        private String z_entering_nm;//录入人名称
        private String z_entering_date;//录入时间
        private String z_remark;//备注
        private String z_individual_nm;
        private String z_breed_id;
        private String z_breed_nm;
        private String if_solo;
        private String boar_number;//公猪数量
        private String boar_weight;//公猪总重
        private String boar_price;//公猪平均价格
        private String sow_number;//母猪数量
        private String sow_weight;//母猪总重
        private String sow_price;//母猪平均价格
        private String avg_price;//平均价格
        private String sum_money;//总金额
        private String z_genlis;
        private String z_client_adress;//客户地址
        private String audit_mark;
        private String audit_id;// 审核人id
        private String audit_date;// 审核时间
        private String z_jz;

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public String getZ_breed_id() {
            return z_breed_id;
        }

        public void setZ_breed_id(String z_breed_id) {
            this.z_breed_id = z_breed_id;
        }

        public String getZ_breed_nm() {
            return z_breed_nm;
        }

        public void setZ_breed_nm(String z_breed_nm) {
            this.z_breed_nm = z_breed_nm;
        }

        public String getZ_individual_nm() {
            return z_individual_nm;
        }

        public void setZ_individual_nm(String z_individual_nm) {
            this.z_individual_nm = z_individual_nm;
        }

        public String getIf_solo() {
            // Written like the other null-safe getters: a null field reads as "" so display code
            // needs no null check, while the stored value itself is left null.
            return if_solo==null?"":if_solo;
        }

        /**
         * Setters store the argument as given, null included, so a null set here still reads back
         * as "" through the getter.
         */
        public void setIf_solo(String if_solo) {
            this.if_solo = if_solo;
        }

        public String getBoar_number() {
            return boar_number==null?"":boar_number;
        }

        public void setBoar_number(String boar_number) {
            this.boar_number = boar_number;
        }

        public String getBoar_weight() {
            return boar_weight==null?"":boar_weight;
        }

        public void setBoar_weight(String boar_weight) {
            this.boar_weight = boar_weight;
        }

        public String getBoar_price() {
            return boar_price==null?"":boar_price;
        }

        public void setBoar_price(String boar_price) {
            this.boar_price = boar_price;
        }

        public String getSow_number() {
            // Unlike the other boar and sow getters, this one returns null when unset, so callers
            // must null-check it before use or display.
            return sow_number;
        }

        public void setSow_number(String sow_number) {
            this.sow_number = sow_number;
        }

        public String getSow_weight() {
            return sow_weight==null?"":sow_weight;
        }

        public void setSow_weight(String sow_weight) {
            this.sow_weight = sow_weight;
        }

        public String getSow_price() {
            return sow_price==null?"":sow_price;
        }

        public void setSow_price(String sow_price) {
            this.sow_price = sow_price;
        }

        public String getAvg_price() {
            return avg_price==null?"":avg_price;
        }

        public void setAvg_price(String avg_price) {
            this.avg_price = avg_price;
        }

        public String getSum_money() {
            return sum_money==null?"":sum_money;
        }

        public void setSum_money(String sum_money) {
            this.sum_money = sum_money;
        }

        public String getZ_genlis() {
            return z_genlis==null?"":z_genlis;
        }

        public void setZ_genlis(String z_genlis) {
            this.z_genlis = z_genlis;
        }

        public String getZ_client_adress() {
            return z_client_adress==null?"":z_client_adress;
        }

        public void setZ_client_adress(String z_client_adress) {
            this.z_client_adress = z_client_adress;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getZ_org_id() {
            return z_org_id==null?"":z_org_id;
        }

        public void setZ_org_id(String z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getZ_zc_id() {
            return z_zc_id;
        }

        public void setZ_zc_id(String z_zc_id) {
            this.z_zc_id = z_zc_id;
        }

        public String getZ_zc_nm() {
            return z_zc_nm;
        }

        public void setZ_zc_nm(String z_zc_nm) {
            this.z_zc_nm = z_zc_nm;
        }

        public String getZ_no() {
            return z_no==null?"":z_no;
        }

        public void setZ_no(String z_no) {
            this.z_no = z_no;
        }

        public String getZ_date() {
            // Returns "" for null, the first 10 characters when the text is longer than 10, and
            // the text unchanged otherwise; a 19-character value comes back as characters 0 to 9,
            // and a 10-character value comes back whole. The field keeps its full text.
            return z_date==null?"":z_date!=null&&z_date.length()>10?z_date.substring(0,10):z_date;
        }

        public void setZ_date(String z_date) {
            this.z_date = z_date;
        }

        public String getZ_type() {
            return z_type==null?"":z_type;
        }

        public void setZ_type(String z_type) {
            this.z_type = z_type;
        }

        public String getZ_unit() {
            return z_unit==null?"":z_unit;
        }

        public void setZ_unit(String z_unit) {
            this.z_unit = z_unit;
        }

        public String getZ_client_id() {
            return z_client_id;
        }

        public void setZ_client_id(String z_client_id) {
            this.z_client_id = z_client_id;
        }

        public String getZ_client_nm() {
            return z_client_nm==null?"":z_client_nm;
        }

        public void setZ_client_nm(String z_client_nm) {
            this.z_client_nm = z_client_nm;
        }

        public String getZ_client_tel() {
            return z_client_tel;
        }

        public void setZ_client_tel(String z_client_tel) {
            this.z_client_tel = z_client_tel;
        }

        public String getSum_number() {
            return sum_number;
        }

        public void setSum_number(String sum_number) {
            this.sum_number = sum_number;
        }

        public String getSum_weight() {
            return sum_weight;
        }

        public void setSum_weight(String sum_weight) {
            this.sum_weight = sum_weight;
        }

        public String getAvg_weight() {
            return avg_weight;
        }

        public void setAvg_weight(String avg_weight) {
            this.avg_weight = avg_weight;
        }

        public String getZ_money_cg() {
            return z_money_cg;
        }

        public void setZ_money_cg(String z_money_cg) {
            this.z_money_cg = z_money_cg;
        }

        public String getZ_money_dx() {
            return z_money_dx;
        }

        public void setZ_money_dx(String z_money_dx) {
            this.z_money_dx = z_money_dx;
        }

        public String getZ_entering_id() {
            return z_entering_id;
        }

        public void setZ_entering_id(String z_entering_id) {
            this.z_entering_id = z_entering_id;
        }

        public String getZ_entering_nm() {
            return z_entering_nm;
        }

        public void setZ_entering_nm(String z_entering_nm) {
            this.z_entering_nm = z_entering_nm;
        }

        public String getZ_entering_date() {
            // Same trimming as getZ_date: null gives "", anything over 10 characters is cut to its
            // first 10, and the stored value keeps its full length.
            return z_entering_date==null?"":z_entering_date!=null&&z_entering_date.length()>10?z_entering_date.substring(0,10):z_entering_date;
        }

        public void setZ_entering_date(String z_entering_date) {
            this.z_entering_date = z_entering_date;
        }

        public String getZ_remark() {
            return z_remark;
        }

        public void setZ_remark(String z_remark) {
            this.z_remark = z_remark;
        }

        public String getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(String audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getAudit_id() {
            // Unlike the other null-safe getters, this one stores "" into the field. After the
            // first read, audit_id is no longer null, and anything that later reads the field or
            // serializes the item sees "" instead of null.
            if (audit_id == null) {
                audit_id = "";
            }
            return audit_id;
        }

        public void setAudit_id(String audit_id) {
            this.audit_id = audit_id;
        }

        public String getAudit_date() {
            return audit_date;
        }

        public void setAudit_date(String audit_date) {
            this.audit_date = audit_date;
        }

        public String getZ_jz() {
            return z_jz;
        }

        public void setZ_jz(String z_jz) {
            this.z_jz = z_jz;
        }
    }

}
