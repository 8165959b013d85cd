/*
 * Holds one client location record, matching the sample below: the client, a location id,
 * coordinates, and the operator and source that recorded it. All fields are plain state behind
 * getters and setters, with no logic.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

/**
 * Extends BaseItemEntity and declares no constructor, so the implicit no-argument one applies.
 */
public class KHLocationEntity extends BaseItemEntity {

    /**
     * id_key : 4414924190969019
     * s_client_id : 2155
     * s_client_nm : null
     * s_location_id : 3548628743641089
     * s_latitude : sss
     * s_longitude : null
     * s_opt_id : 86
     * s_opt_nm : 政研究室
     * s_opt_dt : 20150817164617698
     * s_source : 2
     */

    private long id_key;
    private int s_client_id;
    /**
     * May be null, as the sample shows.
     */
    private String s_client_nm;
    private String s_location_id;
    /**
     * Latitude and longitude are Strings, and the sample holds "sss" and null, so parse and check
     * them before any map or distance use.
     */
    private String s_latitude;
    private String s_longitude;
    private int s_opt_id;
    private String s_opt_nm;
    /**
     * Kept as raw text; nothing here interprets it.
     */
    private String s_opt_dt;
    private int s_source;

    public String getS_latitude() {
        return s_latitude;
    }

    public void setS_latitude(String s_latitude) {
        this.s_latitude = s_latitude;
    }

    public String getS_longitude() {
        return s_longitude;
    }

    public void setS_longitude(String s_longitude) {
        this.s_longitude = s_longitude;
    }

    public int getS_client_id() {
        return s_client_id;
    }

    public void setS_client_id(int s_client_id) {
        this.s_client_id = s_client_id;
    }

    public int getS_source() {
        return s_source;
    }

    public void setS_source(int s_source) {
        this.s_source = s_source;
    }

    public String getS_opt_dt() {
        return s_opt_dt;
    }

    public void setS_opt_dt(String s_opt_dt) {
        this.s_opt_dt = s_opt_dt;
    }

    public int getS_opt_id() {
        return s_opt_id;
    }

    public void setS_opt_id(int s_opt_id) {
        this.s_opt_id = s_opt_id;
    }

    public String getS_opt_nm() {
        return s_opt_nm;
    }

    public void setS_opt_nm(String s_opt_nm) {
        this.s_opt_nm = s_opt_nm;
    }

    public String getS_client_nm() {
        return s_client_nm;
    }

    public void setS_client_nm(String s_client_nm) {
        this.s_client_nm = s_client_nm;
    }

    /**
     * id_key is a long because keys the size of the sample's 16-digit value exceed int's maximum
     * of 2147483647.
     */
    public long getId_key() {
        return id_key;
    }

    public void setId_key(long id_key) {
        this.id_key = id_key;
    }

    public String getS_location_id() {
        return s_location_id;
    }

    public void setS_location_id(String s_location_id) {
        this.s_location_id = s_location_id;
    }
}
