// Part of the backend stand-in: costs and the fuel auto-cost switch.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.CostUpdateResponse;

class CostApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_CostUpdate, CostApi::update);
    }

    /** Changes the fields the app sends of the cost with that id (kept in Account.list("costs")). */
    static Object update(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(CostUpdateResponse.class, AccountApi.apipateo("10001", "请重新登录", null));
        }
        JsonObject cost = null;
        for (JsonElement e : a.list("costs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.p("id"))) {
                cost = e.getAsJsonObject();
            }
        }
        if (cost == null) {
            cost = new JsonObject();
            cost.addProperty("id", c.p("id"));
            a.list("costs").add(cost);
        }
        for (String k : c.params.keySet()) {
            if (!k.equals("token") && !k.equals("id")) {
                cost.addProperty(k, c.p(k));
            }
        }
        return c.as(CostUpdateResponse.class, AccountApi.apipateo("10000", "", null));
    }
}
