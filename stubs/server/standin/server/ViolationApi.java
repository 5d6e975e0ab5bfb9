// Part of the backend stand-in: cars for violation lookup, cities, violations.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.Add2DeleteViolationResponse;
import com.lanvevik.service.response.AddViolationCarInfoResponse;
import com.lanvevik.service.response.ListCarResponse;
import com.lanvevik.service.response.ListCityResponse;
import com.lanvevik.service.response.ListViolation2Response2;
import com.lanvevik.service.response.ListViolationResponse;
import com.lanvevik.service.response.UpdateViolationResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

class ViolationApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_ListCar, ViolationApi::listCar);
        s.route(UrlMgr.URL_ListCity, ViolationApi::listCity);
        s.route(UrlMgr.URL_ListViolation, ViolationApi::listViolation);
        s.route(UrlMgr.URL_GetViolation, ViolationApi::getViolation);
        s.route(UrlMgr.URL_ADDOtherViolationCarInfo, ViolationApi::listCars);
        s.route(UrlMgr.URL_ADDViolationCar, c -> saveCar(c, Add2DeleteViolationResponse.class));
        s.route(UrlMgr.URL_UPDATEViolationCarInfo, c -> saveCar(c, UpdateViolationResponse.class));
        s.route(UrlMgr.URL_DELETEViolationCar, ViolationApi::deleteCar);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The account's own car (legacy shape, carType "0"). */
    static Object listCar(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(ListCarResponse.class, AccountApi.legacy("001", "登录已失效"));
        }
        JsonObject car = a.car.deepCopy();
        car.addProperty("id", str(a.car, "carId"));
        car.addProperty("engineCode", str(a.car, "engineNo"));
        car.addProperty("userId", str(a.user, "userId"));
        car.addProperty("carType", "0");
        JsonArray list = new JsonArray();
        list.add(car);
        JsonObject r = AccountApi.legacy("000", "");
        r.add("carList", list);
        return c.as(ListCarResponse.class, r);
    }

    /** Cities below parentId ("0" = top level), from the seed. */
    static Object listCity(Call c) {
        JsonArray citys = new JsonArray();
        for (JsonElement e : c.server.store.seed("violationCities").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "parentId").equals(c.p("parentId"))) {
                citys.add(e);
            }
        }
        JsonObject r = AccountApi.legacy("000", "");
        r.add("citys", citys);
        return c.as(ListCityResponse.class, r);
    }

    /** The seed's violations of a plate, in a city (when cityCode is given) and on a day (when day is given). */
    static JsonArray violations(Call c, String plate, String cityCode, String day) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.server.store.seed("violations").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "plateNum").equals(plate) && (cityCode == null || str(v, "cityCode").equals(cityCode))
                    && str(v, "date").startsWith(day)) {
                v.addProperty("city_name", str(v, "city"));
                out.add(v);
            }
        }
        return out;
    }

    /** Old API: the violations of the account's car (carId), optionally of one day. */
    static Object listViolation(Call c) {
        Store.Account a = c.account();
        if (a == null || !str(a.car, "carId").equals(c.p("carId"))) {
            return c.as(ListViolationResponse.class, AccountApi.legacy("001", a == null ? "登录已失效" : "车辆不存在"));
        }
        JsonObject r = AccountApi.legacy("000", "");
        r.add("violation", violations(c, str(a.car, "plateNum"), null, c.p("day")));
        return c.as(ListViolationResponse.class, r);
    }

    /** New API: the violations of a plate in a city; the city must be one of the lookup cities. */
    static Object getViolation(Call c) {
        boolean known = false;
        for (JsonElement e : c.server.store.seed("violationCities").getAsJsonArray()) {
            known |= !"0".equals(str(e.getAsJsonObject(), "parentId"))
                    && str(e.getAsJsonObject(), "city_code").equals(c.p("city_code"));
        }
        if (c.account() == null || !known) {
            return c.as(ListViolation2Response2.class,
                    AccountApi.apipateo("10001", c.account() == null ? "登录已失效" : "暂不支持该城市的违章查询", null));
        }
        JsonArray lists = violations(c, c.p("platenum"), c.p("city_code"), "");
        JsonObject violation = new JsonObject(), body = new JsonObject();
        violation.addProperty("hphm", c.p("platenum"));
        violation.addProperty("city", c.p("city_code"));
        violation.addProperty("count", String.valueOf(lists.size()));
        violation.add("lists", lists);
        body.add("violation", violation);
        return c.as(ListViolation2Response2.class, AccountApi.apipateo("10000", "", body));
    }

    /** The account's cars for lookup. */
    static Object listCars(Call c) {
        Store.Account a = c.account();
        JsonObject body = new JsonObject();
        if (a != null) {
            body.add("list", a.list("violationCars").deepCopy());
        }
        return c.as(AddViolationCarInfoResponse.class, a == null ? AccountApi.apipateo("10001", "登录已失效", null) : AccountApi.apipateo("10000", "", body));
    }

    static JsonObject find(Store.Account a, String carId) {
        for (JsonElement e : a.list("violationCars")) {
            if (str(e.getAsJsonObject(), "id").equals(carId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a car (no car_id) or updates one; a plate may be kept only once per account. */
    static Object saveCar(Call c, Class<?> reply) {
        Store.Account a = c.account();
        boolean add = !c.params.containsKey("car_id");
        JsonObject car = a == null || add ? new JsonObject() : find(a, c.p("car_id"));
        String error = a == null ? "登录已失效" : car == null ? "车辆不存在" : c.p("plate_num").isEmpty() ? "车牌号不能为空" : null;
        for (int i = 0; error == null && i < a.list("violationCars").size(); i++) {
            JsonElement e = a.list("violationCars").get(i);
            if (e != car && str(e.getAsJsonObject(), "plateNum").equals(c.p("plate_num"))) {
                error = "该车牌号已存在";
            }
        }
        if (error != null) {
            return c.as(reply, AccountApi.apipateo("10001", error, null));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (add) {
            car.addProperty("id", c.server.store.nextId());
            car.addProperty("userId", c.p("user_id"));
            car.addProperty("obdId", c.p("obd_id"));
            car.addProperty("createTime", now);
            a.list("violationCars").add(car);
        }
        car.addProperty("plateNum", c.p("plate_num"));
        car.addProperty("engineCode", c.p("engine_code"));
        car.addProperty("vinCode", c.p("vin_code"));
        car.addProperty("updateTime", now);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("carId", str(car, "id"));
        body.addProperty("engineCode", str(car, "engineCode"));
        body.addProperty("plateNum", str(car, "plateNum"));
        return c.as(reply, AccountApi.apipateo("10000", "", body));
    }

    static Object deleteCar(Call c) {
        Store.Account a = c.account();
        JsonObject car = a == null ? null : find(a, c.p("car_id"));
        if (car == null) {
            return c.as(Add2DeleteViolationResponse.class, AccountApi.apipateo("10001", a == null ? "登录已失效" : "车辆不存在", null));
        }
        a.list("violationCars").remove(car);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return c.as(Add2DeleteViolationResponse.class, AccountApi.apipateo("10000", "", body));
    }
}
