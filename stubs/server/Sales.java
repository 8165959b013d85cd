package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.BackendServer.Reply;
import server.BackendServer.Req;

import static server.Breeding.mapOf;
import static server.Breeding.parse;
import static server.Office.fail;
import static server.Office.ok;
import static server.Store.str;

/**
 * Clients (table "client", seeded from seed.json "clients"), their locations, orders (table
 * "order", one line per brand in "goods") and everything summed from them: sales by brand, by
 * client, by region, shipments, and receivables (opening balance s_money_qc of the client plus
 * orders less the receipts of seed.json "receipts").
 */
final class Sales {

    private Sales() {
    }

    static Reply answer(Office office, Req r, String a) {
        BackendServer server = office.server();
        Store store = office.store();
        if (a.equals("queryClient")) {
            return office.page(r, store.query(new LinkedHashMap<String, String>(r.p), "client"));
        }
        if (a.equals("updateClient") || a.equals("clientLocation/saveClientLocation")) {
            JsonObject fields = Breeding.posted(r);
            JsonElement detail = Breeding.parse(r.get("detail"));
            if (detail != null && detail.isJsonObject()) {
                // saveClientLocation posts its fields as one JSON string in "detail"
                for (Map.Entry<String, JsonElement> f : detail.getAsJsonObject().entrySet()) {
                    fields.add(f.getKey(), f.getValue());
                }
            }
            JsonObject c = store.find(Store.first(Breeding.toMap(fields), "client_id", "id_key"), "client");
            if (c == null) {
                return fail("客户不存在");
            }
            fields.remove("client_id");
            fields.remove("detail");
            if (a.startsWith("clientLocation")) {
                JsonObject loc = fields.deepCopy();
                loc.remove("id_key");
                store.insert("clientLocation", loc).addProperty("client_id", str(c, "id_key"));
                JsonObject pos = new JsonObject();
                pos.addProperty("s_latitude", str(fields, "s_latitude"));
                pos.addProperty("s_longitude", str(fields, "s_longitude"));
                fields = pos;
            }
            store.update(c, fields);
            return Office.done(c, "保存成功");
        }
        if (a.equals("clientLocation/queryAroundClient")) {
            double lat = number(r.get("lat"));
            double lon = number(r.get("lon"));
            double radius = number(r.get("raidus"));
            double metres = radius > 50 ? radius : radius * 1000;
            JsonArray info = new JsonArray();
            for (JsonObject c : store.table("client")) {
                double d = distance(lat, lon, Store.dbl(c, "s_latitude"), Store.dbl(c, "s_longitude"));
                if (str(c, "s_latitude").length() > 0 && d <= metres) {
                    JsonObject o = Store.clean(c);
                    o.addProperty("distance", String.format(Locale.US, "%.0f", d));
                    o.addProperty("s_client_id", str(c, "id_key"));
                    o.addProperty("s_client_nm", str(c, "client_nm"));
                    info.add(o);
                }
            }
            return ok(info, "");
        }
        if (a.equals("clientLocation/queryOrgClients") || a.equals("clientLocation/getTotalBySale")) {
            // getTotalBySale: the same client map, limited to the clients with sales in begin_month..end_month
            List<String> buyers = null;
            if (a.equals("clientLocation/getTotalBySale")) {
                buyers = new ArrayList<String>();
                for (JsonObject l : lines(server, r)) {
                    buyers.add(str(l, "s_client_id"));
                }
            }
            // the clients of the chosen units (a comma list) within raidus metres of lat / lon
            double lat = number(r.get("lat"));
            double lon = number(r.get("lon"));
            double metres = number(r.get("raidus"));
            Map<String, JsonObject> types = new LinkedHashMap<String, JsonObject>();
            List<JsonObject> clients = new ArrayList<JsonObject>();
            for (JsonObject c : store.table("client")) {
                if ((r.get("org_code").length() > 0 && !Store.valueMatches("org_code", str(c, "org_code"), r.get("org_code")))
                        || (buyers != null && !buyers.contains(str(c, "id_key")))
                        || str(c, "s_latitude").length() == 0
                        || distance(lat, lon, Store.dbl(c, "s_latitude"), Store.dbl(c, "s_longitude")) > metres) {
                    continue;
                }
                clients.add(c);
                JsonObject t = types.get(str(c, "company_type"));
                if (t == null) {
                    t = new JsonObject();
                    t.addProperty("company_type", str(c, "company_type"));
                    t.addProperty("company_type_nm", str(c, "company_type_nm"));
                    t.addProperty("s_count", "0");
                    types.put(str(c, "company_type"), t);
                }
                Breeding.inc(t, "s_count", 1);
            }
            JsonArray rows = Store.out(clients);
            for (JsonElement e : rows) {
                // the client map analysis (KhdtfxActivity) reads the client as s_client_id / s_client_nm
                e.getAsJsonObject().addProperty("s_client_id", str(e.getAsJsonObject(), "id_key"));
                e.getAsJsonObject().addProperty("s_client_nm", str(e.getAsJsonObject(), "client_nm"));
            }
            JsonObject o = Office.env("true", "", rows);
            o.add("typeNum", Counts.array(types.values()));
            return Reply.json(200, o);
        }
        List<JsonObject> lines = lines(server, r);
        if (a.equals("getBrand")) {
            JsonObject c = store.find(r.get("client_id"), "client");
            JsonObject o = new JsonObject();
            o.addProperty("address", c == null ? "" : str(c, "client_address"));
            o.addProperty("showprice", "1");
            o.add("info", server.list("brands").deepCopy());
            JsonArray info = new JsonArray();
            info.add(o);
            return ok(info, "");
        }
        if (a.equals("saveOrders")) {
            JsonObject order = Breeding.posted(r);
            JsonObject c = store.find(r.get("client_id"), "client");
            if (c == null) {
                return fail("客户不存在");
            }
            JsonElement goods = parse(r.get("goods"));
            if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) {
                return fail("请选择商品");
            }
            JsonObject old = store.find(str(order, "id_key"), "order");
            order.add("goods", goods);
            order.addProperty("s_client_id", str(c, "id_key"));
            order.addProperty("s_client_nm", str(c, "client_nm"));
            order.addProperty("region_id", str(c, "region_id"));
            order.addProperty("region_nm", str(c, "region_nm"));
            order.addProperty("org_code", str(c, "org_code"));
            order.addProperty("org_name", str(c, "org_name"));
            // The head fields the order list (QueryOrders) shows; CommitOrderActivity takes 保存成功 for success.
            order.addProperty("s_client_mobile", str(c, "client_mobile"));
            double amount = 0;
            double money = 0;
            for (JsonElement g : goods.getAsJsonArray()) {
                amount += Store.dbl(g.getAsJsonObject(), "amount");
                money += Store.dbl(g.getAsJsonObject(), "amount") * Store.dbl(g.getAsJsonObject(), "price");
            }
            order.addProperty("s_amount_z", fmt(amount));
            order.addProperty("s_money", fmt(money));
            if (old != null) {
                store.update(old, order);
                return Office.done(old, "保存成功");
            }
            order.remove("id_key");
            order.remove("vou_id");
            order.addProperty("staff_id", str(r.user, "usrid"));
            order.addProperty("staff_nm", str(r.user, "staff_name"));
            order.addProperty("s_date", Store.today());
            order.addProperty("s_ckgz", "0");
            order.addProperty("s_ckgz_nm", "未发货");
            order.addProperty("s_orderform_date", Store.today());
            order.addProperty("s_state", "0");
            order.addProperty("s_state_nm", "未发货");
            order.addProperty("s_audit_mark", "0");
            order.addProperty("s_audit_mark_nm", "未审核");
            store.insert("order", order);
            order.addProperty("s_orderform_no", "DD" + Store.today().replace("-", "") + str(order, "id_key"));
            return Office.done(order, "保存成功");
        }
        if (a.equals("queryOrders")) {
            return office.page(r, office.own(r, r.p, "order"));
        }
        if (a.equals("queryOrderDetail")) {
            // One row per goods line, under the names DdglDetails reads.
            JsonObject o = store.find(r.get("id_key"), "order");
            if (o == null) {
                return fail("订单不存在");
            }
            JsonArray info = new JsonArray();
            JsonArray goods = o.getAsJsonArray("goods");
            for (int i = 0; goods != null && i < goods.size(); i++) {
                JsonObject g = goods.get(i).getAsJsonObject();
                JsonObject b = server.lookup("brands", "brand_id", str(g, "id_key"));
                JsonObject line = new JsonObject();
                line.addProperty("vou_id", str(o, "id_key"));
                line.addProperty("s_goods_id", str(g, "id_key"));
                line.addProperty("s_goods_type", b == null ? "" : str(b, "brand_sort_nm"));
                line.addProperty("s_goods_nm", b == null ? "" : str(b, "brand_nm"));
                line.addProperty("s_goods_spec", b == null ? "" : str(b, "brand_spec"));
                line.addProperty("s_goods_unit", b == null ? "" : str(b, "brand_unit"));
                line.addProperty("s_amount_z", str(g, "amount"));
                line.addProperty("s_piece_value", str(g, "amount"));
                line.addProperty("s_money", fmt(Store.dbl(g, "amount") * Store.dbl(g, "price")));
                info.add(line);
            }
            return ok(info, "");
        }
        if (a.equals("deleteOrders")) {
            JsonObject o = store.find(r.get("id_key"), "order");
            if (o == null || !"0".equals(str(o, "s_ckgz"))) {
                return fail("订单不存在或已发货");
            }
            store.remove(str(o, "id_key"));
            return ok(new JsonArray(), "删除成功");
        }
        if (a.equals("querySale") || a.equals("querySaleClient") || a.equals("querySaleClientMX")
                || a.equals("LeadeQuery/querySalesArea") || a.equals("getSaleRpTb")) {
            String[] by = a.equals("querySale") || a.equals("querySaleClientMX") ? new String[]{"brand_sort_id", "brand_sort_nm"}
                    : a.equals("querySaleClient") ? new String[]{"s_client_id", "s_client_nm"}
                    : a.equals("LeadeQuery/querySalesArea") ? new String[]{"region_id", "region_nm", "staff_nm", "brand_sort_nm"}
                    // the ranking (getSaleRpTb) by type: 3 the goods type, 4 the salesman, else the company
                    : r.get("type").equals("3") ? new String[]{"brand_sort_id", "brand_sort_nm"}
                    : r.get("type").equals("4") ? new String[]{"staff_id", "staff_nm"}
                    : new String[]{"org_code", "org_name"};
            Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
            double kg = 0;
            double money = 0;
            for (JsonObject l : lines) {
                if (a.equals("querySaleClientMX") && !r.get("client_id").equals(str(l, "s_client_id"))) {
                    continue;
                }
                if (a.equals("LeadeQuery/querySalesArea") && (!str(l, "region_nm").contains(r.get("area"))
                        || !str(l, "staff_nm").contains(r.get("name")))) {
                    continue;
                }
                // the ranking's tab names the trade (dl: 40 feed, 20 breeding, 90 meat), a brand its own in the seed
                if (a.equals("getSaleRpTb") && r.get("dl").length() > 0 && !r.get("dl").equals(str(l, "dl"))) {
                    continue;
                }
                StringBuilder k = new StringBuilder();
                for (String f : by) {
                    k.append(str(l, f)).append('|');
                }
                JsonObject g = groups.get(k.toString());
                if (g == null) {
                    g = new JsonObject();
                    for (String f : by) {
                        g.addProperty(f, str(l, f));
                    }
                    g.addProperty("s_amount_kg", "0");
                    g.addProperty("s_money", "0");
                    groups.put(k.toString(), g);
                }
                add(g, "s_amount_kg", Store.dbl(l, "s_amount_kg"));
                add(g, "s_money", Store.dbl(l, "s_money"));
                kg += Store.dbl(l, "s_amount_kg");
                money += Store.dbl(l, "s_money");
            }
            List<JsonObject> rows = new ArrayList<JsonObject>(groups.values());
            for (JsonObject g : rows) {
                g.addProperty("s_amount_kgSum", fmt(kg));
                g.addProperty("s_moneySum", fmt(money));
                if (a.equals("getSaleRpTb")) {
                    g.addProperty("xs_type", Store.toInt(r.get("type"), 0));
                    g.addProperty("item_nm", str(g, by[1]));
                    g.addProperty("s_piece_value", Math.round(Store.dbl(g, "s_amount_kg")));
                    g.addProperty("s_money", Math.round(Store.dbl(g, "s_money")));
                } else if (a.equals("querySaleClientMX")) {
                    // QuerySaleClientMx names the goods s_goods_nm
                    g.addProperty("s_goods_nm", str(g, "brand_sort_nm"));
                } else if (a.equals("LeadeQuery/querySalesArea")) {
                    g.addProperty("s_amount_kg", Math.round(Store.dbl(g, "s_amount_kg")));
                }
            }
            return office.page(r, rows);
        }
        if (a.equals("queryFHGZ") || a.equals("LeadeQuery/queryFHGZArea")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            // name is the client's on the salesman's own list, the salesman's (业务员) on the leader's
            String named = a.equals("queryFHGZ") ? "s_client_nm" : "staff_nm";
            for (JsonObject l : lines) {
                if (a.equals("queryFHGZ") && !str(l, "staff_id").equals(str(r.user, "usrid"))) {
                    continue;
                }
                if (!str(l, named).contains(r.get("name")) || !str(l, "region_nm").contains(r.get("area"))) {
                    continue;
                }
                JsonObject o = l.deepCopy();
                o.addProperty("s_amount_z", str(l, "s_amount_kg"));
                o.addProperty("s_sale_money", str(l, "s_money"));
                o.addProperty("s_piece_value", str(l, "s_amount_kg"));
                out.add(o);
            }
            return office.page(r, out);
        }
        if (a.equals("queryQK") || a.equals("LeadeQuery/querySaleBill") || a.equals("LeadeQuery/queryQKAnalyze")
                || a.equals("clientLocation/querySaleClientDz")) {
            String month = Store.first(r.p, "s_month", "month", "end_dt");
            if (month.length() > 7) {
                month = month.substring(0, 7);
            }
            if (month.length() == 0) {
                month = Store.today().substring(0, 7);
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject c : store.table("client")) {
                String id = str(c, "id_key");
                if ((r.get("client_id").length() > 0 && !r.get("client_id").equals(id))
                        || !str(c, "client_nm").contains(Store.first(r.p, "client", "name"))
                        || !str(c, "region_nm").contains(r.get("area"))) {
                    continue;
                }
                double[] owed = owed(server, c, month, month);
                double before = owed[0];
                double sale = owed[1];
                double got = owed[2];
                JsonObject o = new JsonObject();
                o.addProperty("s_client_id", id);
                o.addProperty("s_client_nm", str(c, "client_nm"));
                o.addProperty("region_nm", str(c, "region_nm"));
                o.addProperty("staff_nm", str(c, "staff_nm"));
                o.addProperty("s_month", month);
                o.addProperty("s_money_qc", fmt(before));
                o.addProperty("s_money_sale", fmt(sale));
                o.addProperty("s_money_get", fmt(got));
                o.addProperty("s_money_qm", fmt(before + sale - got));
                // the leader's statement (querySaleBill) and arrears analysis (queryQKAnalyze) read these names
                o.addProperty("s_area_nm", str(c, "region_nm"));
                o.addProperty("s_operation_nm", "销售");
                o.addProperty("s_money_ysje_sy", fmt(before));
                o.addProperty("s_money_fk", fmt(got));
                o.addProperty("s_money_xz", fmt(before + sale - got));
                o.addProperty("s_money_ysje_by", fmt(before + sale - got));
                o.addProperty("s_money_ysqc", fmt(before));
                o.addProperty("s_sale_money", fmt(sale));
                o.addProperty("s_money_xj_zje", fmt(sale));
                o.addProperty("s_money_sshk", fmt(got));
                o.addProperty("s_money_xj_jse", fmt(got));
                o.addProperty("s_money_ysje", fmt(before + sale - got));
                o.addProperty("s_money_xczk", fmt(0));
                o.addProperty("s_money_ydzk", fmt(0));
                o.addProperty("s_money_wlcd", fmt(0));
                rows.add(o);
            }
            if (a.equals("clientLocation/querySaleClientDz")) {
                if (rows.isEmpty()) {
                    return fail("客户不存在");
                }
                // ClientMapDZEntity holds the receipts as an int and the discount as s_money_zk
                JsonObject o = rows.get(0);
                o.addProperty("s_money_fk", Math.round(Store.dbl(o, "s_money_fk")));
                o.addProperty("s_money_zk", fmt(0));
                return ok(o, "");
            }
            return office.page(r, rows);
        }
        if (a.equals("LeadeQuery/queryClientArea")) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : store.table("client")) {
                if (str(c, "client_nm").contains(r.get("cleint")) && str(c, "staff_nm").contains(r.get("name"))
                        && (r.get("team").length() == 0 || r.get("team").equals(str(c, "region_id")))) {
                    out.add(c);
                }
            }
            return office.page(r, out);
        }
        return null;
    }

    /**
     * A client's receivables over from..to (dates or months, compared at the coarser of the two as
     * ReportServer.inPeriod does): what it owed before (opening balance s_money_qc plus the earlier
     * orders less the earlier receipts of seed.json "receipts"), its orders and its receipts in the
     * period. It owes the first plus the second less the third at the period's end.
     */
    static double[] owed(BackendServer server, JsonObject c, String from, String to) {
        String id = str(c, "id_key");
        double before = Store.dbl(c, "s_money_qc");
        double sale = 0;
        for (JsonObject l : allLines(server)) {
            if (id.equals(str(l, "s_client_id"))) {
                if (!ReportServer.inPeriod(str(l, "s_date"), from, "")) {
                    before += Store.dbl(l, "s_money");
                } else if (ReportServer.inPeriod(str(l, "s_date"), from, to)) {
                    sale += Store.dbl(l, "s_money");
                }
            }
        }
        double got = 0;
        for (JsonElement e : server.list("receipts")) {
            JsonObject rc = e.getAsJsonObject();
            if (id.equals(str(rc, "s_client_id"))) {
                if (!ReportServer.inPeriod(str(rc, "s_month"), from, "")) {
                    before -= Store.dbl(rc, "s_money");
                } else if (ReportServer.inPeriod(str(rc, "s_month"), from, to)) {
                    got += Store.dbl(rc, "s_money");
                }
            }
        }
        return new double[]{before, sale, got};
    }

    /** The order lines in the posted date range (begin_dt / end_dt, or months). */
    static List<JsonObject> lines(BackendServer server, Req r) {
        String from = Store.first(r.p, "begin_dt", "begin_month", "year_month");
        String to = Store.first(r.p, "end_dt", "end_month", "year_month");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject l : allLines(server)) {
            String d = str(l, "s_date");
            if ((from.length() == 0 || d.compareTo(from) >= 0)
                    && (to.length() == 0 || d.substring(0, Math.min(d.length(), to.length())).compareTo(to) <= 0)) {
                out.add(l);
            }
        }
        return out;
    }

    /** Every order line with its client, date, amount and money (amount x price). */
    static List<JsonObject> allLines(BackendServer server) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : server.store.table("order")) {
            JsonArray goods = o.getAsJsonArray("goods");
            for (int i = 0; goods != null && i < goods.size(); i++) {
                JsonObject g = goods.get(i).getAsJsonObject();
                JsonObject l = Store.clean(o);
                l.remove("goods");
                for (String k : g.keySet()) {
                    l.add(k, g.get(k));
                }
                double amount = Store.dbl(g, "amount");
                double price = Store.dbl(g, "price");
                l.addProperty("s_amount_kg", fmt(amount));
                l.addProperty("s_money", fmt(amount * price));
                for (JsonElement b : server.list("brands")) {
                    if (str(b.getAsJsonObject(), "brand_sort_id").equals(str(g, "brand_sort_id"))) {
                        if (str(l, "brand_sort_nm").length() == 0) {
                            l.addProperty("brand_sort_nm", str(b.getAsJsonObject(), "brand_sort_nm"));
                        }
                        l.addProperty("dl", str(b.getAsJsonObject(), "dl"));
                    }
                }
                out.add(l);
            }
        }
        return out;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void add(JsonObject o, String k, double by) {
        o.addProperty(k, fmt(Store.dbl(o, k) + by));
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.US, "%.2f", d);
    }

    /** Metres between two points. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
