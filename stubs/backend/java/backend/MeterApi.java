// Stands in for the meter-reading server: project tree, buildings and houses to read, meters, readings (store, list, detail), tenants.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/*
 * Endpoints (under .../api/h5/, token needed; only the signed-in company's houses count). Section "meter":
 * projects [{projectId, projectName, type 1 project | 2 single building, buildingId (type 2), address, company, createTime}],
 * buildings [{buildingId, buildingName, projectId}], houses [{rentId, housingName, housingHoldNo, buildingId, purpose 1 business | 2 rental}],
 * meters [{meterId, rentId, equipmentTypeName 电表|燃气表|水表, equipmentNo (may be missing), address, initData}],
 * leases [{rentId, contractNo, tenantName, tenantPhone, start, end}], readings [stored readings, node kept as key "1"|"2"|"3"].
 *
 * POST newfactility/tree                    ProjectQueryBody {currentPage, pageSize, resourcePurpose, searchKey}
 *     200 bare array [{label, value, otherInfo {type, projectId, buildingId, projectName, address, createTime}}]: projects with
 *     houses of that purpose, label containing searchKey, paged
 * POST meter/getResourceBuildings           {types:[purpose], projectId}  200 bare array [{buildingId, buildingName}]
 * POST meter/getResourceLeases              {types:[purpose], building}   200 bare array [{rentId, housingName, housingHoldNo}]
 * GET  newfactility/queryInfoByRentId/{id}  200 data: {elcList, gasList, waterList} of {meterId, equipmentNo, equipmentType,
 *     lastData (the newest reading's nowData, else initData), meterReadingTime}; data null when the house has no meter; 400 "房源不存在"
 * POST newfactility/queryTenantInfoBRentIdAndTime  {rentId, meterReadingTime, meterId}  200 data: {tenantName, tenantPhone} of the
 *     lease covering that day; 400 "该日期房源无承租方"
 * POST newfactility/meter                   CopyMeterPostBodyNew {meterReadingNode, meterReadingTime (daily), rentId,
 *     newMeterElectInfoDetailVOList [{meterId, equipmentNo, equipmentTypeName, meterReadingType, lastData, nowData, dosage, remark,
 *     meterReadingTime (non-daily), attachId [{fileId, fileName, fileUrl}]}]}; stores one reading per row (dosage = now - last)
 *     400 "房源不存在" | "抄表类型错误" | "请添加抄表数据" | "抄表日期不能为空" | "表计不属于该房源" | "请输入正确的读数" | "本次读数不能小于上次读数"
 * POST newfactility/pageList                RecordQueryBody {currentPage, pageSize, meterReadingNode, inputSearch (house or meter number),
 *     startTime, endTime (yyyy-MM-dd, on meterReadingTime), meterReadingUser}  200 data: {rows, total}, newest first
 * GET  newfactility/queryInfoById/{id}      200 data: RecordDetail    400 "抄表记录不存在"
 * Replies carry meterReadingNode as its name (日常抄表, 入住抄表, 退租抄表).
 */
public final class MeterApi implements Backend.Module {
    private static final String[] NODES = { null, "日常抄表", "入住抄表", "退租抄表" };
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void routes(Backend.Routes r) {
        r.post("newfactility/tree", this::tree)
                .post("meter/getResourceBuildings", this::buildings)
                .post("meter/getResourceLeases", this::leases)
                .get("newfactility/queryInfoByRentId/{rentId}", this::meterInfo)
                .post("newfactility/queryTenantInfoBRentIdAndTime", this::tenant)
                .post("newfactility/meter", this::save)
                .post("newfactility/pageList", this::records)
                .get("newfactility/queryInfoById/{id}", this::detail);
    }

    private Object tree(Req q) {
        int purpose = q.intParam("resourcePurpose", 2);
        String key = q.param("searchKey");
        JsonArray out = new JsonArray();
        for (JsonObject p : rows("projects")) {
            String label = Backend.str(p, "projectName");
            if (!mine(q, p) || (key != null && !label.contains(key))) continue;
            if (houses(q, purpose).stream().noneMatch(h -> Backend.str(p, "projectId").equals(projectOf(h)))) continue;
            JsonObject info = new JsonObject();
            for (String f : new String[] { "type", "projectId", "buildingId", "projectName", "address", "createTime" }) info.add(f, p.get(f));
            JsonObject node = new JsonObject();
            node.addProperty("label", label);
            node.addProperty("value", Backend.str(p, "projectId"));
            node.add("otherInfo", info);
            out.add(node);
        }
        return Reply.raw(Backend.page(out, q.intParam("currentPage", 1), q.intParam("pageSize", 20)));
    }

    private Object buildings(Req q) {
        List<JsonObject> houses = houses(q, purpose(q));
        JsonArray out = new JsonArray();
        for (JsonObject b : rows("buildings")) {
            if (!Objects.equals(Backend.str(b, "projectId"), q.param("projectId"))) continue;
            if (houses.stream().noneMatch(h -> Backend.str(b, "buildingId").equals(Backend.str(h, "buildingId")))) continue;
            JsonObject o = new JsonObject();
            o.add("buildingId", b.get("buildingId"));
            o.add("buildingName", b.get("buildingName"));
            out.add(o);
        }
        return Reply.raw(out);
    }

    private Object leases(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject h : houses(q, purpose(q))) {
            if (!Objects.equals(Backend.str(h, "buildingId"), q.param("building"))) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[] { "rentId", "housingName", "housingHoldNo" }) o.add(f, h.get(f));
            out.add(o);
        }
        return Reply.raw(out);
    }

    private Object meterInfo(Req q) {
        JsonObject house = house(q, q.path("rentId"));
        JsonObject info = new JsonObject();
        String[][] lists = { { "elcList", "电表" }, { "gasList", "燃气表" }, { "waterList", "水表" } };
        int count = 0;
        for (String[] l : lists) {
            JsonArray list = new JsonArray();
            for (JsonObject m : rows("meters")) {
                if (!Backend.str(house, "rentId").equals(Backend.str(m, "rentId")) || !l[1].equals(Backend.str(m, "equipmentTypeName"))) continue;
                JsonObject last = lastReading(Backend.str(m, "meterId"));
                JsonObject o = new JsonObject();
                o.add("meterId", m.get("meterId"));
                o.add("equipmentNo", m.get("equipmentNo"));
                o.add("equipmentType", m.get("equipmentTypeName"));
                o.addProperty("lastData", last == null ? Backend.str(m, "initData") : Backend.str(last, "nowData"));
                o.addProperty("meterReadingType", last == null ? null : Backend.str(last, "meterReadingType"));
                o.addProperty("meterReadingTime", last == null ? null : Backend.str(last, "meterReadingTime"));
                list.add(o);
                count++;
            }
            info.add(l[0], list);
        }
        return count == 0 ? null : info;
    }

    private Object tenant(Req q) {
        house(q, q.param("rentId"));
        JsonObject lease = lease(q.param("rentId"), q.require("meterReadingTime"));
        if (lease == null) throw Reply.fail(400, "该日期房源无承租方");
        JsonObject o = new JsonObject();
        o.add("tenantName", lease.get("tenantName"));
        o.add("tenantPhone", lease.get("tenantPhone"));
        return o;
    }

    private Object save(Req q) {
        JsonObject body = q.obj(), house = house(q, Backend.str(body, "rentId"));
        String node = Backend.str(body, "meterReadingNode");
        if (node == null || !node.matches("[123]")) throw Reply.fail(400, "抄表类型错误");
        JsonArray list = body.has("newMeterElectInfoDetailVOList") && body.get("newMeterElectInfoDetailVOList").isJsonArray()
                ? body.getAsJsonArray("newMeterElectInfoDetailVOList") : new JsonArray();
        if (list.isEmpty()) throw Reply.fail(400, "请添加抄表数据");
        List<JsonObject> stored = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject row = e.getAsJsonObject();
            String day = node.equals("1") ? Backend.str(body, "meterReadingTime") : Backend.str(row, "meterReadingTime");
            if (day == null || day.isEmpty()) throw Reply.fail(400, "抄表日期不能为空");
            JsonObject meter = Backend.find(Backend.table("meter", "meters"), "meterId", Backend.str(row, "meterId"));
            if (meter == null || !Backend.str(meter, "rentId").equals(Backend.str(house, "rentId"))) throw Reply.fail(400, "表计不属于该房源");
            BigDecimal last = number(Backend.str(row, "lastData")), now = number(Backend.str(row, "nowData"));
            if (last == null || now == null) throw Reply.fail(400, "请输入正确的读数");
            if (now.compareTo(last) < 0) throw Reply.fail(400, "本次读数不能小于上次读数");
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(Backend.nextId()));
            r.add("rentId", house.get("rentId"));
            r.add("rentName", house.get("housingName"));
            r.add("meterId", meter.get("meterId"));
            r.add("equipmentNo", meter.get("equipmentNo"));
            r.add("equipmentTypeName", meter.get("equipmentTypeName"));
            r.add("meterAddress", meter.get("address"));
            r.addProperty("meterReadingNode", node);
            r.addProperty("meterReadingType", Backend.str(row, "meterReadingType"));
            r.addProperty("lastData", last.setScale(2).toPlainString());
            r.addProperty("nowData", now.setScale(2).toPlainString());
            r.addProperty("dosage", now.subtract(last).setScale(2).toPlainString());
            r.addProperty("remark", Backend.str(row, "remark"));
            r.add("attachId", row.has("attachId") && row.get("attachId").isJsonArray() ? row.get("attachId") : new JsonArray());
            r.addProperty("meterReadingTime", day);
            r.addProperty("meterReadingUser", Backend.str(q.user(), "name"));
            r.addProperty("createTime", LocalDateTime.now().format(TIME));
            JsonObject lease = node.equals("1") ? null : lease(Backend.str(house, "rentId"), day);
            for (String f : new String[] { "contractNo", "tenantName", "tenantPhone" }) r.addProperty(f, lease == null ? null : Backend.str(lease, f));
            stored.add(r);
        }
        stored.forEach(Backend.table("meter", "readings")::add);
        return stored.size();
    }

    private Object records(Req q) {
        String node = q.param("meterReadingNode"), key = q.param("inputSearch"), from = q.param("startTime"), to = q.param("endTime"),
                user = q.param("meterReadingUser");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows("readings")) {
            String day = Backend.str(r, "meterReadingTime");
            if (!mine(q, project(Backend.str(r, "rentId")))) continue;
            if (node != null && !node.equals(Backend.str(r, "meterReadingNode"))) continue;
            if (key != null && !key.isBlank() && !Backend.str(r, "rentName").contains(key.trim()) && !Objects.toString(Backend.str(r, "equipmentNo"), "").contains(key.trim())) continue;
            if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) continue;
            if (user != null && !Objects.toString(Backend.str(r, "meterReadingUser"), "").contains(user)) continue;
            found.add(r);
        }
        found.sort(Comparator.comparing((JsonObject r) -> Backend.str(r, "createTime")).thenComparing(r -> Long.parseLong(Backend.str(r, "id"))).reversed());
        JsonArray rows = new JsonArray();
        found.forEach(r -> rows.add(named(r)));
        JsonObject out = new JsonObject();
        out.add("rows", Backend.page(rows, q.intParam("currentPage", 1), q.intParam("pageSize", 10)));
        out.addProperty("total", found.size());
        return out;
    }

    private Object detail(Req q) {
        JsonObject r = Backend.find(Backend.table("meter", "readings"), "id", q.path("id"));
        if (r == null || !mine(q, project(Backend.str(r, "rentId")))) throw Reply.fail(400, "抄表记录不存在");
        return named(r);
    }

    // ---- helpers

    private static List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.table("meter", table)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The reading as replied: its node as the name. */
    private static JsonObject named(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("meterReadingNode", NODES[Integer.parseInt(Backend.str(r, "meterReadingNode"))]);
        return o;
    }

    private static int purpose(Req q) {
        JsonElement types = q.obj().get("types");
        return types != null && types.isJsonArray() && !types.getAsJsonArray().isEmpty() ? types.getAsJsonArray().get(0).getAsInt() : 2;
    }

    private static boolean mine(Req q, JsonObject project) {
        return project != null && Backend.str(q.company(), "id").equals(Backend.str(project, "company"));
    }

    private static String projectOf(JsonObject house) {
        return Backend.str(Backend.find(Backend.table("meter", "buildings"), "buildingId", Backend.str(house, "buildingId")), "projectId");
    }

    /** The project a house belongs to. */
    private static JsonObject project(String rentId) {
        JsonObject h = Backend.find(Backend.table("meter", "houses"), "rentId", rentId);
        return h == null ? null : Backend.find(Backend.table("meter", "projects"), "projectId", projectOf(h));
    }

    private static JsonObject house(Req q, String rentId) {
        JsonObject h = Backend.find(Backend.table("meter", "houses"), "rentId", rentId);
        if (h == null || !mine(q, project(rentId))) throw Reply.fail(400, "房源不存在");
        return h;
    }

    private static List<JsonObject> houses(Req q, int purpose) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : rows("houses")) if (h.get("purpose").getAsInt() == purpose && mine(q, project(Backend.str(h, "rentId")))) out.add(h);
        return out;
    }

    private static JsonObject lease(String rentId, String day) {
        for (JsonObject l : rows("leases"))
            if (Backend.str(l, "rentId").equals(rentId) && day.compareTo(Backend.str(l, "start")) >= 0 && day.compareTo(Backend.str(l, "end")) <= 0) return l;
        return null;
    }

    private static JsonObject lastReading(String meterId) {
        return rows("readings").stream().filter(r -> meterId.equals(Backend.str(r, "meterId")))
                .max(Comparator.comparing((JsonObject r) -> Backend.str(r, "meterReadingTime")).thenComparing(r -> Backend.str(r, "createTime")))
                .orElse(null);
    }

    private static BigDecimal number(String s) {
        try {
            return s == null ? null : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
