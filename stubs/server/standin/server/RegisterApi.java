// Part of the backend stand-in: registering, SMS codes, password reset, device activation, car data by VIN, cities.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.response.ChangePasswordResponse;
import com.lanvevik.service.response.GetCarInfoByVincodResponse;
import com.lanvevik.service.response.GetCityListResponse;
import com.lanvevik.service.response.QueryVinResponse;
import com.lanvevik.service.response.RegisterResponse;
import com.lanvevik.service.response.SendMessagePwdResponse;
import com.lanvevik.service.response.SendMessageResponse;
import com.lanvevik.service.response.SetCarDetailResponse;
import com.lanvevik.service.response.SetUserInfoResponse;
import com.lanvevik.service.response.ValidPhoneCodeResponse;

import java.time.LocalDate;
import java.util.Random;

class RegisterApi {

    private static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_SendMessage, RegisterApi::sendMessage);
        s.route(UrlMgr.URL_SendMessagePwd, RegisterApi::sendMessagePwd);
        s.route(UrlMgr.URL_ValidPhoneCode, RegisterApi::validPhoneCode);
        s.route(UrlMgr.URL_Register, RegisterApi::signUp);
        s.route(UrlMgr.URL_ChangePassword, RegisterApi::changePassword);
        s.route(UrlMgr.URL_ActivatObd, RegisterApi::activatObd);
        s.route(UrlMgr.URL_QueryVin, RegisterApi::queryVin);
        s.route(UrlMgr.URL_GetCarInfoByVincod, RegisterApi::carInfoByVin);
        s.route(UrlMgr.URL_SetCarDetail, RegisterApi::setCarDetail);
        s.route(UrlMgr.URL_SetUserInfo, RegisterApi::setUserInfo);
        s.route(UrlMgr.URL_GET_CITY_LIST, RegisterApi::cityList);
    }

    /** "Sends" a fresh 6-digit code: keeps it for the phone. */
    private static String sendCode(Call c) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        c.server.store.smsCodes.put(c.p("phone"), code);
        return code;
    }

    private static boolean codeMatches(Call c, String code) {
        return !code.isEmpty() && code.equals(c.server.store.smsCodes.get(c.p("phone")));
    }

    static Object sendMessage(Call c) {
        if (c.server.store.find(c.p("phone")) != null) {
            return c.as(SendMessageResponse.class, AccountApi.legacy("001", "该手机号已注册"));
        }
        sendCode(c);
        return c.as(SendMessageResponse.class, AccountApi.legacy("000", ""));
    }

    static Object sendMessagePwd(Call c) {
        if (c.server.store.find(c.p("phone")) == null) {
            return c.as(SendMessagePwdResponse.class, AccountApi.legacy("001", "该手机号未注册"));
        }
        JsonObject r = AccountApi.legacy("000", "");
        r.addProperty("msg", sendCode(c));
        return c.as(SendMessagePwdResponse.class, r);
    }

    static Object validPhoneCode(Call c) {
        return c.as(ValidPhoneCodeResponse.class, codeMatches(c, c.p("vCode"))
                ? AccountApi.legacy("000", "") : AccountApi.legacy("001", "验证码错误"));
    }

    static Object signUp(Call c) {
        Store store = c.server.store;
        if (store.find(c.p("phone")) != null) {
            return c.as(RegisterResponse.class, AccountApi.legacy("001", "该手机号已注册"));
        }
        if (store.smsCodes.remove(c.p("phone")) == null || c.p("password").isEmpty()) {
            return c.as(RegisterResponse.class, AccountApi.legacy("001", "请先获取验证码"));
        }
        Store.Account a = store.register(c.p("phone"), c.p("password"));
        JsonObject r = AccountApi.legacy("000", "");
        r.addProperty("token", a.token);
        r.add("userId", a.user.get("userId"));
        r.add("carId", a.car.get("carId"));
        return c.as(RegisterResponse.class, r);
    }

    static Object changePassword(Call c) {
        Store.Account a = c.server.store.find(c.p("phone"));
        if (a == null || !codeMatches(c, c.p("vCode")) || c.p("password").isEmpty()) {
            return c.as(ChangePasswordResponse.class, AccountApi.legacy("001", a == null ? "该手机号未注册" : "验证码错误"));
        }
        c.server.store.smsCodes.remove(a.phone);
        a.password = c.p("password");
        return c.as(ChangePasswordResponse.class, AccountApi.legacy("000", ""));
    }

    /** The seed's device record of a device code, or null. */
    private static JsonObject device(Call c, String obdId) {
        for (JsonElement e : c.server.store.seed("devices").getAsJsonArray()) {
            if (e.getAsJsonObject().get("obdId").getAsString().equals(obdId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Binds a seed device code no one else holds to an account that holds none: bound ("2") when the
     * device reports in (seed online), activating ("1") while it does not. The account's own code
     * again is accepted as it is. The activation date is the device's first one (seed), else today.
     */
    static Object activatObd(Call c) {
        return DeviceApi.legacy(c, ActivatObdResponse.class, (x, a, r) -> {
            String code = c.p("OBDCode"), holder;
            JsonObject d = DeviceApi.device(c, code);
            if (d == null) {
                throw new DeviceApi.Refused("设备号不存在");
            }
            holder = DeviceApi.holder(c, "obdId", code, d);
            if (!holder.isEmpty() && !holder.equals(a.phone)) {
                throw new DeviceApi.Refused("该设备已被绑定");
            }
            if (holder.isEmpty() && !"0".equals(AddressApi.s(a.user, "bindStatus"))) {
                throw new DeviceApi.Refused("请先解绑当前设备");
            }
            if (holder.isEmpty()) {
                a.user.addProperty("obdId", code);
                a.user.addProperty("bindStatus", d.get("online").getAsBoolean() ? "2" : "1");
                a.user.add("versionNum", d.get("versionNum"));
                String first = AddressApi.s(d, "activatDate");
                a.user.addProperty("activatDate", first.isEmpty() ? LocalDate.now().toString() : first);
            }
            r.add("versionNum", d.get("versionNum"));
        });
    }

    /** The VIN the account's device read from the car (new API: apipateo head, body). */
    static Object queryVin(Call c) {
        Store.Account a = c.account();
        JsonObject d = a == null ? null : device(c, a.user.get("obdId").getAsString());
        String vin = d == null ? "" : d.get("vin").getAsString();
        JsonObject head = new JsonObject();
        head.addProperty("code", a == null ? "10003" : vin.isEmpty() ? "10001" : "10000");
        head.addProperty("msg", a == null ? "用户不存在" : vin.isEmpty() ? "设备未读取到车架号" : "成功");
        JsonObject api = new JsonObject();
        api.add("head", head);
        if (!vin.isEmpty()) {
            JsonObject body = new JsonObject();
            body.addProperty("vincode", vin);
            api.add("body", body);
        }
        JsonObject r = new JsonObject();
        r.add("apipateo", api);
        return c.as(QueryVinResponse.class, r);
    }

    /** The car model from the seed's table, by the VIN's leading characters. */
    static Object carInfoByVin(Call c) {
        String vin = c.p("vincode").toUpperCase();
        if (c.account() != null && vin.length() == 17) {
            for (JsonElement e : c.server.store.seed("carModels").getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if (vin.startsWith(m.remove("vinPrefix").getAsString())) {
                    JsonObject r = AccountApi.legacy("000", "");
                    r.add("vin", m);
                    return c.as(GetCarInfoByVincodResponse.class, r);
                }
            }
        }
        return c.as(GetCarInfoByVincodResponse.class, AccountApi.legacy("001",
                c.account() == null ? "用户不存在" : "未查询到该车架号对应的车型"));
    }

    /** Writes the car fields sent non-empty (the app's request sends every field, "" when not given). */
    static Object setCarDetail(Call c) {
        Store.Account a = c.account();
        if (a == null || !a.car.get("carId").getAsString().equals(c.p("carId"))) {
            return c.as(SetCarDetailResponse.class, AccountApi.legacy("001", a == null ? "用户不存在" : "车辆不存在"));
        }
        String[][] fields = {{"plateNum", "plateNum"}, {"vinCode", "vinCode"}, {"engineCode", "engineNo"},
                {"PP", "PP"}, {"CJ", "CJ"}, {"CX", "CX"}, {"PL", "PL"}, {"MC", "MC"}, {"NK", "NK"},
                {"city", "city"}, {"cityCode", "cityCode"}, {"categoryId", "categoryId"}, {"remark", "remark"}};
        for (String[] f : fields) {
            if (!c.p(f[0]).isEmpty()) {
                a.car.addProperty(f[1], c.p(f[0]));
            }
        }
        return c.as(SetCarDetailResponse.class, AccountApi.legacy("000", ""));
    }

    /** Writes the user fields that were sent (the app leaves out what it does not change). */
    static Object setUserInfo(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(SetUserInfoResponse.class, AccountApi.legacy("001", "用户不存在"));
        }
        for (String f : new String[]{"nickName", "headPic", "emergencyContact", "emergencyContactPhone", "driverNum",
                "driverEffectiveDate", "driverEffectiveYear", "sex", "companyId", "deptId"}) {
            if (c.params.containsKey(f)) {
                a.user.addProperty(f, f.equals("headPic") ? SettingApi.upload(c, a, c.p(f)) : c.p(f));
            }
        }
        if (!c.p("vin").isEmpty()) {
            a.car.addProperty("vinCode", c.p("vin"));
        }
        if (!c.p("plate").isEmpty()) {
            a.car.addProperty("plateNum", c.p("plate"));
        }
        JsonObject user = a.user.deepCopy();
        user.add("id", a.user.get("userId"));
        user.add("nickname", a.user.get("nickName"));
        JsonObject r = AccountApi.legacy("000", "");
        r.add("user", user);
        return c.as(SetUserInfoResponse.class, r);
    }

    /** Provinces (orgaCateCode 10001002) and their cities (10001003, pid = province) for the store picker. */
    static Object cityList(Call c) {
        JsonObject r = new JsonObject();
        r.add("cityList", c.server.store.seed("cityList"));
        return c.as(GetCityListResponse.class, r);
    }
}
