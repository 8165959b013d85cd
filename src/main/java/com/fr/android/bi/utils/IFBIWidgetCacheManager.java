package com.fr.android.bi.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last data each BI table loaded, per screen (its context) and widget name, so a table
 * that is built again on the same screen shows it without a new request.
 */
public class IFBIWidgetCacheManager {
    private static IFBIWidgetCacheManager instance;
    private final Map<String, JSONObject> tableCache = new HashMap<String, JSONObject>();

    private IFBIWidgetCacheManager() {
    }

    public static synchronized IFBIWidgetCacheManager getInstance() {
        if (instance == null) {
            instance = new IFBIWidgetCacheManager();
        }
        return instance;
    }

    public synchronized JSONObject getTableCache(String contextKey, String widgetName) {
        return tableCache.get(contextKey + "/" + widgetName);
    }

    public synchronized void cacheTableData(String contextKey, String widgetName, JSONObject data) {
        tableCache.put(contextKey + "/" + widgetName, data);
    }
}
