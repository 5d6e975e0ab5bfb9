// Part of the backend stand-in: trips and tracks, hidden routes, fence and collision settings.
package standin.server;

import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetOnOffSetResponse;

class TripApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_GetOnOffFlag, TripApi::getOnOff);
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
}
