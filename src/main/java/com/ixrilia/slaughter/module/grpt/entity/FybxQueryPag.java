/*
 * Models a reply with flag, message and status strings and a list of InfoBean rows whose values
 * are all text. Only some getters change values: every setter stores exactly what it is given,
 * while getCn_mark, getApprove_money and getTotal_money derive their results from that stored text
 * on every call instead of at set time.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;
import com.ixrilia.slaughter.util2.ViewUtils;

import java.util.List;

/**
 * Unlike GG, this outer type does not extend TypedEntity and declares no constructor, so it has
 * only the implicit no-argument one.
 */
public class FybxQueryPag {

    private String flag;
    private String message;
    private String status;
    /**
     * setInfo stores the list reference as given, and info stays null until it is called, so code
     * that iterates getInfo must handle null.
     */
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
     * InfoBean is static, so it can be created without an outer FybxQueryPag instance. Its only
     * constructor takes an int, so the class has no no-argument constructor.
     */
    public static class InfoBean extends TypedEntity {
        private String id_key;
        private String cn_dt;
        private String in_date;
        private String jk_money;
        private String m_org_code;
        private String dept_name;
        private String cn_mark;
        /**
         * audit_mark, js_type, staff_id and dept_id are text here, while the FybxDjckEntity fields
         * with these names are int, so no numeric check happens when they are set.
         */
        private String row_num;
        private String audit_mark;
        private String input_num;
        private String staff_nm;
        private String js_type;
        private String approve_money;
        /**
         * th_money and jk_money come back exactly as stored, whereas approve_money and total_money
         * are reformatted by their getters, so the four amounts can differ in layout for the same
         * input.
         */
        private String th_money;
        private String staff_id;
        private String total_money;
        private String audit_result;
        private String org_name;
        private String dept_id;
        private String org_code;

        // The argument is ignored; the item type is always 1.
        public InfoBean(int mType) {
            super(1);
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getCn_dt() {
            return cn_dt;
        }

        public void setCn_dt(String cn_dt) {
            this.cn_dt = cn_dt;
        }

        public String getIn_date() {
            return in_date;
        }

        public void setIn_date(String in_date) {
            this.in_date = in_date;
        }

        public String getJk_money() {
            return jk_money;
        }

        public void setJk_money(String jk_money) {
            this.jk_money = jk_money;
        }

        public String getM_org_code() {
            return m_org_code;
        }

        public void setM_org_code(String m_org_code) {
            this.m_org_code = m_org_code;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getCn_mark() {
            // An empty or null cn_mark is reported as "0", and any other value comes back
            // unchanged.
            return cn_mark == null || cn_mark.equals("")?"0":cn_mark;
        }

        public void setCn_mark(String cn_mark) {
            this.cn_mark = cn_mark;
        }

        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }

        public String getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(String audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getInput_num() {
            return input_num;
        }

        public void setInput_num(String input_num) {
            this.input_num = input_num;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        public String getJs_type() {
            return js_type;
        }

        public void setJs_type(String js_type) {
            this.js_type = js_type;
        }

        public String getApprove_money() {

            // Returns a reformatted copy: the raw text is trimmed, parsed and formatted, while the
            // field keeps what was set, so a get after a set need not return the same string. A
            // null approve_money is parsed as empty text.
            return ViewUtils.formatTwoDecimals(ViewUtils.parseDoubleSafe(approve_money == null ? "" : approve_money.trim()));
        }

        public void setApprove_money(String approve_money) {
            this.approve_money = approve_money;
        }

        public String getTh_money() {
            return th_money;
        }

        public void setTh_money(String th_money) {
            this.th_money = th_money;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getTotal_money() {
            // Same handling as getApprove_money: the value is trimmed, parsed and formatted on
            // read, and a null total_money is parsed as empty text.
            return ViewUtils.formatTwoDecimals(ViewUtils.parseDoubleSafe(total_money == null ? "" : total_money.trim()));
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getAudit_result() {
            return audit_result;
        }

        public void setAudit_result(String audit_result) {
            this.audit_result = audit_result;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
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
    }
}
