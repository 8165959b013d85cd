/*
 * Holds one cash-flow row as plain getter and setter state and adapts it for spinner selection
 * through GetSpinnerSelectCallBack. The code string cf_code is the comparison key and cf_desc is
 * the visible text. Both are passed to the Dict built for a selection, so a spinner shows the
 * description while matching on the code.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;
import com.ixrilia.slaughter.widget.shz.GetSpinnerSelectCallBack;

public class CashFlowEntity extends BaseItemEntity implements GetSpinnerSelectCallBack {
    private String cf_type_nm;

    private String cf_item_nm;

    private String cf_code;

    /**
     * order_cd and row_num are primitive ints, so a row that never had them set reads as 0 rather
     * than null.
     */
    private int order_cd;

    private int row_num;

    private String cf_u8_code;
    private String cf_desc;
    private String cf_u8_name;

    public String getCf_type_nm() {
        return cf_type_nm;
    }

    public void setCf_type_nm(String cf_type_nm) {
        this.cf_type_nm = cf_type_nm;
    }

    public String getCf_item_nm() {
        return cf_item_nm;
    }

    public void setCf_item_nm(String cf_item_nm) {
        this.cf_item_nm = cf_item_nm;
    }

    public String getCf_code() {
        return cf_code;
    }

    public void setCf_code(String cf_code) {
        this.cf_code = cf_code;
    }

    public int getOrder_cd() {
        return order_cd;
    }

    public void setOrder_cd(int order_cd) {
        this.order_cd = order_cd;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
    }

    public String getCf_u8_code() {
        return cf_u8_code;
    }

    public void setCf_u8_code(String cf_u8_code) {
        this.cf_u8_code = cf_u8_code;
    }

    public String getCf_desc() {
        return cf_desc;
    }

    public void setCf_desc(String cf_desc) {
        this.cf_desc = cf_desc;
    }

    public String getCf_u8_name() {
        return cf_u8_name;
    }

    public void setCf_u8_name(String cf_u8_name) {
        this.cf_u8_name = cf_u8_name;
    }

    /**
     * Returns the description, so any code that renders this object through toString shows
     * cf_desc. A row whose description was never set renders as null.
     */
    @Override
    public String toString() {
        return cf_desc;
    }

    /**
     * Matching against a stored selection uses cf_code, not the description, so two rows with
     * equal codes compare alike even if their descriptions differ.
     */
    @Override
    public String getCompare() {
        return cf_code;
    }

    /**
     * Builds a new Dict on each call, passing the code first and the description second, so later
     * setter calls show up in the next Dict.
     */
    @Override
    public Dict getSelect() {
        return new Dict(cf_code, cf_desc);
    }
}
