/*
 * Holds the cache database's file name and version and its table names, plus three process-wide
 * flags for whether data is cached and whether web or cache is preferred when loading. The flags
 * are static, so every caller reads and writes one shared value.
 */
package com.fr.android.cache;

public class IFCacheConstants {

    /**
     * All three flags start false and stay so until a setter runs.
     */
    private static boolean cacheData = false;
    private static boolean priGetDataFromWeb = false;
    private static boolean priGetDataFromCache = false;

    public static final String DB_NAME = "fine.db";
    public static final int LAST_DB_VERSION = 10;

    // start 表名
    public static final String SERVER_TABLE_NAME = "fr_server_info";

    public static final String TABLE_OFFLINE_SERVER = "fr_offline_server";
    //offline 表名
    public static final String TABLE_OFFLINE_ENTRYINFO = "fr_offline_entry_info";
    public static final String TABLE_OFFLINE_CHART_CONTENT = "fr_offline_entry_chart";

    public static final String TABLE_OFFLINE_FORM_CONTENT = "fr_offline_entry_form_content";
    public static final String TABLE_OFFLINE_FORM_CHART = "fr_offline_entry_form_chart";
    public static final String TABLE_OFFLINE_FORM_REPORT = "fr_offline_entry_form_report";
    public static final String TABLE_OFFLINE_PAGE_CONTENT = "fr_offline_entry_page_content";

    public static final String TABLE_OFFLINE_TEMP_DATA = "fr_offline_tempstorage";

    public static final String TABLE_OFFLINE_WIDGET_CONTENT = "fr_offline_entry_write_widget";
    public static final String TABLE_REPORT_COVER = "cover_table";
    public static final String TABLE_MAP_PLOT = "mapplot";
    // end 表名



    public static boolean isCacheData() {
        return cacheData;
    }

    /**
     * Although this is an instance method, it writes the shared static field, so an object is
     * needed only to call it, and the new value is seen through isCacheData everywhere.
     */
    public void setCacheData(boolean cacheData) {
        IFCacheConstants.cacheData = cacheData;
    }

    public static boolean isPriGetDataFromWeb() {
        return priGetDataFromWeb;
    }

    /**
     * This preference is independent of the cache preference; nothing here stops both from being
     * true at once.
     */
    public static void setPriGetDataFromWeb(boolean priGetDataFromWeb) {
        IFCacheConstants.priGetDataFromWeb = priGetDataFromWeb;
    }

    public static boolean isPriGetDataFromCache() {
        return priGetDataFromCache;
    }

    public static void setPriGetDataFromCache(boolean priGetDataFromCache) {
        IFCacheConstants.priGetDataFromCache = priGetDataFromCache;
    }
}
