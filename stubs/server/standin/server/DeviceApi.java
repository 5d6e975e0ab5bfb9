// Part of the backend stand-in: the device (activation state, head unit, unbind, info, version), care and sharing.
package standin.server;

import static standin.server.AddressApi.s;
import static standin.server.AddressApi.with;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ActivatFailResponse;
import com.lanvevik.service.response.AddShareInfoResponse;
import com.lanvevik.service.response.DelAddrLoveResponse;
import com.lanvevik.service.response.DelFenceResponse;
import com.lanvevik.service.response.DelShareInfoResponse;
import com.lanvevik.service.response.DelUserObdResponse;
import com.lanvevik.service.response.EditShareInfoResponse;
import com.lanvevik.service.response.GetCareInfoResponse;
import com.lanvevik.service.response.GetDeviceInfoResponse;
import com.lanvevik.service.response.GetObdVersioResponse;
import com.lanvevik.service.response.IvibindunbindResponse;
import com.lanvevik.service.response.ListShareInfoResponse;
import com.lanvevik.service.response.LoveListResponse;
import com.lanvevik.service.response.QueryAddrLoveResponse;
import com.lanvevik.service.response.QueryFenceResponse;
import com.lanvevik.service.response.QueryLoveAddrResponse;
import com.lanvevik.service.response.UserAuthStateResponse;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Random;

/**
 * The device codes, head units and the cars shared with an account come from the seed ("devices",
 * "headUnits", "caredCars"); the binding is the account's user record (bindStatus "0" none, "1"
 * activating, "2" bound; obdId, versionNum, activatDate, iviId). Per account: the people its car is
 * shared with (list "shares": id, name, phone, the four share switches "0"/"1", authCode) and its
 * fences (list "fences": the fields of QueryFenceResponse.List plus loveShareId, the share ids a
 * fence tells, comma-separated; AddressApi adds and updates them).
 */import java.util.List;

class DeviceApi {

    static final String[] SWITCHES = {"sharePosition", "shareFailure", "shareUseState", "shareViolationInfo"};

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_UserAuthState, c -> legacy(c, UserAuthStateResponse.class, (x, a, r) -> r.add("bindStatus", a.user.get("bindStatus"))));
        s.route(UrlMgr.URL_ActivatFail, c -> legacy(c, ActivatFailResponse.class, DeviceApi::activatFail));
        s.route(UrlMgr.URL_DelUserObd, c -> legacy(c, DelUserObdResponse.class, DeviceApi::delUserObd));
        s.route(UrlMgr.URL_Ivibindunbind, DeviceApi::headUnit);
        s.route(UrlMgr.URL_GET_DEVICE_INFO, DeviceApi::deviceInfo);
        s.route(UrlMgr.URL_GetObdVersio, c -> legacy(c, GetObdVersioResponse.class, DeviceApi::version));
        s.route(UrlMgr.URL_LoveList, c -> legacy(c, LoveListResponse.class, DeviceApi::loveList));
        s.route(UrlMgr.URL_GetCareInfo, c -> legacy(c, GetCareInfoResponse.class, DeviceApi::careInfo));
        s.route(UrlMgr.URL_ListShareInfo, c -> legacy(c, ListShareInfoResponse.class, DeviceApi::shares));
        s.route(UrlMgr.URL_AddShareInfo, c -> legacy(c, AddShareInfoResponse.class, DeviceApi::addShare));
        s.route(UrlMgr.URL_EditShareInfo, c -> legacy(c, EditShareInfoResponse.class, (x, a, r) -> editShare(x, find(x, a.list("shares"), "id"))));
        s.route(UrlMgr.URL_DelShareInfo, c -> legacy(c, DelShareInfoResponse.class, (x, a, r) -> a.list("shares").remove(find(x, a.list("shares"), "id"))));
        s.route(UrlMgr.URL_QueryLoveAddr, c -> api(c, QueryLoveAddrResponse.class, a -> loveAddresses(c, a)));
        s.route(UrlMgr.URL_DelAddrLove, c -> api(c, DelAddrLoveResponse.class, a -> delLoveAddress(c, a)));
        s.route(UrlMgr.URL_QueryAddrLove, c -> AddressApi.api(c, QueryAddrLoveResponse.class, a -> fenceContacts(c, a)));
        s.route(UrlMgr.URL_QueryFence, c -> api(c, QueryFenceResponse.class, a -> with("list", a.list("fences"))));
        s.route(UrlMgr.URL_DelFence, c -> api(c, DelFenceResponse.class, a -> {
            a.list("fences").remove(find(c, a.list("fences"), "id"));
            return null;
        }));
    }

    /** A refusal: legacy returnCode "001", new API head code "10001", with its message. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    interface Legacy {
        void fill(Call c, Store.Account a, JsonObject reply);
    }

    interface Body {
        JsonObject body(Store.Account a);
    }

    /** A legacy reply ({returnCode "000", errorMsg} + what fill adds) as the app's class; one request at a time. */
    static Object legacy(Call c, Class<?> type, Legacy fill) {
        synchronized (c.server.store) {
            Store.Account a = c.account();
            JsonObject r = AccountApi.legacy("000", "");
            try {
                if (a == null) {
                    throw new Refused("请重新登录");
                }
                fill.fill(c, a, r);
            } catch (Refused e) {
                r = AccountApi.legacy("001", e.getMessage());
                r.addProperty("msg", e.getMessage());
            }
            return c.as(type, r);
        }
    }

    /** A new-API reply (head "10000", body from the function or {}) as the app's class; one request at a time. */
    static Object api(Call c, Class<?> type, Body f) {
        synchronized (c.server.store) {
            Store.Account a = c.account();
            try {
                if (a == null) {
                    throw new Refused("请重新登录");
                }
                JsonObject body = f.body(a);
                return c.as(type, AccountApi.apipateo("10000", "", body == null ? new JsonObject() : body));
            } catch (Refused e) {
                return c.as(type, AccountApi.apipateo("10001", e.getMessage(), new JsonObject()));
            }
        }
    }

    /** The record whose field equals the request parameter of the same name. */
    static JsonObject find(Call c, JsonArray list, String field) {
        return find(list, field, c.p(field));
    }

    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused("记录不存在");
    }

    /** The seed record of a device code, or null. */
    static JsonObject device(Call c, String obdId) {
        try {
            return find(c.server.store.seed("devices").getAsJsonArray(), "obdId", obdId);
        } catch (Refused e) {
            return null;
        }
    }

    /** The phone of whoever holds a device or head unit (an account binding it, or the seed's owner), or "". */
    static String holder(Call c, String field, String code, JsonObject record) {
        for (Store.Account other : c.server.store.accounts) {
            if (code.equals(s(other.user, field)) && !("obdId".equals(field) && "0".equals(s(other.user, "bindStatus")))) {
                return other.phone;
            }
        }
        return s(record, "owner");
    }

    static void unbind(Store.Account a) {
        for (String f : new String[] {"obdId", "versionNum", "activatDate"}) {
            a.user.addProperty(f, "");
        }
        a.user.addProperty("bindStatus", "0");
    }

    /** At the poll limit the app reports the activation failed: the device is let go. */
    static void activatFail(Call c, Store.Account a, JsonObject r) {
        if (!"1".equals(s(a.user, "bindStatus"))) {
            throw new Refused("设备不在激活中");
        }
        unbind(a);
    }

    static void delUserObd(Call c, Store.Account a, JsonObject r) {
        if ("0".equals(s(a.user, "bindStatus"))) {
            throw new Refused("未绑定设备");
        }
        unbind(a);
    }

    /** Binds ("bind") a seed head unit no one else holds, or unbinds ("unbind") the account's own. */
    static Object headUnit(Call c) {
        return api(c, IvibindunbindResponse.class, a -> {
            String id = c.p("ivi_id"), mine = s(a.user, "iviId");
            if ("unbind".equals(c.p("operation")) && !mine.isEmpty() && mine.equals(id)) {
                a.user.addProperty("iviId", "");
                return null;
            }
            if (!"bind".equals(c.p("operation"))) {
                throw new Refused("未绑定该车机");
            }
            JsonObject unit;
            try {
                unit = find(c.server.store.seed("headUnits").getAsJsonArray(), "iviId", id);
            } catch (Refused e) {
                throw new Refused("车机号无效");
            }
            String holder = holder(c, "iviId", id, unit);
            if (!holder.isEmpty() || !mine.isEmpty()) {
                throw new Refused(holder.equals(a.phone) ? "已绑定该车机" : holder.isEmpty() ? "请先解绑当前车机" : "该车机已被绑定");
            }
            a.user.addProperty("iviId", id);
            return null;
        });
    }

    /**
     * The end of the device's service: its plan (seed serviceYears) from the activation date, each
     * paid renewal (list "payOrders", status "2") adding its years from the later of that end and the
     * day it was paid.
     */
    static LocalDate serviceEnd(Call c, Store.Account a, JsonObject device) {
        LocalDate end = LocalDate.parse(s(a.user, "activatDate")).plusYears(device.get("serviceYears").getAsInt());
        for (JsonElement e : a.list("payOrders")) {
            JsonObject o = e.getAsJsonObject();
            if ("2".equals(s(o, "orderStatus")) && s(o, "obdId").equals(s(a.user, "obdId"))) {
                LocalDate paid = LocalDate.parse(s(o, "orderTime").substring(0, 10));
                end = (paid.isAfter(end) ? paid : end).plusYears(Integer.parseInt(s(o, "effectYear")));
            }
        }
        return end;
    }

    /** The device's state from the account and its seed record: bound ("2") or not ("1"), service time left. */
    static Object deviceInfo(Call c) {
        return api(c, GetDeviceInfoResponse.class, a -> {
            JsonObject body = new JsonObject(), d = device(c, s(a.user, "obdId"));
            boolean bound = "2".equals(s(a.user, "bindStatus")) && d != null;
            LocalDate end = bound ? serviceEnd(c, a, d) : null;
            body.addProperty("deviceStatus", bound ? "2" : "1");
            body.addProperty("versionNum", bound ? s(a.user, "versionNum") : "");
            body.addProperty("versionName", s(d, "loveUser"));
            body.addProperty("devicePlugStatus", s(d, "plugStatus"));
            body.addProperty("availableStartTime", bound ? s(a.user, "activatDate") : "");
            body.addProperty("availableEndTime", bound ? end.toString() : "");
            body.addProperty("vailableTime", bound ? Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end)) + "天" : "");
            body.add("iviId", a.user.get("iviId"));
            body.add("expireStatus", a.user.get("expireStatus"));
            return body;
        });
    }

    /** The account's device's firmware, edition (loveUser "1" = care edition) and service dates. */
    static void version(Call c, Store.Account a, JsonObject r) {
        JsonObject d = device(c, c.p("obdId")), v = new JsonObject();
        if (d == null || !c.p("obdId").equals(s(a.user, "obdId")) || "0".equals(s(a.user, "bindStatus"))) {
            throw new Refused("设备号无效");
        }
        for (String f : new String[] {"hardwareVersion", "softwareVersion", "updatetime", "loveUser"}) {
            v.addProperty(f, s(d, f));
        }
        v.addProperty("activatTime", s(a.user, "activatDate"));
        v.addProperty("availableTime", serviceEnd(c, a, d).toString());
        r.add("version", v);
    }

    /** The seed's cars whose owners share them with the account's phone. */
    static JsonArray caredCars(Call c, Store.Account a) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.store.seed("caredCars").getAsJsonArray()) {
            if (a.phone.equals(s(e.getAsJsonObject(), "sharedWith"))) {
                list.add(e);
            }
        }
        return list;
    }

    static void loveList(Call c, Store.Account a, JsonObject r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : caredCars(c, a)) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"name", "phone", "obdId", "vincode", "headImg"}) {
                o.addProperty(f, s(e.getAsJsonObject(), f));
            }
            list.add(o);
        }
        r.add("list", list);
    }

    /** What a cared-for car's owner shares of its records: position, faults, usage, violations. */
    static void careInfo(Call c, Store.Account a, JsonObject r) {
        JsonObject car = find(caredCars(c, a), "obdId", c.p("obdsn"));
        if (!s(car, "vincode").equals(c.p("vincode")) || !a.phone.equals(c.p("phone"))) {
            throw new Refused("对方未与您共享车况");
        }
        JsonArray location = new JsonArray();
        if ("1".equals(s(car, "sharePosition"))) {
            JsonObject gps = car.getAsJsonObject("gps"), lng = new JsonObject(), lat = new JsonObject();
            lng.addProperty("code", "lng");
            lng.addProperty("name", "经度");
            lng.add("value", gps.get("lng"));
            lng.add("lngDirection", gps.get("lngDirection"));
            lat.addProperty("code", "lat");
            lat.addProperty("name", "纬度");
            lat.add("value", gps.get("lat"));
            for (JsonObject o : new JsonObject[] {lng, lat}) {
                o.add("updatetime", gps.get("updatetime"));
                location.add(o);
            }
        }
        r.add("location", location);
        r.add("dtc", section(car, "shareFailure", "faults", "dtc", "故障信息"));
        r.add("status", section(car, "shareUseState", "usage", "status", "车况使用"));
        JsonObject violation = section(car, "shareViolationInfo", "violations", "violation", "违章信息");
        violation.add("code", violation.getAsJsonObject("title").get("code"));
        violation.add("name", violation.getAsJsonObject("title").remove("name"));
        r.add("violation", violation);
    }

    /** A shared section: titled and filled when the owner shares it and the device has records. */
    static JsonObject section(JsonObject car, String share, String records, String code, String name) {
        JsonArray data = "1".equals(s(car, share)) ? car.getAsJsonArray(records) : new JsonArray();
        JsonObject title = new JsonObject(), o = new JsonObject();
        title.addProperty("code", data.size() > 0 ? code : "");
        title.addProperty("name", data.size() > 0 ? name : "");
        o.add("title", title);
        o.add("data", data);
        return o;
    }

    /** Sharing needs the care edition of the device (seed loveUser "1"). */
    static void shares(Call c, Store.Account a, JsonObject r) {
        r.addProperty("isShare", String.valueOf("1".equals(s(device(c, s(a.user, "obdId")), "loveUser"))
                && "2".equals(s(a.user, "bindStatus"))));
        r.add("list", a.list("shares"));
    }

    /** A new share of the account's car with a phone not yet shared with; the owner texts its authCode. */
    static void addShare(Call c, Store.Account a, JsonObject r) {
        if (!c.p("phone").matches("1\\d{10}") || c.p("phone").equals(a.phone)) {
            throw new Refused("手机号码不正确");
        }
        if (!c.p("obdId").equals(s(a.user, "obdId")) || !c.p("vincode").equals(s(a.car, "vinCode"))) {
            throw new Refused("设备号无效");
        }
        for (JsonElement e : a.list("shares")) {
            if (c.p("phone").equals(s(e.getAsJsonObject(), "phone"))) {
                throw new Refused("已与该联系人共享");
            }
        }
        JsonObject o = new JsonObject();
        String id = c.server.store.nextId();
        o.addProperty("id", id);
        o.addProperty("name", c.p("name"));
        o.addProperty("phone", c.p("phone"));
        editShare(c, o);
        o.addProperty("authCode", String.format("%06d", new Random().nextInt(1000000)));
        a.list("shares").add(o);
        r.add("authCode", o.get("authCode"));
    }

    /** The four share switches, each "0" or "1". */
    static void editShare(Call c, JsonObject share) {
        for (String f : SWITCHES) {
            if (!c.p(f).matches("[01]")) {
                throw new Refused("共享项不正确");
            }
        }
        for (String f : SWITCHES) {
            share.addProperty(f, c.p(f));
        }
    }

    /** The fences that tell a share (their loveShareId holds its id). */
    static JsonObject loveAddresses(Call c, Store.Account a) {
        JsonArray list = new JsonArray();
        for (JsonElement e : a.list("fences")) {
            if (Arrays.asList(s(e.getAsJsonObject(), "loveShareId").split(",")).contains(c.p("love_id"))) {
                list.add(e);
            }
        }
        return with("list", list);
    }

    /** The fence no longer tells the share. */
    static JsonObject delLoveAddress(Call c, Store.Account a) {
        JsonObject fence = find(a.list("fences"), "id", c.p("address_id"));
        StringBuilder ids = new StringBuilder();
        boolean found = false;
        for (String id : s(fence, "loveShareId").split(",")) {
            found |= id.equals(c.p("love_id"));
            if (!id.isEmpty() && !id.equals(c.p("love_id"))) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
        }
        if (!found) {
            throw new Refused("记录不存在");
        }
        fence.addProperty("loveShareId", ids.toString());
        return null;
    }

    /** The shared people a fence tells (its loveShareId, ids separated by commas). */
    static JsonObject fenceContacts(Call c, Store.Account a) {
        List<String> ids = Arrays.asList(AddressApi.s(AddressApi.find(a.list("fences"), c.p("address_id")), "loveShareId").split(","));
        JsonArray list = new JsonArray();
        for (JsonElement e : a.list("shares")) {
            JsonObject share = e.getAsJsonObject(), o = new JsonObject();
            if (ids.contains(AddressApi.s(share, "id"))) {
                for (String f : new String[] {"id", "name", "phone"}) {
                    o.addProperty(f, AddressApi.s(share, f));
                }
                list.add(o);
            }
        }
        return AddressApi.with("list", list);
    }
}
