// Stands in for the app's backend servers: one local HTTP server for every module (core: routing, auth, store).
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;

/**
 * {@link #start()} returns the base URL (http://127.0.0.1:PORT/), {@link #stop()} ends it. Modules register in
 * {@link #MODULES}; a route path without a leading "/" is under /api/h5/, "{x}" segments are path parameters and a
 * literal segment wins over one. A handler returns any object (sent as {status:200,message:"成功",data:obj}) or a
 * {@link Reply}, or throws a Reply. Routes need "Authorization: bearer TOKEN" unless registered with {@code open}:
 * a missing, unknown or expired token gives 401. The store is seed.json (a section per module), fresh on each start.
 */
public final class Backend {
    /** Every module's endpoints. Two modules registering the same method and path fail the start. */
    /** The modules, by class name in this package; each may ship its seed as /backend/<name>.json. */
    private static final String[] MODULES = { "AuthApi", "MineApi", "MessageApi", "HomeApi", "StatisticsApi",
            "ApprovalApi", "WorkOrderApi", "MeterApi", "FileApi" };

    public interface Module { void routes(Routes r); }

    public interface Handler { Object handle(Req q) throws Exception; }

    /** What an access token stands for: the user and company it was issued to. */
    public static final class Session {
        public final JsonObject user, company;
        public final String accessToken = uuid(), refreshToken = uuid(), jti = uuid();
        long expiresAt;

        Session(JsonObject user, JsonObject company, int ttl) {
            this.user = user; this.company = company; expiresAt = System.currentTimeMillis() + ttl * 1000L;
        }

        public int expiresIn() { return (int) Math.max(0, (expiresAt - System.currentTimeMillis()) / 1000); }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Random RANDOM = new SecureRandom();
    private static final List<Route> routes = new ArrayList<>();
    private static final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static HttpServer server;
    private static JsonObject db;
    private static long seq;

    public static synchronized String start() {
        int port = server == null ? 0 : server.getAddress().getPort();
        stop();
        try (Reader in = new InputStreamReader(Backend.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
            routes.clear();
            for (String name : MODULES) {
                Class<?> c;
                try { c = Class.forName("backend." + name); } catch (ClassNotFoundException e) { continue; }
                try (InputStream more = Backend.class.getResourceAsStream("/backend/" + name + ".json")) {
                    if (more != null) JsonParser.parseReader(new InputStreamReader(more, StandardCharsets.UTF_8))
                            .getAsJsonObject().entrySet().forEach(e -> db.add(e.getKey(), e.getValue()));
                }
                try { ((Module) c.getDeclaredConstructor().newInstance()).routes(new Routes(name)); }
                catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", Backend::serve);
        server.start();
        return url();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        byAccess.clear();
        byRefresh.clear();
        codes.clear();
        seq = 10000;
    }

    public static synchronized String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    // ---- routing

    public static final class Routes {
        private final String module;

        Routes(String module) { this.module = module; }

        public Routes get(String path, Handler h) { return add("GET", path, false, h); }
        public Routes post(String path, Handler h) { return add("POST", path, false, h); }
        public Routes put(String path, Handler h) { return add("PUT", path, false, h); }
        public Routes delete(String path, Handler h) { return add("DELETE", path, false, h); }
        /** A route that needs no token. */
        public Routes open(String method, String path, Handler h) { return add(method, path, true, h); }

        private Routes add(String method, String path, boolean open, Handler h) {
            Route r = new Route(method, (path.startsWith("/") ? path : "/api/h5/" + path).split("/"), open, h, module);
            for (Route o : routes)
                if (o.key().equals(r.key())) throw new IllegalStateException("route clash: " + r.key() + " in " + o.module + " and " + module);
            routes.add(r);
            return this;
        }
    }

    private static final class Route {
        final String method, module;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String[] parts, boolean open, Handler handler, String module) {
            this.method = method; this.parts = parts; this.open = open; this.handler = handler; this.module = module;
        }

        String key() { return method + " " + String.join("/", parts).replaceAll("\\{[^/]*}", "{}"); }

        Map<String, String> match(String[] path) {
            if (path.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), URLDecoder.decode(path[i], StandardCharsets.UTF_8));
                else if (!parts[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        synchronized (Backend.class) {
            try {
                reply = dispatch(ex);
            } catch (Reply r) {
                reply = r;
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.fail(500, "服务器异常: " + e);
            }
        }
        byte[] out = reply.bytes != null ? reply.bytes : (reply.type.startsWith("text/") && reply.body.isJsonPrimitive() ? reply.body.getAsString() : GSON.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Reply dispatch(HttpExchange ex) throws Exception {
        String[] path = ex.getRequestURI().getRawPath().split("/");
        Route best = null;
        Map<String, String> params = null;
        for (Route r : routes) {
            Map<String, String> m = r.method.equals(ex.getRequestMethod()) ? r.match(path) : null;
            if (m != null && (params == null || m.size() < params.size())) { best = r; params = m; }
        }
        if (best == null) throw Reply.fail(404, "接口不存在: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        Req q = new Req(ex, params);
        if (!best.open) q.session = session(q.header("Authorization"));
        Object o = best.handler.handle(q);
        return o instanceof Reply ? (Reply) o : Reply.ok(o);
    }

    // ---- tokens and verify codes

    private static Session session(String authorization) {
        Session s = authorization == null ? null : byAccess.get(authorization.substring(authorization.trim().lastIndexOf(' ') + 1).trim());
        if (s == null) throw Reply.fail(401, "未登录或登录已失效");
        if (s.expiresAt <= System.currentTimeMillis()) throw Reply.fail(401, "登录已过期");
        return s;
    }

    public static synchronized Session issue(JsonObject user, JsonObject company, int ttlSeconds) {
        Session s = new Session(user, company, ttlSeconds);
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    /** New tokens for the same user and company, the old pair stops working; null for an unknown refresh token. */
    public static synchronized Session refresh(String refreshToken, int ttlSeconds) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) return null;
        byAccess.remove(old.accessToken);
        return issue(old.user, old.company, ttlSeconds);
    }

    /** Test hook: every access token issued so far expires (refresh tokens still work). */
    public static synchronized void expireTokens() { byAccess.values().forEach(s -> s.expiresAt = 0); }

    /** Stores and returns a new 6-digit code for the phone. */
    public static synchronized String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(phone, code);
        return code;
    }

    /** True, and the code is used up, if it is the last code sent to the phone. */
    public static synchronized boolean checkCode(String phone, String code) { return code != null && codes.remove(phone, code); }

    /** Test hook: the last code sent to the phone, or null. */
    public static synchronized String lastCode(String phone) { return codes.get(phone); }

    // ---- store

    /** The module's live section of the store (seed.json's top-level key), created empty if missing. */
    public static synchronized JsonObject db(String section) {
        if (!db.has(section)) db.add(section, new JsonObject());
        return db.getAsJsonObject(section);
    }

    /** A list in the module's section, created empty if missing. */
    public static synchronized JsonArray table(String section, String name) {
        if (!db(section).has(name)) db(section).add(name, new JsonArray());
        return db(section).getAsJsonArray(name);
    }

    public static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    /** A field as a string, null if missing or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Page pageIndex (1-based) of pageSize rows. */
    public static JsonArray page(JsonArray rows, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < rows.size() && i < pageIndex * pageSize; i++) out.add(rows.get(i));
        return out;
    }

    /** A new id (10001 on, above the seed's ids), unique until the next start. */
    public static synchronized long nextId() { return ++seq; }

    static String uuid() { return UUID.randomUUID().toString(); }
}
