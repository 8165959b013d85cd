/*
 * Holds one report or condition record with menu, session, ordering and display fields. Several
 * getters never return null: on first read they replace a null field with an empty string and
 * store it, and getS_menu_img replaces a null or empty value with a fixed default.
 * StatisticsCacheEntity reads vou_id, button_nm and if_show from these objects to build its cache
 * items, and overwrites report_url and s_opt_remark on them.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import android.text.TextUtils;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

public class StatisticsEntity extends BaseItemEntity {
    /**
     * The only declared constructor, so callers must pass the type and the tip. Every other field
     * starts at 0 or null, and an if_show of 0 means a new object lands in the not-shown list of
     * StatisticsCacheItem.
     */
    public StatisticsEntity(String type, String tip) {
        this.type_cs = type;
        this.s_opt_remark = tip;
    }

    public int getIf_session() {
        return if_session;
    }

    public void setIf_session(int if_session) {
        this.if_session = if_session;
    }

    public String getTitle_nm() {
        return title_nm;
    }

    public void setTitle_nm(String title_nm) {
        this.title_nm = title_nm;
    }

    private String type_cs;
    private String default_val;

    private int if_session;
    /**
     * StatisticsCacheItem treats exactly 1 as shown; 0 and any other value count as not shown.
     */
    private int if_show;
    private String sval_item_id;
    private int oa_menu_id;
    private String oa_menu_nm;
    private String s_maker_nm;
    private String s_remarks;
    private int id_key;
    private int is_use;
    private int big_menu_id;
    private String session_val;
    private String big_menu_nm;
    private String s_maker_id;

    private String s_order_code;
    /**
     * Used by StatisticsCacheEntity as the endId of the item it builds.
     */
    private int vou_id;
    private String def_item_id;
    private String s_menu_img;
    private String skey_item_id;

    private String report_url;

    // 报表名称
    private String report_name;
    // 日期
    private String s_date;
    // 按钮名称
    private String button_nm;
    /**
     * The session fields are plain values; nothing in this class links if_session, session_key and
     * session_val.
     */
    private String session_key;
    private String title_cs;
    private String title_nm;
    public String getOa_menu_nm() {
        return oa_menu_nm;
    }

    public void setOa_menu_nm(String oa_menu_nm) {
        this.oa_menu_nm = oa_menu_nm;
    }

    public String getS_maker_id() {
        return s_maker_id;
    }

    public void setS_maker_id(String s_maker_id) {
        this.s_maker_id = s_maker_id;
    }

    public String getS_order_code() {
        return s_order_code;
    }

    public void setS_order_code(String s_order_code) {
        this.s_order_code = s_order_code;
    }

    public String getSkey_item_id() {
        return skey_item_id;
    }

    public void setSkey_item_id(String skey_item_id) {
        this.skey_item_id = skey_item_id;
    }

    /**
     * Turns null into "" and writes it back, so after the first read the field stays non-null
     * until setReport_url(null) is called again. An empty string is returned as is.
     */
    public String getReport_url() {
        if (report_url == null) {
            report_url = "";
        }
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public String getType_cs() {
        return type_cs;
    }

    public void setType_cs(String type_cs) {
        this.type_cs = type_cs;
    }

    public String getDef_item_id() {
        return def_item_id;
    }

    public void setDef_item_id(String def_item_id) {
        this.def_item_id = def_item_id;
    }

    /**
     * TextUtils.isEmpty catches both null and "", so calling setS_menu_img("") and then this
     * getter returns "31" and leaves "31" stored in the field.
     */
    public String getS_menu_img() {
        if (TextUtils.isEmpty(s_menu_img)) {
            s_menu_img = "31";
        }
        return s_menu_img;
    }

    public void setS_menu_img(String s_menu_img) {
        this.s_menu_img = s_menu_img;
    }

    /**
     * Follows the same null-to-empty rule as the other defaulting getters, so the result can be
     * concatenated without printing the word null.
     */
    public String getS_prefix_char() {
        if (s_prefix_char == null) {
            s_prefix_char = "";
        }
        return s_prefix_char;
    }

    public void setS_prefix_char(String s_prefix_char) {
        this.s_prefix_char = s_prefix_char;
    }

    public String getS_post_char() {
        if (s_post_char == null) {
            s_post_char = "";
        }
        return s_post_char;
    }

    public void setS_post_char(String s_post_char) {
        this.s_post_char = s_post_char;
    }

    private String s_prefix_char;
    private String s_post_char;

    /**
     * StatisticsCacheItem may set this from a bean whose remark is null; this getter then yields
     * "" instead.
     */
    public String getS_opt_remark() {
        if (s_opt_remark == null) {
            s_opt_remark = "";
        }
        return s_opt_remark;
    }

    public void setS_opt_remark(String s_opt_remark) {
        this.s_opt_remark = s_opt_remark;
    }

    private String s_opt_remark;

    public int getVou_id() {
        return vou_id;
    }

    public void setVou_id(int vou_id) {
        this.vou_id = vou_id;
    }

    public String getTitle_cs() {
        return title_cs;
    }

    public void setTitle_cs(String title_cs) {
        this.title_cs = title_cs;
    }

    /**
     * Null becomes "" and is stored, matching the other defaulting getters.
     */
    public String getDefault_val() {
        if (default_val == null) {
            default_val = "";
        }
        return default_val;
    }

    public void setDefault_val(String default_val) {
        this.default_val = default_val;
    }

    public int getIf_show() {
        return if_show;
    }

    public void setIf_show(int if_show) {
        this.if_show = if_show;
    }


    public int getOa_menu_id() {
        return oa_menu_id;
    }

    public void setOa_menu_id(int oa_menu_id) {
        this.oa_menu_id = oa_menu_id;
    }

    public String getS_maker_nm() {
        return s_maker_nm;
    }

    public void setS_maker_nm(String s_maker_nm) {
        this.s_maker_nm = s_maker_nm;
    }

    public int getId_key() {
        return id_key;
    }

    public void setId_key(int id_key) {
        this.id_key = id_key;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public int getBig_menu_id() {
        return big_menu_id;
    }

    public void setBig_menu_id(int big_menu_id) {
        this.big_menu_id = big_menu_id;
    }

    public String getSession_val() {
        return session_val;
    }

    public void setSession_val(String session_val) {
        this.session_val = session_val;
    }

    public String getBig_menu_nm() {
        return big_menu_nm;
    }

    public void setBig_menu_nm(String big_menu_nm) {
        this.big_menu_nm = big_menu_nm;
    }

    public String getSval_item_id() {
        return sval_item_id;
    }

    public void setSval_item_id(String sval_item_id) {
        this.sval_item_id = sval_item_id;
    }

    /**
     * Also defaults a null value to "" and stores it; s_remarks is a separate field from
     * s_opt_remark.
     */
    public String getS_remarks() {
        if (s_remarks == null) {
            s_remarks = "";
        }
        return s_remarks;
    }

    public void setS_remarks(String s_remarks) {
        this.s_remarks = s_remarks;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public String getS_date() {
        return s_date;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public String getButton_nm() {
        return button_nm;
    }

    public void setButton_nm(String button_nm) {
        this.button_nm = button_nm;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }
}
