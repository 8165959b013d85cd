/*
 * Extends BaseItemEntity and implements GetSpinnerSelectCallBack. The text returned by toString,
 * the key from getCompare and the label in getSelect's Dict all come from c_fdept_name, while the
 * Dict's key is c_dept_id turned into a string.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import com.ixrilia.slaughter.widget.shz.BaseItemEntity;
import com.ixrilia.slaughter.widget.shz.GetSpinnerSelectCallBack;

/**
 * 部门下拉框实体类
 */

public class DeptEntity extends BaseItemEntity implements GetSpinnerSelectCallBack{
    private int c_dept_id;
    private String c_fdept_name;
    private int row_num;
    private int c_dept_id_hs;
    private String dept_type_nm;
    private String c_dept_name;
    private String c_dept_nm_hs;
    private String c_fdept_u8_id;

    public int getC_dept_id() {
        return c_dept_id;
    }

    public void setC_dept_id(int c_dept_id) {
        this.c_dept_id = c_dept_id;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
    }

    public String getC_fdept_name() {
        return c_fdept_name;
    }

    public void setC_fdept_name(String c_fdept_name) {
        this.c_fdept_name = c_fdept_name;
    }

    public int getC_dept_id_hs() {
        return c_dept_id_hs;
    }

    public void setC_dept_id_hs(int c_dept_id_hs) {
        this.c_dept_id_hs = c_dept_id_hs;
    }

    public String getDept_type_nm() {
        return dept_type_nm;
    }

    public void setDept_type_nm(String dept_type_nm) {
        this.dept_type_nm = dept_type_nm;
    }

    public String getC_dept_name() {
        return c_dept_name;
    }

    public void setC_dept_name(String c_dept_name) {
        this.c_dept_name = c_dept_name;
    }

    public String getC_dept_nm_hs() {
        return c_dept_nm_hs;
    }

    public void setC_dept_nm_hs(String c_dept_nm_hs) {
        this.c_dept_nm_hs = c_dept_nm_hs;
    }

    public String getC_fdept_u8_id() {
        return c_fdept_u8_id;
    }

    public void setC_fdept_u8_id(String c_fdept_u8_id) {
        this.c_fdept_u8_id = c_fdept_u8_id;
    }

    /**
     * Returns c_fdept_name rather than c_dept_name, and returns null when that field was never
     * set.
     */
    @Override
    public String toString() {
        return c_fdept_name;
    }

    @Override
    public String getCompare() {
        return c_fdept_name;
    }

    /**
     * Builds a new Dict on each call from the id and c_fdept_name: c_dept_id 12 with name
     * "Finance" gives Dict("12", "Finance"). An unset id gives "0", and c_dept_name is never used.
     */
    @Override
    public Dict getSelect() {
        return new Dict(String.valueOf(c_dept_id),c_fdept_name);
    }
}
