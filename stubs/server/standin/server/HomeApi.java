// Part of the backend stand-in: the home page: car GPS, messages and their details, reports, scores, feedback.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetCarGps2Response2;
import com.lanvevik.service.response.GetCoolantReportResponse;
import com.lanvevik.service.response.GetSpeedReportResponse;

class HomeApi {

    /** Seconds the find-car page waits before it asks for the car's position again. */
    static final String RELOAD_SECONDS = "10";

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_GetCarGps, HomeApi::carGps);
        s.route(UrlMgr.URL_GetCoolantReport, c -> report(c, GetCoolantReportResponse.class, "coolreport", "coolant"));
        s.route(UrlMgr.URL_GetSpeedReport, c -> report(c, GetSpeedReportResponse.class, "speedreport", "speed", "enginespeed"));
    }

    /** The car's last position as the device reported it (the account's index message). */
    static Object carGps(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(GetCarGps2Response2.class, AccountApi.legacy("001", "请重新登录"));
        }
        JsonObject r = AccountApi.legacy("000", ""), m = a.indexMessage;
        for (String k : new String[] {"lat", "lng", "updateTime", "address", "vehicleSpeed"}) {
            r.add(k, m.get(k));
        }
        if (!m.has("vehicleSpeed")) {
            r.addProperty("vehicleSpeed", "0");
        }
        r.addProperty("reloadTime", RELOAD_SECONDS);
        return c.as(GetCarGps2Response2.class, r);
    }

    /** A report of one of the account's trips: the device's samples over the trip's time. */
    static Object report(Call c, Class<?> type, String key, String... series) {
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
