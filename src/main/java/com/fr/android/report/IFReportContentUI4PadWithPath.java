package com.fr.android.report;

import java.util.Map;

/**
 * The pad report page controller for a report opened by URL.
 */
public class IFReportContentUI4PadWithPath extends IFReportContentUI4Pad {

    public IFReportContentUI4PadWithPath(IFReportActivityWithPath activity, String url, String titleName, Map<String, String> para) {
        super(activity, url, titleName, para);
    }

    @Override
    protected String getBaseUrl() {
        return getBaseUrlFromURL();
    }
}
