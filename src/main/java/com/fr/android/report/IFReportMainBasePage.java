package com.fr.android.report;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The vertical page that holds the report's grids inside the pull-to-refresh main page.
 */
public class IFReportMainBasePage extends LinearLayout {

    public IFReportMainBasePage(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
