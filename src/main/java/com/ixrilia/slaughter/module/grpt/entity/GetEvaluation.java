/*
 * Plain holder for a response made of id_key, flag, message and status strings plus a list of
 * InfoBean records. Each record gives a level as both a number and a name, along with a staff
 * name, a date string, a remark and a numeric voucher id. The accessors only read and write
 * fields, so all checking is left to the caller.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class GetEvaluation {

    private String id_key;
    private String flag;
    private String message;
    private String status;

    /**
     * Null until setInfo is called.
     */
    private List<InfoBean> info;

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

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
     * Static nested record; s_level and vou_id are ints, so a missing value reads as 0 rather than
     * null.
     */
    public static class InfoBean {
        private String s_level_nm;
        private int s_level;
        private String staff_nm;
        /**
         * Held as a plain String; no date parsing or format rule is applied here.
         */
        private String s_date;
        private String s_remark;
        private int vou_id;

        public int getVou_id() {
            return vou_id;
        }

        public void setVou_id(int vou_id) {
            this.vou_id = vou_id;
        }

        public String getS_level_nm() {
            return s_level_nm;
        }

        public void setS_level_nm(String s_level_nm) {
            this.s_level_nm = s_level_nm;
        }

        public int getS_level() {
            return s_level;
        }

        public void setS_level(int s_level) {
            this.s_level = s_level;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        public String getS_date() {
            return s_date;
        }

        public void setS_date(String s_date) {
            this.s_date = s_date;
        }

        public String getS_remark() {
            return s_remark;
        }

        public void setS_remark(String s_remark) {
            this.s_remark = s_remark;
        }
    }
}
