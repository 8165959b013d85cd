/*
 * Carries one ear-number row as 25 string fields and moves it between Android components as a
 * Parcelable. writeToParcel writes all 25 fields in declaration order. CREATOR rebuilds a row by
 * reading them back in exactly that order, assigning the private fields directly. A field added to
 * only one side, or at a different position, shifts every later value into the wrong field without
 * any error. The getters and setters do nothing beyond storing and returning the strings.
 */
package com.ixrilia.slaughter.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the ear-number (耳号) picker: the pig, where it stands now (z_dq_*) and its latest
 * breeding and birth. Handed back to the form that opened the picker under "one_noVO".
 */
public class one_no_item implements Parcelable {

    /**
     * id_key, z_one_no, z_pig_type, z_record_num and z_zzda_id identify the pig and its record.
     */
    private String id_key;
    private String z_one_no;
    private String z_pig_type;
    private String z_record_num;
    private String z_zzda_id;
    private String z_date;
    private String z_days;
    private String z_overbit;
    private String z_column_no;
    /**
     * The z_dq_ fields form one group: dorm code, dorm name, status name, z_dq_ycts and z_dq_tc.
     */
    private String z_dq_dorm;
    private String z_dq_dorm_nm;
    private String z_dq_status_nm;
    private String z_dq_ycts;
    private String z_dq_tc;
    private String z_dorm_nm;
    private String z_dorm_zr;
    /**
     * z_birth_id and z_birth_num describe the birth, and the z_breed_ fields that follow describe
     * the breeding, as the class comment states.
     */
    private String z_birth_id;
    private String z_birth_num;
    private String z_breed_id;
    private String z_breed_num;
    private String z_breed_date;
    private String z_breed_dorm;
    private String z_breed_dorm_nm;
    private String z_breed_rem;
    /**
     * z_yc_date is the last field written and read. A new field has to be added at the same spot
     * in both writeToParcel and CREATOR.
     */
    private String z_yc_date;

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

    public String getZ_one_no() {
        return z_one_no;
    }

    public void setZ_one_no(String z_one_no) {
        this.z_one_no = z_one_no;
    }

    public String getZ_pig_type() {
        return z_pig_type;
    }

    public void setZ_pig_type(String z_pig_type) {
        this.z_pig_type = z_pig_type;
    }

    public String getZ_record_num() {
        return z_record_num;
    }

    public void setZ_record_num(String z_record_num) {
        this.z_record_num = z_record_num;
    }

    public String getZ_zzda_id() {
        return z_zzda_id;
    }

    public void setZ_zzda_id(String z_zzda_id) {
        this.z_zzda_id = z_zzda_id;
    }

    public String getZ_date() {
        return z_date;
    }

    public void setZ_date(String z_date) {
        this.z_date = z_date;
    }

    public String getZ_days() {
        return z_days;
    }

    public void setZ_days(String z_days) {
        this.z_days = z_days;
    }

    public String getZ_overbit() {
        return z_overbit;
    }

    public void setZ_overbit(String z_overbit) {
        this.z_overbit = z_overbit;
    }

    public String getZ_column_no() {
        return z_column_no;
    }

    public void setZ_column_no(String z_column_no) {
        this.z_column_no = z_column_no;
    }

    public String getZ_dq_dorm() {
        return z_dq_dorm;
    }

    public void setZ_dq_dorm(String z_dq_dorm) {
        this.z_dq_dorm = z_dq_dorm;
    }

    public String getZ_dq_dorm_nm() {
        return z_dq_dorm_nm;
    }

    public void setZ_dq_dorm_nm(String z_dq_dorm_nm) {
        this.z_dq_dorm_nm = z_dq_dorm_nm;
    }

    public String getZ_dq_status_nm() {
        return z_dq_status_nm;
    }

    public void setZ_dq_status_nm(String z_dq_status_nm) {
        this.z_dq_status_nm = z_dq_status_nm;
    }

    public String getZ_dq_ycts() {
        return z_dq_ycts;
    }

    public void setZ_dq_ycts(String z_dq_ycts) {
        this.z_dq_ycts = z_dq_ycts;
    }

    public String getZ_dq_tc() {
        return z_dq_tc;
    }

    public void setZ_dq_tc(String z_dq_tc) {
        this.z_dq_tc = z_dq_tc;
    }

    public String getZ_dorm_nm() {
        return z_dorm_nm;
    }

    public void setZ_dorm_nm(String z_dorm_nm) {
        this.z_dorm_nm = z_dorm_nm;
    }

    public String getZ_dorm_zr() {
        return z_dorm_zr;
    }

    public void setZ_dorm_zr(String z_dorm_zr) {
        this.z_dorm_zr = z_dorm_zr;
    }

    public String getZ_birth_id() {
        return z_birth_id;
    }

    public void setZ_birth_id(String z_birth_id) {
        this.z_birth_id = z_birth_id;
    }

    public String getZ_birth_num() {
        return z_birth_num;
    }

    public void setZ_birth_num(String z_birth_num) {
        this.z_birth_num = z_birth_num;
    }

    public String getZ_breed_id() {
        return z_breed_id;
    }

    public void setZ_breed_id(String z_breed_id) {
        this.z_breed_id = z_breed_id;
    }

    public String getZ_breed_num() {
        return z_breed_num;
    }

    public void setZ_breed_num(String z_breed_num) {
        this.z_breed_num = z_breed_num;
    }

    public String getZ_breed_date() {
        return z_breed_date;
    }

    public void setZ_breed_date(String z_breed_date) {
        this.z_breed_date = z_breed_date;
    }

    public String getZ_breed_dorm() {
        return z_breed_dorm;
    }

    public void setZ_breed_dorm(String z_breed_dorm) {
        this.z_breed_dorm = z_breed_dorm;
    }

    public String getZ_breed_dorm_nm() {
        return z_breed_dorm_nm;
    }

    public void setZ_breed_dorm_nm(String z_breed_dorm_nm) {
        this.z_breed_dorm_nm = z_breed_dorm_nm;
    }

    public String getZ_breed_rem() {
        return z_breed_rem;
    }

    public void setZ_breed_rem(String z_breed_rem) {
        this.z_breed_rem = z_breed_rem;
    }

    public String getZ_yc_date() {
        return z_yc_date;
    }

    public void setZ_yc_date(String z_yc_date) {
        this.z_yc_date = z_yc_date;
    }

    /**
     * Returns 0 because the row holds only strings, with no file descriptors that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order in CREATOR must match this write order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it as null, so unset fields
        // survive the round trip as null rather than as empty strings.
        dest.writeString(id_key);
        dest.writeString(z_one_no);
        dest.writeString(z_pig_type);
        dest.writeString(z_record_num);
        dest.writeString(z_zzda_id);
        dest.writeString(z_date);
        dest.writeString(z_days);
        dest.writeString(z_overbit);
        dest.writeString(z_column_no);
        dest.writeString(z_dq_dorm);
        dest.writeString(z_dq_dorm_nm);
        dest.writeString(z_dq_status_nm);
        dest.writeString(z_dq_ycts);
        dest.writeString(z_dq_tc);
        dest.writeString(z_dorm_nm);
        dest.writeString(z_dorm_zr);
        dest.writeString(z_birth_id);
        dest.writeString(z_birth_num);
        dest.writeString(z_breed_id);
        dest.writeString(z_breed_num);
        dest.writeString(z_breed_date);
        dest.writeString(z_breed_dorm);
        dest.writeString(z_breed_dorm_nm);
        dest.writeString(z_breed_rem);
        dest.writeString(z_yc_date);
    }

    /**
     * Android looks up a Parcelable's creator through a public static final field named CREATOR,
     * so this name and its modifiers must stay as they are.
     */
    public static final Creator<one_no_item> CREATOR = new Creator<one_no_item>() {
        @Override
        public one_no_item createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor. The class declares no other constructor,
            // so adding one would require declaring the no-argument one explicitly for this line
            // to compile.
            one_no_item item = new one_no_item();
            item.id_key = source.readString();
            item.z_one_no = source.readString();
            item.z_pig_type = source.readString();
            item.z_record_num = source.readString();
            item.z_zzda_id = source.readString();
            item.z_date = source.readString();
            item.z_days = source.readString();
            item.z_overbit = source.readString();
            item.z_column_no = source.readString();
            item.z_dq_dorm = source.readString();
            item.z_dq_dorm_nm = source.readString();
            item.z_dq_status_nm = source.readString();
            item.z_dq_ycts = source.readString();
            item.z_dq_tc = source.readString();
            item.z_dorm_nm = source.readString();
            item.z_dorm_zr = source.readString();
            item.z_birth_id = source.readString();
            item.z_birth_num = source.readString();
            item.z_breed_id = source.readString();
            item.z_breed_num = source.readString();
            item.z_breed_date = source.readString();
            item.z_breed_dorm = source.readString();
            item.z_breed_dorm_nm = source.readString();
            item.z_breed_rem = source.readString();
            item.z_yc_date = source.readString();
            return item;
        }

        // Only allocates the array. The slots start as null and are filled by whoever unmarshals
        // the array.
        @Override
        public one_no_item[] newArray(int size) {
            return new one_no_item[size];
        }
    };
}
