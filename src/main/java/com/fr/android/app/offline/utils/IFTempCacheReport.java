package com.fr.android.app.offline.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A report to download for offline use: its path on the server, the name it is cached under and
 * the parameters to open it with.
 */
public class IFTempCacheReport {
    private final String reportPath;
    private final String cacheName;
    private final Map<String, String> parameters;

    public IFTempCacheReport(String reportPath, String cacheName, Map<String, String> parameters) {
        this.reportPath = reportPath;
        this.cacheName = cacheName;
        this.parameters = parameters == null ? new HashMap<String, String>() : parameters;
    }

    public String getReportPath() {
        return reportPath;
    }

    public String getCacheName() {
        return cacheName;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
