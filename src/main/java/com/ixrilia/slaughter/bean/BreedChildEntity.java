/*
 * Abstract base with oneNo and date strings and an isSubmit flag that starts true; subclasses
 * supply display text through getChildText.
 */
package com.ixrilia.slaughter.bean;

import android.content.Context;
import android.text.SpannableString;

import java.util.List;

public abstract class BreedChildEntity {
    public String oneNo;
    public String date;

    public boolean isSubmit = true;

    /**
     * Returns val unchanged unless it is null, and then defaultVal. An empty string is kept as is.
     */
    protected String handleNull(String val, String defaultVal) {

        return val != null ? val : defaultVal;
    }

    public abstract List<SpannableString> getChildText(Context context);
}
