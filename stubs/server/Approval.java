package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.Reply;
import server.BackendServer.Req;

import static server.Breeding.mapOf;
import static server.Breeding.parse;
import static server.Office.fail;
import static server.Office.ok;
import static server.Store.str;

/**
 * The approval workflow of vouchers (Audit/...): the groups and posts of seed.json "approvers",
 * a submitted voucher's chain stored as steps (table "auditStep", one per approver in order),
 * approve / return / cancel moving the steps and the voucher's audit_mark.
 */
final class Approval {

    private Approval() {
    }

    static Reply answer(Office office, Req r, String a) {
        BackendServer server = office.server();
        Store store = office.store();
        String me = str(r.user, "usrid");
        if (a.equals("Audit/submit")) {
            JsonArray info = new JsonArray();
            for (JsonElement e : server.list("approvers")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "voc_cd").equals(r.get("voc_cd"))) {
                    JsonObject o = g.deepCopy();
                    o.remove("nodes");
                    o.remove("voc_cd");
                    info.add(o);
                }
            }
            return info.size() == 0 ? fail("没有可用的审批流程") : ok(info, "");
        }
        if (a.equals("Audit/getAudGroupDetail")) {
            JsonObject g = server.lookup("approvers", "id_key", r.get("group_id"));
            JsonArray info = new JsonArray();
            if (g != null) {
                for (JsonElement n : g.getAsJsonArray("nodes")) {
                    JsonObject o = n.getAsJsonObject().deepCopy();
                    o.addProperty("master_id", str(g, "id_key"));
                    JsonObject staff = firstStaff(server, str(o, "post_id"));
                    o.addProperty("aud_staff_id", staff == null ? "" : str(staff, "usrid"));
                    o.addProperty("aud_staff_name", staff == null ? "" : str(staff, "staff_name"));
                    info.add(o);
                }
            }
            return ok(info, "");
        }
        if (a.equals("Audit/getPubStaff")) {
            JsonArray info = new JsonArray();
            for (JsonElement e : server.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (r.get("post_id").length() == 0 || r.get("post_id").equals(str(u, "post_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("staff_id", str(u, "usrid"));
                    o.addProperty("staff_name", str(u, "staff_name"));
                    o.addProperty("staff_num", str(u, "staff_num"));
                    o.addProperty("dept_name", str(u, "dept_nm"));
                    o.addProperty("post_name", str(u, "post_nm"));
                    o.addProperty("pyjm", str(u, "logid"));
                    info.add(o);
                }
            }
            return ok(info, "");
        }
        if (a.equals("Audit/save")) {
            JsonElement data = parse(r.get("data"));
            if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
                return fail("提交的数据不完整");
            }
            JsonObject head = data.getAsJsonArray().get(0).getAsJsonObject();
            JsonObject vou = store.find(str(head, "vouid"));
            if (vou == null) {
                return fail("单据不存在");
            }
            for (JsonObject old : store.query(mapOf("vou_id", str(vou, "id_key")), "auditStep")) {
                store.remove(str(old, "id_key"));
            }
            JsonArray rows = head.getAsJsonArray("info");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if ("0".equals(str(row, "is_use"))) {
                    continue;
                }
                JsonObject step = new JsonObject();
                step.addProperty("voc_cd", str(head, "vou_ty"));
                step.addProperty("vou_no", str(vou, "s_no"));
                step.addProperty("group_id", str(head, "groupId"));
                step.addProperty("aud_group_id", str(head, "groupId"));
                step.addProperty("aud_prior", str(row, "prior").length() > 0 ? str(row, "prior") : String.valueOf(i + 1));
                step.addProperty("post_id", str(row, "post_id"));
                step.addProperty("post_alias", str(row, "post_alias"));
                step.addProperty("post_name", str(row, "post_alias"));
                step.addProperty("staff_id", str(row, "staff"));
                step.addProperty("staff_nm", str(row, "staff_nm"));
                step.addProperty("staff_name", str(row, "staff_nm"));
                step.addProperty("verify_mark", "0");
                step.addProperty("submit_dt", Store.now());
                step.addProperty("sumit_dt", Store.now());
                step.addProperty("sumit_staff_id", me);
                step.addProperty("submit_staff_nm", str(r.user, "staff_name"));
                step.addProperty("finish_mark", "0");
                step.addProperty("finish_mark_nm", "未完结");
                step.addProperty("voc_nm", vocName(str(head, "vou_ty")));
                store.insert("auditStep", step);
                step.addProperty("vou_id", str(vou, "id_key"));
                step.addProperty("idkey", str(step, "id_key"));
            }
            mark(vou, "9");
            return ok(new JsonArray(), "提交成功");
        }
        if (a.equals("Audit/FTJ")) {
            JsonObject vou = store.find(r.get("vou_id"));
            if (vou == null) {
                return fail("单据不存在");
            }
            List<JsonObject> steps = store.query(mapOf("vou_id", str(vou, "id_key")), "auditStep");
            for (JsonObject s : steps) {
                if (!"0".equals(str(s, "verify_mark"))) {
                    return fail("单据已审核，不能撤回");
                }
            }
            for (JsonObject s : steps) {
                store.remove(str(s, "id_key"));
            }
            mark(vou, "0");
            return ok(new JsonArray(), "撤回成功");
        }
        if (a.equals("Audit/getAuditInfo")) {
            JsonArray info = new JsonArray();
            for (JsonObject s : steps(store, r.get("vou_id"))) {
                JsonObject o = Store.clean(s);
                o.addProperty("verify_mark", verifyName(str(s, "verify_mark")));
                o.addProperty("verify_dt", str(s, "verify_dtt"));
                o.addProperty("group_nm", str(s, "voc_nm"));
                info.add(o);
            }
            return ok(info, "");
        }
        if (a.equals("Audit/noAduitId")) {
            JsonObject s = current(store, r.get("vou_id"));
            if (s == null || !str(s, "staff_id").equals(me)) {
                return fail("没有待您审批的单据");
            }
            return ok(detail(store, s), "");
        }
        if (a.equals("Audit/audit") || a.equals("Audit/cancel") || a.equals("Audit/rollback")
                || a.equals("Audit/cancelrollback")) {
            JsonElement d = parse(r.get("data"));
            JsonObject in = d != null && d.isJsonObject() ? d.getAsJsonObject()
                    : d != null && d.isJsonArray() && d.getAsJsonArray().size() > 0 ? d.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
            JsonObject s = store.find(Store.first(Breeding.toMap(in), "idkey", "id_key"), "auditStep");
            if (s == null) {
                s = current(store, str(in, "vou_id"));
            }
            if (s == null || !str(s, "staff_id").equals(me)) {
                return fail("没有您的审批记录");
            }
            JsonObject vou = store.find(str(s, "vou_id"));
            // 取消退回 gives the step back its approval (SpFragment shows it as 同意 again)
            String verify = a.equals("Audit/audit") ? str(in, "verify_mark")
                    : a.equals("Audit/rollback") ? "2" : a.equals("Audit/cancelrollback") ? "1" : "0";
            s.addProperty("verify_mark", verify);
            s.addProperty("verify_dtt", verify.equals("0") ? "" : Store.now());
            s.addProperty("audit_dt", verify.equals("0") ? "" : Store.now());
            s.addProperty("memo", str(in, "memo"));
            if (verify.equals("2")) {
                s.addProperty("cancel_dt", Store.now());
                s.addProperty("cancel_mark", "1");
            }
            if (vou != null) {
                boolean allDone = true;
                for (JsonObject x : steps(store, str(vou, "id_key"))) {
                    allDone &= "1".equals(str(x, "verify_mark"));
                }
                mark(vou, verify.equals("2") ? "2" : allDone ? "1" : "9");
                for (JsonObject x : steps(store, str(vou, "id_key"))) {
                    x.addProperty("finish_mark", allDone ? "1" : "0");
                    x.addProperty("finish_mark_nm", allDone ? "已完结" : "未完结");
                }
            }
            return ok(new JsonArray(), a.equals("Audit/cancelrollback") ? "取消退回成功"
                    : verify.equals("1") ? "审核成功" : verify.equals("2") ? "退回成功" : "撤销成功");
        }
        if (a.equals("Audit/Aduited") || a.equals("Audit/rollbacked")) {
            String want = a.equals("Audit/Aduited") ? "1" : "2";
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject s : store.query(r.p, "auditStep")) {
                if (str(s, "staff_id").equals(me) && want.equals(str(s, "verify_mark"))) {
                    out.add(s);
                }
            }
            JsonArray info = new JsonArray();
            for (JsonObject s : Store.page(out, r.p)) {
                info.add(detail(store, s));
            }
            return ok(info, "");
        }
        if (a.equals("Audit/queryReimbursement")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (String[] v : Office.VOUCHERS) {
                for (JsonObject vou : store.query(mapOf("begin_dt", r.get("begin_dt"), "end_dt", r.get("end_dt"),
                        "s_no", r.get("s_no"), "staff_nm", r.get("maker")), v[0])) {
                    JsonObject s = current(store, str(vou, "id_key"));
                    boolean mine = s != null && str(s, "staff_id").equals(me);
                    boolean done = false;
                    for (JsonObject x : steps(store, str(vou, "id_key"))) {
                        done |= str(x, "staff_id").equals(me) && !"0".equals(str(x, "verify_mark"));
                    }
                    // a tab of 报销单审批 (type feespecial, feebx or feejk) lists its own kind of claims
                    boolean kind = !r.get("type").startsWith("fee") || v[1].equals(r.get("type"));
                    if (kind && ("1".equals(r.get("type")) ? done : mine)) {
                        JsonObject o = numbered(store, vou);
                        o.addProperty("vou_cd", v[1]);
                        o.addProperty("vou_nm", vocName(v[1]));
                        o.addProperty("s_money", Store.first(Breeding.toMap(vou), "total_money", "money", "amount"));
                        o.addProperty("audit_id", s == null ? "" : str(s, "id_key"));
                        o.addProperty("title", str(vou, "staff_nm") + " " + vocName(v[1]));
                        // 业务内容 / 借款事由 of the list, 费用项目 / 借款事由 of the detail screen
                        o.addProperty("s_content", str(vou, "reason"));
                        JsonArray detail = vou.getAsJsonArray("detail");
                        if (detail != null && detail.size() > 0) {
                            // the accounting data of the claim's first detail row, which saveReimbursement names by detail_id
                            JsonObject row = detail.get(0).getAsJsonObject();
                            for (String k : row.keySet()) {
                                o.add(k, row.get(k));
                            }
                            o.addProperty("detail_id", str(row, "id_key"));
                            o.addProperty("s_content", str(row, "pay_item"));
                            o.addProperty("id_key", str(vou, "id_key"));
                        } else {
                            // a claim without fee rows (a travel claim) is its own row, charged to its own unit and department
                            o.addProperty("detail_id", str(vou, "id_key"));
                            for (String k : new String[]{"org_code", "org_name", "dept_id", "dept_nm"}) {
                                if (str(o, "k_" + k).length() == 0) {
                                    o.addProperty("k_" + k, str(vou, k));
                                }
                            }
                        }
                        out.add(o);
                    }
                }
            }
            return ok(Store.out(Store.page(out, r.p)), "");
        }
        if (a.equals("Audit/queryReimbursementId") || a.equals("Audit/queryTravelInfoId") || a.equals("Audit/queryBorrowInfo")) {
            JsonObject vou = store.find(r.get("id_key"));
            if (vou == null) {
                return fail("单据不存在");
            }
            JsonObject o = numbers(numbered(store, vou));
            if (o.has("detail")) {
                // FybxDjckEntity lists the voucher's rows as details
                JsonArray details = new JsonArray();
                for (JsonElement row : o.getAsJsonArray("detail")) {
                    details.add(numbers(row.getAsJsonObject().deepCopy()));
                }
                o.add("details", details);
            }
            return ok(o, "");
        }
        if (a.equals("Audit/updateBorrowCwAuditId") || a.equals("Audit/saveReimbursement")) {
            JsonElement d = parse(r.get("data"));
            if (d != null && d.isJsonObject()) {
                // FybxSpDetailActivity.save sends its one row as an object
                JsonArray one = new JsonArray();
                one.add(d);
                d = one;
            }
            int n = 0;
            if (d != null && d.isJsonArray()) {
                for (JsonElement e : d.getAsJsonArray()) {
                    n += updateRow(store, e.getAsJsonObject()) ? 1 : 0;
                }
            }
            return n > 0 ? ok(new JsonArray(), "保存成功") : fail("明细不存在");
        }
        return null;
    }

    /** Finds the voucher detail row (or voucher) the row names and merges the row into it. */
    private static boolean updateRow(Store store, JsonObject row) {
        String id = Store.first(Breeding.toMap(row), "detail_id", "id_key");
        for (String[] v : Office.VOUCHERS) {
            for (JsonObject vou : store.table(v[0])) {
                if (id.equals(str(vou, "id_key"))) {
                    store.update(vou, row);
                    return true;
                }
                JsonArray detail = vou.getAsJsonArray("detail");
                for (int i = 0; detail != null && i < detail.size(); i++) {
                    JsonObject dr = detail.get(i).getAsJsonObject();
                    if (id.equals(str(dr, "id_key"))) {
                        for (String k : row.keySet()) {
                            if (!k.equals("id_key")) {
                                dr.add(k, row.get(k));
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A copy of a stored claim with what its lists and document views read: its number (s_no) as
     * input_num and invoice_num, its submission time (that of its first step), its audit time (the
     * latest approval or return of its steps), and the 合法金额 saved on its fee rows as each row's
     * app_money and their sum as approve_money.
     */
    static JsonObject numbered(Store store, JsonObject vou) {
        JsonObject o = Store.clean(vou);
        o.addProperty("input_num", str(vou, "s_no"));
        o.addProperty("invoice_num", str(vou, "s_no"));
        List<JsonObject> chain = steps(store, str(vou, "id_key"));
        o.addProperty("sumit_dt", chain.isEmpty() ? "" : str(chain.get(0), "sumit_dt"));
        String audited = "";
        for (JsonObject s : chain) {
            if (str(s, "verify_dtt").compareTo(audited) > 0) {
                audited = str(s, "verify_dtt");
            }
        }
        o.addProperty("audit_dt", audited);
        JsonArray rows = o.has("detail") && o.get("detail").isJsonArray() ? o.getAsJsonArray("detail") : new JsonArray();
        double approved = 0;
        boolean any = false;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "hf_money").trim().length() > 0) {
                row.addProperty("app_money", str(row, "hf_money"));
                approved += Store.dbl(row, "hf_money");
                any = true;
            }
        }
        if (any) {
            o.addProperty("approve_money", String.valueOf(approved));
        }
        return o;
    }

    /** Number fields of the document beans (FybxDjckEntity, ClfDjckEntity, JkDjckEntity): a blank one is left out (none). */
    static final String[] NUMBER_FIELDS = {"id_key", "vou_id", "staff_id", "dept_id", "k_dept_id", "m_dept_id",
            "lg_staff_id", "js_type", "audit_mark", "days", "adjunct", "staff_num"};

    static JsonObject numbers(JsonObject o) {
        for (String f : NUMBER_FIELDS) {
            if (o.has(f) && str(o, f).trim().length() == 0) {
                o.remove(f);
            }
        }
        return o;
    }

    /** verify_mark as the app reads it (SpFragment, AuditProcessItem.setState). */
    static String verifyName(String code) {
        return code.equals("1") ? "同意" : code.equals("2") ? "退回" : "未审核";
    }

    static List<JsonObject> steps(Store store, String vou) {
        List<JsonObject> out = new ArrayList<JsonObject>(store.query(mapOf("vou_id", vou), "auditStep"));
        java.util.Collections.sort(out, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Store.num(a, "aud_prior"), Store.num(b, "aud_prior"));
            }
        });
        return out;
    }

    /** The first step of a voucher still waiting, or null. */
    static JsonObject current(Store store, String vou) {
        for (JsonObject s : steps(store, vou)) {
            if ("0".equals(str(s, "verify_mark"))) {
                return s;
            }
            if ("2".equals(str(s, "verify_mark"))) {
                return null;
            }
        }
        return null;
    }

    static JsonObject detail(Store store, JsonObject step) {
        JsonObject o = Store.clean(step);
        JsonObject vou = store.find(str(step, "vou_id"));
        o.addProperty("idkey", str(step, "id_key"));
        o.addProperty("zd_name", vou == null ? "" : str(vou, "staff_nm"));
        o.addProperty("memo", str(step, "memo"));
        o.addProperty("wait_tip", "0".equals(str(step, "verify_mark")) ? "待审批" : "");
        o.addProperty("verify_mark", verifyName(str(step, "verify_mark")));
        if (vou != null) {
            o.addProperty("vou_no", str(vou, "s_no"));
        }
        return o;
    }

    static void mark(JsonObject vou, String audit) {
        vou.addProperty("audit_mark", audit);
        vou.addProperty("audit_mark_nm", Office.AUDIT_NAMES.get(audit));
        vou.addProperty("audit_result", Office.AUDIT_NAMES.get(audit));
    }

    static String vocName(String voc) {
        return voc.equals("feebx") ? "差旅费报销" : voc.equals("feejk") ? "借款申请" : "费用报销";
    }

    static JsonObject firstStaff(BackendServer server, String post) {
        for (JsonElement e : server.list("users")) {
            if (str(e.getAsJsonObject(), "post_id").equals(post)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
