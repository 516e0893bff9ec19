// Stands in for the app's backend servers: one request (path params, query/form/multipart fields, JSON body, session).
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Req {
    /** A file of a multipart body. */
    public static final class Part {
        public final String name, fileName, contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name; this.fileName = fileName; this.contentType = contentType; this.data = data;
        }
    }

    public final String method, path;
    public final byte[] body;
    private final HttpExchange ex;
    private final Map<String, String> pathParams;
    private final Map<String, List<String>> fields = new HashMap<>();
    private final List<Part> files = new ArrayList<>();
    private JsonElement json;
    Backend.Session session;

    Req(HttpExchange ex, Map<String, String> pathParams) throws IOException {
        this.ex = ex;
        this.pathParams = pathParams;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        body = ex.getRequestBody().readAllBytes();
        decode(ex.getRequestURI().getRawQuery());
        String type = Objects.toString(header("Content-Type"), "");
        if (type.startsWith("application/x-www-form-urlencoded")) decode(new String(body, UTF_8));
        else if (type.startsWith("multipart/")) multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "--$1"));
    }

    public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    /** A {name} segment of the route's path. */
    public String path(String name) { return pathParams.get(name); }

    /** A query, form or multipart field, else a top-level field of a JSON object body; null if absent. */
    public String param(String name) {
        if (fields.containsKey(name)) return fields.get(name).get(0);
        return json().isJsonObject() ? Backend.str(json().getAsJsonObject(), name) : null;
    }

    /** Every value of a repeated query/form field. */
    public List<String> params(String name) { return fields.getOrDefault(name, List.of()); }

    public int intParam(String name, int def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** A non-empty field, else 400. */
    public String require(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) throw Reply.fail(400, "缺少参数" + name);
        return v;
    }

    /** The body as JSON; JsonNull if empty or not JSON. */
    public JsonElement json() {
        try {
            if (json == null) json = body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, UTF_8));
        } catch (JsonParseException e) {
            json = JsonNull.INSTANCE;
        }
        return json;
    }

    /** The body as a JSON object, else 400. */
    public JsonObject obj() {
        if (!json().isJsonObject()) throw Reply.fail(400, "请求体格式错误");
        return json().getAsJsonObject();
    }

    public <T> T body(Class<T> type) { return Backend.GSON.fromJson(json(), type); }

    public List<Part> files() { return files; }

    /** Only on routes that need a token. */
    public Backend.Session session() { return session; }
    public JsonObject user() { return session.user; }
    public JsonObject company() { return session.company; }

    private void add(String name, String value) { fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value); }

    private void decode(String s) {
        if (s != null && !s.isEmpty()) for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            add(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
        }
    }

    private void multipart(String boundary) {
        for (String chunk : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0 || !chunk.endsWith("\r\n")) continue;
            String head = new String(chunk.substring(0, split).getBytes(ISO_8859_1), UTF_8);
            byte[] data = chunk.substring(split + 4, chunk.length() - 2).getBytes(ISO_8859_1);
            String name = attr(head, "(?:^|[;\\s])name=\"([^\"]*)\""), file = attr(head, "filename=\"([^\"]*)\"");
            if (file == null) add(name, new String(data, UTF_8));
            else files.add(new Part(name, file, attr(head, "(?im)^content-type:\\s*(\\S+)"), data));
        }
    }

    private static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
