// Part of the backend stand-in: accounts and sessions.
package standin.server;

import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetUserMessageResponse;
import com.lanvevik.service.response.LoginResponse;

class AccountApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_Login, AccountApi::login);
        s.route(UrlMgr.URL_GetUserMessage, AccountApi::userMessage);
    }

    static JsonObject legacy(String code, String errorMsg) {
        JsonObject r = new JsonObject();
        r.addProperty("returnCode", code);
        r.addProperty("errorMsg", errorMsg);
        return r;
    }

    static Object login(Call c) {
        Store.Account a = c.server.store.login(c.p("phone"), c.p("password"));
        if (a == null) {
            return c.as(LoginResponse.class, legacy("001", c.server.store.find(c.p("phone")) == null
                    ? "该手机号未注册" : "密码错误"));
        }
        JsonObject r = legacy("000", "");
        r.addProperty("token", a.token);
        r.add("user", a.user);
        r.add("car", a.car);
        r.add("indexMessage", a.indexMessage);
        r.add("security", a.security);
        return c.as(LoginResponse.class, r);
    }

    /** The account's user, car, index message and security as they are now. */
    static Object userMessage(Call c) {
        Store.Account a = c.account();
        if (a == null) {
            return c.as(GetUserMessageResponse.class, legacy("001", "登录已失效"));
        }
        JsonObject r = legacy("000", "");
        r.add("user", a.user);
        r.add("car", a.car);
        r.add("indexMessage", a.indexMessage);
        r.add("security", a.security);
        return c.as(GetUserMessageResponse.class, r);
    }
}
