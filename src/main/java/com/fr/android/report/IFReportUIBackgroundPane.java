package com.fr.android.report;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.fr.android.stable.IFHelper;

import org.json.JSONObject;

/**
 * The report page's background: the page's background colour, white when the page has none.
 */
public class IFReportUIBackgroundPane extends ColorDrawable {

    public IFReportUIBackgroundPane(JSONObject background) {
        super(background != null && background.has("color") ? IFHelper.rgb2Color(background.optString("color")) : Color.WHITE);
    }
}
