/*
 * Shared helpers for server traffic and small formatting jobs. postRequest adds the current
 * session key to the form parameters and POSTs them to ServerConfig.URL plus the action name. It
 * makes up to three attempts while no body arrives or the server reports key_false, then logs out,
 * logs in again with the stored credentials and repeats the request. Bodies pass through
 * readStream, which strips members whose value is an empty string. The static session and Gson
 * instance are process-wide state shared by every call.
 */
package com.ixrilia.slaughter.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.bean.DormCdItem;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.bean.ItemGvBean;
import com.ixrilia.slaughter.bean.SessionInfo;
import com.ixrilia.slaughter.bean.my_souzhu_follow;
import com.ixrilia.slaughter.bean.my_zhuok_follow;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.debug.logging.StreamUtil;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求工具类
 */
public class RequestUtils {
    public static String activityPrefix = "com.ixrilia.slaughter.activity.";
    public static List<ImageItem> imageItems = new ArrayList<ImageItem>();
    public static List<my_zhuok_follow.my_zhuok_follow_t> zhuokFollowList = new ArrayList<my_zhuok_follow.my_zhuok_follow_t>();
    public static List<my_souzhu_follow.my_souzhu_follow_t> souzhuFollowList = new ArrayList<my_souzhu_follow.my_souzhu_follow_t>();

    /**
     * Current login session; postRequest reads its key for every request and replaces it after
     * re-login. While null, requests carry an empty session key.
     */
    public static SessionInfo session;
    public static Gson gson;

    /**
     * Creates the shared Gson on the first call and returns that same instance afterwards.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Copies each entry into a JSONObject; type 1 wraps the result as a one-element array, so
     * {a=1} becomes [{"a":"1"}], while any other type returns the bare object.
     */
    public static String toJsonString(Map<String, String> map, int type) {
        Set<Entry<String, String>> set = map.entrySet();
        Iterator<Entry<String, String>> it = set.iterator();
        JSONObject jsonObject = new JSONObject();
        if (map != null && !map.isEmpty()) {
            for (Entry entry : set) {
                try {
                    jsonObject.put((String) entry.getKey(), (String) entry.getValue());
                } catch (JSONException e) {
                    DebugLog.log("getJson未能成功获得Json字符串");
                }
            }
        }
        if (type == 1) {
            return "[" + jsonObject.toString() + "]";
        }
        return jsonObject.toString();
    }


    /**
     * Returns 0 instead of throwing for null, non-numeric or out-of-range text, so "12a" and
     * "99999999999" both give 0, which callers cannot tell from a real 0.
     */
    public static int parseIntSafe(final String strInt) {
        int i = 0;
        try {
            i = Integer.parseInt(strInt);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Returns true when the response is null, showing a long toast only while the activity is not
     * finishing; context must be an Activity whenever str is null, and a non-null str returns
     * false without touching it.
     */
    public static Boolean handleConnectFailure(Context context, String str) {
        if (str == null && !((Activity) context).isFinishing()) {
            Toast.makeText(context, R.string.breed_connect_failed, Toast.LENGTH_LONG).show();
            return true;
        } else if (str == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a minimal ParameterizedType with no owner so Gson can resolve generic type arguments
     * that a plain Class cannot carry.
     */
    public static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        ParameterizedType parameterizedType = new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

        };
        return parameterizedType;
    }

    /**
     * For example, fromJson(json, Wrapper.class, Item.class) parses the JSON into a
     * Wrapper<Item>.
     */
    public static <T> T fromJson(String json, Class<T> clazz, Class... typeArgs) {
        Type type = parameterizedType(clazz, typeArgs);
        return getGson().fromJson(json, type);
    }

    /**
     * Formats today, cuts year and month at the first and last dash and appends 01, so 2014-10-11
     * becomes 2014-10-01.
     */
    public static String getFirstDayOfMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String mdate = sdf.format(new java.util.Date());
        String year = mdate.substring(0, mdate.indexOf("-"));
        String month = mdate.substring(mdate.indexOf("-") + 1, mdate.lastIndexOf("-"));
        String day = "01";
        return year + "-" + month + "-" + day;
    }


    /**
     * @return 返回当天时间   2014-10-11格式
     */

    public static String getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new java.util.Date());
    }

    /**
     * @return 返回当前时间减去n天后  2014-10-11格式
     */
    public static String getDateDaysAgo(int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month and year borders: 3 days before 2014-10-02 is 2014-09-29, and
        // a negative count gives a future date.
        c.add(Calendar.DAY_OF_MONTH, -days);
        return sdf.format(c.getTime());
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
        // density 1.5 is 4.5, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Pairs imgs[i] with texts[i]; the count follows imgs, so texts must be at least as long or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static List<ItemGvBean> buildItemList(String[] texts, int[] imgs) {
        List<ItemGvBean> arrayList = new ArrayList<ItemGvBean>();
        for (int i = 0; i < imgs.length; i++) {
            ItemGvBean item = new ItemGvBean();
            item.setImg(imgs[i]);
            item.setText(texts[i]);
            arrayList.add(item);
        }
        return arrayList;
    }

    /**
     * Always gives exactly two fraction digits in the device locale; with an English locale,
     * 1234.5 prints as 1,234.50.
     */
    public static String formatDecimal(float a) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(a);
    }

    /**
     * Returns the raw response body, or null if encoding fails or every attempt fails. The params
     * map is modified, since session_key is put into it, and it is reused for the logout and
     * repeat calls.
     */
    public static String postRequest(String action, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        String path = ServerConfig.URL + action;
        String session_key = "";
        String mServer = null;
        String key_state = null;
        int num = 3;// 循环最大次数
        if (session != null) {
            session_key = session.getInfo();
        }
        params.put("session_key", session_key);
        Log.d("CurrencyModelImpLog", "session_key set=" + !TextUtils.isEmpty(session_key));
        Log.d("CurrencyModelImpLog", params.keySet().toString());

        byte[] data;
        try {
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(entry.getKey()).append("=");
                    String value = URLEncoder.encode(entry.getValue(),
                            "UTF-8");
                    sb.append(value);
                    sb.append("&");
                }
                sb.deleteCharAt(sb.length() - 1);
            }
            data = sb.toString().getBytes();
        } catch (Exception e) {
            DebugLog.log("发现异常" + e.toString());
            return null;
        }
        // 无结果或会话失效时重试
        while (mServer == null || "key_false".equals(key_state)) {
            // The counter allows three attempts in total; if key_false keeps coming back, the loop
            // ends with key_state still set.
            if (num > 0) {
                num--;
            } else {
                break;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(path)
                        .openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("POST");
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length",
                        String.valueOf(data.length));
                // The session key goes out both as a form field and as the session_key and token
                // headers.
                conn.setRequestProperty("session_key", session_key);
                conn.setRequestProperty("token", session_key);

                OutputStream outStream = conn.getOutputStream();
                outStream.write(data);
                outStream.flush();
                outStream.close();
                // A non-200 status leaves mServer null, so another attempt follows.
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    String line = readStream(is);
                    Log.d("CurrencyModelImpLog", "Url=" + path + "  server="
                            + line);
                    DebugLog.log("URL=" + path + "\njson=\n" + line);

                    mServer = line;
                    if (line.length() > 18) {
                        // Only the nine characters at offsets 9 to 17 are compared with key_false;
                        // bodies of 18 characters or fewer are taken as they are.
                        key_state = line.substring(9, 18);
                        if (!"key_false".equals(key_state)) {
                            key_state = null;
                        }
                    }
                }
                conn.disconnect();
            } catch (Exception e) {
                Log.d("CurrencyModelImpLog", "Url=" + path + "  server = null");
                // Any connection or read error counts as no result and triggers another attempt
                // while attempts remain.
                mServer = null;
            }
        }
        try {
            DebugLog.log("key_false" + key_state);
            // On an expired key: log out, log in with the stored name and password, replace
            // session with the parsed reply, then repeat the action, which now sends the new key.
            // The logout check keeps the logout call itself from taking this path.
            if ("key_false".equals(key_state) && !"logout".equals(action)) {
                postRequest("logout", params);
                Map<String, String> usrMap = new HashMap<String, String>();
                usrMap.put("name", session.getUsrinfo().getZ_logid());
                usrMap.put("pass", session.getUsrinfo().getUsr_pass());
                session = getGson().fromJson(RequestUtils.postRequest("Login", usrMap),
                        SessionInfo.class);
                mServer = RequestUtils.postRequest(action, params);
            }
        } catch (Exception e) {
            DebugLog.log("发现异常" + e.toString());
        }
        return mServer;
    }


    // 获取到服务器返回的流的数据
    private static String readStream(InputStream is) throws Exception {
        // Reads the whole stream, removes empty-string members, then decodes with the platform
        // default charset.
        byte[] data = StreamUtil.readAll(is);

        // 去除空字符串 如{"login_id":""}
        data = stripEmptyStrings(data);

        return new String(data);
    }

    // 去除json数据中key对应值为空的得数据
    private static byte[] stripEmptyStrings(byte[] data) {
        // Works on raw bytes without parsing JSON: each colon followed by two quotes marks an
        // empty value, and the pair is cut with one neighbouring comma. For {"a":"","b":1} the
        // match gives nn=1 and pp=7 on the comma, so bytes 1 to 7 go and {"b":1} remains.
        List<Byte> dt = new ArrayList<Byte>();
        for (int i = 0; i < data.length; i++) {
            dt.add(data[i]);
        }

        int mm = 0;
        int nn = 0;
        int pp = 0;
        int qq = 0;
        for (int i = 2; i < dt.size() - 3; i++) {
            if (dt.get(i) == ':' && dt.get(i + 1) == '\"'
                    && dt.get(i + 2) == '\"') {
                mm = 0;
                // Walks left counting quotes; the second one found is the key's opening quote,
                // kept in nn.
                for (int j = i - 1; j > 0; j--) {
                    if (dt.get(j) == '\"') {
                        mm++;
                    }
                    if (mm == 2) {
                        nn = j;
                        break;
                    }
                }
                // 未找到key的起始引号时不处理
                if (mm < 2) {
                    continue;
                }
                // pp starts just past the empty value and qq just before the key; both then skip
                // spaces outward so the neighbouring real characters can be checked.
                pp = i + 3;
                qq = nn - 1;
                for (int m = qq; m > 0; m--) {
                    if (dt.get(m) == ' ') {
                        qq = m - 1;
                    } else {
                        break;
                    }

                }
                for (int m = pp; m < dt.size(); m++) {
                    if (dt.get(m) == ' ') {
                        pp = m + 1;
                    } else {
                        break;
                    }

                }

                // The pair is last in its object: with a comma before it, everything from that
                // comma up to the brace goes, so {"b":1,"a":""} becomes {"b":1}; otherwise only
                // the pair goes.
                if (dt.get(pp) == '}') {
                    if (dt.get(qq) == ',') {
                        for (int m = qq; m <= pp - 1; m++) {
                            dt.remove(qq);
                        }
                    } else {
                        for (int m = nn; m <= pp - 1; m++) {
                            dt.remove(nn);
                        }
                    }
                    // Scanning resumes before the removed span because the later bytes have
                    // shifted left.
                    i = qq - 1;
                } else if (dt.get(pp) == ',') {
                    for (int m = nn; m <= pp; m++) {
                        dt.remove(nn);
                    }
                    i = nn - 1;
                } else {
                    // For any other following character, only the key through the empty value is
                    // removed.
                    for (int m = nn; m <= pp - 1; m++) {
                        dt.remove(nn);
                    }
                    i = nn - 1;
                }
            }
        }
        byte[] byteData = new byte[dt.size()];
        for (int i = 0; i < dt.size(); i++) {
            byteData[i] = dt.get(i);
        }
        return byteData;
    }

    /**
     * Appends dorms from DictTables.dormItems: first those whose type appears in the
     * comma-separated dormType, grouped in listed order, then every other dorm except type empty.
     * A type named twice adds its dorms twice; an empty or null dormType leaves list untouched.
     */
    public static void buildDormList(String dormType, List<LabelItem> list) {
        if (!TextUtils.isEmpty(dormType)) {
            String[] doms = dormType.split(",");
            for (String dom : doms) {
                for (DormCdItem item : DictTables.dormItems) {
                    if (dom.equals(item.z_dept_type)) {
                        list.add(new LabelItem(item.dormId, item.dormName));
                    }
                }
            }
            for (DormCdItem item : DictTables.dormItems) {
                // The check compares against the split tokens, so only exactly listed types are skipped.
                if (!Arrays.asList(doms).contains(item.z_dept_type) && !"empty".equals(item.z_dept_type)) {
                    list.add(new LabelItem(item.dormId, item.dormName));
                }
            }
        }
    }


}
