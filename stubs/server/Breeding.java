package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.BackendServer.Reply;
import server.BackendServer.Req;

import static server.Store.str;

/**
 * The breeding backend (form POSTs {@code <base>/breed/<action>}): replies
 * {@code {flag, info, message}}, {@code key_false} for a token it does not know. Records are
 * kept in the store; pigs (table "pig", seeded from seed.json "pigs") change state as breed,
 * check, birth, weaning, death, elimination, sale and transfer records are saved.
 */
final class Breeding {

    /** Status codes of a pig, as the app's DictTables.customerTypes names them. */
    static final String RESERVE = "502978", PREGNANT = "502979", LACTATING = "502980",
            WEANED = "502981", EMPTY = "502982", PRESENT = "502986", ELIMINATED = "502983",
            DEAD = "502984", SOLD = "502987";
    static final Map<String, String> STATUS = new LinkedHashMap<String, String>();

    static {
        STATUS.put(RESERVE, "后备");
        STATUS.put(PREGNANT, "怀孕");
        STATUS.put(LACTATING, "哺乳");
        STATUS.put(WEANED, "断奶");
        STATUS.put(EMPTY, "空怀");
        STATUS.put(PRESENT, "在场");
        STATUS.put(ELIMINATED, "淘汰");
        STATUS.put(DEAD, "死亡");
        STATUS.put("502985", "转出");
        STATUS.put(SOLD, "已售");
    }

    /** Posted weaning fields and the names ablactation_item reads them by. */
    static final String[][] ABLACTATION_NAMES = {{"z_dorm_r", "z_dorm_zr"}, {"z_sum_zz", "z_dn_sum"},
            {"z_jr", "z_jr_num"}, {"z_jc", "z_jc_num"}, {"z_ablactation_wz", "z_dn_nest_kg"}};

    /** Breeding record tables by the app's type code 0-4. */
    static final String[] TYPE_TABLES = {"gather", "breed", "check", "birth", "ablactation"};

    /** Save action → table. */
    static final Map<String, String> SAVE = new HashMap<String, String>();
    /** List action → table. */
    static final Map<String, String> LIST = new HashMap<String, String>();

    static {
        String[] save = {"saveGather", "gather", "AddBreed", "breed", "AddCheck", "check",
                "AddBirth", "birth", "AddAblactation", "ablactation", "saveGroup", "boarGroup",
                "saveGroupFat", "fatGroup", "saveBatch", "batchGroup", "saveBoarDie", "boarDie",
                "saveFatDie", "fatDie", "saveBatchDie", "batchDie", "saveBoarElimi", "boarElimi",
                "saveFatElimi", "fatElimi", "saveBatchElimi", "batchElimi", "saveDormFeed", "dormFeed",
                "saveBatchFeed", "batchFeed", "saveEpidemicAll", "epidemic1", "saveEpidemicBoar",
                "epidemic2", "saveEpidemicGroup", "epidemic3", "saveWaitSalePig", "waitSale",
                "saveSalePig", "sale", "saveOriginalArchives", "pig"};
        for (int i = 0; i < save.length; i += 2) {
            SAVE.put(save[i], save[i + 1]);
        }
        String[] list = {"getGroupBoarInfo", "boarGroup", "getGroupFatInfo", "fatGroup",
                "getGroupBatchInfo", "batchGroup", "boarDieSearchInfo", "boarDie", "fatDieSearchInfo",
                "fatDie", "batchDieSearchInfo", "batchDie", "getElimiBoarInfo", "boarElimi",
                "getElimiFatInfo", "fatElimi", "getElimiBatchInfo", "batchElimi", "dormFeedSearchInfo",
                "dormFeed", "batchFeedSearchInfo", "batchFeed", "getWaitSalePig", "waitSale",
                "getSalePig", "sale"};
        for (int i = 0; i < list.length; i += 2) {
            LIST.put(list[i], list[i + 1]);
        }
    }

    private final BackendServer server;
    private final Store store;

    Breeding(BackendServer server) {
        this.server = server;
        this.store = server.store;
        for (JsonElement e : server.list("pigs")) {
            JsonObject pig = e.getAsJsonObject().deepCopy();
            pig.addProperty("id_key", str(pig, "z_zzda_id"));
            pig.addProperty("_status_date", Store.first(toMap(pig), "z_status_date", "z_arrive_date", "z_entering_date"));
            fillNames(pig);
            store.insert("pig", pig);
        }
        for (JsonElement e : server.list("batches")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            fillNames(b);
            store.insert("batch", b);
        }
    }

    Reply handle(Req r) {
        String a = r.path;
        if (a.equals("Login")) {
            return login(r);
        }
        if (r.user == null) {
            JsonObject o = new JsonObject();
            o.addProperty("flag", "key_false");
            o.addProperty("info", "登录已过期，请重新登录");
            o.addProperty("message", "登录已过期，请重新登录");
            return Reply.json(200, o);
        }
        if (a.equals("logout")) {
            server.tokens.remove(r.token);
            return ok(new JsonArray(), "已退出");
        }
        if (SAVE.containsKey(a)) {
            return save(r, SAVE.get(a));
        }
        if (a.startsWith("update") || a.startsWith("Update")) {
            return update(r);
        }
        if (a.equals("ReferOrUnReferRecord")) {
            int type = Store.toInt(r.get("type"), 0);
            return refer(r, r.get("idkey"), type > 0);
        }
        String low = a.toLowerCase(Locale.US);
        if (a.equals("queryAppRefer")) {
            return query(r, a);
        }
        if (low.contains("unrefer")) {
            return refer(r, Store.first(r.p, "idks", "idkey", "id_key"), false);
        }
        if (low.startsWith("refer") || low.endsWith("refer")) {
            return refer(r, Store.first(r.p, "idks", "idkey", "id_key"), true);
        }
        if (low.startsWith("delete") || low.endsWith("delete")) {
            return delete(r, Store.first(r.p, "idks", "idkey", "id", "id_key"));
        }
        if (LIST.containsKey(a)) {
            return list(r, LIST.get(a));
        }
        return query(r, a);
    }

    // ---------------------------------------------------------------- session

    private Reply login(Req r) {
        JsonObject u = server.account(r.get("name"));
        if (u == null || !str(u, "pwd").equals(r.get("pass"))) {
            return Reply.json(200, BackendServer.message("false", "用户名或密码错误"));
        }
        String token = server.issueToken(u);
        JsonObject o = new JsonObject();
        o.addProperty("flag", "true");
        o.addProperty("info", token);
        JsonObject info = new JsonObject();
        info.addProperty("id", str(u, "id_key"));
        info.addProperty("id_key", str(u, "id_key"));
        info.addProperty("username", str(u, "logid"));
        info.addProperty("z_logid", str(u, "logid"));
        info.addProperty("usrdesc", str(u, "z_name"));
        info.addProperty("usr_pass", "");
        info.addProperty("vindicator", str(u, "manager_zc"));
        info.addProperty("vindicator_nm", str(u, "manager_zc_nm"));
        for (String k : new String[]{"informationer", "is_boss", "z_dj_jc", "z_is_an", "z_org_id",
                "z_org_nm", "m_org_id", "z_dept_id", "z_staff_num"}) {
            info.addProperty(k, str(u, k));
        }
        o.add("usrinfo", info);
        o.add("resinfo", resids(u, "resinfo"));
        return Reply.json(200, o);
    }

    static JsonArray resids(JsonObject u, String field) {
        JsonArray a = new JsonArray();
        JsonArray ids = u.getAsJsonArray(field);
        if (ids != null) {
            for (JsonElement e : ids) {
                JsonObject o = new JsonObject();
                o.addProperty("resid", e.getAsInt());
                a.add(o);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- generic save / update / refer / delete

    /** The posted record: master / para_json (keys lower-cased) / data, the plain fields, and details. */
    static JsonObject posted(Req r) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey();
            if (k.length() > 0 && !k.equals("master") && !k.equals("para_json") && !k.equals("data")
                    && !k.equals("details") && !k.equals("pic_Data") && !k.equals("pic_Details")
                    && !k.equals("session_key") && !k.equals("token")) {
                rec.addProperty(k, e.getValue());
            }
        }
        for (String k : new String[]{"master", "para_json", "data"}) {
            JsonElement e = parse(r.get(k));
            if (e != null && e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    rec.add(k.equals("para_json") ? f.getKey().toLowerCase(Locale.US) : f.getKey(), f.getValue());
                }
            }
        }
        JsonElement details = parse(r.get("details"));
        if (details != null && details.isJsonArray()) {
            rec.add("details", details);
            if (details.getAsJsonArray().size() > 0 && details.getAsJsonArray().get(0).isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : details.getAsJsonArray().get(0).getAsJsonObject().entrySet()) {
                    if (str(rec, f.getKey()).length() == 0 && !f.getKey().equals("id_key") && !f.getKey().equals("vou_id")) {
                        rec.add(f.getKey(), f.getValue());
                    }
                }
            }
        }
        return rec;
    }

    static JsonElement parse(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply save(Req r, String table) {
        JsonObject rec = posted(r);
        rec.remove("id_key");
        rec.remove("vou_id");
        if (table.equals("pig")) {
            return savePig(r, rec, null);
        }
        if (table.equals("waitSale")) {
            return saveWaitSale(r, rec);
        }
        stamp(rec, r.user, table);
        JsonArray rows = rec.getAsJsonArray("details");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            // each detail row gets its own id, which the edit form sends back with the row
            if (rows.get(i).isJsonObject() && str(rows.get(i).getAsJsonObject(), "id_key").length() == 0) {
                rows.get(i).getAsJsonObject().addProperty("id_key", store.newId());
            }
        }
        store.insert(table, rec);
        rec.addProperty("z_weeks", Store.week(str(rec, "_date")));
        applyToPigs(table, rec);
        savePictures(r, rec);
        return saved(rec, "保存成功");
    }

    /**
     * saveWaitSalePig: the form posts the company in z_org_id, the farm in z_zc_id and comma lists
     * of the picked pigs; each pig becomes one row of the wait-sale list (WaitSalePigEntity).
     */
    private Reply saveWaitSale(Req r, JsonObject rec) {
        String[] ids = str(rec, "z_zzda_id").split(",");
        JsonObject first = null;
        for (String id : ids) {
            JsonObject pig = store.find(id.trim(), "pig");
            if (pig == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String k : new String[]{"z_org_id", "z_zc_id", "z_entering_id", "z_entering_date"}) {
                row.addProperty(k, str(rec, k));
            }
            JsonObject farm = server.lookup("farms", "z_org_id", str(rec, "z_zc_id"));
            row.addProperty("z_zc_nm", farm == null ? "" : str(farm, "z_org_nm"));
            JsonObject maker = server.userById(str(rec, "z_entering_id"));
            row.addProperty("z_entering_nm", str(maker == null ? r.user : maker, "z_name"));
            row.addProperty("z_zzda_id", str(pig, "z_zzda_id"));
            for (String k : new String[]{"z_one_no", "z_sex_nm", "z_birthday", "z_overbit", "z_dq_dorm_nm",
                    "z_dq_status_nm", "z_breed_nm", "z_count_name", "z_pig_type_nm"}) {
                row.addProperty(k, str(pig, k));
            }
            row.addProperty("z_dq_tc", str(pig, "z_birth_num"));
            stamp(row, r.user, "waitSale");
            store.insert("waitSale", row);
            if (first == null) {
                first = row;
            }
        }
        if (first == null) {
            return Reply.json(200, BackendServer.message("false", "没有找到所选猪只"));
        }
        return saved(first, "保存成功");
    }

    private Reply update(Req r) {
        JsonObject fields = posted(r);
        String id = Store.first(toMap(fields), "id_key", "z_id_key", "vou_id", "z_vou_id", "idks");
        JsonObject rec = store.find(id);
        if (rec == null) {
            return Reply.json(200, BackendServer.message("false", "记录不存在"));
        }
        if (str(rec, "_table").equals("pig")) {
            return savePig(r, fields, rec);
        }
        if ("9".equals(str(rec, "audit_mark"))) {
            return Reply.json(200, BackendServer.message("false", "记录已提交，不能修改"));
        }
        if (!ownedBy(rec, r.user)) {
            return Reply.json(200, BackendServer.message("false", "只能修改自己录入的记录"));
        }
        fields.remove("z_id_key");
        fields.remove("z_vou_id");
        edit(rec, fields);
        rec.addProperty("z_weeks", Store.week(str(rec, "_date")));
        applyToPigs(str(rec, "_table"), rec);
        savePictures(r, rec);
        return saved(rec, "修改成功");
    }

    /** Merges an edit into a stored record; a name the edit does not send is made again where the edit changed its id. */
    private void edit(JsonObject rec, JsonObject fields) {
        JsonObject before = rec.deepCopy();
        store.update(rec, fields);
        fillNames(rec);
        for (String k : new ArrayList<String>(rec.keySet())) {
            if (rec.has(k + "_nm") && !fields.has(k + "_nm") && !str(before, k).equals(str(rec, k))) {
                rec.remove(k + "_nm");
            }
        }
        fillNames(rec);
    }

    private Reply refer(Req r, String ids, boolean submit) {
        int done = 0;
        for (String id : ids.split(",")) {
            JsonObject rec = store.find(id.trim());
            if (rec != null) {
                rec.addProperty("audit_mark", submit ? "9" : "0");
                rec.addProperty("audit_mark_nm", submit ? "已提交" : "未提交");
                done++;
            }
        }
        if (done == 0) {
            return Reply.json(200, BackendServer.message("false", "记录不存在"));
        }
        return ok(new JsonArray(), submit ? "提交成功" : "撤回成功");
    }

    private Reply delete(Req r, String ids) {
        int done = 0;
        for (String id : ids.split(",")) {
            JsonObject rec = store.find(id.trim());
            // deleting what is already gone succeeds
            if (rec == null) {
                done++;
            } else if (!"9".equals(str(rec, "audit_mark")) && ownedBy(rec, r.user) && store.remove(id.trim())) {
                done++;
            }
        }
        if (done == 0) {
            return Reply.json(200, BackendServer.message("false", "记录不存在、已提交或不是您录入的"));
        }
        return ok(new JsonArray(), "删除成功");
    }

    /** Whether the user entered the record (records without a maker belong to everyone). */
    static boolean ownedBy(JsonObject rec, JsonObject user) {
        String maker = str(rec, "z_entering_staff");
        return maker.length() == 0 || maker.equals(str(user, "id_key"));
    }

    /** Creator, dates, audit state, record number and the names of the ids a record holds. */
    void stamp(JsonObject rec, JsonObject user, String table) {
        rec.addProperty("audit_mark", "0");
        rec.addProperty("audit_mark_nm", "未提交");
        rec.addProperty("z_entering_staff", str(user, "id_key"));
        rec.addProperty("z_entering_staff_nm", str(user, "z_name"));
        if (str(rec, "z_entering_date").length() == 0) {
            rec.addProperty("z_entering_date", Store.today());
        }
        if (str(rec, "z_zxr").length() == 0) {
            rec.addProperty("z_zxr", str(user, "id_key"));
            rec.addProperty("z_zxr_nm", str(user, "z_name"));
        }
        if (str(rec, "z_org_id").length() == 0) {
            rec.addProperty("z_org_id", str(user, "manager_zc").split(",")[0]);
        }
        String id = store.newId();
        rec.addProperty("id_key", id);
        rec.addProperty("vou_id", id);
        rec.addProperty("z_record_num", table.toUpperCase(Locale.US).substring(0, 2)
                + Store.today().replace("-", "") + id);
        fillNames(rec);
    }

    /** Adds the names of the farm, dorm and pig ids a record holds, where it lacks them. */
    void fillNames(JsonObject rec) {
        // the weaning and check forms post some fields under other names than their list and
        // edit items read (ablactation_item, check_item, which names the mating z_record): the
        // record carries both
        String[][] aliases = rec.has("z_ablactation_date") ? ABLACTATION_NAMES
                : rec.has("z_check_date") ? new String[][]{{"z_rems", "z_remarks"}, {"z_breed_id", "z_record"}} : new String[0][];
        for (String[] alias : aliases) {
            if (rec.has(alias[0])) {
                rec.add(alias[1], rec.get(alias[0]).deepCopy());
            }
        }
        JsonObject farm = server.lookup("farms", "z_org_id", str(rec, "z_org_id"));
        if (farm != null && str(rec, "z_org_nm").length() == 0) {
            rec.addProperty("z_org_nm", str(farm, "z_org_nm"));
        }
        if (farm != null && str(rec, "m_org_id").length() == 0) {
            rec.addProperty("m_org_id", str(farm, "m_org_id"));
        }
        for (String k : new ArrayList<String>(rec.keySet())) {
            if ((k.contains("dorm") || k.equals("z_dorm_zr") || k.equals("z_dorm_zc")) && !k.endsWith("_nm")
                    && str(rec, k + "_nm").length() == 0) {
                JsonObject dorm = server.lookup("dorms", "id_key", str(rec, k));
                if (dorm != null) {
                    rec.addProperty(k + "_nm", str(dorm, "z_dorm_nm"));
                }
            }
            if (k.endsWith("_batch") && str(rec, k + "_nm").length() == 0) {
                JsonObject batch = server.lookup("batches", "id_key", str(rec, k));
                if (batch != null) {
                    rec.addProperty(k + "_nm", str(batch, "z_pc_no"));
                }
            }
        }
        // Records of one pig's death, cull or immunisation name the pig by its key in z_one_no.
        JsonObject named = str(rec, "z_zzda_id").length() == 0 && !"pig".equals(str(rec, "_table"))
                ? store.find(str(rec, "z_one_no"), "pig") : null;
        if (named != null) {
            rec.addProperty("z_zzda_id", str(named, "z_zzda_id"));
            rec.addProperty("z_one_no_nm", str(named, "z_one_no"));
        }
        String zzda = str(rec, "z_zzda_id");
        if (zzda.length() > 0 && !zzda.contains(",") && !"pig".equals(str(rec, "_table"))) {
            JsonObject pig = store.find(zzda, "pig");
            if (pig != null) {
                for (String k : new String[]{"z_one_no", "z_sex", "z_sex_nm", "z_breed_nm", "z_pig_type_nm"}) {
                    if (str(rec, k).length() == 0) {
                        rec.addProperty(k, str(pig, k));
                    }
                }
            }
        }
        if (rec.has("z_birth_date") && !rec.has("z_dorm") && rec.has("z_dorm_zr_nm")) {
            // birth_item names the dorm the sow farrows in z_dorm_nm
            rec.addProperty("z_dorm_nm", str(rec, "z_dorm_zr_nm"));
        }
        // the names of the coded choices of the breeding forms (seed.json "codes") and of the
        // boars of a mating, which the record lists (breed_item, check_item, birth_item) show
        JsonObject codes = server.seed.getAsJsonObject("codes");
        for (String k : codes.keySet()) {
            JsonObject names = codes.getAsJsonObject(k);
            if (rec.has(k) && names.has(str(rec, k)) && str(rec, k + "_nm").length() == 0) {
                rec.addProperty(k + "_nm", str(names, str(rec, k)));
            }
        }
        String[][] boars = {{"z_breed_gz", "z_breed_gz_nm"}, {"z_breed_gz2", "z_breed_gz_nm2"}, {"z_breed_gz3", "z_breed_gz_nm3"}};
        for (String[] boar : boars) {
            JsonObject gz = str(rec, boar[1]).length() == 0 ? store.find(str(rec, boar[0]), "pig") : null;
            if (gz != null) {
                rec.addProperty(boar[1], str(gz, "z_one_no"));
            }
        }
        JsonObject breed = rec.has("z_breed_id") ? store.find(str(rec, "z_breed_id"), "breed") : null;
        if (breed != null) {
            for (String[] k : new String[][]{{"z_breed_date", "z_breed_date"}, {"z_yc_date", "z_yc_date"},
                    {"z_breed_num", "z_record_num"}, {"z_record_nm", "z_record_num"}}) {
                if (str(rec, k[0]).length() == 0) {
                    rec.addProperty(k[0], str(breed, k[1]));
                }
            }
        }
        // an archive's breed and strain by the ids of seed.json getPigBreed / getPigStrain
        JsonObject dicts = server.seed.getAsJsonObject("dictionaries");
        for (String[] n : new String[][]{{"z_breed", "getPigBreed"}, {"z_strain", "getPigStrain"}}) {
            for (JsonElement e : dicts.getAsJsonArray(n[1])) {
                if (str(rec, n[0] + "_nm").length() == 0 && str(rec, n[0]).equals(str(e.getAsJsonObject(), "count"))) {
                    rec.addProperty(n[0] + "_nm", str(e.getAsJsonObject(), "label"));
                }
            }
        }
        String status = str(rec, "z_dq_status");
        if (STATUS.containsKey(status)) {
            rec.addProperty("z_dq_status_nm", STATUS.get(status));
        }
    }

    private Reply savePig(Req r, JsonObject fields, JsonObject pig) {
        if (pig == null) {
            for (JsonObject p : store.table("pig")) {
                if (str(p, "z_one_no").equals(str(fields, "z_one_no")) && str(p, "z_org_id").equals(str(fields, "z_org_id"))
                        && !isGone(p)) {
                    return Reply.json(200, BackendServer.message("false", "耳号已存在"));
                }
            }
            fields.addProperty("z_entering_staff", str(r.user, "id_key"));
            fields.addProperty("z_entering_staff_nm", str(r.user, "z_name"));
            if (str(fields, "z_dq_status").length() == 0) {
                fields.addProperty("z_dq_status", RESERVE);
            }
            fields.addProperty("_status_date", Store.today());
            pig = store.insert("pig", fields);
            pig.addProperty("z_zzda_id", str(pig, "id_key"));
            if (str(pig, "z_birth_num").length() == 0) {
                // the archive form posts no parity (its 出生胎次 z_birth_tc is the litter she was
                // born in): her farrowings recorded, to which each farrowing saved later adds one
                pig.addProperty("z_birth_num", String.valueOf(store.query(mapOf("z_zzda_id", str(pig, "z_zzda_id")), "birth").size()));
            }
        } else {
            fields.remove("z_zzda_id");
            edit(pig, fields);
        }
        fillNames(pig);
        JsonObject name = new JsonObject();
        name.addProperty("name", str(pig, "z_zzda_id"));
        // the archive form reads the whole reply as NameBean and counts name "true" as saved
        JsonObject o = new JsonObject();
        o.addProperty("flag", "true");
        o.addProperty("name", "true");
        o.add("info", name);
        o.addProperty("message", "保存成功");
        return Reply.json(200, o);
    }

    static boolean isGone(JsonObject pig) {
        String s = str(pig, "z_dq_status");
        return s.equals(DEAD) || s.equals(ELIMINATED) || s.equals(SOLD) || s.equals("502985");
    }

    /** The pig state each kind of record brings about. */
    private void applyToPigs(String table, JsonObject rec) {
        String date = str(rec, "_date");
        JsonObject pig = store.find(str(rec, "z_zzda_id"), "pig");
        if (pig != null) {
            if (table.equals("breed")) {
                String weaned = WEANED.equals(str(pig, "z_dq_status")) ? str(pig, "_status_date") : "";
                rec.addProperty("_wean_days", weaned.length() == 0 ? 99 : -Store.daysSince(date) + Store.daysSince(weaned));
                rec.addProperty("_parity", str(pig, "z_birth_num"));
                setStatus(pig, PREGNANT, date);
                pig.addProperty("z_breed_id", str(rec, "id_key"));
                pig.addProperty("z_breed_date", date);
                pig.addProperty("z_yc_date", Store.addDays(date, pregnantDays(str(pig, "z_org_id"))));
            } else if (table.equals("check")) {
                setStatus(pig, "500074".equals(str(rec, "z_check_result")) ? PREGNANT : EMPTY, date);
            } else if (table.equals("birth")) {
                JsonObject batch = store.find(str(rec, "z_batch_id"), "batch");
                if (batch != null && str(rec, "_counted").length() == 0) {
                    // the live piglets join the batch picked on the birth form, once per record
                    batch.addProperty("z_number", String.valueOf(Store.num(batch, "z_number") + Store.num(rec, "z_live_zz")));
                    rec.addProperty("_counted", "1");
                }
                setStatus(pig, LACTATING, date);
                if (!str(rec, "id_key").equals(str(pig, "z_birth_id"))) {
                    // a farrowing adds one parity; saving the record again does not
                    pig.addProperty("z_birth_num", String.valueOf(Store.num(pig, "z_birth_num") + 1));
                }
                pig.addProperty("z_birth_id", str(rec, "id_key"));
            } else if (table.equals("ablactation")) {
                setStatus(pig, WEANED, date);
            }
            String dorm = Store.first(toMap(rec), "z_dorm_zr", "z_dorm_r", "z_breed_dorm_r");
            if (dorm.length() > 0) {
                pig.addProperty("z_dq_dorm", dorm);
                pig.remove("z_dq_dorm_nm");
                fillNames(pig);
            }
        }
        String to = table.endsWith("Die") ? DEAD : table.endsWith("Elimi") ? ELIMINATED
                : table.equals("sale") ? SOLD : null;
        List<String> ids = new ArrayList<String>();
        JsonArray details = rec.getAsJsonArray("details");
        if (details != null) {
            for (JsonElement d : details) {
                if (d.isJsonObject()) {
                    // a sale's pig rows name the pig z_individual_id, the transfer, death and cull
                    // rows of a breeding pig give its key in z_one_no
                    ids.add(Store.first(toMap(d.getAsJsonObject()), "z_zzda_id", "z_individual_id", "z_one_no"));
                }
            }
        }
        if (to != null) {
            ids.addAll(Arrays.asList(str(rec, "z_zzda_id").split(",")));
            for (String id : ids) {
                JsonObject p = store.find(id.trim(), "pig");
                if (p != null) {
                    setStatus(p, to, date);
                }
            }
        } else if (table.equals("boarGroup")) {
            for (String id : ids) {
                JsonObject p = store.find(id, "pig");
                if (p != null && str(rec, "z_dorm_zr").length() > 0) {
                    p.addProperty("z_dq_dorm", str(rec, "z_dorm_zr"));
                    p.remove("z_dq_dorm_nm");
                    fillNames(p);
                }
            }
        }
    }

    static void setStatus(JsonObject pig, String status, String date) {
        pig.addProperty("z_dq_status", status);
        pig.addProperty("z_dq_status_nm", STATUS.get(status));
        pig.addProperty("_status_date", date);
    }

    int pregnantDays(String farm) {
        JsonObject f = server.lookup("farms", "z_org_id", farm);
        return f == null ? 114 : Store.toInt(str(f, "z_pregnant_days"), 114);
    }

    /** Sale pictures posted with a sale: pic_Details, a JSON array of Base64 pictures. */
    private void savePictures(Req r, JsonObject rec) {
        JsonElement pics = parse(r.get("pic_Details"));
        if (pics == null || !pics.isJsonArray()) {
            return;
        }
        for (JsonElement e : pics.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject in = e.getAsJsonObject();
            String bytes = Store.first(toMap(in), "picBytes", "z_pic_byte");
            if (bytes.length() == 0) {
                continue;
            }
            JsonObject pic = new JsonObject();
            String id = store.newId();
            pic.addProperty("id_key", id);
            pic.addProperty("vou_id", str(rec, "vou_id"));
            pic.addProperty("z_pic_name", Store.first(toMap(in), "picName", "z_pic_name"));
            pic.addProperty("z_pic_url", "pics/" + id + ".jpg");
            pic.addProperty("_bytes", bytes);
            store.insert("salePicture", pic).addProperty("vou_id", str(rec, "vou_id"));
        }
    }

    // ---------------------------------------------------------------- replies

    static Reply ok(JsonElement info, String message) {
        return Reply.json(200, okObject(info, message));
    }

    static JsonObject okObject(JsonElement info, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", "true");
        o.add("info", info);
        o.addProperty("message", message);
        return o;
    }

    static Reply saved(JsonObject rec, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("id_key", str(rec, "id_key"));
        item.addProperty("vou_id", str(rec, "vou_id"));
        item.addProperty("z_record_num", str(rec, "z_record_num"));
        JsonArray info = new JsonArray();
        info.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("flag", "true");
        o.add("info", info);
        o.addProperty("message", message);
        o.addProperty("id_key", str(rec, "id_key"));
        return Reply.json(200, o);
    }

    static Map<String, String> toMap(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String k : o.keySet()) {
            m.put(k, str(o, k));
        }
        return m;
    }

    private Reply list(Req r, String table) {
        Map<String, String> p = r.p;
        if ((table.equals("sale") || table.equals("waitSale")) && p.containsKey("z_org_id")) {
            // a sale or a pig waiting for sale keeps the company in z_org_id and the farm in
            // z_zc_id; the list asks by farm
            p = new HashMap<String, String>(p);
            p.put("z_zc_id", p.remove("z_org_id"));
        }
        List<JsonObject> found = store.query(p, table);
        if (table.equals("sale")) {
            // 种猪销售 (type 1) lists the sales of SaleZZNewActivity, one pig each (if_solo 1), and
            // 肥猪销售 (type 2) those of SaleFZNewActivity, which posts its sale kind in if_solo
            found.removeIf(o -> str(o, "if_solo").equals("1") != r.get("type").equals("1"));
        }
        JsonArray rows = Store.out(Store.page(found, p));
        if (table.endsWith("Die") || table.endsWith("Elimi")) {
            // the death and cull lists (SWRecordEntity, TTRecordEntity) hand the head count on to
            // the edit forms as numbers and the cull type as disuse_type
            for (JsonElement e : rows) {
                JsonObject o = e.getAsJsonObject();
                if (table.endsWith("Die")) {
                    o.addProperty("numbers", Store.num(o, "z_number"));
                } else {
                    o.addProperty("numbers", str(o, "z_number"));
                }
                if (table.endsWith("Elimi")) {
                    o.addProperty("disuse_type", str(o, "z_disuse_type"));
                    o.addProperty("disuse_type_nm", str(o, "z_disuse_type_nm"));
                }
            }
        }
        if (table.equals("sale")) {
            // SalePigEntity reads the client's address as z_client_adress and the mean weight
            for (JsonElement e : rows) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("z_client_adress", str(o, "z_client_address"));
                double n = Store.dbl(o, "sum_number");
                if (str(o, "avg_weight").length() == 0 && n > 0) {
                    o.addProperty("avg_weight", String.format(Locale.US, "%.2f", Store.dbl(o, "sum_weight") / n));
                }
            }
        }
        return ok(rows, "");
    }

    /** Pigs of the posted farms that are still on the farm, filtered by the posted fields. */
    List<JsonObject> pigs(Map<String, String> p) {
        Map<String, String> q = new HashMap<String, String>(p);
        for (String k : new String[]{"begin_dt", "end_dt", "dt_start", "dt_end"}) {
            q.remove(k);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject pig : store.query(q, "pig")) {
            if (!isGone(pig)) {
                out.add(pig);
            }
        }
        return out;
    }

    static List<JsonObject> withStatus(List<JsonObject> pigs, String sex, String... statuses) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject pig : pigs) {
            if ((sex == null || sex.equals(str(pig, "z_sex")))
                    && (statuses.length == 0 || Arrays.asList(statuses).contains(str(pig, "z_dq_status")))) {
                out.add(pig);
            }
        }
        return out;
    }

    /** A pig as the pickers show it: its fields plus the days in its state and its last breeding. */
    JsonObject pigRow(JsonObject pig) {
        JsonObject o = Store.clean(pig);
        o.addProperty("z_days", String.valueOf(Store.daysSince(str(pig, "_status_date"))));
        o.addProperty("z_date", str(pig, "_status_date"));
        JsonObject breed = store.find(str(pig, "z_breed_id"), "breed");
        if (breed != null) {
            o.addProperty("z_breed_date", str(breed, "_date"));
            o.addProperty("z_breed_dorm", str(breed, "z_breed_dorm"));
            o.addProperty("z_breed_rem", str(breed, "z_breed_rem"));
            o.addProperty("z_record_num", str(breed, "z_record_num"));
            o.addProperty("z_breed_num", str(breed, "z_record_num"));
            o.addProperty("z_breed_dorm_nm", str(breed, "z_breed_dorm_nm"));
        }
        o.addProperty("z_dq_dorm_nm", str(pig, "z_dq_dorm_nm"));
        // the picker item (one_no_item) and the archive read the parity as z_dq_tc, the births
        // out of the normal state as z_dq_ycts, and the dorm the sow is in as z_dorm_zr
        o.addProperty("z_dq_tc", str(pig, "z_birth_num"));
        int abnormal = 0;
        for (JsonObject birth : store.query(mapOf("z_zzda_id", str(pig, "z_zzda_id")), "birth")) {
            abnormal += str(birth, "z_birth_state").length() > 0 && !"1".equals(str(birth, "z_birth_state")) ? 1 : 0;
        }
        o.addProperty("z_dq_ycts", String.valueOf(abnormal));
        if (str(o, "z_dorm_zr").length() == 0) {
            o.addProperty("z_dorm_zr", str(pig, "z_dq_dorm"));
        }
        if (str(o, "z_dorm_nm").length() == 0) {
            o.addProperty("z_dorm_nm", str(pig, "z_dq_dorm_nm"));
        }
        return o;
    }

    JsonArray pigRows(List<JsonObject> pigs, Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonObject pig : Store.page(pigs, p)) {
            a.add(pigRow(pig));
        }
        return a;
    }

    // ---------------------------------------------------------------- queries

    private Reply query(Req r, String a) {
        Map<String, String> p = r.p;
        if (a.equals("getBreedInfos_New") || a.endsWith("InfoById")) {
            int type = a.equals("getBreedInfos_New") ? Store.toInt(r.get("type"), 1)
                    : Arrays.asList("gather", "breed", "check", "birth", "ablactation").indexOf(a.replace("InfoById", ""));
            Map<String, String> q = new HashMap<String, String>(p);
            q.remove("type");
            return ok(Store.out(store.query(q, TYPE_TABLES[Math.max(0, Math.min(4, type))])), "");
        }
        if (a.equals("getEpidemicInfo")) {
            Map<String, String> q = new HashMap<String, String>(p);
            q.remove("type");
            JsonArray rows = Store.out(Store.page(store.query(q, "epidemic" + Math.max(1, Math.min(3, Store.toInt(r.get("type"), 1)))), p));
            for (JsonElement e : rows) {
                // the immunisation list (MYSearchEntity) shows the pig type as pig_type_nm
                e.getAsJsonObject().addProperty("pig_type_nm", str(e.getAsJsonObject(), "z_pig_type_nm"));
            }
            return ok(rows, "");
        }
        if (a.equals("getWeeks")) {
            return weeks(r);
        }
        if (a.endsWith("InfoAddById")) {
            JsonObject pig = store.find(r.get("z_zzda_id"), "pig");
            if (pig == null) {
                return Reply.json(200, BackendServer.message("false", "没有找到该猪只"));
            }
            JsonArray info = new JsonArray();
            info.add(pigRow(pig));
            return ok(info, "");
        }
        if (a.endsWith("InfoByKey") || a.equals("getGroupBoarNo") || a.equals("getGatherOne")
                || a.equals("getPigNo") || a.equals("getSalePigNo") || a.equals("getOneNO")
                || a.equals("sowDocument") || a.equals("getBoarPigInfo")) {
            return ok(pigRows(pickable(a, r), p), "");
        }
        if (a.equals("getScanId")) {
            return scan(r);
        }
        if (a.equals("getPigStatus")) {
            JsonObject pig = store.find(r.get("id_key"), "pig");
            JsonObject o = new JsonObject();
            JsonArray info = new JsonArray();
            if (pig != null) {
                JsonObject row = new JsonObject();
                row.addProperty("Z_ORG_ID", str(pig, "z_org_id"));
                row.addProperty("Z_ORG_NM", str(pig, "z_org_nm"));
                row.addProperty("Z_SEX", str(pig, "z_sex"));
                row.addProperty("Z_DQ_STATUS_NM", str(pig, "z_dq_status_nm"));
                row.addProperty("Z_ONE_NO", str(pig, "z_one_no"));
                info.add(row);
            }
            o.addProperty("FLAG", pig == null ? "false" : "true");
            o.add("INFO", info);
            return Reply.json(200, o);
        }
        if (a.equals("orgId")) {
            JsonObject pig = store.find(r.get("z_zzda_id"), "pig");
            JsonArray info = new JsonArray();
            if (pig != null) {
                JsonObject row = new JsonObject();
                row.addProperty("z_org_id", str(pig, "z_org_id"));
                row.addProperty("z_sex", str(pig, "z_sex"));
                info.add(row);
            }
            return ok(info, "");
        }
        if (a.equals("queryAppRefer")) {
            JsonObject rec = store.find(r.get("id_key"));
            JsonArray info = new JsonArray();
            if (rec != null) {
                info.add(Store.clean(rec));
            }
            return ok(info, "");
        }
        if (a.equals("getNoUpdateSale")) {
            // the sale's pig rows as the edit form reads them (SaleOneNoEntity): the posted
            // z_individual_* / z_count_type_* / z_dorm_* fields under the picker's names
            JsonObject rec = store.find(r.get("idks"));
            JsonArray rows = new JsonArray();
            JsonArray details = rec != null && rec.has("details") ? rec.getAsJsonArray("details") : new JsonArray();
            String[][] names = {{"z_individual_id", "z_zzda_id"}, {"z_individual_nm", "z_one_no"},
                    {"z_count_type_id", "z_count_type"}, {"z_count_type_nm", "z_count_name"},
                    {"z_dorm_id", "z_dq_dorm"}, {"z_dorm_nm", "z_dq_dorm_nm"}, {"z_breed_id", "z_breed"}};
            for (JsonElement e : details) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject o = e.getAsJsonObject().deepCopy();
                for (String[] n : names) {
                    if (o.has(n[0]) && str(o, n[1]).length() == 0) {
                        o.add(n[1], o.get(n[0]).deepCopy());
                    }
                }
                JsonObject pig = store.find(str(o, "z_zzda_id"), "pig");
                if (pig != null) {
                    o.addProperty("z_dq_status_nm", str(pig, "z_dq_status_nm"));
                }
                rows.add(o);
            }
            return ok(rows, "");
        }
        if (a.equals("getBatchInfos")) {
            // the birth form's batch picker (FenmianPCEntity) reads z_batch_id and z_batch_nm
            Map<String, String> q = new HashMap<String, String>(p);
            q.put("z_dorm", Store.first(p, "z_drom_id", "z_dorm"));
            q.remove("z_drom_id");
            JsonArray info = new JsonArray();
            for (JsonObject b : store.query(q, "batch")) {
                JsonObject o = new JsonObject();
                o.addProperty("z_batch_id", str(b, "id_key"));
                o.addProperty("z_batch_nm", str(b, "z_pc_no"));
                info.add(o);
            }
            return ok(info, "");
        }
        if (a.equals("getBatchLov") || a.length() == 0) {
            return ok(Store.out(Store.page(store.query(p, "batch"), p)), "");
        }
        if (a.equals("getDormLov")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("dorms")) {
                if (r.get("z_org_id").equals(str(e.getAsJsonObject(), "z_org_id"))) {
                    out.add(e);
                }
            }
            return ok(out, "");
        }
        if (a.equals("getZcPregnantDays")) {
            JsonObject o = new JsonObject();
            o.addProperty("day", String.valueOf(pregnantDays(r.get("z_org_id"))));
            JsonArray info = new JsonArray();
            info.add(o);
            return ok(info, "");
        }
        if (a.equals("UploadPictureControl/queryPicInfo")) {
            JsonObject o = new JsonObject();
            o.addProperty("flag", "true");
            o.add("infos", Store.out(store.query(mapOf("vou_id", Store.first(p, "vou_id", "")), "salePicture")));
            return Reply.json(200, o);
        }
        if (a.equals("UploadPictureControl/deletePicture")) {
            return store.remove(Store.first(p, "pic_id", "")) ? ok(new JsonArray(), "删除成功")
                    : Reply.json(200, BackendServer.message("false", "图片不存在"));
        }
        Reply counted = Counts.answer(this, server, r, a);
        if (counted != null) {
            return counted;
        }
        Reply dict = dictionary(r, a);
        if (dict != null) {
            return dict;
        }
        return Reply.json(404, BackendServer.message("false", "未知的接口: " + a));
    }

    static Map<String, String> mapOf(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The pigs a picker offers for the given action. */
    private List<JsonObject> pickable(String a, Req r) {
        Map<String, String> q = new HashMap<String, String>(r.p);
        for (String k : new String[]{"z_sex", "z_dorm", "begin_dt", "end_dt", "dt_start", "dt_end"}) {
            q.remove(k);
        }
        List<JsonObject> all = pigs(q);
        if (a.equals("sowDocument")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            String sex = r.get("z_sex");
            String types = r.get("type");
            String dorm = r.get("z_dorm");
            for (JsonObject pig : store.query(q, "pig")) {
                if ((sex.length() == 0 || sex.equals(str(pig, "z_sex")))
                        && (types.length() == 0 || Arrays.asList(types.split(",")).contains(str(pig, "z_dq_status")))
                        && (dorm.length() == 0 || dorm.equals(str(pig, "z_dq_dorm")))) {
                    out.add(pig);
                }
            }
            return out;
        }
        if (a.equals("breedInfoByKey")) {
            return withStatus(all, "2", RESERVE, WEANED, EMPTY);
        }
        if (a.equals("checkInfoByKey") || a.equals("birthInfoByKey")) {
            return withStatus(all, "2", PREGNANT);
        }
        if (a.equals("ablactationInfoByKey")) {
            return withStatus(all, "2", LACTATING);
        }
        if (a.equals("getGatherOne") || a.equals("getBoarPigInfo")) {
            return withStatus(all, "1");
        }
        // getGroupBoarNo picks a breeding pig (种猪) of either sex for a transfer, death or cull:
        // all that are still on the farm
        if (a.equals("getOneNO") && r.get("z_dorm").length() > 0) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject pig : all) {
                if (r.get("z_dorm").equals(str(pig, "z_dq_dorm"))) {
                    out.add(pig);
                }
            }
            return out;
        }
        return all;
    }

    private Reply scan(Req r) {
        String type = r.get("type");
        String key = r.get("key");
        if (type.equals("2")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject b : store.query(mapOf("z_org_id", r.get("z_org_id")), "batch")) {
                if (key.length() > 0 && str(b, "z_pc_no").endsWith(key)) {
                    out.add(b);
                }
            }
            return ok(Store.out(out), "");
        }
        JsonArray info = new JsonArray();
        for (JsonObject pig : pigs(mapOf("z_org_id", r.get("z_org_id")))) {
            // a pig's tag holds its archive id (the scanners pass it on as scanner_zzda_id)
            if ((str(pig, "z_zzda_id").equals(key) || str(pig, "z_one_no").equals(key))
                    && (!type.equals("3") || "1".equals(str(pig, "z_sex")))) {
                info.add(pigRow(pig));
            }
        }
        return ok(info, "");
    }

    /** getWeeks: the records of one type grouped by week, with the counts each tab shows. */
    private Reply weeks(Req r) {
        int type = Store.toInt(r.get("type"), 1);
        Map<String, String> q = new HashMap<String, String>(r.p);
        q.remove("type");
        q.remove("start");
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonObject rec : store.query(q, TYPE_TABLES[Math.max(0, Math.min(4, type))])) {
            String w = Store.week(str(rec, "_date"));
            JsonObject g = groups.get(w);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("z_weeks", w);
                for (String k : new String[]{"z_sum", "z_a_breed", "z_b_breed", "cp_breed", "fp_breed",
                        "z_live", "z_qualified", "z_dn_sum", "z_pregnant", "z_empty"}) {
                    g.addProperty(k, "0");
                }
                groups.put(w, g);
            }
            inc(g, "z_sum", 1);
            if (type == 1) {
                inc(g, Store.num(rec, "_wean_days") <= 7 ? "z_a_breed" : "z_b_breed", 1);
                String mode = str(rec, "z_breed_mode");
                boolean again = mode.equals("500064") || mode.equals("500065") || mode.equals("500066");
                if (again) {
                    inc(g, "fp_breed", 1);
                } else if (Store.num(rec, "_parity") == 0) {
                    inc(g, "cp_breed", 1);
                }
            } else if (type == 2) {
                inc(g, "500074".equals(str(rec, "z_check_result")) ? "z_pregnant" : "z_empty", 1);
            } else if (type == 3) {
                inc(g, "z_live", Store.num(rec, "z_live_zz"));
                inc(g, "z_qualified", Store.num(rec, "z_qualified"));
            } else if (type == 4) {
                inc(g, "z_dn_sum", Store.num(rec, "z_dn_sum"));
            } else {
                inc(g, "z_qualified", "1".equals(str(rec, "z_qualified")) ? 1 : 0);
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>(groups.values());
        JsonArray info = new JsonArray();
        for (JsonObject g : Store.page(rows, r.p)) {
            info.add(g);
        }
        return ok(info, "");
    }

    static void inc(JsonObject o, String k, long by) {
        o.addProperty(k, String.valueOf(Store.num(o, k) + by));
    }

    /** Fixed lookups from seed.json "dictionaries", keyed by the action name. */
    private Reply dictionary(Req r, String a) {
        JsonObject dicts = server.seed.getAsJsonObject("dictionaries");
        if (a.equals("getSaleClient")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("clients")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id_key", str(c, "id_key"));
                o.addProperty("z_client_nm", str(c, "client_nm"));
                o.addProperty("z_client_tel", str(c, "client_mobile"));
                o.addProperty("z_address", str(c, "client_address"));
                // the names the sale forms' client list (SaleClientEntity.SaleClientItem) reads
                o.addProperty("client_id", str(c, "id_key"));
                o.addProperty("client_nm", str(c, "client_nm"));
                o.addProperty("client_type", str(c, "client_type"));
                o.addProperty("clinet_address", str(c, "client_address"));
                o.addProperty("client_tel", str(c, "client_mobile"));
                out.add(o);
            }
            return ok(out, "");
        }
        if (dicts == null || !dicts.has(a)) {
            return null;
        }
        JsonElement d = dicts.get(a);
        if (a.equals("getPigStrain") || a.equals("getPigBreed")) {
            JsonObject o = new JsonObject();
            o.addProperty("flag", "true");
            o.add("items", d);
            o.add("info", d);
            return Reply.json(200, o);
        }
        if (a.equals("getImmps") && d.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : d.getAsJsonArray()) {
                if (r.get("z_pig_type").length() == 0 || r.get("z_pig_type").equals(str(e.getAsJsonObject(), "z_pig_type"))) {
                    out.add(e);
                }
            }
            return ok(out, "");
        }
        return ok(d, "");
    }

    // ---------------------------------------------------------------- DirectReport page

    /** GET /DirectReport/&lt;session&gt;?reportlet=zzda/zzda_sow_fzgc.cpt&amp;zzda_id=: a sow's history. */
    Reply directReport(Req r) {
        JsonObject pig = store.find(r.get("zzda_id"), "pig");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>");
        if (!server.tokens.containsKey(r.path)) {
            html.append("<p>登录已过期，请重新登录</p>");
        } else if (pig == null) {
            html.append("<p>没有找到该猪只</p>");
        } else {
            html.append("<h3>").append(esc(str(pig, "z_one_no"))).append(' ')
                    .append(esc(str(pig, "z_dq_status_nm"))).append(" 胎次 ").append(esc(str(pig, "z_birth_num")))
                    .append("</h3><table border=\"1\"><tr><th>日期</th><th>事件</th><th>单号</th></tr>");
            String[] names = {"采精", "配种", "妊检", "分娩", "断奶"};
            List<JsonObject> recs = new ArrayList<JsonObject>();
            for (String t : TYPE_TABLES) {
                recs.addAll(store.query(mapOf("z_zzda_id", str(pig, "z_zzda_id")), t));
            }
            for (JsonObject rec : recs) {
                html.append("<tr><td>").append(esc(str(rec, "_date"))).append("</td><td>")
                        .append(names[Arrays.asList(TYPE_TABLES).indexOf(str(rec, "_table"))])
                        .append("</td><td>").append(esc(str(rec, "z_record_num"))).append("</td></tr>");
            }
            html.append("</table>");
        }
        html.append("</body></html>");
        return Reply.bytes("text/html;charset=UTF-8", html.toString().getBytes(BackendServer.UTF8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    Store store() {
        return store;
    }
}
