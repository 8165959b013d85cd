/*
 * Carries a list of machine_t rows in the public info field on top of BaseEntity. Each row
 * describes one device with its group, company, farm, code, state, update time and phone number as
 * plain strings. The accessors store and return values unchanged, with no validation or
 * formatting.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

public class MachineVO extends BaseEntity {
    public List<machine_t> info;

    /**
     * Unlike the item classes beside it, machine_t does not implement Serializable, so it cannot
     * go through Java serialization on its own. It is also a non-static inner class and needs an
     * enclosing MachineVO to be constructed.
     */
    public class machine_t {
        private String m_org_id;//主数据字典表集团ID
        private String m_org_nm;//主数据字典表集团名称
        /**
         * Two organisation levels are kept: m_org_id with m_org_nm, and z_org_id with z_org_nm,
         * are separate id and name pairs that nothing here keeps in step.
         */
        private String z_org_id;//公司ID
        private String z_org_nm;//公司名称
        private String z_pigfarm;//隔离场ID
        private String z_pigfarm_nm;//隔离场名称
        private String z_code;//识别码
        /**
         * Kept as the raw string given; no date parsing or trimming happens here, unlike
         * getZ_fy_date in MYSearchEntity.
         */
        private String z_last_update;//最后更新日期
        private String z_state;//状态
        private String z_machine_id;//设备ID
        private String z_phone_num; // 手机号码


        public String getZ_machine_id() {
            return z_machine_id;
        }

        public void setZ_machine_id(String z_machine_id) {
            this.z_machine_id = z_machine_id;
        }

        public String getZ_code() {
            return z_code;
        }

        public void setZ_code(String z_code) {
            this.z_code = z_code;
        }

        public String getM_org_id() {
            return m_org_id;
        }

        public void setM_org_id(String m_org_id) {
            this.m_org_id = m_org_id;
        }

        public String getM_org_nm() {
            return m_org_nm;
        }

        public void setM_org_nm(String m_org_nm) {
            this.m_org_nm = m_org_nm;
        }

        public String getZ_org_id() {
            return z_org_id;
        }

        public void setZ_org_id(String z_org_id) {
            this.z_org_id = z_org_id;
        }

        public String getZ_org_nm() {
            return z_org_nm;
        }

        public void setZ_org_nm(String z_org_nm) {
            this.z_org_nm = z_org_nm;
        }

        public String getZ_pigfarm() {
            return z_pigfarm;
        }

        public void setZ_pigfarm(String z_pigfarm) {
            this.z_pigfarm = z_pigfarm;
        }

        public String getZ_pigfarm_nm() {
            return z_pigfarm_nm;
        }

        public void setZ_pigfarm_nm(String z_pigfarm_nm) {
            this.z_pigfarm_nm = z_pigfarm_nm;
        }

        public String getZ_phone_num() {
            return z_phone_num;
        }

        public void setZ_phone_num(String z_phone_num) {
            this.z_phone_num = z_phone_num;
        }

        public String getZ_state() {
            return z_state;
        }

        public void setZ_state(String z_state) {
            this.z_state = z_state;
        }

        public String getZ_last_update() {
            return z_last_update;
        }

        public void setZ_last_update(String z_last_update) {
            this.z_last_update = z_last_update;
        }
    }
}
