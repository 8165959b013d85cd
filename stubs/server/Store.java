package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The record store of the stand-in: named tables of JSON records. Every record gets a new id
 * ({@code id_key}, also its {@code vou_id}) that is unique over all tables, so a record is found
 * by its id alone. Keys that start with "_" are kept for the server and never sent.
 */
final class Store {

    /** Form fields that steer a query (paging, dates, session) and never filter by value. */
    static final Set<String> CONTROL = new HashSet<String>(Arrays.asList(
            "session_key", "token", "start", "rcount", "currPage", "pageLength", "page", "count",
            "pagecount", "begin_dt", "end_dt", "dt_start", "dt_end", "key", "type", "method",
            "s_phone_type", "sUname", "sUrid", "c_unitname_hs", "c_unitname_id_hs", "dept_id",
            "dept_nm", "dept_num", "c_name", "version_no", "usrId", "flag"));

    /** Fields a free-text "key" or name search looks in. */
    static final String[] KEY_FIELDS = {"z_one_no", "z_dorm_nm", "z_batch_nm", "z_batch_no",
            "z_pc_no", "z_record_num", "client_nm", "z_client_nm", "s_client_nm", "staff_nm",
            "title", "bbs_titile", "s_title"};

    /**
     * Where a record's business date is looked for, first match wins: a weaning, farrowing or
     * check also carries its mating's z_breed_date, so their own dates come first.
     */
    static final String[] DATE_FIELDS = {"z_ablactation_date", "z_birth_date", "z_check_date",
            "z_breed_date", "z_gather_date", "z_zq_date", "z_die_date", "z_feed_date",
            "z_fy_date", "z_date", "s_day_date", "s_qd_date", "in_date", "jk_date", "start_date",
            "s_date", "create_time", "z_entering_date"};

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    private long nextId = 100001;

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    /** Adds a record; an empty id_key gets a new id, vou_id follows id_key, the date is noted. */
    synchronized JsonObject insert(String table, JsonObject rec) {
        if (str(rec, "id_key").length() == 0) {
            rec.addProperty("id_key", newId());
        }
        if (str(rec, "vou_id").length() == 0) {
            rec.addProperty("vou_id", str(rec, "id_key"));
        }
        rec.addProperty("_table", table);
        noteDate(rec);
        table(table).add(rec);
        return rec;
    }

    /** The record whose id_key (else vou_id) is the given id, in any table (or in the given ones). */
    synchronized JsonObject find(String id, String... only) {
        if (id == null || id.length() == 0) {
            return null;
        }
        for (String field : new String[]{"id_key", "vou_id"}) {
            for (Map.Entry<String, List<JsonObject>> e : tables.entrySet()) {
                if (only.length > 0 && !Arrays.asList(only).contains(e.getKey())) {
                    continue;
                }
                for (JsonObject r : e.getValue()) {
                    if (id.equals(str(r, field))) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    synchronized boolean remove(String id) {
        JsonObject r = find(id);
        return r != null && table(str(r, "_table")).remove(r);
    }

    /** Merges the given fields into a stored record and notes its date again. */
    synchronized void update(JsonObject rec, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals("id_key") && !e.getKey().equals("vou_id")) {
                rec.add(e.getKey(), e.getValue());
            }
        }
        rec.remove("_date");
        noteDate(rec);
    }

    /**
     * The records of the given tables that match the posted fields: each posted, non-control field
     * that the record holds must match (equal, one of a comma list, or contained for names);
     * "key" is looked for in the name fields; the dates bound the record's date. Newest first.
     */
    synchronized List<JsonObject> query(Map<String, String> p, String... names) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String name : names) {
            for (JsonObject r : table(name)) {
                if (matches(r, p)) {
                    out.add(r);
                }
            }
        }
        Collections.sort(out, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(b, "_date").compareTo(str(a, "_date"));
                return c != 0 ? c : Long.compare(num(b, "id_key"), num(a, "id_key"));
            }
        });
        return out;
    }

    static boolean matches(JsonObject r, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            String v = e.getValue() == null ? "" : e.getValue().trim();
            if (v.length() == 0 || CONTROL.contains(k) || !r.has(k) || !r.get(k).isJsonPrimitive()) {
                continue;
            }
            if (!valueMatches(k, str(r, k), v)) {
                return false;
            }
        }
        String key = p.get("key");
        if (key != null && key.trim().length() > 0 && !keyMatches(r, key.trim())) {
            return false;
        }
        String date = str(r, "_date");
        String from = first(p, "begin_dt", "dt_start");
        String to = first(p, "end_dt", "dt_end");
        if (from.length() >= 7 && date.length() > 0 && date.compareTo(from) < 0) {
            return false;
        }
        return !(to.length() >= 7 && date.length() > 0 && date.substring(0, Math.min(date.length(), to.length())).compareTo(to) > 0);
    }

    static boolean valueMatches(String k, String have, String want) {
        if (have.equals(want)) {
            return true;
        }
        if (want.contains(",")) {
            return Arrays.asList(want.split(",")).contains(have);
        }
        return (k.endsWith("_nm") || k.endsWith("_no") || k.endsWith("name") || k.contains("title"))
                && have.contains(want);
    }

    static boolean keyMatches(JsonObject r, String key) {
        for (String f : KEY_FIELDS) {
            if (str(r, f).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** One page: "start" is a 1-based row with "rcount" rows; else currPage/page with its size. */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size;
        int from;
        if (p.containsKey("start")) {
            size = toInt(p.get("rcount"), 20);
            from = Math.max(toInt(p.get("start"), 1), 1) - 1;
        } else {
            String pg = first(p, "currPage", "page");
            if (pg.length() == 0) {
                return all;
            }
            size = toInt(first(p, "pageLength", "count", "pagecount"), 20);
            from = (Math.max(toInt(pg, 1), 1) - 1) * size;
        }
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Copies of the records without the server's own keys, numbered in row_num from 1. */
    static JsonArray out(List<JsonObject> recs) {
        JsonArray a = new JsonArray();
        int n = 1;
        for (JsonObject r : recs) {
            JsonObject c = clean(r);
            if (!c.has("row_num")) {
                c.addProperty("row_num", String.valueOf(n));
            }
            n++;
            a.add(c);
        }
        return a;
    }

    static JsonObject clean(JsonObject r) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                c.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return c;
    }

    static void noteDate(JsonObject rec) {
        if (str(rec, "_date").length() > 0) {
            return;
        }
        for (String f : DATE_FIELDS) {
            String d = str(rec, f);
            if (d.length() >= 7) {
                rec.addProperty("_date", d.length() > 10 ? d.substring(0, 10) : d);
                return;
            }
        }
        rec.addProperty("_date", today());
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try {
            return Long.parseLong(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && v.trim().length() > 0) {
                return v.trim();
            }
        }
        return "";
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Whole days from the given yyyy-MM-dd date to today (0 when it can't be read). */
    static int daysSince(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.substring(0, 10));
            return (int) ((new Date().getTime() - d.getTime()) / 86400000L);
        } catch (Exception e) {
            return 0;
        }
    }

    static String addDays(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date.substring(0, 10)));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /** The ISO week of a yyyy-MM-dd date as YYWW, e.g. 2612. */
    static String week(String date) {
        try {
            Calendar c = Calendar.getInstance(Locale.GERMANY);
            c.setMinimalDaysInFirstWeek(4);
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.substring(0, 10)));
            int w = c.get(Calendar.WEEK_OF_YEAR);
            int y = c.getWeekYear() % 100;
            return String.format(Locale.US, "%02d%02d", y, w);
        } catch (Exception e) {
            return "";
        }
    }

    static JsonPrimitive p(Object v) {
        return v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v));
    }
}
