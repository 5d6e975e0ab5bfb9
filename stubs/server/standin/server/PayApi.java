// Part of the backend stand-in: renewal packages, orders, payment results, pay history, the calendar.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetCalendarResponse;

import java.util.Map;
import java.util.TreeMap;

class PayApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_GetCalendar, PayApi::calendar);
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
