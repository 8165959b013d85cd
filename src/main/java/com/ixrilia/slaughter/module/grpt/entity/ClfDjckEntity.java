/*
 * Carries one record as flat state, with a getter and setter for each field and no logic of its
 * own. id_key, dept_id, k_dept_id, m_dept_id, staff_id, audit_mark, days and adjunct are primitive
 * ints. Every money amount, date and name is a String, so any arithmetic or date handling must
 * parse the value first. Because the class extends BaseItemEntity, instances can be the element
 * type of BaseInfoEntityX's info list.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

public class ClfDjckEntity extends BaseItemEntity {

    /**
     * audit_mark is an int, so a record with no audit value reads as 0. ClfFpItemMerge.ItemBean
     * keeps its audit_mark as a String, so copying between the two types needs conversion.
     */
    private int audit_mark;
    private String reason;
    private String staff_nm;
    /**
     * k_dept_id, dept_id and m_dept_id are three separate int ids, each paired with its own name
     * field (k_dept_nm, dept_nm, m_dept_nm). Setting an id never updates its name, or the other
     * way round, so callers must keep each pair consistent.
     */
    private int k_dept_id;
    private String s_source;
    private String m_org_code;
    /**
     * Dates are kept as raw strings and no format is checked here. Sorting or comparing them as
     * strings only gives date order if every value uses the same zero-padded layout.
     */
    private String invoice_date;
    private String m_org_name;
    private int dept_id;
    private String cn_mark;
    private String k_org_code;
    private String k_dept_nm;
    /**
     * maker_id is a String while staff_id and the department ids are ints, so it can't be used
     * where an int id is expected without conversion.
     */
    private String maker_id;
    /**
     * jt_money and the other *_money fields, like money itself, are Strings. Summing them needs
     * parsing, and a null or empty value makes Double.parseDouble throw, so callers must check
     * before converting.
     */
    private String jt_money;
    private int id_key;
    /**
     * cashflow is paired with cashflow_nm, and ccode with ccode_nm. Each code and its name are set
     * independently, so nothing in this class keeps them in step.
     */
    private String cashflow;
    private String cashflow_nm;
    private String ccode;
    private String ccode_nm;
    private String end_date;
    private String dept_nm;
    /**
     * days is an int held on its own. It isn't computed from start_date and end_date, so changing
     * the dates leaves it unchanged.
     */
    private int days;
    private String m_dept_nm;
    private String k_org_name;
    private String org_name;
    /**
     * dept_u8_id is a String kept separately from the int dept_id; setting one doesn't touch the
     * other.
     */
    private String dept_u8_id;
    private String u8_pz;
    private int m_dept_id;
    private int staff_id;
    private String zsf_money;
    private String org_code;
    private String c_post_nm;
    private String start_date;
    private String hf_money;
    private String type;
    /**
     * adjunct is an int here but a String in ClfFpItemMerge.ItemBean, so values moved between the
     * two types need conversion.
     */
    private int adjunct;
    private String maker_nm;
    private String invoice_num;
    private String hc_money;
    /**
     * money is stored independently of the other amount fields; no code here sums them into it or
     * checks them against it.
     */
    private String money;
    private String s_remark;
    private String qt_money;
    private String bz_money;
    private String ccp_money;
    private String dh_money;
    private String jp_money;


    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getCcp_money() {
        return ccp_money;
    }

    public void setCcp_money(String ccp_money) {
        this.ccp_money = ccp_money;
    }

    public String getMaker_nm() {
        return maker_nm;
    }

    public void setMaker_nm(String maker_nm) {
        this.maker_nm = maker_nm;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getK_dept_nm() {
        return k_dept_nm;
    }

    public void setK_dept_nm(String k_dept_nm) {
        this.k_dept_nm = k_dept_nm;
    }


    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getS_source() {
        return s_source;
    }

    public void setS_source(String s_source) {
        this.s_source = s_source;
    }

    public String getM_org_code() {
        return m_org_code;
    }

    public void setM_org_code(String m_org_code) {
        this.m_org_code = m_org_code;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    /**
     * id_key is a primitive int, so a record whose key was never set returns 0 here instead of
     * signalling absence.
     */
    public int getId_key() {
        return id_key;
    }

    public void setId_key(int id_key) {
        this.id_key = id_key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getM_dept_id() {
        return m_dept_id;
    }

    public void setM_dept_id(int m_dept_id) {
        this.m_dept_id = m_dept_id;
    }


    public String getHc_money() {
        return hc_money;
    }

    public void setHc_money(String hc_money) {
        this.hc_money = hc_money;
    }




    public String getDh_money() {
        return dh_money;
    }

    public void setDh_money(String dh_money) {
        this.dh_money = dh_money;
    }


    public String getK_org_code() {
        return k_org_code;
    }

    public void setK_org_code(String k_org_code) {
        this.k_org_code = k_org_code;
    }







    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }


    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }


    public int getAudit_mark() {
        return audit_mark;
    }

    public void setAudit_mark(int audit_mark) {
        this.audit_mark = audit_mark;
    }


    public String getC_post_nm() {
        return c_post_nm;
    }

    public void setC_post_nm(String c_post_nm) {
        this.c_post_nm = c_post_nm;
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }



    public int getK_dept_id() {
        return k_dept_id;
    }

    public void setK_dept_id(int k_dept_id) {
        this.k_dept_id = k_dept_id;
    }


    public String getZsf_money() {
        return zsf_money;
    }

    public void setZsf_money(String zsf_money) {
        this.zsf_money = zsf_money;
    }

    public String getM_dept_nm() {
        return m_dept_nm;
    }

    public void setM_dept_nm(String m_dept_nm) {
        this.m_dept_nm = m_dept_nm;
    }


    public String getCashflow_nm() {
        return cashflow_nm;
    }

    public void setCashflow_nm(String cashflow_nm) {
        this.cashflow_nm = cashflow_nm;
    }

    public String getCcode_nm() {
        return ccode_nm;
    }

    public void setCcode_nm(String ccode_nm) {
        this.ccode_nm = ccode_nm;
    }


    public String getJt_money() {
        return jt_money;
    }

    public void setJt_money(String jt_money) {
        this.jt_money = jt_money;
    }

    public String getQt_money() {
        return qt_money;
    }

    public void setQt_money(String qt_money) {
        this.qt_money = qt_money;
    }

    public String getK_org_name() {
        return k_org_name;
    }

    public void setK_org_name(String k_org_name) {
        this.k_org_name = k_org_name;
    }

    public String getDept_u8_id() {
        return dept_u8_id;
    }

    public void setDept_u8_id(String dept_u8_id) {
        this.dept_u8_id = dept_u8_id;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getM_org_name() {
        return m_org_name;
    }

    public void setM_org_name(String m_org_name) {
        this.m_org_name = m_org_name;
    }

    public String getInvoice_num() {
        return invoice_num;
    }

    public void setInvoice_num(String invoice_num) {
        this.invoice_num = invoice_num;
    }

    public String getCashflow() {
        return cashflow;
    }

    public void setCashflow(String cashflow) {
        this.cashflow = cashflow;
    }

    public String getHf_money() {
        return hf_money;
    }

    public void setHf_money(String hf_money) {
        this.hf_money = hf_money;
    }

    public String getBz_money() {
        return bz_money;
    }

    public void setBz_money(String bz_money) {
        this.bz_money = bz_money;
    }

    public String getU8_pz() {
        return u8_pz;
    }

    public void setU8_pz(String u8_pz) {
        this.u8_pz = u8_pz;
    }

    /**
     * Returns 0 when days was never set, which can't be told apart from an explicit zero.
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getDept_nm() {
        return dept_nm;
    }

    public void setDept_nm(String dept_nm) {
        this.dept_nm = dept_nm;
    }

    public String getJp_money() {
        return jp_money;
    }

    public void setJp_money(String jp_money) {
        this.jp_money = jp_money;
    }

    public String getStaff_nm() {
        return staff_nm;
    }

    public void setStaff_nm(String staff_nm) {
        this.staff_nm = staff_nm;
    }

    public String getCn_mark() {
        return cn_mark;
    }

    public void setCn_mark(String cn_mark) {
        this.cn_mark = cn_mark;
    }




    /**
     * s_trip is declared apart from the other fields, which has no effect on behaviour.
     * ClfFpItemMerge.ItemBean has no s_trip field.
     */
    private String s_trip;

    public String getS_trip() {
        return s_trip;
    }

    public void setS_trip(String s_trip) {
        this.s_trip = s_trip;
    }

    public String getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }

    public String getS_remark() {
        return s_remark;
    }

    public void setS_remark(String s_remark) {
        this.s_remark = s_remark;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * Returns 0 when adjunct was never set; callers can't tell that apart from an explicit zero.
     */
    public int getAdjunct() {
        return adjunct;
    }

    public void setAdjunct(int adjunct) {
        this.adjunct = adjunct;
    }

}
