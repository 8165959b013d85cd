/*
 * Holds a process-wide login record and uses it to key the offline cache. getInstance creates the
 * record lazily and fills it from the selected row of the server table. getCacheServerID finds or
 * inserts the server row for the current URL and user, then remembers it. getEntryInfoIdInTable
 * finds or inserts the entry row under that server row, and the column helpers write or read one
 * JSON column of that entry row. Each database helper opens its own IFCacheManager and closes it
 * in a finally block.
 */
package com.fr.android.app;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.utils.IFDatabaseDealer;
import com.fr.android.cache.IFCacheConstants;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.ifbase.IFContextHelper;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFNetworkHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The report server the SDK is logged in to (name, URL, user, password, auto-login flag, its row
 * in the server table) and the offline cache of that server's entries: each entry (report node)
 * gets a row in the cache database keyed by server and user, which holds its content, parameter
 * and first-page JSON; report pages are stored by entry row and page number.
 */
public class IFLoginInfo {
    /**
     * Set only by getInstance when it is still null; nothing here clears it.
     */
    private static IFLoginInfo instance;

    private String username;
    private String password;
    private String serverUrl;
    private String serverName;
    private String serverType;
    private String serverId;
    private int autoLoginExpireTime;
    /**
     * -1 means unresolved. getCacheServerID fills it from the database on demand, and
     * refreshLoginInfos sets it back to -1.
     */
    private int cacheServerID = -1;
    /**
     * setFrextra turns null into an empty Bundle, so getHomePageUrl can read it without a null
     * check.
     */
    private Bundle frextra = new Bundle();

    public IFLoginInfo() {
    }

    /**
     * The login of this process; on first use it is the server selected in the server table.
     */
    public static synchronized IFLoginInfo getInstance(Context context) {
        // Synchronized so that concurrent first calls create one instance. With a null context the
        // instance stays unfilled, and later callers that pass a context do not refill it, because
        // the refresh only runs at creation.
        if (instance == null) {
            instance = new IFLoginInfo();
            if (context != null) {
                instance.refreshLoginInfos(context);
            }
        }
        return instance;
    }

    /**
     * Reloads the selected server from the server table, keeping what is already set, and finds
     * the server's row in the cache database.
     */
    public void refreshLoginInfos(Context context) {
        try {
            IFLoginInfo selected = IFDatabaseDealer.getSelectedServer(context);
            // Server fields are copied only when no server URL is set, and the user only when none
            // is set either. So a user is taken only together with the server: if a URL was
            // already set but no user, the user stays empty.
            if (IFStringUtils.isEmpty(serverUrl)) {
                serverUrl = selected.getServerUrl();
                serverName = selected.getServerName();
                serverType = selected.serverType;
                serverId = selected.getServerId();
                autoLoginExpireTime = selected.getAutoLoginExpireTime();
                if (IFStringUtils.isEmpty(username)) {
                    username = selected.getUsername();
                    password = selected.getPassword();
                }
            }
        } catch (Exception e) {
            // A failure while reading the selected server is only logged; the fields keep whatever
            // values they had.
            IFLogger.error("Error in IFLoginInfo.refreshLoginInfos(): " + e.getMessage());
        }
        // Runs after a failure too, so the next getCacheServerID looks the row up again for the
        // possibly changed server or user.
        cacheServerID = -1;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerUrl() {
        // Falls back to the SDK's base server URL, so cache keys follow the configured server when
        // none is stored here.
        return IFStringUtils.isEmpty(serverUrl) ? IFBaseFSConfig.getBaseServerURL() : serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getAutoLoginExpireTime() {
        return autoLoginExpireTime;
    }

    public void setAutoLoginExpireTime(int autoLoginExpireTime) {
        this.autoLoginExpireTime = autoLoginExpireTime;
    }

    /**
     * The home page the server gives the user ("homePageUrl" of the login extras), "" if none.
     */
    public String getHomePageUrl() {
        return frextra.getString("homePageUrl", "");
    }

    public Bundle getFrextra() {
        return frextra;
    }

    public void setFrextra(Bundle frextra) {
        this.frextra = frextra == null ? new Bundle() : frextra;
    }

    public void setCacheServerID(int cacheServerID) {
        this.cacheServerID = cacheServerID;
    }

    /**
     * The row of this server and user in the offline server table, added when missing.
     */
    public int getCacheServerID() {
        // Looks the row up only while the id is negative. A found id is reused until
        // refreshLoginInfos or setCacheServerID changes it.
        if (cacheServerID < 0) {
            Context context = IFContextHelper.getDeviceContext();
            if (context == null) {
                // Without a device context the database is not touched, and the negative value
                // comes back so the next call tries again.
                return cacheServerID;
            }
            String url = getServerUrl();
            // A null user is keyed as "", so the lookup and the inserted row use the same value.
            String user = username == null ? "" : username;
            IFCacheManager manager = new IFCacheManager(context);
            try {
                JSONObject server = manager.getServer(url, user);
                // When there is no row yet, it inserts name, URL, user and creation time, then
                // reads the row back to learn its generated id.
                if (!server.has("id")) {
                    ContentValues values = new ContentValues();
                    values.put("name", serverName);
                    values.put("serverurl", url);
                    values.put("username", user);
                    values.put("time", String.valueOf(System.currentTimeMillis()));
                    manager.insert4Table(IFCacheConstants.TABLE_OFFLINE_SERVER, values);
                    server = manager.getServer(url, user);
                }
                // Gives -1 if even the re-read row has no id, which leaves the id unresolved for
                // the next call.
                cacheServerID = server.optInt("id", -1);
            } finally {
                manager.closeDB();
            }
        }
        return cacheServerID;
    }

    /**
     * Asks the current server for an answer: callback.load with its reply, or loadFail.
     */
    public static void testServerConnection(final Callback<String> callback) {
        // Passes empty strings and an empty parameter map, so this is a bare request to the
        // current URL.
        IFNetworkHelper.getStringData(IFBaseFSConfig.getCurrentUrl(), "", "", new HashMap<String, String>(), callback);
    }

    /**
     * The row id of the entry in the offline entry table of this server and user, added when
     * missing; -1 without a device context.
     */
    public static int getEntryInfoIdInTable(String entryId) {
        Context context = IFContextHelper.getDeviceContext();
        if (context == null) {
            return -1;
        }
        IFLoginInfo info = getInstance(context);
        // The server row id, as text, is part of the lookup key. getCacheServerID may insert the
        // server row first, or yield "-1" without a context.
        String serverID = String.valueOf(info.getCacheServerID());
        String user = info.getUsername() == null ? "" : info.getUsername();
        IFCacheManager manager = new IFCacheManager(context);
        try {
            int id = manager.getEntryInfoId(context, serverID, user, entryId);
            // A negative id means the entry has no row yet: it inserts server id, user and entry
            // id, then looks up again to get the new row's id.
            if (id < 0) {
                ContentValues values = new ContentValues();
                values.put("serverid", info.getCacheServerID());
                values.put("username", user);
                values.put("entryid", entryId);
                manager.insert4Table(IFCacheConstants.TABLE_OFFLINE_ENTRYINFO, values);
                id = manager.getEntryInfoId(context, serverID, user, entryId);
            }
            return id;
        } finally {
            manager.closeDB();
        }
    }

    /**
     * The reverse of getEntryInfoIdInTable: the entry id stored in the given row, or "" without a
     * device context.
     */
    public static String getEntryIDWithInfo(int entryInfoId) {
        Context context = IFContextHelper.getDeviceContext();
        if (context == null) {
            return "";
        }
        IFCacheManager manager = new IFCacheManager(context);
        try {
            return manager.getEntryIdByEntryInfo(entryInfoId);
        } finally {
            manager.closeDB();
        }
    }

    /**
     * Each cache and get pair below shares one column name of the entry table, so a read finds
     * only what the matching write stored.
     */
    public static void cacheEntryInfoContentValueJSON(String entryId, JSONObject json) {
        cacheEntryColumn(entryId, "content", json);
    }

    public static void cacheEntryInfoParaValueJSON(String entryId, JSONObject json) {
        cacheEntryColumn(entryId, "paravalue", json);
    }

    public static void cacheEntryInfoShowValueJSON(String entryId, JSONObject json) {
        cacheEntryColumn(entryId, "showvalue", json);
    }

    public static JSONObject getEntryInfoContentValue(String entryId) {
        return readEntryColumn(entryId, "content");
    }

    public static JSONObject getEntryInfoParaValue(String entryId) {
        return readEntryColumn(entryId, "paravalue");
    }

    public static JSONObject getEntryInfoShowValue(String entryId) {
        return readEntryColumn(entryId, "showvalue");
    }

    public static void cacheReportPageNumberJSON(String entryId, int pageNumber, JSONObject json) {
        Context context = IFContextHelper.getDeviceContext();
        if (context == null) {
            return;
        }
        // Resolves or creates the entry row first; the page JSON is then stored under that row id
        // and the page number.
        int id = getEntryInfoIdInTable(entryId);
        IFCacheManager manager = new IFCacheManager(context);
        try {
            manager.cacheEntryInfoReportPage(id, pageNumber, json);
        } finally {
            manager.closeDB();
        }
    }

    private static void cacheEntryColumn(String entryId, String column, JSONObject json) {
        Context context = IFContextHelper.getDeviceContext();
        // Writes nothing when there is no context or no entry id.
        if (context == null || IFStringUtils.isEmpty(entryId)) {
            return;
        }
        int id = getEntryInfoIdInTable(entryId);
        ContentValues values = new ContentValues();
        // A null JSON is stored as an empty string, which clears the column.
        values.put(column, json == null ? "" : json.toString());
        IFCacheManager manager = new IFCacheManager(context);
        try {
            // Updates only the row with this id, which getEntryInfoIdInTable has just looked up or
            // created.
            manager.update4Table(IFCacheConstants.TABLE_OFFLINE_ENTRYINFO, values, "id=?", new String[]{String.valueOf(id)});
        } finally {
            manager.closeDB();
        }
    }

    private static JSONObject readEntryColumn(String entryId, String column) {
        Context context = IFContextHelper.getDeviceContext();
        if (context == null || IFStringUtils.isEmpty(entryId)) {
            return null;
        }
        IFLoginInfo info = getInstance(context);
        HashMap<String, JSONObject> entries = new HashMap<String, JSONObject>();
        IFCacheManager manager = new IFCacheManager(context);
        try {
            // Unlike the write path, this creates no entry row. The map is handed to the manager
            // and then read by entry id.
            manager.updateEntryInfoID(info.getCacheServerID(), info.getUsername() == null ? "" : info.getUsername(), entryId, entries);
        } finally {
            manager.closeDB();
        }
        JSONObject entry = entries.get(entryId);
        // Null when the entry is absent or the column does not hold a JSON object.
        return entry == null ? null : entry.optJSONObject(column);
    }
}
