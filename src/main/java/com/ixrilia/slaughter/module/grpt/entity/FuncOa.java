/*
 * Static helpers for an Android client. They cover Gson parsing of generic types, a form-encoded
 * POST to ApiConfig.baseUrl that stamps session fields from God.sLogin onto each request, a
 * byte-level remover of empty-string JSON pairs, reflective lookup of login info fields,
 * yyyy-MM-dd and yyyy-MM strings built from the device clock, and dp/px/sp conversions.
 * getBaseMap, getReportUrl and the success path of getFieldValueByName read God.sLogin, which must
 * be set first; sendPOSTRequest simply skips the session fields when it is null. isUsridEffect is
 * a mutable static switch read on every POST.
 */
package com.ixrilia.slaughter.module.grpt.entity;

import android.content.Context;
import android.os.Build;

import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.ui.ApiConfig;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.shz.PresenterInterfaceX;
import com.fr.Login;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuncOa {


    /**
     * Read on every sendPOSTRequest call. When false, sUrid is not added even with a logged-in
     * session, and because it is a static it affects all callers at once.
     */
    public static boolean isUsridEffect = true;

    /**
     * Single Gson instance shared by getGson and fromJson.
     */
    private static Gson gson = new Gson();

    public static final String NO_LOGIN = "no_login";

    /**
     * 用于实现泛型列表的Gson解析
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        // Anonymous ParameterizedType describing raw<args...> with no owner type. This is enough
        // for Gson to know element types that erasure would otherwise lose.
        return new ParameterizedType() {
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
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * @param rawClass       List
     * @param typeArguments  Entity
     * @return List<Entity>
     */
    public static <T> T fromJson(String json, Class<T> rawClass, Class... typeArguments) {
        // For example, fromJson(json, List.class, Foo.class) builds List<Foo>, so elements come
        // back as Foo instead of Gson's default maps.
        ParameterizedType type = FuncOa.type(rawClass, typeArguments);
        return FuncOa.getGson().fromJson(json, type);
    }


    public static HttpJsonHeader sendPOSTRequest(Context contex, String url_attch, Map<String, String> parameters) {
        HttpJsonHeader res = new HttpJsonHeader();
        // Appends url_attch to ApiConfig.baseUrl exactly as given, with no separator inserted.
        url_attch = ApiConfig.baseUrl + url_attch;

        URL url = null;
        StringBuilder sb = new StringBuilder();
        // The caller's map must be non-null and writable. It is modified here, before the try
        // block, and the token, session fields, s_phone_type and null-to-empty replacements all
        // remain in it after the call.
        parameters.put("token", "");
        try {
            if (parameters != null) {
                // Session fields are added only when God.sLogin is set. Without a session, the
                // request carries only the caller's keys plus token and s_phone_type.
                if (God.sLogin != null) {
                    if (isUsridEffect)
                        parameters.put("sUrid", God.sLogin.getInfo().getUsrid());
                    parameters.put("sUname", God.sLogin.getInfo().getStaff_name());
                    parameters.put("c_unitname_id_hs", God.sLogin.getInfo().getC_unitname_id_hs() + "");
                }

                parameters.put("s_phone_type", "android " + Build.VERSION.SDK_INT);
                // Builds key=value&... in the map's iteration order, URL-encoding values as UTF-8
                // and appending keys unencoded; for example, a value "x y" under key a becomes
                // a=x+y.
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }
                    sb.append(entry.getKey()).append("=");
                    String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                    sb.append(value);
                    sb.append("&");
                }
                // Drops the trailing &. The map always holds at least token and s_phone_type, so
                // the string is never empty here.
                sb.deleteCharAt(sb.length() - 1);
            }
            // Body bytes use the platform default charset. Content-Length is taken from this same
            // array, so it matches what is written.
            byte[] mydata = sb.toString().getBytes();
            url = new URL(url_attch);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Waits up to 5 s to connect and up to 30 s for each read.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));
            conn.setRequestProperty("token", "");
            try {
                OutputStream outStream = conn.getOutputStream();
                try {
                    outStream.write(mydata);
                } finally {
                    outStream.close();
                }
                // Headers are captured for any status, but the body is read only on 200; for any
                // other code json stays null.
                res.headerMap = conn.getHeaderFields();
                if (conn.getResponseCode() == 200) {
                    InputStream inStream = conn.getInputStream();
                    try {
                        res.json = parseJSON(inStream);
                    } finally {
                        inStream.close();
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.log("tagtag", "发现异常" + e.toString());
        }
        return res;
    }


    /**
     * Reads the whole stream through PresenterInterfaceX.read and decodes it with the platform
     * default charset.
     */
    private static String parseJSON(InputStream inStream) throws Exception {
        byte[] data = PresenterInterfaceX.read(inStream);
        return new String(data);
    }

    /**
     * Result of sendPOSTRequest: json is null unless a 200 body was read, and headerMap is null if
     * the failure happened before the response.
     */
    public static class HttpJsonHeader {
        public String json;
        public Map<String, List<String>> headerMap;
    }


    /**
     * Instance method that needs God.sLogin to be set. Unlike sendPOSTRequest, it adds dept_id and
     * c_unitname_hs and sends s_phone_type as plain android without the SDK level.
     */
    protected Map<String, String> getBaseMap() {
        Map<String, String> map = new HashMap<>();
        map.put("sUrid", God.sLogin.getInfo().getUsrid());
        map.put("c_unitname_hs", God.sLogin.getInfo().getC_unitname_hs());
        map.put("c_unitname_id_hs", God.sLogin.getInfo().getC_unitname_id_hs() + "");
        map.put("dept_id", God.sLogin.getInfo().getDept_id());
        map.put("s_phone_type", "android");
        map.put("sUname", God.sLogin.getInfo().getStaff_name());
        return map;
    }

    /**
     * 删除JSON字节数组中值为空字符串的键值对
     */
    public static byte[] deleteJsonNullValue(byte[] jsonAsByte) {
        // Copies the array into a List<Byte> because removing a pair shifts the later bytes. The
        // scan below edits this list in place and moves i back after each removal.
        List<Byte> bytes = new ArrayList<>();
        for (int i = 0; i < jsonAsByte.length; i++) {
            bytes.add(jsonAsByte[i]);
        }
        // Finds bytes 58, 34, 34, the ASCII codes for a colon followed by two double quotes, which
        // is an empty string value. i stays below size-3, so i+2 is always in range.
        for (int i = 2; i < bytes.size() - 3; i++) {
            if (bytes.get(i) == 58 && bytes.get(i + 1) == 34 && bytes.get(i + 2) == 34) {
                int yizuofuhao_count = 0;
                // Walks left counting double-quote bytes; the second one found is the opening
                // quote of the key, at index j.
                for (int j = i - 1; j > 0; j--) {
                    if (bytes.get(j) == 34) {
                        yizuofuhao_count++;
                    }
                    if (yizuofuhao_count == 2) {
                        // The left edge starts just before the key's quote and the right edge just
                        // after the empty value. The two loops below widen both edges past any
                        // spaces (32).
                        int yi_zuo_zuo_fuhao = j - 1;
                        int yi_zuo_you_fuhao = i + 3;
                        for (int k = yi_zuo_zuo_fuhao; k > 0; k--) {
                            if (bytes.get(k) != 32) {
                                break;
                            }
                            yi_zuo_zuo_fuhao--;
                        }
                        for (int k = yi_zuo_you_fuhao; k < bytes.size(); k++) {
                            if (bytes.get(k) != 32) {
                                break;
                            }
                            yi_zuo_you_fuhao++;
                        }
                        // The value is last before a closing brace (125). If a comma (44) precedes
                        // the key, it is removed with the pair, so {"b":"1","a":""} becomes
                        // {"b":"1"}; otherwise the byte at the left edge, such as an opening
                        // brace, is kept.
                        if (bytes.get(yi_zuo_you_fuhao) == 125) {
                            if (bytes.get(yi_zuo_zuo_fuhao) == 44) {
                                int indexOfZF = yi_zuo_zuo_fuhao;
                                for (int k = indexOfZF; k <= yi_zuo_you_fuhao - 1; k++) {
                                    bytes.remove(yi_zuo_zuo_fuhao);
                                }
                            } else {
                                for (int k = yi_zuo_zuo_fuhao + 1; k <= yi_zuo_you_fuhao - 1; k++) {
                                    bytes.remove(yi_zuo_zuo_fuhao + 1);
                                }
                            }
                            // Restarts the outer scan at the left edge once its i++ runs.
                            i = yi_zuo_zuo_fuhao - 1;
                            break;
                        } else if (bytes.get(yi_zuo_you_fuhao) == 44) {
                            int indexOfZF = j;
                            for (int k = indexOfZF; k <= yi_zuo_you_fuhao; k++) {
                                bytes.remove(j);
                            }
                        } else {
                            for (int k = j; k <= yi_zuo_you_fuhao - 1; k++) {
                                bytes.remove(j);
                            }
                        }
                        // After i++ the scan resumes at j, which now holds the byte that followed
                        // the removed pair.
                        i = j - 1;
                        break;
                    }
                }
            }
        }
        // Unboxes the edited list into a new array; input with no match comes back as an equal
        // copy.
        byte[] result = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            result[i] = bytes.get(i);
        }
        return result;
    }


    /**
     * 根据属性名获取属性值
     * 需要判断是否为NULL
     */
    public static Object[] getFieldValueByName(String fieldName) {
        // A request for org_code is answered from c_unitname_id_hs.
        if ("org_code".equals(fieldName)) {
            fieldName = "c_unitname_id_hs";
        }
        Object o[] = new Object[2];
        try {
            // getField finds public fields only, so a private or misspelled name ends up in the
            // catch block.
            Field field = Login.InfoBean.class.getField(fieldName);
            o[0] = field.get(God.sLogin.getInfo());
            // A field whose value is null throws here, so it also returns ["", ""].
            DebugLog.log(o[0].toString() + "");
            // The second slot is the field's simple type name, such as String or int, which
            // callers can use to decide how to convert slot zero.
            o[1] = field.getType().getSimpleName();
        } catch (Exception e) {
            o[0] = "";
            o[1] = "";
        }
        return o;
    }

    /**
     * 用来获取上一年的第一天
     */
    public static String getFrontYearFirstDay() {
        String curDate = FuncOa.getCurDate();
        // The year is the text before the first '-', so for Y-MM-DD this returns (Y-1)-01-01.
        int curYear = Integer.parseInt(curDate.substring(0, curDate.indexOf("-")));
        return curYear - 1 + "-01-01";
    }

    /**
     * 获取当前年份第一天
     */
    public static String getCurYearFirstDay() {
        String curDate = FuncOa.getCurDate();
        return curDate.substring(0, curDate.indexOf("-")) + "-01-01";
    }

    /**
     * 获取当前月份第一天
     */
    public static String getCurMonthFirstDay() {
        String curDate = FuncOa.getCurDate();
        // The month is the text between the first and last '-', so Y-MM-DD yields Y-MM-01.
        return curDate.substring(0, curDate.indexOf("-")) + "-" + curDate.substring(curDate.indexOf("-") + 1,
                curDate.lastIndexOf("-")) + "-01";
    }

    /**
     * 得到n天之前的日期
     */
    public static String getNDaysBefore(int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // A negative day count moves the date forward instead of back.
        calendar.add(Calendar.DATE, -day);
        Date date = calendar.getTime();
        return format.format(date);
    }

    /**
     * 获取当前日期 yyyy-MM-dd
     */
    public static String getCurDate() {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }

    /**
     * 获取当前月份 yyyy-MM
     */
    public static String getCurMonth() {
        String pattern = "yyyy-MM";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }

    /**
     * 得到n个月之前的月份
     */
    public static String getNMonthBefore(int i) {
        String month = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -i);
            Date date = calendar.getTime();
            month = format.format(date);
        } catch (Exception e) {
        }
        return month;
    }


    /**
     * 得到i天之前的日期
     */
    public static String getNDayBefore(int i) {
        // Gives the same result as getNDaysBefore, since DAY_OF_MONTH and DATE are the same
        // Calendar field, but any exception yields "" instead of propagating.
        String day = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            Date date = calendar.getTime();
            day = format.format(date);
        } catch (Exception e) {
        }
        return day;
    }

    /**
     * 17:00 之前返回前一天的日期，之后返回当天日期
     */
    public static String getDayTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Uses device local time: before 17:00 the result is yesterday, and from 17:00 on it is
        // today.
        if (hour < 17) {
            calendar.add(Calendar.DATE, -1);//当前小时数<17时取前一天
        }
        return format.format(calendar.getTime());
    }

    /**
     * @param smdate 较小的时间
     * @param bdate  较大的时间
     * @return 相差天数
     */
    public static int daysBetween(String smdate, String bdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        long time1 = 0, time2 = 0;
        // If either argument is null, the method returns 0 without parsing.
        if (smdate != null && bdate != null) {
            try {
                cal.setTime(sdf.parse(smdate));
            } catch (ParseException e) {
                // A parse failure leaves cal unchanged. For smdate that means the current time;
                // for bdate it means smdate's time, which gives 0.
                e.printStackTrace();
            }
            time1 = cal.getTimeInMillis();
            try {
                cal.setTime(sdf.parse(bdate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time2 = cal.getTimeInMillis();
            // Divides the millisecond gap by 86,400,000 and truncates toward zero, so a 36-hour
            // gap counts as 1 and a bdate earlier than smdate gives a negative count.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);

            return Integer.parseInt(String.valueOf(between_days));
        } else {
            return 0;
        }
    }

    /**
     * @description 获取三个月前所在月份的第一天
     */
    public static String getThreeMonthBeforeFirstDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String firstDay = sdf.format(c.getTime());
        // Keeps yyyy-MM and appends -01, so the day left by Calendar's month arithmetic does not
        // matter.
        return firstDay.substring(0, 7) + "-01";
    }

    public static String getNMonthBeforeFirstDay(int i) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -i);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String firstDay = sdf.format(c.getTime());
        // i=0 gives the first day of the current month, and i=12 gives the first day of the same
        // month last year.
        return firstDay.substring(0, 7) + "-01";
    }

    /**
     * @description 前一个月所在年份的第一个月 (yyyy-01)
     */
    public static String getOneMonthBeforeYearFirth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String firstDay = sdf.format(c.getTime());
        // Only the year is kept, so when run in January this returns the previous year's -01.
        return firstDay.substring(0, 4) + "-01";
    }

    /**
     * 返回某年某月的天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Sets the day to 1 before the year and month, so the new month resolves without overflow
        // when today's day number exceeds that month's length. month is 1-based and is converted
        // here, so month=2 sets Calendar.MONTH to 1.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DATE);

    }

    /**
     * 比较两个时间  end-start后者是否大于前者
     * 时间格式：FuncOa.getThreeMonthBeforeFirstDay()
     *
     * @return
     */
    public static boolean TimeCompare(String start, String end) {
        boolean result_timecompare = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(start);
            Date dt2 = df.parse(end);
            // True only when end is strictly later; equal dates or any unparsable input give
            // false.
            if (dt2.getTime() - dt1.getTime() > 0) {
                result_timecompare = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return result_timecompare;
    }


    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 3dp
        // at density 1.5 is 4.5, plus 0.5 is 5.0, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so sp conversions change with it
        // while dp conversions do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static String getReportUrl() {
        // Needs God.sLogin to be set; an empty report_url falls back to the hard-coded default.
        if (God.sLogin.getInfo().getReport_url().equals("")) {
            return "http://oa.example";
        }
        return God.sLogin.getInfo().getReport_url();
    }
}
