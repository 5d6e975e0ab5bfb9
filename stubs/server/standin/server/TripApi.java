// Part of the backend stand-in: trips and tracks, hidden routes, fence and collision settings.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AddCollisionAlertResponse;
import com.lanvevik.service.response.ElectronicFenceResponse;
import com.lanvevik.service.response.GetCollisionAlertResponse;
import com.lanvevik.service.response.GetOnOffSetResponse;
import com.lanvevik.service.response.GetVehicleTrackallResponse;
import com.lanvevik.service.response.GetVehicleTravelResponse;
import com.lanvevik.service.response.HiddenRouteInfoResponse;
import com.lanvevik.service.response.OnOffSetResponse;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackDetailModel;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackItemStop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class TripApi {

    static void register(BackendServer s) {
        // URL_VehicleTrack, URL_VehicleTravel and URL_GET_VEHICLE_TRACKALL are one address; "app" tells them apart.
        s.route(UrlMgr.URL_VehicleTrack, TripApi::trackInterface);
        s.route(UrlMgr.URL_HIDDEN_ROUTE, TripApi::hideTrip);
        s.route(UrlMgr.URL_GetOnOffFlag, TripApi::getOnOff);
        s.route(UrlMgr.URL_OnOffSet, TripApi::setOnOff);
        s.route(UrlMgr.URL_ElectronicFence, TripApi::fence);
        s.route(UrlMgr.URL_GetCollisionAlert, TripApi::getCollision);
        s.route(UrlMgr.URL_AddCollisionAlert, TripApi::addCollision);
    }

    /** The track interface asks by device (obdsn) and its car (vincode), without a token. */
    static Object trackInterface(Call c) {
        Store.Account a = null;
        for (Store.Account x : c.server.store.accounts) {
            a = obdId(x).equals(c.p("obdsn")) && x.car.get("vinCode").getAsString().equals(c.p("vincode")) ? x : a;
        }
        JsonObject header = new JsonObject(), body = new JsonObject(), r = new JsonObject();
        header.addProperty("code", a == null ? "10001" : "10000");
        header.addProperty("msg", a == null ? "设备与车辆不符" : "");
        r.add("header", header);
        r.add("body", body);
        switch (c.p("app")) {
            case "get_vehicle_track_v2": {
                List<JsonObject> day = a == null ? new ArrayList<>() : trips(c, a, c.p("date").isEmpty() ? null : c.p("date"));
                if (c.p("date").isEmpty() && !day.isEmpty()) {
                    day = trips(c, a, day.get(day.size() - 1).get("date").getAsString());
                }
                if (!day.isEmpty()) {
                    JsonArray list = new JsonArray();
                    for (int i = 0; i < day.size(); i++) {
                        if (i > 0) {
                            list.add(item(null, via(c, TravelingTrackItemStop.class, stop(day.get(i - 1), day.get(i)))));
                        }
                        list.add(item(via(c, TravelingTrackItemStop.class, row(day.get(i))), null));
                    }
                    body.add("list", list);
                    body.add("total", via(c, TravelingTrackDetailModel.class, total(day)));
                }
                return r;
            }
            case "get_vehicle_trackall": {
                List<JsonObject> day = a == null ? new ArrayList<>() : trips(c, a, c.p("date"));
                if (!day.isEmpty()) {
                    body.add("total", total(day));
                }
                return c.as(GetVehicleTrackallResponse.class, r);
            }
            case "get_vehicle_travel_v1": {
                JsonObject t = a == null ? null : trip(c, a, c.p("tid"));
                JsonArray list = new JsonArray();
                if (t != null && t.get("date").getAsString().equals(c.p("date"))) {
                    list.add(item(row(t), null));
                }
                body.add("list", list);
                return c.as(GetVehicleTravelResponse.class, r);
            }
            default:
                return null;
        }
    }

    private static String obdId(Store.Account a) {
        return a.user.get("obdId").getAsString();
    }

    /** The device's trips that the user did not hide, of one day (any day for null), oldest first. */
    static List<JsonObject> trips(Call c, Store.Account a, String date) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : c.server.store.seed("trips").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("day")) {   // a trip dated by its offset from today, its points by their time of day
                String day = Store.date(t);
                t.addProperty("date", day);
                t.getAsJsonArray("poi").forEach(p -> p.getAsJsonObject().addProperty("create_time", day + " " + s(p.getAsJsonObject(), "at")));
            }
            if (t.get("obdId").getAsString().equals(obdId(a)) && (date == null || date.equals(t.get("date").getAsString()))
                    && !a.list("hiddenTrips").contains(t.get("tid"))) {
                r.add(t);
            }
        }
        r.sort((x, y) -> (s(x, "date") + s(x, "start")).compareTo(s(y, "date") + s(y, "start")));
        return r;
    }

    /** One of the account's visible trips, or null. */
    static JsonObject trip(Call c, Store.Account a, String tid) {
        for (JsonObject t : trips(c, a, null)) {
            if (s(t, "tid").equals(tid)) {
                return t;
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** A row of a day's list: a trip ("travel") or a stop, the other one "". */
    private static JsonObject item(JsonElement travel, JsonElement stop) {
        JsonObject o = new JsonObject();
        o.add("travel", travel == null ? new JsonPrimitive("") : travel);
        o.add("stop", stop == null ? new JsonPrimitive("") : stop);
        return o;
    }

    /** JSON as the app's own model class reads it (just its fields). */
    private static JsonElement via(Call c, Class<?> model, JsonObject json) {
        return c.server.gson.toJsonTree(c.as(model, json));
    }

    private static JsonObject metric(String name, String value, String unit) {
        JsonObject m = new JsonObject();
        m.addProperty("name", name);
        m.addProperty("value", value);
        m.addProperty("unit", unit);
        return m;
    }

    private static int minutes(String from, String to) {
        String[] a = from.split(":"), b = to.split(":");
        return Integer.parseInt(b[0]) * 60 + Integer.parseInt(b[1]) - Integer.parseInt(a[0]) * 60 - Integer.parseInt(a[1]);
    }

    private static String oneDecimal(double v) {
        return String.format(Locale.US, "%.1f", v);
    }

    /** The figures of some trips (one trip, or a day) from the device's records. */
    private static JsonObject figures(List<JsonObject> trips) {
        double km = 0, fuel = 0, score = 0;
        int min = 0, max = 0, up = 0, down = 0;
        JsonArray abnormal = new JsonArray();
        for (JsonObject t : trips) {
            km += t.get("mileage").getAsDouble();
            fuel += t.get("fuel").getAsDouble();
            score += t.get("score").getAsDouble() / trips.size();
            min += minutes(s(t, "start"), s(t, "end"));
            for (JsonElement e : t.getAsJsonArray("samples")) {
                max = Math.max(max, e.getAsJsonObject().get("speed").getAsInt());
            }
            for (JsonElement e : t.getAsJsonArray("abnormaSpeed")) {
                abnormal.add(e);
                up += "02".equals(s(e.getAsJsonObject(), "SpeedType")) ? 1 : 0;
                down += "01".equals(s(e.getAsJsonObject(), "SpeedType")) ? 1 : 0;
            }
        }
        int points = (int) Math.round(score);
        JsonObject f = new JsonObject();
        f.add("mileage", metric("里程", oneDecimal(km), "km"));
        f.add("fuel", metric("油耗", oneDecimal(fuel), "L"));
        f.add("locus_alltime", metric("行驶时长", "" + min, "分钟"));
        f.add("maxspeed", metric("最高速度", "" + max, "km/h"));
        f.add("avgspeed", metric("平均速度", "" + Math.round(km * 60 / Math.max(1, min)), "km/h"));
        f.add("avgfuel", metric("百公里油耗", oneDecimal(km == 0 ? 0 : fuel * 100 / km), "L"));
        f.add("speed_up", metric("急加速", "" + up, "次"));
        f.add("speed_down", metric("急减速", "" + down, "次"));
        f.add("score", metric("驾驶评分", "" + points, "分"));
        f.add("scoremsg", metric("驾驶评价", points >= 90 ? "驾驶优秀" : points >= 80 ? "驾驶良好" : points >= 60 ? "驾驶一般" : "驾驶较差", ""));
        f.add("abnormaSpeed", abnormal);
        String share = s(trips.get(0), "date") + " 行驶" + oneDecimal(km) + "km，用时" + min + "分钟，驾驶评分" + points + "分";
        f.addProperty("share", share);
        f.addProperty("wxshare", share);
        return f;
    }

    /** A trip row: the trip ("travel"), its points and id. */
    private static JsonObject row(JsonObject t) {
        JsonObject travel = figures(List.of(t));
        JsonArray poi = t.getAsJsonArray("poi");
        JsonObject first = poi.get(0).getAsJsonObject(), last = poi.get(poi.size() - 1).getAsJsonObject();
        travel.addProperty("travel_time_len", minutes(s(t, "start"), s(t, "end")) + "分钟");
        travel.addProperty("start_time", s(t, "start"));
        travel.addProperty("end_time", s(t, "end"));
        travel.add("start_point_lat", first.get("latitude"));
        travel.add("start_point_lng", first.get("longitude"));
        travel.add("end_point_lat", last.get("latitude"));
        travel.add("end_point_lng", last.get("longitude"));
        travel.add("start_name", t.get("start_name"));
        travel.add("end_name", t.get("end_name"));
        JsonObject r = new JsonObject();
        r.add("tid", t.get("tid"));
        r.addProperty("stop_flag", "0");
        r.add("travel", travel);
        r.add("poi", poi);
        return r;
    }

    /** Where the car stood between two trips. */
    private static JsonObject stop(JsonObject before, JsonObject after) {
        JsonArray poi = before.getAsJsonArray("poi");
        JsonObject at = poi.get(poi.size() - 1).getAsJsonObject(), r = new JsonObject();
        r.addProperty("id", s(before, "tid") + "-stop");
        r.addProperty("stop_flag", "1");
        r.add("latitude", at.get("latitude"));
        r.add("longitude", at.get("longitude"));
        r.add("poi_name", before.get("end_name"));
        r.add("start_time", before.get("end"));
        r.add("end_time", after.get("start"));
        r.add("stop_time_len", metric("停车时长", minutes(s(before, "end"), s(after, "start")) + "分钟", ""));
        return r;
    }

    /** A day's figures, all its points, its first start and last end. */
    private static JsonObject total(List<JsonObject> day) {
        JsonObject f = figures(day), last = day.get(day.size() - 1);
        JsonArray poi = new JsonArray();
        for (JsonObject t : day) {
            for (JsonElement e : t.getAsJsonArray("poi")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.add("start_time", p.get("create_time"));
                p.addProperty("stop_flag", "0");
                poi.add(p);
            }
        }
        f.add("poi", poi);
        f.add("start_name", day.get(0).get("start_name"));
        f.add("end_name", last.get("end_name"));
        f.add("updatetime", metric("更新时间", s(last, "date") + " " + s(last, "end") + ":00", ""));
        return f;
    }

    /** Hides one of the account's trips from its tracks ("delete this trip"). */
    static Object hideTrip(Call c) {
        Store.Account a = c.account();
        JsonObject body = new JsonObject();
        if (a == null) {
            return c.as(HiddenRouteInfoResponse.class, AccountApi.apipateo("10001", "请重新登录", body));
        }
        boolean found = trip(c, a, c.p("tid")) != null;
        if (found) {
            a.list("hiddenTrips").add(c.p("tid"));
        }
        body.addProperty("underCoverTravel", String.valueOf(found));
        return c.as(HiddenRouteInfoResponse.class, AccountApi.apipateo("10000", "", body));
    }

    /** The account's security settings, with the device's defaults (seed "tripSettings") for what it never set. */
    private static JsonObject settings(Call c, Store.Account a) {
        c.server.store.seed("tripSettings").getAsJsonObject().entrySet().forEach(e -> {
            if (!a.security.has(e.getKey())) {
                a.security.add(e.getKey(), e.getValue());
            }
        });
        return a.security;
    }

    static Object getOnOff(Call c) {
        Store.Account a = c.account();
        JsonObject body = new JsonObject();
        if (a != null) {
            body.add("onoff_flag", settings(c, a).get("onoff_flag"));
        }
        return c.as(GetOnOffSetResponse.class, AccountApi.apipateo(a == null ? "10001" : "10000", a == null ? "请重新登录" : "", body));
    }

    static Object setOnOff(Call c) {
        Store.Account a = c.account();
        boolean ok = a != null && c.p("onoff_flag").matches("on|off");
        if (ok) {
            settings(c, a).addProperty("onoff_flag", c.p("onoff_flag"));
        }
        return c.as(OnOffSetResponse.class, AccountApi.apipateo(ok ? "10000" : "10001", a == null ? "请重新登录" : ok ? "" : "参数错误", new JsonObject()));
    }

    /** The electronic fence (on/off, centre, range in km), kept in the account's security settings. */
    static Object fence(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(ElectronicFenceResponse.class, AccountApi.legacy("001", "请重新登录"));
        }
        if (!c.p("isOpen").matches("[01]") || !c.p("range").matches("[1-9]\\d*") || !c.p("latitude").matches("-?\\d+(\\.\\d+)?")
                || !c.p("longitude").matches("-?\\d+(\\.\\d+)?")) {
            return c.as(ElectronicFenceResponse.class, AccountApi.legacy("001", "围栏参数不正确"));
        }
        a.security.addProperty("fenceIsOpen", c.p("isOpen"));
        a.security.addProperty("latitude", c.p("latitude"));
        a.security.addProperty("longitude", c.p("longitude"));
        a.security.addProperty("range", c.p("range"));
        return c.as(ElectronicFenceResponse.class, AccountApi.legacy("000", ""));
    }

    static Object getCollision(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(GetCollisionAlertResponse.class, AccountApi.legacy("001", "请重新登录"));
        }
        JsonObject r = AccountApi.legacy("000", ""), vmap = new JsonObject();
        vmap.add("isOpen", settings(c, a).get("collisionIsOpen"));
        vmap.add("value", a.security.get("collisionValue"));
        r.add("vmap", vmap);
        return c.as(GetCollisionAlertResponse.class, r);
    }

    /** The collision alert: on/off and a sensitivity of 1 to 99. */
    static Object addCollision(Call c) {
        Store.Account a = c.account();
        boolean ok = a != null && c.p("isOpen").matches("[01]") && c.p("value").matches("[1-9]\\d?");
        if (ok) {
            settings(c, a).addProperty("collisionIsOpen", c.p("isOpen"));
            a.security.addProperty("collisionValue", c.p("value"));
        }
        return c.as(AddCollisionAlertResponse.class, AccountApi.legacy(ok ? "000" : "001", a == null ? "请重新登录" : ok ? "" : "参数错误"));
    }
}
