package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixrilia.slaughter.R;

import java.util.List;

/**
 * One week group of a breeding search (配种/妊检/分娩/断奶/采精). weekNum is the header text ("第5周")
 * the search screen fills in; getGroupText gives the summary lines shown under it.
 */
public abstract class BreedGroupEntity {

    public String weekNum;

    protected String handleNull(String val, String defaultVal) {
        return val != null ? val : defaultVal;
    }

    /** A summary line "label value unit": label and unit in blue, the value in gray. */
    protected static SpannableString countLine(Context context, String label, String value, String unit) {
        int gray = context.getResources().getColor(R.color.breed_text_gray_66);
        int blue = context.getResources().getColor(R.color.breed_text_blue_light_child);
        SpannableString line = new SpannableString(label + " " + value + " " + unit);
        int unitStart = line.length() - unit.length() - 1;
        line.setSpan(new ForegroundColorSpan(blue), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        line.setSpan(new ForegroundColorSpan(gray), label.length(), unitStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        line.setSpan(new ForegroundColorSpan(blue), unitStart, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return line;
    }

    public abstract List<SpannableString> getGroupText(Context context);
}
