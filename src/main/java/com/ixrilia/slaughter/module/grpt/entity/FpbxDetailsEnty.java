/*
 * Holds four String values plus optional vouId and idKey. Every getter turns null into an empty
 * string, so callers never see null, and fplxdm and fphm are also trimmed when read.
 */
package com.ixrilia.slaughter.module.grpt.entity;

public class FpbxDetailsEnty {
    String fplxdm;
    String fphm;
    String kpri;
    String fpje;

    String idKey;
    String vouId;

    /**
     * Leaves idKey and vouId null, which their getters report as "".
     */
    public FpbxDetailsEnty(String fplxdm, String fphm, String kpri, String fpje) {
        this.fplxdm = fplxdm;
        this.fphm = fphm;
        this.kpri = kpri;
        this.fpje = fpje;
    }

    /**
     * Argument order matters: vouId comes before idKey, and both come after the four shared
     * values.
     */
    public FpbxDetailsEnty(String fplxdm, String fphm, String kpri, String fpje, String vouId, String idKey) {

        this.idKey = idKey;
        this.vouId = vouId;
        this.fplxdm = fplxdm;
        this.fphm = fphm;
        this.kpri = kpri;
        this.fpje = fpje;
    }

    public String getVouId() {
        return vouId == null ? "" : vouId;
    }

    public void setVouId(String vouId) {
        this.vouId = vouId;
    }

    public String getIdKey() {
        return idKey == null ? "" : idKey;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public String getFplxdm() {
        return fplxdm == null ? "" : fplxdm.trim();
    }

    /**
     * Setters store the raw value; trimming happens only in the getters.
     */
    public void setFplxdm(String fplxdm) {
        this.fplxdm = fplxdm;
    }

    public String getFphm() {
        return fphm == null ? "" : fphm.trim();
    }

    public void setFphm(String fphm) {
        this.fphm = fphm;
    }

    /**
     * Unlike fplxdm and fphm, kpri and fpje are returned untrimmed.
     */
    public String getKpri() {
        return kpri == null ? "" : kpri;
    }

    public void setKpri(String kpri) {
        this.kpri = kpri;
    }

    public String getFpje() {
        return fpje == null ? "" : fpje;
    }

    public void setFpje(String fpje) {
        this.fpje = fpje;
    }
}
