// Part of the backend stand-in: diagnosis, weekly reports, maintenance, battery.
// The device's own records (reports, trouble codes, readings, weekly scores, battery) come from
// seed/diagnose.json; maintenance settings, checks and the battery's purchase month are kept per account.
// A diagnosis query asks a paid-up device for a fresh check, whose report the next query finds; an
// unpaid device's data are not processed, so its last report stays the newest.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.DiagnosisCar2Response8;
import com.lanvevik.service.response.DiagnosisCarResponse;
import com.lanvevik.service.response.GetBatteryInfoResponse;
import com.lanvevik.service.response.GetMaintenanceInfoResponse;
import com.lanvevik.service.response.ResetMaintenanceDistanceResponse;
import com.lanvevik.service.response.SaveMaintenanceInfoResponse;
import com.lanvevik.service.response.UpdateBatteryLifeResponse;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

class DiagnoseApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int BATTERY_MONTHS = 48;

    static void register(BackendServer s) {
        // One path (Server2) serves the daily diagnosis, the weekly report by sid, and trips (app = get_vehicle_travel_v1).
        s.route(UrlMgr.URL_DiagnosisCar, DiagnoseApi::diagnosis);
        s.route(UrlMgr.URL_GetMaintenanceInfo, DiagnoseApi::maintenance);
        s.route(UrlMgr.URL_ResetMaintenanceDistance, DiagnoseApi::resetMaintenance);
        s.route(UrlMgr.URL_SaveMaintenanceInfo, DiagnoseApi::saveMaintenance);
        s.route(UrlMgr.URL_GET_BATTERY_INFO, DiagnoseApi::battery);
        s.route(UrlMgr.URL_UPDATE_BATTERY_LIFE, DiagnoseApi::batteryLife);
    }

    static JsonObject device(Call c, Store.Account a) {
        JsonElement d = c.server.store.seed("diagnoseDevices").getAsJsonObject().get(a.user.get("obdId").getAsString());
        return d == null ? null : d.getAsJsonObject();
    }

    static Object diagnosis(Call c) {
        if (!c.p("app").startsWith("get_vehicle_diagnostic_information")) {
            return null; // the path's other services (trips) are not this area's
        }
        if (!c.p("sid").isEmpty()) {
            return weekly(c);
        }
        Store.Account a = null;
        for (Store.Account x : c.server.store.accounts) {
            if (x.user.get("obdId").getAsString().equals(c.p("obdsn"))) {
                a = x;
            }
        }
        JsonObject dev = a == null ? null : device(c, a);
        if (dev == null) {
            return null;
        }
        synchronized (a) {
            JsonArray reports = dev.getAsJsonArray("reports");
            for (JsonElement run : a.list("diagnosis")) {
                JsonObject r = new JsonObject();
                r.add("score_date", run);
                r.add("codes", dev.get("codes"));
                reports.add(r);
            }
            // The newest report up to the end of the asked day (all of them when no day is given).
            String until = c.p("date").isEmpty() ? "9999" : c.p("date") + " 23:59:59";
            JsonObject shown = null;
            for (JsonElement e : reports) {
                String d = e.getAsJsonObject().get("score_date").getAsString();
                if (d.compareTo(until) <= 0) {
                    shown = e.getAsJsonObject();
                }
            }
            String newest = reports.get(reports.size() - 1).getAsJsonObject().get("score_date").getAsString();
            LocalDateTime now = LocalDateTime.now().withNano(0), after = LocalDateTime.parse(newest, TIME).plusSeconds(1);
            if ("0".equals(a.user.get("expireStatus").getAsString()) && until.compareTo(now.format(TIME)) >= 0) {
                a.list("diagnosis").add((now.isAfter(after) ? now : after).format(TIME));
            }
            return c.as(DiagnosisCarResponse.class, shown == null ? header("1", "暂无诊断报告") : report(c, dev, shown));
        }
    }

    static Object weekly(Call c) {
        Store.Account a = c.account();
        JsonObject dev = a == null ? null : device(c, a);
        for (JsonElement e : dev == null ? new JsonArray() : dev.getAsJsonArray("weekly")) {
            if (e.getAsJsonObject().get("sid").getAsString().equals(c.p("sid"))) {
                return c.as(DiagnosisCar2Response8.class, report(c, dev, e.getAsJsonObject()));
            }
        }
        return null;
    }

    /** A report from the trouble codes a check found: faults per system, a score, the device's readings. */
    static JsonObject report(Call c, JsonObject dev, JsonObject check) {
        JsonObject body = new JsonObject(), total = new JsonObject(), dtc = new JsonObject(), pid = new JsonObject();
        JsonObject info = c.server.store.seed("dtcCodes").getAsJsonObject();
        JsonArray systems = new JsonArray();
        int score = 100;
        for (JsonElement s : c.server.store.seed("dtcSystems").getAsJsonArray()) {
            JsonArray detail = new JsonArray();
            for (JsonElement code : check.getAsJsonArray("codes")) {
                if (code.getAsString().startsWith(s.getAsJsonObject().get("prefix").getAsString())) {
                    JsonObject d = info.getAsJsonObject(code.getAsString()).deepCopy();
                    d.add("code", code);
                    d.add("id", code);
                    score -= 10 * d.get("levle").getAsInt();
                    detail.add(d);
                }
            }
            JsonObject system = new JsonObject();
            system.add("name", s.getAsJsonObject().get("name"));
            system.addProperty("value", String.valueOf(detail.size()));
            system.add("detail", detail);
            systems.add(system);
        }
        score = Math.max(score, 0);
        String msg = score >= 90 ? "车况优秀，请继续保持" : score >= 60 ? "车况一般，请留意故障提示" : "车况较差，请尽快检修";
        String date = check.get("score_date").getAsString();
        total.addProperty("id", date.replaceAll("\\D", ""));
        total.addProperty("score", String.valueOf(score));
        total.addProperty("scoremsg", msg);
        total.addProperty("level", score >= 90 ? "1" : score >= 60 ? "2" : "3");
        total.addProperty("score_date", date);
        total.addProperty("share", "我的爱车体检得分" + score + "分，" + msg);
        total.addProperty("wxshare", "我的爱车体检得分" + score + "分");
        dtc.add("title", title("故障检测", "dtc"));
        dtc.add("data", systems);
        pid.add("title", title("车辆数据", "pid"));
        pid.add("data", dev.get("pid"));
        body.add("total", total);
        body.add("dtc", dtc);
        body.add("pid", pid);
        JsonObject r = header("0", "成功");
        r.add("body", body);
        return r;
    }

    static JsonObject title(String name, String code) {
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        t.addProperty("code", code);
        return t;
    }

    static JsonObject header(String code, String msg) {
        JsonObject h = new JsonObject(), r = new JsonObject();
        h.addProperty("code", code);
        h.addProperty("msg", msg);
        r.add("header", h);
        return r;
    }

    /** The account's kept record of a kind (first made from the device's seed section), or null. */
    static JsonObject kept(Call c, String kind) {
        Store.Account a = c.account();
        JsonObject dev = a == null ? null : device(c, a);
        if (dev == null) {
            return null;
        }
        synchronized (a) {
            if (a.list(kind).size() == 0) {
                a.list(kind).add(dev.get(kind));
            }
            return a.list(kind).get(0).getAsJsonObject();
        }
    }

    static Object maintenance(Call c) {
        JsonObject m = kept(c, "maintenance");
        return c.as(GetMaintenanceInfoResponse.class, m == null ? AccountApi.apipateo("10001", "无效的令牌", null)
                : AccountApi.apipateo("10000", "成功", m.deepCopy()));
    }

    /** After a service the last maintenance mileage becomes the total mileage. */
    static Object resetMaintenance(Call c) {
        JsonObject m = kept(c, "maintenance");
        if (m != null) {
            m.add("last_maintenance_distance", m.get("total_maintenance_distance"));
        }
        return c.as(ResetMaintenanceDistanceResponse.class, success(m != null));
    }

    static Object saveMaintenance(Call c) {
        JsonObject m = kept(c, "maintenance");
        boolean ok = m != null;
        try {
            ok &= Long.parseLong(c.p("last_maintenance_distance")) <= Long.parseLong(c.p("total_maintenance_distance"))
                    && Long.parseLong(c.p("maintenance_cycle")) >= 0;
        } catch (NumberFormatException e) {
            ok = false;
        }
        if (ok) {
            for (String k : new String[] {"total_maintenance_distance", "last_maintenance_distance", "maintenance_cycle", "active"}) {
                m.addProperty(k, c.p(k));
            }
        }
        return c.as(SaveMaintenanceInfoResponse.class, success(ok));
    }

    static JsonObject success(boolean ok) {
        JsonObject body = new JsonObject();
        body.addProperty("success", String.valueOf(ok));
        return AccountApi.apipateo("10000", ok ? "成功" : "参数错误", body);
    }

    /** Battery readings from the device; the life left (months of 48) from the purchase month. */
    static Object battery(Call c) {
        JsonObject b = kept(c, "battery");
        if (b == null) {
            return c.as(GetBatteryInfoResponse.class, AccountApi.apipateo("10001", "无效的令牌", null));
        }
        b = b.deepCopy();
        String bought = b.has("battery_buy_time") ? b.remove("battery_buy_time").getAsString() : "";
        b.addProperty("batteryRemain", bought.isEmpty() ? "" : String.valueOf(Math.max(0, BATTERY_MONTHS
                - ChronoUnit.MONTHS.between(YearMonth.parse(bought), YearMonth.now()))));
        return c.as(GetBatteryInfoResponse.class, AccountApi.apipateo("10000", "成功", b));
    }

    static Object batteryLife(Call c) {
        JsonObject b = kept(c, "battery");
        boolean ok = b != null && c.p("battery_buy_time").matches("\\d{4}-(0[1-9]|1[0-2])")
                && !YearMonth.parse(c.p("battery_buy_time")).isAfter(YearMonth.now());
        if (ok) {
            b.addProperty("battery_buy_time", c.p("battery_buy_time"));
        }
        return c.as(UpdateBatteryLifeResponse.class, AccountApi.apipateo(ok ? "10000" : "10001", ok ? "成功" : "无效的时间", null));
    }
}
