/*
 * Holds a single shared set of values in static fields, so every caller in the process reads and
 * writes the same copy and no instance is ever created. Values live only in memory. Strings start
 * as null and ints as 0, and they stay that way until a setter runs. After that they last until
 * another set replaces them or the process ends. Each getter returns its field as stored, except
 * getId_key, which turns null or empty into "".
 */
package com.ixrilia.slaughter.bean;

import android.text.TextUtils;

public class StaticUserInfo {

    /**
     * Stays null until setId is called; getId does no null handling, so callers that use the value
     * directly must check it.
     */
    private static String id;
    /**
     * An int flag read as-is; it is 0 until setIs_manager runs, so any test made before then sees
     * 0.
     */
    private static int is_manager; //是否是管理员
    private static int bass;
    private static int order_cd;
    private static String pigfarm;
    private static String pigfarm_nm;
    private static String qx_pigfarm;
    private static String qx_pigfarm_nm;
    private static String roles;
    /**
     * Kept as an int while roles is a String; the two are set separately and nothing here keeps
     * them in step.
     */
    private static int role_id;
    private static String z_org_id;
    private static String z_org_nm;
    private static String z_dj_jc;
    private static String vindicator;//派猪员
    private static String vindicator_nm;//派猪员名字
    private static String id_key;
    private static String m_org_id;//所属机构
    private static String username;
    private static String usrdesc;
    private static String z_staff_num;//员工编号
    private static String informationer;//报表处标识

    public static String getId() {
        return id;
    }

    public static void setId(String id) {
        // Setters overwrite the one shared value, so a set made by one caller changes what every
        // other reader sees next.
        StaticUserInfo.id = id;
    }

    public static int getIs_manager() {
        return is_manager;
    }

    public static void setIs_manager(int is_manager) {
        StaticUserInfo.is_manager = is_manager;
    }

    public static int getBass() {
        return bass;
    }

    public static void setBass(int bass) {
        StaticUserInfo.bass = bass;
    }

    public static int getOrder_cd() {
        return order_cd;
    }

    public static void setOrder_cd(int order_cd) {
        StaticUserInfo.order_cd = order_cd;
    }

    public static String getPigfarm() {
        return pigfarm;
    }

    public static void setPigfarm(String pigfarm) {
        StaticUserInfo.pigfarm = pigfarm;
    }

    public static String getPigfarm_nm() {
        return pigfarm_nm;
    }

    public static void setPigfarm_nm(String pigfarm_nm) {
        StaticUserInfo.pigfarm_nm = pigfarm_nm;
    }

    public static String getQx_pigfarm() {
        return qx_pigfarm;
    }

    public static void setQx_pigfarm(String qx_pigfarm) {
        StaticUserInfo.qx_pigfarm = qx_pigfarm;
    }

    public static String getQx_pigfarm_nm() {
        return qx_pigfarm_nm;
    }

    public static void setQx_pigfarm_nm(String qx_pigfarm_nm) {
        StaticUserInfo.qx_pigfarm_nm = qx_pigfarm_nm;
    }

    public static String getRoles() {
        return roles;
    }

    public static void setRoles(String roles) {
        StaticUserInfo.roles = roles;
    }

    public static int getRole_id() {
        return role_id;
    }

    public static void setRole_id(int role_id) {
        StaticUserInfo.role_id = role_id;
    }

    public static String getZ_org_id() {
        return z_org_id;
    }

    public static void setZ_org_id(String z_org_id) {
        StaticUserInfo.z_org_id = z_org_id;
    }

    public static String getZ_org_nm() {
        return z_org_nm;
    }

    public static void setZ_org_nm(String z_org_nm) {
        StaticUserInfo.z_org_nm = z_org_nm;
    }

    public static String getZ_dj_jc() {
        return z_dj_jc;
    }

    public static void setZ_dj_jc(String z_dj_jc) {
        StaticUserInfo.z_dj_jc = z_dj_jc;
    }

    public static String getVindicator() {
        return vindicator;
    }

    public static void setVindicator(String vindicator) {
        StaticUserInfo.vindicator = vindicator;
    }

    public static String getVindicator_nm() {
        return vindicator_nm;
    }

    public static void setVindicator_nm(String vindicator_nm) {
        StaticUserInfo.vindicator_nm = vindicator_nm;
    }

    public static String getId_key() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so this returns "" in
        // both cases and the stored value otherwise; id_key itself is not changed. The other
        // getters in this class return null when unset.
        return TextUtils.isEmpty(id_key)?"":id_key;
    }

    public static void setId_key(String id_key) {
        StaticUserInfo.id_key = id_key;
    }

    public static String getM_org_id() {
        return m_org_id;
    }

    public static void setM_org_id(String m_org_id) {
        StaticUserInfo.m_org_id = m_org_id;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        StaticUserInfo.username = username;
    }

    public static String getUsrdesc() {
        return usrdesc;
    }

    public static void setUsrdesc(String usrdesc) {
        StaticUserInfo.usrdesc = usrdesc;
    }

    public static String getZ_staff_num() {
        return z_staff_num;
    }

    public static void setZ_staff_num(String z_staff_num) {
        StaticUserInfo.z_staff_num = z_staff_num;
    }

    public static String getInformationer() {
        return informationer;
    }

    public static void setInformationer(String informationer) {
        StaticUserInfo.informationer = informationer;
    }
}
