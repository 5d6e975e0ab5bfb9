// Part of the backend stand-in: registering, SMS codes, password reset, device activation, car data by VIN, cities.
package standin.server;

import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ActivatObdResponse;

import java.time.LocalDate;

class RegisterApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_ActivatObd, RegisterApi::activatObd);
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
            if (holder.isEmpty() && !"0".equals(DeviceApi.s(a.user, "bindStatus"))) {
                throw new DeviceApi.Refused("请先解绑当前设备");
            }
            if (holder.isEmpty()) {
                a.user.addProperty("obdId", code);
                a.user.addProperty("bindStatus", d.get("online").getAsBoolean() ? "2" : "1");
                a.user.add("versionNum", d.get("versionNum"));
                String first = DeviceApi.s(d, "activatDate");
                a.user.addProperty("activatDate", first.isEmpty() ? LocalDate.now().toString() : first);
            }
            r.add("versionNum", d.get("versionNum"));
        });
    }
}
