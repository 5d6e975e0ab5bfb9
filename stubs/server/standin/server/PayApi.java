// Part of the backend stand-in: renewal packages, orders, payment results, pay history, the calendar.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetCalendarResponse;
import com.lanvevik.service.response.GetPayListResponse;
import com.lanvevik.service.response.GetPayOrderResponse;
import com.lanvevik.service.response.GetPayPackageResponse;
import com.lanvevik.service.response.GetPayResultResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

class PayApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_GET_PAY_PACKAGE, PayApi::payPackage);
        s.route(UrlMgr.URL_GET_PAY_ORDER, PayApi::order);
        s.route(UrlMgr.URL_GET_PAY_RESULT, PayApi::result);
        s.route(UrlMgr.URL_GET_PAYLIST, PayApi::history);
        s.route(UrlMgr.URL_GetCalendar, PayApi::calendar);
    }

    /** The renewal package on sale for a device (seed "renewalSets", by obdId). */
    static JsonObject set(Call c, String obdId) {
        JsonElement set = c.server.store.seed("renewalSets").getAsJsonObject().get(obdId);
        return set == null ? null : set.getAsJsonObject();
    }

    static Object payPackage(Call c) {
        JsonObject set = c.account() == null ? null : set(c, c.p("obdId"));
        if (set == null) {
            JsonObject r = AccountApi.legacy("001", "没有可续费的套餐");
            r.addProperty("msg", "没有可续费的套餐");
            return c.as(GetPayPackageResponse.class, r);
        }
        JsonObject r = AccountApi.legacy("000", "");
        r.add("set", set);
        return c.as(GetPayPackageResponse.class, r);
    }

    /** Places an order for the device's package; it is kept unpaid (status "1") with the account. */
    static Object order(Call c) {
        Store.Account a = c.account();
        JsonObject set = a == null ? null : set(c, c.p("obdId"));
        String error = set == null ? "设备号无效"
                : !set.get("setNumber").getAsString().equals(c.p("setNumber"))
                || !set.get("effectYear").getAsString().equals(c.p("useYear")) ? "套餐无效"
                : c.p("userName").isEmpty() || c.p("phone").length() != 11 ? "请填写姓名和手机号" : null;
        if (error != null) {
            JsonObject r = AccountApi.legacy("001", error);
            r.addProperty("msg", error);
            return c.as(GetPayOrderResponse.class, r);
        }
        JsonObject o = new JsonObject();
        String id = c.server.store.nextId();
        o.addProperty("orderNumber", id);
        o.addProperty("obdId", c.p("obdId"));
        o.addProperty("effectYear", set.get("effectYear").getAsString());
        o.addProperty("amount", set.get("amount").getAsString());
        o.addProperty("payType", c.p("payType"));
        o.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        o.addProperty("userName", c.p("userName"));
        o.addProperty("phone", c.p("phone"));
        o.addProperty("orderStatus", "1");
        a.list("payOrders").add(o);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("payContent", "out_trade_no=\"" + id + "\"&subject=\"续费" + o.get("effectYear").getAsString()
                + "年\"&total_fee=\"" + o.get("amount").getAsString() + "\"");
        JsonObject r = AccountApi.legacy("000", "");
        r.add("order", order);
        return c.as(GetPayOrderResponse.class, r);
    }

    /** An order's state: paid ("2") only once a test's own call marked the device paid, else "1". */
    static Object result(Call c) {
        Store.Account a = c.account();
        for (JsonElement e : a == null ? new JsonArray() : a.list("payOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderNumber").getAsString().equals(c.p("orderId"))) {
                if ("0".equals(a.user.get("expireStatus").getAsString())) {
                    o.addProperty("orderStatus", "2");
                }
                JsonObject order = new JsonObject();
                order.add("orderStatus", o.get("orderStatus"));
                JsonObject r = AccountApi.legacy("000", "");
                r.add("order", order);
                return c.as(GetPayResultResponse.class, r);
            }
        }
        return c.as(GetPayResultResponse.class, AccountApi.legacy("001", "订单不存在"));
    }

    /** The device's payment records: its paid orders ("2") only. */
    static Object history(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(GetPayListResponse.class, AccountApi.legacy("001", "请先登录"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : a.list("payOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("obdId").getAsString().equals(c.p("obdId")) && "2".equals(o.get("orderStatus").getAsString())) {
                list.add(e);
            }
        }
        JsonObject r = AccountApi.legacy("000", "");
        r.add("list", list);
        return c.as(GetPayListResponse.class, r);
    }

    /** The month's entry for a day; the app's reply classes keep no defaults, so every field is sent. */
    static JsonObject day(Map<String, JsonObject> days, String day) {
        return days.computeIfAbsent(day, k -> {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"violation", "mileage", "fuel", "diagnose", "weather", "bycar"}) {
                o.addProperty(f, "");
            }
            o.addProperty("day", k);
            o.add("remindList", new JsonArray());
            return o;
        });
    }

    /**
     * One month of the calendar: the device's day records (seed "calendarDays", by obdId) with the
     * account's reminders of that month (list "reminders": date, week, address, address_tag, lat,
     * lng, matters "A_B", remark, id) on their days, their matters as tags (seed "remindTags").
     */
    static Object calendar(Call c) {
        Store.Account a = c.account();
        JsonObject head = new JsonObject(), body = new JsonObject(), api = new JsonObject(), r = new JsonObject();
        head.addProperty("code", a == null ? "10001" : "10000");
        head.addProperty("msg", a == null ? "请先登录" : "");
        Map<String, JsonObject> days = new TreeMap<>();
        JsonElement records = c.server.store.seed("calendarDays").getAsJsonObject().get(c.p("obdId"));
        for (JsonElement e : a == null || records == null ? new JsonArray() : records.getAsJsonArray()) {
            String day = e.getAsJsonObject().get("day").getAsString();
            if (day.startsWith(c.p("month") + "-")) {
                e.getAsJsonObject().entrySet().forEach(f -> day(days, day).add(f.getKey(), f.getValue()));
            }
        }
        for (JsonElement e : a == null ? new JsonArray() : a.list("reminders")) {
            JsonObject rem = e.getAsJsonObject();
            String day = rem.get("date").getAsString().substring(0, 10);
            if (!day.startsWith(c.p("month") + "-")) {
                continue;
            }
            JsonObject d = day(days, day);
            JsonObject item = new JsonObject();
            for (String f : new String[] {"id", "date", "week", "address", "lat", "lng", "remark"}) {
                item.add(f, rem.get(f));
            }
            item.add("addressTag", rem.get("address_tag"));
            item.addProperty("userId", a.user.get("userId").getAsString());
            JsonArray tags = new JsonArray();
            String matters = rem.has("matters") ? rem.get("matters").getAsString() : "";
            for (String m : matters.split("_")) {
                for (JsonElement t : c.server.store.seed("remindTags").getAsJsonArray()) {
                    if (t.getAsJsonObject().get("matters").getAsString().equals(m)) {
                        tags.add(t);
                    }
                }
            }
            item.add("tagList", tags);
            item.addProperty("remindMessage", matters.isEmpty() ? rem.get("remark").getAsString() : matters.replace("_", "、"));
            d.getAsJsonArray("remindList").add(item);
        }
        JsonArray list = new JsonArray();
        days.values().forEach(list::add);
        body.add("list", list);
        api.add("head", head);
        api.add("body", body);
        r.add("apipateo", api);
        return c.as(GetCalendarResponse.class, r);
    }
}
