/*
 * Holds one detail row of eight String fields on top of TypedEntity. Both constructors pass 1 to
 * TypedEntity, so every instance carries that same value. Only getMoney, getRemark and
 * getApp_money turn null into an empty string; the other getters return null as stored.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.base.TypedEntity;

public class FybxDetailsEnty extends TypedEntity{
    String pay_item;
    String money;
    String amount;
    String remark;
    String idKey;
    String vou_id;
    String ccode;
    String app_money;

    /**
     * Leaves idKey, vou_id, ccode and app_money null.
     */
    public FybxDetailsEnty(String pay_item, String money, String amount, String remark) {
        super(1);
        this.pay_item = pay_item;
        this.money = money;
        this.amount = amount;
        this.remark = remark;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * After the first four arguments the order is idKey, ccode, app_money, vou_id, which differs
     * from the field declaration order, so check positional String arguments carefully.
     */
    public FybxDetailsEnty(String pay_item, String money, String amount, String remark, String idKey, String ccode, String app_money, String vou_id) {
        super(1);
        this.amount = amount;
        this.idKey = idKey;
        this.money = money;
        this.remark = remark;
        this.pay_item = pay_item;
        this.vou_id = vou_id;
        this.ccode = ccode;
        this.app_money = app_money;
    }

    public String getMoney() {
        return money == null ? "" : money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPay_item() {
        return pay_item;
    }

    public void setPay_item(String pay_item) {
        this.pay_item = pay_item;
    }

    /**
     * Like getPay_item, getCcode and getVou_id, this returns null when the value was never set.
     */
    public String getIdKey() {
        return idKey;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getApp_money() {
        return app_money == null ? "" : app_money;
    }

    public void setApp_money(String app_money) {
        this.app_money = app_money;
    }

    public String getVou_id() {
        return vou_id;
    }

    public void setVou_id(String vou_id) {
        this.vou_id = vou_id;
    }
}
