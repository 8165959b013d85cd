/*
 * Groups plain serializable data holders: a top-level Login with text fields, two user-detail
 * objects (UsrinfoBean and InfoBean) and two lists (ResBean and OtherStatisticsItem elements).
 * Values enter through setters, or through whatever fills the fields directly, and leave through
 * getters unchanged. There is no validation, conversion or copying, with one exception:
 * InfoBean.getReport_url turns a null into an empty string. The classes share no static state, and
 * each Login holds references to its nested objects and lists. No call order is enforced, but
 * reading before writing yields null for object fields and 0 for int fields.
 */
package com.fr;

import com.ixrilia.slaughter.bean.OtherStatisticsItem;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an instance can be written with Java serialization together with its nested
 * beans. That only works if the List objects in res and resinfo and every element in them are
 * themselves serializable. If one is not, writing the whole Login fails with
 * NotSerializableException.
 */
public class Login implements Serializable {

    /**
     * The fixed value keeps Java serialization treating this class as compatible across edits to
     * Login's own members. It does not cover the nested classes, which declare none. Changing this
     * number makes streams written under the old value unreadable, and they fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -853890748059458911L;
    /**
     * Held as String rather than boolean, so a check must compare text. Calling equals on a
     * literal, with this value as the argument, also gives false instead of throwing when the
     * field was never set.
     */
    private String is_update;
    /**
     * Free text stored exactly as set; null if never assigned.
     */
    private String message;
    /**
     * Holds a reference to a UsrinfoBean object. It stays null until setUsrinfo is called, so
     * callers must check before reading nested fields.
     */
    private UsrinfoBean usrinfo;
    /**
     * Kept as text, so any ordering by compareTo is lexicographic. For example,
     * "10".compareTo("9") is negative, which places "10" before "9".
     */
    private String version;
    /**
     * Stored verbatim, with no trimming or expiry handling. Setting it again replaces the previous
     * value completely.
     */
    private String token;
    /**
     * An independent object from usrinfo even though both types carry largely the same fields.
     * Nothing here copies one into the other or keeps them in step, so the two can disagree.
     */
    private InfoBean info;
    /**
     * List of ResBean entries. Null and an empty list are distinct states, and iteration needs a
     * null check first.
     */
    private List<ResBean> res;
    /**
     * Element type comes from another package. For Java serialization of a Login, that type must
     * be serializable too.
     */
    private List<OtherStatisticsItem> resinfo;


    /**
     * With JavaBeans introspection, the prefix "get" is dropped and "Is_update" is decapitalized.
     * The first letter becomes lower case because the second character is not upper case, giving
     * the property name "is_update".
     */
    public String getIs_update() {
        return is_update;
    }

    /**
     * Accepts any string, including null and empty, without checks.
     */
    public void setIs_update(String is_update) {
        this.is_update = is_update;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference itself, so setters called on the result change the state of
     * this Login.
     */
    public UsrinfoBean getUsrinfo() {
        return usrinfo;
    }

    /**
     * Stores the caller's object without copying. Later changes the caller makes to it show
     * through getUsrinfo.
     */
    public void setUsrinfo(UsrinfoBean usrinfo) {
        this.usrinfo = usrinfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns null until setToken has run, so a caller must not assume a value is present.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the same InfoBean reference that was set, not a copy.
     */
    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Returns the live list. Adding or removing elements through it changes this Login, and a list
     * never set comes back as null.
     */
    public List<ResBean> getRes() {
        return res;
    }

    /**
     * Keeps the caller's list reference. If the caller later clears that list, getRes also returns
     * it empty.
     */
    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    /**
     * A null here means setResinfo was never called or was called with null. An empty list means a
     * list was set but holds no elements.
     */
    public List<OtherStatisticsItem> getResinfo() {
        return resinfo;
    }

    /**
     * No defensive copy. If the caller later modifies the list passed in, the change is shared
     * with this object.
     */
    public void setResinfo(List<OtherStatisticsItem> resinfo) {
        this.resinfo = resinfo;
    }

    /**
     * Static nested, so it holds no hidden reference to an enclosing Login and can be created,
     * filled and serialized on its own. With no explicit serialVersionUID, Java computes one from
     * the class structure. Adding, removing or retyping a field therefore makes earlier serialized
     * copies fail to load.
     */
    public static class UsrinfoBean implements Serializable{

        private String staff_name;
        /**
         * Primitive int, so a value never set reads as 0 and cannot be told apart from an explicit
         * 0.
         */
        private int z_jz_default;
        /**
         * Identifier kept as text. "007" and "7" are different values here, and comparison must
         * use equals, not ==.
         */
        private String usrid;
        private String z_dj_jc;
        private String z_is_an;
        private String z_post_id;
        private String c_code;
        private String z_name;
        private String post_nm;
        private String query_pigfarm_nm;
        private String z_jz_day;
        private String z_org_type;
        private String c_unitname_id_hs;
        /**
         * A single String despite the plural name. Any splitting into parts is left to callers,
         * and the text is stored unsplit.
         */
        private String farmer_pig_fold_ids;
        private String farmer_pig_fold_nms;
        private String c_unitname_hs;
        private String m_org_nm;
        private String org_code;
        private String dept_num;
        private String post_num;
        private String manager_zc;
        private String z_zc_id;
        private String z_dept_principal;
        private String managerflag;
        private String z_dept_id;
        private String managred_unit_nm;
        private String managred_unit;
        private String z_logid;
        private String manager_nm;
        private String z_zc_nm;
        private String z_theme;
        /**
         * One of four int fields in this class (with z_jz_default, c_duty and is_super). The other
         * flag-like fields, such as is_boss and is_farmer, are Strings, so checks use == for these
         * four and equals for the rest.
         */
        private int is_manager;
        private int c_duty;
        private String xiugaimm;
        private String bass;
        private String group_id;
        /**
         * A String, unlike is_manager and is_super which are int. Code that tests both kinds
         * together must use different comparisons.
         */
        private String is_boss;
        private String roleid;
        private String logid;
        private String dept_id;
        private String z_org_nm;
        private String query_pigfarm;
        private String is_farmer;
        private String informationer;
        private String manager_zc_nm;
        private String z_org_id;
        private String z_outlinker;
        /**
         * Default 0 when never set, so a check against a nonzero value is false for a freshly
         * created bean.
         */
        private int is_super;
        private String usrdesc;
        private String dept_nm;
        private String s_dept_name;
        private String z_is_store;
        private String managercid;
        private String id_key;
        private String m_org_id;
        private String manager_pigfarm;
        private String manager_pigfarm_nm;
        private String org_name;
        private String staff_num;

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        /**
         * Returns the primitive directly, so there is no null case. Absence shows up as 0.
         */
        public int getZ_jz_default() {
            return z_jz_default;
        }

        public void setZ_jz_default(int z_jz_default) {
            this.z_jz_default = z_jz_default;
        }

        /**
         * Returns null when the value was never assigned. Callers comparing IDs should call equals
         * on a non-null operand.
         */
        public String getUsrid() {
            return usrid;
        }

        public void setUsrid(String usrid) {
            this.usrid = usrid;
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

        public String getZ_post_id() {
            return z_post_id;
        }

        public void setZ_post_id(String z_post_id) {
            this.z_post_id = z_post_id;
        }

        public String getC_code() {
            return c_code;
        }

        public void setC_code(String c_code) {
            this.c_code = c_code;
        }

        public String getZ_name() {
            return z_name;
        }

        public void setZ_name(String z_name) {
            this.z_name = z_name;
        }

        public String getPost_nm() {
            return post_nm;
        }

        public void setPost_nm(String post_nm) {
            this.post_nm = post_nm;
        }

        public String getQuery_pigfarm_nm() {
            return query_pigfarm_nm;
        }

        public void setQuery_pigfarm_nm(String query_pigfarm_nm) {
            this.query_pigfarm_nm = query_pigfarm_nm;
        }

        public String getZ_jz_day() {
            return z_jz_day;
        }

        public void setZ_jz_day(String z_jz_day) {
            this.z_jz_day = z_jz_day;
        }

        public String getZ_org_type() {
            return z_org_type;
        }

        public void setZ_org_type(String z_org_type) {
            this.z_org_type = z_org_type;
        }

        public String getC_unitname_id_hs() {
            return c_unitname_id_hs;
        }

        public void setC_unitname_id_hs(String c_unitname_id_hs) {
            this.c_unitname_id_hs = c_unitname_id_hs;
        }

        /**
         * Returns the raw combined text; no parsing or splitting happens here.
         */
        public String getFarmer_pig_fold_ids() {
            return farmer_pig_fold_ids;
        }

        public void setFarmer_pig_fold_ids(String farmer_pig_fold_ids) {
            this.farmer_pig_fold_ids = farmer_pig_fold_ids;
        }

        public String getFarmer_pig_fold_nms() {
            return farmer_pig_fold_nms;
        }

        public void setFarmer_pig_fold_nms(String farmer_pig_fold_nms) {
            this.farmer_pig_fold_nms = farmer_pig_fold_nms;
        }

        public String getC_unitname_hs() {
            return c_unitname_hs;
        }

        public void setC_unitname_hs(String c_unitname_hs) {
            this.c_unitname_hs = c_unitname_hs;
        }

        public String getM_org_nm() {
            return m_org_nm;
        }

        public void setM_org_nm(String m_org_nm) {
            this.m_org_nm = m_org_nm;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public String getDept_num() {
            return dept_num;
        }

        public void setDept_num(String dept_num) {
            this.dept_num = dept_num;
        }

        public String getPost_num() {
            return post_num;
        }

        public void setPost_num(String post_num) {
            this.post_num = post_num;
        }

        public String getManager_zc() {
            return manager_zc;
        }

        public void setManager_zc(String manager_zc) {
            this.manager_zc = manager_zc;
        }

        public String getZ_zc_id() {
            return z_zc_id;
        }

        public void setZ_zc_id(String z_zc_id) {
            this.z_zc_id = z_zc_id;
        }

        public String getZ_dept_principal() {
            return z_dept_principal;
        }

        public void setZ_dept_principal(String z_dept_principal) {
            this.z_dept_principal = z_dept_principal;
        }

        public String getManagerflag() {
            return managerflag;
        }

        public void setManagerflag(String managerflag) {
            this.managerflag = managerflag;
        }

        public String getZ_dept_id() {
            return z_dept_id;
        }

        public void setZ_dept_id(String z_dept_id) {
            this.z_dept_id = z_dept_id;
        }

        public String getManagred_unit_nm() {
            return managred_unit_nm;
        }

        public void setManagred_unit_nm(String managred_unit_nm) {
            this.managred_unit_nm = managred_unit_nm;
        }

        public String getManagred_unit() {
            return managred_unit;
        }

        public void setManagred_unit(String managred_unit) {
            this.managred_unit = managred_unit;
        }

        public String getZ_logid() {
            return z_logid;
        }

        public void setZ_logid(String z_logid) {
            this.z_logid = z_logid;
        }

        public String getManager_nm() {
            return manager_nm;
        }

        public void setManager_nm(String manager_nm) {
            this.manager_nm = manager_nm;
        }

        public String getZ_zc_nm() {
            return z_zc_nm;
        }

        public void setZ_zc_nm(String z_zc_nm) {
            this.z_zc_nm = z_zc_nm;
        }

        public String getZ_theme() {
            return z_theme;
        }

        public void setZ_theme(String z_theme) {
            this.z_theme = z_theme;
        }

        /**
         * Returns an int flag. Unlike the String flags, no null check is needed before comparing.
         */
        public int getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(int is_manager) {
            this.is_manager = is_manager;
        }

        public int getC_duty() {
            return c_duty;
        }

        public void setC_duty(int c_duty) {
            this.c_duty = c_duty;
        }

        /**
         * Plain accessor with no transformation; the stored text comes back unchanged.
         */
        public String getXiugaimm() {
            return xiugaimm;
        }

        public void setXiugaimm(String xiugaimm) {
            this.xiugaimm = xiugaimm;
        }

        public String getBass() {
            return bass;
        }

        public void setBass(String bass) {
            this.bass = bass;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getIs_boss() {
            return is_boss;
        }

        public void setIs_boss(String is_boss) {
            this.is_boss = is_boss;
        }

        public String getRoleid() {
            return roleid;
        }

        public void setRoleid(String roleid) {
            this.roleid = roleid;
        }

        public String getLogid() {
            return logid;
        }

        public void setLogid(String logid) {
            this.logid = logid;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }

        public void setZ_org_nm(String z_org_nm) {
            this.z_org_nm = z_org_nm;
        }

        public String getQuery_pigfarm() {
            return query_pigfarm;
        }

        public void setQuery_pigfarm(String query_pigfarm) {
            this.query_pigfarm = query_pigfarm;
        }

        public String getIs_farmer() {
            return is_farmer;
        }

        public void setIs_farmer(String is_farmer) {
            this.is_farmer = is_farmer;
        }

        public String getInformationer() {
            return informationer;
        }

        public void setInformationer(String informationer) {
            this.informationer = informationer;
        }

        public String getManager_zc_nm() {
            return manager_zc_nm;
        }

        public void setManager_zc_nm(String manager_zc_nm) {
            this.manager_zc_nm = manager_zc_nm;
        }

        public String getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(String z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getZ_outlinker() {
            return z_outlinker;
        }

        public void setZ_outlinker(String z_outlinker) {
            this.z_outlinker = z_outlinker;
        }

        /**
         * Value comes back as stored, including negative numbers, since no range is enforced by
         * the setter.
         */
        public int getIs_super() {
            return is_super;
        }

        /**
         * No range check; any int is accepted and kept.
         */
        public void setIs_super(int is_super) {
            this.is_super = is_super;
        }

        public String getUsrdesc() {
            return usrdesc;
        }

        public void setUsrdesc(String usrdesc) {
            this.usrdesc = usrdesc;
        }

        public String getDept_nm() {
            return dept_nm;
        }

        public void setDept_nm(String dept_nm) {
            this.dept_nm = dept_nm;
        }

        public String getS_dept_name() {
            return s_dept_name;
        }

        public void setS_dept_name(String s_dept_name) {
            this.s_dept_name = s_dept_name;
        }

        public String getZ_is_store() {
            return z_is_store;
        }

        public void setZ_is_store(String z_is_store) {
            this.z_is_store = z_is_store;
        }

        public String getManagercid() {
            return managercid;
        }

        public void setManagercid(String managercid) {
            this.managercid = managercid;
        }

        /**
         * Returns the text exactly as stored, null included.
         */
        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getM_org_id() {
            return m_org_id;
        }

        public void setM_org_id(String m_org_id) {
            this.m_org_id = m_org_id;
        }

        public String getManager_pigfarm() {
            return manager_pigfarm;
        }

        public void setManager_pigfarm(String manager_pigfarm) {
            this.manager_pigfarm = manager_pigfarm;
        }

        public String getManager_pigfarm_nm() {
            return manager_pigfarm_nm;
        }

        public void setManager_pigfarm_nm(String manager_pigfarm_nm) {
            this.manager_pigfarm_nm = manager_pigfarm_nm;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getStaff_num() {
            return staff_num;
        }

        public void setStaff_num(String staff_num) {
            // Last setter in the class; like the others it overwrites without validation.
            this.staff_num = staff_num;
        }

        /**
         * Overrides Object.toString so that logging or printing this bean shows its field values
         * instead of a class name and hash.
         */
        @Override
        public String toString() {
            // Builds one string by concatenation, recomputing all values on each call. String
            // fields are wrapped in single quotes and int fields are not. A null String prints as
            // 'null' with quotes, which cannot be told apart from the literal text "null". The
            // output order differs from the declaration order. Any field added to the class must
            // also be added here by hand to appear in the output.
            return "UsrinfoBean{" +
                    "staff_name='" + staff_name + '\'' +
                    ", z_jz_default=" + z_jz_default +
                    ", usrid='" + usrid + '\'' +
                    ", z_dj_jc='" + z_dj_jc + '\'' +
                    ", z_is_an='" + z_is_an + '\'' +
                    ", z_post_id='" + z_post_id + '\'' +
                    ", c_code='" + c_code + '\'' +
                    ", post_nm='" + post_nm + '\'' +
                    ", query_pigfarm_nm='" + query_pigfarm_nm + '\'' +
                    ", z_jz_day='" + z_jz_day + '\'' +
                    ", z_org_type='" + z_org_type + '\'' +
                    ", c_unitname_id_hs='" + c_unitname_id_hs + '\'' +
                    ", farmer_pig_fold_nms='" + farmer_pig_fold_nms + '\'' +
                    ", manager_zc_nm='" + manager_zc_nm + '\'' +
                    ", z_org_id='" + z_org_id + '\'' +
                    ", z_outlinker='" + z_outlinker + '\'' +
                    ", managred_unit='" + managred_unit + '\'' +
                    ", managred_unit_nm='" + managred_unit_nm + '\'' +
                    ", z_logid='" + z_logid + '\'' +
                    ", manager_nm='" + manager_nm + '\'' +
                    ", z_zc_nm='" + z_zc_nm + '\'' +
                    ", z_theme='" + z_theme + '\'' +
                    ", is_manager=" + is_manager +
                    ", z_name='" + z_name + '\'' +
                    ", c_unitname_hs='" + c_unitname_hs + '\'' +
                    ", m_org_nm='" + m_org_nm + '\'' +
                    ", org_code='" + org_code + '\'' +
                    ", farmer_pig_fold_ids='" + farmer_pig_fold_ids + '\'' +
                    ", post_num='" + post_num + '\'' +
                    ", manager_zc='" + manager_zc + '\'' +
                    ", z_dept_principal='" + z_dept_principal + '\'' +
                    ", z_dept_id='" + z_dept_id + '\'' +
                    ", managerflag='" + managerflag + '\'' +
                    ", roleid='" + roleid + '\'' +
                    ", managercid='" + managercid + '\'' +
                    ", is_super=" + is_super +
                    ", usrdesc='" + usrdesc + '\'' +
                    ", dept_nm='" + dept_nm + '\'' +
                    ", s_dept_name='" + s_dept_name + '\'' +
                    ", query_pigfarm='" + query_pigfarm + '\'' +
                    ", informationer='" + informationer + '\'' +
                    ", manager_pigfarm_nm='" + manager_pigfarm_nm + '\'' +
                    ", z_zc_id='" + z_zc_id + '\'' +
                    ", m_org_id='" + m_org_id + '\'' +
                    ", is_farmer='" + is_farmer + '\'' +
                    ", org_name='" + org_name + '\'' +
                    ", id_key='" + id_key + '\'' +
                    ", z_is_store='" + z_is_store + '\'' +
                    ", manager_pigfarm='" + manager_pigfarm + '\'' +
                    ", c_duty=" + c_duty +
                    ", xiugaimm='" + xiugaimm + '\'' +
                    ", bass='" + bass + '\'' +
                    ", group_id='" + group_id + '\'' +
                    ", dept_num='" + dept_num + '\'' +
                    ", is_boss='" + is_boss + '\'' +
                    ", logid='" + logid + '\'' +
                    ", staff_num='" + staff_num + '\'' +
                    ", dept_id='" + dept_id + '\'' +
                    ", z_org_nm='" + z_org_nm + '\'' +
                    '}';
        }
    }

    /**
     * Holds the same field names and types as UsrinfoBean plus report_url, but there is no shared
     * base class and no conversion between the two. A field change in one must be repeated in the
     * other by hand. It also has no toString override, so printing it gives the default
     * class-name-and-hash form. Like UsrinfoBean, it relies on a computed serialVersionUID.
     */
    public static class InfoBean implements Serializable{

        private String staff_name;
        private String c_code;
        private String post_nm;
        private String logid;
        private String staff_num;
        private String id_key;
        private String dept_id;
        private String dept_num;
        private String dept_nm;
        /**
         * The one field here without a counterpart in UsrinfoBean, and the only one whose getter
         * replaces null.
         */
        private String report_url;
        private String bass;
        /**
         * int, so it defaults to 0, matching the type used for the same name in UsrinfoBean.
         */
        private int c_duty;
        private String c_unitname_hs;
        private String c_unitname_id_hs;
        private String farmer_pig_fold_ids;
        private String farmer_pig_fold_nms;
        private String group_id;
        private String informationer;
        private String is_boss;
        private String is_farmer;
        private int is_manager;
        private int is_super;
        private String m_org_id;
        private String m_org_nm;
        private String manager_nm;
        private String manager_pigfarm;
        private String manager_pigfarm_nm;
        private String manager_zc;
        private String manager_zc_nm;
        private String managercid;
        private String managerflag;
        private String managred_unit;
        private String managred_unit_nm;
        private String org_code;
        private String org_name;
        private String post_num;
        private String query_pigfarm;
        private String query_pigfarm_nm;
        private String roleid;
        private String s_dept_name;
        private String usrdesc;
        private String usrid;
        private String xiugaimm;
        private String z_dept_id;
        private String z_dept_principal;
        private String z_dj_jc;
        private String z_is_an;
        private String z_is_store;
        private String z_jz_day;
        private int z_jz_default;
        private String z_logid;
        private String z_name;
        private String z_org_id;
        private String z_org_nm;
        private String z_org_type;
        private String z_outlinker;
        private String z_post_id;
        private String z_theme;
        private String z_zc_id;
        private String z_zc_nm;

        /**
         * Substitutes an empty string for null, so the result is never null. For example, a bean
         * never given a value, one set to null and one set to "" all return "". A caller cannot
         * tell these three cases apart, so isEmpty is the correct test for having a URL.
         */
        public String getReport_url() {
            return report_url == null ? "" : report_url;
        }

        /**
         * Stores null as given. Only the getter hides it, so Java serialization writes the raw
         * field and a null stays null in the stream.
         */
        public void setReport_url(String report_url) {
            this.report_url = report_url;
        }

        /**
         * Unlike getReport_url, returns null when unset, so callers must not assume the same null
         * handling across this class.
         */
        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getC_code() {
            return c_code;
        }

        public void setC_code(String c_code) {
            this.c_code = c_code;
        }

        public String getPost_nm() {
            return post_nm;
        }

        public void setPost_nm(String post_nm) {
            this.post_nm = post_nm;
        }

        public String getLogid() {
            return logid;
        }

        public void setLogid(String logid) {
            this.logid = logid;
        }

        public String getStaff_num() {
            return staff_num;
        }

        public void setStaff_num(String staff_num) {
            this.staff_num = staff_num;
        }

        /**
         * Returns the stored text; the field is independent of UsrinfoBean's id_key even when both
         * hold the same value.
         */
        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getDept_num() {
            return dept_num;
        }

        public void setDept_num(String dept_num) {
            this.dept_num = dept_num;
        }

        public String getDept_nm() {
            return dept_nm;
        }

        public void setDept_nm(String dept_nm) {
            this.dept_nm = dept_nm;
        }

        public String getBass() {
            return bass;
        }

        public void setBass(String bass) {
            this.bass = bass;
        }

        /**
         * Primitive return, so there is no null case; an unset value reads as 0.
         */
        public int getC_duty() {
            return c_duty;
        }

        public void setC_duty(int c_duty) {
            this.c_duty = c_duty;
        }

        public String getC_unitname_hs() {
            return c_unitname_hs;
        }

        public void setC_unitname_hs(String c_unitname_hs) {
            this.c_unitname_hs = c_unitname_hs;
        }

        public String getC_unitname_id_hs() {
            return c_unitname_id_hs;
        }

        public void setC_unitname_id_hs(String c_unitname_id_hs) {
            this.c_unitname_id_hs = c_unitname_id_hs;
        }

        public String getFarmer_pig_fold_ids() {
            return farmer_pig_fold_ids;
        }

        public void setFarmer_pig_fold_ids(String farmer_pig_fold_ids) {
            this.farmer_pig_fold_ids = farmer_pig_fold_ids;
        }

        public String getFarmer_pig_fold_nms() {
            return farmer_pig_fold_nms;
        }

        public void setFarmer_pig_fold_nms(String farmer_pig_fold_nms) {
            this.farmer_pig_fold_nms = farmer_pig_fold_nms;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getInformationer() {
            return informationer;
        }

        public void setInformationer(String informationer) {
            this.informationer = informationer;
        }

        public String getIs_boss() {
            return is_boss;
        }

        public void setIs_boss(String is_boss) {
            this.is_boss = is_boss;
        }

        public String getIs_farmer() {
            return is_farmer;
        }

        public void setIs_farmer(String is_farmer) {
            this.is_farmer = is_farmer;
        }

        /**
         * Same int-versus-String split as in UsrinfoBean: this flag is an int while getIs_boss and
         * getIs_farmer return Strings.
         */
        public int getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(int is_manager) {
            this.is_manager = is_manager;
        }

        public int getIs_super() {
            return is_super;
        }

        public void setIs_super(int is_super) {
            this.is_super = is_super;
        }

        public String getM_org_id() {
            return m_org_id;
        }

        public void setM_org_id(String m_org_id) {
            this.m_org_id = m_org_id;
        }

        public String getM_org_nm() {
            return m_org_nm;
        }

        public void setM_org_nm(String m_org_nm) {
            this.m_org_nm = m_org_nm;
        }

        public String getManager_nm() {
            return manager_nm;
        }

        public void setManager_nm(String manager_nm) {
            this.manager_nm = manager_nm;
        }

        public String getManager_pigfarm() {
            return manager_pigfarm;
        }

        public void setManager_pigfarm(String manager_pigfarm) {
            this.manager_pigfarm = manager_pigfarm;
        }

        public String getManager_pigfarm_nm() {
            return manager_pigfarm_nm;
        }

        public void setManager_pigfarm_nm(String manager_pigfarm_nm) {
            this.manager_pigfarm_nm = manager_pigfarm_nm;
        }

        public String getManager_zc() {
            return manager_zc;
        }

        public void setManager_zc(String manager_zc) {
            this.manager_zc = manager_zc;
        }

        public String getManager_zc_nm() {
            return manager_zc_nm;
        }

        public void setManager_zc_nm(String manager_zc_nm) {
            this.manager_zc_nm = manager_zc_nm;
        }

        public String getManagercid() {
            return managercid;
        }

        public void setManagercid(String managercid) {
            this.managercid = managercid;
        }

        public String getManagerflag() {
            return managerflag;
        }

        public void setManagerflag(String managerflag) {
            this.managerflag = managerflag;
        }

        public String getManagred_unit() {
            return managred_unit;
        }

        public void setManagred_unit(String managred_unit) {
            this.managred_unit = managred_unit;
        }

        public String getManagred_unit_nm() {
            return managred_unit_nm;
        }

        public void setManagred_unit_nm(String managred_unit_nm) {
            this.managred_unit_nm = managred_unit_nm;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getPost_num() {
            return post_num;
        }

        public void setPost_num(String post_num) {
            this.post_num = post_num;
        }

        public String getQuery_pigfarm() {
            return query_pigfarm;
        }

        public void setQuery_pigfarm(String query_pigfarm) {
            this.query_pigfarm = query_pigfarm;
        }

        public String getQuery_pigfarm_nm() {
            return query_pigfarm_nm;
        }

        public void setQuery_pigfarm_nm(String query_pigfarm_nm) {
            this.query_pigfarm_nm = query_pigfarm_nm;
        }

        public String getRoleid() {
            return roleid;
        }

        public void setRoleid(String roleid) {
            this.roleid = roleid;
        }

        /**
         * Introspection derives the property name "s_dept_name" from this accessor, because the
         * character after 'S' is '_' rather than an upper-case letter.
         */
        public String getS_dept_name() {
            return s_dept_name;
        }

        public void setS_dept_name(String s_dept_name) {
            this.s_dept_name = s_dept_name;
        }

        public String getUsrdesc() {
            return usrdesc;
        }

        public void setUsrdesc(String usrdesc) {
            this.usrdesc = usrdesc;
        }

        public String getUsrid() {
            return usrid;
        }

        public void setUsrid(String usrid) {
            this.usrid = usrid;
        }

        public String getXiugaimm() {
            return xiugaimm;
        }

        public void setXiugaimm(String xiugaimm) {
            this.xiugaimm = xiugaimm;
        }

        public String getZ_dept_id() {
            return z_dept_id;
        }

        public void setZ_dept_id(String z_dept_id) {
            this.z_dept_id = z_dept_id;
        }

        public String getZ_dept_principal() {
            return z_dept_principal;
        }

        public void setZ_dept_principal(String z_dept_principal) {
            this.z_dept_principal = z_dept_principal;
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

        public String getZ_is_store() {
            return z_is_store;
        }

        public void setZ_is_store(String z_is_store) {
            this.z_is_store = z_is_store;
        }

        public String getZ_jz_day() {
            return z_jz_day;
        }

        public void setZ_jz_day(String z_jz_day) {
            this.z_jz_day = z_jz_day;
        }

        /**
         * Returns 0 when no value was set, the same default as the matching field in UsrinfoBean.
         */
        public int getZ_jz_default() {
            return z_jz_default;
        }

        public void setZ_jz_default(int z_jz_default) {
            this.z_jz_default = z_jz_default;
        }

        public String getZ_logid() {
            return z_logid;
        }

        public void setZ_logid(String z_logid) {
            this.z_logid = z_logid;
        }

        public String getZ_name() {
            return z_name;
        }

        public void setZ_name(String z_name) {
            this.z_name = z_name;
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

        public String getZ_org_type() {
            return z_org_type;
        }

        public void setZ_org_type(String z_org_type) {
            this.z_org_type = z_org_type;
        }

        public String getZ_outlinker() {
            return z_outlinker;
        }

        public void setZ_outlinker(String z_outlinker) {
            this.z_outlinker = z_outlinker;
        }

        public String getZ_post_id() {
            return z_post_id;
        }

        public void setZ_post_id(String z_post_id) {
            this.z_post_id = z_post_id;
        }

        public String getZ_theme() {
            return z_theme;
        }

        public void setZ_theme(String z_theme) {
            this.z_theme = z_theme;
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

        /**
         * Last setter of the class; the value overwrites without checks.
         */
        public void setZ_zc_nm(String z_zc_nm) {
            this.z_zc_nm = z_zc_nm;
        }
    }

    /**
     * Static nested data holder for the entries in Login.res. Most numeric fields are int, so
     * unset ones read as 0. It declares no serialVersionUID, so structural changes break reading
     * of earlier serialized copies.
     */
    public static class ResBean implements Serializable{

        /**
         * Typed as Object, so the stored value can be of any class. Callers must test its type
         * before casting, or a mismatched cast throws ClassCastException.
         */
        private Object make_dt;
        /**
         * int field; 0 when unset.
         */
        private int maker_id;
        private int n_grant;
        /**
         * Kept as int, so ordering by it is numeric: 2 comes before 10. With the String fields
         * elsewhere in this file, "10" comes before "2".
         */
        private int order_cd;
        private int res_wap;
        private String memo;
        private String java_url;
        private int shortcut_type;
        private String resname;
        /**
         * Both resid and upresid start at 0. A bean that was never filled therefore reports equal
         * values for the two.
         */
        private int resid;
        private int upresid;
        private String mod_pic;
        /**
         * Free text; null when not provided.
         */
        private String resdesc;
        private int manager_id;
        private String java_src;

        /**
         * Returns exactly what was set, with its runtime class unchanged; no conversion to a date
         * or string happens here.
         */
        public Object getMake_dt() {
            return make_dt;
        }

        /**
         * Accepts any object. For Java serialization of the enclosing Login, the object stored
         * here must be serializable, otherwise writing fails with NotSerializableException.
         */
        public void setMake_dt(Object make_dt) {
            this.make_dt = make_dt;
        }

        public int getMaker_id() {
            return maker_id;
        }

        public void setMaker_id(int maker_id) {
            this.maker_id = maker_id;
        }

        /**
         * int field returned as stored, with 0 when never set.
         */
        public int getN_grant() {
            return n_grant;
        }

        public void setN_grant(int n_grant) {
            this.n_grant = n_grant;
        }

        public int getOrder_cd() {
            return order_cd;
        }

        public void setOrder_cd(int order_cd) {
            this.order_cd = order_cd;
        }

        public int getRes_wap() {
            return res_wap;
        }

        public void setRes_wap(int res_wap) {
            this.res_wap = res_wap;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getJava_url() {
            return java_url;
        }

        public void setJava_url(String java_url) {
            this.java_url = java_url;
        }

        /**
         * Returns the raw int, with no mapping to named kinds.
         */
        public int getShortcut_type() {
            return shortcut_type;
        }

        public void setShortcut_type(int shortcut_type) {
            this.shortcut_type = shortcut_type;
        }

        public String getResname() {
            return resname;
        }

        public void setResname(String resname) {
            this.resname = resname;
        }

        public int getResid() {
            return resid;
        }

        public void setResid(int resid) {
            this.resid = resid;
        }

        /**
         * Returns 0 when unset, the same as getResid; the pair carries no link to other ResBean
         * entries in the list.
         */
        public int getUpresid() {
            return upresid;
        }

        public void setUpresid(int upresid) {
            this.upresid = upresid;
        }

        public String getMod_pic() {
            return mod_pic;
        }

        public void setMod_pic(String mod_pic) {
            this.mod_pic = mod_pic;
        }

        public String getResdesc() {
            return resdesc;
        }

        public void setResdesc(String resdesc) {
            this.resdesc = resdesc;
        }

        public int getManager_id() {
            return manager_id;
        }

        public void setManager_id(int manager_id) {
            this.manager_id = manager_id;
        }

        /**
         * Returns the stored text or null, with no default substitution.
         */
        public String getJava_src() {
            return java_src;
        }

        /**
         * Last member of the file; stores the value without validation, like every other setter
         * here except none that alter input.
         */
        public void setJava_src(String java_src) {
            this.java_src = java_src;
        }
    }
}
