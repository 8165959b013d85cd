/*
 * Holds one record of string fields and serves two uses: passing the record between Android
 * components as a Parcelable, and turning a few fields into coloured text lines through
 * getChildText, which it overrides from BreedChildEntity. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, because a Parcel
 * carries values by position, not by name. Apart from the parcel code, the fields are reached only
 * through plain getters and setters.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixrilia.slaughter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a String, counts and weights included, so a caller doing arithmetic must parse
 * them first.
 */
public class ablactation_item extends BreedChildEntity implements Parcelable, Serializable {


    private String vou_id;
    private String id_key;
    private String z_breed_id;

    private String z_birth_id;

    private String z_one_no;

    private String z_breed_num;
    private String z_record_num;
    private String z_zzda_id;
    //栋舍id
    private String z_dorm;
    //栋舍
    private String z_dorm_nm;
    //栋舍责任人id
    private String z_dorm_zr;
    //栋舍责任人
    private String z_dorm_zr_nm;

    /**
     * Kept as the raw string given, with no parsing or format check.
     */
    private String z_ablactation_date;


    private String z_ablactation_way_nm;

    /**
     * z_birth_num feeds the 第 … 胎 line and z_dn_sum the 仔猪 … 头 line in getChildText.
     */
    private String z_birth_num;
    private String z_dn_sum;
    private String z_jr_num;
    private String z_jc_num;
    private String z_dn_nest_kg;
    private String z_backfat;

    //审核状态
    private String audit_mark_nm;
    private String z_entering_staff;//录入员

    private String z_weeks;



    public String getVou_id() {
        return vou_id;
    }

    public void setVou_id(String vou_id) {
        this.vou_id = vou_id;
    }

    public String getId_key() {
        return id_key;
    }

    public void setId_key(String id_key) {
        this.id_key = id_key;
    }

    public String getZ_breed_id() {
        return z_breed_id;
    }

    public void setZ_breed_id(String z_breed_id) {
        this.z_breed_id = z_breed_id;
    }

    public String getZ_birth_id() {
        return z_birth_id;
    }

    public void setZ_birth_id(String z_birth_id) {
        this.z_birth_id = z_birth_id;
    }

    public String getZ_one_no() {
        return z_one_no;
    }

    public void setZ_one_no(String z_one_no) {
        this.z_one_no = z_one_no;
    }

    public String getZ_breed_num() {
        return z_breed_num;
    }

    public void setZ_breed_num(String z_breed_num) {
        this.z_breed_num = z_breed_num;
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

    public String getZ_dorm() {
        return z_dorm;
    }

    public void setZ_dorm(String z_dorm) {
        this.z_dorm = z_dorm;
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

    public String getZ_dorm_zr_nm() {
        return z_dorm_zr_nm;
    }

    public void setZ_dorm_zr_nm(String z_dorm_zr_nm) {
        this.z_dorm_zr_nm = z_dorm_zr_nm;
    }

    public String getZ_ablactation_date() {
        return z_ablactation_date;
    }

    public void setZ_ablactation_date(String z_ablactation_date) {
        this.z_ablactation_date = z_ablactation_date;
    }

    public String getZ_ablactation_way_nm() {
        return z_ablactation_way_nm;
    }

    public void setZ_ablactation_way_nm(String z_ablactation_way_nm) {
        this.z_ablactation_way_nm = z_ablactation_way_nm;
    }

    public String getZ_birth_num() {
        return z_birth_num;
    }

    public void setZ_birth_num(String z_birth_num) {
        this.z_birth_num = z_birth_num;
    }


    /**
     * A second accessor pair for z_dn_sum, alongside getZ_dn_sum and setZ_dn_sum further down;
     * both pairs read and write the same field, so each name sees changes made through the other.
     */
    public String getZ_dn_sm() {
        return z_dn_sum;
    }

    public void setZ_dn_sm(String z_dn_sum) {
        this.z_dn_sum = z_dn_sum;
    }

    public String getZ_jr_num() {
        return z_jr_num;
    }

    public void setZ_jr_num(String z_jr_num) {
        this.z_jr_num = z_jr_num;
    }

    public String getZ_jc_num() {
        return z_jc_num;
    }

    public void setZ_jc_num(String z_jc_num) {
        this.z_jc_num = z_jc_num;
    }

    public String getZ_dn_nest_kg() {
        return z_dn_nest_kg;
    }

    public void setZ_dn_nest_kg(String z_dn_nest_kg) {
        this.z_dn_nest_kg = z_dn_nest_kg;
    }

    public String getZ_backfat() {
        return z_backfat;
    }

    public void setZ_backfat(String z_backfat) {
        this.z_backfat = z_backfat;
    }

    public String getAudit_mark_nm() {
        return audit_mark_nm;
    }

    public void setAudit_mark_nm(String audit_mark_nm) {
        this.audit_mark_nm = audit_mark_nm;
    }

    public String getZ_entering_staff() {
        return z_entering_staff;
    }

    public void setZ_entering_staff(String z_entering_staff) {
        this.z_entering_staff = z_entering_staff;
    }

    public String getZ_weeks() {
        return z_weeks;
    }

    public void setZ_weeks(String z_weeks) {
        this.z_weeks = z_weeks;
    }

    public String getZ_dn_sum() {
        return z_dn_sum;
    }

    public void setZ_dn_sum(String z_dn_sum) {
        this.z_dn_sum = z_dn_sum;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no value written is a file descriptor; every value is a plain string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes 22 fields in a fixed sequence, and createFromParcel reads them back in the same
        // sequence, so adding, removing or reordering a write without the matching read shifts
        // every later value into the wrong field. Null strings are allowed, since
        // Parcel.writeString records null and readString returns it.
        dest.writeString(this.vou_id);
        dest.writeString(this.id_key);
        dest.writeString(this.z_breed_id);
        dest.writeString(this.z_birth_id);
        dest.writeString(this.z_one_no );
        dest.writeString(this.z_breed_num);
        dest.writeString(this.z_record_num);
        dest.writeString(this.z_zzda_id);
        dest.writeString(this.z_dorm);
        dest.writeString(this.z_dorm_nm);
        dest.writeString(this.z_dorm_zr);
        dest.writeString(this.z_dorm_zr_nm);
        dest.writeString(this.z_ablactation_date);
        dest.writeString(this.z_ablactation_way_nm);
        dest.writeString(this.z_birth_num);
        dest.writeString(this.z_dn_sum);
        dest.writeString(this.z_jr_num);
        dest.writeString(this.z_jc_num);
        dest.writeString(this.z_dn_nest_kg);
        dest.writeString(this.z_backfat);
        dest.writeString(this.audit_mark_nm);
        dest.writeString(this.z_entering_staff
        );
    }



    /**
     * Android looks up this public static field by the name CREATOR to rebuild items from a
     * Parcel.
     */
    public static final Creator<ablactation_item> CREATOR = new Creator<ablactation_item>() {
        @Override
        public ablactation_item createFromParcel(Parcel source) {
            // Starts from the implicit no-argument constructor, so any field not read below, such
            // as z_weeks, stays null.
            ablactation_item item = new ablactation_item();
            item.vou_id=source.readString();
            item.id_key=source.readString();
            item.z_breed_id= source.readString();
            item.z_birth_id=source.readString();
            item.z_one_no =source.readString();
            item.z_breed_num= source.readString();
            item.z_record_num=source.readString();
            item.z_zzda_id=source.readString();
            item.z_dorm= source.readString();
            item.z_dorm_nm=source.readString();
            item.z_dorm_zr=source.readString();
            item.z_dorm_zr_nm = source.readString();
            item.z_ablactation_date = source.readString();
            item.z_ablactation_way_nm  = source.readString();
            item.z_birth_num = source.readString();
            item.z_dn_sum = source.readString();
            item.z_jr_num = source.readString();
            item.z_jc_num = source.readString();
            item.z_dn_nest_kg= source.readString();
            item.z_backfat= source.readString();
            item.audit_mark_nm= source.readString();
            item.z_entering_staff= source.readString();
            return item;
        }

        @Override
        public ablactation_item[] newArray(int size) {
            // Every slot of the new array starts as null.
            return new ablactation_item[size];
        }
    };

    @Override
    public List<SpannableString> getChildText(Context context) {
        List<SpannableString> mlist = new ArrayList<>();
        ForegroundColorSpan dbSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_gray_66));
        ForegroundColorSpan dbSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        // dbSpan2 and dbSpan3 share a colour but must be separate objects: setting the same span
        // object twice on one Spannable moves it to the new range instead of adding a second one,
        // and item3 and item4 each need that colour on two ranges.
        ForegroundColorSpan dbSpan3 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        // Like the other two lines, z_dorm_nm goes through handleNull, so a missing name shows as a
        // blank.
        SpannableString item2 = new SpannableString(handleNull(z_dorm_nm, " "));
        // Spans the whole text, so the full dorm name takes the dbSpan2 colour.
        item2.setSpan(dbSpan2, 0, item2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mlist.add(item2);
        // Worked example: z_birth_num "3" gives "第 3 胎", length 5. dbSpan2 covers index 0 ("第"),
        // dbSpan1 covers 1 to 3 (" 3") and dbSpan3 covers 3 to 5 (" 胎"). The last range is always
        // the final space and unit, so the middle span grows with the length of the number.
        SpannableString item3 = new SpannableString("第 " + handleNull(z_birth_num, " ") + " 胎");
        item3.setSpan(dbSpan2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item3.setSpan(dbSpan1, 1, item3.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item3.setSpan(dbSpan3, item3.length() - 2, item3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mlist.add(item3);

        SpannableString item4 = new SpannableString("仔猪 " + handleNull(z_dn_sum, " ") + " 头");
        // Same layout with a two-character label: for z_dn_sum "12" the text "仔猪 12 头" has length
        // 7, so dbSpan2 covers 0 to 2, dbSpan1 covers 2 to 5 and dbSpan3 covers 5 to 7.
        item4.setSpan(dbSpan2, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4.setSpan(dbSpan1, 2, item4.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4.setSpan(dbSpan3, item4.length() - 2, item4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mlist.add(item4);
        // Each call returns a fresh list with exactly three entries.
        return mlist;
    }
}
