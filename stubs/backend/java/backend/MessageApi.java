// Stands in for the message server: each user's messages, paged and filtered, marked read and deleted.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/*
 * Endpoints (under .../api/h5/, token needed; the signed-in user's messages only):
 *
 * GET    app/message?type&status&pageIndex&pageSize&userId&noticeType   newest first
 *     200 data: {rows: [MessageInfo {id, type, status (0 unread, 1 read), time, title, content, detailId}], total}
 *     403 when userId names another user
 * PUT    app/message         JSON body ["<id>", …]   marks those messages read; 404 if none is the user's
 * POST   app/message/all     marks all the user's messages read
 * DELETE app/message/{id}    deletes it; 404 if it is not the user's
 *
 * Store: section "message" of MessageApi.json: messages [{id, userId, noticeType, type, status, title, content, detailId, time}].
 */
public final class MessageApi implements Backend.Module {
    static final int UNREAD = 0, READ = 1;

    @Override
    public void routes(Backend.Routes r) {
        r.get("app/message", this::list)
                .put("app/message", this::read)
                .post("app/message/all", this::readAll)
                .delete("app/message/{id}", this::delete);
    }

    private Object list(Req q) {
        String userId = q.param("userId");
        if (userId != null && !userId.isEmpty() && !userId.equals(me(q))) throw Reply.fail(403, "无权查看他人消息");
        String type = q.param("type"), status = q.param("status"), notice = q.param("noticeType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : mine(q))
            if ((type == null || type.equals(Backend.str(m, "type"))) && (status == null || status.equals(Backend.str(m, "status")))
                    && (notice == null || notice.equals(Backend.str(m, "noticeType")))) found.add(m);
        found.sort(Comparator.comparing((JsonObject m) -> Backend.str(m, "time")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject m : found) {
            JsonObject row = m.deepCopy();
            row.remove("userId");
            row.remove("noticeType");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("rows", Backend.page(rows, q.intParam("pageIndex", 1), q.intParam("pageSize", 10)));
        data.addProperty("total", rows.size());
        return data;
    }

    private Object read(Req q) {
        if (!q.json().isJsonArray()) throw Reply.fail(400, "请求体格式错误");
        int n = 0;
        for (JsonElement id : q.json().getAsJsonArray()) {
            JsonObject m = Backend.find(toArray(mine(q)), "id", id.getAsString());
            if (m != null) { m.addProperty("status", READ); n++; }
        }
        if (n == 0) throw Reply.fail(404, "消息不存在");
        return n;
    }

    private Object readAll(Req q) {
        List<JsonObject> all = mine(q);
        all.forEach(m -> m.addProperty("status", READ));
        return all.size();
    }

    private Object delete(Req q) {
        JsonArray table = Backend.table("message", "messages");
        JsonObject m = Backend.find(toArray(mine(q)), "id", q.path("id"));
        if (m == null) throw Reply.fail(404, "消息不存在");
        table.remove(m);
        return true;
    }

    private static String me(Req q) { return Backend.str(q.user(), "id"); }

    private static List<JsonObject> mine(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.table("message", "messages"))
            if (me(q).equals(Backend.str(e.getAsJsonObject(), "userId"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
