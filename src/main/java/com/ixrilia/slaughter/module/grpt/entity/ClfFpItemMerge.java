/*
 * Groups one item record with its list of FpBean entries and a vouid string, as a plain holder
 * with no behaviour beyond accessors. ItemBean repeats many of ClfDjckEntity's field names but
 * types nearly all of them as String, including id_key, dept_id, days, audit_mark and adjunct.
 * Only row_num and entityType are ints. FpBean entries each carry their own vou_id and id_key, and
 * nothing here checks that they match the item or the outer vouid. Only getVouid replaces null;
 * item and fp are returned as stored.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class ClfFpItemMerge {

    /**
     * The single item this group is built around; it stays null until setItem is called.
     */
    private ItemBean item;

    /**
     * setFp keeps the list by reference, so later changes to the passed list, or to the one
     * returned by getFp, show up in this object.
     */
    private List<FpBean> fp;

    /**
     * vouid is a group-level value, held separately from the vou_id inside each FpBean.
     */
    private String vouid;

    /**
     * Returns an empty string instead of null, so callers can call String methods without a null
     * check. Because of this, an unset vouid and an explicitly empty one look the same to callers.
     */
    public String getVouid() {
        return vouid == null ? "" : vouid;
    }

    public void setVouid(String vouid) {
        this.vouid = vouid;
    }

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    /**
     * May return null if setFp was never called. Unlike getVouid, it has no empty-list fallback,
     * so iterating the result needs a null check.
     */
    public List<FpBean> getFp() {
        return fp;
    }

    public void setFp(List<FpBean> fp) {
        this.fp = fp;
    }

    /**
     * ItemBean is static, so it can be created and filled without an enclosing ClfFpItemMerge.
     * Compared with ClfDjckEntity, it adds audit_mark_nm, cn_dt, cn_mark_nm and entityType. It has
     * none of the k_* fields, cashflow, ccode or their name fields.
     */
    public static class ItemBean {
        /**
         * audit_mark and audit_mark_nm are set independently, so the name text isn't derived from
         * the mark. The same holds for cn_mark and cn_mark_nm.
         */
        private String audit_mark;
        private String audit_mark_nm;
        private String bz_money;
        private String c_post_nm;
        private String ccp_money;
        /**
         * cn_dt is a raw string; no date format is enforced or parsed.
         */
        private String cn_dt;
        private String cn_mark;
        private String cn_mark_nm;
        /**
         * days, dept_id and id_key are Strings here, so a value such as "3" must be parsed before
         * arithmetic. An empty string would make Integer.parseInt throw NumberFormatException.
         */
        private String days;
        private String dept_id;
        private String dept_nm;
        private String dh_money;
        private String end_date;
        /**
         * entityType is a primitive int and reads as 0 until setEntityType is called.
         */
        private int entityType;
        private String hc_money;
        private String hf_money;
        private String id_key;
        private String invoice_date;
        private String invoice_num;
        private String jp_money;
        private String jt_money;
        private String m_org_code;
        private String maker_id;
        private String maker_nm;
        private String money;
        private String org_code;
        private String qt_money;
        private String reason;
        /**
         * Apart from entityType, row_num is the only numeric field in ItemBean, and it reads as 0
         * when unset.
         */
        private int row_num;
        private String s_remark;
        private String staff_nm;
        private String start_date;
        private String zsf_money;
        /**
         * adjunct is a String here but an int in ClfDjckEntity, so copying between the two needs
         * parsing or formatting.
         */
        private String adjunct;

        public String getAdjunct() {
            return adjunct;
        }

        public void setAdjunct(String adjunct) {
            this.adjunct = adjunct;
        }

        public String getAudit_mark() {
            return audit_mark;
        }

        public void setAudit_mark(String audit_mark) {
            this.audit_mark = audit_mark;
        }

        public String getAudit_mark_nm() {
            return audit_mark_nm;
        }

        public void setAudit_mark_nm(String audit_mark_nm) {
            this.audit_mark_nm = audit_mark_nm;
        }

        public String getBz_money() {
            return bz_money;
        }

        public void setBz_money(String bz_money) {
            this.bz_money = bz_money;
        }

        public String getC_post_nm() {
            return c_post_nm;
        }

        public void setC_post_nm(String c_post_nm) {
            this.c_post_nm = c_post_nm;
        }

        public String getCcp_money() {
            return ccp_money;
        }

        public void setCcp_money(String ccp_money) {
            this.ccp_money = ccp_money;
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

        public String getCn_mark_nm() {
            return cn_mark_nm;
        }

        public void setCn_mark_nm(String cn_mark_nm) {
            this.cn_mark_nm = cn_mark_nm;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getDept_id() {
            return dept_id;
        }

        public void setDept_id(String dept_id) {
            this.dept_id = dept_id;
        }

        public String getDept_nm() {
            return dept_nm;
        }

        public void setDept_nm(String dept_nm) {
            this.dept_nm = dept_nm;
        }

        public String getDh_money() {
            return dh_money;
        }

        public void setDh_money(String dh_money) {
            this.dh_money = dh_money;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getHc_money() {
            return hc_money;
        }

        public void setHc_money(String hc_money) {
            this.hc_money = hc_money;
        }

        public String getHf_money() {
            return hf_money;
        }

        public void setHf_money(String hf_money) {
            this.hf_money = hf_money;
        }

        public String getId_key() {
            return id_key;
        }

        public void setId_key(String id_key) {
            this.id_key = id_key;
        }

        public String getInvoice_date() {
            return invoice_date;
        }

        public void setInvoice_date(String invoice_date) {
            this.invoice_date = invoice_date;
        }

        public String getInvoice_num() {
            return invoice_num;
        }

        public void setInvoice_num(String invoice_num) {
            this.invoice_num = invoice_num;
        }

        public String getJp_money() {
            return jp_money;
        }

        public void setJp_money(String jp_money) {
            this.jp_money = jp_money;
        }

        public String getJt_money() {
            return jt_money;
        }

        public void setJt_money(String jt_money) {
            this.jt_money = jt_money;
        }

        public String getM_org_code() {
            return m_org_code;
        }

        public void setM_org_code(String m_org_code) {
            this.m_org_code = m_org_code;
        }

        public String getMaker_id() {
            return maker_id;
        }

        public void setMaker_id(String maker_id) {
            this.maker_id = maker_id;
        }

        public String getMaker_nm() {
            return maker_nm;
        }

        public void setMaker_nm(String maker_nm) {
            this.maker_nm = maker_nm;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }

        public String getQt_money() {
            return qt_money;
        }

        public void setQt_money(String qt_money) {
            this.qt_money = qt_money;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * Returns 0 for a row whose number was never set.
         */
        public int getRow_num() {
            return row_num;
        }

        public void setRow_num(int row_num) {
            this.row_num = row_num;
        }

        public String getS_remark() {
            return s_remark;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getZsf_money() {
            return zsf_money;
        }

        public void setZsf_money(String zsf_money) {
            this.zsf_money = zsf_money;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }
    }

    /**
     * FpBean is the element type of the fp list. As a static nested class, it can be built on its
     * own before being added to a group.
     */
    public static class FpBean {
        private String id_key;
        /**
         * infodate and infomoney are raw strings with no date or number format enforced, so
         * callers parse them as needed.
         */
        private String infodate;
        private String infomoney;
        private String infonumber;
        private String infotypecode;
        /**
         * Each entry's own vou_id. Nothing compares it with the enclosing object's vouid, so the
         * two can differ.
         */
        private String vou_id;

        /**
         * This id_key belongs to the entry itself and is held separately from ItemBean's id_key.
         */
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
}
