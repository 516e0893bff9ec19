// Stands in for the app server's home part: the signed-in user's to-dos (approvals, work orders), app versions and their APKs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/*
 * Endpoints (under .../api/h5/):
 *
 * GET home/index                 (token) HomeBean {approval: {items, total}, workOrder: {items, total}} of the signed-in user
 *     in the signed-in company, read from the approval and work-order stores: the approvals waiting for the user
 *     (ApprovalApi.waitingFor, newest first), then the work orders he is to handle (待接单 dispatched to him or one of his
 *     roles, 待处理/处理中 with him as handler) or to close (已完成 with him as handler), newest first. Deciding an approval
 *     or moving an order on takes it off this list.
 * GET app_config/{alias}         (no token) AppVersion of the newest stored version of that app (highest appVersionCode);
 *     downloadUrl is this stand-in's address of the APK.   404 "应用不存在"
 * GET /app/download/{file}       (no token) the APK of a stored version, application/vnd.android.package-archive.   404
 *
 * Store: section "home" of HomeApi.json: versions [{id, appAlias, appName, appPlatform, appVersionCode, appVersionName,
 * createTime, updateTime, forceUpdate ("1" forced), updateText, file}]; each file is a resource beside the json
 * (amstaff-1.1.0.apk: a manifest-only package com.velnevia.amstaff, versionCode 2, made with `aapt package -M -I -F`).
 */
public final class HomeApi implements Backend.Module {
    private static final String[] STATUS = { "", "待派单", "待接单", "待处理", "处理中", "已完成", "已关闭" };

    @Override
    public void routes(Backend.Routes r) {
        r.get("home/index", this::index)
                .open("GET", "app_config/{alias}", this::newest)
                .open("GET", "/app/download/{file}", this::download);
    }

    private Object index(Req q) {
        JsonObject home = new JsonObject();
        home.add("approval", todo(ApprovalApi.waitingFor(q.user(), Backend.str(q.company(), "id"))));
        home.add("workOrder", todo(workOrders(q.user(), Backend.str(q.company(), "id"))));
        return home;
    }

    private static JsonObject todo(JsonArray items) {
        JsonObject t = new JsonObject();
        t.add("items", items);
        t.addProperty("total", items.size());
        return t;
    }

    /** The company's work orders the user is to take, handle or close, newest first. */
    private static JsonArray workOrders(JsonObject user, String companyId) {
        String me = Backend.str(user, "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.table("workorder", "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!Objects.equals(companyId, Backend.str(o, "company"))) continue;
            int st = o.get("status").getAsInt();
            boolean handler = me.equals(Backend.str(o, "handler"));
            if ((st == 2 && dispatchedTo(o, user)) || (st >= 3 && st <= 5 && handler)) found.add(o);
        }
        found.sort(Comparator.comparing((JsonObject o) -> Backend.str(o, "sponsorTime")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject o : found) {
            JsonObject sponsor = Backend.find(Backend.table("auth", "users"), "id", Backend.str(o, "sponsor"));
            JsonObject setting = Backend.find(Backend.table("workorder", "settings"), "id", Backend.str(o, "setting"));
            int st = o.get("status").getAsInt();
            JsonObject row = new JsonObject();
            row.add("id", o.get("id"));
            row.addProperty("name", Backend.str(setting, "name"));
            row.addProperty("status", STATUS[st]);
            row.addProperty("statusCode", st);
            row.addProperty("sponsorName", Backend.str(sponsor, "name"));
            row.addProperty("sponsorPhone", Backend.str(sponsor, "phone"));
            row.add("sponsorTime", o.get("sponsorTime"));
            row.addProperty("sponsorTimeMemo", Backend.str(o, "sponsorTime").substring(0, 16));
            row.addProperty("handEndTime", Backend.str(o, "handEndTime"));
            rows.add(row);
        }
        return rows;
    }

    /** Dispatched to the user by id, or to a role of his company named as his role. */
    private static boolean dispatchedTo(JsonObject o, JsonObject user) {
        if (o.has("users") && o.get("users").isJsonArray() && o.getAsJsonArray("users").contains(user.get("id"))) return true;
        if (o.has("roles") && o.get("roles").isJsonArray()) for (JsonElement r : o.getAsJsonArray("roles")) {
            JsonObject role = Backend.find(Backend.table("workorder", "roles"), "id", r.getAsString());
            if (role != null && Objects.equals(Backend.str(role, "name"), Backend.str(user, "role"))) return true;
        }
        return false;
    }

    private Object newest(Req q) {
        JsonObject best = null;
        for (JsonElement e : Backend.table("home", "versions")) {
            JsonObject v = e.getAsJsonObject();
            if (q.path("alias").equals(Backend.str(v, "appAlias"))
                    && (best == null || code(v) > code(best))) best = v;
        }
        if (best == null) throw Reply.fail(404, "应用不存在");
        JsonObject out = best.deepCopy();
        out.remove("file");
        out.addProperty("downloadUrl", Backend.url() + "app/download/" + Backend.str(best, "file"));
        return out;
    }

    private static int code(JsonObject v) { return Integer.parseInt(Backend.str(v, "appVersionCode")); }

    private Object download(Req q) throws IOException {
        String file = q.path("file");
        if (Backend.find(Backend.table("home", "versions"), "file", file) == null) throw Reply.fail(404, "文件不存在");
        try (InputStream in = HomeApi.class.getResourceAsStream("/backend/" + file)) {
            if (in == null) throw Reply.fail(404, "文件不存在");
            return Reply.file(in.readAllBytes(), "application/vnd.android.package-archive");
        }
    }
}
