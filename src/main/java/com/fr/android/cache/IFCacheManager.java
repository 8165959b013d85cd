/*
 * Stores and reads an Android SQLite cache for offline reports: favourite entries, report and form
 * pages, charts, widget values and temporarily stored submission data. One writable database is
 * opened in the constructor and shared by every method through the db field. Most write methods
 * follow the same upsert path: build a ContentValues, query for matching rows, update each match
 * by its id, or insert a new row when nothing matched. Read methods turn the first matching row,
 * or every row, into JSONObject, list or string results and log failures through IFLogger instead
 * of throwing. insertOrUpdateBatch, getSelectMap (on a hit), getCoverById and closeDB close the
 * shared database, so those calls end this manager's use of it.
 */
package com.fr.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.IFLoginInfo;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.utils.IFContextManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存缓存
 *
 */
public class IFCacheManager {

    /**
     * Writable handle opened once per manager; every query and update below goes through it until
     * closeDB closes it.
     */
    private SQLiteDatabase db;
    /**
     * Placeholder stored in the database in place of DB_CONFUSE_STRING; getDBSafeString swaps it
     * in and recoverDBSafeString swaps it back.
     */
    public static final String DB_SAFE_STRING = "$^$";
    /**
     * Three-character sequence of quote, comma, quote that getDBSafeString replaces before
     * storing; for example the text a','b is stored as a$^$b.
     */
    public static final String DB_CONFUSE_STRING = "','";

    /**
     * Gets the database from IFCacheProducer in writable mode, so reads and writes on this manager
     * share one connection.
     */
    public IFCacheManager(Context context) {
        db = (new IFCacheProducer(context)).getWritableDatabase();
    }

    /**
     * 批量插入数据库、整个插入过程为事务
     */
    public void insertOrUpdateBatch(String[] sqls) {
        // All statements run in one transaction: if any execSQL throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back every earlier statement of the batch.
        db.beginTransaction();
        try {
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            // Marks the batch for commit; the commit itself happens in endTransaction in the
            // finally block.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no signal that the batch was rolled
            // back.
            IFLogger.error(e.getMessage(), e);
        } finally {
            db.endTransaction();
            // Closing here runs after every batch, whether it succeeded or failed, so this
            // manager's db cannot serve further calls afterwards.
            closeDB();
        }
    }

    /**
     * 缓存表格插入表格数据
     *
     * @param tableName 表格名称
     * @param values    表格参数
     */
    public void insert4Table(String tableName, ContentValues values) {
        // Plain insert with no null-column hack; the android insert returns the new row id or -1,
        // which is dropped here.
        db.insert(tableName, null, values);
    }

    /**
     * 更新表格数据
     *
     * @param tableName
     * @param values
     */
    public void update4Table(String tableName, ContentValues values) {
        // With a null where clause every row of the table gets the new values.
        db.update(tableName, values, null, null);
    }

    /**
     * 更新表格数据
     *
     * @param tableName
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    public void update4Table(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        // Updates only rows matching whereClause, with each ? in the clause bound from whereArgs
        // in order.
        db.update(tableName, values, whereClause, whereArgs);
    }

    /**
     * Looks up a cached map plot by name and returns its path map, image bounds and version id as
     * one JSONObject, or null when no row matches or the query fails.
     */
    public JSONObject getSelectMap(String pathName, boolean isSvg) {
        // SVG maps are stored under the path name with "svg" appended, so "china" with isSvg true
        // is queried as "chinasvg".
        String name = pathName + (isSvg ? "svg" : "");
        try {
            Cursor cursor = db.rawQuery("select mapName, pathMap, imageBounds, versionid from mapplot where mapName = ?", new String[]{name});
            if (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                try {
                    // The row's own name is stored as both key and value, so callers read it back
                    // by the same lookup name.
                    object.put(name, name);
                    // pathMap and imageBounds columns hold JSON array text; a column that does not
                    // parse stops filling the object, but the partly filled object is still
                    // returned.
                    object.put("pathMap", new JSONArray(cursor.getString(1)));
                    object.put("imageBounds", new JSONArray(cursor.getString(2)));
                    object.put("versionid", cursor.getString(3));
                } catch (JSONException e) {
                    IFLogger.error("Error in select map data");
                }
                cursor.close();
                // The database is closed only on a hit; a miss leaves it open.
                closeDB();
                return object;
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select map data");
        }
        return null;
    }

    /**
     * Returns url and image of the first cover_table row with this id, or an empty JSONObject when
     * none matches or the query fails.
     */
    public JSONObject getCoverById(String coverID) {
        try {
            Cursor cursor = db.rawQuery("select url,image from cover_table where id = ?", new String[]{String.valueOf(coverID)});
            JSONObject object = new JSONObject();
            // The loop body always breaks after the first row, so extra rows with the same id are
            // ignored.
            while (cursor.moveToNext()) {
                try {
                    object.put("url", cursor.getString(0));
                    object.put("image", cursor.getString(1));
                } catch (JSONException e) {
                    IFLogger.error("Error in select map data");
                }
                //只返回一条数据
                break;
            }
            cursor.close();
            // Closes the shared database after every successful query, hit or miss.
            closeDB();
            return object;
        } catch (Exception e) {
            IFLogger.error("Error in select map data");
        }
        return new JSONObject();
    }

    /**
     * 通过用户名和serverUrl获取服务器信息
     *
     * @param serverUrl
     * @param userName
     * @return
     */
    public JSONObject getServer(String serverUrl, String userName) {
        try {
            // Both arguments are passed through String.valueOf, so a null user name or URL is
            // bound as the text "null" rather than failing.
            Cursor cursor = db.rawQuery("select id, name, serverurl, username, userpassword, content, time from fr_offline_server where username = ? and serverurl = ?", new String[]{String.valueOf(userName), String.valueOf(serverUrl)});
            JSONObject object = new JSONObject();
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                // Only the first row is read because the loop breaks after one pass; the id read
                // here is what other methods match as serverid.
                for (int i = 0; i < rowCount; i++) {
                    try {
                        object.put("id", cursor.getInt(0));
                        object.put("name", cursor.getString(1));
                        object.put("serverurl", cursor.getString(2));
                        object.put("username", cursor.getString(3));
                        object.put("userpassword", cursor.getString(4));
                        object.put("content", cursor.getString(5));
                        object.put("time", cursor.getString(6));
                    } catch (JSONException e) {
                        IFLogger.error("Error in select server data");
                    }
                    //只需返回一条数据
                    break;
                }

            }
            cursor.close();
            return object;
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_server data");
        }
        return new JSONObject();
    }

    /**
     * 获取该服务器下，某个用户收藏的所有节点信息
     *
     * @param serverID      服务器的ID
     * @param userName      用户名
     * @param entryInfoList
     */
    public void getEntryInfo(int serverID, String userName, HashMap<String, JSONObject> entryInfoList) {
        try {
            // serverID is written into the SQL as a quoted literal while userName is bound, so the
            // serverid column is compared against text such as '3'.
            Cursor cursor = db.rawQuery("select id, serverid, username, entryid, content, paravalue, showvalue from fr_offline_entry_info where username = ? and serverid = '" + serverID + "'", new String[]{String.valueOf(userName)});
            int rowCount = cursor.getCount();
            // Cleared only after the query succeeds, so a failing query leaves the caller's map
            // unchanged.
            entryInfoList.clear();
            if (rowCount > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < rowCount; i++) {
                    try {
                        JSONObject object = new JSONObject();
                        String entryID = cursor.getString(3);
                        // The object is put in the map before its fields are filled, so a row
                        // whose JSON columns fail to parse still appears with the fields set
                        // before the failure; two rows with the same entryid leave only the later
                        // one.
                        entryInfoList.put(entryID, object);
                        object.put("id", cursor.getInt(0));
                        object.put("serverid", cursor.getInt(1));
                        object.put("username", cursor.getString(2));
                        object.put("entryid", entryID);
                        String entryInfoContent = cursor.getString(4);
                        // content, paravalue and showvalue are JSON object text; empty columns are
                        // left out of the object rather than stored as empty values.
                        if (IFStringUtils.isNotEmpty(entryInfoContent)) {
                            object.put("content", new JSONObject(entryInfoContent));
                        }
                        String entryParaValue = cursor.getString(5);
                        if (IFStringUtils.isNotEmpty(entryParaValue)) {
                            object.put("paravalue", new JSONObject(entryParaValue));
                        }
                        String entryShowValue = cursor.getString(6);
                        if (IFStringUtils.isNotEmpty(entryShowValue)) {
                            object.put("showvalue", new JSONObject(entryShowValue));
                        }
                    } catch (Exception e) {
                        IFLogger.error("Error in select entryinfo data");
                    }
                    // Moves on even when the row failed, so one bad row does not stop the rest
                    // from loading.
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_info data");
        }
    }

    /**
     * 通过entryInfoID获取entryID
     *
     * @param entryInfoID
     * @return
     */
    public String getEntryIdByEntryInfo(int entryInfoID) {
        // The server row is found from the current URL and user in IFBaseFSConfig, and its id
        // scopes the entry lookup.
        JSONObject server = getServer(IFBaseFSConfig.getCurrentUrl(), IFBaseFSConfig.getCurrentUser());
        if (server != null) {
            // getServer returns an empty object when no server row exists, and optInt then yields
            // 0, so the query looks for serverid '0'.
            Cursor cursor = db.rawQuery("select entryid from fr_offline_entry_info where id = '" + entryInfoID + "' and serverid = '" + server.optInt("id") + "'", null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String entryId = cursor.getString(0);
                cursor.close();
                return entryId;
            } else {
                cursor.close();
            }
        }
        // An empty string means no entry info row matched for this id and server.
        return "";
    }

    /**
     * 查询该服务下该用户下的某个分组是否有缓存，有则放入entryInfoList
     *
     * @param serverID
     * @param userName
     * @param entryID
     * @param entryInfoList
     */
    public void updateEntryInfoID(int serverID, String userName, String entryID, HashMap<String, JSONObject> entryInfoList) {
        try {
            Cursor cursor = db.rawQuery("select id, serverid, username, entryid, content, paravalue, showvalue from fr_offline_entry_info where username = ? and serverid = '" + serverID + "' and entryid  = ?", new String[]{String.valueOf(userName), String.valueOf(entryID)});
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < rowCount; i++) {
                    try {
                        JSONObject object = new JSONObject();
                        // The map key is the entryid column, the same key getEntryInfo uses, so
                        // refreshing one entry replaces its earlier object.
                        String entryInfoID = cursor.getString(3);
                        entryInfoList.put(entryInfoID, object);
                        object.put("id", cursor.getInt(0));
                        object.put("serverid", cursor.getInt(1));
                        object.put("username", cursor.getString(2));
                        object.put("entryid", entryInfoID);
                        String entryInfoContent = cursor.getString(4);
                        if (IFStringUtils.isNotEmpty(entryInfoContent)) {
                            object.put("content", new JSONObject(entryInfoContent));
                        }
                        String entryParaValue = cursor.getString(5);
                        if (IFStringUtils.isNotEmpty(entryParaValue)) {
                            object.put("paravalue", new JSONObject(entryParaValue));
                        }
                        String entryShowValue = cursor.getString(6);
                        if (IFStringUtils.isNotEmpty(entryShowValue)) {
                            object.put("showvalue", new JSONObject(entryShowValue));
                        }
                    } catch (Exception e) {
                        IFLogger.error("Error in select entryinfo data");
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_info");
        }
    }

    /**
     * Returns the parsed JSON content of the cached report page for this entry info id and page
     * number, or null when no row matches, the content does not parse, or the query fails.
     */
    public JSONObject getEntryInfoReportPage(int entryInfoID, int pageNumber) {
        try {
            Cursor cursor = db.rawQuery("select id, entryinfoid, pagenumber, content, time from fr_offline_entry_page_content where entryinfoid = '" + entryInfoID + "' and pagenumber = '" + pageNumber + "'", null);
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                try {
                    // Only the first matching row is used; content is column 3 of the select list.
                    String entryInfoPageContent = cursor.getString(3);
                    cursor.close();
                    return new JSONObject(entryInfoPageContent);
                } catch (Exception e) {
                    IFLogger.error("Error in select entryinfopage data");
                }
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_page_content");
        }
        return null;
    }

    /**
     * Upserts one report page: every existing row for this entry info and page number is rewritten
     * with the new content and time, and a new row is inserted only when none existed.
     */
    public void cacheEntryInfoReportPage(int entryInfoID, int pageNumber, JSONObject data) {
        boolean hasData = true;
        ContentValues values = new ContentValues();
        values.put("entryinfoid", entryInfoID);
        values.put("pagenumber", pageNumber);
        // A null page is cached as an empty string, which getEntryInfoReportPage then fails to
        // parse and answers with null.
        if (data != null) {
            values.put("content", data.toString());
        } else {
            values.put("content", "");
        }
        // Time is stored as Date.toString text in the device's default format, not as epoch
        // millis.
        values.put("time", new Date().toString());
        try {
            Cursor cursor = db.rawQuery("select id, entryinfoid, pagenumber, content from fr_offline_entry_page_content where entryinfoid = '" + entryInfoID + "' and pagenumber = '" + pageNumber + "'", null);
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < rowCount; i++) {
                    try {
                        // Each matching row is updated by its own id, so duplicate rows for the
                        // same page all receive the same content.
                        this.update4Table("fr_offline_entry_page_content", values, "id=?", new String[]{"" + cursor.getInt(0)});
                    } catch (Exception e) {
                        IFLogger.error("Error in update4Table entryinfopage data");
                    }
                    cursor.moveToNext();
                }
            } else {
                // hasData is only cleared when the query found no rows; it then triggers the
                // single insert below.
                hasData = false;
            }
            if (!hasData) {
                this.insert4Table("fr_offline_entry_page_content", values);
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_page_content");
        }
    }

    /**
     * Upserts the cached form content for one entry info id, following the same
     * update-all-matches-or-insert path as cacheEntryInfoReportPage but without a page number.
     */
    public void cacheEntryInfoFormPage(String entryInfoID, JSONObject pageContent) {
        boolean hasData = true;
        ContentValues values = new ContentValues();
        // entryInfoID arrives as a String here, while the other cache tables are filled with int
        // ids.
        values.put("entryinfoid", entryInfoID);
        if (pageContent != null) {
            values.put("content", pageContent.toString());
        } else {
            values.put("content", "");
        }
        values.put("time", new Date().toString());
        try {
            Cursor cursor = db.rawQuery("select id, entryinfoid, content, time from  fr_offline_entry_form_content where entryinfoid = ?", new String[]{String.valueOf(entryInfoID)});
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < rowCount; i++) {
                    try {
                        this.update4Table("fr_offline_entry_form_content", values, "id=?", new String[]{"" + cursor.getInt(0)});
                    } catch (Exception e) {
                        IFLogger.error("Error in update4Table fr_offline_entry_form_content  data");
                    }
                    cursor.moveToNext();
                }
            } else {
                hasData = false;
            }
            if (!hasData) {
                this.insert4Table("fr_offline_entry_form_content", values);
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_form_content data");
        }
    }

    /**
     * Upserts a chart widget's content for one entry info id and chart name.
     */
    public void cacheFormChartWidget(int entryInfoId, String chartname, JSONObject pageContent) {
        boolean hasData = true;
        ContentValues values = new ContentValues();
        values.put("entryinfoid", entryInfoId);
        values.put("chartname", chartname);
        if (pageContent != null) {
            values.put("content", pageContent.toString());
        } else {
            values.put("content", "");
        }
        // The current time text is written into the parameters column, since this table is
        // selected without a time column.
        values.put("parameters", new Date().toString());
        try {
            Cursor cursor = db.rawQuery("select id, entryinfoid, chartname, content, parameters from  fr_offline_entry_form_chart where entryinfoid = '" + entryInfoId + "'" + " and chartname = ?", new String[]{String.valueOf(chartname)});
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < rowCount; i++) {
                    String oldname = cursor.getString(2);
                    // A row is updated only when IFComparatorUtils.equalsNoCap accepts its stored
                    // name; hasData stays true once any row was found, so no insert follows even
                    // if none was updated.
                    if (IFComparatorUtils.equalsNoCap(oldname, chartname)) {
                        try {
                            this.update4Table("fr_offline_entry_form_chart", values, "id=?", new String[]{"" + cursor.getInt(0)});
                        } catch (Exception e) {
                            IFLogger.error("Error in update4Table fr_offline_entry_form_chart");
                        }
                    }
                    cursor.moveToNext();
                }
            } else {
                hasData = false;
            }
            if (!hasData) {
                this.insert4Table("fr_offline_entry_form_chart", values);
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in selectfr_offline_entry_form_chart");
        }
    }

    /**
     * 获取图表作为控件在表单中的数据
     *
     * @param entryinfoid
     * @param chartname
     * @return
     */
    public JSONObject getFormChartWidget(int entryinfoid, String chartname) {
        // Starts empty so a miss or a failure still returns a non-null object with no id field.
        JSONObject data = new JSONObject();
        try {
            Cursor cursor = db.rawQuery("select id, entryinfoid, chartname, content, parameters from fr_offline_entry_form_chart where entryinfoid = '" + entryinfoid + "'" + " and chartname = ?", new String[]{String.valueOf(chartname)});

            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                try {
                    data.put("id", cursor.getInt(0));
                    // entryinfoid and chartname are copied from the arguments rather than read
                    // from the row.
                    data.put("entryinfoid", entryinfoid);
                    data.put("chartname", chartname);
                    String content = cursor.getString(3);
                    if (IFStringUtils.isNotEmpty(content)) {
                        // Empty content leaves the content key absent, so callers should test for
                        // it before reading.
                        data.put("content", new JSONObject(content));
                    }
                } catch (Exception e) {
                    IFLogger.error("Error in select fr_offline_entry_form_chart data");
                }
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_form_chart data");
        }
        // The result is written to the error log on every call, including misses.
        IFLogger.error(data.toString());
        return data;
    }

    /**
     * Upserts one page of a report widget inside a form, keyed by entry info id, report name and
     * page index, with the current time text in parameters.
     */
    public void cacheFormReportWidget(int entryInfoId, String reportName, int pageIndex, JSONObject values) {
        boolean hasData = true;
        ContentValues value = new ContentValues();
        value.put("entryinfoid", entryInfoId);
        value.put("reportname", reportName);
        value.put("pagenumber", pageIndex);
        if (values != null) {
            value.put("content", values.toString());
        } else {
            value.put("content", "");
        }
        value.put("parameters", new Date().toString());
        try {
            // Only reportName is bound; the ids and page index are joined into the SQL as quoted
            // literals.
            Cursor cursor = db.rawQuery("select id, entryinfoid, reportname, pagenumber, content, parameters from fr_offline_entry_form_report where entryinfoid = '" + entryInfoId + "' and " + "reportname = ? and pagenumber = '" + pageIndex + "'", new String[]{String.valueOf(reportName)});
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < rowCount; i++) {
                    try {
                        // Every row matching the three keys is rewritten by id, so duplicates stay
                        // in step.
                        this.update4Table("fr_offline_entry_form_report", value, "id=?", new String[]{"" + cursor.getInt(0)});
                    } catch (Exception e) {
                        IFLogger.error("Error in update4Table fr_offline_entry_form_report  data");
                    }
                    cursor.moveToNext();
                }
            } else {
                hasData = false;
            }
            if (!hasData) {
                this.insert4Table("fr_offline_entry_form_report", value);
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_form_report");
        }
    }

    /**
     * Returns the parsed content of the first form report page matching entry info id, report name
     * and page number, or null on a miss, parse failure or query failure.
     */
    public JSONObject getFormWidgetReportPage(int entryInfoID, String reportName, int pageNumber) {
        try {
            Cursor cursor = db.rawQuery("select id, entryinfoid, pagenumber, content from fr_offline_entry_form_report where entryinfoid = '" + entryInfoID + "' and pagenumber = '" + pageNumber + "' and reportname = ?", new String[]{String.valueOf(reportName)});
            int rowCount = cursor.getCount();
            if (rowCount > 0) {

                cursor.moveToFirst();
                try {
                    String entryInfoPageContent = cursor.getString(3);
                    cursor.close();
                    return new JSONObject(entryInfoPageContent);
                } catch (Exception e) {
                    IFLogger.error("Error in select entryinfopage data");
                }
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_form_report data");
        }
        return null;
    }

    /**
     * Upserts cached chart content keyed by entry info id, chart id and chart index; no time is
     * stored for charts.
     */
    public void cacheEntryInfoChart(int entryInfoID, String chartID, int chartIndex, JSONObject data) {
        boolean hasData = true;
        ContentValues values = new ContentValues();
        values.put("entryinfoid", entryInfoID);
        values.put("chartid", chartID);
        values.put("chartindex", chartIndex);
        if (data != null) {
            values.put("content", data.toString());
        } else {
            values.put("content", "");
        }
        try {
            Cursor cursor = db.rawQuery("select id, entryinfoid, chartid, chartindex, content, parameters from fr_offline_entry_chart where entryinfoid = '" + entryInfoID + "' and chartid = ? and chartindex = '" + chartIndex + "'", new String[]{String.valueOf(chartID)});
            int rowCount = cursor.getCount();
            if (rowCount > 0) {

                cursor.moveToFirst();
                // Unlike the page upserts, the loop breaks after one pass, so only the first
                // matching row is updated and any duplicates keep their old content.
                for (int i = 0; i < rowCount; i++) {
                    try {
                        this.update4Table("fr_offline_entry_chart", values, "id=?", new String[]{"" + cursor.getInt(0)});
                    } catch (Exception e) {
                        IFLogger.error("Error in update4Table fr_offline_entry_chart");
                    }
                    break;
                }

            } else {
                hasData = false;
            }
            if (!hasData) {
                this.insert4Table("fr_offline_entry_chart", values);
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_chart");
        }

    }

    /**
     * Returns the first cached chart row for these keys as a JSONObject, or an empty object when
     * there is none or the query fails.
     */
    public JSONObject getEntryinfoChart(int entryInfoID, String chartID, int chartIndex) {
        JSONObject data = new JSONObject();
        try {
            Cursor cursor = db.rawQuery("select id, entryinfoid, chartid, chartindex, content, parameters from fr_offline_entry_chart where entryinfoid = '" + entryInfoID + "' and chartid = ? and chartindex = '" + chartIndex + "'", new String[]{String.valueOf(chartID)});
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToFirst();
                // The loop runs at most once because of the break, reading only the first row.
                for (int i = 0; i < rowCount; i++) {
                    try {
                        data.put("id", cursor.getInt(0));
                        data.put("entryinfoid", entryInfoID);
                        data.put("chartid", chartID);
                        data.put("chartindex", chartIndex);
                        String content = cursor.getString(4);
                        if (IFStringUtils.isNotEmpty(content)) {
                            // Content is column 4 here because this select also lists chartid and
                            // chartindex before it.
                            data.put("content", new JSONObject(content));
                        }
                    } catch (Exception e) {
                        IFLogger.error("Error in select fr_offline_entry_chart data");
                    }
                    break;
                }
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in select fr_offline_entry_chart data");
        }
        return data;
    }

    /**
     * 获取缓存中entryinfo的ID
     *
     * @return
     */
    public List<Integer> getEntryInfoIds(Context context, String serverID, String userName) {
        List<Integer> list = new ArrayList<Integer>();
        if (!IFStringUtils.isEmpty(serverID)) {
            try {
                // serverID is bound as a string here, so it matches rows whose serverid text
                // equals it.
                Cursor cursor = db.rawQuery("select id from fr_offline_entry_info where serverid = ? and username = ?", new String[]{serverID, String.valueOf(userName)});
                while (cursor.moveToNext()) {
                    list.add(cursor.getInt(0));
                }
                cursor.close();
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }

        }
        return list;
    }

    /**
     * 获取entryinfoid对应的id
     *
     * @return
     */
    public int getEntryInfoId(Context context, String serverID, String userName, String entryId) {
        if (!IFStringUtils.isEmpty(serverID)) {
            try {
                Cursor cursor = db.rawQuery("select id from fr_offline_entry_info where serverid = ? and username = ? and entryid = ?", new String[]{serverID, String.valueOf(userName), String.valueOf(entryId)});
                int id = -1;

                // With several matching rows only the first one's id is returned.
                if (cursor.moveToNext()) {
                    id = cursor.getInt(0);
                }
                cursor.close();
                return id;
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }

        }
        return -1;
    }


    /**
     * 获取tempstorage中的数据
     *
     * @return
     */
    public List<String> getTempStorageInfo(Context context, String serverurl, String userName) {
        List<String> err = new ArrayList<String>();
        if (!IFStringUtils.isEmpty(serverurl)) {
            try {
                Cursor cursor = db.rawQuery("select reportlet,entryid,title,errorinfo from fr_offline_tempstorage where serverurl = ? and username = ?", new String[]{serverurl, String.valueOf(userName)});

                while (cursor.moveToNext()) {
                    JSONObject reportletInfo = new JSONObject();
                    String reportlet = cursor.getString(0);
                    reportletInfo.put("reportlet", reportlet);
                    String entryId = cursor.getString(1);
                    reportletInfo.put("entryid", entryId);
                    JSONObject errorInfo = new JSONObject();
                    String title = cursor.getString(2);
                    errorInfo.put("title", title);
                    String error = cursor.getString(3);
                    // Error text goes through recoverDBSafeString, so a stored $^$ is shown as the
                    // quote, comma, quote sequence again and a null column becomes an empty
                    // string.
                    errorInfo.put("errorinfo", recoverDBSafeString(error));
                    JSONArray array = new JSONArray();
                    array.put(errorInfo);
                    reportletInfo.put("data", array);
                    // Each entry is added as serialized text, not as a JSONObject, so callers
                    // parse it again.
                    err.add(reportletInfo.toString());
                }
                cursor.close();
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }

        }

        return err;
    }

    /**
     * 获取某个节点暂存的所有名字
     *
     * @param context
     * @param serverurl
     * @param userName
     * @param entryid
     * @return
     */
    public List<String> getTempStorageNames(Context context, String serverurl, String userName, String entryid) {
        List<String> names = new ArrayList<String>();
        if (!IFStringUtils.isEmpty(serverurl)) {
            try {
                Cursor cursor = db.rawQuery("select title from fr_offline_tempstorage where serverurl = ? and username = ? and entryid = ?", new String[]{serverurl, String.valueOf(userName), String.valueOf(entryid)});
                names = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    names.add(name);
                }
                cursor.close();
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }

        }
        return names;
    }

    /**
     * @param context
     * @param serverurl
     * @param userName
     * @param entryid
     * @param tempTitle 暂存数据的标题
     * @return 暂存数据
     */
    public String getTempStorageData(Context context, String serverurl, String userName, String entryid, String tempTitle) {
        String tempData = "";
        if (!IFStringUtils.isEmpty(serverurl)) {
            try {
                Cursor cursor = db.rawQuery("select tempdata from fr_offline_tempstorage where serverurl = ? and username = ? and entryid = ? and title = ?", new String[]{serverurl, String.valueOf(userName), String.valueOf(entryid), String.valueOf(tempTitle)});
                // Only the first row with this server, user, entry and title is read.
                if (cursor.moveToNext()) {
                    tempData = cursor.getString(0);
                    tempData = recoverDBSafeString(tempData);
                }
                cursor.close();
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }

        }
        return tempData;
    }


    /**
     * 获取某个报表的临时数据
     *
     * @param context
     * @param serverurl
     * @param userName
     * @param tempTitle 报表名字
     * @return
     */
    public List<String> getTempStorageData(Context context, String serverurl, String userName, String tempTitle) {
        List<String> tempData = new ArrayList<String>();
        if (!IFStringUtils.isEmpty(serverurl)) {
            try {
                Cursor cursor = db.rawQuery("select tempdata from fr_offline_tempstorage where serverurl = ? and username = ? and reportlet = ?", new String[]{serverurl, String.valueOf(userName), String.valueOf(tempTitle)});

                while (cursor.moveToNext()) {
                    // Values are added as stored, without recoverDBSafeString, so any $^$
                    // placeholders remain in the returned strings.
                    tempData.add(cursor.getString(0));
                }
                cursor.close();
            } catch (Exception e) {
                IFLogger.error(e.getMessage());
            }
        }
        return tempData;
    }

    /**
     * Turns every quote, comma, quote sequence into $^$ before storage; null or empty input
     * becomes an empty string.
     */
    private String getDBSafeString(String dbStr) {
        if (IFStringUtils.isNotEmpty(dbStr)) {
            dbStr = dbStr.replace(DB_CONFUSE_STRING, DB_SAFE_STRING);
        } else {
            dbStr = "";
        }
        return dbStr;
    }

    /**
     * Reverse of getDBSafeString: every $^$ becomes quote, comma, quote again, and null or empty
     * input becomes an empty string.
     */
    private String recoverDBSafeString(String dbStr) {
        if (IFStringUtils.isNotEmpty(dbStr)) {
            dbStr = dbStr.replace(DB_SAFE_STRING, DB_CONFUSE_STRING);
        } else {
            dbStr = "";
        }
        return dbStr;
    }

    /**
     * 向表tempstorage中插入一条后台填报数据
     *
     * @param serverurl  服务器url
     * @param userName   用户名
     * @param reportlet  填报名字
     * @param tableName  所在节点ID
     * @param tabelTitle template叫tabletitle，datasheet 为datatablename
     * @param error      错误信息
     * @param tempData   需要提交的参数数据
     */
    public void insertTempStorageData(Context context, String serverurl, String userName, String reportlet, String tableName, String tabelTitle, String error, String tempData) {
        // Nothing is written when the server URL is empty; all values are bound, so quotes inside
        // them need no escaping.
        if (!IFStringUtils.isEmpty(serverurl)) {
            // An error list of exactly "[]" is stored as an empty string, so an empty list and no
            // error look the same when read back.
            if (IFComparatorUtils.equals(error, "[]")) {
                error = "";
            }

            // tableName fills the entryid column and tabelTitle the title column; String.valueOf
            // turns null arguments into the text "null", while only tempData passes through
            // getDBSafeString.
            db.execSQL("insert into fr_offline_tempstorage(" + "serverurl, username, reportlet,entryid, title, errorinfo, tempdata" + ") values (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{serverurl, String.valueOf(userName), String.valueOf(reportlet), String.valueOf(tableName), String.valueOf(tabelTitle), String.valueOf(error), getDBSafeString(tempData)});
        }
    }

    /**
     * 向表tempstorage插入错误的后台填报数据
     *
     * @param reportletNamr 填报名字
     * @param entryID       所在节点ID
     * @param title         哪一个表（template叫tabletitle，datasheet 为datatablename）
     * @param error         错误信息
     * @param tempData      需要提交的参数数据
     */
    public void insertTempStorageData(Context context, String reportletNamr, String entryID, String title, String error, String tempData) {
        // Fills server URL and user from IFBaseFSConfig, so the row belongs to the current login.
        insertTempStorageData(context, IFBaseFSConfig.getBaseServerURL(), IFBaseFSConfig.getCurrentUser(), reportletNamr, entryID, title, error, tempData);
    }

    /**
     * 向表tempstorage插入后台填报数据
     *
     * @param reportletNamr 填报名字
     * @param entryID       所在节点ID
     * @param title         哪一个表（template叫tabletitle，datasheet 为datatablename）
     * @param tempData      需要提交的参数数据
     */
    public void insertTempStorageData(Context context, String reportletNamr, String entryID, String title, String tempData) {
        // Same as the six-argument overload but with an empty error, marking the row as having no
        // error info.
        insertTempStorageData(context, IFBaseFSConfig.getBaseServerURL(), IFBaseFSConfig.getCurrentUser(), reportletNamr, entryID, title, "", tempData);
    }

    /**
     * Deletes stored drafts for this server and user: an empty entry id removes all of them,
     * otherwise only the row with that entry id and title.
     */
    public void deleteTempStorage(Context context, String serverurl, String userName, String entryid, String title) {
        if (!IFStringUtils.isEmpty(serverurl)) {
            if (IFStringUtils.isEmpty(entryid)) {
                // Broad branch: with no entry id, title is ignored and every draft of this server
                // and user is removed.
                db.execSQL("delete from fr_offline_tempstorage where serverurl = ? and username = ?", new Object[]{serverurl, String.valueOf(userName)});
            } else {
                db.execSQL("delete from fr_offline_tempstorage where serverurl = ? and username = ? and entryid = ? and title = ?", new Object[]{serverurl, String.valueOf(userName), entryid, String.valueOf(title)});
            }

        }
    }

    /**
     * 根据条件更新后台填报数据
     *
     * @param serverurl  服务器url
     * @param userName   用户名
     * @param tableName  所在节点ID
     * @param tabelTitle template叫tabletitle，datasheet 为datatablename
     * @param error      错误信息
     * @param tempData   需要提交的参数数据
     */
    public void updateTempStorage(Context context, String serverurl, String userName, String tableName, String tabelTitle, String error, String tempData) {
        // Rewrites error info and draft data for rows matching entry id and title; an empty server
        // URL or an empty tableName makes the call do nothing.
        if (!IFStringUtils.isEmpty(serverurl)) {
            if (IFComparatorUtils.equals(error, "[]")) {
                error = "";
            }
            if (IFStringUtils.isNotEmpty(tableName)) {
                // The where clause matches on entryid and title alone, so rows with the same pair
                // under another server or user are updated as well.
                db.execSQL("update fr_offline_tempstorage set errorinfo = ?,tempdata = ? where entryid = ? and title = ?", new Object[]{String.valueOf(error), String.valueOf(tempData), tableName, String.valueOf(tabelTitle)});
            }
        }
    }

    /**
     * 根据条件更新后台填报数据
     *
     * @param EntryID    所在节点ID
     * @param title      template叫tabletitle，datasheet 为datatablename
     * @param TempInject 需要提交的参数数据
     */
    public void updateTempStorage(Context context, String EntryID, String title, String TempInject) {
        // Passes the current server URL and user with an empty error, so updating a draft also
        // clears its stored error info.
        updateTempStorage(context, IFBaseFSConfig.getBaseServerURL(), IFBaseFSConfig.getCurrentUser(), EntryID, title, "", TempInject);
    }

    /**
     * Sets only the error info for rows with this entry id and title; "[]" is stored as an empty
     * string and the text passes through getDBSafeString first.
     */
    public void updateTempErrorInfo(String serverurl, String userName, String entryID, String tabelTitle, String errorInfo) {
        if (!IFStringUtils.isEmpty(serverurl)) {
            if (IFComparatorUtils.equals(errorInfo, "[]")) {
                errorInfo = "";
            }
            if (IFStringUtils.isNotEmpty(entryID)) {
                db.execSQL("update fr_offline_tempstorage set errorinfo = ? where entryid = ? and title = ?", new Object[]{getDBSafeString(errorInfo), entryID, String.valueOf(tabelTitle)});
            }
        }
    }

    /**
     * 删除当前服务器当前用户的缓存信息
     */
    public void deleteCurrentServerUserCache() {
        // Current server URL, user name and cache server id all come from the login info for the
        // device context.
        IFLoginInfo loginInfo = IFLoginInfo.getInstance(IFContextManager.getDeviceContext());

        String userName = loginInfo.getUsername();
        String serverUrl = loginInfo.getServerUrl();
        int serverId = loginInfo.getCacheServerID();

        // Without both a server URL and a user name nothing is deleted, so a logged-out state
        // keeps the cache.
        if (IFStringUtils.isEmpty(serverUrl) ||
                IFStringUtils.isEmpty(userName)) {

            return;
        }

        // Dependent rows in five content tables are removed for each favourite before the
        // favourite rows themselves, because those tables refer to favourites only through
        // entryinfoid.
        try {
            //收藏Id
            HashMap<Integer, Integer> cacheIDMaps = new HashMap<Integer, Integer>();
            //收藏ID查询sql
            Cursor cursor = db.rawQuery("select id, serverid, username from fr_offline_entry_info where username = ? and serverid = '" + serverId + "'", new String[]{userName});
            int rows = cursor.getCount();
            if (rows > 0) {
                cursor.moveToFirst(); // 将指针移到第一条记录上
                for (int i = 0; i < rows; i++) {
                    int entryInfoId = cursor.getInt(0);
                    // The map guards against deleting the same id twice if the cursor returns it
                    // more than once; row ids normally make each id appear once.
                    if (!cacheIDMaps.containsKey(entryInfoId)) {
                        cacheIDMaps.put(entryInfoId, entryInfoId);
                        // 清除缓存
                        db.execSQL("delete from fr_offline_entry_page_content where entryinfoid = '" + entryInfoId + "'");
                        db.execSQL("delete from fr_offline_entry_chart where entryinfoid = '" + entryInfoId + "'");
                        db.execSQL("delete from fr_offline_entry_form_content where entryinfoid = '" + entryInfoId + "'");
                        db.execSQL("delete from fr_offline_entry_form_chart where entryinfoid = '" + entryInfoId + "'");
                        db.execSQL("delete from fr_offline_entry_form_report where entryinfoid = '" + entryInfoId + "'");
                    }
                    cursor.moveToNext();
                }

            }
            cursor.close();
            // 清除收藏表信息
            db.execSQL("delete from fr_offline_entry_info where serverid = '" + serverId + "' and username = ?", new Object[]{userName});

        } catch (Exception e) {
            // Any failure is only logged; statements already executed stay applied because no
            // transaction wraps this method.
            IFLogger.error("Error in delete cache data");
        }
    }

    /**
     * 获取缓存entryinfoid的list
     */
    public List<String> getCacheOffLineEntryinfoidList() {
        // Returns the entryid column of every favourite of the current server and user, not the
        // row ids that getEntryInfoIds returns.
        List<String> EntryinfoidList = new ArrayList<String>();
        IFLoginInfo loginInfo = IFLoginInfo.getInstance(IFContextManager.getDeviceContext());
        String userName = loginInfo.getUsername();
        String serverUrl = loginInfo.getServerUrl();
        int serverId = loginInfo.getCacheServerID();
        // An empty URL or user name returns the empty list without touching the database.
        if (IFStringUtils.isEmpty(serverUrl) ||
                IFStringUtils.isEmpty(userName)) {
            return EntryinfoidList;
        }
        try {
            // 获取收藏的entryid
            String sql = "select entryid, serverid, username from fr_offline_entry_info where username = ? and serverid = '" + serverId + "'";
            Cursor cursor = db.rawQuery(sql, new String[]{userName});
            int rows = cursor.getCount();
            if (rows > 0) {
                cursor.moveToFirst(); // 将指针移到第一条记录上
                for (int i = 0; i < rows; i++) {
                    // Rows are added in cursor order with no de-duplication.
                    EntryinfoidList.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("Error in delete cache data");
        }
        return EntryinfoidList;
    }

    /**
     * @param context
     * @param entryinfoid 主表id
     * @param col         列
     * @param row         行
     * @param index       同一单元格的控件index
     * @param content     数据内容
     */
    public void insertWidgetData(Context context, int entryinfoid, int col, int row, int index, String content) {
        // A negative entry info id or empty content is skipped silently, so no row is created for
        // it.
        if (entryinfoid < 0 || IFStringUtils.isEmpty(content)) {
            return;
        }
        // Each call inserts a new row, even if one already exists for the same cell and index;
        // updateWidgetData is the path for changing a value.
        db.execSQL("insert into fr_offline_entry_write_widget (" + "entryinfoid, col, row, reportindex, content" + ") values (" + "'" + entryinfoid + "', '" + col + "', '" + row + "', '" + index + "', ?)", new Object[]{content});
    }

    /**
     * Removes the widget row identified by entry info id, column, row and index within the cell;
     * negative ids are ignored.
     */
    public void deleteWidgetData(Context context, int entryInfoID, int col, int row, int index) {
        if (entryInfoID < 0) {
            return;
        }
        db.execSQL("delete from fr_offline_entry_write_widget where entryinfoid = '" + entryInfoID + "'" + "and col= '" + col + "'" + "and row = '" + row + "'" + "and reportindex =  '" + index + "'");
    }

    /**
     * @param context
     * @param entryinfoid 主表id
     * @param col         列
     * @param row         行
     * @param index       同一单元格的控件index
     * @param content     数据内容
     */
    public void updateWidgetData(Context context, int entryinfoid, int col, int row, int index, String content) {
        // Empty content is ignored here, so this method cannot blank a widget value;
        // deleteWidgetData removes it instead.
        if (entryinfoid < 0 || IFStringUtils.isEmpty(content)) {
            return;
        }
        // Every row with the same entry info id, column, row and index gets the new content.
        db.execSQL("update fr_offline_entry_write_widget " + "set content = ? " + "where entryinfoid = '" + entryinfoid + "'" + "and col=  '" + col + "'" + "and row =  '" + row + "'" + "and reportindex = '" + index + "'", new Object[]{content});
    }

    /**
     * 从DB中获取control当前的数据
     *
     * @param context
     * @param entryinfoid 条目id
     * @param col         列
     * @param row         行
     * @param index       控件index
     * @return 控件中插入的数据
     */
    public String getWidgetData(Context context,
                                int entryinfoid, int col, int row, int index) {
        // Empty string is the answer for a negative id, no row, or a failed query.
        String res = "";
        if (entryinfoid < 0) {
            return res;
        }
        try {
            Cursor cursor = db.rawQuery("select content from fr_offline_entry_write_widget where entryinfoid = '" + entryinfoid + "'" + "and col=  '" + col + "'" + "and row =  '" + row + "'" + "and reportindex =  '" + index + "'", null);
            // Guards a null cursor by returning the empty result.
            if (cursor == null) {
                return res;
            }
            // Only the first matching row is read, which matters if insertWidgetData added several
            // for the same cell.
            if (cursor.moveToNext()) {
                res = cursor.getString(0);
                cursor.close();
                return res;
            }
            cursor.close();
        } catch (Exception e) {
            IFLogger.error("error while getting widget data in IFCacheManager.getWidgetData(): " + e.getMessage());
        }
        return res;
    }

    /**
     * Closes the shared database; later calls on this manager use a closed handle, so a new
     * IFCacheManager is needed to reopen it.
     */
    public void closeDB() {
        db.close();
    }
}
