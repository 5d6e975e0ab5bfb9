// Part of the backend stand-in: costs and the fuel auto-cost switch.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Costs are kept per account in Account.list("costs") as the app sends them (its fields plus an
 * id); every list and report is computed from them and the request's dates and type. The category
 * names come from seed/cost.json (costTypes: the eight the app offers, and only these are taken,
 * so a pie report has at most eight categories). The fuel switch is kept in Account.list("costSwitch").
 * The costs an account has from the start come with it from seed/accounts.json.
 */
class CostApi {

    private static final String[] FIELDS = {"money", "big_type_code", "small_type_name", "address", "lat", "lng",
            "remark", "value1", "value2", "cost_time"};

    /** Builds the body of a reply from the account and the request; a String is an error message. */
    interface Body {
        Object of(Store.Account a, Call c) throws Exception;
    }

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_AddCost, c -> reply(c, AddCostResponse.class, CostApi::add));
        s.route(UrlMgr.URL_CostUpdate, c -> reply(c, CostUpdateResponse.class, CostApi::update));
        s.route(UrlMgr.URL_CostDel, c -> reply(c, CostDelResponse.class,
                (a, k) -> a.list("costs").remove(find(a, k.p("id"))) ? null : "记录不存在"));
        s.route(UrlMgr.URL_CostQuery, c -> reply(c, CostQueryResponse.class, (a, k) -> find(a, k.p("id")) == null
                ? "记录不存在" : one("detail", named(k, find(a, k.p("id"))))));
        s.route(UrlMgr.URL_CostDaylist, c -> reply(c, CostDaylistResponse.class,
                (a, k) -> list(costs(a, k, k.p("day"), k.p("day"), null), true)));
        s.route(UrlMgr.URL_CostPieReport, c -> reply(c, CostPieReportResponse.class, CostApi::pie));
        s.route(UrlMgr.URL_CostTypelist, c -> reply(c, CostTypelistResponse.class, (a, k) -> byDay(a, k, false)));
        s.route(UrlMgr.URL_CostHistogram, c -> reply(c, CostHistogramResponse.class, (a, k) -> byDay(a, k, true)));
        s.route(UrlMgr.URL_GetSwitchInfo, c -> reply(c, GetSwitchInfoResponse.class,
                (a, k) -> one("list", a.list("costSwitch").deepCopy())));
        s.route(UrlMgr.URL_UpdateSwtich, c -> reply(c, UpdateSwitchForCostResponse.class, CostApi::updateSwitch));
    }

    static Object reply(Call c, Class<?> type, Body b) throws Exception {
        Store.Account a = c.account();
        Object body = a == null ? "请重新登录" : null;
        if (a != null) {
            synchronized (a) {
                body = b.of(a, c);
            }
        }
        return c.as(type, AccountApi.apipateo(a == null ? "10001" : body instanceof String ? "10004" : "10000",
                body instanceof String ? (String) body : "成功", body instanceof JsonObject ? (JsonObject) body : null));
    }

    /**
     * Takes the request's cost fields into the record (all of them for a new one, those sent for
     * an update), unless the result lacks a known category, an amount above 0 or a full time.
     */
    private static Object record(Call c, JsonObject into, boolean all) {
        JsonObject r = into.deepCopy();
        for (String f : FIELDS) {
            if (all || c.params.containsKey(f)) {
                r.addProperty(f, c.p(f));
            }
        }
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.get("cost_time").getAsString());
            if (!c.server.store.seed("costTypes").getAsJsonObject().has(r.get("big_type_code").getAsString())
                    || new BigDecimal(r.get("money").getAsString()).signum() <= 0) {
                return "参数错误";
            }
        } catch (Exception e) {
            return "参数错误";
        }
        r.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return null;
    }

    static Object add(Store.Account a, Call c) {
        JsonObject r = new JsonObject();
        r.addProperty("id", c.server.store.nextId());
        Object error = record(c, r, true);
        if (error == null) {
            a.list("costs").add(r);
        }
        return error;
    }

    static Object update(Store.Account a, Call c) {
        JsonObject r = find(a, c.p("id"));
        return r == null ? "记录不存在" : record(c, r, false);
    }

    private static JsonObject find(Store.Account a, String id) {
        for (JsonElement e : a.list("costs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of a record with its category's name. */
    private static JsonObject named(Call c, JsonObject r) {
        JsonObject n = r.deepCopy();
        n.add("big_type_name", c.server.store.seed("costTypes").getAsJsonObject().get(r.get("big_type_code").getAsString()));
        return n;
    }

    /** Copies of the account's costs of one category (null: all) from start to end ("yyyy-MM-dd"), newest first. */
    private static List<JsonObject> costs(Store.Account a, Call c, String start, String end, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.list("costs")) {
            JsonObject r = e.getAsJsonObject();
            String day = r.get("cost_time").getAsString().substring(0, 10);
            if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0
                    && (type == null || type.equals(r.get("big_type_code").getAsString()))) {
                out.add(named(c, r));
            }
        }
        out.sort(Comparator.comparing((JsonObject r) -> r.get("cost_time").getAsString()).reversed());
        return out;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static BigDecimal money(JsonObject r) {
        return new BigDecimal(r.get("money").getAsString());
    }

    private static String text(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** {total, list}: the list and, when asked, the total of its items' money. */
    private static JsonObject list(List<? extends JsonElement> records, boolean total) {
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement r : records) {
            list.add(r);
            sum = total ? sum.add(money(r.getAsJsonObject())) : sum;
        }
        if (total) {
            body.addProperty("total", text(sum));
        }
        body.add("list", list);
        return body;
    }

    /** Per category over the period: its money, its share of the period's total ("NN%"), largest first. */
    static Object pie(Store.Account a, Call c) {
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject r : costs(a, c, c.p("start_date"), c.p("end_date"), null)) {
            JsonObject t = byType.computeIfAbsent(r.get("big_type_code").getAsString(), k -> new JsonObject());
            t.add("big_type_code", r.get("big_type_code"));
            t.add("big_type_name", r.get("big_type_name"));
            t.addProperty("big_type_money", text(money(r).add(t.has("big_type_money")
                    ? new BigDecimal(t.get("big_type_money").getAsString()) : BigDecimal.ZERO)));
            total = total.add(money(r));
        }
        List<JsonObject> types = new ArrayList<>(byType.values());
        types.sort(Comparator.comparing((JsonObject t) -> new BigDecimal(t.get("big_type_money").getAsString())).reversed());
        for (JsonObject t : types) {
            t.addProperty("big_type_percent", new BigDecimal(t.get("big_type_money").getAsString())
                    .multiply(BigDecimal.valueOf(100)).divide(total, 0, RoundingMode.HALF_UP) + "%");
            t.addProperty("all_type_total", text(total));
        }
        JsonObject body = list(types, false);
        body.addProperty("total", text(total));
        return body;
    }

    /** One category over the period by day: the records of each day (type list) or each day's sum (histogram, oldest first). */
    static Object byDay(Store.Account a, Call c, boolean histogram) {
        List<JsonObject> records = costs(a, c, c.p("start_date"), c.p("end_date"), c.p("big_type_code"));
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject r : records) {
            String date = r.get("cost_time").getAsString().substring(0, 10);
            JsonObject d = days.computeIfAbsent(date, k -> new JsonObject());
            d.addProperty("date", date);
            if (histogram) {
                d.addProperty("money", text(money(r).add(d.has("money")
                        ? new BigDecimal(d.get("money").getAsString()) : BigDecimal.ZERO)));
            } else {
                if (!d.has("list")) {
                    d.add("list", new JsonArray());
                }
                d.getAsJsonArray("list").add(r);
            }
        }
        List<JsonObject> list = new ArrayList<>(days.values());
        if (histogram) {
            Collections.reverse(list);
        }
        JsonObject body = list(list, false);
        body.add("total", list(records, true).get("total"));
        return body;
    }

    /** Stores the category's switch; turning it on also stores the price and grade sent with it. */
    static Object updateSwitch(Store.Account a, Call c) {
        JsonObject s = null;
        for (JsonElement e : a.list("costSwitch")) {
            if (e.getAsJsonObject().get("bigType").getAsString().equals(c.p("big_type"))) {
                s = e.getAsJsonObject();
            }
        }
        if (s == null) {
            s = new JsonObject();
            s.addProperty("bigType", c.p("big_type"));
            a.list("costSwitch").add(s);
        }
        s.addProperty("isAuto", c.p("is_auto"));
        if ("1".equals(c.p("is_auto"))) {
            s.addProperty("fuelPrice", c.p("fuel_price"));
            s.addProperty("fuelType", c.p("fuel_type"));
        }
        return one("success", new JsonPrimitive("1"));
    }
}
