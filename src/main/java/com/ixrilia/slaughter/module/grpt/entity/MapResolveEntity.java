/*
 * Holds one client entry with its location, company type, contact details, operator and a count,
 * as plain fields behind getters and setters with no logic. It implements Serializable, so
 * instances can be written with Java object streams. The fixed serialVersionUID decides whether
 * copies written earlier still load after the class changes.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

import java.io.Serializable;

/**
 * Every field declared here is a primitive or a String, so all of them go into the serialized form
 * with the object.
 */
public class MapResolveEntity extends BaseItemEntity   implements Serializable{

    /**
     * Java object streams reject data whose serialVersionUID differs from this value with
     * InvalidClassException, so changing it stops earlier serialized copies from loading.
     */
    private static final long serialVersionUID = -853890748059458911L;
    /**
     * s_count : 12
     * company_type : 1
     * s_opt_id : 88
     * company_type_nm : 餐饮
     * client_wx_no : eeeee
     * s_opt_nm : 测试test
     * id_key : 3497669739522000
     * s_client_id : 74529
     * s_opt_dt : 20150717104304097
     * s_source : 2
     * client_mobile_no :
     * use_tag : 1
     * s_client_nm : 测试7.17
     * s_location_id : 3497650808748032
     */

    private int s_count;
    /**
     * company_type is a code and company_type_nm its label; they are set independently and never
     * derived from each other.
     */
    private String company_type;
    private int s_opt_id;
    private String company_type_nm;
    private String client_wx_no;
    private String s_opt_nm;
    private long id_key;
    /**
     * s_latitude and s_longitude do not appear in the sample; they are text and stay null unless
     * set.
     */
    private String s_latitude;
    /**
     * Named client_mobile, not the client_mobile_no key the sample shows, so code that fills
     * fields by key must use this name.
     */
    private String client_mobile;
    private int s_client_id;
    private String s_longitude;
    private String s_opt_dt;
    private int s_source;
    /**
     * use_tag is text even though the sample's value looks numeric, so compare it as a string.
     */
    private String use_tag;
    private String s_client_nm;
    private String s_location_id;

    public void setS_opt_dt(String s_opt_dt) {
        this.s_opt_dt = s_opt_dt;
    }

    public void setS_source(int s_source) {
        this.s_source = s_source;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public void setS_opt_id(int s_opt_id) {
        this.s_opt_id = s_opt_id;
    }

    public void setClient_wx_no(String client_wx_no) {
        this.client_wx_no = client_wx_no;
    }

    public void setS_opt_nm(String s_opt_nm) {
        this.s_opt_nm = s_opt_nm;
    }

    public void setId_key(long id_key) {
        this.id_key = id_key;
    }

    public void setClient_mobile(String client_mobile) {
        this.client_mobile = client_mobile;
    }

    public void setS_latitude(String s_latitude) {
        this.s_latitude = s_latitude;
    }

    public void setS_client_id(int s_client_id) {
        this.s_client_id = s_client_id;
    }

    public void setS_longitude(String s_longitude) {
        this.s_longitude = s_longitude;
    }

    public void setUse_tag(String use_tag) {
        this.use_tag = use_tag;
    }

    public void setS_client_nm(String s_client_nm) {
        this.s_client_nm = s_client_nm;
    }

    public void setS_location_id(String s_location_id) {
        this.s_location_id = s_location_id;
    }



    public String getS_opt_dt() {
        return s_opt_dt;
    }

    public int getS_source() {
        return s_source;
    }

    public String getCompany_type() {
        return company_type;
    }

    public int getS_opt_id() {
        return s_opt_id;
    }

    public String getClient_wx_no() {
        return client_wx_no;
    }

    public String getS_opt_nm() {
        return s_opt_nm;
    }

    public long getId_key() {
        return id_key;
    }

    public String getClient_mobile() {
        return client_mobile;
    }

    public String getS_latitude() {
        return s_latitude;
    }

    public int getS_client_id() {
        return s_client_id;
    }

    public String getS_longitude() {
        return s_longitude;
    }

    public String getUse_tag() {
        return use_tag;
    }

    public String getS_client_nm() {
        return s_client_nm;
    }

    public String getS_location_id() {
        return s_location_id;
    }

    /**
     * s_count is an int, so it reads 0 until this setter is called.
     */
    public void setS_count(int s_count) {
        this.s_count = s_count;
    }

    public void setCompany_type_nm(String company_type_nm) {
        this.company_type_nm = company_type_nm;
    }

    public int getS_count() {
        return s_count;
    }

    /**
     * Returns the stored label; nothing here looks it up from company_type.
     */
    public String getCompany_type_nm() {
        return company_type_nm;
    }
}
