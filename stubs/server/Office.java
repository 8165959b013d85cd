/*
 * Imitates the office backend for the app by dispatching each request path through an in-memory
 * Store built on BackendServer. handle answers login and picture fetches before checking the
 * session; it then requires a known user and tries the stored-record handlers, Approval, Sales and
 * the seed lookups in that order, where each returns null for a path it does not own, and an
 * unclaimed path gets 404. Saved records take the maker's fields from the user when they are
 * inserted, and an update is refused once audit_mark is 9 or 1. Every reply envelope comes from
 * env, whose status is 200 when flag is "true" and 500 otherwise.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.Reply;
import server.BackendServer.Req;

import static server.Breeding.mapOf;
import static server.Breeding.parse;
import static server.Breeding.posted;
import static server.Store.str;

/**
 * The office backend (form POSTs {@code <base>/oa/<path>}): replies
 * {@code {status, flag, message, info}}; login answers the token in the "token" header; a token
 * it does not know gets HTTP 401. Daily reports, pictures, reimbursements, travel expenses,
 * loans, approvals, sign-ins, clients, orders and questionnaire answers are stored; sales and
 * receivables are summed from the stored orders; lookups come from seed.json.
 */
final class Office {

    /** Voucher tables and the approval voucher code (voc_cd) of each. */
    static final String[][] VOUCHERS = {{"reimbursement", "feespecial", "BX"},
            {"travelexpense", "feebx", "CL"}, {"borrow", "feejk", "JK"}};
    /** A claim's audit_mark as its lists read it (GrbxAdapter): 0 not sent, 9 sent, 1 approved, 2 returned. */
    static final Map<String, String> AUDIT_NAMES = new HashMap<String, String>();

    static {
        AUDIT_NAMES.put("0", "未提交");
        AUDIT_NAMES.put("9", "审批中");
        AUDIT_NAMES.put("1", "已审核");
        AUDIT_NAMES.put("2", "已退回");
    }

    private final BackendServer server;
    private final Store store;

    Office(BackendServer server) {
        this.server = server;
        this.store = server.store;
        for (JsonElement e : server.list("clients")) {
            store.insert("client", e.getAsJsonObject().deepCopy());
        }
    }

    Reply handle(Req r) {
        String a = r.path.trim();
        if (a.equals("login")) {
            return login(r);
        }
        if (a.equals("apppics")) {
            if (server.tokens.get(r.get("token")) == null) {
                return unauthorized();
            }
            return server.pictureByName(r.get("pic"));
        }
        if (r.user == null) {
            return unauthorized();
        }
        Reply reply = records(r, a);
        if (reply == null) {
            reply = Approval.answer(this, r, a);
        }
        if (reply == null) {
            reply = Sales.answer(this, r, a);
        }
        if (reply == null) {
            reply = lookups(r, a);
        }
        return reply != null ? reply : Reply.json(404, env("false", "未知的接口: " + a, null));
    }

    static Reply unauthorized() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "401");
        o.addProperty("flag", "false");
        o.addProperty("message", "登录超时，请重新登录");
        return Reply.json(401, o);
    }

    // ---------------------------------------------------------------- login

    private Reply login(Req r) {
        JsonObject u = server.account(r.get("logid"));
        if (u == null || !str(u, "pwd").equals(r.get("pwd"))) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "401");
            o.addProperty("flag", "false");
            o.addProperty("message", "用户名或密码错误");
            return Reply.json(401, o);
        }
        String token = server.issueToken(u);
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().equals("pwd")) {
                info.add(e.getKey(), e.getValue());
            }
        }
        info.addProperty("report_url", server.base);
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("flag", "true");
        o.addProperty("message", "登录成功");
        o.addProperty("token", token);
        o.addProperty("is_update", "0");
        o.addProperty("version", Store.str(server.seed, "version"));
        o.add("info", info);
        o.add("usrinfo", info.deepCopy());
        JsonArray res = new JsonArray();
        JsonArray ids = u.getAsJsonArray("res");
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject item = new JsonObject();
                item.addProperty("resid", id.getAsInt());
                JsonObject menu = server.lookup("menus", "resid", id.getAsString());
                item.addProperty("resname", menu == null ? "" : str(menu, "resname"));
                res.add(item);
            }
        }
        o.add("res", res);
        o.add("resinfo", Breeding.resids(u, "resinfo"));
        Reply reply = Reply.json(200, o);
        reply.headers.put("token", token);
        return reply;
    }

    // ---------------------------------------------------------------- replies

    static JsonObject env(String flag, String message, JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", flag.equals("true") ? "200" : "500");
        o.addProperty("flag", flag);
        o.addProperty("message", message);
        if (info != null) {
            o.add("info", info);
        }
        return o;
    }

    static Reply ok(JsonElement info, String message) {
        return Reply.json(200, env("true", message, info));
    }

    static Reply fail(String message) {
        return Reply.json(200, env("false", message, null));
    }

    static Reply done(JsonObject rec, String message) {
        JsonObject o = env("true", message, new JsonArray());
        o.addProperty("id_key", str(rec, "id_key"));
        o.addProperty("vou_id", str(rec, "vou_id"));
        return Reply.json(200, o);
    }

    Reply page(Req r, List<JsonObject> recs) {
        return ok(Store.out(Store.page(recs, r.p)), "");
    }

    BackendServer server() {
        return server;
    }

    Store store() {
        return store;
    }

    /** Maker fields of a new office record. */
    void stamp(JsonObject rec, JsonObject user) {
        String[][] fields = {{"staff_id", "usrid"}, {"staff_nm", "staff_name"}, {"staff_name", "staff_name"},
                {"staff_num", "staff_num"}, {"sUrid", "usrid"}, {"dept_id", "dept_id"}, {"dept_nm", "dept_nm"},
                {"org_code", "org_code"}, {"org_name", "org_name"}, {"region_id", "region_id"},
                {"region_nm", "region_nm"}};
        for (String[] f : fields) {
            if (str(rec, f[0]).length() == 0) {
                rec.addProperty(f[0], str(user, f[1]));
            }
        }
        if (str(rec, "s_date").length() == 0) {
            rec.addProperty("s_date", Store.now());
        }
        rec.addProperty("audit_mark", "0");
        rec.addProperty("audit_mark_nm", AUDIT_NAMES.get("0"));
    }

    /** Records of the given tables that this user made, filtered and newest first. */
    List<JsonObject> own(Req r, Map<String, String> p, String... tables) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject rec : store.query(p, tables)) {
            if (str(rec, "staff_id").equals(str(r.user, "usrid"))) {
                out.add(rec);
            }
        }
        return out;
    }

    /** Staff the user leads: the team rows of seed.json "teams" whose leader is the user. */
    static String join(List<String> names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            b.append(b.length() > 0 ? "," : "").append(n);
        }
        return b.toString();
    }

    List<String> team(JsonObject user) {
        List<String> ids = new ArrayList<String>();
        ids.add(str(user, "usrid"));
        for (JsonElement e : server.list("teams")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "team_staff_id").equals(str(user, "usrid"))) {
                ids.add(str(t, "staff_id"));
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- stored records

    private Reply records(Req r, String a) {
        Map<String, String> p = r.p;
        // daily reports
        if (a.equals("Add") || a.equals("Update")) {
            return saveRecord(r, "daily", "", a.equals("Update"));
        }
        if (a.equals("Delete")) {
            // GzrbActivity sends the id_key inside "data".
            JsonObject rec = store.find(str(posted(r), "id_key"), "daily");
            if (rec == null || !str(rec, "staff_id").equals(str(r.user, "usrid"))) {
                return fail("记录不存在");
            }
            store.remove(str(rec, "id_key"));
            return ok(new JsonArray(), "删除成功");
        }
        if (a.equals("queryPag")) {
            return page(r, own(r, dated(p), "daily"));
        }
        if (a.equals("GetEvaluation")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (String id : Store.first(p, "id_key", "vou_id", "id_keys").split(",")) {
                out.addAll(store.query(mapOf("vou_id", id.trim()), "review"));
            }
            return ok(Store.out(out), "");
        }
        if (a.equals("LeadeQuery/queryDailyTeam")) {
            List<String> team = team(r.user);
            List<JsonObject> out = new ArrayList<JsonObject>();
            String name = r.get("name");
            String teamId = r.get("team_id");
            for (JsonObject rec : store.query(dated(p), "daily")) {
                // team_id is the region picked on the leader's daily-report screen (getReginSQLInfo id_key)
                if (team.contains(str(rec, "staff_id")) && (teamId.length() == 0 || teamId.equals(str(rec, "region_id")))
                        && str(rec, "staff_nm").contains(name)) {
                    out.add(rec);
                }
            }
            return page(r, out);
        }
        if (a.equals("LeadeQuery/saveReview")) {
            JsonObject review = posted(r);
            JsonObject daily = store.find(str(review, "vou_id"), "daily");
            if (daily == null) {
                return fail("日报不存在");
            }
            JsonObject level = server.lookup("reviewLevels", "s_level", str(review, "s_level"));
            review.remove("id_key");
            review.addProperty("s_level_nm", level == null ? "" : str(level, "s_level_nm"));
            review.addProperty("staff_nm", str(r.user, "staff_name"));
            review.addProperty("staff_id", str(r.user, "usrid"));
            review.addProperty("s_date", Store.now());
            store.insert("review", review).addProperty("vou_id", str(daily, "id_key"));
            JsonObject upd = new JsonObject();
            upd.addProperty("s_level", str(review, "s_level"));
            upd.addProperty("s_level_nm", str(review, "s_level_nm"));
            upd.addProperty("s_remark", str(review, "s_remark"));
            upd.addProperty("s_date_pj", Store.now());
            upd.addProperty("is_read", "1");
            store.update(daily, upd);
            return done(daily, "评价成功");
        }
        if (a.equals("LeadeQuery/queryDailyStatistics")) {
            // QueryDailyStatistics: per day (newest first) the team members of the area who filled
            // in a daily report and those who did not
            Map<String, String> members = new LinkedHashMap<String, String>();
            for (JsonElement e : server.list("teams")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "team_staff_id").equals(str(r.user, "usrid")) && str(t, "area_nm").contains(r.get("area"))
                        && str(t, "staff_nm").contains(r.get("name"))) {
                    members.put(str(t, "staff_id"), str(t, "staff_nm"));
                }
            }
            if (members.isEmpty() && r.get("area").length() == 0 && str(r.user, "staff_name").contains(r.get("name"))) {
                members.put(str(r.user, "usrid"), str(r.user, "staff_name"));
            }
            String to = r.get("end_dt").length() >= 10 ? r.get("end_dt").substring(0, 10) : Store.today();
            String from = r.get("begin_dt").length() >= 10 ? r.get("begin_dt").substring(0, 10) : Store.addDays(to, -6);
            List<JsonObject> days = new ArrayList<JsonObject>();
            for (String day = to; day.length() > 0 && day.compareTo(from) >= 0 && days.size() < 366; day = Store.addDays(day, -1)) {
                List<String> filled = new ArrayList<String>();
                List<String> not = new ArrayList<String>();
                for (Map.Entry<String, String> m : members.entrySet()) {
                    boolean wrote = !store.query(mapOf("staff_id", m.getKey(), "begin_dt", day, "end_dt", day), "daily").isEmpty();
                    (wrote ? filled : not).add(m.getValue());
                }
                JsonObject row = new JsonObject();
                row.addProperty("s_day_date", day);
                row.addProperty("s_fill_staff_nm", join(filled));
                row.addProperty("s_not_staff_nm", join(not));
                days.add(row);
            }
            return page(r, days);
        }
        // pictures
        if (a.equals("uploadPicture")) {
            JsonObject pic = posted(r);
            // client photos (type 2) come in the field of their kind: id card, site or contract
            String bytes = "";
            for (String f : new String[]{"s_pic_byte", "s_pic_client", "s_pic_sale", "s_pic_contract"}) {
                bytes = bytes.length() > 0 ? bytes : str(pic, f);
                pic.remove(f);
            }
            pic.remove("id_key");
            String id = store.newId();
            pic.addProperty("id_key", id);
            pic.addProperty("s_pic_url", id + ".jpg");
            pic.addProperty("s_update_dt", Store.now());
            pic.addProperty("s_updater_id", str(r.user, "usrid"));
            pic.addProperty("s_updater_nm", str(r.user, "staff_name"));
            pic.addProperty("s_is_mobile", "1");
            pic.addProperty("_bytes", bytes);
            String vou = str(pic, "vou_id");
            store.insert("picture", pic).addProperty("vou_id", vou);
            return done(pic, "上传成功");
        }
        if (a.equals("queryPicture")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject pic : store.query(mapOf("vou_id", r.get("id_key")), "picture")) {
                if (r.get("type").length() == 0 || r.get("type").equals(str(pic, "type"))) {
                    out.add(pic);
                }
            }
            return ok(Store.out(out), "");
        }
        if (a.equals("deletePicture")) {
            return store.remove(r.get("id_key")) ? ok(new JsonArray(), "删除成功") : fail("图片不存在");
        }
        // reimbursement, travel expenses, loans
        for (String[] v : VOUCHERS) {
            String t = v[0];
            if (a.equals(t + "/Add") || a.equals(t + "/Update")) {
                return saveRecord(r, t, v[2], a.endsWith("Update"));
            }
            if (a.equals(t + "/Delete")) {
                // travelexpense/Delete sends the id inside "data"
                JsonObject rec = store.find(Store.first(Breeding.toMap(posted(r)), "id_key", "idkey"), t);
                if (rec == null || !"0".equals(str(rec, "audit_mark")) && !"2".equals(str(rec, "audit_mark"))) {
                    return fail("单据不存在或已提交");
                }
                store.remove(str(rec, "id_key"));
                return ok(new JsonArray(), "删除成功");
            }
            if (a.equals(t + "/queryPag") || a.equals(t + "/query")) {
                Map<String, String> q = dated(p);
                if (q.containsKey("z_no")) {
                    q.put("s_no", q.remove("z_no"));
                }
                List<JsonObject> out = new ArrayList<JsonObject>();
                for (JsonObject rec : own(r, q, t)) {
                    out.add(Approval.numbered(store, rec));
                }
                return page(r, out);
            }
        }
        if (a.equals("reimbursement/Detail")) {
            // FybxNewActivity reads the fee rows (fy), each with its claim's vou_id
            JsonObject rec = store.find(r.get("id_key"), "reimbursement");
            if (rec == null) {
                return fail("单据不存在");
            }
            JsonArray rows = rec.has("detail") && rec.get("detail").isJsonArray() ? rec.getAsJsonArray("detail").deepCopy() : new JsonArray();
            for (JsonElement row : rows) {
                row.getAsJsonObject().addProperty("vou_id", str(rec, "vou_id"));
            }
            return ok(rows, "");
        }
        if (a.equals("reimbursement/queryInvoiceNO")) {
            JsonObject rec = store.find(r.get("id_key"));
            return ok(rec != null && rec.has("invoice") && rec.get("invoice").isJsonArray() ? rec.getAsJsonArray("invoice").deepCopy() : new JsonArray(), "");
        }
        if (a.equals("reimbursement/deleteInvoice")) {
            String id = Store.first(p, "id_key", "id", "idkey", "invoice_id");
            for (String[] v : VOUCHERS) {
                for (JsonObject rec : store.table(v[0])) {
                    JsonArray inv = rec.getAsJsonArray("invoice");
                    for (int i = 0; inv != null && i < inv.size(); i++) {
                        if (id.equals(str(inv.get(i).getAsJsonObject(), "id_key"))) {
                            inv.remove(i);
                            return ok(new JsonArray(), "删除成功");
                        }
                    }
                }
            }
            return fail("发票不存在");
        }
        // sign-in
        if (a.equals("saveSign")) {
            JsonObject sign = posted(r);
            sign.remove("id_key");
            if (str(sign, "s_qd_date").length() == 0) {
                sign.addProperty("s_qd_date", Store.now());
            }
            if (str(sign, "s_qd_staff_id").length() == 0) {
                sign.addProperty("s_qd_staff_id", str(r.user, "usrid"));
                sign.addProperty("s_qd_staff_nm", str(r.user, "staff_name"));
            }
            if (str(sign, "s_qd_org_id").length() == 0) {
                sign.addProperty("s_qd_org_id", str(r.user, "org_code"));
                sign.addProperty("s_qd_org_nm", str(r.user, "org_name"));
            }
            sign.addProperty("s_source", "1");
            store.insert("sign", sign);
            JsonArray info = new JsonArray();
            info.add(Store.clean(sign));
            // SignActivity takes 保存成功 for success and shows 签到成功 itself; any other message is a refusal.
            JsonObject o = env("true", "保存成功", info);
            o.addProperty("id_key", str(sign, "id_key"));
            return Reply.json(200, o);
        }
        if (a.equals("querySignInfo")) {
            if (r.get("id_key").length() > 0) {
                JsonObject s = store.find(r.get("id_key"), "sign");
                JsonArray info = new JsonArray();
                if (s != null) {
                    info.add(Store.clean(s));
                }
                return ok(info, "");
            }
            String staff = r.get("sUrid").length() > 0 ? r.get("sUrid") : str(r.user, "usrid");
            return ok(Store.out(store.query(mapOf("s_qd_staff_id", staff, "begin_dt", r.get("s_qd_date"),
                    "end_dt", r.get("s_qd_date")), "sign")), "");
        }
        if (a.equals("LeadeQuery/queryUsrSignIn")) {
            // the leader's sign-in search: one staff member when usrId is sent, else the whole team
            List<String> staff = r.get("usrId").length() > 0 ? Arrays.asList(r.get("usrId")) : team(r.user);
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : store.query(mapOf("begin_dt", r.get("begin_dt"), "end_dt", r.get("end_dt")), "sign")) {
                if (staff.contains(str(s, "s_qd_staff_id")) && str(s, "s_qd_staff_nm").contains(r.get("name"))) {
                    out.add(s);
                }
            }
            JsonArray info = Store.out(out);
            for (int i = 0; i < info.size(); i++) {
                info.get(i).getAsJsonObject().addProperty("s_index", String.valueOf(info.size() - i));
            }
            return ok(info, "");
        }
        if (a.equals("LeadeQuery/querySignIn_lead")) {
            List<String> team = r.get("usrId").length() > 0 ? Arrays.asList(r.get("usrId").split(",")) : team(r.user);
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : store.query(mapOf("begin_dt", r.get("begin_dt"), "end_dt", r.get("begin_dt")), "sign")) {
                if (team.contains(str(s, "s_qd_staff_id"))) {
                    out.add(s);
                }
            }
            JsonArray info = Store.out(out);
            for (int i = 0; i < out.size(); i++) {
                // which of its person's sign-ins that day it is, in the order they came in (SignedLeaderSearhImageActivity's title)
                JsonObject me = out.get(i);
                int n = 0;
                for (JsonObject s : out) {
                    boolean same = str(s, "s_qd_staff_id").equals(str(me, "s_qd_staff_id")) && str(s, "_date").equals(str(me, "_date"));
                    n += same && Store.num(s, "id_key") <= Store.num(me, "id_key") ? 1 : 0;
                }
                info.get(i).getAsJsonObject().addProperty("s_index", n);
            }
            return ok(info, "");
        }
        if (a.equals("LeadeQuery/querySignIn_Team")) {
            JsonArray info = new JsonArray();
            for (JsonElement e : server.list("teams")) {
                if (str(e.getAsJsonObject(), "team_staff_id").equals(str(r.user, "usrid"))) {
                    info.add(e.deepCopy());
                }
            }
            return ok(info, "");
        }
        // questionnaires
        if (a.equals("referWj")) {
            // WjdcDetialsActivity sends the questionnaire id (wj_id) and the answers inside data
            JsonObject ans = new JsonObject();
            JsonElement data = parse(r.get("data"));
            JsonObject in = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
            ans.addProperty("wj_id", r.get("wj_id").length() > 0 ? r.get("wj_id") : str(in, "wj_id"));
            ans.addProperty("staff_id", str(r.user, "usrid"));
            ans.add("answers", in.has("results") ? in.get("results") : new JsonArray());
            store.insert("wjAnswer", ans);
            return done(ans, "提交成功");
        }
        if (a.equals("queryWjTitle")) {
            JsonArray info = new JsonArray();
            for (JsonElement e : server.list("questionnaires")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.remove("questions");
                boolean answered = !store.query(mapOf("wj_id", str(w, "id_key"), "staff_id", str(r.user, "usrid")), "wjAnswer").isEmpty();
                w.addProperty("opt_result", answered ? "1" : "0");
                w.addProperty("opt_result_nm", answered ? "已填写" : "未填写");
                if (Store.matches(w, r.p)) {
                    info.add(w);
                }
            }
            return ok(info, "");
        }
        if (a.equals("queryWjInfo")) {
            JsonObject w = server.lookup("questionnaires", "id_key", r.get("wj_id"));
            return ok(w == null ? new JsonArray() : w.getAsJsonArray("questions").deepCopy(), "");
        }
        return null;
    }

    /** A copy of the posted fields; the dates bound the record's date (Store.DATE_FIELDS). */
    static Map<String, String> dated(Map<String, String> p) {
        return new LinkedHashMap<String, String>(p);
    }

    /** Add or Update of a daily report or voucher: data = master, detail / invoice = rows. */
    private Reply saveRecord(Req r, String table, String prefix, boolean update) {
        JsonObject fields = posted(r);
        for (String k : new String[]{"detail", "invoice", "goods"}) {
            JsonElement rows = parse(r.get(k));
            if (rows != null && rows.isJsonArray()) {
                for (JsonElement row : rows.getAsJsonArray()) {
                    if (row.isJsonObject() && str(row.getAsJsonObject(), "id_key").length() == 0) {
                        row.getAsJsonObject().addProperty("id_key", store.newId());
                    }
                }
                fields.add(k, rows);
            }
        }
        fields.remove("s_pic_byte");
        if (update) {
            JsonObject rec = store.find(Store.first(Breeding.toMap(fields), "id_key", "idkey"), table);
            if (rec == null) {
                return fail("记录不存在");
            }
            if ("9".equals(str(rec, "audit_mark")) || "1".equals(str(rec, "audit_mark"))) {
                return fail("单据已提交，不能修改");
            }
            store.update(rec, fields);
            return done(rec, "修改成功");
        }
        fields.remove("id_key");
        fields.remove("vou_id");
        stamp(fields, r.user);
        store.insert(table, fields);
        if (prefix.length() > 0) {
            fields.addProperty("s_no", prefix + Store.today().replace("-", "") + str(fields, "id_key"));
            fields.addProperty("vou_no", str(fields, "s_no"));
            fields.addProperty("cn_mark", "0");
            fields.addProperty("cn_mark_nm", "未付款");
            // the maker's department, shown as 部门 by the approval detail and the loan's view
            fields.addProperty("m_dept_nm", str(fields, "dept_nm"));
            if (!fields.has("hf_money")) {
                // nothing granted yet; the lists show the field
                fields.addProperty("hf_money", "");
            }
        }
        return done(fields, "保存成功");
    }

    // ---------------------------------------------------------------- lookups

    private Reply lookups(Req r, String a) {
        if (a.equals("ReportUrlControl/queryReportInfo_New")) {
            JsonObject menu = server.seed.getAsJsonObject("reportMenu");
            JsonObject o = env("true", "", menu.get("info").deepCopy());
            boolean fresh = !r.get("version_no").equals(str(menu, "version_no"));
            o.addProperty("flag", fresh ? "true" : "false");
            o.addProperty("version_no", str(menu, "version_no"));
            return Reply.json(200, o);
        }
        if (a.equals("GG") || a.equals("Xw") || a.equals("Hy")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            Map<String, String> q = new HashMap<String, String>(r.p);
            q.remove("unit_id");
            q.remove("view_level");
            for (JsonElement e : server.list("notices")) {
                JsonObject n = e.getAsJsonObject();
                String title = r.get("title");
                String day = str(n, "create_time");
                if (a.equals(str(n, "kind")) && str(n, "bbs_titile").contains(title)
                        && (r.get("begin_dt").length() == 0 || day.compareTo(r.get("begin_dt")) >= 0)
                        && (r.get("end_dt").length() == 0 || day.substring(0, 10).compareTo(r.get("end_dt")) <= 0)) {
                    JsonObject c = n.deepCopy();
                    c.remove("content");
                    out.add(c);
                }
            }
            return ok(Store.out(Store.page(out, r.p)), "");
        }
        if (a.equals("GGInfo") || a.equals("HyInfo")) {
            // One notice as an object, under the names GsggInfoEntity (GGInfo) and HytzInfo (HyInfo) read.
            JsonObject n = server.lookup("notices", "id_key", r.get("id_key"));
            JsonObject info = new JsonObject();
            if (n != null) {
                boolean meeting = a.equals("HyInfo");
                info.addProperty(meeting ? "id_key" : "idk", str(n, "id_key"));
                info.addProperty(meeting ? "meet_title" : "title", str(n, "bbs_titile"));
                info.addProperty(meeting ? "create_time" : "up_date", str(n, "create_time"));
                info.addProperty("content_c", str(n, "content"));
            }
            return ok(info, "");
        }
        if (a.equals("Audit/queryCashFlow")) {
            return ok(server.list("cashFlows").deepCopy(), "");
        }
        if (a.equals("Audit/queryCcode")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("accountCodes")) {
                if (r.get("type").length() == 0 || r.get("type").equals(str(e.getAsJsonObject(), "type"))) {
                    // feespecial reads JfkmFyEntity (u8_code, u8_name), feebx JfkmClfEntity (ccode, ccode_nm)
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("ccode", str(o, "u8_code"));
                    o.addProperty("ccode_nm", str(o, "u8_name"));
                    out.add(o);
                }
            }
            return ok(out, "");
        }
        if (a.equals("Audit/queryDept")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.list("depts")) {
                String org = r.get("org_code");
                if (org.length() == 0 || org.equals(str(e.getAsJsonObject(), "org_code"))) {
                    out.add(e.deepCopy());
                }
            }
            return ok(out, "");
        }
        if (a.equals("MoneyNoAuditControl/queryZYDA")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonElement e : server.list("users")) {
                JsonObject u = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                // ZydaJkEntity holds the person code as an int: the user's numeric id
                o.addProperty("cpersoncode", str(u, "id_key"));
                o.addProperty("cpersonname", str(u, "staff_name"));
                o.addProperty("cdepcode", str(u, "dept_num"));
                o.addProperty("cdepname", str(u, "dept_nm"));
                if (str(u, "staff_name").contains(r.get("name"))
                        && (r.get("org_code").length() == 0 || r.get("org_code").equals(str(u, "org_code")))) {
                    out.add(o);
                }
            }
            return page(r, out);
        }
        if (a.equals("LeadeQuery/getReginSQLInfo")) {
            JsonArray regions = server.list("regions").deepCopy();
            for (JsonElement e : regions) {
                e.getAsJsonObject().addProperty("id_key", str(e.getAsJsonObject(), "region_id"));
            }
            return ok(regions, "");
        }
        if (a.equals("clientLocation/queryOrgCode")) {
            return ok(server.list("orgs").deepCopy(), "");
        }
        return null;
    }
}
