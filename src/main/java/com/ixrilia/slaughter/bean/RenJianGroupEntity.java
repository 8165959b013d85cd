/*
 * Holds one week of the pregnancy-check (妊检) list as the server sends it, with counts kept as
 * Strings, and turns them into the header lines of that week's group through the inherited
 * handleNull and countLine helpers.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.SpannableString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 妊检管理-周分组 (getWeeks type 2): week z_weeks (YYWW) and the counts of its records.
 **/
public class RenJianGroupEntity extends BreedGroupEntity implements Serializable {

    private String z_weeks;
    /**
     * A null count is handed to handleNull with "0" as its fallback; nothing here parses the
     * counts or checks that pregnant plus empty equals the total.
     */
    private String z_sum;
    private String z_pregnant;
    private String z_empty;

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

    public String getZ_pregnant() {
        return z_pregnant;
    }

    public void setZ_pregnant(String z_pregnant) {
        this.z_pregnant = z_pregnant;
    }

    public String getZ_empty() {
        return z_empty;
    }

    public void setZ_empty(String z_empty) {
        this.z_empty = z_empty;
    }

    @Override
    public List<SpannableString> getGroupText(Context context) {
        List<SpannableString> strings = new ArrayList<>();
        // Line order is total, pregnant (妊娠), then not pregnant (空怀), with every line counted in
        // head (头).
        strings.add(countLine(context, "总计", handleNull(getZ_sum(), "0"), "头"));
        strings.add(countLine(context, "妊娠", handleNull(getZ_pregnant(), "0"), "头"));
        strings.add(countLine(context, "空怀", handleNull(getZ_empty(), "0"), "头"));
        return strings;
    }
}
