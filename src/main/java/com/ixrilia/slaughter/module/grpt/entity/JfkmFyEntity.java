/*
 * Selection item with a name, row number, code, numeric id and pay item, adapted to BaseItemEntity
 * and GetSpinnerSelectCallBack. Each of its three overrides reads a different field.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;
import com.ixrilia.slaughter.widget.shz.GetSpinnerSelectCallBack;

public class JfkmFyEntity extends BaseItemEntity implements GetSpinnerSelectCallBack {

    private String u8_name;
    private int row_num;
    private String u8_code;
    private int id_key;
    private String pay_item;

    public String getU8_name() {
        return u8_name;
    }

    public void setU8_name(String u8_name) {
        this.u8_name = u8_name;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
    }

    public String getU8_code() {
        return u8_code;
    }

    public void setU8_code(String u8_code) {
        this.u8_code = u8_code;
    }

    public int getId_key() {
        return id_key;
    }

    public void setId_key(int id_key) {
        this.id_key = id_key;
    }

    public String getPay_item() {
        return pay_item;
    }

    public void setPay_item(String pay_item) {
        this.pay_item = pay_item;
    }

    @Override
    public String toString() {
        return pay_item;
    }

    /**
     * String.valueOf on a null code gives the text "null" rather than null; a code that is set is
     * returned unchanged.
     */
    @Override
    public String getCompare() {
        return String.valueOf(u8_code);
    }

    /**
     * Keys the Dict by id_key, not u8_code, so an unset id gives "0".
     */
    @Override
    public Dict getSelect() {
        return new Dict(String.valueOf(id_key), pay_item);
    }

}
