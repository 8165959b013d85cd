package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixrilia.slaughter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 妊检管理-周分组 (getWeeks type 2): week z_weeks (YYWW) and the number of records in it.
 **/
public class RenJianGroupEntity extends BreedGroupEntity implements Serializable {

    private String z_weeks;
    private String z_sum;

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

    @Override
    public List<SpannableString> getGroupText(Context context) {
        List<SpannableString> strings = new ArrayList<>();
        ForegroundColorSpan colorGray = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_gray_66));
        ForegroundColorSpan colorBlue = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        ForegroundColorSpan colorBlue_1 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        SpannableString sum = new SpannableString("总计 " + handleNull(getZ_sum(), "0") + " 头");
        sum.setSpan(colorBlue, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sum.setSpan(colorGray, 2, sum.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sum.setSpan(colorBlue_1, sum.length() - 2, sum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strings.add(sum);
        return strings;
    }
}
