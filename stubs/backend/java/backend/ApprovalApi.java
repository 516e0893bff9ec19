// Stands in for the contract/approval server: approval lists per user, approve/refuse through the flow's steps, history, contract details.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

/*
 * Endpoints (under .../api/h5/ unless they start with /, token needed; the signed-in company's approvals only):
 *
 * POST contract/approval/list     JSON ApprovalListParam {queryType (1 waiting for me, 2 approved by me, 3 created by me,
 *         null all three), workflowStatus [Int], workflowType ["ZQ",…], beginDate, endDate ("yyyy-MM-dd", on createDate),
 *         keyword (id, flow name, tenant, house, creator), currentPage (1-based), pageSize}, newest first
 *     200 data: {total, rows: [ApprovalList]}
 * GET  contract/approval/detail/{id}             ApprovalDetail {workflowType, workflowStatus(Memo), contractedHousing,
 *         stepName, approvalPersonMemo, stepList [{stepName, approvalType, createTime, persons [{userName, approvalMemo,
 *         approvalStatus (1 同意 2 拒绝 3 失效), approvalRemark, createTime}]}], contractInfo | refundInfo}   404 unknown
 * POST contract/approval/agree | refuse          JSON {approvalId, approvalRemark}: the user's pending entry in the current
 *         step is decided; a step of approvalType 2 ends at the first agreement (the others become 失效), one of type 1 when
 *         all agreed; after the last step the flow is 审批通过 (2); a refusal ends it as 审批已拒绝 (3) and needs a remark.
 *     400 "该审批不在您的待审批中" | "拒绝时请填写审批意见" | "房源审批请走房源审批流程" (a housing approval)
 * POST /api/contract/workflow/agreeApproval | refuseApproval   the same for housing approvals only (400 "非房源审批")
 * GET  houses/{id}                               HouseDetail of a housing approval's house
 * GET  contract/approval/history/list/{id}       the earlier flows of the same contract: [ApprovalHistory {approvalId, title,
 *         createTime, workflowStatus(Memo), stepList}]
 * GET  contract/approval/history/detail/{id}     one ApprovalHistory
 * GET  contract/approval/refund/detail/{contractId}   RefundContractDetail
 * GET  contract/details/business|housing/approval/{contractId}   ContractBaseInfo (allPrice = sum of the plan's periods)
 * GET  contract/details/housing/details/attachment/{contractId}  [ContractAttachmentFile]
 * POST contract/details/housing/incremental | discount   JSON {contractId, type}   [ContractIncrease] | [ContractDiscount]
 * GET  contract/details/housing/expense/{contractId}     [ContractHouseOtherFee]
 * GET  contract/details/facility/{contractId}            [{label, data [FacilityData]}]
 * GET  contract/details/commerce/bill/detail?contractId  {billItems (unpaid periods), billPlanItems (all periods)},
 *         each period's total summed from its items
 * GET  contract/details/commerce/cost/detail?contractId  ContractBusinessLaws {rentCosts, propertyCosts, repairCosts}
 * Contract detail endpoints answer 404 for an unknown contract.
 *
 * Store: section "approval" of ApprovalApi.json: approvals [{id, companyId, contractId, isHousingApproval, workflowType,
 * workflowStatus, createBy (user id), createDate, contractedHousing, contractInfo | refundInfo, steps [{stepName, approvalType,
 * createTime, persons [{userId, approvalStatus, approvalRemark, createTime}]}]}], houses [{id, …HouseDetail}],
 * contracts [{id, base, files, increase, discount, expense, facility, costs, periods [{cycleNums, paid, payBefore,
 * items [{costType, amount, begin, end}]}]}], refunds [{contractId, …RefundContractDetail}].
 * waitingFor(user, companyId) gives the list rows waiting for a user (the home page's to-do list).
 */
public final class ApprovalApi implements Backend.Module {
    static final int WAITING = 1, COMPLETE = 2, REFUSED = 3;
    static final int AGREED = 1, REFUSE = 2, INVALID = 3;
    private static final Map<String, String> TYPES = new LinkedHashMap<>();
    static {
        String[] t = {"ZQ", "住房租赁合同签约审批", "ZT", "住房租赁合同退租审批", "SQ", "商办租赁合同签约审批", "ST", "商办租赁合同退租审批",
                "BJ", "客户报价审批", "YB", "客户一般流程", "QT", "客户其它审批", "ZL", "添加租赁住房", "SB", "添加商办房源",
                "GF", "添加公房", "AZ", "添加安置房"};
        for (int i = 0; i < t.length; i += 2) TYPES.put(t[i], t[i + 1]);
    }

    @Override
    public void routes(Backend.Routes r) {
        r.post("contract/approval/list", this::list)
                .get("contract/approval/detail/{id}", q -> detail(approval(q, q.path("id"))))
                .post("contract/approval/agree", q -> decide(q, true, false))
                .post("contract/approval/refuse", q -> decide(q, false, false))
                .post("/api/contract/workflow/agreeApproval", q -> decide(q, true, true))
                .post("/api/contract/workflow/refuseApproval", q -> decide(q, false, true))
                .get("houses/{id}", q -> house(q.path("id")))
                .get("contract/approval/history/list/{id}", this::history)
                .get("contract/approval/history/detail/{id}", q -> historyItem(approval(q, q.path("id"))))
                .get("contract/approval/refund/detail/{contractId}", this::refund)
                .get("contract/details/business/approval/{contractId}", q -> base(contract(q.path("contractId"))))
                .get("contract/details/housing/approval/{contractId}", q -> base(contract(q.path("contractId"))))
                .get("contract/details/housing/details/attachment/{contractId}", q -> part(q.path("contractId"), "files"))
                .post("contract/details/housing/incremental", q -> part(q.require("contractId"), "increase"))
                .post("contract/details/housing/discount", q -> part(q.require("contractId"), "discount"))
                .get("contract/details/housing/expense/{contractId}", q -> part(q.path("contractId"), "expense"))
                .get("contract/details/facility/{contractId}", q -> part(q.path("contractId"), "facility"))
                .get("contract/details/commerce/bill/detail", q -> bills(contract(q.require("contractId"))))
                .get("contract/details/commerce/cost/detail", q -> part(q.require("contractId"), "costs"));
    }

    // ---- list

    private Object list(Req q) {
        JsonObject p = q.obj();
        String me = Backend.str(q.user(), "id");
        Integer queryType = p.has("queryType") && !p.get("queryType").isJsonNull() ? p.get("queryType").getAsInt() : null;
        Set<Integer> statuses = new HashSet<>();
        Set<String> types = new HashSet<>();
        if (p.has("workflowStatus") && p.get("workflowStatus").isJsonArray()) p.getAsJsonArray("workflowStatus").forEach(e -> statuses.add(e.getAsInt()));
        if (p.has("workflowType") && p.get("workflowType").isJsonArray()) p.getAsJsonArray("workflowType").forEach(e -> types.add(e.getAsString()));
        String begin = Backend.str(p, "beginDate"), end = Backend.str(p, "endDate"), keyword = Backend.str(p, "keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : approvals(Backend.str(q.company(), "id"))) {
            boolean waiting = isWaitingFor(a, me), decided = decidedBy(a, me), mine = me.equals(Backend.str(a, "createBy"));
            if (queryType == null ? !(waiting || decided || mine)
                    : queryType == 1 ? !waiting : queryType == 2 ? !decided : queryType != 3 || !mine) continue;
            int status = a.get("workflowStatus").getAsInt();
            String date = Backend.str(a, "createDate").substring(0, 10);
            if (!statuses.isEmpty() && !statuses.contains(status)) continue;
            if (!types.isEmpty() && !types.contains(Backend.str(a, "workflowType"))) continue;
            if (begin != null && !begin.isEmpty() && date.compareTo(begin) < 0) continue;
            if (end != null && !end.isEmpty() && date.compareTo(end) > 0) continue;
            JsonObject row = row(a);
            if (keyword != null && !keyword.isBlank() && !matches(row, keyword.trim())) continue;
            found.add(row);
        }
        found.sort(Comparator.comparing((JsonObject o) -> Backend.str(o, "createDate")).reversed());
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", Backend.page(rows, Math.max(1, p.has("currentPage") ? p.get("currentPage").getAsInt() : 1),
                p.has("pageSize") ? p.get("pageSize").getAsInt() : 10));
        return data;
    }

    private static boolean matches(JsonObject row, String keyword) {
        for (String f : new String[]{"id", "workflowTypeMemo", "tenantry", "contractedHousing", "createBy"}) {
            String v = Backend.str(row, f);
            if (v != null && v.contains(keyword)) return true;
        }
        return false;
    }

    /** The rows of the company's approvals waiting for the user, newest first. */
    public static synchronized JsonArray waitingFor(JsonObject user, String companyId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : approvals(companyId)) if (isWaitingFor(a, Backend.str(user, "id"))) found.add(row(a));
        found.sort(Comparator.comparing((JsonObject o) -> Backend.str(o, "createDate")).reversed());
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return rows;
    }

    private static JsonObject row(JsonObject a) {
        JsonObject row = new JsonObject();
        for (String f : new String[]{"id", "contractId", "isHousingApproval", "workflowType", "workflowStatus", "createDate", "contractedHousing"})
            row.add(f, a.get(f));
        row.addProperty("workflowTypeMemo", TYPES.get(Backend.str(a, "workflowType")));
        row.addProperty("workflowStatusMemo", statusMemo(a.get("workflowStatus").getAsInt()));
        row.addProperty("createDateMemo", "发起时间：" + Backend.str(a, "createDate").substring(0, 16));
        row.addProperty("createBy", userName(Backend.str(a, "createBy")));
        JsonObject info = a.has("contractInfo") ? a.getAsJsonObject("contractInfo") : a.has("refundInfo") ? refundInfo(a) : null;
        if (info != null) {
            row.add("leaseType", info.get("leaseType"));
            row.add("tenantry", info.get("tenantName"));
            row.add("rentType", info.get("rentType"));
            row.addProperty("rentalArea", money(info.get("rentalArea")) + "㎡");
            row.addProperty("contractCycle", Backend.str(info, "leaseStartDate") + " 至 " + Backend.str(info, "leaseEndDate"));
            row.add("unitPrice", info.get("rentUnitPriceMemo"));
        }
        if (a.has("refundInfo")) {
            row.add("refundRentAmount", info.get("actualCostTotal"));
            row.addProperty("refundRentAmountMemo", money(info.get("actualCostTotal")) + "元");
            row.add("refundRentDate", info.get("contractCheckoutDate"));
        }
        if (a.get("isHousingApproval").getAsBoolean()) {
            JsonObject house = Backend.find(Backend.table("approval", "houses"), "id", Backend.str(a, "contractId"));
            if (house != null) row.add("houseInfo", house.get("basicInfo"));
        }
        return row;
    }

    // ---- one approval and its flow

    private static List<JsonObject> approvals(String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.table("approval", "approvals"))
            if (companyId != null && companyId.equals(Backend.str(e.getAsJsonObject(), "companyId"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject approval(Req q, String id) {
        for (JsonObject a : approvals(Backend.str(q.company(), "id"))) if (Objects.equals(id, Backend.str(a, "id"))) return a;
        throw Reply.fail(404, "审批不存在");
    }

    private static JsonArray steps(JsonObject a) { return a.getAsJsonArray("steps"); }

    private static Integer status(JsonObject person) {
        JsonElement s = person.get("approvalStatus");
        return s == null || s.isJsonNull() ? null : s.getAsInt();
    }

    private static boolean stepDone(JsonObject step) {
        boolean any = false, all = true;
        for (JsonElement p : step.getAsJsonArray("persons")) {
            boolean agreed = Objects.equals(status(p.getAsJsonObject()), AGREED);
            any |= agreed;
            all &= agreed;
        }
        return step.get("approvalType").getAsInt() == 2 ? any : all;
    }

    /** The first step not yet passed while the flow is running, else null. */
    private static JsonObject currentStep(JsonObject a) {
        if (a.get("workflowStatus").getAsInt() != WAITING) return null;
        for (JsonElement s : steps(a)) if (!stepDone(s.getAsJsonObject())) return s.getAsJsonObject();
        return null;
    }

    private static JsonObject pendingEntry(JsonObject a, String userId) {
        JsonObject step = currentStep(a);
        if (step != null) for (JsonElement p : step.getAsJsonArray("persons"))
            if (userId.equals(Backend.str(p.getAsJsonObject(), "userId")) && status(p.getAsJsonObject()) == null) return p.getAsJsonObject();
        return null;
    }

    private static boolean isWaitingFor(JsonObject a, String userId) { return pendingEntry(a, userId) != null; }

    private static boolean decidedBy(JsonObject a, String userId) {
        for (JsonElement s : steps(a)) for (JsonElement p : s.getAsJsonObject().getAsJsonArray("persons")) {
            Integer st = status(p.getAsJsonObject());
            if (userId.equals(Backend.str(p.getAsJsonObject(), "userId")) && st != null && (st == AGREED || st == REFUSE)) return true;
        }
        return false;
    }

    private Object decide(Req q, boolean agree, boolean housingEndpoint) {
        JsonObject a = approval(q, q.require("approvalId"));
        boolean housing = a.get("isHousingApproval").getAsBoolean();
        if (housing && !housingEndpoint) throw Reply.fail(400, "房源审批请走房源审批流程");
        if (!housing && housingEndpoint) throw Reply.fail(400, "非房源审批");
        JsonObject me = pendingEntry(a, Backend.str(q.user(), "id"));
        if (me == null) throw Reply.fail(400, "该审批不在您的待审批中");
        String remark = q.param("approvalRemark");
        if (!agree && (remark == null || remark.isBlank())) throw Reply.fail(400, "拒绝时请填写审批意见");
        JsonObject step = currentStep(a);
        String now = now();
        me.addProperty("approvalStatus", agree ? AGREED : REFUSE);
        me.addProperty("approvalRemark", remark == null ? "" : remark);
        me.addProperty("createTime", now);
        if (!agree || stepDone(step)) {
            // The step is over: whoever had not decided yet no longer needs to.
            for (JsonElement p : step.getAsJsonArray("persons"))
                if (status(p.getAsJsonObject()) == null) p.getAsJsonObject().addProperty("approvalStatus", INVALID);
            step.addProperty("createTime", now);
        }
        if (!agree) a.addProperty("workflowStatus", REFUSED);
        else if (currentStep(a) == null) a.addProperty("workflowStatus", COMPLETE);
        return true;
    }

    private static JsonObject detail(JsonObject a) {
        JsonObject d = new JsonObject();
        d.add("workflowType", a.get("workflowType"));
        d.add("workflowStatus", a.get("workflowStatus"));
        d.addProperty("workflowStatusMemo", statusMemo(a.get("workflowStatus").getAsInt()));
        d.add("contractedHousing", a.get("contractedHousing"));
        JsonObject step = currentStep(a);
        JsonArray all = steps(a);
        if (step == null && all.size() > 0) step = all.get(all.size() - 1).getAsJsonObject();
        d.add("stepName", step == null ? JsonNull.INSTANCE : step.get("stepName"));
        List<String> pending = new ArrayList<>();
        if (currentStep(a) != null) for (JsonElement p : step.getAsJsonArray("persons"))
            if (status(p.getAsJsonObject()) == null) pending.add(userName(Backend.str(p.getAsJsonObject(), "userId")));
        d.addProperty("approvalPersonMemo", String.join("、", pending));
        d.add("stepList", stepList(a));
        if (a.has("contractInfo")) d.add("contractInfo", a.get("contractInfo"));
        if (a.has("refundInfo")) d.add("refundInfo", refundInfo(a));
        return d;
    }

    private static JsonArray stepList(JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : steps(a)) {
            JsonObject s = e.getAsJsonObject(), step = new JsonObject();
            step.add("stepName", s.get("stepName"));
            step.add("approvalType", s.get("approvalType"));
            step.add("createTime", s.has("createTime") ? s.get("createTime") : JsonNull.INSTANCE);
            JsonArray persons = new JsonArray();
            for (JsonElement pe : s.getAsJsonArray("persons")) {
                JsonObject p = pe.getAsJsonObject(), person = new JsonObject();
                Integer st = status(p);
                String name = userName(Backend.str(p, "userId"));
                person.addProperty("userName", name);
                person.addProperty("approvalMemo", name + "：" + (st == null ? "待审批" : st == AGREED ? "同意" : st == REFUSE ? "拒绝" : "无需审批"));
                person.add("approvalStatus", p.has("approvalStatus") ? p.get("approvalStatus") : JsonNull.INSTANCE);
                person.add("approvalRemark", p.has("approvalRemark") ? p.get("approvalRemark") : JsonNull.INSTANCE);
                person.add("createTime", p.has("createTime") ? p.get("createTime") : JsonNull.INSTANCE);
                persons.add(person);
            }
            step.add("persons", persons);
            out.add(step);
        }
        return out;
    }

    /** The stored refund summary with its totals and remaining days worked out from the refund contract. */
    private static JsonObject refundInfo(JsonObject a) {
        JsonObject info = a.getAsJsonObject("refundInfo").deepCopy();
        JsonObject refund = Backend.find(Backend.table("approval", "refunds"), "contractId", Backend.str(info, "contractId"));
        if (refund != null) {
            info.addProperty("costTotal", sum(refund.getAsJsonArray("shouldBills"), "refundPrice"));
            info.addProperty("actualCostTotal", sum(refund.getAsJsonArray("actualBills"), "refundPrice"));
        }
        info.addProperty("leaseDateSurplusDay", surplusDays(info));
        return info;
    }

    private static long surplusDays(JsonObject info) {
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(Backend.str(info, "contractCheckoutDate")),
                LocalDate.parse(Backend.str(info, "leaseEndDate"))));
    }

    // ---- history

    private Object history(Req q) {
        JsonObject a = approval(q, q.path("id"));
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonObject o : approvals(Backend.str(q.company(), "id")))
            if (o != a && Objects.equals(Backend.str(o, "contractId"), Backend.str(a, "contractId"))
                    && Backend.str(o, "createDate").compareTo(Backend.str(a, "createDate")) < 0) earlier.add(o);
        earlier.sort(Comparator.comparing((JsonObject o) -> Backend.str(o, "createDate")).reversed());
        JsonArray out = new JsonArray();
        earlier.forEach(o -> out.add(historyItem(o)));
        return out;
    }

    private static JsonObject historyItem(JsonObject a) {
        JsonObject h = new JsonObject();
        h.add("approvalId", a.get("id"));
        h.addProperty("title", TYPES.get(Backend.str(a, "workflowType")));
        h.add("createTime", a.get("createDate"));
        h.add("workflowStatus", a.get("workflowStatus"));
        h.addProperty("workflowStatusMemo", statusMemo(a.get("workflowStatus").getAsInt()));
        h.add("stepList", stepList(a));
        return h;
    }

    // ---- houses and contracts

    private static Object house(String id) {
        JsonObject h = Backend.find(Backend.table("approval", "houses"), "id", id);
        if (h == null) throw Reply.fail(404, "房源不存在");
        JsonObject out = h.deepCopy();
        out.remove("id");
        return out;
    }

    private Object refund(Req q) {
        JsonObject r = Backend.find(Backend.table("approval", "refunds"), "contractId", q.path("contractId"));
        if (r == null) throw Reply.fail(404, "合同不存在");
        JsonObject out = r.deepCopy();
        out.remove("contractId");
        JsonObject info = out.getAsJsonObject("refundInfo");
        info.add("leaseEndDate", out.getAsJsonObject("contractInfo").get("leaseEndDate"));
        info.addProperty("leaseDateSurplusDay", surplusDays(info));
        info.remove("leaseEndDate");
        return out;
    }

    private static JsonObject contract(String id) {
        JsonObject c = Backend.find(Backend.table("approval", "contracts"), "id", id);
        if (c == null) throw Reply.fail(404, "合同不存在");
        return c;
    }

    private static Object part(String contractId, String name) {
        JsonElement e = contract(contractId).get(name);
        return e == null ? JsonNull.INSTANCE : e;
    }

    private static JsonObject base(JsonObject c) {
        JsonObject b = c.getAsJsonObject("base").deepCopy();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement p : c.getAsJsonArray("periods")) total = total.add(periodTotal(p.getAsJsonObject()));
        b.addProperty("allPrice", total);
        return b;
    }

    private static BigDecimal periodTotal(JsonObject period) { return sum(period.getAsJsonArray("items"), "amount"); }

    private static JsonObject bills(JsonObject c) {
        JsonArray billItems = new JsonArray(), plan = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("periods")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray items = p.getAsJsonArray("items");
            JsonObject range = new JsonObject();
            range.addProperty("begin", Backend.str(items.get(0).getAsJsonObject(), "begin"));
            range.addProperty("end", Backend.str(items.get(0).getAsJsonObject(), "end"));
            for (JsonElement i : items) {
                if (Backend.str(i.getAsJsonObject(), "begin").compareTo(range.get("begin").getAsString()) < 0) range.add("begin", i.getAsJsonObject().get("begin"));
                if (Backend.str(i.getAsJsonObject(), "end").compareTo(range.get("end").getAsString()) > 0) range.add("end", i.getAsJsonObject().get("end"));
            }
            JsonObject planItem = new JsonObject();
            planItem.add("cycleNums", p.get("cycleNums"));
            planItem.add("cycleDateRange", range);
            planItem.add("latestPaymentDate", p.get("payBefore"));
            planItem.addProperty("totalCyclePrice", periodTotal(p));
            plan.add(planItem);
            if (p.get("paid").getAsBoolean()) continue;
            JsonObject bill = new JsonObject();
            bill.add("cycleNums", p.get("cycleNums"));
            bill.add("billAdvancePayTime", p.get("payBefore"));
            bill.addProperty("totalBillShouleReceivableCopes", periodTotal(p));
            JsonArray out = new JsonArray();
            for (JsonElement i : items) {
                JsonObject item = new JsonObject(), r = new JsonObject();
                item.add("costType", i.getAsJsonObject().get("costType"));
                item.add("billShouleReceivableCopes", i.getAsJsonObject().get("amount"));
                r.add("begin", i.getAsJsonObject().get("begin"));
                r.add("end", i.getAsJsonObject().get("end"));
                item.add("billCycleDateRanges", r);
                out.add(item);
            }
            bill.add("items", out);
            billItems.add(bill);
        }
        JsonObject data = new JsonObject();
        data.add("billItems", billItems);
        data.add("billPlanItems", plan);
        return data;
    }

    // ---- helpers

    private static BigDecimal sum(JsonArray rows, String field) {
        BigDecimal total = BigDecimal.ZERO;
        if (rows != null) for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull()) total = total.add(v.getAsBigDecimal());
        }
        return total;
    }

    private static String money(JsonElement v) {
        return v == null || v.isJsonNull() ? "--" : v.getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String statusMemo(int status) {
        return status == WAITING ? "审批中" : status == COMPLETE ? "审批通过" : status == REFUSED ? "审批已拒绝" : "待审核";
    }

    private static String userName(String userId) {
        JsonObject u = Backend.find(Backend.table("auth", "users"), "id", userId);
        return u == null ? userId : Backend.str(u, "name");
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()); }
}
