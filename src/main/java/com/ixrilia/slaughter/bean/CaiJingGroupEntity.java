/*
 * Carries one week of semen-collection records and renders them as two summary lines: the total
 * and the qualified count, each with unit 次. Null counts show as "0". z_weeks is kept for the
 * caller and is not part of the lines.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.SpannableString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 采精管理-周分组 (getWeeks type 0): week z_weeks (YYWW) and the counts of its records.
 **/
public class CaiJingGroupEntity extends BreedGroupEntity implements Serializable {

    private String z_weeks;
    private String z_sum;
    private String z_qualified;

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

    public String getZ_qualified() {
        return z_qualified;
    }

    public void setZ_qualified(String z_qualified) {
        this.z_qualified = z_qualified;
    }

    @Override
    public List<SpannableString> getGroupText(Context context) {
        List<SpannableString> strings = new ArrayList<>();
        // For example, z_sum "12" becomes "总计 12 次". countLine colours 总计 and 次 blue and 12 gray.
        strings.add(countLine(context, "总计", handleNull(getZ_sum(), "0"), "次"));
        strings.add(countLine(context, "合格", handleNull(getZ_qualified(), "0"), "次"));
        return strings;
    }
}
