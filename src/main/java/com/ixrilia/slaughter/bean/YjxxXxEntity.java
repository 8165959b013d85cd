/*
 * Holds a list of InfoBean records on a BaseEntity subclass. Each InfoBean is a plain set of
 * string and int values, read and written only through its getters and setters, with no checks or
 * derived values. Callers fill the list through setInfo and walk it through getInfo, which returns
 * the same list reference that was stored.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;
import java.util.List;

public class YjxxXxEntity extends BaseEntity implements Serializable{
    /**
     * Stays null until setInfo is called, so a reader must handle a null list as well as an empty
     * one.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Declared static, so a record can be created on its own without an enclosing YjxxXxEntity
     * instance.
     */
    public static class InfoBean {
        private String z_column_no;
        /**
         * The int fields default to 0 when never set, so a stored 0 and a value that was never set
         * read back the same.
         */
        private int z_sex;
        private int z_warn_value;
        private int z_value;
        private String z_rem;

        private String z_dept_nm;
        private String z_item_nm;
        private int z_warn_id;
        private String z_warn_content;
        private String z_one_no;
        private int z_org_id;
        private int m_org_id;
        /**
         * Kept as an int here, while YjxxXxItem stores its z_zzda_id as a String, so moving a
         * value between the two needs a conversion.
         */
        private int z_zzda_id;

        public int getZ_zzda_id() {
            return z_zzda_id;
        }

        public void setZ_zzda_id(int z_zzda_id) {
            this.z_zzda_id = z_zzda_id;
        }

        public int getM_org_id() {
            return m_org_id;
        }

        public void setM_org_id(int m_org_id) {
            this.m_org_id = m_org_id;
        }

        public int getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(int z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getZ_dept_nm() {
            return z_dept_nm;
        }

        public void setZ_dept_nm(String z_dept_nm) {
            this.z_dept_nm = z_dept_nm;
        }

        public String getZ_item_nm() {
            return z_item_nm;
        }

        public void setZ_item_nm(String z_item_nm) {
            this.z_item_nm = z_item_nm;
        }

        public int getZ_warn_id() {
            return z_warn_id;
        }

        public void setZ_warn_id(int z_warn_id) {
            this.z_warn_id = z_warn_id;
        }

        public String getZ_warn_content() {
            return z_warn_content;
        }

        public void setZ_warn_content(String z_warn_content) {
            this.z_warn_content = z_warn_content;
        }

        public String getZ_column_no() {
            return z_column_no;
        }

        public void setZ_column_no(String z_column_no) {
            this.z_column_no = z_column_no;
        }

        public String getZ_one_no() {
            return z_one_no;
        }

        public void setZ_one_no(String z_one_no) {
            this.z_one_no = z_one_no;
        }

        public int getZ_sex() {
            return z_sex;
        }

        public void setZ_sex(int z_sex) {
            this.z_sex = z_sex;
        }

        public int getZ_warn_value() {
            return z_warn_value;
        }

        public void setZ_warn_value(int z_warn_value) {
            this.z_warn_value = z_warn_value;
        }

        public int getZ_value() {
            return z_value;
        }

        public void setZ_value(int z_value) {
            this.z_value = z_value;
        }

        public String getZ_rem() {
            return z_rem;
        }

        public void setZ_rem(String z_rem) {
            this.z_rem = z_rem;
        }
    }
}
