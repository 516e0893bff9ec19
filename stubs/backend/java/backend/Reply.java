// Stands in for the app's backend servers: one reply (HTTP status + JSON body), returned or thrown by a handler.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

@SuppressWarnings("serial")
public final class Reply extends RuntimeException {
    public final int status;
    public final JsonElement body;

    public Reply(int status, Object body) {
        super(null, null, false, false);
        this.status = status;
        this.body = body instanceof JsonElement ? (JsonElement) body : Backend.GSON.toJsonTree(body);
    }

    /** Content-Type of the reply; a text/* reply whose body is a JSON string is sent as that text (e.g. an HTML page). */
    public String type = "application/json;charset=utf-8";

    /** A file's bytes, sent as they are (with {@link #type}); null for JSON and text replies. */
    public byte[] bytes;

    public static Reply file(byte[] data, String type) {
        Reply r = new Reply(200, com.google.gson.JsonNull.INSTANCE);
        r.bytes = data;
        r.type = type;
        return r;
    }

    /** An HTML page, sent as it is. */
    public static Reply html(String page) {
        Reply r = new Reply(200, new com.google.gson.JsonPrimitive(page));
        r.type = "text/html;charset=utf-8";
        return r;
    }

    /** {status:200, message:"成功", data} */
    public static Reply ok(Object data) { return of(200, 200, "成功", data); }

    /** The body as it is, not wrapped. */
    public static Reply raw(Object body) { return new Reply(200, body); }

    /** HTTP status and {status, message, data:null}. */
    public static Reply fail(int status, String message) { return of(status, status, message, null); }

    public static Reply of(int http, int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", Backend.GSON.toJsonTree(data));
        return new Reply(http, o);
    }

    @Override
    public String getMessage() { return status + " " + body; }
}
