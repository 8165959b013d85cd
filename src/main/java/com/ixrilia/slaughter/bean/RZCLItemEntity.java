package com.ixrilia.slaughter.bean;

import java.io.Serializable;

/**
 * One row of the piglet stock table (仔猪存栏): per org (or per dorm) the head counts of sucking
 * (z_rz), nursery (z_byz), fattening (z_yfz) and reserve pigs (z_hbz) and their sum z_zj. Rows read
 * from the server carry z_pig_type_nm and its count z_qm_zz.
 */
public class RZCLItemEntity implements Serializable {

    public String z_org_id;
    public String z_org_nm;
    public String z_dorm_nm;
    public String z_pig_type_nm;
    public int z_qm_zz;

    public int z_rz;
    public int z_byz;
    public int z_yfz;
    public int z_hbz;
    public int z_zj;

    public RZCLItemEntity() {
    }

    public RZCLItemEntity(String z_org_id, String z_org_nm, String z_dorm_nm) {
        this.z_org_id = z_org_id;
        this.z_org_nm = z_org_nm;
        this.z_dorm_nm = z_dorm_nm;
    }

    public String getZ_org_id() {
        return z_org_id;
    }

    public String getZ_org_nm() {
        return z_org_nm;
    }

    public void setZ_org_nm(String z_org_nm) {
        this.z_org_nm = z_org_nm;
    }

    public String getZ_dorm_nm() {
        return z_dorm_nm;
    }
}
