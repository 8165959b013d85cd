/*
 * Opens a phone report from a URL. The base URL comes from getBaseUrlFromURL, and the cached-view
 * constructor sets the URL and parameters itself.
 */
package com.fr.android.report;

import java.util.Map;

/**
 * The phone report page controller for a report opened by URL.
 */
public class IFReportContentUI4PhoneWithPath extends IFReportContentUI4Phone {

    public IFReportContentUI4PhoneWithPath(IFReportActivityWithPath activity, String url, String titleName, Map<String, String> para) {
        super(activity, url, titleName, para);
    }

    /**
     * The cache-taking super constructor receives only the title and cache, so url and parameters
     * are assigned here.
     */
    public IFReportContentUI4PhoneWithPath(IFReportActivityWithPath activity, String url, String titleName, Map<String, String> para, IFBaseViewCacheValue viewCache) {
        super(activity, titleName, viewCache);
        this.url = url;
        this.parameters = para;
    }

    @Override
    protected String getBaseUrl() {
        return getBaseUrlFromURL();
    }
}
