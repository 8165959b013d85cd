/*
 * Maps the batch-list reply: info carries one InfoBean per batch, each just a z_batch_id and
 * z_batch_nm pair with getters and setters and no other logic.
 */
package com.ixrilia.slaughter.bean;

import java.util.List;

/**
 * Reply of getBatchInfos: the piglet batches of a dorm.
 */
public class FenmianPCEntity extends BaseEntity {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Static nested, so it can be built or deserialized without an enclosing FenmianPCEntity.
     */
    public static class InfoBean {
        private String z_batch_id;
        private String z_batch_nm;

        public String getZ_batch_id() {
            return z_batch_id;
        }

        public void setZ_batch_id(String z_batch_id) {
            this.z_batch_id = z_batch_id;
        }

        public String getZ_batch_nm() {
            return z_batch_nm;
        }

        public void setZ_batch_nm(String z_batch_nm) {
            this.z_batch_nm = z_batch_nm;
        }
    }
}
