/*
 * Answers the report SDK's op/cmd requests without ever reading a template file. A report server
 * lays out the template a request names; this code instead builds every table, form, dashboard and
 * chart from fixed layouts and BackendServer's records. Its sessions are held only in memory and
 * end only on closesessionid, and the remarks submitted into them are held only in memory too.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Loopback stand-in for the report server ({@code /ReportServer} on the backend stand-in's base).
 * It answers the report SDK's requests (form fields {@code op}/{@code cmd}, values CJK-encoded as
 * {@code [hex]}) with report pages, forms and charts built from the request: the template name
 * picks what is counted (the stored pigs by state, or the stored records of a kind), the
 * parameters ({@code p_zc_ids}, {@code p_month}, {@code p_begin_dt}/{@code p_end_dt},
 * {@code p_client_id}) pick the farms, period and client; every figure is counted from the
 * backend stand-in's records and seed data when asked.
 */
final class ReportServer implements HttpHandler {

    /** Record tables by a word of the template name, first match wins. */
    private static final String[][] KINDS = {
            {"wait_breed", "pig:" + Breeding.EMPTY + "," + Breeding.WEANED + "," + Breeding.RESERVE},
            {"wait_birth", "pig:" + Breeding.PREGNANT},
            {"wait_ablac", "pig:" + Breeding.LACTATING}, {"pig_detail", "pig:"},
            {"current_amount", "stock"}, {"boar_total", "stock"}, {"pig_tnjg", "stock"}, {"trapezoid", "stock"},
            {"zlv", "stock"},
            {"ablac", "ablactation"}, {"ablca", "ablactation"}, {"birth", "birth"}, {"breed", "breed"},
            {"abnormal", "check"}, {"check", "check"}, {"gather", "gather"},
            {"die", "boarDie,fatDie,batchDie,boarElimi,fatElimi,batchElimi"},
            {"disuse", "boarDie,fatDie,batchDie,boarElimi,fatElimi,batchElimi"},
            {"receivable", "receivable"}, {"receipt", "receipts"}, {"_get", "receipts"}, {"sale", "sale"}, {"_db", "sale"}};

    /**
     * Titles of templates outside the report menu, by file name: as the app names each where it
     * opens it (the tile; with the button of the tile's screen, 配种 or 母猪, where that is not 查看报表).
     */
    private static final String[][] TITLES = {
            {"current_amount_total_n", "当前存栏"}, {"current_amount_total_mz", "当前存栏（母猪）"},
            {"current_amount_total_gz", "当前存栏（公猪）"}, {"current_amount_total_rz", "当前存栏（肥猪）"},
            {"current_amount_total_mzkh", "空怀存栏"}, {"produce_breed_total", "生产汇总（配种）"},
            {"produce_birth_total", "生产汇总（分娩）"}, {"produce_ablca_total", "生产汇总（断奶）"}, {"Pig_sale", "销售汇总"},
            {"abnormal_total", "失配统计（种猪）"}, {"abnormal_months", "失配统计（月份）"}, {"breed_total", "配种统计（种猪）"},
            {"breed_months", "配种统计（月份）"}, {"breed_birth_rate_total", "配种分娩率"}, {"birth_total", "分娩统计"},
            {"disuse_die_zz_total", "死淘统计（种猪）"}, {"disuse_die_fz_total", "死淘统计（肥猪）"}, {"pig_tnjg_total", "胎龄结构"},
            {"trapezoid_total", "梯形表格"}, {"boar_total", "公猪汇总"}, {"zlv_pig_produce_day_total", "母猪生产日报"},
            {"scqk_birth_zz_status_db", "生产情况统计"}, {"wait_breed_detail", "待配母猪"}, {"wait_birth_detail", "待产母猪"},
            {"wait_ablac_detail", "待断奶母猪"}, {"ablac_breed_rate", "断奶配种率"}, {"ablac_breed_days", "断奶空怀天数"},
            {"cwt_sale_dz_detail_sale", "销售明细"}, {"cwt_sale_dz_detail_get", "付款明细"}, {"cwt_sale_dz_detail_db", "销售过磅记录"}};

    /** Fields whose sum is a record's head count, first present wins. */
    private static final String[] HEAD_FIELDS = {"z_live_num", "z_num", "z_number", "z_sale_num", "z_die_num",
            "z_head_num", "z_ablactation_num", "z_live_zz", "z_dn_sum", "s_num", "s_money"};

    private static final int ROWS_PER_PAGE = 40;

    private final BackendServer server;
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final AtomicLong nextSession = new AtomicLong(1);
    /** Submitted fill-in values: template and row (its first cell) to the value. */
    private final Map<String, String> written = new ConcurrentHashMap<String, String>();

    /** One opened report or form: its template, parameters and (for a form) its widgets. */
    private static final class Session {
        String id;
        String template;
        boolean form;
        /** Opened to fill in (op=write): a remark column to write into, and the cells written so far. */
        boolean write;
        final Map<String, String> edits = new LinkedHashMap<String, String>();
        final Map<String, String> params = new LinkedHashMap<String, String>();
    }

    ReportServer(BackendServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String type = "application/json;charset=UTF-8";
        String body;
        try {
            Map<String, String> p = new LinkedHashMap<String, String>();
            BackendServer.parseForm(ex.getRequestURI().getRawQuery(), p);
            BackendServer.parseForm(new String(BackendServer.readAll(ex.getRequestBody()), BackendServer.UTF8), p);
            for (Map.Entry<String, String> e : p.entrySet()) {
                e.setValue(cjkDecode(e.getValue()));
            }
            JsonElement reply = answer(p);
            body = reply == null ? "" : BackendServer.GSON.toJson(reply);
            if (reply == null) {
                type = "text/plain;charset=UTF-8";
            }
        } catch (RuntimeException e) {
            body = BackendServer.GSON.toJson(error(String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(BackendServer.UTF8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** The reply to one request; null for an empty text reply. */
    private JsonElement answer(Map<String, String> p) {
        String op = Store.first(p, "op");
        String cmd = Store.first(p, "cmd");
        String token = Store.first(p, "session");
        if (token.length() > 0 && BackendServer.userOfToken(token) == null) {
            return error("Auth_error");
        }
        if (op.equals("closesessionid")) {
            sessions.remove(Store.first(p, "sessionID"));
            return null;
        }
        if (op.equals("fs_load") && cmd.equals("login")) {
            JsonObject u = server.account(Store.first(p, "fr_username"));
            return u != null && Store.str(u, "pwd").equals(Store.first(p, "fr_password")) ? new JsonObject() : error("用户名或密码错误");
        }
        boolean opens = (op.length() == 0 || op.equals("write")) && (p.containsKey("reportlet") || p.containsKey("formlet"))
                || op.equals("fr_bi") && cmd.equals("bi_init");
        if (opens && sessions.size() >= Store.toInt(System.getProperty("stub.report.sessions"), Integer.MAX_VALUE)) {
            return error("session");
        }
        if ((op.length() == 0 || op.equals("write")) && (p.containsKey("reportlet") || p.containsKey("formlet"))) {
            return open(p);
        }
        if (op.equals("fr_bi") && cmd.equals("bi_init")) {
            return dashboard(p);
        }
        Session s = sessions.get(Store.first(p, "sessionID"));
        if (s == null) {
            return error("会话不存在或已关闭: " + Store.first(p, "sessionID"));
        }
        if (op.equals("fr_dialog") && cmd.equals("parameters_d")) {
            JsonElement given = Breeding.parse(Store.first(p, "__parameters__"));
            if (given != null && given.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : given.getAsJsonObject().entrySet()) {
                    s.params.put(e.getKey(), e.getValue().getAsString());
                }
            }
            return null;
        }
        if ((op.equals("fr_dialog") || op.equals("fr_write")) && (cmd.equals("widget_getdata") || cmd.equals("widget_gettree"))) {
            return widgetOptions(s, p);
        }
        if (op.equals("fr_dialog") && cmd.equals("widget_value")) {
            return widgetValue(s, p);
        }
        if (op.equals("fr_bi_dezi") && cmd.equals("widget_setting")) {
            return groupTable(s, p);
        }
        if (op.equals("fr_write") && cmd.equals("read_by_json")) {
            return page(s, s.template, Store.toInt(Store.first(p, "pn"), 1));
        }
        if (op.equals("fr_form") && cmd.equals("load_content_mobile")) {
            return page(s, s.template, Store.toInt(Store.first(p, "pageIndex"), 1));
        }
        if (op.equals("fr_form") && cmd.equals("recalculate_element_title")) {
            JsonObject o = new JsonObject();
            o.addProperty(Store.first(p, "widgetName"), title(s, s.template));
            return o;
        }
        if (op.equals("chartrelate")) {
            // a chart's pop-up: the chart's table for the farm of the tapped element
            JsonObject o = new JsonObject();
            o.addProperty("url", s.template.replaceAll("\\.frm$", ".cpt") + "?p_zc_ids=" + Store.first(p, "ChartHyperlink_ID"));
            return o;
        }
        if (op.equals("fr_write") && (cmd.equals("cal_write_cell") || cmd.equals("write_verify") || cmd.equals("submit_w_report"))) {
            return write(s, cmd, Store.first(p, "reportXML"));
        }
        if (op.equals("chart") && cmd.equals("writer_out_html")) {
            return chart(s, Store.first(p, "chartID"));
        }
        return error("不支持的请求: op=" + op + " cmd=" + cmd);
    }

    /** Opens a report (first page, or its parameter pane) or a form. */
    private JsonObject open(Map<String, String> p) {
        Session s = new Session();
        s.id = "S" + nextSession.getAndIncrement();
        s.form = p.containsKey("formlet");
        s.write = "write".equals(Store.first(p, "op"));
        s.template = s.form ? p.get("formlet") : p.get("reportlet");
        if (s.template.indexOf('?') > 0) {
            // a template named with its parameters (a chart's pop-up)
            for (String kv : s.template.substring(s.template.indexOf('?') + 1).split("&")) {
                p.put(kv.replaceAll("=.*", ""), kv.replaceAll("^[^=]*=?", ""));
            }
            s.template = s.template.substring(0, s.template.indexOf('?'));
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("p_")) {
                s.params.put(e.getKey(), e.getValue());
            }
        }
        sessions.put(s.id, s);
        if (s.form) {
            return form(s);
        }
        if (s.params.isEmpty() && declaredParameters(s.template).size() > 0) {
            JsonObject o = new JsonObject();
            o.addProperty("sessionid", s.id);
            o.add("parameter", parameterPane(s));
            return o;
        }
        return page(s, s.template, 1);
    }

    // ---------------------------------------------------------------- parameters

    /**
     * The parameter pane of a report of the menu: each declared parameter with the widget of its
     * kind (a month a combo of the months of the records, a date a date editor), then the client
     * (a combo).
     */
    private JsonArray parameterPane(Session s) {
        JsonArray paras = new JsonArray();
        List<String[]> declared = new ArrayList<String[]>(declaredParameters(s.template));
        declared.add(new String[]{"p_client_id", "客户"});
        for (String[] d : declared) {
            JsonObject widget = new JsonObject();
            widget.addProperty("widgetName", d[0]);
            widget.addProperty("type", d[0].endsWith("_dt") ? "datetime" : "combo");
            widget.addProperty("value", "");
            if (d[0].endsWith("_dt")) {
                widget.addProperty("format", "yyyy-MM-dd");
            } else {
                widget.addProperty("allowBlank", true);
                widget.addProperty("delimiter", ",");
            }
            JsonObject para = new JsonObject();
            para.addProperty("label", d[1]);
            para.add("widget", widget);
            paras.add(para);
        }
        return paras;
    }

    /**
     * The options ({text, value}) of a parameter widget, from the seed and the stored records:
     * months of the records, clients, farms; a filter keeps those whose text holds it, startIndex
     * and limitIndex page them.
     */
    private JsonArray widgetOptions(Session s, Map<String, String> p) {
        String name = Store.first(p, "widgetName");
        List<String[]> all = new ArrayList<String[]>();
        if (name.equals("p_month")) {
            java.util.TreeSet<String> months = new java.util.TreeSet<String>(java.util.Collections.reverseOrder());
            for (JsonObject rec : kind(s.template).equals("sale") ? Sales.allLines(server) : records(kind(s.template))) {
                String date = Store.first(Breeding.toMap(rec), "s_month", "s_date", "_date");
                if (date.length() >= 7) {
                    months.add(date.substring(0, 7));
                }
            }
            for (String m : months) {
                all.add(new String[]{m, m});
            }
        } else if (name.equals("p_client_id")) {
            for (JsonObject c : server.store.table("client")) {
                all.add(new String[]{Store.str(c, "client_nm"), Store.str(c, "id_key")});
            }
        } else if (name.startsWith("p_zc_id")) {
            for (JsonElement f : server.list("farms")) {
                all.add(new String[]{Store.str(f.getAsJsonObject(), "z_org_nm"), Store.str(f.getAsJsonObject(), "z_org_id")});
            }
        }
        String filter = Store.first(p, "filter");
        int start = Store.toInt(Store.first(p, "startIndex"), 0);
        int limit = Store.toInt(Store.first(p, "limitIndex"), all.size());
        JsonArray out = new JsonArray();
        int at = 0;
        for (String[] o : all) {
            if (filter.length() > 0 && !o[0].contains(filter)) {
                continue;
            }
            if (at++ >= start && out.size() < limit) {
                JsonObject item = new JsonObject();
                item.addProperty("text", o[0]);
                item.addProperty("value", o[1]);
                out.add(item);
            }
        }
        return out;
    }

    /** The value a widget takes from the ones it depends on: the first of them, as it is. */
    private JsonObject widgetValue(Session s, Map<String, String> p) {
        JsonElement dep = Breeding.parse(Store.first(p, "dependence"));
        String value = "";
        if (dep != null && dep.isJsonObject() && dep.getAsJsonObject().size() > 0) {
            value = dep.getAsJsonObject().entrySet().iterator().next().getValue().getAsString();
        }
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("realValue", value);
        return o;
    }

    /** The parameters a template is asked with (from the report menu of the seed data). */
    private List<String[]> declaredParameters(String template) {
        List<String[]> out = new ArrayList<String[]>();
        JsonObject menu = server.seed.getAsJsonObject("reportMenu");
        JsonArray info = menu == null ? null : menu.getAsJsonArray("info");
        for (int i = 0; info != null && i < info.size(); i++) {
            JsonObject m = info.get(i).getAsJsonObject();
            if (template.contains(Store.str(m, "report_url")) && m.has("details")) {
                for (JsonElement d : m.getAsJsonArray("details")) {
                    out.add(new String[]{Store.str(d.getAsJsonObject(), "title_nm"), Store.str(d.getAsJsonObject(), "title_cs")});
                }
            }
        }
        return out;
    }

    /**
     * A form of one report block and one chart of the same data. The chart sits in a layout item
     * whose "items" hold the widget (the chart widget's own "items" are its chart requests).
     */
    private JsonObject form(Session s) {
        JsonObject body = new JsonObject();
        body.addProperty("type", "fit");
        body.addProperty("widgetName", "BODY");
        body.addProperty("appRelayout", true);
        body.addProperty("fitLayoutWidth", 960);
        body.addProperty("fitLayoutHeight", 540);
        JsonObject bg = new JsonObject();
        bg.addProperty("color", "rgba(243,247,252,1.0)");
        body.add("widgetBackground", bg);
        JsonArray items = new JsonArray();
        JsonObject report = new JsonObject();
        report.addProperty("type", "elementcase");
        report.addProperty("widgetName", "REPORT0");
        report.addProperty("x", 0);
        report.addProperty("y", 0);
        report.addProperty("width", 960);
        report.addProperty("height", 300);
        items.add(report);
        JsonObject chart = new JsonObject();
        chart.addProperty("type", "chartwidget");
        chart.addProperty("widgetName", "CHART0");
        chart.addProperty("x", 0);
        chart.addProperty("y", 300);
        chart.addProperty("width", 960);
        chart.addProperty("height", 240);
        JsonArray charts = new JsonArray();
        JsonObject chartItem = new JsonObject();
        chartItem.addProperty("url", "?chartID=CHART0");
        charts.add(chartItem);
        chart.add("items", charts);
        JsonObject chartBlock = new JsonObject();
        chartBlock.addProperty("x", 0);
        chartBlock.addProperty("y", 300);
        chartBlock.addProperty("width", 960);
        chartBlock.addProperty("height", 240);
        JsonArray chartBlockItems = new JsonArray();
        chartBlockItems.add(chart);
        chartBlock.add("items", chartBlockItems);
        items.add(chartBlock);
        body.add("items", items);
        JsonObject el = new JsonObject();
        el.add("el", body);
        JsonArray formItems = new JsonArray();
        formItems.add(el);
        JsonObject o = new JsonObject();
        o.addProperty("sessionid", s.id);
        o.add("items", formItems);
        return o;
    }

    /**
     * A BI dashboard (bi_init; id names the template whose table it shows): a text widget for each
     * data row (its first cell, then each column's name and value), two side by side on a 960 by
     * 400 a row design grid.
     */
    private JsonObject dashboard(Map<String, String> p) {
        Session s = new Session();
        s.id = "S" + nextSession.getAndIncrement();
        s.template = Store.first(p, "id");
        s.form = true;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("p_")) {
                s.params.put(e.getKey(), e.getValue());
            }
        }
        sessions.put(s.id, s);
        List<List<String>> rows = table(s, s.template);
        JsonObject widgets = new JsonObject();
        for (int i = 1; i < rows.size(); i++) {
            StringBuilder text = new StringBuilder(rows.get(i).get(0));
            for (int c = 1; c < rows.get(i).size(); c++) {
                text.append(' ').append(rows.get(0).get(c)).append(' ').append(rows.get(i).get(c));
            }
            JsonObject bounds = new JsonObject();
            bounds.addProperty("left", (i - 1) % 2 * 480);
            bounds.addProperty("top", (i - 1) / 2 * 400);
            bounds.addProperty("width", 480);
            bounds.addProperty("height", 400);
            JsonObject widget = new JsonObject();
            widget.addProperty("widgetName", "TEXT" + i);
            widget.addProperty("type", 55);
            widget.addProperty("content", text.toString());
            widget.addProperty("indexOfLayout", i - 1);
            widget.add("bounds", bounds);
            widgets.add("TEXT" + i, widget);
        }
        JsonObject table = groupTableWidget((rows.size() / 2) * 400);
        table.addProperty("indexOfLayout", rows.size() - 1);
        widgets.add("TABLE0", table);
        JsonObject o = new JsonObject();
        o.addProperty("sessionid", s.id);
        o.addProperty("layoutType", "0");
        o.addProperty("compState", 0);
        o.add("widgets", widgets);
        return o;
    }

    // ---------------------------------------------------------------- BI group table

    /** The dashboard's group table (BI type 1): the stored pigs by farm, then by state; sows and boars. */
    private static JsonObject groupTableWidget(int top) {
        JsonObject dims = new JsonObject();
        String[][] defs = {{"farm", "猪场"}, {"state", "状态"}, {"sows", "母猪"}, {"boars", "公猪"}, {"dorm", "舍栏"}};
        for (String[] d : defs) {
            JsonObject dim = new JsonObject();
            dim.addProperty("name", d[1]);
            dim.addProperty("used", !d[0].equals("dorm"));
            if (d[0].equals("farm") || d[0].equals("dorm")) {
                dim.add("dimension_map", new JsonObject());
            }
            dims.add(d[0], dim);
        }
        JsonArray rowDims = new JsonArray();
        rowDims.add("farm");
        rowDims.add("state");
        rowDims.add("dorm");
        JsonArray valueDims = new JsonArray();
        valueDims.add("sows");
        valueDims.add("boars");
        JsonObject view = new JsonObject();
        view.add("10000", rowDims);
        view.add("30000", valueDims);
        JsonObject settings = new JsonObject();
        settings.addProperty("show_name", true);
        settings.addProperty("show_number", false);
        settings.addProperty("show_row_total", true);
        JsonObject bounds = new JsonObject();
        bounds.addProperty("left", 0);
        bounds.addProperty("top", top);
        bounds.addProperty("width", 960);
        bounds.addProperty("height", 400);
        JsonObject widget = new JsonObject();
        widget.addProperty("widgetName", "TABLE0");
        widget.addProperty("name", "存栏分组表");
        widget.addProperty("type", 1);
        widget.add("settings", settings);
        widget.add("dimensions", dims);
        widget.add("view", view);
        widget.add("bounds", bounds);
        return widget;
    }

    /**
     * The data of a group table (fr_bi_dezi/widget_setting, widget = its options): {data: {c: rows,
     * s: totals}}, a row {n, s: values, c: child rows} with the child rows of the groups the
     * "expander" opens; "sort" {type 0 ascending / 1 descending, sort_target a value dimension}
     * orders the farms.
     */
    private JsonObject groupTable(Session s, Map<String, String> p) {
        JsonObject widget = Breeding.parse(Store.first(p, "widget")).getAsJsonObject();
        List<String> open = new ArrayList<String>();
        JsonObject expander = widget.has("expander") ? widget.getAsJsonObject("expander") : null;
        if (expander != null && expander.has("x") && expander.getAsJsonObject("x").has("value")) {
            for (JsonElement e : expander.getAsJsonObject("x").getAsJsonArray("value")) {
                open.add(Store.str(e.getAsJsonObject(), "name"));
            }
        }
        final int sortColumn;
        final int sortType;
        JsonObject sort = widget.has("sort") && widget.get("sort").isJsonObject() ? widget.getAsJsonObject("sort") : null;
        if (sort != null && Store.str(sort, "sort_target").length() > 0) {
            sortColumn = Store.str(sort, "sort_target").equals("boars") ? 1 : 0;
            sortType = Store.toInt(Store.str(sort, "type"), 0);
        } else {
            sortColumn = -1;
            sortType = 0;
        }
        // drilled from a farm to its dorms: the dorm dimension is in use, the farm kept by the drill filter
        boolean byDorm = widget.getAsJsonObject("dimensions").getAsJsonObject("dorm").get("used").getAsBoolean();
        String kept = widget.has("filter") ? widget.get("filter").toString() : "";
        List<String[]> groups = new ArrayList<String[]>();
        for (String f : farms(s)) {
            if (!byDorm) {
                groups.add(new String[]{f, farmName(f)});
            }
            for (JsonElement d : byDorm && kept.contains("\"" + farmName(f) + "\"") ? server.list("dorms") : new JsonArray()) {
                if (f.equals(Store.str(d.getAsJsonObject(), "z_org_id"))) {
                    groups.add(new String[]{Store.str(d.getAsJsonObject(), "id_key"), Store.str(d.getAsJsonObject(), "z_dorm_nm")});
                }
            }
        }
        String[] states = {Breeding.RESERVE, Breeding.PREGNANT, Breeding.LACTATING, Breeding.WEANED, Breeding.EMPTY, Breeding.PRESENT};
        List<JsonObject> rows = new ArrayList<JsonObject>();
        int[] total = new int[2];
        for (String[] g : groups) {
            int[] farmCount = new int[2];
            JsonArray children = new JsonArray();
            for (String st : states) {
                int[] count = new int[2];
                for (JsonObject pig : server.store.table("pig")) {
                    if (g[0].equals(byDorm ? Store.str(pig, "z_dq_dorm") : farm(pig)) && st.equals(Store.str(pig, "z_dq_status"))) {
                        count["1".equals(Store.str(pig, "z_sex")) ? 1 : 0]++;
                    }
                }
                if (count[0] + count[1] > 0) {
                    children.add(groupRow(Breeding.STATUS.get(st), count, null));
                }
                farmCount[0] += count[0];
                farmCount[1] += count[1];
            }
            total[0] += farmCount[0];
            total[1] += farmCount[1];
            rows.add(groupRow(g[1], farmCount, open.contains(g[1]) ? children : null));
        }
        if (sortColumn >= 0) {
            java.util.Collections.sort(rows, new java.util.Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    double d = a.getAsJsonArray("s").get(sortColumn).getAsDouble() - b.getAsJsonArray("s").get(sortColumn).getAsDouble();
                    return (int) Math.signum(sortType == 1 ? -d : d);
                }
            });
        }
        JsonArray c = new JsonArray();
        for (JsonObject r : rows) {
            c.add(r);
        }
        JsonArray totals = new JsonArray();
        totals.add(total[0]);
        totals.add(total[1]);
        JsonObject data = new JsonObject();
        data.add("c", c);
        data.add("s", totals);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("page", 1);
        return o;
    }

    private static JsonObject groupRow(String name, int[] values, JsonArray children) {
        JsonArray v = new JsonArray();
        for (int x : values) {
            v.add(x);
        }
        JsonObject row = new JsonObject();
        row.addProperty("n", name);
        row.add("s", v);
        if (children != null) {
            row.add("c", children);
        }
        return row;
    }

    // ---------------------------------------------------------------- data

    /** The table of a template: a header row and data rows, counted from the records. */
    private List<List<String>> table(Session s, String template) {
        String kind = kind(template);
        List<String> farms = farms(s);
        List<List<String>> rows = new ArrayList<List<String>>();
        if (kind.startsWith("pig:")) {
            List<String> states = Arrays.asList((kind.length() > 4 ? kind.substring(4) : Store.first(s.params, "p_status")).split(","));
            rows.add(Arrays.asList("耳号", "猪场", "状态", "状态日期"));
            for (JsonObject pig : server.store.table("pig")) {
                if (farms.contains(farm(pig)) && states.contains(Store.str(pig, "z_dq_status"))) {
                    rows.add(Arrays.asList(Store.str(pig, "z_one_no"), farmName(farm(pig)),
                            Breeding.STATUS.get(Store.str(pig, "z_dq_status")), Store.str(pig, "_status_date")));
                }
            }
        } else if (kind.equals("stock")) {
            String sex = template.contains("_gz") || template.contains("boar") ? "1" : template.contains("_mz") ? "2" : "";
            String[] states = {Breeding.RESERVE, Breeding.PREGNANT, Breeding.LACTATING, Breeding.WEANED, Breeding.EMPTY, Breeding.PRESENT};
            List<String> header = new ArrayList<String>();
            header.add("猪场");
            for (String st : states) {
                header.add(Breeding.STATUS.get(st));
            }
            header.add("合计");
            rows.add(header);
            for (String f : farms) {
                int[] counts = new int[states.length];
                for (JsonObject pig : server.store.table("pig")) {
                    if (f.equals(farm(pig)) && (sex.length() == 0 || sex.equals(Store.str(pig, "z_sex")))) {
                        int at = Arrays.asList(states).indexOf(Store.str(pig, "z_dq_status"));
                        if (at >= 0) {
                            counts[at]++;
                        }
                    }
                }
                List<String> row = new ArrayList<String>();
                row.add(farmName(f));
                int sum = 0;
                for (int c : counts) {
                    row.add(String.valueOf(c));
                    sum += c;
                }
                row.add(String.valueOf(sum));
                rows.add(row);
            }
        } else if (kind.equals("receivable")) {
            // what each client owes in the period, reckoned as the 应收账款 answer reckons it
            rows.add(Arrays.asList("客户", "期初应收", "本期销售", "本期回款", "期末应收"));
            String client = Store.first(s.params, "p_client_id");
            for (JsonObject c : server.store.table("client")) {
                if (client.length() == 0 || client.equals(Store.str(c, "id_key"))) {
                    double[] o = Sales.owed(server, c, period(s)[0], period(s)[1]);
                    rows.add(Arrays.asList(Store.str(c, "client_nm"), Sales.fmt(o[0]), Sales.fmt(o[1]), Sales.fmt(o[2]), Sales.fmt(o[0] + o[1] - o[2])));
                }
            }
        } else if (!template.contains("analyze/") && (kind.equals("sale") || kind.equals("receipts"))) {
            rows.add(Arrays.asList("客户", "笔数", "金额"));
            String from = period(s)[0];
            String to = period(s)[1];
            String client = Store.first(s.params, "p_client_id");
            List<JsonObject> recs = kind.equals("sale") ? Sales.allLines(server) : records(kind);
            for (JsonObject c : server.store.table("client")) {
                String id = Store.str(c, "id_key");
                if (client.length() > 0 && !client.equals(id)) {
                    continue;
                }
                int count = 0;
                double money = 0;
                for (JsonObject rec : recs) {
                    String date = Store.first(Breeding.toMap(rec), "s_month", "s_date", "_date");
                    if (id.equals(Store.first(Breeding.toMap(rec), "s_client_id", "client_id")) && inPeriod(date, from, to)) {
                        count++;
                        money += Store.dbl(rec, "s_money");
                    }
                }
                rows.add(Arrays.asList(Store.str(c, "client_nm"), String.valueOf(count), trim(money)));
            }
        } else {
            rows.add(Arrays.asList("猪场", "记录数", "头数"));
            String from = period(s)[0];
            String to = period(s)[1];
            String client = Store.first(s.params, "p_client_id");
            for (String f : farms) {
                int count = 0;
                double heads = 0;
                for (JsonObject rec : records(kind)) {
                    String date = Store.first(Breeding.toMap(rec), "_date", "s_month");
                    boolean farmOk = farm(rec).length() == 0 ? f.equals(farms.get(0)) : f.equals(farm(rec));
                    if (farmOk && inPeriod(date, from, to)
                            && (client.length() == 0 || client.equals(Store.first(Breeding.toMap(rec), "s_client_id", "client_id")))) {
                        count++;
                        heads += headCount(rec);
                    }
                }
                rows.add(Arrays.asList(farmName(f), String.valueOf(count), trim(heads)));
            }
        }
        return rows;
    }

    private List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String t : kind.split(",")) {
            if (t.equals("receipts")) {
                for (JsonElement e : server.list("receipts")) {
                    out.add(e.getAsJsonObject());
                }
            }
            out.addAll(server.store.table(t));
        }
        return out;
    }

    private static double headCount(JsonObject rec) {
        for (String f : HEAD_FIELDS) {
            if (Store.str(rec, f).length() > 0) {
                return Store.dbl(rec, f);
            }
        }
        return 1;
    }

    private static String kind(String template) {
        for (String[] k : KINDS) {
            if (template.contains(k[0])) {
                return k[1];
            }
        }
        return "stock";
    }

    private List<String> farms(Session s) {
        List<String> out = new ArrayList<String>();
        for (String f : Store.first(s.params, "p_zc_ids", "p_zc_id").split(",")) {
            if (f.trim().length() > 0) {
                out.add(f.trim());
            }
        }
        if (out.isEmpty()) {
            for (JsonElement f : server.list("farms")) {
                out.add(Store.str(f.getAsJsonObject(), "z_org_id"));
            }
        }
        return out;
    }

    /** [from, to] as yyyy-MM-dd prefixes; "" for an open end. */
    private static String[] period(Session s) {
        String month = Store.first(s.params, "p_month");
        if (month.length() >= 7) {
            return new String[]{month.substring(0, 7), month.substring(0, 7) + "-99"};
        }
        return new String[]{Store.first(s.params, "p_begin_dt"), Store.first(s.params, "p_end_dt")};
    }

    /** Whether a date (yyyy-MM-dd) or month (yyyy-MM) lies in [from, to], compared at the coarser of the two. */
    static boolean inPeriod(String date, String from, String to) {
        return cut(date, from).compareTo(cut(from, date)) >= 0 && (to.length() == 0 || cut(date, to).compareTo(cut(to, date)) <= 0);
    }

    private static String cut(String a, String b) {
        return a.substring(0, Math.min(a.length(), b.length()));
    }

    private static String farm(JsonObject rec) {
        return Store.first(Breeding.toMap(rec), "z_org_id", "z_zc_id");
    }

    private String farmName(String farm) {
        JsonObject f = server.lookup("farms", "z_org_id", farm);
        return f == null ? farm : Store.str(f, "z_org_nm");
    }

    private static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /**
     * The title of a template: a report of the seed's report menu its report_name, a list of pigs
     * the name of the link to it (farm and state), else by the file name, else the file name.
     */
    private String title(Session s, String template) {
        JsonObject menu = server.seed.getAsJsonObject("reportMenu");
        JsonArray info = menu == null ? null : menu.getAsJsonArray("info");
        for (int i = 0; info != null && i < info.size(); i++) {
            JsonObject m = info.get(i).getAsJsonObject();
            if (Store.str(m, "report_url").length() > 0 && template.contains(Store.str(m, "report_url"))) {
                return Store.str(m, "report_name");
            }
        }
        String name = template.replaceAll(".*/", "").replaceAll("\\.(cpt|frm)$", "");
        if (name.equals("pig_detail")) {
            return farmName(Store.first(s.params, "p_zc_ids")) + Breeding.STATUS.get(Store.first(s.params, "p_status"));
        }
        for (String[] t : TITLES) {
            if (name.equals(t[0])) {
                return t[1];
            }
        }
        return name.length() == 0 ? "报表" : name;
    }

    // ---------------------------------------------------------------- replies

    /**
     * Page pageIndex of the template's table: a title row, the header and up to ROWS_PER_PAGE data
     * rows.
     */
    private JsonObject page(Session s, String template, int pageIndex) {
        List<List<String>> all = table(s, template);
        int pages = Math.max(1, (all.size() - 2) / ROWS_PER_PAGE + 1);
        int pn = Math.max(1, Math.min(pageIndex, pages));
        List<List<String>> table = new ArrayList<List<String>>();
        table.add(all.get(0));
        table.addAll(all.subList(1 + (pn - 1) * ROWS_PER_PAGE, Math.min(all.size(), 1 + pn * ROWS_PER_PAGE)));
        int cols = table.get(0).size();
        if (s.write) {
            // to fill in: a remark column after the table, showing what was submitted for the row
            for (int r = 0; r < table.size(); r++) {
                List<String> row = new ArrayList<String>(table.get(r));
                row.add(r == 0 ? "备注" : Store.first(written, template + "|" + row.get(0)));
                table.set(r, row);
            }
            cols++;
        }
        JsonArray rows = new JsonArray();
        JsonArray rowHeight = new JsonArray();
        JsonArray colWidth = new JsonArray();
        for (int c = 0; c < cols; c++) {
            colWidth.add(c == 0 ? 100 : 70);
        }
        JsonArray titleCells = new JsonArray();
        titleCells.add(cell(0, 0, cols, title(s, template), true, "rgb(255,255,255)"));
        rows.add(row(0, titleCells));
        rowHeight.add(30);
        for (int r = 0; r < table.size(); r++) {
            JsonArray cells = new JsonArray();
            for (int c = 0; c < cols; c++) {
                cells.add(drill(s, template, (pn - 1) * ROWS_PER_PAGE + r, c,
                        cell(r + 1, c, 1, table.get(r).get(c), r == 0, r == 0 ? "rgb(221,234,246)" : "rgb(255,255,255)")));
            }
            if (s.write && r > 0) {
                cells.get(cols - 1).getAsJsonObject().add("widget", widget("text", "REMARK" + r, null));
            }
            rows.add(row(r + 1, cells));
            rowHeight.add(24);
        }
        if (s.write) {
            // a submit button under the table: verify, then submit
            JsonObject button = cell(table.size() + 1, 0, cols, "提交", true, "rgb(221,234,246)");
            button.add("widget", widget("button", "SUBMIT", "function(){contentPane.verifyAndWriteReport();}"));
            JsonArray cells = new JsonArray();
            cells.add(button);
            rows.add(row(table.size() + 1, cells));
            rowHeight.add(30);
        }
        JsonObject layout = new JsonObject();
        layout.addProperty("colCount", cols);
        layout.addProperty("rowCount", rowHeight.size());
        layout.add("colWidth", colWidth);
        layout.add("rowHeight", rowHeight);
        // the title and the header row come again on every page and stay in view while the rows scroll
        layout.addProperty("frozenRow", 2);
        layout.addProperty("frozenColumn", 0);
        JsonObject cellData = new JsonObject();
        cellData.add("rows", rows);
        JsonObject detail = new JsonObject();
        detail.add("pageLayoutInfo", layout);
        detail.add("cellData", cellData);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject content = new JsonObject();
        content.add("detail", details);
        JsonObject o = new JsonObject();
        o.addProperty("sessionid", s.id);
        o.addProperty("reportTotalPage", pages);
        o.addProperty("sheetTotalPage", pages);
        o.addProperty("currentPageIndex", pn);
        o.addProperty("showToolbar", true);
        if (s.write) {
            // a page to fill in is read from "content", its block carrying the layout itself
            for (Map.Entry<String, JsonElement> e : layout.entrySet()) {
                detail.add(e.getKey(), e.getValue());
            }
            content.addProperty("frozenRow", 2);
            content.addProperty("frozenColumn", 0);
            o.add("content", content);
            o.addProperty("unloadCheck", true);
        }
        o.add("pageContent", content);
        return o;
    }

    /**
     * In a stock table, a farm's count of pigs in one state links to the list of those pigs
     * (pig_detail.cpt with the farm and the state as parameters).
     */
    private JsonObject drill(Session s, String template, int dataRow, int c, JsonObject cell) {
        String[] states = {Breeding.RESERVE, Breeding.PREGNANT, Breeding.LACTATING, Breeding.WEANED, Breeding.EMPTY, Breeding.PRESENT};
        List<String> farms = farms(s);
        if (!kind(template).equals("stock") || dataRow < 1 || dataRow > farms.size() || c < 1 || c > states.length) {
            return cell;
        }
        JsonObject link = new JsonObject();
        link.addProperty("type", "report");
        link.addProperty("name", farmName(farms.get(dataRow - 1)) + Breeding.STATUS.get(states[c - 1]));
        link.addProperty("reportlet", "analyze/app/pig_detail.cpt");
        link.addProperty("parameters", "p_zc_ids=" + farms.get(dataRow - 1) + "&p_status=" + states[c - 1]);
        JsonArray links = new JsonArray();
        links.add(link);
        cell.add("hyperlink", links);
        return cell;
    }

    /**
     * The writes of a report opened to fill in: cal_write_cell and write_verify keep the cells of
     * their reportXML ({@code <Report index><Cell col row>value</Cell>}) for the session;
     * submit_w_report stores those of the remark column by their row's first cell, so that the
     * report opened again shows them.
     */
    private JsonElement write(Session s, String cmd, String reportXML) {
        java.util.regex.Matcher report = java.util.regex.Pattern.compile("<Report index=\"(\\d+)\"").matcher(reportXML);
        int pn = report.find() ? Integer.parseInt(report.group(1)) + 1 : 1;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<Cell col=\"(\\d+)\" row=\"(\\d+)\"[^>]*><!\\[CDATA\\[(.*?)\\]\\]></Cell>",
                java.util.regex.Pattern.DOTALL).matcher(reportXML);
        while (m.find()) {
            s.edits.put(pn + "," + m.group(1) + "," + m.group(2), m.group(3));
        }
        if (cmd.equals("cal_write_cell")) {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("array", new JsonArray());
            return o;
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        JsonObject o = new JsonObject();
        o.add(cmd.equals("write_verify") ? "fr_verifyinfo" : "fr_submitinfo", result);
        JsonArray reply = new JsonArray();
        reply.add(o);
        if (cmd.equals("submit_w_report")) {
            List<List<String>> all = table(s, s.template);
            for (Map.Entry<String, String> e : s.edits.entrySet()) {
                String[] at = e.getKey().split(",");
                // grid row 2 is the page's first data row
                int index = (Integer.parseInt(at[0]) - 1) * ROWS_PER_PAGE + Integer.parseInt(at[2]) - 1;
                if (Integer.parseInt(at[1]) == all.get(0).size() && index >= 1 && index < all.size()) {
                    written.put(s.template + "|" + all.get(index).get(0), e.getValue());
                }
            }
            s.edits.clear();
        }
        return reply;
    }

    /** A fill-in cell's widget; click the script a tap runs. */
    private static JsonObject widget(String type, String name, String click) {
        JsonObject w = new JsonObject();
        w.addProperty("type", type);
        w.addProperty("widgetName", name);
        if (click != null) {
            JsonObject listener = new JsonObject();
            listener.addProperty("eventName", "click");
            listener.addProperty("action", click);
            JsonArray listeners = new JsonArray();
            listeners.add(listener);
            w.add("listeners", listeners);
        }
        return w;
    }

    private static JsonObject row(int r, JsonArray cells) {
        JsonObject o = new JsonObject();
        o.addProperty("row", r);
        o.add("cells", cells);
        return o;
    }

    private static JsonObject cell(int r, int c, int colSpan, String text, boolean bold, String background) {
        JsonObject font = new JsonObject();
        font.addProperty("size", 11);
        font.addProperty("color", "rgb(0,0,0)");
        if (bold) {
            font.addProperty("bold", true);
        }
        JsonObject side = new JsonObject();
        side.addProperty("w", 1);
        side.addProperty("s", "solid");
        side.addProperty("c", "rgb(160,160,160)");
        JsonObject border = new JsonObject();
        for (String k : new String[]{"t", "b", "l", "r"}) {
            border.add(k, side);
        }
        JsonObject bg = new JsonObject();
        bg.addProperty("color", background);
        JsonObject style = new JsonObject();
        style.add("font", font);
        style.addProperty("ha", c == 0 ? 2 : 0);
        style.add("border", border);
        style.add("background", bg);
        JsonObject o = new JsonObject();
        o.addProperty("row", r);
        o.addProperty("col", c);
        o.addProperty("rowSpan", 1);
        o.addProperty("colSpan", colSpan);
        o.addProperty("text", text);
        o.add("style", style);
        return o;
    }

    /**
     * A chart of the table's last column by its first column, of the kind a word of the template
     * name asks for (bar when none): the plot type, and the words that ask for it.
     */
    private static final String[][] CHART_KINDS = {
            {"Bar3DPlotGlyph", "bar3d"}, {"Pie3DPlotGlyph", "pie3d"}, {"Donut3DPlotGlyph", "donut3d"},
            {"PiePlotGlyph", "pie"}, {"Donut2DPlotGlyph", "donut"}, {"LinePlotGlyph", "line"},
            {"AreaPlotGlyph", "area"}, {"RadarPlotGlyph", "radar"}, {"MeterPlotGlyph", "meter"}};

    private JsonObject chart(Session s, String chartID) {
        List<List<String>> table = table(s, s.template);
        String plotType = "Bar2DPlotGlyph";
        for (String[] k : CHART_KINDS) {
            if (s.template.toLowerCase().contains(k[1])) {
                plotType = k[0];
                break;
            }
        }
        // Pies and donuts show a category as one round of slices, a slice a series: a farm each.
        boolean slices = plotType.startsWith("Pie") || plotType.startsWith("Donut");
        JsonArray categories = new JsonArray();
        JsonArray seriesList = new JsonArray();
        String series = table.get(0).get(table.get(0).size() - 1);
        if (slices) {
            categories.add(series);
        }
        double max = 0;
        for (int r = 1; r < table.size(); r++) {
            List<String> row = table.get(r);
            if (!slices) {
                categories.add(row.get(0));
            }
            JsonObject point = new JsonObject();
            point.addProperty("categoryIndex", slices ? 0 : r - 1);
            point.addProperty("categoryName", slices ? series : row.get(0));
            point.addProperty("seriesIndex", slices ? r - 1 : 0);
            point.addProperty("seriesName", slices ? row.get(0) : series);
            double value = Store.dbl(pointValue(row.get(row.size() - 1)), "v");
            max = Math.max(max, value);
            point.addProperty("value", value);
            if (kind(s.template).equals("stock") && r <= farms(s).size()) {
                // a tap on a farm's element pops up the table of that farm
                point.addProperty("hyperlink", "[{\"type\":\"chartpop\",\"chartCMD\":\"pop\",\"ChartHyperlink_ID\":\""
                        + farms(s).get(r - 1) + "\"}]");
            }
            if (slices || r == 1) {
                JsonObject dataSeries = new JsonObject();
                dataSeries.addProperty("type", plotType.startsWith("Area") ? "DataSeries4Area" : "DataSeries");
                dataSeries.addProperty("seriesIndex", seriesList.size());
                dataSeries.addProperty("seriesName", slices ? row.get(0) : series);
                dataSeries.addProperty("dataPointType", slices ? "DataPoint4Pie" : "DataPoint");
                dataSeries.add("dataPoints", new JsonArray());
                seriesList.add(dataSeries);
            }
            seriesList.get(seriesList.size() - 1).getAsJsonObject().getAsJsonArray("dataPoints").add(point);
        }
        JsonObject xAxis = new JsonObject();
        xAxis.add("categoryLabelList", categories);
        xAxis.add("textAttr", textAttr());
        xAxis.addProperty("position", 3);
        xAxis.addProperty("isShowAxisLabel", true);
        xAxis.addProperty("lineStyle", 1);
        xAxis.addProperty("lineColor", "rgb(128,128,128)");
        xAxis.addProperty("minValue", 0);
        xAxis.addProperty("maxValue", categories.size());
        xAxis.addProperty("tickLength", 1);
        xAxis.addProperty("drawBetweenTick", true);
        JsonObject plot = new JsonObject();
        plot.addProperty("xAxisGlyphType", "CategoryAxisGlyph");
        plot.add("xAxisGlyph", xAxis);
        plot.addProperty("yAxisGlyphType", "ValueAxisGlyph");
        JsonObject yAxis = new JsonObject();
        yAxis.add("textAttr", textAttr());
        yAxis.addProperty("position", 2);
        yAxis.addProperty("isCustomMinValue", true);
        yAxis.addProperty("minValue", 0);
        yAxis.addProperty("isCustomMaxValue", true);
        yAxis.addProperty("maxValue", Math.max(1, Math.ceil(max * 1.2)));
        yAxis.addProperty("isShowAxisLabel", true);
        yAxis.addProperty("lineStyle", 1);
        yAxis.addProperty("lineColor", "rgb(128,128,128)");
        plot.add("yAxisGlyph", yAxis);
        plot.add("seriesList", seriesList);
        plot.add("info", info());
        plot.addProperty("seriesOverlapPercent", 0);
        plot.addProperty("categoryIntervalPercent", 1);
        plot.add("conditionCollection", new JsonObject());
        plot.add("plotFillStyle", new JsonObject());
        JsonObject tooltip = new JsonObject();
        tooltip.addProperty("seriesLabel", "${SERIES}${VALUE}");
        tooltip.add("textAttr", textAttr());
        plot.add("hotTooltipStyle", tooltip);
        if (plotType.contains("3D")) {
            JsonObject projection = new JsonObject();
            projection.addProperty("elevation", 20);
            projection.addProperty("need_cal", true);
            plot.add("projection", projection);
            plot.addProperty("plotStyle", 1);
        }
        if (plotType.startsWith("Donut")) {
            plot.addProperty("innerRadiusPercent", 0.5);
            plot.addProperty("seriesGap", 0.05);
            plot.addProperty("categoryGap", 0.2);
        }
        if (plotType.equals("RadarPlotGlyph")) {
            JsonObject radarAxis = new JsonObject();
            radarAxis.add("textAttr", textAttr());
            radarAxis.addProperty("isShowAxisLabel", true);
            radarAxis.addProperty("lineStyle", 1);
            radarAxis.addProperty("lineColor", "rgb(128,128,128)");
            radarAxis.addProperty("categoryCount", categories.size());
            radarAxis.addProperty("isAllMaxMin", true);
            radarAxis.addProperty("isCustomMinValue", true);
            radarAxis.addProperty("minValue", 0);
            radarAxis.addProperty("isCustomMaxValue", true);
            radarAxis.addProperty("maxValue", Math.max(1, Math.ceil(max * 1.2)));
            radarAxis.add("labelList", categories);
            JsonArray mins = new JsonArray();
            JsonArray maxs = new JsonArray();
            for (int i = 0; i < categories.size(); i++) {
                mins.add(0);
                maxs.add(Math.max(1, Math.ceil(max * 1.2)));
            }
            radarAxis.add("radarMin", mins);
            radarAxis.add("radarMax", maxs);
            plot.add("radarAxisGlyph", radarAxis);
        }
        if (plotType.equals("MeterPlotGlyph")) {
            JsonObject meter = new JsonObject();
            meter.addProperty("startValue", 0);
            meter.addProperty("endValue", Math.max(1, Math.ceil(max * 1.2)));
            meter.addProperty("maxArrowAngle", 180);
            meter.addProperty("tickLabelsVisible", true);
            meter.add("titleTextAttr", textAttr());
            meter.add("valueTextAttr", textAttr());
            meter.add("unitTextAttr", textAttr());
            plot.add("meterStyle", meter);
        }
        JsonObject attr = new JsonObject();
        attr.addProperty("plotType", plotType);
        attr.add("titleGlyph", glyph());
        JsonObject legend = glyph();
        legend.addProperty("visible", true);
        attr.add("legendGlyph", legend);
        attr.add("info", info());
        attr.add("plotGlyph", plot);
        JsonObject o = new JsonObject();
        o.addProperty("chartID", chartID);
        o.addProperty("actionModel", 0);
        o.addProperty("autoRefreshTime", 0);
        o.add("chartAttr", attr);
        return o;
    }

    /** Chart text in 9pt black. */
    private static JsonObject textAttr() {
        JsonObject font = new JsonObject();
        font.addProperty("size", 9);
        font.addProperty("color", "rgb(0,0,0)");
        JsonObject o = new JsonObject();
        o.add("font", font);
        return o;
    }

    /** A chart part with its (default) drawing info. */
    private static JsonObject glyph() {
        JsonObject o = new JsonObject();
        o.add("info", info());
        return o;
    }

    /** Drawing info of a chart part: opaque (alpha 1), no border. */
    private static JsonObject info() {
        JsonObject alpha = new JsonObject();
        alpha.addProperty("alpha", 1);
        JsonObject o = new JsonObject();
        o.add("seriesAttrAlpha", alpha);
        return o;
    }

    private static JsonObject pointValue(String v) {
        JsonObject o = new JsonObject();
        o.addProperty("v", v);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("exception", message);
        o.addProperty("message", message);
        return o;
    }

    /** Undoes the SDK's field encoding: {@code [hex]} stands for one character. */
    static String cjkDecode(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '[' ? text.indexOf(']', i + 1) : -1;
            if (end > i + 1 && text.substring(i + 1, end).matches("[0-9a-fA-F]{1,4}")) {
                sb.append((char) Integer.parseInt(text.substring(i + 1, end), 16));
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }
}
