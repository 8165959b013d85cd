/*
 * Holds one row of organisation, month, area, client and operation codes paired with their names,
 * plus several s_money_ fields, as a BaseItemEntity subclass. It is pure state: each getter
 * returns its field unchanged and each setter overwrites it, with no conversion, defaulting or
 * validation.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

/**
 * The getters and setters are declared in no set order, so a field's pair may sit far apart; every
 * one of the fourteen fields has both.
 */
public class ClientMapDZEntity extends BaseItemEntity {

    private String org_code;
    private String org_name;
    private String s_month;
    private String s_area_id;
    private String s_area_nm;
    private String s_client_id;
    private String s_client_nm;
    private String s_operation_id;
    private String s_operation_nm;
    private String s_money_xz;
    private String s_money_ysje_by;
    private String s_money_ysje_sy;
    private String s_money_zk;
    /**
     * s_money_fk is the only int among the s_money_ fields; it reads 0 until set, whereas the
     * String ones read null, so a caller cannot tell an unset s_money_fk from a stored 0.
     */
    private int s_money_fk;

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public int getS_money_fk() {
        return s_money_fk;
    }

    public void setS_money_fk(int s_money_fk) {
        this.s_money_fk = s_money_fk;
    }

    public String getS_operation_nm() {
        return s_operation_nm;
    }

    public void setS_operation_nm(String s_operation_nm) {
        this.s_operation_nm = s_operation_nm;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getS_month() {
        return s_month;
    }

    public void setS_month(String s_month) {
        this.s_month = s_month;
    }

    public String getS_money_ysje_by() {
        return s_money_ysje_by;
    }

    public void setS_money_ysje_by(String s_money_ysje_by) {
        this.s_money_ysje_by = s_money_ysje_by;
    }

    public void setS_money_xz(String s_money_xz) {
        this.s_money_xz = s_money_xz;
    }

    public void setS_operation_id(String s_operation_id) {
        this.s_operation_id = s_operation_id;
    }

    public void setS_client_id(String s_client_id) {
        this.s_client_id = s_client_id;
    }

    public void setS_money_ysje_sy(String s_money_ysje_sy) {
        this.s_money_ysje_sy = s_money_ysje_sy;
    }

    public void setS_area_id(String s_area_id) {
        this.s_area_id = s_area_id;
    }

    public void setS_money_zk(String s_money_zk) {
        this.s_money_zk = s_money_zk;
    }

    public void setS_area_nm(String s_area_nm) {
        this.s_area_nm = s_area_nm;
    }

    public void setS_client_nm(String s_client_nm) {
        this.s_client_nm = s_client_nm;
    }

    public String getS_money_xz() {
        return s_money_xz;
    }

    public String getS_operation_id() {
        return s_operation_id;
    }

    public String getS_client_id() {
        return s_client_id;
    }

    public String getS_money_ysje_sy() {
        return s_money_ysje_sy;
    }

    public String getS_area_id() {
        return s_area_id;
    }

    public String getS_money_zk() {
        return s_money_zk;
    }

    public String getS_area_nm() {
        return s_area_nm;
    }

    public String getS_client_nm() {
        return s_client_nm;
    }
}
