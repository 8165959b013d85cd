/*
 * Plain data holder that pairs one ItemBean record with a list of FyBean rows and a list of FpBean
 * rows. The three nested static classes store only String fields behind getters and setters, with
 * no validation or conversion, so amounts and dates stay as text and callers do any parsing or
 * arithmetic. id_key appears in all three nested types and vou_id in both row types; these are the
 * only field names they share. Nothing is initialised, so every getter returns null until its
 * setter has run.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

/**
 * Fields use snake_case names. If this object is filled by Gson, as FuncOa.fromJson does, each
 * field name is the JSON key it binds to, so renaming a field changes what gets parsed.
 */
public class FpMergerFy {
    private ItemBean item;
    /**
     * fy and fp start as null, not as empty lists, so callers need a null check before iterating
     * them.
     */
    private List<FyBean> fy;
    private List<FpBean> fp;

    /**
     * Builds the text from each part's own toString. FpBean defines none, so fp entries print in
     * Object's class-name@hash form, and a list that was never set prints as null.
     */
    @Override
    public String toString() {
        return "FpMergerFy{" +
                "item=" + item +
                ", fy=" + fy +
                ", fp=" + fp +
                '}';
    }

    /**
     * Returns the stored ItemBean reference itself, so changes made through it change this object.
     */
    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public List<FyBean> getFy() {
        return fy;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getFy.
     */
    public void setFy(List<FyBean> fy) {
        this.fy = fy;
    }

    /**
     * Returns the live list; adding or removing rows through it changes this object's fp.
     */
    public List<FpBean> getFp() {
        return fp;
    }

    public void setFp(List<FpBean> fp) {
        this.fp = fp;
    }

    /**
     * One row of the fy list. Every field is a String that may be null, including amount, money
     * and app_money, so they must be parsed before any arithmetic.
     */
    public static class FyBean {
        private String amount;
        private String app_money;
        private String ccode;
        private String id_key;
        private String money;
        private String pay_item;
        private String remark;
        private String vou_id;

        /**
         * Wraps every value in single quotes, so a null field prints as 'null', the same as the
         * literal text null would.
         */
        @Override
        public String toString() {
            return "FyBean{" +
                    "amount='" + amount + '\'' +
                    ", app_money='" + app_money + '\'' +
                    ", ccode='" + ccode + '\'' +
                    ", id_key='" + id_key + '\'' +
                    ", money='" + money + '\'' +
                    ", pay_item='" + pay_item + '\'' +
                    ", remark='" + remark + '\'' +
                    ", vou_id='" + vou_id + '\'' +
                    '}';
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getApp_money() {
            return app_money;
        }

        public void setApp_money(String app_money) {
            this.app_money = app_money;
        }

        public String getCcode() {
            return ccode;
        }

        public void setCcode(String ccode) {
            this.ccode = ccode;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPay_item() {
            return pay_item;
        }

        public void setPay_item(String pay_item) {
            this.pay_item = pay_item;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }
    }

    /**
     * One row of the fp list, with id_key and vou_id named like FyBean's fields of the same name.
     * It has no toString override, unlike the other two nested types.
     */
    public static class FpBean {
        private String id_key;
        private String infodate;
        private String infomoney;
        private String infonumber;
        private String infotypecode;
        private String vou_id;

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getInfodate() {
            return infodate;
        }

        public void setInfodate(String infodate) {
            this.infodate = infodate;
        }

        public String getInfomoney() {
            return infomoney;
        }

        public void setInfomoney(String infomoney) {
            this.infomoney = infomoney;
        }

        public String getInfonumber() {
            return infonumber;
        }

        public void setInfonumber(String infonumber) {
            this.infonumber = infonumber;
        }

        public String getInfotypecode() {
            return infotypecode;
        }

        public void setInfotypecode(String infotypecode) {
            this.infotypecode = infotypecode;
        }

        public String getVou_id() {
            return vou_id;
        }

        public void setVou_id(String vou_id) {
            this.vou_id = vou_id;
        }
    }

    /**
     * The single header record of the merger. It holds twenty snake_case String fields plus
     * entityType in camelCase, all null until set.
     */
    public static class ItemBean {
        private String approve_money;
        private String audit_mark;
        private String audit_result;
        private String cn_dt;
        private String cn_mark;
        private String dept_id;
        private String dept_name;
        /**
         * Same field name as id_key in FyBean and FpBean.
         */
        private String id_key;
        private String in_date;
        private String input_num;
        private String jk_money;
        private String js_type;
        private String m_org_code;
        private String org_code;
        private String org_name;
        private String row_num;
        private String staff_id;
        private String staff_nm;
        private String th_money;
        private String total_money;

        /**
         * The only camelCase field in this file. Under name-based binding its key is entityType,
         * not entity_type.
         */
        private String entityType;

        public String getApprove_money() {
            return approve_money;
        }

        public void setApprove_money(String approve_money) {
            this.approve_money = approve_money;
        }

        public String getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(String audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getAudit_result() {
            return audit_result;
        }

        public void setAudit_result(String audit_result) {
            this.audit_result = audit_result;
        }

        public String getCn_dt() {
            return cn_dt;
        }

        public void setCn_dt(String cn_dt) {
            this.cn_dt = cn_dt;
        }

        public String getCn_mark() {
            return cn_mark;
        }

        public void setCn_mark(String cn_mark) {
            this.cn_mark = cn_mark;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getIn_date() {
            return in_date;
        }

        public void setIn_date(String in_date) {
            this.in_date = in_date;
        }

        public String getInput_num() {
            return input_num;
        }

        public void setInput_num(String input_num) {
            this.input_num = input_num;
        }

        public String getJk_money() {
            return jk_money;
        }

        public void setJk_money(String jk_money) {
            this.jk_money = jk_money;
        }

        public String getJs_type() {
            return js_type;
        }

        /**
         * Prints all twenty-one fields. cn_mark, row_num and entityType are written without the
         * single quotes used for the rest.
         */
        @Override
        public String toString() {
            return "ItemBean{" +
                    "approve_money='" + approve_money + '\'' +
                    ", audit_mark='" + audit_mark + '\'' +
                    ", audit_result='" + audit_result + '\'' +
                    ", cn_dt='" + cn_dt + '\'' +
                    ", cn_mark=" + cn_mark +
                    ", dept_id='" + dept_id + '\'' +
                    ", dept_name='" + dept_name + '\'' +
                    ", id_key='" + id_key + '\'' +
                    ", in_date='" + in_date + '\'' +
                    ", input_num='" + input_num + '\'' +
                    ", jk_money='" + jk_money + '\'' +
                    ", js_type='" + js_type + '\'' +
                    ", m_org_code='" + m_org_code + '\'' +
                    ", org_code='" + org_code + '\'' +
                    ", org_name='" + org_name + '\'' +
                    ", row_num=" + row_num +
                    ", staff_id='" + staff_id + '\'' +
                    ", staff_nm='" + staff_nm + '\'' +
                    ", th_money='" + th_money + '\'' +
                    ", total_money='" + total_money + '\'' +
                    ", entityType=" + entityType +
                    '}';
        }

        /**
         * Setter for js_type; it sits after toString rather than beside getJs_type.
         */
        public void setJs_type(String js_type) {
            this.js_type = js_type;
        }

        public String getM_org_code() {
            return m_org_code;
        }

        public void setM_org_code(String m_org_code) {
            this.m_org_code = m_org_code;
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

        public String getRow_num() {
            return row_num;
        }

        public void setRow_num(String row_num) {
            this.row_num = row_num;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        public String getTh_money() {
            return th_money;
        }

        public void setTh_money(String th_money) {
            this.th_money = th_money;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getEntityType() {
            return entityType;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }
    }
}
