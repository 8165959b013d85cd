/*
 * Stores and reads the app's server login list and a few side tables in the local SQLite database
 * "fr". Each method that touches the database opens its own connection through createDataBase,
 * runs one or two statements, then closes it, so no handle is shared between calls; when opening
 * fails, reads fall back to an empty or null result and writes do nothing. Server rows become
 * IFLoginInfo objects through initLoginInfoFromCursor, which relies on a fixed column order in the
 * select lists. The servertype column marks a server as constant ('0'), regular ('1') or currently
 * selected ('2'), and getServerList with sortArray puts the two demo servers first.
 */
package com.fr.android.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fr.android.app.IFLoginInfo;
import com.fr.android.ifbase.IFAppConstants;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFInternationalUtil;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFDatabaseDealer {

    private static final String DEBUG_TAG = "IFAddServer4Phone";

    /**
     * Identifies the demo server in isDemo together with IFAppConstants.DEMO_SERVER_NAME; both
     * must match.
     */
    private static final String DEMO_SERVER_URL = "http://report-demo.example:8889/app/ReportServer";

    /**
     * Sole key for isBIDemo, and the URL written into the row by insertBIdemo.
     */
    private static final String BI_DEMO_SERVER_URL = "http://bi-demo.example/WebReport/ReportServer";
    
    
    /**
     * Builds a new IFDatabaseHelper for database "fr" at version 1 on every call, so the helper's
     * onCreate/onOpen table setup has run before any query. It returns null instead of throwing
     * when the open fails, which is why every caller checks for null.
     */
    private static final SQLiteDatabase createDataBase(Context context){
        IFDatabaseHelper dataBaseHelper = new IFDatabaseHelper(context, "fr");
        SQLiteDatabase db = null;
        try{
            db = dataBaseHelper.getReadableDatabase();
        }catch(Exception e){
            IFLogger.error("error in IFDataBaseDealer createDataBase");
        }
        return db;
    }
    
    // 从sever数据表中取得保存的服务器列表
    public static final List<IFLoginInfo> getServerList(Context context) {
        List<IFLoginInfo> serverList = new ArrayList<IFLoginInfo>();
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            Cursor cursor = db
                    .rawQuery(
                            "select servername, serverurl, servertype, username, password, isAutologin, _id from server order by _id desc",
                            null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    IFLoginInfo loginInfo = initLoginInfoFromCursor(cursor);
                    serverList.add(loginInfo);
                }
            }
            // The query gives the newest _id first; sortArray reverses this to oldest first and
            // then moves the demo entries to the front.
            serverList = sortArray(serverList);
            cursor.close();
            db.close();
        }
        return serverList;
    }
    
    public static final boolean isDemo(String serverUrl, String serverName) {
        // Both the URL and the name must equal the demo constants; the same URL under any other
        // name counts as an ordinary server.
        if (!IFComparatorUtils.equals(DEMO_SERVER_URL, serverUrl)
                || !IFComparatorUtils.equals(IFAppConstants.DEMO_SERVER_NAME, serverName)) {
            return false;
        }
        return true;
    }
    
    public static final boolean isBIDemo(String serverUrl) {
        if (IFComparatorUtils.equals(BI_DEMO_SERVER_URL, serverUrl)) {
            return true;
        }
        return false;
    }
    
    // 示例服务器排在最前，BI示例服务器排在第二
    public static final List<IFLoginInfo> sortArray(List<IFLoginInfo> infos) {
        List<IFLoginInfo> result = new ArrayList<IFLoginInfo>();
        // Reverses the caller's list in place, so the argument is reordered even when fewer than
        // two entries skip the sorting below and the reversed list itself is returned.
        Collections.reverse(infos);
        if (infos.size() >= 2) {
            // Example: reversed ids 1, 2, 3 where 1 is the demo and 3 the BI demo give [1], then
            // [1, 2], then 3 is inserted at min(1, 2) = 1, giving [1, 3, 2].
            for (int i = 0; i < infos.size(); i++) {
                IFLoginInfo tmp = infos.get(i);
                if(isDemo(tmp.getServerUrl(), tmp.getServerName())) {
                    result.add(0, tmp);
                }else if(isBIDemo(tmp.getServerUrl())) {
                    // Math.min keeps the index valid while result is empty: a BI demo met first
                    // goes to index 0, and a demo found later is inserted ahead of it, so the
                    // order is still demo first, BI demo second.
                    result.add(Math.min(1, result.size()), tmp);
                }else {
                    result.add(tmp);
                }
            }
            infos = result;
        }
        return infos;
    }
    
    // 取得现在已经选中的服务器
    public static final IFLoginInfo getSelectedServer(Context context) {
        IFLoginInfo loginInfo = null;
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            // A servertype '2' row is the user's choice; setSelectedServer demotes every '2' row
            // before marking a new one.
            Cursor cursor = db.rawQuery(
                    "select servername, serverurl, servertype, username, password, isAutologin, _id from server where servertype = '2'",
                    null);
            if (cursor.moveToNext()) {
                if (cursor.getCount() != 0) {
                    loginInfo = initLoginInfoFromCursor(cursor);
                }
            } else {
                // With no selected row, the first constant row (servertype '0') is used as the
                // default; moveToNext's result is not checked here, but the getCount test guards
                // the read.
                cursor.close();
                cursor = db.rawQuery(
                        "select servername, serverurl, servertype, username, password, isAutologin, _id from server where servertype = '0'",
                        null);
                cursor.moveToNext();
                if (cursor.getCount() != 0) {
                    loginInfo = initLoginInfoFromCursor(cursor);
                }
            }
            cursor.close();
            db.close();
        }
        // Never returns null: with no database or no matching row, callers get an empty
        // IFLoginInfo.
        if(loginInfo == null) loginInfo = new IFLoginInfo();
        return loginInfo;
    }

    // 从数据库删除该服务器
    public static final void deleteServerInfo(Context context, String serverId) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            String sql = "delete from server where _id = ?";
            // Deleting the selected row leaves no servertype '2', so getSelectedServer then falls
            // back to a constant row.
            db.execSQL(sql, new Object[]{String.valueOf(serverId)});
            db.close();
        }
    }
    
    // 根据serverId取得服务器信息
    public static final IFLoginInfo getServerInfo(Context context, String serverId) {
        IFLoginInfo loginInfo = null;
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            Cursor cursor = db
                    .rawQuery(
                            "select servername, serverurl, servertype, username, password, isAutologin, _id from server where _id = ?",
                            new String[]{String.valueOf(serverId)});
            // Returns null when no row has this id, unlike getSelectedServer.
            if (cursor.moveToNext()) {
                loginInfo = initLoginInfoFromCursor(cursor);
            }
            cursor.close();
            db.close();
        }
        return loginInfo;
    }
    
    // 根据serverUrl取得服务器信息
    public static final IFLoginInfo getServerInfoByServerIp(Context context, String serverUrl) {
        IFLoginInfo loginInfo = null;
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            Cursor cursor = db
                    .rawQuery(
                            "select servername, serverurl, servertype, username, password, isAutologin, _id from server where serverurl = ?",
                            new String[]{String.valueOf(serverUrl)});
            // The URL must match exactly; with several rows for one URL, the first one the query
            // yields is returned.
            if (cursor.moveToNext()) {
                loginInfo = initLoginInfoFromCursor(cursor);
            }
            cursor.close();
            db.close();
        }
        return loginInfo;
    }
    
    public static final String getServerId(Context context, String serverName, String serverUrl) {
        String serverId = null;
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            Cursor cursor = db.rawQuery(
                    "select _id from server where servername = ? and serverurl = ?",
                    new String[]{String.valueOf(serverName), String.valueOf(serverUrl)});
            if (cursor.moveToNext()) {
                serverId = cursor.getString(0);
            }
            cursor.close();
            db.close();
        }
        return serverId;
    }
    
    public static final String getServerId(Context context, String serverName) {
        String serverId = null;
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            Cursor cursor = db.rawQuery(
                    "select _id from server where servername = ?", new String[]{String.valueOf(serverName)});
            if (cursor.moveToNext()) {
                serverId = cursor.getString(0);
            }
            cursor.close();
            db.close();
        }
        return serverId;
    }

    // 选中服务器，
    public static final void setSelectedServer(Context context, String serverId) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            try {
                // Demotes the current selection to a regular server first, so after this method at
                // most one row carries '2'.
                String sql = "update server set servertype='1'"
                        + " where servertype = '2'";
                db.execSQL(sql);
                // A null or non-numeric id throws here after the demotion has already run; the
                // empty catch below ignores it, so no server is left selected.
                int rowID = Integer.valueOf(serverId);
                // Picking row 1 only clears the selection, so getSelectedServer then returns a
                // servertype '0' row if one exists.
                if (rowID != 1) { // _id为1的那条数据不设为选中
                    sql = "update server set servertype='2' where _id = ?";
                    db.execSQL(sql, new Object[]{String.valueOf(serverId)});
                }
                db.close();
            } catch (Exception e) {
            }
        }
    }
    // 插入BI服务器示例
    public static final void insertBIdemo(Context context) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            try {
                // Side effect: refreshes two shared IFAppConstants fields from the current
                // locale's strings before the name is used.
                IFAppConstants.BI_DEMO_SERVER_NAME = IFInternationalUtil.getString(context, "bi_fr_demo_server");
                IFAppConstants.VERSION_NAME = IFInternationalUtil.getString(context, "fr_data_analysis");
                
                // Stored as servertype '0' with stored demo credentials and isAutologin 1, so it
                // can serve as getSelectedServer's fallback; nothing checks for an existing BI
                // demo row, so each call adds another.
                String sql = "insert into server(servername, serverurl, servertype, username, password, isAutologin) "
                        + "values(?, '"
                        + BI_DEMO_SERVER_URL + "', '0', 'demo', 'demo', 1)";
                db.execSQL(sql, new Object[]{String.valueOf(IFAppConstants.BI_DEMO_SERVER_NAME)});
                db.close();
            } catch (Exception e) {
            }
        }
    }
    
    // 更新数据库中示例服务器的名字
    public static final void upDateDemoName(Context context) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            try {
                String demo_name = IFInternationalUtil.getString(context, "fr_demo_server");
                // Only the row with _id 1 is renamed, the same row setSelectedServer refuses to
                // select; its URL stays as it is.
                String sql = "update server set servername = ? where _id = '1'";
                db.execSQL(sql, new Object[]{String.valueOf(demo_name)});
                db.close();
            } catch (Exception e) {
            }
        }
    }

    // 更新该服务器的用户名、密码和自动登录设置
    public static final void insertUserInfo(Context context, IFLoginInfo loginInfo) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            try {
                // Updates an existing row rather than inserting; SQLite matches column names
                // without regard to case, so isAutoLogin writes the isAutologin column. Here it
                // receives the login's auto-login expire time, while the overload below stores 1.
                String insertSql = "update server set " + "username = ?,password=?,isAutoLogin= ? where _id = ?";
                db.execSQL(insertSql, new Object[]{String.valueOf(loginInfo.getUsername()),
                        String.valueOf(loginInfo.getPassword()), loginInfo.getAutoLoginExpireTime(),
                        String.valueOf(loginInfo.getServerId())});
                db.close();
            } catch (Exception e) {
            }
        }
    }

    // 更新该服务器的用户名和密码，并设为自动登录
    public static final void insertUserInfo(Context context, final String userName,
            final String password, final String serverId) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            try{
                // Forces auto-login to 1; a serverId with no row changes nothing.
                String insertSql = "update server set "
                        + "username = ?,password=?,isAutoLogin= 1 where _id = ?";
                db.execSQL(insertSql, new Object[]{String.valueOf(userName), String.valueOf(password),
                        String.valueOf(serverId)});
                db.close();
            }catch(Exception e){
            }
        }
        
    }

    // 取消自动登录，删除用户名和密码
    public static final void deleteUserInfo(Context context, IFLoginInfo info) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            // Sets the credentials to SQL NULL and auto-login to 0, undoing insertUserInfo while
            // keeping the server row.
            String deleteSql = "update server set " + "username = null,"
                    + "password= null," + "isAutoLogin= " + 0
                    + " where _id = ?";
            db.execSQL(deleteSql, new Object[]{String.valueOf(info.getServerId())});
            db.close();
        }
    }

    // 修改服务器名字和服务器地址对应的serverId
    public static final void modifyServerInfo(Context context, String serverId, String name,
            String url) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            // _id, servertype and credentials are kept, so a selected server stays selected after
            // being renamed or moved.
            String updateSql = "update server set " + "servername =?,serverurl = ? where _id = ?";
            db.execSQL(updateSql, new Object[]{String.valueOf(name), String.valueOf(url), String.valueOf(serverId)});
            db.close();
        }
    }

    public static final void insertServerInfo(Context context, String name, String url) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            // Adds a regular server (servertype '1') with auto-login 1 and no credentials; SQLite
            // assigns _id as the next INTEGER PRIMARY KEY, so the row follows existing ones in
            // getServerList. No duplicate check is made here; isServerExists tests by name.
            String insertSql = "insert into server(servername, serverurl, servertype, isAutoLogin) values (?, ?, '1','1')";
            db.execSQL(insertSql, new Object[]{String.valueOf(name), String.valueOf(url)});
            db.close();
        }
    }
    
    public static final void insertConstantServerInfo(Context context, String name, String url) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            // Same as insertServerInfo but with servertype '0', which makes the row a candidate
            // for getSelectedServer's fallback.
            String insertSql = "insert into server(servername, serverurl, servertype, isAutoLogin) values (?, ?, '0','1')";
            db.execSQL(insertSql, new Object[]{String.valueOf(name), String.valueOf(url)});
            db.close();
        }
    }
    

    public static boolean isServerExists(Context context, String serverName) {
        boolean isServerExists = false;
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            boolean existCursor = false;
            Cursor cursor = db.rawQuery("select servername from server where servername = ?",
                    new String[]{String.valueOf(serverName)});
            // True once any row has exactly this name; the URL is not compared.
            if (cursor.moveToNext()) {
                existCursor = true;
            }
            if (existCursor) {
                isServerExists = true;
            } else {
                isServerExists = false;
            }
            cursor.close();
            db.close();
        }
        return isServerExists;
    }
    
    public static String getLaunchImageId(Context context) {
        String attachId = null;
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            Cursor cursor = null;
            try{
                cursor = db
                        .rawQuery(
                                "select attachid from launch",
                                null);
                // Only the first launch row is read, and inserOrUpdateLaunchImage keeps at most
                // one; on this early return the finally block still closes the cursor.
                if (cursor.moveToNext()) {
                    attachId = cursor.getString(0);
                    db.close();
                    return attachId;
                }
                
            }catch (Exception e) {
                // A failed query yields null, and the database is closed after the try.
                attachId = null;
            }finally{
                if(cursor != null){
                    cursor.close();
                }
            }
            db.close();
        }
        return attachId;
    }
    
    public static void clearLaunchImage(Context context) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            try{
                // An empty where clause makes SQLiteDatabase.delete remove every row of launch.
                db.delete("launch", "", new String[]{});
            }catch(Exception e){
                IFLogger.error("error in IFDataBaseDealer clearLaunchImage");
            }finally{
                // Closing in finally means the connection is released even when the delete throws.
                db.close();
            }
        }
    }

    
    public static void inserOrUpdateLaunchImage(Context context, String attachId) {
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            try{
                ContentValues cv = new ContentValues();
                // Deleting before inserting keeps launch to one row, so getLaunchImageId's
                // first-row read returns this id. attachid is NOT NULL, so a null id makes
                // SQLiteDatabase.insert return -1 without throwing, leaving the table empty.
                db.delete("launch", "", new String[]{});
                cv.put("attachid", attachId);
                db.insert("launch", null, cv);
            }catch(Exception e){
                IFLogger.error("error in IFDataBaseDealer inserOrUpdateLaunchImage");
            }finally{
                db.close();
            }
        }
    }

    
    /**
     * Reads the current row by position, so each query passed in must select servername,
     * serverurl, servertype, username, password, isAutologin, _id in that order; column 5 is read
     * as an int and _id as text. Returns null for an empty cursor, and the caller must already
     * have moved onto a row.
     */
    private static final IFLoginInfo initLoginInfoFromCursor(Cursor cursor) {
        IFLoginInfo loginInfo = null;
        if (cursor.getCount() != 0) {
            loginInfo = new IFLoginInfo();
            loginInfo.setServerName(cursor.getString(0));
            loginInfo.setServerUrl(cursor.getString(1));
            loginInfo.setServerType(cursor.getString(2));
            loginInfo.setUsername(cursor.getString(3));
            loginInfo.setPassword(cursor.getString(4));
            loginInfo.setAutoLoginExpireTime(cursor.getInt(5));
            loginInfo.setServerId(cursor.getString(6));
        }
        return loginInfo;
    }
    
    public static void insertOrUpdateReportImage(Context context, String reportName, String attachId) {
        SQLiteDatabase db = createDataBase(context);
        if(db !=  null){
            ContentValues cv = new ContentValues();
            cv.put("reportname", reportName);
            cv.put("imgid", attachId);
            // Each call inserts a new row and nothing replaces an older entry for the same report;
            // getReportImageId reads the first match the query returns.
            db.insert("cover", null, cv);
            db.close();
        }
    }
    
    public static String getReportImageId(Context context, String reportName) {
        String attachId = null;
        SQLiteDatabase db = createDataBase(context);
        if(db !=  null){
            Cursor cursor = null;
            try{
                cursor = db.rawQuery("select imgid from cover where reportname = ?",
                        new String[]{String.valueOf(reportName)});
                // Only the first match is used; no match or a failed query returns null.
                if (cursor.moveToNext()) {
                    attachId = cursor.getString(0);
                    db.close();
                    return attachId;
                }
            }catch (Exception e) {
                IFLogger.error(e.getMessage());
            }finally{
                if(cursor != null){
                    cursor.close();
                }
            }
            db.close();
        }
        return attachId;
    }

    public static void insertUpdateInfo(Context context, String serverId,
            final String userId, final String attachId) {
        // Any argument IFStringUtils.isEmpty rejects skips the write, so no partial row is stored.
        if(IFStringUtils.isEmpty(serverId) || IFStringUtils.isEmpty(userId) || IFStringUtils.isEmpty(attachId)){
            return ;
        }
        SQLiteDatabase db = createDataBase(context);
        if(db != null){
            String sql = "insert into fsupdate(serverid, userid, updateid) values (?, ?, ?)";
            // fsupdate has no uniqueness constraint, so the same triple can be stored twice;
            // deleteUpdateInfo removes every copy that matches.
            db.execSQL(sql, new Object[]{serverId, userId, attachId});
            db.close();
        }
    }
    
    public static void deleteUpdateInfo(Context context, String serverId,
            final String userId, final String attachId) {
        if(IFStringUtils.isEmpty(serverId) || IFStringUtils.isEmpty(userId) || IFStringUtils.isEmpty(attachId)){
            return ;
        }
        SQLiteDatabase db = createDataBase(context);
        if(db != null){
            String sql = "delete from fsupdate where serverid = ? and userid = ? and updateid = ?";
            // All three values must match, so the delete removes only this one update for this
            // user on this server.
            db.execSQL(sql, new Object[]{serverId, userId, attachId});
            db.close();
        }
    }
    
    public static ArrayList<String> getUpdateInfo(Context context, String serverId, final String userId) {
        ArrayList<String> updateIds = new ArrayList<String>();
        if(IFStringUtils.isEmpty(serverId) || IFStringUtils.isEmpty(userId)){
            return updateIds;
        }
        
        SQLiteDatabase db = createDataBase(context);
        if(db != null){
            Cursor cursor = null;
            cursor = db
                    .rawQuery(
                            "select updateid from fsupdate where serverid = ? and userid = ?",
                            new String[]{serverId, userId});
            // Collects every updateid for the server/user pair; an empty list means no rows or
            // rejected arguments.
            while (cursor.moveToNext()) {
                updateIds.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
        }
        return updateIds;
    }
    
    public static void insertUpdateConfig(Context context, String comp, final String info) {
        if(IFStringUtils.isEmpty(comp) || IFStringUtils.isEmpty(info)){
            return ;
        }
        SQLiteDatabase db = createDataBase(context);
        if(db != null){
            String sql = "insert into updateconfig(comp, info) values (?, ?)";
            // Inserts without replacing; getUpdateConfig reads the first row for comp, so
            // deleteUpdateconfig must run before a changed value is stored or the older row keeps
            // being read.
            db.execSQL(sql, new Object[]{comp, info});
            db.close();
        }
    }
    
    public static void deleteUpdateconfig(Context context, String comp) {
        if(IFStringUtils.isEmpty(comp)){
            return ;
        }
        SQLiteDatabase db = createDataBase(context);
        if(db != null){
            String sql = "delete from updateconfig where comp = ?";
            db.execSQL(sql, new Object[]{comp});
            db.close();
        }
    }
    
    public static String getUpdateConfig(Context context, String comp) {
        // Returns "" rather than null when comp is rejected, the database cannot be opened, no row
        // matches or the query fails.
        String config = "";
        if(IFStringUtils.isEmpty(comp)){
            return config;
        }
        
        SQLiteDatabase db = createDataBase(context);
        if(db != null){
            Cursor cursor = null;
            try{
                cursor = db
                        .rawQuery(
                                "select info from updateconfig where comp = ?",
                                new String[]{comp});
                if (cursor.moveToNext()) {
                    config = cursor.getString(0);
                    db.close();
                    return config;
                }
            }catch(Exception e){
                IFLogger.error(e.getMessage());
            }finally{
                if(cursor != null){
                    cursor.close();
                }
            }
            db.close();
        }
        return config;
    }
    

    public static boolean tableIsExist(Context context, String tabName) {
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        SQLiteDatabase db = createDataBase(context);
        if (db != null) {
            try {
                // Walks every table name in sqlite_master and compares it exactly, case included,
                // logging each name; any exception gives false.
                String sql = "select name from sqlite_master where type ='table'order by name";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    Log.i("System.out", name);
                    if (name.equals(tabName)) {
                        cursor.close();
                        db.close();
                        return true;
                    }
                }
                cursor.close();
                db.close();
            } catch (Exception e) {
            }

        }

        return result;
    }
    
}
