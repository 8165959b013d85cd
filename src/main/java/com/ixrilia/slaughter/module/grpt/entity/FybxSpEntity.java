/*
 * Holds one row of flat text fields and, on top of plain accessors, derives display values from
 * vou_cd. Four accessors choose between two fixed labels or a boolean, depending on whether vou_cd
 * equals "feejk", and two amounts are read back as doubles parsed from their stored text. The
 * derived getters write their choice into the matching field before returning it. Because toString
 * reads those fields directly, it shows them as null or false until the getters have run. vou_cd
 * has to be set before any of the four derived accessors is called.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

public class FybxSpEntity extends BaseItemEntity {

    /**
     * isVisiable changes only through setVisiable or as a side effect of isVisiable(). That getter
     * recomputes it from vou_cd on every call, so a value passed to setVisiable is not what the
     * next isVisiable call returns.
     */
    private boolean isVisiable;
    private String org_name;
    private String sumit_dt;
    private String ccode;
    private String k_dept_nm;
    private String s_no;
    private String s_total;
    private String vou_cd;
    private String vou_nm;
    private String staff_id;
    private String id_key;
    private String k_org_code;
    private String dept_id;
    private String row_num;
    private String k_dept_id;
    private String m_dept_nm;
    private String s_date;
    private String cashflow_nm;
    private String ccode_nm;
    private String detail_id;
    private String k_org_name;
    private String dept_u8_id;
    private String audit_id;
    private String org_code;
    private String m_org_name;
    /**
     * s_money and hf_money are stored as text but read back as double through
     * ViewUtils.parseDoubleSafe, so each getter and setter pair uses different types and is not a
     * single-typed bean property.
     */
    private String s_money;
    private String cashflow;
    private String hf_money;
    private String s_content;
    private String dept_nm;
    private String staff_nm;
    private String cperson_id;
    private String cperson_nm;
    private String money_reason;
    /**
     * title has no setter and gets a value only when getTitle runs; before that it is null.
     */
    private String title;
    private String money_text;

    /**
     * Returns "借款事由" when vou_cd is exactly "feejk" and "费用项目" for any other value, storing the
     * choice in money_reason first. vou_cd must be non-null because equals is called on it.
     */
    public String getMoney_reason() {
        if (vou_cd.equals("feejk")) {
            money_reason = "借款事由";

        } else {
            money_reason = "费用项目";

        }
        return money_reason;
    }

    /**
     * setMoney_reason, like setMoney_text, only affects what toString shows until the matching
     * getter runs again, because the getter overwrites the field from vou_cd.
     */
    public void setMoney_reason(String money_reason) {
        this.money_reason = money_reason;
    }

    /**
     * Uses the same vou_cd test as getMoney_reason and getTitle, so for any given row the labels
     * switch together.
     */
    public String getMoney_text() {
        if (vou_cd.equals("feejk")) {
            money_text = "借款金额";

        } else {
            money_text = "报销金额";

        }
        return money_text;
    }

    public void setMoney_text(String money_text) {
        this.money_text = money_text;
    }

    /**
     * The comparison is exact and case-sensitive. For example, vou_cd "feejk" gives "借款明细", while
     * "FEEJK" or "feejk " fall to the other branch and give "报销明细".
     */
    public String getTitle() {
        if (vou_cd.equals("feejk")) {
            title = "借款明细";

        } else {
            title = "报销明细";
        }
        return title;
    }


    /**
     * Returns false only for vou_cd "feejk" and true for every other non-null code. With the names
     * isVisiable and setVisiable, bean tools see the property as "visiable".
     */
    public boolean isVisiable() {
        if (vou_cd.equals("feejk")) {
            isVisiable = false;

        } else {
            isVisiable = true;
        }
        return isVisiable;
    }

    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }

    public String getCperson_nm() {
        return cperson_nm;
    }

    public void setCperson_nm(String cperson_nm) {
        this.cperson_nm = cperson_nm;
    }

    public String getCperson_id() {
        return cperson_id;
    }

    public void setCperson_id(String cperson_id) {
        this.cperson_id = cperson_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getSumit_dt() {
        return sumit_dt;
    }

    public void setSumit_dt(String sumit_dt) {
        this.sumit_dt = sumit_dt;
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

    public String getS_no() {
        return s_no;
    }

    public void setS_no(String s_no) {
        this.s_no = s_no;
    }

    public String getS_total() {
        return s_total;
    }

    public void setS_total(String s_total) {
        this.s_total = s_total;
    }

    public String getVou_cd() {
        return vou_cd;
    }

    public void setVou_cd(String vou_cd) {
        this.vou_cd = vou_cd;
    }

    public String getVou_nm() {
        return vou_nm;
    }

    public void setVou_nm(String vou_nm) {
        this.vou_nm = vou_nm;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

    public String getK_org_code() {
        return k_org_code;
    }

    public void setK_org_code(String k_org_code) {
        this.k_org_code = k_org_code;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getRow_num() {
        return row_num;
    }

    public void setRow_num(String row_num) {
        this.row_num = row_num;
    }

    public String getK_dept_id() {
        return k_dept_id;
    }

    public void setK_dept_id(String k_dept_id) {
        this.k_dept_id = k_dept_id;
    }

    public String getM_dept_nm() {
        return m_dept_nm;
    }

    public void setM_dept_nm(String m_dept_nm) {
        this.m_dept_nm = m_dept_nm;
    }

    public String getS_date() {
        return s_date;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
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

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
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

    public String getAudit_id() {
        return audit_id;
    }

    public void setAudit_id(String audit_id) {
        this.audit_id = audit_id;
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

    /**
     * Parses the stored text on every call rather than caching a number, so the result follows the
     * latest setS_money.
     */
    public double getS_money() {
        return ViewUtils.parseDoubleSafe(s_money);

    }

    public void setS_money(String s_money) {
        this.s_money = s_money;
    }

    public String getCashflow() {
        return cashflow;
    }

    public void setCashflow(String cashflow) {
        this.cashflow = cashflow;
    }

    /**
     * hf_money follows the same rule as s_money: it is stored as text and parsed to a double on
     * every read.
     */
    public double getHf_money() {
        return ViewUtils.parseDoubleSafe(hf_money);
    }

    public void setHf_money(String hf_money) {
        this.hf_money = hf_money;
    }

    public String getS_content() {
        return s_content;
    }

    public void setS_content(String s_content) {
        this.s_content = s_content;
    }

    public String getDept_nm() {
        return dept_nm;
    }

    public void setDept_nm(String dept_nm) {
        this.dept_nm = dept_nm;
    }

    public String getStaff_nm() {
        return staff_nm;
    }

    public void setStaff_nm(String staff_nm) {
        this.staff_nm = staff_nm;
    }

    /**
     * Prints the raw stored fields rather than the getters' results. s_money and hf_money appear
     * as their original text, and isVisiable, title, money_text and money_reason show whatever the
     * derived getters last wrote, which is false or null before any such call. s_total, staff_id,
     * dept_id, row_num, k_dept_id and detail_id are printed without quotes even though they are
     * strings.
     */
    @Override
    public String toString() {
        return "FybxSpEntity{" +
                "org_name='" + org_name + '\'' +
                ", sumit_dt='" + sumit_dt + '\'' +
                ", ccode='" + ccode + '\'' +
                ", k_dept_nm='" + k_dept_nm + '\'' +
                ", s_no='" + s_no + '\'' +
                ", s_total=" + s_total +
                ", vou_cd='" + vou_cd + '\'' +
                ", vou_nm='" + vou_nm + '\'' +
                ", staff_id=" + staff_id +
                ", id_key='" + id_key + '\'' +
                ", k_org_code='" + k_org_code + '\'' +
                ", dept_id=" + dept_id +
                ", row_num=" + row_num +
                ", k_dept_id=" + k_dept_id +
                ", m_dept_nm='" + m_dept_nm + '\'' +
                ", s_date='" + s_date + '\'' +
                ", cashflow_nm='" + cashflow_nm + '\'' +
                ", ccode_nm='" + ccode_nm + '\'' +
                ", detail_id=" + detail_id +
                ", k_org_name='" + k_org_name + '\'' +
                ", dept_u8_id='" + dept_u8_id + '\'' +
                ", audit_id='" + audit_id + '\'' +
                ", org_code='" + org_code + '\'' +
                ", m_org_name='" + m_org_name + '\'' +
                ", s_money=" + s_money +
                ", cashflow='" + cashflow + '\'' +
                ", hf_money=" + hf_money +
                ", s_content='" + s_content + '\'' +
                ", dept_nm='" + dept_nm + '\'' +
                ", staff_nm='" + staff_nm + '\'' +
                ", cperson_id='" + cperson_id + '\'' +
                ", cperson_nm='" + cperson_nm + '\'' +
                ", isVisiable=" + isVisiable +
                ", title='" + title + '\'' +
                ", money_text='" + money_text + '\'' +
                ", money_reason='" + money_reason + '\'' +
                '}';
    }
}
