/*
 * Static helpers for offline-write temporary storage. They read cached entries for the current
 * server URL and user through IFCacheManager, merge entries that share an entryid, and delete
 * entries. They also send the network requests that obtain a write session, import a data clip,
 * verify data and submit it. Each cache helper opens its own IFCacheManager and closes its
 * database before returning.
 */
package com.fr.android.app.offline.data;

import android.content.Context;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.cache.IFCacheManager;
import com.fr.android.ifbase.IFComparatorUtils;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFLogger;
import com.fr.android.ui.Callback;
import com.fr.android.utils.IFNetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFTempStorageDataHelper {
    /**
     * The first closing brace must sit after this index, or getJSONStr extracts nothing.
     */
    private final static int MIN_INDEX_RIGHT = 10;

    /**
     * 从字符串中获取sessionID
     *
     * @param obj 字符串：可以是sessionID，也可以是包含sessionID的json串
     * @return sessionID字符串
     */
    public static String getSessionFromString(String obj) {
        // obj must be non-null, because getJSONStr calls indexOf on it directly.
        String json = getJSONStr(obj);
        JSONObject jo = null;
        try {
            // An empty extracted string makes this constructor throw, which leads to the fallback
            // below.
            jo = new JSONObject(json);
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
        // If parsing fails, the original argument is returned as the sessionID.
        return jo != null ? jo.optString("sessionID") : obj;
    }

    /**
     * Cuts from the first "{" to the first "}" inclusive, so nested objects are truncated at their
     * first closing brace. Example: in "x{"sessionID":"s1"}" the brace "{" is at 1 and "}" at 18;
     * 18 > 10, so the substring from 1 to 18 is returned.
     */
    private static String getJSONStr(String str) {
        int start = str.indexOf("{");
        int end = str.indexOf("}");
        return (start >= 0 && end > MIN_INDEX_RIGHT) ? str.substring(start, end + 1) : "";
    }

    /**
     * 获取临时存储的数据：读取存储的json串，并按entryid合并data数据
     *
     * @return 合并后的数据数组
     */
    public static JSONArray getData(Context context) {
        IFCacheManager cm = new IFCacheManager(context);
        List<String> list = cm.getTempStorageInfo(context, IFBaseFSConfig.getCurrentUrl(),
                IFBaseFSConfig.getCurrentUser());
        // The list is already materialised, so the database can be closed before merging.
        cm.closeDB();
        return constructData(list);
    }

    /**
     * 获取在线填报的sessionId
     */
    public static void doGetOfflineWriteSession(String nameOrId, Callback<String> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("isWriteOfflinePage", "true");
        // Numeric strings are treated as an entry id and sent to fs_main/entry_report; anything
        // else is sent as a reportlet name with op=write.
        if (IFStringUtils.isNumber(nameOrId)) {
            // 如果是id
            map.put("id", nameOrId);
            IFNetworkHelper.loadTextString(IFBaseFSConfig.getCurrentUrl(), "fs_main", "entry_report", map, callback);
        } else {
            // 如果是名字
            map.put("reportlet", nameOrId);
            map.put("op", "write");
            IFNetworkHelper.loadTextString(IFBaseFSConfig.getCurrentUrl(), null, null, map, callback);

        }
    }

    public static void doImportData(String id, JSONObject json, Callback<String> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionID", id);
        map.put("cutPage", "false");
        // A missing dataClip key is sent as the empty string that optString returns.
        map.put("dataClip", json.optString("dataClip"));
        IFNetworkHelper.loadTextString(IFBaseFSConfig.getCurrentUrl(), "fr_off_write",
                "write_offline_import", map, callback);
    }

    // 校验数据
    public static void doVerifyData(Map<String, String> map, Callback<JSONArray> callback) {
        IFNetworkHelper.loadJSONArrayAsync(IFBaseFSConfig.getCurrentUrl(), "fr_write",
                "write_verify", map, callback);
    }

    // 提交数据
    public static void doSubmitData(Map<String, String> map, Callback<JSONArray> callback) {
        IFNetworkHelper.loadJSONArrayAsync(IFBaseFSConfig.getCurrentUrl(), "fr_write",
                "submit_w_report", map, callback);
    }

    // 清空临时存储的数据
    public static void cleanTempStorageData(Context context) {
        IFCacheManager cm = new IFCacheManager(context);
        cm.deleteTempStorage(context, IFBaseFSConfig.getCurrentUrl(),
                IFBaseFSConfig.getCurrentUser(), "", "");
        cm.closeDB();
    }



    /**
     * Unparseable strings are logged and skipped. Entries are merged by entryid in add2Objects, so
     * the result holds at most one object per entryid.
     */
    private static JSONArray constructData(List<String> list) {
        JSONArray data;
        if (list != null && !list.isEmpty()) {
            ArrayList<JSONObject> tempData = new ArrayList<JSONObject>();
            data = new JSONArray();
            JSONObject jo;
            for (String s : list) {
                jo = null;
                try {
                    jo = new JSONObject(s);
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
                if (jo != null) {
                    // Always returns a new array, empty when the list is null or empty, so callers
                    // never receive null.
                    add2Objects(jo, tempData);
                }
            }
            for (JSONObject o : tempData) {
                data.put(o);
            }
        } else {
            data = new JSONArray();
        }

        return data;
    }

    //将对象加入到List中，若已存在，则合并 data数据后加入
    private static void add2Objects(JSONObject jo, List<JSONObject> objects) {
        if (jo != null && objects != null) {
            String entryid = jo.optString("entryid");
            //若entryid为空，则不加入到objects
            if (IFStringUtils.isEmpty(entryid)) {
                return;
            }
            boolean exist = false;
            int i = objects.size();
            JSONObject o = null;
            // Scans from the end. The post-decrement leaves i at the matched index on break, or at
            // -1 when nothing matches.
            while (i-- > 0) {
                o = objects.get(i);
                if (o == null) {
                    continue;
                }
                if (IFComparatorUtils.equals(entryid, o.optString("entryid"))) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                //合并后，移除之前的对象
                o = mergeData(o, jo);
                objects.remove(i);
                objects.add(o);
            } else {
                objects.add(jo);
            }
        }
    }

    //合并data数据
    private static JSONObject mergeData(JSONObject first, JSONObject second) {
        // Only reached with null input from outside add2Objects, because add2Objects always passes
        // a non-null match.
        if (first == null || second == null) {
            first = new JSONObject();
        } else {
            // first is changed in place; its existing data array receives the new items.
            JSONArray data = first.optJSONArray("data");
            if (data == null) {
                data = new JSONArray();
            }
            JSONArray newData = second.optJSONArray("data");
            int i;
            if (newData != null) {
                i = newData.length();
                // Appends second's items in reverse order. Example: first data [a] and second data
                // [x, y] become [a, y, x].
                while (i-- > 0) {
                    data.put(newData.optJSONObject(i));
                }

                try {
                    first.put("data", data);
                } catch (JSONException e) {
                    IFLogger.error(e.getMessage());
                }
            }
        }

        return first;
    }

    /**
     * 从删除的数据列表中，移除删除数据的临时存储数据
     */
    public static void removeTempStorageData(Context context, List<String> list) {
        // One manager serves the whole loop and is closed once after it.
        if (list != null) {
            IFCacheManager cm = new IFCacheManager(context);
            JSONObject jo;
            JSONObject data;
            JSONArray array;
            for (String str : list) {
                try {
                    jo = new JSONObject(str);
                    array = jo.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        // The first data element's title, together with the entry's entryid,
                        // identifies the row to delete. Entries with an empty or missing data
                        // array are skipped.
                        data = array.optJSONObject(0);
                        cm.deleteTempStorage(context, IFBaseFSConfig.getCurrentUrl(),
                                IFBaseFSConfig.getCurrentUser(), jo.optString("entryid"), data.optString("title"));
                    }
                } catch (JSONException e) {
                    // A malformed string only skips that entry; the loop continues with the rest.
                    IFLogger.error(e.getMessage());
                }
            }
            cm.closeDB();
        }
    }
}
