/*
 * A flat holder of strings for staff, department and organisation ids and names, a level, a
 * remark, a date, vou_id and a source, plus flag, message, status and an untyped info list. It has
 * no nested type and no logic; each field is read and written through its own getter and setter.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class SaveReview {

    private String flag;
    private String message;
    private String s_remark;
    /**
     * A string here, though QueryWjInfo holds vou_id as an int, so passing a value from one to the
     * other needs a conversion.
     */
    private String vou_id;
    private String dept_nm;
    private String s_level;
    private String staff_nm;
    private String dept_id;
    private String staff_id;
    private String org_name;
    private String s_date;
    private String org_code;
    private String status;
    /**
     * Typed as List<?>, so elements come back only as Object, and nothing but null can be added
     * through getInfo; callers must cast to use the entries.
     */
    private List<?> info;


    /**
     * s_source is declared below its accessors; Java lets methods use a field that is declared
     * later in the class, so this order has no effect.
     */
    public String getS_source() {
        return s_source;
    }

    public void setS_source(String s_source) {
        this.s_source = s_source;
    }

    private String s_source;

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

    public String getS_remark() {
        return s_remark;
    }

    public void setS_remark(String s_remark) {
        this.s_remark = s_remark;
    }

    public String getVou_id() {
        return vou_id;
    }

    public void setVou_id(String vou_id) {
        this.vou_id = vou_id;
    }

    public String getDept_nm() {
        return dept_nm;
    }

    public void setDept_nm(String dept_nm) {
        this.dept_nm = dept_nm;
    }

    public String getS_level() {
        return s_level;
    }

    public void setS_level(String s_level) {
        this.s_level = s_level;
    }

    public String getStaff_nm() {
        return staff_nm;
    }

    public void setStaff_nm(String staff_nm) {
        this.staff_nm = staff_nm;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getS_date() {
        return s_date;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<?> getInfo() {
        return info;
    }

    public void setInfo(List<?> info) {
        this.info = info;
    }
}
