/*
 * Carries one week of weaning records and renders them as two summary lines: the total in 窝 and
 * the weaned piglets in 头. Null counts show as "0". z_weeks is kept for the caller and is not part
 * of the lines.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.SpannableString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 断奶管理-周分组 (getWeeks type 4): week z_weeks (YYWW) and the counts of its records.
 **/
public class DuanNaiGroupEntity extends BreedGroupEntity implements Serializable {

    private String z_weeks;
    private String z_sum;
    private String z_dn_sum;

    public String getZ_weeks() {
        return z_weeks;
    }

    public void setZ_weeks(String z_weeks) {
        this.z_weeks = z_weeks;
    }

    public String getZ_sum() {
        return z_sum;
    }

    public void setZ_sum(String z_sum) {
        this.z_sum = z_sum;
    }

    public String getZ_dn_sum() {
        return z_dn_sum;
    }

    public void setZ_dn_sum(String z_dn_sum) {
        this.z_dn_sum = z_dn_sum;
    }

    @Override
    public List<SpannableString> getGroupText(Context context) {
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        List<SpannableString> strings = new ArrayList<>();
        strings.add(countLine(context, "总计", handleNull(getZ_sum(), "0"), "窝"));
        // For example, a null z_dn_sum gives "断奶仔猪 0 头", with the label and unit in blue and the
        // value in gray.
        strings.add(countLine(context, "断奶仔猪", handleNull(getZ_dn_sum(), "0"), "头"));
        return strings;
    }
}
