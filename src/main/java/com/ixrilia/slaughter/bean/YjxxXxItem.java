/*
 * Holds one row of six string values and one int, all given at construction and afterwards
 * readable and replaceable through getters and setters; toString prints all seven.
 */
package com.ixrilia.slaughter.bean;

import java.io.Serializable;

public class YjxxXxItem implements Serializable {


    private String z_column_no;

    private String z_item_nm;

    private String one_no;
    /**
     * value is a String here, unlike the int z_value in YjxxXxEntity.InfoBean.
     */
    private String value;
    private String rem;

    private int z_sex;

    private String  z_zzda_id;


    /**
     * The only constructor, so every instance starts from all seven values; the arguments come in
     * a different order from the fields (id first, column number last), and item_nm, sex and
     * column_no are stored in the z_-prefixed fields.
     */
    public YjxxXxItem(String z_zzda_id,String item_nm,String one_no,String value,String rem,int sex,
                      String column_no) {
        this.z_zzda_id=z_zzda_id;
        this.z_item_nm=item_nm;
        this.one_no=one_no;
        this.value=value;
        this.rem=rem;
        this.z_sex=sex;
        this.z_column_no=column_no;
    }

    public String getZ_column_no() {
        return z_column_no;
    }

    public void setZ_column_no(String z_column_no) {
        this.z_column_no = z_column_no;
    }

    public String getZ_item_nm() {
        return z_item_nm;
    }

    public void setZ_item_nm(String z_item_nm) {
        this.z_item_nm = z_item_nm;
    }

    public int getZ_sex() {
        return z_sex;
    }

    public void setZ_sex(int z_sex) {
        this.z_sex = z_sex;
    }


    public String getOne_no() {
        return one_no;
    }

    public void setOne_no(String one_no) {
        this.one_no = one_no;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }



    public String getZ_zzda_id() {
        return z_zzda_id;
    }

    public void setZ_zzda_id(String z_zzda_id) {
        this.z_zzda_id = z_zzda_id;
    }

    @Override
    public String toString() {
        // z_sex is printed without quotes because it is an int; an unset string field appears as
        // 'null' inside the quotes.
        return "YjxxXxItem{" +
                "z_item_nm='" + z_item_nm + '\'' +
                ", z_column_no='" + z_column_no + '\'' +
                ", one_no='" + one_no + '\'' +
                ", value='" + value + '\'' +
                ", rem='" + rem + '\'' +
                ", z_zzda_id='" + z_zzda_id + '\'' +
                ", z_sex=" + z_sex +
                '}';
    }
}
