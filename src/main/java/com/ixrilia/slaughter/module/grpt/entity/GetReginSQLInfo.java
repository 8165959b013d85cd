package com.ixrilia.slaughter.module.grpt.entity;

import java.util.List;

/**
 * Reply of LeadeQuery/getReginSQLInfo: the regions (teams) the leader may look at.
 */
public class GetReginSQLInfo {
    private String status;
    private String message;
    private List<InfoBean> info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * One region: its id and name.
     */
    public static class InfoBean {
        private String id_key;
        private String region_nm;

        public String getId_key() {
            return id_key;
        }

        public String getRegion_nm() {
            return region_nm;
        }
    }
}
