// Stands in for the work-order server: order types and their forms, orders through their states, lists, counts, logs.
package backend;

import com.google.gson.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

/*
 * Endpoints (under .../api/h5/, all need a token; replies {status, message, data}; a refused action is 400 with a message):
 * GET  workorder/sponsor/settings             the company's order types [{id, name, imageUrl}]
 * GET  workorder/sponsor/setting/form/{id}    the type's form [{id, formType, title, titleTwo, point, pointTwo, unit, must, options, order, dateType}]
 * POST workorder/sponsor/{id}                 body [{type, id, value}], each field once: a new order in state 1; required fields and uploaded
 *                                             pictures (type 9: [{fileUrl, fileName, fileId}], fileId from FileApi) are checked
 * POST workorder/count                        {notHandle, notClose, handled, notComplete, completed, closed, total}
 * POST workorder/handle/list|sponsor/list|manage/list   {currentPage, pageSize, status (tab 1-3), workorderStatus, name,
 *                                             sponsorStartTime, sponsorEndTime} -> {rows, total}, newest first
 * POST workorder/search                       {currentPage, pageSize, keyword, type 1 sponsor | 2 handle | 3 manage | other all}
 * GET  workorder/detail/{id}  GET workorder/names  GET workorder/role/list/{id}  POST workorder/user/list/{id} {currentPage, pageSize}
 * Actions on POST workorder/<action>/{id}: dispatch?type=1|2 {userIdList, roleIdList} (manager; 1->2, 2->2), acceptor (a
 * dispatched user or role member; 2->3), handle (handler; 3->4), complete (handler; 4->5), close {remark} (sponsor 1-4, manager 1-5,
 * handler 4-5; ->6), open {remark} (handler or manager; 5->4), transfer?userId= (handler or manager; 3,4), reminder (sponsor or
 * manager; 1-4), log {remark}, logs {currentPage, pageSize}, appraise {appraiseContent, appraiseStar 0-5} (sponsor; 5,6, once).
 * States: 1 待派单 2 待接单 3 待处理 4 处理中 5 已完成 6 已关闭 (any other state has no status name).
 * Store: section "workorder": settings [{id, company, name, imageUrl, managers, form}], roles [{id, company, name, description}]
 * (a user holds the role whose name is his auth role), orders [{id, code, company, setting, house, source, sponsor, sponsorTime,
 * status, users, roles, acceptor, handler, handlers, acceptTime, handStartTime, handEndTime, closeTime, form {fieldId: value},
 * logs, appraise}].
 */
public final class WorkOrderApi implements Backend.Module {
    private static final String S = "workorder";
    private static final String[] STATUS = { "", "待派单", "待接单", "待处理", "处理中", "已完成", "已关闭" };
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void routes(Backend.Routes r) {
        for (JsonElement e : Backend.table(S, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("logs")) {
                o.add("logs", new JsonArray());
                log(o, name(Backend.str(o, "sponsor")), "发起工单", "发起了" + Backend.str(setting(o), "name") + "工单", Backend.str(o, "sponsorTime"));
            }
        }
        r.get("workorder/sponsor/settings", this::settings)
                .get("workorder/sponsor/setting/form/{id}", q -> settingOf(q, q.path("id")).get("form"))
                .post("workorder/sponsor/{id}", this::sponsor)
                .post("workorder/count", this::count)
                .post("workorder/handle/list", q -> list(q, "handle"))
                .post("workorder/sponsor/list", q -> list(q, "sponsor"))
                .post("workorder/manage/list", q -> list(q, "manage"))
                .post("workorder/search", this::search)
                .get("workorder/names", this::names)
                .get("workorder/detail/{id}", q -> detail(q, order(q)))
                .get("workorder/role/list/{id}", this::roles)
                .post("workorder/user/list/{id}", this::users)
                .post("workorder/dispatch/{id}", this::dispatch)
                .post("workorder/acceptor/{id}", this::accept)
                .post("workorder/handle/{id}", q -> step(q, 3, 4, "handStartTime", "开始处理"))
                .post("workorder/complete/{id}", q -> step(q, 4, 5, "handEndTime", "完成工单"))
                .post("workorder/close/{id}", this::close)
                .post("workorder/open/{id}", this::open)
                .post("workorder/transfer/{id}", this::transfer)
                .post("workorder/reminder/{id}", this::remind)
                .post("workorder/log/{id}", this::addLog)
                .post("workorder/logs/{id}", this::logs)
                .post("workorder/appraise/{id}", this::appraise);
    }

    // ---- order types and new orders

    private Object settings(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.table(S, "settings")) {
            JsonObject s = e.getAsJsonObject();
            if (!mine(q, s)) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[] { "id", "name", "imageUrl" }) o.add(f, s.get(f));
            out.add(o);
        }
        return out;
    }

    private Object names(Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.table(S, "settings")) if (mine(q, e.getAsJsonObject())) out.add(e.getAsJsonObject().get("name"));
        return out;
    }

    private Object sponsor(Req q) {
        JsonObject s = settingOf(q, q.path("id"));
        if (!q.json().isJsonArray()) throw Reply.fail(400, "请求体格式错误");
        Map<String, String> values = new HashMap<>();
        for (JsonElement e : q.json().getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (values.put(Backend.str(v, "id"), Objects.toString(Backend.str(v, "value"), "")) != null)
                throw Reply.fail(400, "表单字段重复: " + Backend.str(v, "id"));
        }
        JsonObject form = new JsonObject();
        String house = "";
        for (JsonElement e : s.getAsJsonArray("form")) {
            JsonObject f = e.getAsJsonObject();
            String id = Backend.str(f, "id"), v = values.getOrDefault(id, "").trim();
            int type = f.get("formType").getAsInt();
            if (type == 7 && v.replace("至", "").isBlank()) v = "";
            if (type == 9 && !v.isEmpty()) {
                JsonArray pics = JsonParser.parseString(v).getAsJsonArray();
                for (JsonElement p : pics)
                    if (FileApi.find(Backend.str(p.getAsJsonObject(), "fileId")) == null) throw Reply.fail(400, "图片未上传: " + Backend.str(f, "title"));
                if (pics.size() == 0) v = "";
            }
            if (v.isEmpty() && f.has("must") && f.get("must").getAsInt() == 1) throw Reply.fail(400, "请填写" + Backend.str(f, "title"));
            if (!v.isEmpty()) form.addProperty(id, v);
            if ("house".equals(Backend.str(f, "key"))) house = v;
        }
        JsonObject o = new JsonObject();
        long id = Backend.nextId();
        String now = now();
        o.addProperty("id", "o" + id);
        o.addProperty("code", "GD" + now.substring(0, 10).replace("-", "") + id);
        o.addProperty("company", Backend.str(q.company(), "id"));
        o.addProperty("setting", Backend.str(s, "id"));
        o.addProperty("house", house);
        o.addProperty("source", "APP");
        o.addProperty("sponsor", uid(q));
        o.addProperty("sponsorTime", now);
        o.addProperty("status", 1);
        o.add("form", form);
        o.add("logs", new JsonArray());
        log(o, name(uid(q)), "发起工单", "发起了" + Backend.str(s, "name") + "工单", now);
        Backend.table(S, "orders").add(o);
        return Backend.str(o, "id");
    }

    // ---- lists and counts

    private Object count(Req q) {
        JsonObject c = new JsonObject();
        c.addProperty("notHandle", select(q, "handle", 1, null).size());
        c.addProperty("notClose", select(q, "handle", 2, null).size());
        c.addProperty("handled", select(q, "handle", 3, null).size());
        c.addProperty("notComplete", select(q, "sponsor", 1, null).size());
        c.addProperty("completed", select(q, "sponsor", 2, null).size());
        c.addProperty("closed", select(q, "sponsor", 3, null).size());
        c.addProperty("total", select(q, "manage", 0, null).size());
        return c;
    }

    private Object list(Req q, String role) {
        JsonObject b = q.obj();
        Set<Integer> states = new HashSet<>();
        if (b.has("workorderStatus") && b.get("workorderStatus").isJsonArray())
            for (JsonElement e : b.getAsJsonArray("workorderStatus")) states.add(e.getAsInt());
        Set<String> names = new HashSet<>();
        if (b.has("name") && b.get("name").isJsonArray()) for (JsonElement e : b.getAsJsonArray("name")) names.add(e.getAsString());
        String from = Backend.str(b, "sponsorStartTime"), to = Backend.str(b, "sponsorEndTime");
        List<JsonObject> rows = select(q, role, q.intParam("status", 0), o -> {
            String day = Backend.str(o, "sponsorTime").substring(0, 10);
            return (states.isEmpty() || states.contains(status(o))) && (names.isEmpty() || names.contains(Backend.str(setting(o), "name")))
                    && (from == null || from.isEmpty() || day.compareTo(from) >= 0) && (to == null || to.isEmpty() || day.compareTo(to) <= 0);
        });
        return page(q, rows);
    }

    private Object search(Req q) {
        String kw = Objects.toString(q.param("keyword"), "").trim();
        int type = q.intParam("type", 0);
        Predicate<JsonObject> hit = o -> kw.isEmpty() || Objects.toString(Backend.str(o, "code"), "").contains(kw)
                || Backend.str(setting(o), "name").contains(kw) || Objects.toString(Backend.str(o, "house"), "").contains(kw)
                || name(Backend.str(o, "sponsor")).contains(kw);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : companyOrders(q)) {
            boolean mine = type == 1 ? sponsorOf(q, o) : type == 2 ? handlerSide(q, o) : type == 3 ? managerOf(q, o)
                    : sponsorOf(q, o) || handlerSide(q, o) || managerOf(q, o);
            if (mine && hit.test(o)) rows.add(o);
        }
        return page(q, rows);
    }

    /** The orders a role's list tab holds: handle tab 1 待我处理, 2 待我关闭, 3 我已处理/关闭; sponsor 1 未完成, 2 已完成, 3 已关闭; manage all. */
    private List<JsonObject> select(Req q, String role, int tab, Predicate<JsonObject> filter) {
        String me = uid(q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : companyOrders(q)) {
            int st = status(o);
            boolean in;
            if (role.equals("handle")) {
                boolean handler = me.equals(Backend.str(o, "handler"));
                in = tab == 1 ? (st == 2 && candidate(q, o)) || ((st == 3 || st == 4) && handler)
                        : tab == 2 ? st == 5 && handler
                        : tab == 3 && st >= 3 && o.has("handlers") && o.getAsJsonArray("handlers").contains(new JsonPrimitive(me));
            } else if (role.equals("sponsor")) {
                in = sponsorOf(q, o) && (tab == 1 ? st <= 4 : tab == 2 ? st == 5 : tab == 3 && st == 6);
            } else {
                in = managerOf(q, o);
            }
            if (in && (filter == null || filter.test(o))) out.add(o);
        }
        return out;
    }

    private JsonObject page(Req q, List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> Backend.str(o, "sponsorTime")).thenComparing(o -> Backend.str(o, "id")).reversed());
        JsonArray all = new JsonArray();
        for (JsonObject o : rows) all.add(row(o));
        JsonObject out = new JsonObject();
        out.add("rows", Backend.page(all, q.intParam("currentPage", 1), q.intParam("pageSize", 10)));
        out.addProperty("total", rows.size());
        return out;
    }

    private JsonObject row(JsonObject o) {
        JsonObject r = new JsonObject(), base = base(o);
        for (String f : new String[] { "id", "code", "name", "sponsorName", "sponsorPhone", "sponsorTime", "acceptor", "acceptorPhone",
                "acceptTime", "status", "statusCode" }) r.add(f, base.get(f));
        r.addProperty("appraiseStatus", o.has("appraise") && !o.get("appraise").isJsonNull() ? 1 : 0);
        return r;
    }

    // ---- detail

    private Object detail(Req q, JsonObject o) {
        JsonObject d = new JsonObject();
        d.add("id", o.get("id"));
        d.add("workorderBaseInfoVO", base(o));
        JsonArray logs = o.getAsJsonArray("logs");
        d.add("workorderLogVO", logs.size() == 0 ? JsonNull.INSTANCE : logs.get(logs.size() - 1));
        JsonObject a = new JsonObject();
        JsonElement ap = o.get("appraise");
        boolean done = ap != null && !ap.isJsonNull();
        a.addProperty("appraiseStatusCode", done ? 1 : 0);
        a.addProperty("appraiseStatus", done ? "已评价" : "未评价");
        for (String f : new String[] { "appraiseContent", "appraiseStar", "appraiseTime", "appraiser" })
            a.add(f, done ? ap.getAsJsonObject().get(f) : JsonNull.INSTANCE);
        d.add("workorderAppraiseVO", a);
        JsonArray form = new JsonArray();
        for (JsonElement e : setting(o).getAsJsonArray("form")) {
            JsonObject f = e.getAsJsonObject(), v = new JsonObject();
            for (String k : new String[] { "id", "formType", "title", "titleTwo", "unit", "order", "dateType", "pointTwo" })
                v.add(k, f.has(k) ? f.get(k) : JsonNull.INSTANCE);
            JsonElement val = o.getAsJsonObject("form").get(Backend.str(f, "id"));
            v.add("value", f.get("formType").getAsInt() == 12 ? f.get("point") : val == null ? JsonNull.INSTANCE : val);
            form.add(v);
        }
        d.add("workorderSettingFormDetailVOList", form);
        return d;
    }

    private JsonObject base(JsonObject o) {
        JsonObject b = new JsonObject();
        String sponsor = Backend.str(o, "sponsor"), acceptor = Backend.str(o, "acceptor"), handler = Backend.str(o, "handler");
        b.add("id", o.get("id"));
        b.add("code", o.get("code"));
        b.addProperty("name", Backend.str(setting(o), "name"));
        b.add("house", o.get("house"));
        b.add("source", o.get("source"));
        b.addProperty("sponsorName", name(sponsor));
        b.addProperty("sponsorPhone", phone(sponsor));
        b.addProperty("sponsorType", "员工");
        b.add("sponsorTime", o.get("sponsorTime"));
        b.addProperty("acceptor", acceptor == null ? null : name(acceptor));
        b.addProperty("acceptorPhone", acceptor == null ? null : phone(acceptor));
        b.addProperty("handler", handler == null ? null : name(handler));
        b.addProperty("handlerPhone", handler == null ? null : phone(handler));
        for (String f : new String[] { "acceptTime", "handStartTime", "handEndTime", "closeTime" })
            b.add(f, o.has(f) ? o.get(f) : JsonNull.INSTANCE);
        b.addProperty("statusCode", status(o));
        b.addProperty("status", status(o) >= 0 && status(o) < STATUS.length ? STATUS[status(o)] : null);
        return b;
    }

    // ---- people

    private Object roles(Req q) {
        order(q);
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.table(S, "roles")) if (mine(q, e.getAsJsonObject())) out.add(e);
        return out;
    }

    private Object users(Req q) {
        order(q);
        JsonArray all = new JsonArray();
        for (JsonObject u : companyUsers(q)) {
            JsonObject r = new JsonObject();
            for (String f : new String[] { "id", "name", "phone", "email" }) r.add(f, u.get(f));
            all.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("rows", Backend.page(all, q.intParam("currentPage", 1), q.intParam("pageSize", 10)));
        out.addProperty("total", all.size());
        return out;
    }

    // ---- actions

    private Object dispatch(Req q) {
        JsonObject o = order(q), b = q.obj();
        if (!managerOf(q, o)) throw Reply.fail(400, "只有工单管理员可以派单");
        int type = q.intParam("type", 1);
        if (status(o) != (type == 2 ? 2 : 1)) throw refused(o, type == 2 ? "重新派单" : "派单");
        JsonArray users = b.has("userIdList") ? b.getAsJsonArray("userIdList") : new JsonArray(),
                roles = b.has("roleIdList") ? b.getAsJsonArray("roleIdList") : new JsonArray();
        if (users.size() + roles.size() == 0) throw Reply.fail(400, "至少选择一个员工或角色");
        Set<String> known = new HashSet<>();
        for (JsonObject u : companyUsers(q)) known.add(Backend.str(u, "id"));
        for (JsonElement u : users) if (!known.contains(u.getAsString())) throw Reply.fail(400, "员工不存在: " + u.getAsString());
        for (JsonElement r : roles) {
            JsonObject role = Backend.find(Backend.table(S, "roles"), "id", r.getAsString());
            if (role == null || !mine(q, role)) throw Reply.fail(400, "角色不存在: " + r.getAsString());
        }
        o.add("users", users.deepCopy());
        o.add("roles", roles.deepCopy());
        o.addProperty("status", 2);
        log(o, name(uid(q)), type == 2 ? "重新派单" : "派单", "工单已派给" + (users.size() + roles.size()) + "个员工或角色", now());
        return true;
    }

    private Object accept(Req q) {
        JsonObject o = order(q);
        if (status(o) != 2) throw refused(o, "接单");
        if (!candidate(q, o)) throw Reply.fail(400, "该工单未派给您");
        String now = now();
        o.addProperty("acceptor", uid(q));
        o.addProperty("acceptTime", now);
        handOver(o, uid(q));
        o.addProperty("status", 3);
        log(o, name(uid(q)), "接单", name(uid(q)) + "接受了工单", now);
        return true;
    }

    private Object step(Req q, int from, int to, String timeField, String title) {
        JsonObject o = order(q);
        if (status(o) != from) throw refused(o, title);
        if (!uid(q).equals(Backend.str(o, "handler"))) throw Reply.fail(400, "您不是该工单的处理人");
        String now = now();
        o.addProperty(timeField, now);
        o.addProperty("status", to);
        log(o, name(uid(q)), title, name(uid(q)) + title, now);
        return true;
    }

    private Object close(Req q) {
        JsonObject o = order(q);
        String remark = remark(q, "请输入关闭原因");
        int st = status(o);
        boolean may = (managerOf(q, o) && st <= 5) || (sponsorOf(q, o) && st <= 4) || (uid(q).equals(Backend.str(o, "handler")) && st >= 4 && st <= 5);
        if (st == 6 || !may) throw refused(o, "关闭");
        String now = now();
        o.addProperty("closeTime", now);
        o.addProperty("status", 6);
        log(o, name(uid(q)), "关闭工单", remark, now);
        return true;
    }

    private Object open(Req q) {
        JsonObject o = order(q);
        String remark = remark(q, "请输入重新打开的原因");
        if (status(o) != 5 || !(managerOf(q, o) || uid(q).equals(Backend.str(o, "handler")))) throw refused(o, "重新打开");
        o.remove("handEndTime");
        o.addProperty("status", 4);
        log(o, name(uid(q)), "重新打开", remark, now());
        return true;
    }

    private Object transfer(Req q) {
        JsonObject o = order(q);
        String to = q.require("userId");
        int st = status(o);
        if ((st != 3 && st != 4) || !(managerOf(q, o) || uid(q).equals(Backend.str(o, "handler")))) throw refused(o, "转派");
        JsonObject user = companyUsers(q).stream().filter(u -> to.equals(Backend.str(u, "id"))).findFirst().orElse(null);
        if (user == null) throw Reply.fail(400, "员工不存在: " + to);
        if (to.equals(Backend.str(o, "handler"))) throw Reply.fail(400, "该员工已是当前处理人");
        handOver(o, to);
        log(o, name(uid(q)), "转派", "工单已转派给" + name(to), now());
        return true;
    }

    private Object remind(Req q) {
        JsonObject o = order(q);
        if (status(o) > 4 || !(sponsorOf(q, o) || managerOf(q, o))) throw refused(o, "催办");
        o.addProperty("reminders", (o.has("reminders") ? o.get("reminders").getAsInt() : 0) + 1);
        log(o, name(uid(q)), "催办", name(uid(q)) + "催办了工单", now());
        return true;
    }

    private Object addLog(Req q) {
        JsonObject o = order(q);
        log(o, name(uid(q)), "工单日志", remark(q, "请输入日志内容"), now());
        return true;
    }

    private Object logs(Req q) {
        JsonArray logs = order(q).getAsJsonArray("logs"), newest = new JsonArray();
        for (int i = logs.size() - 1; i >= 0; i--) newest.add(logs.get(i));
        JsonObject out = new JsonObject();
        out.add("rows", Backend.page(newest, q.intParam("currentPage", 1), q.intParam("pageSize", 10)));
        out.addProperty("total", logs.size());
        return out;
    }

    private Object appraise(Req q) {
        JsonObject o = order(q);
        String content = Objects.toString(q.param("appraiseContent"), "").trim();
        int star = q.intParam("appraiseStar", 0);
        if (!sponsorOf(q, o)) throw Reply.fail(400, "只有发起人可以评价");
        if (status(o) < 5 || (o.has("appraise") && !o.get("appraise").isJsonNull())) throw refused(o, "评价");
        if (content.isEmpty()) throw Reply.fail(400, "请输入评价内容");
        if (star < 0 || star > 5) throw Reply.fail(400, "评分应为0到5星");
        JsonObject a = new JsonObject();
        String now = now();
        a.addProperty("appraiseContent", content);
        a.addProperty("appraiseStar", star);
        a.addProperty("appraiseTime", now);
        a.addProperty("appraiser", name(uid(q)));
        o.add("appraise", a);
        log(o, name(uid(q)), "评价", content, now);
        return true;
    }

    // ---- helpers

    private static Reply refused(JsonObject o, String action) {
        return Reply.fail(400, "工单" + STATUS[status(o)] + "，不能" + action);
    }

    private static String remark(Req q, String missing) {
        String r = q.param("remark");
        if (r == null || r.isBlank()) throw Reply.fail(400, missing);
        return r.trim();
    }

    private static void handOver(JsonObject o, String user) {
        o.addProperty("handler", user);
        if (!o.has("handlers")) o.add("handlers", new JsonArray());
        if (!o.getAsJsonArray("handlers").contains(new JsonPrimitive(user))) o.getAsJsonArray("handlers").add(user);
    }

    private static void log(JsonObject o, String operator, String title, String content, String time) {
        JsonObject l = new JsonObject();
        l.addProperty("operator", operator);
        l.addProperty("title", title);
        l.addProperty("logContent", content);
        l.addProperty("operateDate", time.substring(0, 10));
        l.addProperty("operateTime", time.substring(11));
        l.addProperty("source", "APP");
        o.getAsJsonArray("logs").add(l);
    }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private static int status(JsonObject o) { return o.get("status").getAsInt(); }

    private static String uid(Req q) { return Backend.str(q.user(), "id"); }

    private static boolean mine(Req q, JsonObject withCompany) { return Backend.str(q.company(), "id").equals(Backend.str(withCompany, "company")); }

    private static JsonObject setting(JsonObject o) { return Backend.find(Backend.table(S, "settings"), "id", Backend.str(o, "setting")); }

    private static JsonObject settingOf(Req q, String id) {
        JsonObject s = Backend.find(Backend.table(S, "settings"), "id", id);
        if (s == null || !mine(q, s)) throw Reply.fail(404, "工单类型不存在");
        return s;
    }

    private static JsonObject order(Req q) {
        JsonObject o = Backend.find(Backend.table(S, "orders"), "id", q.path("id"));
        if (o == null || !mine(q, o)) throw Reply.fail(404, "工单不存在");
        return o;
    }

    private static List<JsonObject> companyOrders(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.table(S, "orders")) if (mine(q, e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> companyUsers(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.table("auth", "users"))
            if (e.getAsJsonObject().getAsJsonArray("companies").contains(q.company().get("id"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static boolean sponsorOf(Req q, JsonObject o) { return uid(q).equals(Backend.str(o, "sponsor")); }

    private static boolean managerOf(Req q, JsonObject o) {
        return setting(o).getAsJsonArray("managers").contains(new JsonPrimitive(uid(q)));
    }

    /** Dispatched to the user, by name or by one of his roles. */
    private static boolean candidate(Req q, JsonObject o) {
        if (o.has("users") && o.getAsJsonArray("users").contains(new JsonPrimitive(uid(q)))) return true;
        if (o.has("roles")) for (JsonElement r : o.getAsJsonArray("roles")) {
            JsonObject role = Backend.find(Backend.table(S, "roles"), "id", r.getAsString());
            if (role != null && Objects.equals(Backend.str(role, "name"), Backend.str(q.user(), "role"))) return true;
        }
        return false;
    }

    private static boolean handlerSide(Req q, JsonObject o) {
        return candidate(q, o) || (o.has("handlers") && o.getAsJsonArray("handlers").contains(new JsonPrimitive(uid(q))));
    }

    private static JsonObject user(String id) { return Backend.find(Backend.table("auth", "users"), "id", id); }

    private static String name(String id) { return Objects.toString(Backend.str(user(id), "name"), ""); }

    private static String phone(String id) { return Backend.str(user(id), "phone"); }
}
