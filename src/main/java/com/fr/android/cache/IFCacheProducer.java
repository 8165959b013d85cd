/*
 * Opens the SDK's cache database through the platform's SQLiteOpenHelper, which runs onCreate for
 * a database without tables and onUpgrade when the stored version is below
 * IFCacheConstants.LAST_DB_VERSION. Both paths run the same list of create statements, so an
 * upgrade only adds tables the database lacks and keeps the rows already cached.
 */
package com.fr.android.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SDK's cache database (IFCacheConstants.DB_NAME) and creates its tables: offline
 * servers and entries, cached report/form pages, charts and write widgets, temporary storage of
 * unsent write data, report covers and map outlines.
 */
public class IFCacheProducer extends SQLiteOpenHelper {

    /**
     * Each statement checks "if not exists", so running the whole array on a database that already
     * has some of these tables changes nothing in them. No foreign keys are declared, so the order
     * of the array does not matter. The entry tables link to each other only through plain
     * serverid and entryinfoid columns.
     */
    private static final String[] TABLES = {
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_SERVER
                    + "(id integer primary key autoincrement, name text, serverurl text, username text,"
                    + " userpassword text, content text, time text)",
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_ENTRYINFO
                    + "(id integer primary key autoincrement, serverid integer, username text, entryid text,"
                    + " content text, paravalue text, showvalue text)",
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_PAGE_CONTENT
                    + "(id integer primary key autoincrement, entryinfoid integer, pagenumber integer,"
                    + " content text, time text)",
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_FORM_CONTENT
                    + "(id integer primary key autoincrement, entryinfoid text, content text, time text)",
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_FORM_CHART
                    + "(id integer primary key autoincrement, entryinfoid integer, chartname text,"
                    + " content text, parameters text)",
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_FORM_REPORT
                    + "(id integer primary key autoincrement, entryinfoid integer, reportname text,"
                    + " pagenumber integer, content text, parameters text)",
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_CHART_CONTENT
                    + "(id integer primary key autoincrement, entryinfoid integer, chartid text,"
                    + " chartindex integer, content text, parameters text)",
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_WIDGET_CONTENT
                    + "(id integer primary key autoincrement, entryinfoid integer, col integer, row integer,"
                    + " reportindex integer, content text)",
            "create table if not exists " + IFCacheConstants.TABLE_OFFLINE_TEMP_DATA
                    + "(id integer primary key autoincrement, serverurl text, username text, reportlet text,"
                    + " entryid text, title text, errorinfo text, tempdata text)",
            "create table if not exists " + IFCacheConstants.TABLE_REPORT_COVER
                    + "(id text primary key, url text, image text)",
            "create table if not exists " + IFCacheConstants.TABLE_MAP_PLOT
                    + "(mapName text primary key, pathMap text, imageBounds text, versionid integer)"
    };

    public IFCacheProducer(Context context) {
        // The null cursor factory gives default cursors. The file is opened lazily, on the first
        // getReadableDatabase or getWritableDatabase call, and only then are onCreate or onUpgrade
        // run.
        super(context, IFCacheConstants.DB_NAME, null, IFCacheConstants.LAST_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The helper runs onCreate inside a transaction, so if one statement throws, none of the
        // tables are kept.
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because existing tables are skipped, a column added to an existing table's statement
        // reaches only newly created databases, not upgraded ones.
        onCreate(db);
    }
}
