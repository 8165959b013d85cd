package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.SpannableString;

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

    public abstract List<SpannableString> getGroupText(Context context);
}
