// Stands in for the statistics server: rent and income per month, house-source overview, lease-expiry warning, arrears,
// project/building options.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Endpoints (token needed; only the signed-in company's projects count). category: residence 1, office 2, business 3.
 * Section "statistics": projects [{id, name, company, buildings [{id, name}]}], leases [{id, name, projectId, buildingId,
 * category, area}] (the rentable units), contracts [{id, rentId, customerName, phoneNum, start, end (yyyy-MM-dd), renewOf}],
 * bills [{id, contractId, fee rent|deposit|integrated|property, month yyyy-MM, due yyyy-MM-dd, amount}],
 * payments [{billId, date, amount, gap (true: filled by other means, e.g. the deposit)}].
 * The seed may write dates relative to today, resolved on each start: "M" / "M-3" a month, "M-3/15" a day of it, "D+20" a day.
 * Scope of every query: units of the category, of projectId / buildingId / rentId when given.
 *
 * POST operating/residence | operating/office   SummaryRequestParam {beginMonth, endMonth (yyyy-MM), projectId, buildingId, rentId}
 *     200 data: [RentSummary] one per month, oldest first: totalRentCnt/Area, rentedRentCnt/Area (units with a contract covering
 *     some day of the month), vacancyRentCnt/Area, rentedRate, vacancyRate (fractions of the count), renewalRate (contracts ending
 *     that month that have a renewal, over those ending; 0 if none), timeScope
 *     400 "请选择开始和结束月份" | "月份格式错误" | "结束月份不能早于开始月份" | "时间跨度不能超过12个月"
 * POST income/residence | income/office          same body; 200 data: [IncomeSummary] per month from the bills of that month:
 *     <fee>ReceivableAmt = billed, <fee>ActualAmt = paid, gapAccept<fee>Amt = filled (rent, payDeposit, integrated, property)
 * POST tenant/surrender/residence | tenant/surrender/office   {projectId, buildingId, rentId, timeBucket (days, default 30)}
 *     200 data: {tenants [{customerName, phoneNum, rentCnt, rentArea}], totalRentCnt, totalRentArea, totalRefundDeposit (deposit
 *     paid on those contracts), timeBucket "yyyy-MM-dd 至 yyyy-MM-dd"}: contracts ending in that window and not renewed
 * POST tenant/arrearage/residence | tenant/arrearage/office   {projectId, buildingId, rentId}
 *     200 data: {totalArrearageAmt, arrearageItems [{itemName (fee), items [{arrearageAmt, customerName, phoneNum}]}]}: bills due by
 *     today less everything paid or filled, per fee and customer, largest first; fees with nothing owed are left out
 * POST operating/summary   SummaryRequestParam {operatingCategory (住房 1, 商业 3, 安置房 4, 公建配套 5), projectId, buildingId, rentId}
 *     200 data: OperationSummary as of today (rented: a contract covers today): total/rented/vacancy RentCnt and RentArea,
 *     rentedRate, vacancyRate (fractions of the count), renewalRate (contracts ended by today that have a renewal, over those
 *     ended; 0 if none), pieChart [{labelName (project), rentCnt, rentArea, rentedRate, cntProportion}] one per project;
 *     data null when the category has no units
 * GET /api/assets/projects/select/cascade/options   200 data: [{label, value, children [{label, value, children:null}]}]
 */
public final class StatisticsApi implements Backend.Module {
    private static final String S = "statistics";
    private static final String[] FEES = { "rent", "deposit", "integrated", "property" };
    private static final String[] FEE_NAMES = { "租金", "押金", "综合费用", "物业费" };
    private static final String[] FEE_FIELDS = { "rent", "payDeposit", "integrated", "property" };
    private static final String[] GAP_FIELDS = { "gapAcceptRentHouseAmt", "gapAcceptDepositAmt", "gapAcceptIntegratedAmt", "gapAcceptSelfPropertyAmt" };
    private static final Pattern RELATIVE = Pattern.compile("([MD])([+-]\\d+)?(?:/(\\d+))?");

    @Override
    public void routes(Backend.Routes r) {
        resolveDates(Backend.db(S));
        r.post("operating/residence", q -> rent(q, 1)).post("operating/office", q -> rent(q, 2))
                .post("income/residence", q -> income(q, 1)).post("income/office", q -> income(q, 2))
                .post("tenant/surrender/residence", q -> surrender(q, 1)).post("tenant/surrender/office", q -> surrender(q, 2))
                .post("tenant/arrearage/residence", q -> arrears(q, 1)).post("tenant/arrearage/office", q -> arrears(q, 2))
                .post("operating/summary", this::summary)
                .get("/api/assets/projects/select/cascade/options", this::options);
    }

    // ---- endpoints

    private Object rent(Req q, int category) {
        List<JsonObject> units = units(q, category);
        JsonArray out = new JsonArray();
        for (YearMonth m : months(q)) {
            LocalDate first = m.atDay(1), last = m.atEndOfMonth();
            int rented = 0, ending = 0, renewed = 0;
            double area = 0, rentedArea = 0;
            for (JsonObject u : units) {
                area += u.get("area").getAsDouble();
                boolean covered = false;
                for (JsonObject c : contracts(u)) {
                    covered |= !date(c, "start").isAfter(last) && !date(c, "end").isBefore(first);
                    if (YearMonth.from(date(c, "end")).equals(m)) {
                        ending++;
                        if (Backend.find(Backend.table(S, "contracts"), "renewOf", Backend.str(c, "id")) != null) renewed++;
                    }
                }
                if (covered) { rented++; rentedArea += u.get("area").getAsDouble(); }
            }
            JsonObject o = new JsonObject();
            o.addProperty("timeScope", m.toString());
            occupancy(o, units.size(), rented, area, rentedArea);
            o.addProperty("renewalRate", ending == 0 ? 0 : round((double) renewed / ending, 4));
            out.add(o);
        }
        return out;
    }

    private Object summary(Req q) {
        List<JsonObject> units = units(q, q.intParam("operatingCategory", 0));
        if (units.isEmpty()) return null;
        LocalDate today = LocalDate.now();
        Map<String, double[]> byProject = new LinkedHashMap<>(); // units, area, rented
        int rented = 0, ended = 0, renewed = 0;
        double area = 0, rentedArea = 0;
        for (JsonObject u : units) {
            double a = u.get("area").getAsDouble();
            boolean covered = false;
            for (JsonObject c : contracts(u)) {
                covered |= !date(c, "start").isAfter(today) && !date(c, "end").isBefore(today);
                if (date(c, "end").isBefore(today)) {
                    ended++;
                    if (Backend.find(Backend.table(S, "contracts"), "renewOf", Backend.str(c, "id")) != null) renewed++;
                }
            }
            double[] p = byProject.computeIfAbsent(Backend.str(u, "projectId"), k -> new double[3]);
            p[0]++;
            p[1] += a;
            area += a;
            if (covered) { rented++; rentedArea += a; p[2]++; }
        }
        JsonObject o = new JsonObject();
        occupancy(o, units.size(), rented, area, rentedArea);
        o.addProperty("renewalRate", ended == 0 ? 0 : round((double) renewed / ended, 4));
        JsonArray pie = new JsonArray();
        byProject.forEach((project, p) -> {
            JsonObject slice = new JsonObject();
            slice.addProperty("labelName", Backend.str(Backend.find(Backend.table(S, "projects"), "id", project), "name"));
            slice.addProperty("rentCnt", (int) p[0]);
            slice.addProperty("rentArea", round(p[1], 2));
            slice.addProperty("rentedRate", round(p[2] / p[0], 4));
            slice.addProperty("cntProportion", round(p[0] / units.size(), 4));
            pie.add(slice);
        });
        o.add("pieChart", pie);
        return o;
    }

    /** Units and areas in all, rented and vacant, and the rented and vacancy rates (fractions of the count). */
    private static void occupancy(JsonObject o, int units, int rented, double area, double rentedArea) {
        o.addProperty("totalRentCnt", units);
        o.addProperty("rentedRentCnt", rented);
        o.addProperty("vacancyRentCnt", units - rented);
        o.addProperty("totalRentArea", round(area, 2));
        o.addProperty("rentedRentArea", round(rentedArea, 2));
        o.addProperty("vacancyRentArea", round(area - rentedArea, 2));
        o.addProperty("rentedRate", units == 0 ? 0 : round((double) rented / units, 4));
        o.addProperty("vacancyRate", units == 0 ? 0 : round((double) (units - rented) / units, 4));
    }

    private Object income(Req q, int category) {
        List<JsonObject> units = units(q, category);
        JsonArray out = new JsonArray();
        for (YearMonth m : months(q)) {
            double[] due = new double[4], paid = new double[4], filled = new double[4];
            for (JsonObject u : units) for (JsonObject c : contracts(u)) for (JsonObject b : bills(c)) {
                if (!m.toString().equals(Backend.str(b, "month"))) continue;
                int f = Arrays.asList(FEES).indexOf(Backend.str(b, "fee"));
                due[f] += b.get("amount").getAsDouble();
                for (JsonObject p : payments(b)) {
                    if (p.has("gap") && p.get("gap").getAsBoolean()) filled[f] += p.get("amount").getAsDouble();
                    else paid[f] += p.get("amount").getAsDouble();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("timeScope", m.toString());
            for (int f = 0; f < 4; f++) {
                o.addProperty(FEE_FIELDS[f] + "ReceivableAmt", round(due[f], 2));
                o.addProperty(FEE_FIELDS[f] + "ActualAmt", round(paid[f], 2));
                o.addProperty(GAP_FIELDS[f], round(filled[f], 2));
            }
            out.add(o);
        }
        return out;
    }

    private Object surrender(Req q, int category) {
        String bucket = q.param("timeBucket");
        int days;
        try {
            days = bucket == null || bucket.isEmpty() ? 30 : Integer.parseInt(bucket);
        } catch (NumberFormatException e) {
            throw Reply.fail(400, "预警时间段错误");
        }
        if (days <= 0) throw Reply.fail(400, "预警时间段错误");
        LocalDate from = LocalDate.now(), to = from.plusDays(days);
        Map<String, JsonObject> tenants = new LinkedHashMap<>();
        List<JsonObject> ending = new ArrayList<>();
        Map<JsonObject, Double> areaOf = new HashMap<>();
        for (JsonObject u : units(q, category)) for (JsonObject c : contracts(u)) {
            LocalDate end = date(c, "end");
            if (end.isBefore(from) || end.isAfter(to)) continue;
            if (Backend.find(Backend.table(S, "contracts"), "renewOf", Backend.str(c, "id")) != null) continue;
            ending.add(c);
            areaOf.put(c, u.get("area").getAsDouble());
        }
        ending.sort(Comparator.comparing(c -> date(c, "end")));
        int count = 0;
        double area = 0;
        BigDecimal deposit = BigDecimal.ZERO;
        for (JsonObject c : ending) {
            JsonObject t = tenants.computeIfAbsent(Backend.str(c, "customerName") + "|" + Backend.str(c, "phoneNum"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("customerName", Backend.str(c, "customerName"));
                o.addProperty("phoneNum", Backend.str(c, "phoneNum"));
                o.addProperty("rentCnt", 0);
                o.addProperty("rentArea", 0.0);
                return o;
            });
            t.addProperty("rentCnt", t.get("rentCnt").getAsInt() + 1);
            t.addProperty("rentArea", round(t.get("rentArea").getAsDouble() + areaOf.get(c), 2));
            count++;
            area += areaOf.get(c);
            for (JsonObject b : bills(c)) if ("deposit".equals(Backend.str(b, "fee")))
                for (JsonObject p : payments(b)) if (!p.has("gap") || !p.get("gap").getAsBoolean())
                    deposit = deposit.add(p.get("amount").getAsBigDecimal());
        }
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        tenants.values().forEach(list::add);
        out.add("tenants", list);
        out.addProperty("totalRentCnt", count);
        out.addProperty("totalRentArea", round(area, 2));
        out.addProperty("totalRefundDeposit", deposit.setScale(2, RoundingMode.HALF_UP));
        out.addProperty("timeBucket", from + " 至 " + to);
        return out;
    }

    private Object arrears(Req q, int category) {
        LocalDate today = LocalDate.now();
        List<Map<String, JsonObject>> owed = new ArrayList<>();
        for (int f = 0; f < 4; f++) owed.add(new LinkedHashMap<>());
        for (JsonObject u : units(q, category)) for (JsonObject c : contracts(u)) for (JsonObject b : bills(c)) {
            if (date(b, "due").isAfter(today)) continue;
            BigDecimal left = b.get("amount").getAsBigDecimal();
            for (JsonObject p : payments(b)) left = left.subtract(p.get("amount").getAsBigDecimal());
            if (left.signum() <= 0) continue;
            JsonObject item = owed.get(Arrays.asList(FEES).indexOf(Backend.str(b, "fee")))
                    .computeIfAbsent(Backend.str(c, "customerName") + "|" + Backend.str(c, "phoneNum"), k -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("arrearageAmt", BigDecimal.ZERO);
                        o.addProperty("customerName", Backend.str(c, "customerName"));
                        o.addProperty("phoneNum", Backend.str(c, "phoneNum"));
                        return o;
                    });
            item.addProperty("arrearageAmt", item.get("arrearageAmt").getAsBigDecimal().add(left));
        }
        JsonArray groups = new JsonArray();
        int total = 0;
        for (int f = 0; f < 4; f++) {
            if (owed.get(f).isEmpty()) continue;
            List<JsonObject> items = new ArrayList<>(owed.get(f).values());
            for (JsonObject i : items) {
                int amt = i.get("arrearageAmt").getAsBigDecimal().setScale(0, RoundingMode.HALF_UP).intValue();
                i.addProperty("arrearageAmt", amt);
                total += amt;
            }
            items.sort(Comparator.comparingInt((JsonObject i) -> i.get("arrearageAmt").getAsInt()).reversed());
            JsonObject g = new JsonObject();
            g.addProperty("itemName", FEE_NAMES[f]);
            JsonArray list = new JsonArray();
            items.forEach(list::add);
            g.add("items", list);
            groups.add(g);
        }
        JsonObject out = new JsonObject();
        out.add("arrearageItems", groups);
        out.addProperty("totalArrearageAmt", total);
        return out;
    }

    private Object options(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject p : projects(q)) {
            JsonArray children = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("buildings")) children.add(node(Backend.str(e.getAsJsonObject(), "name"), Backend.str(e.getAsJsonObject(), "id"), null));
            out.add(node(Backend.str(p, "name"), Backend.str(p, "id"), children));
        }
        return out;
    }

    // ---- store

    private static JsonObject node(String label, String value, JsonArray children) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("value", value);
        o.add("children", children);
        return o;
    }

    private static List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.table(S, table))
            if (value == null || value.equals(Backend.str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> projects(Req q) { return rows("projects", "company", Backend.str(q.company(), "id")); }

    private static List<JsonObject> contracts(JsonObject unit) { return rows("contracts", "rentId", Backend.str(unit, "id")); }

    private static List<JsonObject> bills(JsonObject contract) { return rows("bills", "contractId", Backend.str(contract, "id")); }

    private static List<JsonObject> payments(JsonObject bill) { return rows("payments", "billId", Backend.str(bill, "id")); }

    /** The company's units of the category, narrowed by projectId, buildingId and rentId when given. */
    private static List<JsonObject> units(Req q, int category) {
        Set<String> projects = new HashSet<>();
        for (JsonObject p : projects(q)) projects.add(Backend.str(p, "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : rows("leases", "category", String.valueOf(category)))
            if (projects.contains(Backend.str(u, "projectId")) && matches(q, "projectId", u, "projectId")
                    && matches(q, "buildingId", u, "buildingId") && matches(q, "rentId", u, "id")) out.add(u);
        return out;
    }

    private static boolean matches(Req q, String param, JsonObject row, String field) {
        String v = q.param(param);
        return v == null || v.isEmpty() || v.equals(Backend.str(row, field));
    }

    /** The months from beginMonth to endMonth, at most 12. */
    private static List<YearMonth> months(Req q) {
        String b = q.param("beginMonth"), e = q.param("endMonth");
        if (b == null || e == null || b.isEmpty() || e.isEmpty()) throw Reply.fail(400, "请选择开始和结束月份");
        YearMonth begin, end;
        try {
            begin = YearMonth.parse(b);
            end = YearMonth.parse(e);
        } catch (DateTimeParseException x) {
            throw Reply.fail(400, "月份格式错误");
        }
        if (end.isBefore(begin)) throw Reply.fail(400, "结束月份不能早于开始月份");
        if (begin.plusMonths(12).compareTo(end) <= 0) throw Reply.fail(400, "时间跨度不能超过12个月");
        List<YearMonth> out = new ArrayList<>();
        for (YearMonth m = begin; !m.isAfter(end); m = m.plusMonths(1)) out.add(m);
        return out;
    }

    private static LocalDate date(JsonObject o, String field) { return LocalDate.parse(Backend.str(o, field)); }

    private static double round(double v, int scale) { return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue(); }

    /** Rewrites the seed's relative dates ("M-3", "M-3/15", "D+20") as dates from today. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(StatisticsApi::resolveDates);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonElement v = f.getValue();
            Matcher m = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? RELATIVE.matcher(v.getAsString()) : null;
            if (m != null && m.matches()) {
                int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
                YearMonth month = YearMonth.now().plusMonths(n);
                String date = m.group(1).equals("D") ? LocalDate.now().plusDays(n).toString()
                        : m.group(3) == null ? month.toString()
                        : month.atDay(Math.min(Integer.parseInt(m.group(3)), month.lengthOfMonth())).toString();
                f.setValue(new JsonPrimitive(date));
            } else {
                resolveDates(v);
            }
        }
    }
}
