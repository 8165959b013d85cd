package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

/**
 * Reply of clientLocation/queryOrgCode: the organisations whose clients the map may show.
 */
public class QueryOrgCode {
    private String status;
    private String message;
    private List<InfosBean> info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<InfosBean> getInfo() {
        return info;
    }

    /**
     * One organisation: its code and name.
     */
    public static class InfosBean {
        private String org_code;
        private String org_name;

        public String getOrg_code() {
            return org_code;
        }

        public String getOrg_name() {
            return org_name;
        }
    }
}
