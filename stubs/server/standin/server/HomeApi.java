// Part of the backend stand-in: the home page: car GPS, messages and their details, reports, scores, feedback.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's own records come from seed/home.json (homePositions, homeMessages with their
 * details, homeScores) plus what a test lets the device send later (Account.list "positions" and
 * "messages"). A record's "day" is its offset from today, "at" its time of day.
 */
class HomeApi {

    /** The app's detail Response class per message kind (all kinds share one endpoint). */
    private static final Map<String, Class<?>> DETAIL = new HashMap<>();

    static {
        Object[] kinds = {"AbnormalMovement", GetMessageDetailAbnormalMovementResponse.class,
                "Moving", GetMessageDetailMovingResponse.class, "ViolateRegulationsExpired",
                GetMessageDetailViolateRegulationsExpiredResponse.class, "FenceIN", GetMessageDetailFenceINResponse.class,
                "FenceOUT", GetMessageDetailFenceINResponse.class, "Roadstatus_h2c", GetMessageDetailRoadstatus_h2cResponse.class,
                "Roadstatus_c2h", GetMessageDetailRoadstatus_c2hResponse.class, "BatteryLow", GetMessageDetailBatteryLowResponse.class,
                "Fault", GetMessageDetailFaultResponse.class, "Activities", GetMessageDetailActivitiesResponse.class,
                "Active", GetMessageDetailActiveResponse.class, "Rain", GetMessageDetailRainResponse.class,
                "CostWeekly", GetMessageDetailCostWeeklyResponse.class, "Plug", GetMessageDetailPlugResponse.class,
                "Mainterance", GetMessageDetailBaoyangResponse.class, "OnOff", GetMessageDetailResponse.class,
                "Cost", GetMessageDetailResponse.class};
        for (int i = 0; i < kinds.length; i += 2) {
            DETAIL.put((String) kinds[i], (Class<?>) kinds[i + 1]);
        }
    }

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_GetCarGps, HomeApi::carGps);
        s.route(UrlMgr.URL_GET_MSGLIST, HomeApi::messageList);
        s.route(UrlMgr.URL_GET_MSGDETAIL, HomeApi::messageDetail);
        s.route(UrlMgr.URL_GetCoolantReport, c -> report(c, "coolreport", GetCoolantReportResponse.class));
        s.route(UrlMgr.URL_GetCoolantReport, c -> tripReport(c, GetCoolantReportResponse.class, "coolreport", "coolant"));
        s.route(UrlMgr.URL_GetSpeedReport, c -> report(c, "speedreport", GetSpeedReportResponse.class));
        s.route(UrlMgr.URL_GetSpeedReport, c -> tripReport(c, GetSpeedReportResponse.class, "speedreport", "speed", "enginespeed"));
        s.route(UrlMgr.URL_Index, HomeApi::index);
        s.route(UrlMgr.URL_MESSAGE_FEEDBACK, HomeApi::feedback);
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The device's records of one kind: the seed's, then those sent since. */
    private static List<JsonObject> records(Call c, String seedKey, Store.Account a, String kind) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = c.server.store.seed(seedKey).getAsJsonArray();
        all.addAll(a.list(kind).deepCopy());
        all.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The device's latest position (also polled by Security, which reads reloadTime and vehicleSpeed). */
    static Object carGps(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(GetCarGps2Response2.class, AccountApi.legacy("001", "请重新登录"));
        }
        List<JsonObject> ps = records(c, "homePositions", a, "positions");
        JsonObject r = ps.get(ps.size() - 1);
        r.addProperty("updateTime", Store.date(r) + " " + str(r, "at"));
        r.addProperty("returnCode", "000");
        r.addProperty("reloadTime", "10");
        return c.as(GetCarGps2Response2.class, r);
    }

    private static List<JsonObject> messages(Call c, Store.Account a) {
        List<JsonObject> ms = records(c, "homeMessages", a, "messages");
        ms.forEach(m -> m.addProperty("time", Store.date(m) + " " + str(m, "at")));
        return ms;
    }

    static Object messageList(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(GetMessageListResponse.class, AccountApi.apipateo("10001", "请重新登录", null));
        }
        String day = c.p("date").isEmpty() ? LocalDate.now().toString() : c.p("date");
        List<String> types = Arrays.asList(c.p("msg_type").split(","));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject m : messages(c, a)) {
            if (str(m, "time").startsWith(day) && (c.p("msg_type").isEmpty() || types.contains(str(m, "msg_type")))) {
                m.remove("detail");
                shown.add(m);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing(m -> str(m, "time"));
        shown.sort("1".equals(c.p("order_by")) ? byTime : byTime.reversed());
        JsonArray list = new JsonArray();
        if (!shown.isEmpty()) {
            JsonObject header = new JsonObject();
            header.addProperty("msg_id", "-10");
            header.addProperty("time", day);
            list.add(header);
        }
        shown.forEach(list::add);
        return c.as(GetMessageListResponse.class, AccountApi.apipateo("10000", "", one("list", list)));
    }

    private static JsonObject message(Call c, Store.Account a, String id) {
        for (JsonObject m : messages(c, a)) {
            if (str(m, "msg_id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    static Object messageDetail(Call c) {
        Store.Account a = c.account();
        Class<?> type = DETAIL.getOrDefault(c.p("msg_type"), GetMessageDetailStopResponse.class);
        JsonObject m = a == null ? null : message(c, a, c.p("msg_id"));
        if (m == null) {
            return c.as(type, AccountApi.apipateo("10001", a == null ? "请重新登录" : "消息不存在", null));
        }
        JsonObject detail = m.getAsJsonObject("detail");
        for (JsonElement e : a.list("costs")) {
            JsonObject cost = e.getAsJsonObject();
            if (str(cost, "id").equals(str(detail, "cost_id"))) {
                detail.addProperty("address", str(cost, "address"));
                detail.addProperty("point", str(cost, "lng") + "," + str(cost, "lat"));
            }
        }
        return c.as(type, AccountApi.apipateo("10000", "", one("detail", detail)));
    }

    /** Coolant or speed report of a TripReport message (tid = its message id). */
    static Object report(Call c, String key, Class<?> type) {
        Store.Account a = c.account();
        JsonObject m = a == null ? null : message(c, a, c.p("tid"));
        if (m == null || !m.getAsJsonObject("detail").has(key)) {
            return null;   // not a TripReport message: a trip of the track list (tripReport)
        }
        return c.as(type, AccountApi.apipateo("10000", "", one(key, m.getAsJsonObject("detail").get(key))));
    }

    /** The day's driving score of a device (Server2 index.php: no token, the device by obdsn). */
    static Object index(Call c) {
        String day = c.p("date").isEmpty() ? LocalDate.now().toString() : c.p("date");
        JsonObject locus = new JsonObject();
        locus.addProperty("score", "0");
        for (JsonElement e : c.server.store.seed("homeScores").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "obdsn").equals(c.p("obdsn")) && Store.date(s).equals(day)) {
                locus = s;
            }
        }
        JsonObject header = new JsonObject();
        header.addProperty("code", "0");
        header.addProperty("msg", "ok");
        JsonObject r = one("header", header);
        r.add("body", one("locus", locus));
        return c.as(IndexResponse.class, r);
    }

    static Object feedback(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(MessageDetailFeedBackResponse.class, AccountApi.apipateo("10001", "请重新登录", null));
        }
        JsonObject f = new JsonObject();
        for (String k : new String[]{"msg_id", "msg_type", "evaluate", "content"}) {
            f.addProperty(k, c.p(k));
        }
        a.list("feedback").add(f);
        return c.as(MessageDetailFeedBackResponse.class, AccountApi.apipateo("10000", "", null));
    }

    /** A report of one of the account's trips: the device's samples over the trip's time. */
    static Object tripReport(Call c, Class<?> type, String key, String... series) {
        Store.Account a = c.account();
        JsonObject trip = a == null ? null : TripApi.trip(c, a, c.p("tid")), report = new JsonObject(), body = new JsonObject();
        if (trip == null) {
            return c.as(type, AccountApi.apipateo("10001", a == null ? "请重新登录" : "没有该行程", body));
        }
        report.add("time", new JsonArray());
        for (String s : series) {
            report.add(s, new JsonArray());
        }
        for (JsonElement e : trip.getAsJsonArray("samples")) {
            report.getAsJsonArray("time").add(e.getAsJsonObject().get("time"));
            for (String s : series) {
                report.getAsJsonArray(s).add(e.getAsJsonObject().get(s));
            }
        }
        body.add(key, report);
        return c.as(type, AccountApi.apipateo("10000", "", body));
    }
}
