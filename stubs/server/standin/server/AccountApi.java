// Part of the backend stand-in: accounts and sessions.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.CheckActivatStateResponse;
import com.lanvevik.service.response.CheckVersionResponse;
import com.lanvevik.service.response.GetUserMessageResponse;
import com.lanvevik.service.response.LoginResponse;

class AccountApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_Login, AccountApi::login);
        s.route(UrlMgr.URL_GetUserMessage, AccountApi::userMessage);
        s.route(UrlMgr.URL_CheckVersion, AccountApi::checkVersion);
        s.route(UrlMgr.URL_CHECK_STATE, AccountApi::activatState);
    }

    static JsonObject legacy(String code, String errorMsg) {
        JsonObject r = new JsonObject();
        r.addProperty("returnCode", code);
        r.addProperty("errorMsg", errorMsg);
        return r;
    }

    /** A new-API reply: {apipateo: {head: {code, msg}, body}}. */
    static JsonObject apipateo(String code, String msg, JsonElement body) {
        JsonObject head = new JsonObject(), api = new JsonObject(), r = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("msg", msg);
        api.add("head", head);
        api.add("body", body == null ? new JsonObject() : body);
        r.add("apipateo", api);
        return r;
    }

    /** "000" with the account's user, car, index message and security records. */
    private static JsonObject ok(Store.Account a) {
        JsonObject r = legacy("000", "");
        r.add("user", a.user);
        r.add("car", a.car);
        r.add("indexMessage", a.indexMessage);
        r.add("security", a.security);
        return r;
    }

    static Object login(Call c) {
        Store.Account a = c.server.store.login(c.p("phone"), c.p("password"));
        if (a == null) {
            return c.as(LoginResponse.class, legacy("001", c.server.store.find(c.p("phone")) == null
                    ? "该手机号未注册" : "密码错误"));
        }
        JsonObject r = ok(a);
        r.addProperty("token", a.token);
        return c.as(LoginResponse.class, r);
    }

    static Object userMessage(Call c) {
        Store.Account a = c.account();
        return c.as(GetUserMessageResponse.class, a == null ? legacy("001", "请重新登录") : ok(a));
    }

    /** The device's activation state is the account's bind status ("0" unbound, "1" activating, "2" bound). */
    static Object activatState(Call c) {
        Store.Account a = c.account();
        JsonObject body = new JsonObject();
        if (a == null) {
            return c.as(CheckActivatStateResponse.class, apipateo("10001", "请重新登录", body));
        }
        body.add("state", a.user.get("bindStatus"));
        return c.as(CheckActivatStateResponse.class, apipateo("10000", "", body));
    }

    /**
     * The newest release of the seed's "appReleases" (oldest first); the update is forced ("true") when a
     * release newer than the caller's androidVersion is marked forced.
     */
    static Object checkVersion(Call c) {
        JsonObject newest = null;
        boolean forced = false;
        for (JsonElement e : c.server.store.seed("appReleases").getAsJsonArray()) {
            newest = e.getAsJsonObject();
            forced |= later(newest.get("version").getAsString(), c.p("androidVersion"))
                    && "true".equals(newest.get("isUpdate").getAsString());
        }
        newest.addProperty("isUpdate", String.valueOf(forced));
        JsonObject r = legacy("000", "");
        r.add("android", newest);
        return c.as(CheckVersionResponse.class, r);
    }

    /** Whether dotted version a is later than b. */
    private static boolean later(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int part(String[] v, int i) {
        return i < v.length && v[i].matches("\\d{1,9}") ? Integer.parseInt(v[i]) : 0;
    }
}
