/*
 * Holds the logged-in user's profile as a plain Serializable bean of seventeen private fields,
 * each with one getter and one setter and no checks. A toString prints just three of the fields.
 * Because it is Serializable with only String and int fields, it can be passed whole in a Bundle
 * or Intent extra.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;

/**
 * The logged-in user as the breeding screens see it; filled from the login reply
 * (BreedScglFragment.initSession). vindicator and vindicator_nm are comma lists of farms.
 */
public class UserInfo implements Serializable {
    private String id;
    private String id_key;
    private String username;
    private String usrdesc;
    private String usr_pass;
    /**
     * vindicator and vindicator_nm are stored as given and unsplit; nothing here splits them or
     * ties one to the other.
     */
    private String vindicator;
    private String vindicator_nm;
    private String informationer;
    /**
     * is_boss is the only int field, so it reads 0 when never set; every other field is a String
     * that stays null until set.
     */
    private int is_boss;
    private String z_org_id;
    private String z_org_nm;
    private String m_org_id;
    private String z_dj_jc;
    private String z_is_an;
    private String z_logid;
    private String z_dept_id;
    private String z_staff_num;

    /**
     * id and id_key are two separate fields with their own accessors; nothing here ties one to the
     * other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsrdesc() {
        return usrdesc;
    }

    public void setUsrdesc(String usrdesc) {
        this.usrdesc = usrdesc;
    }
    public String getUsr_pass() {
        return usr_pass;
    }

    public void setUsr_pass(String usr_pass) {
        this.usr_pass = usr_pass;
    }
    public String getVindicator() {
        return vindicator;
    }

    public void setVindicator(String vindicator) {
        this.vindicator = vindicator;
    }
    public String getVindicator_nm() {
        return vindicator_nm;
    }

    public void setVindicator_nm(String vindicator_nm) {
        this.vindicator_nm = vindicator_nm;
    }
    public String getInformationer() {
        return informationer;
    }

    public void setInformationer(String informationer) {
        this.informationer = informationer;
    }
    public int getIs_boss() {
        return is_boss;
    }

    public void setIs_boss(int is_boss) {
        this.is_boss = is_boss;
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
    public String getZ_dj_jc() {
        return z_dj_jc;
    }

    public void setZ_dj_jc(String z_dj_jc) {
        this.z_dj_jc = z_dj_jc;
    }
    public String getZ_is_an() {
        return z_is_an;
    }

    public void setZ_is_an(String z_is_an) {
        this.z_is_an = z_is_an;
    }
    public String getZ_logid() {
        return z_logid;
    }

    public void setZ_logid(String z_logid) {
        this.z_logid = z_logid;
    }
    public String getZ_dept_id() {
        return z_dept_id;
    }

    public void setZ_dept_id(String z_dept_id) {
        this.z_dept_id = z_dept_id;
    }
    public String getZ_staff_num() {
        return z_staff_num;
    }

    public void setZ_staff_num(String z_staff_num) {
        this.z_staff_num = z_staff_num;
    }

    /**
     * Prints only id_key, username and z_org_id; fields such as usr_pass and vindicator never
     * appear, and a null field prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "UserInfo{id_key='" + id_key + "', username='" + username + "', z_org_id='" + z_org_id + "'}";
    }
}
