/*
 * Holds a result with flag, message and status strings plus a list of InfoBean records. Each
 * record names a staff member, a team staff member, an area and an organisation by id, name or
 * code, all as strings. Each record also carries two boolean marks, isCheck and isHaveLd, which
 * start false and change only through their setters; the class computes nothing else.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

public class QuerySignInTeam {

    private String flag;
    private String message;
    private String status;
    /**
     * Null until setInfo runs; the list passed in is stored as is, not copied.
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

    public static class InfoBean {

        private String area_nm;
        private String staff_nm;
        private String team_staff_nm;
        /**
         * Ids are strings here, unlike the int staff and org ids in QuerySignInLead, so an id
         * written as 007 keeps its leading zeros.
         */
        private String staff_id;
        private String team_staff_id;
        private String org_name;
        private String area_id;
        private String org_code;
        /**
         * Both booleans start false when an InfoBean is created; their setters drop the is prefix,
         * giving setCheck and setHaveLd.
         */
        private boolean isCheck;
        private boolean isHaveLd;

        /**
         * Lists every field; a null string prints as area_nm='null', so the output does not show
         * whether the value was null or the text null.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "area_nm='" + area_nm + '\'' +
                    ", staff_nm='" + staff_nm + '\'' +
                    ", team_staff_nm='" + team_staff_nm + '\'' +
                    ", staff_id='" + staff_id + '\'' +
                    ", team_staff_id='" + team_staff_id + '\'' +
                    ", org_name='" + org_name + '\'' +
                    ", area_id='" + area_id + '\'' +
                    ", org_code='" + org_code + '\'' +
                    ", isCheck=" + isCheck +
                    ", isHaveLd=" + isHaveLd +
                    '}';
        }

        public boolean isHaveLd() {
            return isHaveLd;
        }

        public void setHaveLd(boolean haveLd) {
            isHaveLd = haveLd;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getArea_nm() {
            return area_nm;
        }

        public void setArea_nm(String area_nm) {
            this.area_nm = area_nm;
        }

        public String getStaff_nm() {
            return staff_nm;
        }

        public void setStaff_nm(String staff_nm) {
            this.staff_nm = staff_nm;
        }

        public String getTeam_staff_nm() {
            return team_staff_nm;
        }

        public void setTeam_staff_nm(String team_staff_nm) {
            this.team_staff_nm = team_staff_nm;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getTeam_staff_id() {
            return team_staff_id;
        }

        public void setTeam_staff_id(String team_staff_id) {
            this.team_staff_id = team_staff_id;
        }

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getOrg_code() {
            return org_code;
        }

        public void setOrg_code(String org_code) {
            this.org_code = org_code;
        }
    }
}
