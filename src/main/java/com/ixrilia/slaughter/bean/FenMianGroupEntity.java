/*
 * Holds one week of the birth (分娩) list as the server sends it, with every count kept as a String,
 * and turns those counts into the header lines of that week's group. getGroupText passes each
 * count to the inherited handleNull and countLine helpers, so the shape of each line comes from
 * BreedGroupEntity.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.SpannableString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分娩管理-周分组 (getWeeks type 3): week z_weeks (YYWW) and the counts of its records.
 **/
public class FenMianGroupEntity extends BreedGroupEntity implements Serializable {

    private String z_weeks;
    /**
     * Counts stay Strings and are never parsed here; a null count is handed to handleNull with "0"
     * as its fallback.
     */
    private String z_sum;
    private String z_live;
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

    public String getZ_live() {
        return z_live;
    }

    public void setZ_live(String z_live) {
        this.z_live = z_live;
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
        // List order is line order: the total comes first and is counted in litters (窝), then live
        // and healthy piglets, counted in head (头).
        strings.add(countLine(context, "总计", handleNull(getZ_sum(), "0"), "窝"));
        strings.add(countLine(context, "活仔", handleNull(getZ_live(), "0"), "头"));
        strings.add(countLine(context, "健仔", handleNull(getZ_qualified(), "0"), "头"));
        return strings;
    }
}
