/*
 * Models a query reply as an envelope of flag, message and status around a list of InfoBean rows,
 * following the sample in the comment below. Callers check status or flag and then walk getInfo().
 * On read, each row normalises three values: getMoney and getHf_money trim theirs, and getCn_mark
 * turns an empty mark into "0". The list is stored and returned as the same reference. It is
 * therefore null until setInfo is called, and edits made through it show up in this object.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

import java.util.List;

/*
 * 导账条件查询对象
 * */
public class JkQuery {

    /**
     * flag : T
     * message :
     * status : 1
     * info : [{"audit_mark":1,"audit_mark_nm":"已审","cn_dt":"***","cn_mark":"0","cn_mark_nm":"未冲","invoice_num":"2016-08-22-政001","jk_date":"2016-08-22","m_dept_id":86,"m_dept_nm":"政研究室","m_org_code":"06","money":"1,111","my_bank":"哈尔滨银行","org_code":"01","type":"2","type_nm":"单位"}]
     */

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

    /**
     * status is text, not a number, so compare it as a string, such as the "1" in the sample.
     */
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
     * Extends TypedEntity and declares only a constructor that takes an int, so this class has no
     * no-argument constructor.
     */
    public static class InfoBean extends TypedEntity { //借款

        /**
         * audit_mark : 1
         * audit_mark_nm : 已审
         * cn_dt : ***
         * cn_mark : 0
         * cn_mark_nm : 未冲
         * invoice_num : 2016-08-22-政001
         * jk_date : 2016-08-22
         * m_dept_id : 86
         * m_dept_nm : 政研究室
         * m_org_code : 06
         * money : 1,111
         * my_bank : 哈尔滨银行
         * org_code : 01
         * type : 2
         * type_nm : 单位
         */




        private int row_num;
        /**
         * audit_mark is the int code and audit_mark_nm its label, and cn_mark and type pair with
         * cn_mark_nm and type_nm the same way. Each field is set on its own, so a code and its
         * label can disagree if only one is updated.
         */
        private int audit_mark;
        private int m_dept_id;
        private String audit_mark_nm;
        private String jk_date;
        private String cn_mark;
        private String cn_mark_nm;
        private String cn_dt;
        private String invoice_num;
        private String m_dept_nm;
        private String m_org_code;
        private String money;
        private String org_code;
        private String type;
        private String staff_name;
        private String hf_money;
        private String type_nm;
        private String my_bank;
        private String my_account;
        private String reason;
        /**
         * id_key is a String here but an int in JkDjckEntity, so moving a key between the two
         * needs an explicit parse or format.
         */
        private String id_key;
        private String maker_id;


        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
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

        public String getType_nm() {
            return type_nm;
        }

        public void setType_nm(String type_nm) {
            this.type_nm = type_nm;
        }

        public String getMy_bank() {
            return my_bank;
        }

        public void setMy_bank(String my_bank) {
            this.my_bank = my_bank;
        }

        public String getM_org_code() {
            return m_org_code;
        }

        public void setM_org_code(String m_org_code) {
            this.m_org_code = m_org_code;
        }

        public String getCn_mark() {
            // Maps only the empty string to "0": "" gives "0", "1" gives "1", and " " stays " ".
            // equals is called on cn_mark itself, so cn_mark must be set before this getter is
            // used.
            return cn_mark.equals("")?"0":cn_mark;
        }

        public void setCn_mark(String cn_mark) {
            this.cn_mark = cn_mark;
        }

        /**
         * row_num is not in the sample and stays 0 until setRow_num is called.
         */
        public int getRow_num() {
            return row_num;
        }

        public void setRow_num(int row_num) {
            this.row_num = row_num;
        }

        public String getType() {
            return type;
        }

        /**
         * The position argument is not used; the super constructor always receives 0.
         */
        public InfoBean(int position) {
            super(0);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAudit_mark_nm() {
            return audit_mark_nm;
        }

        public void setAudit_mark_nm(String audit_mark_nm) {
            this.audit_mark_nm = audit_mark_nm;
        }

        public int getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(int audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getMoney() {
            // Trims surrounding whitespace but keeps grouping commas, so " 1,111 " gives "1,111".
            // trim is called directly on money, so money must be set before this is read.
            return money.trim();
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getInvoice_num() {
            return invoice_num;
        }

        public void setInvoice_num(String invoice_num) {
            this.invoice_num = invoice_num;
        }

        public String getJk_date() {
            return jk_date;
        }

        public void setJk_date(String jk_date) {
            this.jk_date = jk_date;
        }

        public int getM_dept_id() {
            return m_dept_id;
        }

        public void setM_dept_id(int m_dept_id) {
            this.m_dept_id = m_dept_id;
        }

        public String getHf_money() {
            // Same trimming as getMoney. A null hf_money reads as null.
            return hf_money == null ? null : hf_money.trim();
        }

        public void setHf_money(String hf_money) {
            this.hf_money = hf_money;
        }

        public String getMy_account() {
            return my_account;
        }

        public void setMy_account(String my_account) {
            this.my_account = my_account;
        }

        public String getM_dept_nm() {
            return m_dept_nm;
        }

        public void setM_dept_nm(String m_dept_nm) {
            this.m_dept_nm = m_dept_nm;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        /**
         * Returns the stored label unchanged; it is not derived from cn_mark.
         */
        public String getCn_mark_nm() {
            return cn_mark_nm;
        }

        public void setCn_mark_nm(String cn_mark_nm) {
            this.cn_mark_nm = cn_mark_nm;
        }


    }
}
