/*
 * Extends BreedGroupEntity with five count strings and a z_weeks value, and turns the counts into
 * five colored SpannableStrings through getGroupText. Each string has a label, a value passed
 * through the inherited handleNull, and a trailing " 头". The label and the suffix get one color
 * resource and the value gets another. Span offsets are fixed per label, so they depend on each
 * label's length and on the suffix staying two characters.
 */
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
 * 配种分娩-配种猪群
 **/
public class PeiZhongGroupEntity extends BreedGroupEntity implements Serializable {


    /**
     * z_a_breed : 7天内 x头
     * z_b_breed : 大于7天 x头
     * cp_breed : 初配 x头
     * fp_breed : 返配 x头
     * z_sum : 总计 x头
     */

    private String z_a_breed;
    private String z_b_breed;
    private String cp_breed;


    private String fp_breed;
    private String z_sum;
    /**
     * Not read by getGroupText; only its own getter and setter use it.
     */
    private String z_weeks;

    public String getZ_weeks() {
        return z_weeks;
    }

    public void setZ_weeks(String z_weeks) {
        this.z_weeks = z_weeks;
    }


    public String getZ_a_breed() {
        return z_a_breed;
    }

    public void setZ_a_breed(String z_a_breed) {
        this.z_a_breed = z_a_breed;
    }

    public String getZ_b_breed() {
        return z_b_breed;
    }

    public void setZ_b_breed(String z_b_breed) {
        this.z_b_breed = z_b_breed;
    }

    public String getCp_breed() {
        return cp_breed;
    }

    public void setCp_breed(String cp_breed) {
        this.cp_breed = cp_breed;
    }

    public String getFp_breed() {
        return fp_breed;
    }

    public void setFp_breed(String fp_breed) {
        this.fp_breed = fp_breed;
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
        // colorBlue and colorBlue_1 resolve to the same color but must stay separate objects.
        // Setting one span object twice on the same Spannable moves it to the new range, so a
        // shared object would leave only the suffix colored.
        ForegroundColorSpan colorGray = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_gray_66));
        ForegroundColorSpan colorBlue = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));
        ForegroundColorSpan colorBlue_1 = new ForegroundColorSpan(context.getResources().getColor(R.color.breed_text_blue_light_child));

        // With a value of "5" the text is "7天内 5 头", of length 7: the label span is 0 to 3, the
        // value span runs from 3 to 5 and covers " 5", and the suffix span covers the last two
        // characters, " 头".
        SpannableString spzc_1 = new SpannableString("7天内 " + handleNull(getZ_a_breed(), " ") + " 头");
        spzc_1.setSpan(colorBlue, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // length() - 2 is computed from the built text, so a value of any length, including
        // whatever handleNull returns, falls inside the middle span.
        spzc_1.setSpan(colorGray, 3, spzc_1.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_1.setSpan(colorBlue_1, spzc_1.length() - 2, spzc_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strings.add(spzc_1);

        // 标签长度须与下面的固定下标一致
        SpannableString spzc_2 = new SpannableString("大于7天 " + handleNull(getZ_b_breed(), " ") + " 头");

        // The label here is four characters, so the value span starts at 4.
        spzc_2.setSpan(colorBlue, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_2.setSpan(colorGray, 4, spzc_2.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_2.setSpan(colorBlue_1, spzc_2.length() - 2, spzc_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strings.add(spzc_2);

        SpannableString spzc_9 = new SpannableString("初配 " + handleNull(getCp_breed(), " ") + " 头");
        spzc_9.setSpan(colorBlue, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_9.setSpan(colorGray, 2, spzc_9.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_9.setSpan(colorBlue_1, spzc_9.length() - 2, spzc_9.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strings.add(spzc_9);

        SpannableString spzc_10 = new SpannableString("返配 " + handleNull(getFp_breed(), " ") + " 头");
        spzc_10.setSpan(colorBlue, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_10.setSpan(colorGray, 2, spzc_10.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_10.setSpan(colorBlue_1, spzc_10.length() - 2, spzc_10.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strings.add(spzc_10);

        // Only the total passes "0" as the second handleNull argument; the other four counts pass
        // a single space.
        SpannableString spzc_11 = new SpannableString("总计 " + handleNull(getZ_sum(), "0") + " 头");
        spzc_11.setSpan(colorBlue, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_11.setSpan(colorGray, 2, spzc_11.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spzc_11.setSpan(colorBlue_1, spzc_11.length() - 2, spzc_11.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strings.add(spzc_11);


        return strings;
    }
}
