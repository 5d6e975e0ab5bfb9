// Part of the backend stand-in: addresses, address book, fences from addresses, reminders, lending the car.
package standin.server;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AddAddrResponse;
import com.lanvevik.service.response.AddFenceResponse;
import com.lanvevik.service.response.AddRemindResponse;
import com.lanvevik.service.response.AddrRecommendRemindResponse;
import com.lanvevik.service.response.ByCarDetailedResponse;
import com.lanvevik.service.response.ByCarResponse;
import com.lanvevik.service.response.DelAddrResponse;
import com.lanvevik.service.response.DelByCarResponse;
import com.lanvevik.service.response.DelRemindResponse;
import com.lanvevik.service.response.EmptyByCarResponse;
import com.lanvevik.service.response.GetRemindTaglistResponse;
import com.lanvevik.service.response.InitByCarResponse;
import com.lanvevik.service.response.ListByCarResponse;
import com.lanvevik.service.response.QueryAddrDetailResponse;
import com.lanvevik.service.response.QueryAddrRelationResponse;
import com.lanvevik.service.response.QueryAddrResponse;
import com.lanvevik.service.response.QueryDetailByGpsResponse;
import com.lanvevik.service.response.QueryHistoryAddrResponse;
import com.lanvevik.service.response.QueryRecommendAddrlistResponse;
import com.lanvevik.service.response.QueryRemindDetailResponse;
import com.lanvevik.service.response.SendtocarResponse;
import com.lanvevik.service.response.StopByCarResponse;
import com.lanvevik.service.response.UpdateAddrResponse;
import com.lanvevik.service.response.UpdateFenceResponse;
import com.lanvevik.service.response.UpdateRecommendTypeResponse;
import com.lanvevik.service.response.UpdateRemindResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Per account: usual addresses (list "addresses"), recommended types ("recommendTypes"), addresses
 * sent to the car ("sentToCar"), fences ("fences", the fields of QueryFenceResponse.List plus
 * loveShareId), reminders ("reminders", as the app sends them: date, week, type, address,
 * address_tag, lat, lng, matters "A_B", remark, id) and lendings ("byCar", from the seed's earlier
 * ones on); reminder tags are the seed's "remindTags". The device's stops ("carStops") give the
 * recommended and history places, its trips ("carTrips") the lending details; places and cities
 * come from the Baidu stand-in's table.
 */
class AddressApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_QueryAddr, c -> api(c, QueryAddrResponse.class, a -> with("list", a.list("addresses"))));
        s.route(UrlMgr.URL_AddAddr, c -> api(c, AddAddrResponse.class, a -> addAddr(c, a)));
        s.route(UrlMgr.URL_UpdateAddr, c -> api(c, UpdateAddrResponse.class, a -> updateAddr(c, a)));
        s.route(UrlMgr.URL_DelAddr, c -> api(c, DelAddrResponse.class, a -> remove(a.list("addresses"), c.p("id"))));
        s.route(UrlMgr.URL_QUERY_ADDR_DETAIL, c -> api(c, QueryAddrDetailResponse.class, a -> addrDetail(c, a)));
        s.route(UrlMgr.URL_QueryDetailByGps, c -> api(c, QueryDetailByGpsResponse.class,
                a -> with("body", with("address", around(c, a, point(c.p("lat"), c.p("lng")))))));
        s.route(UrlMgr.URL_QueryAddrRelation, c -> api(c, QueryAddrRelationResponse.class, a -> relation(c, a)));
        s.route(UrlMgr.URL_QueryRecommendAddrlist, c -> api(c, QueryRecommendAddrlistResponse.class, a -> recommended(c, a)));
        s.route(UrlMgr.URL_UpdateRecommendType, c -> api(c, UpdateRecommendTypeResponse.class, a -> recommendType(c, a)));
        s.route(UrlMgr.URL_AddrRecommendRemind, c -> api(c, AddrRecommendRemindResponse.class, a -> helper(c, a)));
        s.route(UrlMgr.URL_QueryHistoryAddr, c -> api(c, QueryHistoryAddrResponse.class, a -> history(c, a)));
        s.route(UrlMgr.URL_Sendtocar, c -> api(c, SendtocarResponse.class, a -> sendToCar(c, a)));
        s.route(UrlMgr.URL_AddFence, c -> api(c, AddFenceResponse.class, a -> fence(c, a, new JsonObject())));
        s.route(UrlMgr.URL_UpdateFence, c -> api(c, UpdateFenceResponse.class, a -> fence(c, a, find(a.list("fences"), c.p("id")))));
        s.route(UrlMgr.URL_GetRemindTaglist, c -> api(c, GetRemindTaglistResponse.class, a -> with("list", c.server.store.seed("remindTags"))));
        s.route(UrlMgr.URL_AddRemind, c -> api(c, AddRemindResponse.class, a -> remind(c, a, new JsonObject())));
        s.route(UrlMgr.URL_UpdateRemind, c -> api(c, UpdateRemindResponse.class, a -> remind(c, a, find(a.list("reminders"), c.p("id")))));
        s.route(UrlMgr.URL_QueryRemindDetail, c -> api(c, QueryRemindDetailResponse.class, a -> remindDetail(c, a)));
        s.route(UrlMgr.URL_DelRemind, c -> api(c, DelRemindResponse.class, a -> remove(a.list("reminders"), c.p("id"))));
        s.route(UrlMgr.URL_InitByCar, c -> legacy(c, InitByCarResponse.class, a -> initByCar(c, a)));
        s.route(UrlMgr.URL_ByCar, c -> legacy(c, ByCarResponse.class, a -> startByCar(c, a)));
        s.route(UrlMgr.URL_StopByCar, c -> legacy(c, StopByCarResponse.class, a -> stopByCar(c, a)));
        s.route(UrlMgr.URL_ListByCar, c -> legacy(c, ListByCarResponse.class, a -> listByCar(c, a)));
        s.route(UrlMgr.URL_ByCarDetailed, c -> legacy(c, ByCarDetailedResponse.class, a -> byCarDetail(c, a)));
        s.route(UrlMgr.URL_DelByCar, c -> legacy(c, DelByCarResponse.class, a -> deleteByCar(c, a, c.p("bid"), "删除成功")));
        s.route(UrlMgr.URL_EmptyByCar, c -> legacy(c, EmptyByCarResponse.class, a -> deleteByCar(c, a, c.p("bids"), "清空成功")));
    }

    // ---- replies ----

    /** A request the server turns down: the reply's code and message. */
    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Body {
        JsonObject of(Store.Account a);
    }

    /** The body for the account, one request of an account at a time. */
    static JsonObject of(Body b, Store.Account a) {
        if (a == null) {
            return null;
        }
        synchronized (a) {
            return b.of(a);
        }
    }

    /** An apipateo reply: head {code, msg} and the body (empty when refused). */
    static Object api(Call c, Class<?> type, Body b) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(type, AccountApi.apipateo("10001", "请先登录", null));
        }
        try {
            return c.as(type, AccountApi.apipateo("10000", "", of(b, a)));
        } catch (Refused e) {
            return c.as(type, AccountApi.apipateo(e.code, e.getMessage(), null));
        }
    }

    /** A flat carapi reply: returnCode, errorMsg and msg beside the body's own fields. */
    static Object legacy(Call c, Class<?> type, Body b) {
        Store.Account a = c.account();
        JsonObject r = AccountApi.legacy(a == null ? "001" : "000", a == null ? "请先登录" : "");
        try {
            JsonObject body = of(b, a);
            if (body != null) {
                body.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
            }
        } catch (Refused e) {
            r.addProperty("returnCode", e.code);
            r.addProperty("errorMsg", e.getMessage());
            r.addProperty("msg", e.getMessage());
        }
        return c.as(type, r);
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? new JsonArray() : value);
        return o;
    }

    /** The app's nested reply classes keep no defaults, so every field is sent ("" when unknown). */
    static JsonObject fill(JsonObject o, String... fields) {
        for (String f : fields) {
            if (!o.has(f)) {
                o.addProperty(f, "");
            }
        }
        return o;
    }

    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String need(Call c, String param) {
        if (c.p(param).trim().isEmpty()) {
            throw new Refused("10001", "缺少参数" + param);
        }
        return c.p(param).trim();
    }

    static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused("10001", "记录不存在");
    }

    static JsonObject remove(JsonArray list, String id) {
        list.remove(find(list, id));
        return null;
    }

    static LatLng point(String lat, String lng) {
        try {
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (RuntimeException e) {
            throw new Refused("10001", "经纬度错误");
        }
    }

    static LatLng car(Store.Account a) {
        return point(s(a.indexMessage, "lat"), s(a.indexMessage, "lng"));
    }

    static String km(LatLng a, LatLng b) {
        return String.format(Locale.US, "%.1f", PlaceTable.distance(a, b) / 1000);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
        } catch (ParseException e) {
            throw new Refused("10001", "时间格式错误");
        }
    }

    /** A seed section of the account's device (by obdId), or an empty list. */
    static JsonArray device(Call c, Store.Account a, String section) {
        JsonElement all = c.server.store.seed(section);
        JsonElement mine = all == null ? null : all.getAsJsonObject().get(s(a.user, "obdId"));
        return mine == null ? new JsonArray() : mine.getAsJsonArray();
    }

    // ---- usual addresses ----

    static final String[] ADDRESS = {"id", "name", "address", "lat", "lng", "addressType", "userId", "obdId",
            "createTime", "inOpen", "outOpen", "status", "remark", "rangeNum"};

    static JsonObject addAddr(Call c, Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.server.store.nextId());
        o.addProperty("name", need(c, "name"));
        o.addProperty("address", need(c, "address"));
        point(c.p("lat"), c.p("lng"));
        o.addProperty("lat", c.p("lat"));
        o.addProperty("lng", c.p("lng"));
        o.addProperty("addressType", c.p("address_type").isEmpty() ? "3" : c.p("address_type"));
        o.add("userId", a.user.get("userId"));
        o.add("obdId", a.user.get("obdId"));
        o.addProperty("createTime", now());
        o.addProperty("status", "1");
        o.addProperty("remark", c.p("remark"));
        a.list("addresses").add(fill(o, ADDRESS));
        return null;
    }

    static JsonObject updateAddr(Call c, Store.Account a) {
        JsonObject o = find(a.list("addresses"), c.p("id"));
        if (!c.p("lat").isEmpty() || !c.p("lng").isEmpty()) {
            point(c.p("lat"), c.p("lng"));
        }
        String[][] fields = {{"name", "name"}, {"address", "address"}, {"address_type", "addressType"}, {"lat", "lat"}, {"lng", "lng"}};
        for (String[] f : fields) {
            if (!c.p(f[0]).trim().isEmpty()) {
                o.addProperty(f[1], c.p(f[0]).trim());
            }
        }
        return null;
    }

    static JsonObject addrDetail(Call c, Store.Account a) {
        JsonObject saved = find(a.list("addresses"), c.p("address_id"));
        JsonObject o = around(c, a, point(s(saved, "lat"), s(saved, "lng")));
        for (String f : new String[] {"name", "address", "addressType", "lat", "lng"}) {
            o.add(f, saved.get(f));
        }
        o.add("aid", saved.get("id"));
        return with("body", with("address", o));
    }

    /** Fences and reminders at the address (same coordinates or same address text). */
    static JsonObject relation(Call c, Store.Account a) {
        JsonObject o = find(a.list("addresses"), c.p("address_id"));
        int fences = 0, reminders = 0;
        for (JsonElement e : a.list("fences")) {
            fences += same(o, e.getAsJsonObject()) ? 1 : 0;
        }
        for (JsonElement e : a.list("reminders")) {
            reminders += same(o, e.getAsJsonObject()) ? 1 : 0;
        }
        String result = fences + reminders == 0 ? "确定删除“" + s(o, "name") + "”吗？"
                : "“" + s(o, "name") + "”已关联" + fences + "个电子围栏、" + reminders + "个行程提醒，确定删除吗？";
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        return body;
    }

    static boolean same(JsonObject address, JsonObject other) {
        return s(address, "address").equals(s(other, "address"))
                || s(address, "lat").equals(s(other, "lat")) && s(address, "lng").equals(s(other, "lng"));
    }

    // ---- places from the device's stops ----

    /** The table place of each stop within 500 m of one, with its stops, in stop order. */
    static Map<PlaceTable.Place, List<JsonObject>> stopPlaces(Call c, Store.Account a) {
        Map<PlaceTable.Place, List<JsonObject>> places = new LinkedHashMap<>();
        for (JsonElement e : device(c, a, "carStops")) {
            JsonObject stop = e.getAsJsonObject();
            LatLng p = point(s(stop, "lat"), s(stop, "lng"));
            PlaceTable.Place near = PlaceTable.nearest(p);
            if (near != null && PlaceTable.distance(p, near.location) <= 500) {
                places.computeIfAbsent(near, k -> new ArrayList<>()).add(stop);
            }
        }
        return places;
    }

    /**
     * What is known around a point: the car's distance to it; in the car's city the stops there and
     * the table places within 5 km (locationType "0"), in another city the last stop there and the
     * city's weather (locationType "1").
     */
    static JsonObject around(Call c, Store.Account a, LatLng p) {
        PlaceTable.Place here = PlaceTable.nearest(p), carAt = PlaceTable.nearest(car(a));
        boolean local = here != null && carAt != null && here.city.equals(carAt.city);
        JsonObject o = new JsonObject();
        o.addProperty("locationType", local ? "0" : "1");
        o.addProperty("distance", km(car(a), p));
        o.addProperty("destination_city", here == null ? "" : here.city);
        int count = 0;
        long stayed = 0;
        String last = "";
        for (JsonElement e : device(c, a, "carStops")) {
            JsonObject stop = e.getAsJsonObject();
            if (PlaceTable.distance(p, point(s(stop, "lat"), s(stop, "lng"))) <= 500) {
                count++;
                stayed += time(s(stop, "end")) - time(s(stop, "start"));
                last = s(stop, "end").compareTo(last) > 0 ? s(stop, "end") : last;
            }
        }
        o.addProperty("count", String.valueOf(count));
        o.addProperty("stopcount", String.valueOf(count));
        o.addProperty("stophour", String.format(Locale.US, "%.1f", stayed / 3600000.0));
        o.addProperty("lastDate", last);
        JsonArray pois = new JsonArray(), weather = new JsonArray();
        for (PlaceTable.Place near : PlaceTable.PLACES) {
            double d = PlaceTable.distance(p, near.location);
            if (local && d > 200 && d <= 5000) {
                JsonObject poi = new JsonObject();
                poi.addProperty("poiName", near.name);
                poi.addProperty("poiAddr", near.address);
                pois.add(poi);
            }
        }
        JsonElement days = local || here == null ? null : c.server.store.seed("cityWeather").getAsJsonObject().get(here.city);
        for (JsonElement e : days == null ? new JsonArray() : days.getAsJsonArray()) {
            JsonObject day = e.getAsJsonObject();
            day.addProperty("city", here.city);
            weather.add(day);
        }
        o.add("poi", pois);
        o.add("wearther", weather);
        return fill(o, "addressType", "duration", "stoplen", "lat", "lng", "address", "name", "aid");
    }

    static String recommendedType(Store.Account a, String aid) {
        for (JsonElement e : a.list("recommendTypes")) {
            if (s(e.getAsJsonObject(), "aid").equals(aid)) {
                return s(e.getAsJsonObject(), "addressType");
            }
        }
        return "3";
    }

    /** The places the car stopped at twice or more, most stops first. */
    static List<JsonObject> recommendations(Call c, Store.Account a) {
        List<JsonObject> list = new ArrayList<>();
        stopPlaces(c, a).forEach((place, stops) -> {
            if (stops.size() >= 2) {
                JsonObject o = around(c, a, place.location);
                o.addProperty("aid", place.uid);
                o.addProperty("name", place.name);
                o.addProperty("address", place.address);
                o.addProperty("lat", String.valueOf(place.location.latitude));
                o.addProperty("lng", String.valueOf(place.location.longitude));
                o.addProperty("addressType", recommendedType(a, place.uid));
                list.add(o);
            }
        });
        list.sort((x, y) -> Integer.parseInt(s(y, "stopcount")) - Integer.parseInt(s(x, "stopcount")));
        return list;
    }

    static JsonObject recommended(Call c, Store.Account a) {
        JsonArray list = new JsonArray();
        for (JsonObject o : recommendations(c, a)) {
            list.add(with("address", o));
        }
        return with("list", list);
    }

    static JsonObject recommendType(Call c, Store.Account a) {
        boolean known = false;
        for (JsonObject o : recommendations(c, a)) {
            known |= s(o, "aid").equals(c.p("recommend_id"));
        }
        if (!known) {
            throw new Refused("10001", "推荐地址不存在");
        }
        JsonObject kept = null;
        for (JsonElement e : a.list("recommendTypes")) {
            kept = s(e.getAsJsonObject(), "aid").equals(c.p("recommend_id")) ? e.getAsJsonObject() : kept;
        }
        if (kept == null) {
            kept = new JsonObject();
            kept.addProperty("aid", c.p("recommend_id"));
            a.list("recommendTypes").add(kept);
        }
        kept.addProperty("addressType", need(c, "address_type"));
        return null;
    }

    /** The voice helper: the nearest usual or recommended address of the destination's kind. */
    static JsonObject helper(Call c, Store.Account a) {
        String kind = c.p("destination");
        String type = kind.equals("go_home") ? "0" : kind.equals("go_work") ? "1" : "";
        List<JsonObject> all = new ArrayList<>();
        a.list("addresses").forEach(e -> all.add(e.getAsJsonObject()));
        all.addAll(recommendations(c, a));
        JsonObject target = null;
        for (JsonObject o : all) {
            String t = s(o, "addressType");
            boolean fits = type.isEmpty() ? !t.equals("0") && !t.equals("1") : t.equals(type);
            if (fits && (target == null || PlaceTable.distance(car(a), point(s(o, "lat"), s(o, "lng")))
                    < PlaceTable.distance(car(a), point(s(target, "lat"), s(target, "lng"))))) {
                target = o;
            }
        }
        String what = type.equals("0") ? "家" : type.equals("1") ? "公司" : "常去地点";
        JsonObject h = new JsonObject();
        h.addProperty("look", target == null ? "0" : "1");
        h.addProperty("message", target == null ? "您还没有设置" + what + "的地址"
                : "前往" + s(target, "name") + "，距离约" + km(car(a), point(s(target, "lat"), s(target, "lng"))) + "公里");
        return with("helper", h);
    }

    /** The places the car stopped at, the latest first. */
    static JsonObject history(Call c, Store.Account a) {
        List<Map.Entry<PlaceTable.Place, List<JsonObject>>> places = new ArrayList<>(stopPlaces(c, a).entrySet());
        places.sort((x, y) -> last(y.getValue()).compareTo(last(x.getValue())));
        JsonArray list = new JsonArray();
        for (Map.Entry<PlaceTable.Place, List<JsonObject>> e : places) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getKey().name);
            o.addProperty("address", e.getKey().address);
            o.addProperty("lat", String.valueOf(e.getKey().location.latitude));
            o.addProperty("lng", String.valueOf(e.getKey().location.longitude));
            list.add(o);
        }
        return with("list", list);
    }

    static String last(List<JsonObject> stops) {
        String last = "";
        for (JsonObject o : stops) {
            last = s(o, "end").compareTo(last) > 0 ? s(o, "end") : last;
        }
        return last;
    }

    /** Kept as sent; only a bound head unit (user.iviId) can receive it. */
    static JsonObject sendToCar(Call c, Store.Account a) {
        if (s(a.user, "iviId").trim().isEmpty()) {
            throw new Refused("10001", "未绑定车机");
        }
        point(c.p("lat"), c.p("lng"));
        JsonObject o = new JsonObject();
        for (String f : new String[] {"id", "address_name", "lat", "lng", "tel"}) {
            o.addProperty(f, c.p(f));
        }
        o.addProperty("time", now());
        a.list("sentToCar").add(o);
        return null;
    }

    // ---- fences from addresses ----

    static JsonObject fence(Call c, Store.Account a, JsonObject o) {
        String lat = c.p("lat"), lng = c.p("lng");
        point(lat, lng);
        for (JsonElement e : a.list("fences")) {
            JsonObject other = e.getAsJsonObject();
            if (other != o && s(other, "lat").equals(lat) && s(other, "lng").equals(lng)) {
                throw new Refused("520", "该位置已经设置过");
            }
        }
        String[][] fields = {{"name", "name"}, {"address", "address"}, {"lat", "lat"}, {"lng", "lng"},
                {"range_num", "rangeNum"}, {"address_type", "addressType"}, {"in_open", "inOpen"},
                {"out_open", "outOpen"}, {"remark", "remark"}, {"love_share_id", "loveShareId"}};
        need(c, "name");
        need(c, "address");
        for (String[] f : fields) {
            o.addProperty(f[1], c.p(f[0]).trim());
        }
        if (!o.has("id")) {
            o.addProperty("id", c.server.store.nextId());
            o.add("userId", a.user.get("userId"));
            o.add("obdId", a.user.get("obdId"));
            o.addProperty("createTime", now());
            o.addProperty("status", "1");
            a.list("fences").add(o);
        }
        return null;
    }

    // ---- reminders ----

    static final String[] REMINDER = {"date", "week", "type", "address", "address_tag", "lng", "lat", "matters", "remark"};

    static JsonObject remind(Call c, Store.Account a, JsonObject o) {
        boolean update = o.has("id");
        for (String f : REMINDER) {
            String param = update && f.equals("remark") ? "remake" : f;
            if (!update || c.params.containsKey(param)) {
                o.addProperty(f, c.p(param));
            }
        }
        time(s(o, "date"));
        if (s(o, "matters").isEmpty()) {
            throw new Refused("10001", "请选择事件");
        }
        if (!update) {
            o.addProperty("id", c.server.store.nextId());
            a.list("reminders").add(o);
        }
        return null;
    }

    static JsonObject remindDetail(Call c, Store.Account a) {
        JsonObject r = find(a.list("reminders"), c.p("id"));
        JsonObject d = new JsonObject();
        for (String f : new String[] {"id", "date", "week", "type", "address", "lat", "lng", "remark"}) {
            d.add(f, r.get(f));
        }
        d.add("addressTag", r.get("address_tag"));
        d.add("userId", a.user.get("userId"));
        JsonArray tags = new JsonArray();
        for (String m : s(r, "matters").split("_")) {
            for (JsonElement t : c.server.store.seed("remindTags").getAsJsonArray()) {
                if (s(t.getAsJsonObject(), "matters").equals(m)) {
                    tags.add(t);
                }
            }
        }
        d.add("tagList", tags);
        return with("detail", fill(d, "frequency", "beforeRemind"));
    }

    // ---- lending the car ----

    /** The account's lendings: the seed's earlier ones, then those started here (no "end" while running). */
    static JsonArray lendings(Call c, Store.Account a) {
        if (!a.kept.containsKey("byCar")) {
            a.list("byCar").addAll(device(c, a, "byCarRecords"));
        }
        return a.list("byCar");
    }

    static JsonObject running(Call c, Store.Account a) {
        for (JsonElement e : lendings(c, a)) {
            if (s(e.getAsJsonObject(), "end").isEmpty()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static long seconds(JsonObject lending) {
        String end = s(lending, "end").isEmpty() ? now() : s(lending, "end");
        return (time(end) - time(s(lending, "start"))) / 1000;
    }

    /** As the app shows a duration: days, hours, then the minutes begun when under a day. */
    static String duration(long second) {
        long day = second / 86400, hour = second / 3600 % 24, minutes = (second / 60 % 60) + (second % 60 == 0 ? 0 : 1);
        return (day > 0 ? day + "天" : "") + (hour > 0 ? hour + "小时" : "") + (day == 0 ? minutes + "分钟" : "");
    }

    static JsonObject initByCar(Call c, Store.Account a) {
        JsonObject run = running(c, a), by = new JsonObject(), r = new JsonObject();
        by.addProperty("byId", run == null ? "" : s(run, "bid"));
        by.addProperty("byUser", run == null ? "" : s(run, "byUser"));
        by.addProperty("second", run == null ? "" : String.valueOf(seconds(run)));
        r.addProperty("total", run == null ? "" : duration(seconds(run)));
        r.add("byCar", by);
        return r;
    }

    static JsonObject startByCar(Call c, Store.Account a) {
        if (running(c, a) != null) {
            throw new Refused("001", "车辆正在借出中");
        }
        JsonObject o = new JsonObject();
        o.addProperty("bid", c.server.store.nextId());
        o.addProperty("byUser", need(c, "userName"));
        o.addProperty("start", now());
        o.addProperty("end", "");
        lendings(c, a).add(o);
        return null;
    }

    static JsonObject stopByCar(Call c, Store.Account a) {
        JsonObject run = running(c, a);
        if (run == null || !s(run, "bid").equals(c.p("byId"))) {
            throw new Refused("001", "没有进行中的借车记录");
        }
        run.addProperty("end", now());
        return null;
    }

    /** The finished lendings, the latest first. */
    static JsonObject listByCar(Call c, Store.Account a) {
        List<JsonObject> done = new ArrayList<>();
        lendings(c, a).forEach(e -> {
            if (!s(e.getAsJsonObject(), "end").isEmpty()) {
                done.add(0, e.getAsJsonObject());
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject o : done) {
            JsonObject item = new JsonObject();
            item.add("bid", o.get("bid"));
            item.add("byUser", o.get("byUser"));
            item.addProperty("byDate", s(o, "start").substring(0, 10));
            item.addProperty("endDate", s(o, "end").substring(0, 10));
            item.addProperty("second", String.valueOf(seconds(o)));
            list.add(item);
        }
        return with("listByCar", list);
    }

    /** A lending with the device's trips inside it. */
    static JsonObject byCarDetail(Call c, Store.Account a) {
        JsonObject lending = null;
        for (JsonElement e : lendings(c, a)) {
            lending = s(e.getAsJsonObject(), "bid").equals(c.p("bid")) ? e.getAsJsonObject() : lending;
        }
        if (lending == null || !s(a.user, "obdId").equals(c.p("obdId"))) {
            throw new Refused("001", "借车记录不存在");
        }
        long from = time(s(lending, "start")), to = s(lending, "end").isEmpty() ? System.currentTimeMillis() : time(s(lending, "end"));
        JsonArray list = new JsonArray();
        double mileage = 0;
        int score = 0, faults = 0, violations = 0;
        for (JsonElement e : device(c, a, "carTrips")) {
            JsonObject t = e.getAsJsonObject();
            if (time(s(t, "start")) >= from && time(s(t, "end")) <= to) {
                int f = Integer.parseInt(s(t, "faults")), v = Integer.parseInt(s(t, "violations"));
                JsonObject item = new JsonObject();
                item.addProperty("travel_date", s(t, "start").substring(0, 16));
                item.add("mileage", t.get("mileage"));
                item.addProperty("faultVillation", f + v == 0 ? "没有异常" : "故障" + f + "次，违章" + v + "次");
                item.addProperty("avgspeed", "平均速度" + s(t, "avgspeed") + "km/h");
                list.add(item);
                mileage += Double.parseDouble(s(t, "mileage"));
                score += Integer.parseInt(s(t, "score"));
                faults += f;
                violations += v;
            }
        }
        JsonObject info = new JsonObject();
        info.add("byname", lending.get("byUser"));
        info.addProperty("bytimelen", duration(seconds(lending)));
        info.addProperty("score", String.valueOf(list.size() == 0 ? 0 : Math.round((double) score / list.size())));
        info.addProperty("violation_count", String.valueOf(violations));
        info.addProperty("fault_count", String.valueOf(faults));
        info.addProperty("mileage", String.format(Locale.US, "%.1f", mileage));
        String share = "我把爱车借给了" + s(lending, "byUser") + "，" + s(info, "bytimelen") + "行驶" + s(info, "mileage") + "公里";
        info.addProperty("share", share);
        info.addProperty("wxshare", share);
        JsonObject r = with("list", list);
        r.add("info", info);
        return r;
    }

    /** Removes the finished lendings named (ids separated by commas). */
    static JsonObject deleteByCar(Call c, Store.Account a, String ids, String done) {
        int before = lendings(c, a).size();
        List<String> named = Arrays.asList(ids.split(","));
        for (Iterator<JsonElement> it = lendings(c, a).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (named.contains(s(o, "bid")) && !s(o, "end").isEmpty()) {
                it.remove();
            }
        }
        if (lendings(c, a).size() == before) {
            throw new Refused("001", "借车记录不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("msg", done);
        return r;
    }
}
