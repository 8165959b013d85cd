/*
 * Models a detail query response: flag, message and status strings plus a list of InfoBean rows,
 * each row holding goods, amount, money and price fields as strings. Every getter returns its
 * field unchanged and every setter overwrites it, so no defaulting, trimming or conversion happens
 * here. Rows extend TypedEntity and can be built only through InfoBean(int), which always passes 0
 * to TypedEntity.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

/**
 * The envelope adds no behaviour; getInfo returns the very List that setInfo stored, and it is
 * null until setInfo is called.
 */
public class DdglDetails {

    private String flag;
    private String message;
    private String status;
    private List<InfoBean> info;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Every field is a String, so values such as s_amount_t or s_money arrive as text; a caller
     * doing arithmetic must parse them itself and handle null for values never set.
     */
    public static class InfoBean extends TypedEntity {

        /**
         * vou_id, id_key and s_goods_id are stored side by side; nothing in this class links them
         * or checks that they are present.
         */
        private String vou_id;
        private String s_goods_id;
        private String id_key;
        private String s_goods_type_id;
        private String s_goods_type;
        private String s_goods_nm;
        private String s_goods_spec;
        private String s_goods_unit;
        private String s_goods_code;
        private String s_amount_t;
        private String s_amount_z;
        private String s_money;
        private String s_money_t;
        private String s_cess_price;
        private String s_piece_value;
        private String s_piece_value_t;
        private String s_goods_bz;

        public String getS_goods_id() {
            return s_goods_id;
        }

        public void setS_goods_id(String s_goods_id) {
            this.s_goods_id = s_goods_id;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getS_goods_type_id() {
            return s_goods_type_id;
        }

        public void setS_goods_type_id(String s_goods_type_id) {
            this.s_goods_type_id = s_goods_type_id;
        }

        public String getS_goods_nm() {
            return s_goods_nm;
        }

        public void setS_goods_nm(String s_goods_nm) {
            this.s_goods_nm = s_goods_nm;
        }

        public String getS_piece_value_t() {
            return s_piece_value_t;
        }

        public void setS_piece_value_t(String s_piece_value_t) {
            this.s_piece_value_t = s_piece_value_t;
        }

        public String getS_money() {
            return s_money;
        }

        public void setS_money(String s_money) {
            this.s_money = s_money;
        }

        public String getS_goods_type() {
            return s_goods_type;
        }

        public void setS_goods_type(String s_goods_type) {
            this.s_goods_type = s_goods_type;
        }

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }

        public String getS_goods_spec() {
            return s_goods_spec;
        }

        public void setS_goods_spec(String s_goods_spec) {
            this.s_goods_spec = s_goods_spec;
        }

        public String getS_amount_t() {
            return s_amount_t;
        }

        public void setS_amount_t(String s_amount_t) {
            this.s_amount_t = s_amount_t;
        }

        public String getS_amount_z() {
            return s_amount_z;
        }

        public void setS_amount_z(String s_amount_z) {
            this.s_amount_z = s_amount_z;
        }

        public String getS_money_t() {
            return s_money_t;
        }

        public void setS_money_t(String s_money_t) {
            this.s_money_t = s_money_t;
        }

        public String getS_cess_price() {
            return s_cess_price;
        }

        public void setS_cess_price(String s_cess_price) {
            this.s_cess_price = s_cess_price;
        }

        public String getS_piece_value() {
            return s_piece_value;
        }

        public void setS_piece_value(String s_piece_value) {
            this.s_piece_value = s_piece_value;
        }

        public String getS_goods_bz() {
            return s_goods_bz;
        }

        public void setS_goods_bz(String s_goods_bz) {
            this.s_goods_bz = s_goods_bz;
        }

        public String getS_goods_unit() {
            return s_goods_unit;
        }

        public void setS_goods_unit(String s_goods_unit) {
            this.s_goods_unit = s_goods_unit;
        }

        public String getS_goods_code() {
            return s_goods_code;
        }

        public void setS_goods_code(String s_goods_code) {
            this.s_goods_code = s_goods_code;
        }

        /**
         * The only constructor, declared after the accessors. Its argument i is not read and
         * super(0) runs every time, so InfoBean(3) and InfoBean(7) produce identical rows. Since
         * there is no no-argument constructor, any code that creates rows has to go through this
         * one.
         */
        public InfoBean(int i) {
            super(0);
        }
    }
}
