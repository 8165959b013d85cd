/*
 * Plain data holder with one private field and one getter/setter pair per field; nothing is
 * computed or checked, so each getter returns whatever the last setter stored, and unset fields
 * keep Java defaults (null for the Strings, 0 for s_area and id_key).
 */
package com.ixrilia.slaughter.module.grpt.entity;

public class WjQueryEntity {
    private String org_name;
    private int s_area;
    private String opt_result;
    private int id_key;
    private String make_dt;
    /**
     * Held separately from opt_result; setting one never updates the other, so a caller filling
     * both must keep them consistent itself.
     */
    private String opt_result_nm;
    private String s_title;
    private String s_desc;

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public int getS_area() {
        return s_area;
    }

    public void setS_area(int s_area) {
        this.s_area = s_area;
    }

    public String getOpt_result() {
        return opt_result;
    }

    public void setOpt_result(String opt_result) {
        this.opt_result = opt_result;
    }

    public int getId_key() {
        return id_key;
    }

    public void setId_key(int id_key) {
        this.id_key = id_key;
    }

    public String getMake_dt() {
        return make_dt;
    }

    public void setMake_dt(String make_dt) {
        this.make_dt = make_dt;
    }

    public String getOpt_result_nm() {
        return opt_result_nm;
    }

    public void setOpt_result_nm(String opt_result_nm) {
        this.opt_result_nm = opt_result_nm;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public String getS_desc() {
        return s_desc;
    }

    public void setS_desc(String s_desc) {
        this.s_desc = s_desc;
    }
}
