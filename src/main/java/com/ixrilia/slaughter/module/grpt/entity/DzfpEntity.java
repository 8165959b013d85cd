/*
 * Stores one record of text fields (rownum, infotypecode, id_key, vou_id, infonumber, infodate,
 * infomoney) on top of BaseItemEntity, with one getter and one setter per field and no conversion.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;

public class DzfpEntity extends BaseItemEntity {

    /**
     * Every field, rownum and infomoney included, is a String, so each reads null until set and
     * any numeric use needs parsing by the caller.
     */
    private String rownum;
    private String infotypecode;
    private String id_key;
    private String vou_id;
    private String infonumber;
    private String infodate;
    private String infomoney;

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getInfotypecode() {
        return infotypecode;
    }

    public void setInfotypecode(String infotypecode) {
        this.infotypecode = infotypecode;
    }

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

    public String getVou_id() {
        return vou_id;
    }

    public void setVou_id(String vou_id) {
        this.vou_id = vou_id;
    }

    public String getInfonumber() {
        return infonumber;
    }

    public void setInfonumber(String infonumber) {
        this.infonumber = infonumber;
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
}
