/*
 * Holds one record as plain fields with getters and setters, plus a list of line items of the
 * nested DetailsEntity type, and does no computation of its own. Both types extend BaseItemEntity:
 * the outer object keeps the header values and details holds the rows that belong to it. Money
 * amounts are kept as text in both types, while several identifiers and marks are int, so a caller
 * has to parse the amounts itself before doing arithmetic. Each setter stores exactly what it is
 * given, and each getter returns it unchanged.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Identifier fields mix types. staff_id, dept_id, lg_staff_id and id_key are int, as are js_type
 * and audit_mark, whereas maker_id and jk_id are String, so callers must supply whole numbers for
 * the int setters but any text for the others.
 */
public class FybxDjckEntity extends BaseItemEntity {

    private String org_name;
    private String maker_nm;
    /**
     * Like every int field here, lg_staff_id starts at 0 and can never be null, so a record that
     * never had it set reads the same as one explicitly set to 0.
     */
    private int lg_staff_id;
    private String m_org_code;
    private String cancel;
    private int staff_id;
    private int id_key;
    /**
     * th_money and the other money fields (approve_money, total_money, jk_money) are stored and
     * returned exactly as set, with no trimming, parsing or rounding, unlike the approve_money and
     * total_money getters in FybxQueryPag.InfoBean, which reformat on read.
     */
    private String th_money;
    private String input_num;
    private String approve_money;
    private String k_org_code;
    private int js_type;
    private int dept_id;
    private String lg_staff_nm;
    /**
     * audit_mark is an int here, while FybxQueryPag.InfoBean keeps a field of the same name as
     * String, so values moved between the two types need converting.
     */
    private int audit_mark;
    /**
     * in_date and audit_dt are plain strings; no date format is checked or parsed anywhere in this
     * class.
     */
    private String in_date;
    private String total_money;
    private String jk_money;
    private String k_org_name;
    private String org_code;
    private String jk_id;
    private String audit_dt;
    private String dept_name;
    private String m_org_name;
    private String u8_pz;
    private String staff_nm;
    private String cn_mark;
    private String maker_id;

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    /**
     * xh is declared among the accessors rather than with the other fields; its position has no
     * effect on initialisation or behaviour, and it is stored and returned as given like the rest.
     */
    private String xh;

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getMaker_nm() {
        return maker_nm;
    }

    public void setMaker_nm(String maker_nm) {
        this.maker_nm = maker_nm;
    }

    public int getLg_staff_id() {
        return lg_staff_id;
    }

    public void setLg_staff_id(int lg_staff_id) {
        this.lg_staff_id = lg_staff_id;
    }

    public String getM_org_code() {
        return m_org_code;
    }

    public void setM_org_code(String m_org_code) {
        this.m_org_code = m_org_code;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public int getId_key() {
        return id_key;
    }

    public void setId_key(int id_key) {
        this.id_key = id_key;
    }

    public String getTh_money() {
        return th_money;
    }

    public void setTh_money(String th_money) {
        this.th_money = th_money;
    }

    public String getInput_num() {
        return input_num;
    }

    public void setInput_num(String input_num) {
        this.input_num = input_num;
    }

    public String getApprove_money() {
        return approve_money;
    }

    public void setApprove_money(String approve_money) {
        this.approve_money = approve_money;
    }

    public String getK_org_code() {
        return k_org_code;
    }

    public void setK_org_code(String k_org_code) {
        this.k_org_code = k_org_code;
    }

    public int getJs_type() {
        return js_type;
    }

    public void setJs_type(int js_type) {
        this.js_type = js_type;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getLg_staff_nm() {
        return lg_staff_nm;
    }

    public void setLg_staff_nm(String lg_staff_nm) {
        this.lg_staff_nm = lg_staff_nm;
    }

    public int getAudit_mark() {
        return audit_mark;
    }

    public void setAudit_mark(int audit_mark) {
        this.audit_mark = audit_mark;
    }

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getJk_money() {
        return jk_money;
    }

    public void setJk_money(String jk_money) {
        this.jk_money = jk_money;
    }

    public String getK_org_name() {
        return k_org_name;
    }

    public void setK_org_name(String k_org_name) {
        this.k_org_name = k_org_name;
    }

    public String getOrg_code() {
        return org_code;
    }

    public void setOrg_code(String org_code) {
        this.org_code = org_code;
    }

    public String getJk_id() {
        return jk_id;
    }

    public void setJk_id(String jk_id) {
        this.jk_id = jk_id;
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

    public String getU8_pz() {
        return u8_pz;
    }

    public void setU8_pz(String u8_pz) {
        this.u8_pz = u8_pz;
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

    public String getMaker_id() {
        return maker_id;
    }

    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }

    /**
     * setDetails stores the reference it receives, so this record and the caller share one list
     * object and later changes to either are seen by both. Until it is set, details is null and
     * getDetails returns null rather than an empty list.
     */
    private List<DetailsEntity> details;

    public List<DetailsEntity> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }

    /**
     * DetailsEntity is an inner class, not a static one, so every instance is bound to an
     * enclosing FybxDjckEntity and must be created from outside as outer.new DetailsEntity(). That
     * hidden outer reference is part of the object, so Java serialization of a DetailsEntity also
     * writes the enclosing record and requires it to be serializable as well.
     */
    public class DetailsEntity extends BaseItemEntity implements Serializable {

        private String ccode;
        private String ccode_nm;
        private String k_dept_nm;
        private String remark;
        /**
         * vou_id, dept_id and k_dept_id are ints that default to 0, while dept_u8_id is a String,
         * so an unset numeric id cannot be told apart from an id of 0.
         */
        private int vou_id;
        private String dept_u8_id;
        /**
         * These id_key and dept_id fields belong to the detail row and shadow the enclosing
         * record's fields of the same names; inside DetailsEntity the plain names refer to the
         * row, and FybxDjckEntity.this is needed to reach the header values.
         */
        private int id_key;
        private String cashflow;
        private String pay_item;
        /**
         * amount, money and app_money are three independent text values; nothing here keeps them
         * consistent with one another or with the header's total_money.
         */
        private String amount;
        private int dept_id;
        private String money;
        private String app_money;
        private String dept_nm;
        private int k_dept_id;
        private String cashflow_nm;

        public int getVou_id() {
            return vou_id;
        }

        public void setVou_id(int vou_id) {
            this.vou_id = vou_id;
        }

        public String getCcode() {
            return ccode;
        }

        public void setCcode(String ccode) {
            this.ccode = ccode;
        }

        public String getCcode_nm() {
            return ccode_nm;
        }

        public void setCcode_nm(String ccode_nm) {
            this.ccode_nm = ccode_nm;
        }

        public String getK_dept_nm() {
            return k_dept_nm;
        }

        public void setK_dept_nm(String k_dept_nm) {
            this.k_dept_nm = k_dept_nm;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDept_u8_id() {
            return dept_u8_id;
        }

        public void setDept_u8_id(String dept_u8_id) {
            this.dept_u8_id = dept_u8_id;
        }

        public int getId_key() {
            return id_key;
        }

        public void setId_key(int id_key) {
            this.id_key = id_key;
        }

        public String getCashflow() {
            return cashflow;
        }

        public void setCashflow(String cashflow) {
            this.cashflow = cashflow;
        }

        public String getPay_item() {
            return pay_item;
        }

        public void setPay_item(String pay_item) {
            this.pay_item = pay_item;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getDept_id() {
            return dept_id;
        }

        public void setDept_id(int dept_id) {
            this.dept_id = dept_id;
        }

        public String getApp_money() {
            return app_money;
        }

        public void setApp_money(String app_money) {
            this.app_money = app_money;
        }

        public String getDept_nm() {
            return dept_nm;
        }

        public void setDept_nm(String dept_nm) {
            this.dept_nm = dept_nm;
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

        public String getCashflow_nm() {
            return cashflow_nm;
        }

        public void setCashflow_nm(String cashflow_nm) {
            this.cashflow_nm = cashflow_nm;
        }
    }
}
