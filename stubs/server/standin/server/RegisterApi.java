// Part of the backend stand-in: registering, SMS codes, password reset, device activation, car data by VIN, cities.
package standin.server;

import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ActivatObdResponse;

class RegisterApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_ActivatObd, RegisterApi::activatObd);
    }

    /** Binds a device code to the account: it then waits for activation (bindStatus "1"). */
    static Object activatObd(Call c) {
        Store.Account a = c.account();
        String code = c.p("OBDCode").trim();
        for (Store.Account other : c.server.store.accounts) {
            if (other != a && code.equals(other.user.get("obdId").getAsString())) {
                return c.as(ActivatObdResponse.class, AccountApi.legacy("002", "该设备已被其他账号绑定"));
            }
        }
        if (a == null || code.isEmpty()) {
            return c.as(ActivatObdResponse.class, AccountApi.legacy("001", a == null ? "请重新登录" : "设备号不能为空"));
        }
        a.user.addProperty("obdId", code);
        a.user.addProperty("bindStatus", "1");
        JsonObject r = AccountApi.legacy("000", "");
        r.addProperty("versionNum", a.user.get("versionNum").getAsString());
        return c.as(ActivatObdResponse.class, r);
    }
}
