/*
 * Models a query response as three strings (flag, message, status) plus a list of InfoBean rows,
 * each row a flat record read and written through getters and setters. Nothing is parsed or
 * checked here; every value is stored exactly as set. Three row getters change what they return:
 * getCn_mark turns an empty string into "0", and getMoney and getHf_money trim whitespace. Those
 * three call a method on their field, so calling them before the field is set throws a
 * NullPointerException, while every other getter simply returns null.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

/**
 * The envelope holds no logic; getInfo hands back the same List reference that setInfo stored, so
 * a change made through either side is seen by both, and it is null until setInfo runs.
 */
public class ClfQueryTag {

    private String flag;
    private String message;
    private String status;
    private List<InfoBean> info;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * InfoBean declares only the one-argument constructor, so the compiler adds no default
     * constructor and every row must be created through InfoBean(int).
     */
    public static class InfoBean extends TypedEntity{

        /**
         * The only primitive field in the row; it reads 0 until setRow_num is called, whereas the
         * String fields read null.
         */
        private int row_num;
        private String id_key;
        private String maker_id;
        private String maker_nm;
        private String audit_mark;
        private String audit_mark_nm;
        private String start_date;
        private String end_date;
        private String reason;
        private String cn_mark;
        private String cn_mark_nm;
        private String s_remark;   //备注
        private String dept_id;
        private String dept_nm;   //营销人员部门
        private String org_code;      //销售中心
        private String m_org_code;
        private String bz_money;   //每天补助标准
        private String staff_nm;   //营销人员
        private String money;
        private String jt_money;
        private String ccp_money;
        private String hf_money;
        private String qt_money;
        private String hc_money;
        private String dh_money;
        private String days;
        private String cn_dt;
        private String c_post_nm;
        private String zsf_money;
        private String jp_money;
        private String invoice_num;
        private String invoice_date;
        private String adjunct;  //附件

        /**
         * The parameter i is never read: each row is built with super(0), so the value handed to
         * the TypedEntity constructor is 0 whatever the caller passes, and InfoBean(5) and
         * InfoBean(0) build identical rows.
         */
        public InfoBean(int i) {
            super(0);
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getJp_money() {
            return jp_money;
        }

        public void setJp_money(String jp_money) {
            this.jp_money = jp_money;
        }

        public String getMaker_id() {
            return maker_id;
        }

        public void setMaker_id(String maker_id) {
            this.maker_id = maker_id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCn_dt() {
            return cn_dt;
        }

        public void setCn_dt(String cn_dt) {
            this.cn_dt = cn_dt;
        }

        public String getCcp_money() {
            return ccp_money;
        }

        public void setCcp_money(String ccp_money) {
            this.ccp_money = ccp_money;
        }

        public String getM_org_code() {
            return m_org_code;
        }

        public void setM_org_code(String m_org_code) {
            this.m_org_code = m_org_code;
        }

        /**
         * Returns "0" when the stored value is empty and passes anything else through unchanged:
         * "" gives "0", "2" gives "2", and " " (a space) comes back as " " because only the exact
         * empty string is matched. Because equals is called on the field itself, a null cn_mark
         * throws a NullPointerException.
         */
        public String getCn_mark() {
            return cn_mark.equals("")?"0":cn_mark;
        }

        /**
         * Stores the value as given, including "", so the change from empty to "0" happens only on
         * read and the field keeps the raw text.
         */
        public void setCn_mark(String cn_mark) {
            this.cn_mark = cn_mark;
        }

        public String getDh_money() {
            return dh_money;
        }

        public void setDh_money(String dh_money) {
            this.dh_money = dh_money;
        }

        public int getRow_num() {
            return row_num;
        }

        public void setRow_num(int row_num) {
            this.row_num = row_num;
        }

        public String getInvoice_date() {
            return invoice_date;
        }

        public void setInvoice_date(String invoice_date) {
            this.invoice_date = invoice_date;
        }

        public String getDept_nm() {
            return dept_nm;
        }

        public void setDept_nm(String dept_nm) {
            this.dept_nm = dept_nm;
        }

        public String getJt_money() {
            return jt_money;
        }

        public void setJt_money(String jt_money) {
            this.jt_money = jt_money;
        }

        public String getInvoice_num() {
            return invoice_num;
        }

        public void setInvoice_num(String invoice_num) {
            this.invoice_num = invoice_num;
        }

        public String getC_post_nm() {
            return c_post_nm;
        }

        public void setC_post_nm(String c_post_nm) {
            this.c_post_nm = c_post_nm;
        }

        public String getAdjunct() {
            return adjunct;
        }

        public void setAdjunct(String adjunct) {
            this.adjunct = adjunct;
        }

        public String getZsf_money() {
            return zsf_money;
        }

        public void setZsf_money(String zsf_money) {
            this.zsf_money = zsf_money;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getBz_money() {
            return bz_money;
        }

        public void setBz_money(String bz_money) {
            this.bz_money = bz_money;
        }

        public String getQt_money() {
            return qt_money;
        }

        public void setQt_money(String qt_money) {
            this.qt_money = qt_money;
        }

        public String getS_remark() {
            return s_remark;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }

        public String getMaker_nm() {
            return maker_nm;
        }

        public void setMaker_nm(String maker_nm) {
            this.maker_nm = maker_nm;
        }

        public String getAudit_mark_nm() {
            return audit_mark_nm;
        }

        public void setAudit_mark_nm(String audit_mark_nm) {
            this.audit_mark_nm = audit_mark_nm;
        }

        public String getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(String audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getHc_money() {
            return hc_money;
        }

        public void setHc_money(String hc_money) {
            this.hc_money = hc_money;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        /**
         * Trims leading and trailing whitespace on each read, so " 120.00 " comes back as
         * "120.00". The field keeps the untrimmed text passed to setMoney, and a null field throws
         * a NullPointerException.
         */
        public String getMoney() {
            return money.trim();
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        /**
         * Trims on read the same way as getMoney: "\t8 " comes back as "8", the raw field is left
         * untouched, and a null value throws a NullPointerException. Other getters such as
         * getJt_money return their text untrimmed.
         */
        public String getHf_money() {
            return hf_money.trim();
        }

        public void setHf_money(String hf_money) {
            this.hf_money = hf_money;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public String getCn_mark_nm() {
            return cn_mark_nm;
        }

        public void setCn_mark_nm(String cn_mark_nm) {
            this.cn_mark_nm = cn_mark_nm;
        }
    }
}
