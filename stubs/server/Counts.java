package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.Reply;
import server.BackendServer.Req;

import static server.Breeding.ok;
import static server.Breeding.inc;
import static server.Breeding.mapOf;
import static server.Store.str;

/**
 * The breeding dashboards, warnings and pig archives, all counted from the stored pigs and
 * records: herd counts by state, empty-sow days, yesterday's breeding / births / weaning /
 * deaths, warnings by the rules in seed.json "warnRules".
 */
final class Counts {

    private Counts() {
    }

    /** The reply to a counting action, or null when the action is not one of them. */
    static Reply answer(Breeding b, BackendServer server, Req r, String a) {
        Store store = b.store();
        if (a.equals("sowPigCount")) {
            JsonArray info = new JsonArray();
            for (String farm : farms(r)) {
                JsonObject o = farmRow(server, farm, "z_org_id", "z_org_nm");
                String[][] parts = {{"nonpregnancy", Breeding.EMPTY, Breeding.WEANED}, {"lactation", Breeding.LACTATING},
                        {"pregnant", Breeding.PREGNANT}, {"reserve", Breeding.RESERVE}, {"bepresent", Breeding.PRESENT}};
                int all = 0;
                List<JsonObject> sows = Breeding.withStatus(b.pigs(mapOf("z_org_id", farm)), "2");
                for (String[] part : parts) {
                    int n = Breeding.withStatus(sows, null, Arrays.copyOfRange(part, 1, part.length)).size();
                    o.addProperty(part[0], n);
                    all += n;
                }
                o.addProperty("heji", all);
                info.add(o);
            }
            return ok(info, "");
        }
        if (a.equals("khSowCount")) {
            JsonArray info = new JsonArray();
            for (String farm : farms(r)) {
                JsonObject o = farmRow(server, farm, "z_org_id", "z_org_nm");
                int[] n = new int[5];
                for (JsonObject pig : Breeding.withStatus(b.pigs(mapOf("z_org_id", farm)), "2", Breeding.EMPTY, Breeding.WEANED)) {
                    int d = Store.daysSince(str(pig, "_status_date"));
                    n[0]++;
                    n[d <= 7 ? 1 : d <= 14 ? 2 : d <= 30 ? 3 : 4]++;
                }
                o.addProperty("z_day_tj", String.valueOf(n[0]));
                for (int i = 1; i <= 4; i++) {
                    o.addProperty("z_day_tj" + i, String.valueOf(n[i]));
                }
                info.add(o);
            }
            return ok(info, "");
        }
        if (a.equals("getSowPigCount_Breed")) {
            // type 0: boars by breed (Sowherds' boar page, ZzclActivity's boar column), 1: sows by
            // breed, 2: sows by dorm
            boolean byDorm = "2".equals(r.get("type"));
            String sex = "0".equals(r.get("type")) ? "1" : "2";
            Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
            for (String farm : farms(r)) {
                for (JsonObject pig : Breeding.withStatus(b.pigs(mapOf("z_org_id", farm)), sex)) {
                    String k = farm + "|" + (byDorm ? str(pig, "z_dq_dorm") : str(pig, "z_breed_nm"));
                    JsonObject g = groups.get(k);
                    if (g == null) {
                        g = farmRow(server, farm, "z_org_id", "z_org_nm");
                        g.addProperty("z_dorm", str(pig, "z_dq_dorm"));
                        g.addProperty("z_dorm_nm", byDorm ? str(pig, "z_dq_dorm_nm") : "");
                        g.addProperty("z_breed_nm", byDorm ? "" : str(pig, "z_breed_nm"));
                        g.addProperty("z_count", "0");
                        groups.put(k, g);
                    }
                    inc(g, "z_count", 1);
                }
            }
            return ok(array(groups.values()), "");
        }
        if (a.equals("meatPigCount")) {
            // RzclEntity rows: per farm, dorm and pig type the head count at the period's end
            // (z_qm_zz); ZzclActivity sums the types 乳猪, 保育猪, 育肥猪 and 后备猪 into its columns
            Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
            String end = r.get("dt_end");
            for (String farm : farms(r)) {
                for (JsonObject batch : store.query(mapOf("z_org_id", farm), "batch")) {
                    long head = Store.num(batch, "z_number");
                    for (JsonObject d : store.query(mapOf("end_dt", end), "batchDie", "batchElimi")) {
                        if (str(d, "z_batch").equals(str(batch, "id_key"))) {
                            head -= Math.max(1, Store.num(d, "z_number"));
                        }
                    }
                    JsonObject dorm = server.lookup("dorms", "id_key", str(batch, "z_dorm"));
                    String type = dorm == null ? "" : BATCH_TYPES.get(str(dorm, "z_dept_type"));
                    addStock(server, groups, farm, dorm, type == null ? "育肥猪" : type, head);
                }
                for (JsonObject pig : Breeding.withStatus(b.pigs(mapOf("z_org_id", farm)), null, Breeding.RESERVE)) {
                    addStock(server, groups, farm, server.lookup("dorms", "id_key", str(pig, "z_dq_dorm")), "后备猪", 1);
                }
            }
            return ok(array(groups.values()), "");
        }
        if (a.equals("queryYesterdayDieNews")) {
            Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
            String day = r.get("z_date").length() > 0 ? r.get("z_date") : Store.addDays(Store.today(), -1);
            String[] tables = {"boarDie", "fatDie", "batchDie", "boarElimi", "fatElimi", "batchElimi"};
            for (String t : tables) {
                for (JsonObject d : store.query(mapOf("begin_dt", day, "end_dt", day), t)) {
                    // ZrstActivity: z_dj_type "1" counts culls, "2" deaths
                    String kind = t.endsWith("Die") ? "2" : "1";
                    String k = str(d, "z_org_id") + "|" + kind + "|" + str(d, "z_pig_type_nm");
                    JsonObject g = groups.get(k);
                    if (g == null) {
                        g = farmRow(server, str(d, "z_org_id"), "z_org_id", "z_org_nm");
                        g.addProperty("z_dj_type", kind);
                        g.addProperty("z_dj_type_nm", kind.equals("2") ? "死亡" : "淘汰");
                        g.addProperty("z_pig_type_nm", str(d, "z_pig_type_nm"));
                        g.addProperty("z_number", "0");
                        groups.put(k, g);
                    }
                    inc(g, "z_number", Math.max(1, Store.num(d, "z_number")));
                }
            }
            return ok(array(groups.values()), "");
        }
        if (a.startsWith("queryYesterday") && a.endsWith("_New")) {
            return yesterday(b, server, r, a);
        }
        if (a.equals("warnInfo") || a.equals("warnInfoDt") || a.equals("getInfoQueryStatus")) {
            return warnings(b, server, r, a);
        }
        if (a.equals("getArchivesInfo")) {
            JsonObject pig = store.find(Store.first(r.p, "zzda_id", "z_zzda_id"), "pig");
            JsonArray info = new JsonArray();
            if (pig != null) {
                JsonObject o = new JsonObject();
                JsonArray archives = new JsonArray();
                JsonObject arc = b.pigRow(pig);
                arc.addProperty("z_dq_tc", str(pig, "z_birth_num"));
                arc.addProperty("z_pregnant_days", Breeding.PREGNANT.equals(str(pig, "z_dq_status"))
                        ? String.valueOf(Store.daysSince(str(pig, "z_breed_date"))) : "0");
                arc.addProperty("z_breast_days", Breeding.LACTATING.equals(str(pig, "z_dq_status"))
                        ? String.valueOf(Store.daysSince(str(pig, "_status_date"))) : "0");
                arc.addProperty("z_barren_days", Breeding.EMPTY.equals(str(pig, "z_dq_status")) || Breeding.WEANED.equals(str(pig, "z_dq_status"))
                        ? String.valueOf(Store.daysSince(str(pig, "_status_date"))) : "0");
                archives.add(arc);
                o.add("archives", archives);
                String[] lists = {"breed", "check", "birth", "weaning"};
                String[] tables = {"breed", "check", "birth", "ablactation"};
                for (int i = 0; i < lists.length; i++) {
                    o.add(lists[i], Store.out(store.query(mapOf("z_zzda_id", str(pig, "z_zzda_id")), tables[i])));
                }
                // ArchivesDetailsEntity: the age at the first mating, each mating's days in pig
                // (to its farrowing, or to today while she is still in pig) and each check's mating way
                String firstBreed = "";
                for (JsonElement e : o.getAsJsonArray("breed")) {
                    JsonObject br = e.getAsJsonObject();
                    String date = str(br, "z_breed_date");
                    firstBreed = firstBreed.length() == 0 || date.compareTo(firstBreed) < 0 ? date : firstBreed;
                    String end = "";
                    for (JsonObject bi : store.query(mapOf("z_breed_id", str(br, "id_key")), "birth")) {
                        end = str(bi, "z_birth_date");
                    }
                    boolean carrying = end.length() == 0 && str(br, "id_key").equals(str(pig, "z_breed_id"))
                            && Breeding.PREGNANT.equals(str(pig, "z_dq_status"));
                    br.addProperty("z_pregnant_days", end.length() > 0 ? String.valueOf(Store.daysSince(date) - Store.daysSince(end))
                            : carrying ? String.valueOf(Store.daysSince(date)) : "");
                }
                arc.addProperty("z_first_pz_days", firstBreed.length() == 0 || str(pig, "z_birthday").length() == 0 ? ""
                        : String.valueOf(Store.daysSince(str(pig, "z_birthday")) - Store.daysSince(firstBreed)));
                for (JsonElement e : o.getAsJsonArray("check")) {
                    JsonObject ch = e.getAsJsonObject();
                    JsonObject br = store.find(str(ch, "z_breed_id"), "breed");
                    ch.addProperty("z_breed_rem", str(br, "z_breed_rem"));
                    ch.addProperty("z_breed_rem_nm", str(br, "z_breed_rem_nm"));
                }
                info.add(o);
            }
            return ok(info, "");
        }
        if (a.equals("getBoarArchivesInfo")) {
            JsonArray info = new JsonArray();
            String only = Store.first(r.p, "zzda_id", "z_zzda_id");
            for (JsonObject boar : Breeding.withStatus(b.pigs(mapOf("z_org_id", r.get("z_org_id"))), "1")) {
                if (only.length() > 0 && !only.equals(str(boar, "z_zzda_id"))) {
                    continue;
                }
                JsonObject o = b.pigRow(boar);
                List<JsonObject> gathers = store.query(mapOf("z_zzda_id", str(boar, "z_zzda_id")), "gather");
                int qualified = 0;
                for (JsonObject g : gathers) {
                    qualified += "1".equals(str(g, "z_qualified")) ? 1 : 0;
                }
                int breeds = 0;
                int births = 0;
                for (JsonObject br : store.table("breed")) {
                    if (Arrays.asList(str(br, "z_breed_gz"), str(br, "z_breed_gz2"), str(br, "z_breed_gz3")).contains(str(boar, "z_zzda_id"))) {
                        breeds++;
                        for (JsonObject bi : store.table("birth")) {
                            births += str(br, "id_key").equals(str(bi, "z_breed_id")) ? 1 : 0;
                        }
                    }
                }
                o.addProperty("z_count", String.valueOf(gathers.size()));
                o.addProperty("z_qualified", String.valueOf(qualified));
                o.addProperty("z_breed_count", String.valueOf(breeds));
                o.addProperty("z_birth_count", String.valueOf(births));
                o.addProperty("z_use_days", String.valueOf(Store.daysSince(str(boar, "z_arrive_date"))));
                // ArchivesBoarEntity: unqualified collections, the first collection, in use, dorm
                String first = "";
                for (JsonObject g : gathers) {
                    first = first.length() == 0 || str(g, "_date").compareTo(first) < 0 ? str(g, "_date") : first;
                }
                o.addProperty("z_un_qualified", String.valueOf(gathers.size() - qualified));
                o.addProperty("z_first_date", first);
                o.addProperty("z_is_use", 1);
                o.addProperty("z_is_use_nm", "在用");
                o.addProperty("z_dorm", str(boar, "z_dq_dorm"));
                info.add(o);
            }
            return ok(info, "");
        }
        return null;
    }

    /** The pig type of a batch by the type of its dorm (dorm types as seed.json "dorms"). */
    static final Map<String, String> BATCH_TYPES = new LinkedHashMap<String, String>();

    static {
        BATCH_TYPES.put("500286", "乳猪");
        BATCH_TYPES.put("500287", "保育猪");
        BATCH_TYPES.put("500288", "育肥猪");
    }

    private static void addStock(BackendServer server, Map<String, JsonObject> groups, String farm, JsonObject dorm,
                                 String type, long head) {
        if (head <= 0) {
            return;
        }
        String k = farm + "|" + str(dorm, "id_key") + "|" + type;
        JsonObject g = groups.get(k);
        if (g == null) {
            g = farmRow(server, farm, "z_org_id", "z_org_nm");
            g.addProperty("z_dorm_nm", str(dorm, "z_dorm_nm"));
            g.addProperty("z_pig_type_nm", type);
            g.addProperty("z_qm_zz", 0);
            groups.put(k, g);
        }
        g.addProperty("z_qm_zz", g.get("z_qm_zz").getAsLong() + head);
    }

    /** The posted farm list (z_org_id), else the user's farms. */
    static List<String> farms(Req r) {
        String f = r.get("z_org_id").length() > 0 ? r.get("z_org_id") : str(r.user, "manager_zc");
        List<String> out = new ArrayList<String>();
        for (String s : f.split(",")) {
            if (s.trim().length() > 0) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static JsonObject farmRow(BackendServer server, String farm, String idKey, String nameKey) {
        JsonObject o = new JsonObject();
        JsonObject f = server.lookup("farms", "z_org_id", farm);
        o.addProperty(idKey, farm);
        o.addProperty(nameKey, f == null ? farm : str(f, "z_org_nm"));
        return o;
    }

    static JsonArray array(Iterable<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    /** queryYesterdayBreed_New / Birth_New / DN_New: the day's records per farm. */
    private static Reply yesterday(Breeding b, BackendServer server, Req r, String a) {
        String day = r.get("z_date").length() > 0 ? r.get("z_date") : Store.addDays(Store.today(), -1);
        String table = a.contains("Breed") ? "breed" : a.contains("Birth") ? "birth" : "ablactation";
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (String farm : farms(r)) {
            for (JsonObject rec : b.store().query(mapOf("z_org_id", farm, "begin_dt", day, "end_dt", day), table)) {
                JsonObject g = group(server, groups, table, farm);
                if (table.equals("breed")) {
                    // one column per mating: a gilt, a sow bred again without weaning (return to
                    // heat), or a weaned sow by days from weaning (within 7, 7-15, over 15)
                    long wean = Store.num(rec, "_wean_days");
                    inc(g, Store.num(rec, "_parity") == 0 ? "hbBreed" : wean >= 99 ? "fjBreed"
                            : wean <= 7 ? "aBreed" : wean <= 15 ? "bBreed" : "cBreed", 1);
                    inc(g, "breedTj", 1);
                } else if (table.equals("birth")) {
                    inc(g, "birthCount", 1);
                    inc(g, "liveCount", Store.num(rec, "z_live_zz"));
                    inc(g, "qualified", Store.num(rec, "z_qualified"));
                    inc(g, "weakPigs", Store.num(rec, "z_weak_zz"));
                    inc(g, "deformity", Store.num(rec, "z_deformity"));
                    inc(g, "die", Store.num(rec, "z_die"));
                    inc(g, "mummy", Store.num(rec, "z_mummy"));
                    inc(g, "sumCount", Store.num(rec, "z_sum_zz"));
                } else {
                    // litters, piglets and their weight in whole kg (WeaningItem.weight is an int)
                    inc(g, "litterCount", 1);
                    inc(g, "pigCount", Store.num(rec, "z_dn_sum"));
                    g.addProperty("_weight", Store.dbl(g, "_weight") + weaningWeight(rec));
                    g.addProperty("weight", Math.round(Store.dbl(g, "_weight")));
                }
            }
            // 今日预产窝数 (ycCount): the sows whose last mating (not checked empty since) is due
            // to farrow on the day, its expected date (z_yc_date, else the mating date and the
            // farm's days in pig)
            for (JsonObject sow : table.equals("birth") ? Breeding.withStatus(b.pigs(mapOf("z_org_id", farm)), "2",
                    Breeding.PREGNANT, Breeding.LACTATING) : new ArrayList<JsonObject>()) {
                JsonObject mating = b.store().find(str(sow, "z_breed_id"), "breed");
                String due = str(mating, "z_yc_date").length() > 0 ? str(mating, "z_yc_date")
                        : Store.addDays(str(mating, "_date"), b.pregnantDays(farm));
                if (mating != null && due.equals(day)) {
                    inc(group(server, groups, table, farm), "ycCount", 1);
                }
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : groups.values()) {
            rows.add(Store.clean(g));
        }
        return ok(array(rows), "");
    }

    /**
     * The row of a farm in a day's report (its counts 0 until counted), made when first asked: one
     * row per farm, naming no dorm (the app reads rows that name their farm as one farm each, and
     * weaning rows that name a dorm as that dorm).
     */
    private static JsonObject group(BackendServer server, Map<String, JsonObject> groups, String table, String farm) {
        JsonObject g = groups.get(farm);
        if (g == null) {
            g = farmRow(server, farm, "orgId", "orgName");
            if (table.equals("birth")) {
                // QueryYesterdayBirth.BirthInfoBean: the app parses the text counts as integers
                for (String c : new String[]{"birthCount", "liveCount", "qualified", "weakPigs", "deformity", "die",
                        "mummy", "sumCount", "ycCount"}) {
                    g.addProperty(c, "0");
                }
            }
            groups.put(farm, g);
        }
        return g;
    }

    /** The litter weight weaned in one weaning record. */
    static double weaningWeight(JsonObject rec) {
        return Store.dbl(rec, "z_dn_nest_kg");
    }

    /**
     * warnInfo (type 1 warnings, 2 work reminders): per farm and rule, the pigs in the rule's
     * state for more than its days; warnInfoDt: those pigs; getInfoQueryStatus: one message per
     * rule that has pigs.
     */
    private static Reply warnings(Breeding b, BackendServer server, Req r, String a) {
        JsonArray info = new JsonArray();
        String type = r.get("type");
        for (JsonElement e : server.list("warnRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (a.equals("warnInfo") && type.length() > 0 && !type.equals(str(rule, "z_type_fl"))) {
                continue;
            }
            if (a.equals("warnInfoDt") && !r.get("z_warn_id").equals(str(rule, "z_warn_id"))) {
                continue;
            }
            for (String farm : farms(r)) {
                List<JsonObject> hit = new ArrayList<JsonObject>();
                int days = Store.toInt(str(rule, "z_warn_value"), 0);
                for (JsonObject pig : Breeding.withStatus(b.pigs(mapOf("z_org_id", farm)), str(rule, "z_sex"), str(rule, "z_status"))) {
                    if (Store.daysSince(str(pig, "_status_date")) > days) {
                        hit.add(pig);
                    }
                }
                if (a.equals("warnInfoDt")) {
                    for (JsonObject pig : hit) {
                        JsonObject o = new JsonObject();
                        // YjxxXxActivity groups the pigs by dorm under z_item_nm; z_column_no is the pen
                        o.addProperty("z_column_no", str(pig, "z_column_no"));
                        o.addProperty("z_sex", Store.toInt(str(pig, "z_sex"), 0));
                        o.addProperty("z_warn_value", days);
                        o.addProperty("z_value", Store.daysSince(str(pig, "_status_date")));
                        o.addProperty("z_rem", str(pig, "z_dq_status_nm"));
                        o.addProperty("z_dept_nm", str(pig, "z_org_nm"));
                        o.addProperty("z_item_nm", str(pig, "z_dq_dorm_nm"));
                        o.addProperty("z_warn_id", Store.toInt(str(rule, "z_warn_id"), 0));
                        o.addProperty("z_warn_content", str(rule, "z_warn_content"));
                        o.addProperty("z_one_no", str(pig, "z_one_no"));
                        o.addProperty("z_org_id", Store.toInt(farm, 0));
                        o.addProperty("m_org_id", Store.toInt(str(pig, "m_org_id"), 0));
                        o.addProperty("z_zzda_id", Store.toInt(str(pig, "z_zzda_id"), 0));
                        info.add(o);
                    }
                } else if (!hit.isEmpty()) {
                    JsonObject o = farmRow(server, farm, "z_org_id", "z_org_nm");
                    o.addProperty("z_warn_id", str(rule, "z_warn_id"));
                    o.addProperty("z_item_nm", str(rule, "z_item_nm"));
                    o.addProperty("z_warn_content", str(rule, "z_warn_content"));
                    o.addProperty("z_type_fl", str(rule, "z_type_fl"));
                    o.addProperty("z_count", String.valueOf(hit.size()));
                    if (a.equals("getInfoQueryStatus")) {
                        o = new JsonObject();
                        o.addProperty("id_key", Store.toInt(farm, 0) * 100 + Store.toInt(str(rule, "z_warn_id"), 0));
                        o.addProperty("title", str(rule, "z_item_nm"));
                        o.addProperty("ver_info", farmRow(server, farm, "a", "b").get("b").getAsString() + ": "
                                + hit.size() + "头" + str(rule, "z_warn_content"));
                    }
                    info.add(o);
                }
            }
        }
        Reply reply = ok(info, "");
        if (a.equals("warnInfo")) {
            // yjxx_item.zx_date: when the warnings were worked out
            JsonObject o = Breeding.okObject(info, "");
            o.addProperty("zx_date", Store.now());
            reply = Reply.json(200, o);
        }
        return reply;
    }
}
