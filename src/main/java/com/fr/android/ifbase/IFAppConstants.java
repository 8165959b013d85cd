/*
 * Holds shared constants: SQLite table creation statements paired with single-column select
 * queries that fail when their table is absent, integer codes for server kinds, demo server
 * defaults, and a few mutable static fields whose empty defaults can be reassigned at run time.
 */
package com.fr.android.ifbase;

public class IFAppConstants {
    public static final String DB_NAME = "fr";
    public static final int DB_VERSION = 1;
    /**
     * reportname is the primary key, so each report keeps at most one image id.
     */
    public static final String DB_REPORT_IMAGE_CREATE = "create table cover(reportname text primary key, imgid text)";
    /**
     * No key is declared, so identical rows can be stored more than once.
     */
    public static final String DB_TEMPLATE_STORAGE_CREATE = "create table tempstorage(serverurl text, username text, reportlet text,title text,error integer, tempdata text)";
    public static final String DB_TEMPLATE_STORAGE_EXISTS = "select reportlet from tempstorage";

    public static final String DB_COVER_EXISTS = "select imgid from cover";

    public static final String DB_LAUNCH_IMAGE_EXISTS = "select attachid from launch";
    public static final String DB_LAUNCH_IMAGE_CREATE = "Create table launch("
            + "_id integer primary key autoincrement,"
            + "attachid text not null);";

    public static final String DB_FS_UPDATE_CREATE = "create table fsupdate(serverid text," +
            "userid text, updateid text)";
    public static final String DB_FS_UPDATE_EXISTS = "select updateid from fsupdate";

    /**
     * comp is the primary key, so a plain insert of an existing component fails.
     */
    public static final String DB_FS_UPDATE_CONFIG_CREATE = "create table updateconfig(comp text primary key, info text)";// 记录对应组件文件列表的更新信息
    public static final String DB_FS_UPDATE_CONFIG_EXISTS = "select info from updateconfig";

    //Demo
    public static final int DEMO_SERVER = 0;
    public static final int USER_SERVER = 1;
    public static final int SELECTED_SERVER = 2;
    public static String DEMO_SERVER_NAME = "";
    public static String BI_DEMO_SERVER_NAME = "";
    public static final String DEMO_SERVER_URL = "http://report-demo.example:8889/app/ReportServer";
    public static final String DEMO_SERVER_PASSWORD = "<demo-password>";
    public static final String DEMO_SERVER_USERNAME = "demo";
    public static final String BI_DEMO_SERVER_URL = "http://bi-demo.example/WebReport/ReportServer";

    public static String VERSION_NAME = "";
    
    public static String DB_DEMO_SERVER_CREATE = "";
    /**
     * isAutologin is an INTEGER because SQLite has no boolean column type.
     */
    public static final String DB_SERVER_TABLE_CREATE = "create table server(_id INTEGER PRIMARY KEY,servername text, serverurl text, servertype integer, username text,password text, isAutologin INTEGER)";

    //参数面板
    public static String[] FILTER_TYPE_TEXT = new String[8];
    public static String[] FILTER_TYPE_NUMBER_AND_DATE = new String[4];

    public static String CANCEL = "";

    public static boolean USE_H5_LOGINUI = false;
}
