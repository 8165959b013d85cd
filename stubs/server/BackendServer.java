package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loopback stand-in for the app's two backends: the breeding server (paths under /breed/, see
 * com.fr.Htps) and the office server (paths under /oa/, see com.ixrilia.slaughter.ui.ApiConfig),
 * plus the picture and DirectReport GETs. One token store serves both, as the app hands the
 * office login token on to the breeding calls.
 * <p>
 * {@link #start()} binds 127.0.0.1 on a free port and points the system property
 * {@code slaughter.server} at it; {@link #main} does the same and keeps running.
 */
public final class BackendServer {

    /** The one setting every server address of the app is read from. */
    public static final String PROPERTY = "slaughter.server";

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static BackendServer running;

    final String base;
    final JsonObject seed;
    final Store store = new Store();
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<String, JsonObject>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Breeding breeding;
    private final Office office;

    private BackendServer(int port) throws IOException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        breeding = new Breeding(this);
        office = new Office(this);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.createContext("/ReportServer", new ReportServer(this));
        http.start();
    }

    /**
     * Starts the stand-in once on a free loopback port, sets the system property
     * {@value #PROPERTY} to its base and returns that base, e.g. {@code http://127.0.0.1:41234}.
     * Later calls return the running server's base.
     */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    /** As {@link #start()}, on the given port (0 = a free one). */
    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            running = new BackendServer(port);
        }
        System.setProperty(PROPERTY, running.base);
        return running.base;
    }

    /** The port of the running stand-in, or -1. */
    public static synchronized int port() {
        return running == null ? -1 : running.http.getAddress().getPort();
    }

    /**
     * The running HTTP server, so that another loopback stand-in (the report server) can add its
     * context under the same base.
     */
    public static synchronized HttpServer httpServer() {
        return running == null ? null : running.http;
    }

    /** The user a token of the running stand-in belongs to, or null. */
    public static synchronized JsonObject userOfToken(String token) {
        return running == null || token == null ? null : running.tokens.get(token);
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** Runs the stand-in: {@code java server.BackendServer [port]}; prints the base. */
    public static void main(String[] args) throws Exception {
        System.out.println(PROPERTY + "=" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- requests and replies

    /** One request: its path below the family prefix, its fields, and the logged-in user. */
    static final class Req {
        String path;
        String token;
        JsonObject user;
        final Map<String, String> p = new LinkedHashMap<String, String>();
        HttpExchange ex;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    /** One reply. */
    static final class Reply {
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        static Reply json(int code, JsonElement body) {
            Reply r = new Reply();
            r.code = code;
            r.body = GSON.toJson(body).getBytes(UTF8);
            return r;
        }

        static Reply bytes(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type;
            r.body = body;
            return r;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex, read(ex));
        } catch (Exception e) {
            reply = Reply.json(500, message("error", "服务器异常: " + e));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(reply.body);
        os.close();
    }

    /** One request at a time, so the records are never changed by two at once. */
    private synchronized Reply dispatch(HttpExchange ex, Req req) {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/breed/") || path.equals("/breed")) {
            req.path = path.length() > 7 ? path.substring(7) : "";
            return breeding.handle(req);
        }
        if (path.startsWith("/oa/")) {
            req.path = path.substring(4);
            return office.handle(req);
        }
        if (path.startsWith("/pics/")) {
            return picture(path.substring(6));
        }
        if (path.startsWith("/app/")) {
            return app(path.substring(5));
        }
        if (path.startsWith("//attached/") || path.startsWith("/up/photos/")) {
            return banner();
        }
        if (path.startsWith("/DirectReport/")) {
            req.path = path.substring(14);
            return breeding.directReport(req);
        }
        return Reply.json(404, message("false", "no such path: " + path));
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(ex.getRequestBody()), UTF8);
        if (ct == null || ct.contains("x-www-form-urlencoded")) {
            parseForm(body, r.p);
        } else if (ct.contains("json") && body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        String t = ex.getRequestHeaders().getFirst("token");
        if (t == null || t.length() == 0) {
            t = ex.getRequestHeaders().getFirst("session_key");
        }
        if (t == null || t.length() == 0) {
            t = Store.first(r.p, "token", "session_key", "session");
        }
        r.token = t;
        r.user = t == null || t.length() == 0 ? null : tokens.get(t);
        return r;
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject message(String flag, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("info", message);
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- users and tokens

    /** The seed user with this account, or null. */
    JsonObject account(String logid) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (Store.str(u, "logid").equals(logid)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userById(String id) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (Store.str(u, "id_key").equals(id) || Store.str(u, "usrid").equals(id)) {
                return u;
            }
        }
        return null;
    }

    String issueToken(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user);
        return t;
    }

    /** The seed list with this name (an empty one when the seed has none). */
    JsonArray list(String name) {
        JsonArray a = seed.getAsJsonArray(name);
        return a == null ? new JsonArray() : a;
    }

    /** The entry of a seed list whose field has the value, or null. */
    JsonObject lookup(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            if (Store.str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- pictures

    /** The apk version code and hot-patch number that app/version.xml announces; 9 is this build's. */
    private static volatile int appVersion = 9;
    private static volatile int patchVersion = 0;

    /** Sets the newest apk version and patch number that the update check is told of. */
    public static void setAppVersion(int version, int patch) {
        appVersion = version;
        patchVersion = patch;
    }

    /** app/version.xml, and the apk and patches it names (placeholder bytes). */
    private Reply app(String name) {
        if (name.equals("version.xml")) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>"
                    + "<version>" + appVersion + "</version><name>snoa.apk</name>"
                    + "<url>" + base + "/app/snoa.apk</url><apatch>" + patchVersion + "</apatch>"
                    + "<removeApatch></removeApatch>"
                    + "<commonusr>guest</commonusr><commonpwd>guest</commonpwd></update>";
            return Reply.bytes("text/xml;charset=UTF-8", xml.getBytes(UTF8));
        }
        if (name.equals("snoa.apk") || name.matches("snoamanager\\d+\\.apatch")) {
            return Reply.bytes("application/octet-stream", (name + " v" + appVersion).getBytes(UTF8));
        }
        return Reply.json(404, message("false", "no such file: app/" + name));
    }

    private Reply picture(String name) {
        JsonObject pic = null;
        for (String table : new String[]{"picture", "salePicture"}) {
            for (JsonObject r : store.table(table)) {
                if (name.equals(Store.str(r, "s_pic_url")) || name.equals(Store.str(r, "z_pic_url"))
                        || ("pics/" + name).equals(Store.str(r, "z_pic_url"))) {
                    pic = r;
                }
            }
        }
        if (pic == null) {
            return Reply.json(404, message("false", "no picture " + name));
        }
        return Reply.bytes("image/jpeg", java.util.Base64.getMimeDecoder().decode(Store.str(pic, "_bytes")));
    }

    /** The start page's banner pictures (GrptFragment): one plain placeholder image. */
    private Reply banner() {
        try (InputStream in = BackendServer.class.getResourceAsStream("banner.png")) {
            return Reply.bytes("image/png", readAll(in));
        } catch (IOException e) {
            return Reply.json(404, message("false", "no banner"));
        }
    }

    /** Reads the picture bytes of a stored picture record for the office apppics GET. */
    Reply pictureByName(String name) {
        return picture(name);
    }

    // ---------------------------------------------------------------- seed

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/seed.json"));
        }
        try {
            return JsonParser.parseString(new String(readAll(in), UTF8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }
}
