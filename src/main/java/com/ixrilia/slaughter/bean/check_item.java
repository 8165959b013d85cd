/*
 * Represents one pregnancy-check record as the strings of its reply and renders it for a list
 * through getChildText, the override BreedChildEntity asks for. The rendered layout matches
 * breed_item1: a light-blue dorm name (z_dorm_nm), a parity line "第 n 胎" with the 第 in light blue
 * and the number in gray, and then z_check_result_nm with no span. Every shown value goes through
 * the inherited handleNull with a single space as its second argument. Implementing Serializable
 * lets a row be carried whole in a Bundle or Intent extra.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixrilia.slaughter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 妊检记录: one row of checkInfoById / getBreedInfos_New (type 2).
 */
public class check_item extends BreedChildEntity implements Serializable {

    private String vou_id;
    private String id_key;
    private String z_zzda_id;
    private String z_one_no;
    /**
     * z_breed_date and z_check_date are kept as plain strings. Nothing here parses or compares
     * them.
     */
    private String z_breed_date;
    private String z_check_date;
    /**
     * z_record, z_metritis, z_dorm and z_dorm_zr each pair with a name field ending in _nm.
     * z_check_result_nm has no code partner in this class.
     */
    private String z_record;
    private String z_record_nm;
    private String z_check_result_nm;
    private String z_metritis;
    private String z_metritis_nm;
    private String z_dorm;
    private String z_dorm_nm;
    private String z_dorm_zr;
    private String z_dorm_zr_nm;
    /**
     * z_birth_num is only placed inside the parity text, so it is never parsed as a number.
     */
    private String z_birth_num;
    private String z_remarks;
    private String z_entering_staff;
    private String audit_mark_nm;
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

    public String getZ_zzda_id() {
        return z_zzda_id;
    }

    public void setZ_zzda_id(String z_zzda_id) {
        this.z_zzda_id = z_zzda_id;
    }

    public String getZ_one_no() {
        return z_one_no;
    }

    public void setZ_one_no(String z_one_no) {
        this.z_one_no = z_one_no;
    }

    public String getZ_breed_date() {
        return z_breed_date;
    }

    public void setZ_breed_date(String z_breed_date) {
        this.z_breed_date = z_breed_date;
    }

    public String getZ_check_date() {
        return z_check_date;
    }

    public void setZ_check_date(String z_check_date) {
        this.z_check_date = z_check_date;
    }

    public String getZ_record() {
        return z_record;
    }

    public void setZ_record(String z_record) {
        this.z_record = z_record;
    }

    public String getZ_record_nm() {
        return z_record_nm;
    }

    public void setZ_record_nm(String z_record_nm) {
        this.z_record_nm = z_record_nm;
    }

    public String getZ_check_result_nm() {
        return z_check_result_nm;
    }

    public void setZ_check_result_nm(String z_check_result_nm) {
        this.z_check_result_nm = z_check_result_nm;
    }

    public String getZ_metritis() {
        return z_metritis;
    }

    public void setZ_metritis(String z_metritis) {
        this.z_metritis = z_metritis;
    }

    public String getZ_metritis_nm() {
        return z_metritis_nm;
    }

    public void setZ_metritis_nm(String z_metritis_nm) {
        this.z_metritis_nm = z_metritis_nm;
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

    public String getZ_birth_num() {
        return z_birth_num;
    }

    public void setZ_birth_num(String z_birth_num) {
        this.z_birth_num = z_birth_num;
    }

    public String getZ_remarks() {
        return z_remarks;
    }

    public void setZ_remarks(String z_remarks) {
        this.z_remarks = z_remarks;
    }

    public String getZ_entering_staff() {
        return z_entering_staff;
    }

    public void setZ_entering_staff(String z_entering_staff) {
        this.z_entering_staff = z_entering_staff;
    }

    public String getAudit_mark_nm() {
        return audit_mark_nm;
    }

    public void setAudit_mark_nm(String audit_mark_nm) {
        this.audit_mark_nm = audit_mark_nm;
    }

    public String getZ_weeks() {
        return z_weeks;
    }

    public void setZ_weeks(String z_weeks) {
        this.z_weeks = z_weeks;
    }

    /**
     * Returns a fresh list and fresh spans on each call. The order is dorm name, parity line,
     * check result.
     */
    @Override
    public List<SpannableString> getChildText(Context context) {
        List<SpannableString> list = new ArrayList<>();
        ForegroundColorSpan gray = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_gray_66));
        ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        ForegroundColorSpan blue2 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        SpannableString dorm = new SpannableString(handleNull(z_dorm_nm, " "));
        dorm.setSpan(blue, 0, dorm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(dorm);
        // With z_birth_num "2" the text is "第 2 胎" (length 5). blue2 spans index 0 to 1 and gray
        // spans 1 to 3, " 2", leaving " 胎" in the default colour. A longer number widens the gray
        // span, because its end is computed as length-2.
        SpannableString parity = new SpannableString("第 " + handleNull(z_birth_num, " ") + " 胎");
        parity.setSpan(blue2, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        parity.setSpan(gray, 1, parity.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        list.add(parity);
        // Shows the check result by name only and leaves it unstyled.
        list.add(new SpannableString(handleNull(z_check_result_nm, " ")));
        return list;
    }
}
