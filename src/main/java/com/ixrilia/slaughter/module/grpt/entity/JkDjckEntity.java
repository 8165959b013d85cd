/*
 * Holds one borrowing record, going by its field comments, as plain mutable state: company,
 * department, staff, bank details, amounts, dates and audit fields. Each field has a matching
 * getter and setter that copy the value straight through, with no checks, defaults or conversion.
 * Callers fill the record field by field and read it back the same way. Amounts and dates are
 * stored as text, so any arithmetic or date comparison needs the caller to parse them first. The
 * ids, the audit mark and the staff number are ints, and they read 0 until set.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

/**
 * Extends BaseItemEntity and declares no constructor, so the implicit no-argument one is the only
 * way to create an instance.
 */
public class JkDjckEntity extends BaseItemEntity {

    /**
     * org_code/org_name and the other code-and-name pairs below (m_org_code/m_org_name,
     * k_org_code/k_org_name, ccode/ccode_nm, cperson_id/cperson_nm, maker_id/maker_nm) are
     * separate fields. Setting one never updates its partner, so both must be set together to stay
     * consistent.
     */
    private String org_code; //公司code
    private String org_name; //公司名称
    private String m_org_code; //部门编码
    private String m_org_name; //部门名称
    /**
     * The int fields (id_key, audit_mark, m_dept_id, dept_id, staff_num) read 0 when never set, so
     * 0 cannot be told apart from a missing value.
     */
    private int id_key; //一级key
    private int audit_mark; //审核状态
    /**
     * Raw text, like jk_date and return_date; no format is checked here, so whoever parses it
     * decides what it means.
     */
    private String audit_dt; //审核时间
    private String k_org_code; //扣款公司编码
    private String k_org_name; //扣款公司名称
    /**
     * m_dept_id and dept_id are independent ids, and nothing here ties either of them to
     * dept_name, m_dept_nm or dept_u8_id.
     */
    private int m_dept_id; //部门id
    private String m_dept_nm; //部门名称
    private int dept_id; //扣款部门id
    /**
     * Stored as int, so a staff number written with leading zeros loses them; for example, "0088"
     * parsed into this field reads back as 88.
     */
    private int staff_num; //职工号
    private String staff_name; //职工名称
    private String invoice_num; //单据号
    private String jk_date; //借款日期
    private String return_date; //交回日期
    private String cperson_id; //核算人
    /**
     * The amounts hf_money, money, hk_money and fk_money are Strings returned untrimmed, unlike
     * the getters in JkQuery.InfoBean. If an amount carries grouping commas, as the "1,111" in
     * JkQuery's sample does, strip them before Double.parseDouble, which rejects them.
     */
    private String hf_money; //返回合计
    private String money; //借款金额
    /**
     * bank_address and my_bank carry the same comment but are independent fields, and nothing
     * copies one into the other.
     */
    private String bank_address; //开户行
    private String my_bank; //开户行
    private String my_account; //个人账号
    private String dept_u8_id; //部门U8编码
    private String maker_id; //制单人
    private String maker_nm; //制单人
    private String type; //借款类型
    private String ccode; //核算项目
    private String ccode_nm; //核算项目
    private String reason; //借款事由
    /**
     * Held as text, so a count must be parsed before any numeric comparison.
     */
    private String days; //延迟
    private String dept_name; //核算部分
    private String hk_money; //还款sum
    private String fk_money; //付款sum
    private String u8_pz; //U8凭证号
    private String cperson_nm; //核算人名称

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getM_org_code() {
        return m_org_code;
    }

    public void setM_org_code(String m_org_code) {
        this.m_org_code = m_org_code;
    }

    public String getFk_money() {
        return fk_money;
    }

    public void setFk_money(String fk_money) {
        this.fk_money = fk_money;
    }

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

    public String getK_org_code() {
        return k_org_code;
    }

    public void setK_org_code(String k_org_code) {
        this.k_org_code = k_org_code;
    }

    public String getJk_date() {
        return jk_date;
    }

    public void setJk_date(String jk_date) {
        this.jk_date = jk_date;
    }

    public String getCperson_id() {
        return cperson_id;
    }

    public void setCperson_id(String cperson_id) {
        this.cperson_id = cperson_id;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getHk_money() {
        return hk_money;
    }

    public void setHk_money(String hk_money) {
        this.hk_money = hk_money;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public int getAudit_mark() {
        return audit_mark;
    }

    public void setAudit_mark(int audit_mark) {
        this.audit_mark = audit_mark;
    }

    /**
     * Returns the stored text as-is, or null if setMoney was never called.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getM_dept_nm() {
        return m_dept_nm;
    }

    public void setM_dept_nm(String m_dept_nm) {
        this.m_dept_nm = m_dept_nm;
    }

    public String getBank_address() {
        return bank_address;
    }

    public void setBank_address(String bank_address) {
        this.bank_address = bank_address;
    }

    public String getCcode_nm() {
        return ccode_nm;
    }

    public void setCcode_nm(String ccode_nm) {
        this.ccode_nm = ccode_nm;
    }

    public String getK_org_name() {
        return k_org_name;
    }

    public void setK_org_name(String k_org_name) {
        this.k_org_name = k_org_name;
    }

    public String getMy_bank() {
        return my_bank;
    }

    public void setMy_bank(String my_bank) {
        this.my_bank = my_bank;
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

    public String getAudit_dt() {
        return audit_dt;
    }

    public void setAudit_dt(String audit_dt) {
        this.audit_dt = audit_dt;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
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

    public String getMy_account() {
        return my_account;
    }

    public void setMy_account(String my_account) {
        this.my_account = my_account;
    }

    public int getStaff_num() {
        return staff_num;
    }

    public void setStaff_num(int staff_num) {
        this.staff_num = staff_num;
    }

    public String getHf_money() {
        return hf_money;
    }

    public void setHf_money(String hf_money) {
        this.hf_money = hf_money;
    }

    public String getReturn_date() {
        return return_date;
    }

    public void setReturn_date(String return_date) {
        this.return_date = return_date;
    }

    public String getU8_pz() {
        return u8_pz;
    }

    public void setU8_pz(String u8_pz) {
        this.u8_pz = u8_pz;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }

    public String getCperson_nm() {
        return cperson_nm;
    }

    /**
     * Like every setter in this class, it stores the reference as given, with no null or empty
     * check.
     */
    public void setCperson_nm(String cperson_nm) {
        this.cperson_nm = cperson_nm;
    }
}
