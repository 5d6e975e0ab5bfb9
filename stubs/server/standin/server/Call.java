// Part of the backend stand-in: one request as an endpoint sees it.
package standin.server;

import com.google.gson.JsonElement;

import java.util.Map;

public class Call {
    public final BackendServer server;
    public final String path;
    public final Map<String, String> params;

    Call(BackendServer server, String path, Map<String, String> params) {
        this.server = server;
        this.path = path;
        this.params = params;
    }

    /** A request parameter, or "" when the app did not send it. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The account of the request's token (parameter "token" unless named), null when unknown. */
    public Store.Account account() {
        return account("token");
    }

    public Store.Account account(String tokenParam) {
        return server.store.session(p(tokenParam));
    }

    /** Builds the app's own Response class from JSON, so that a reply holds just that class's fields. */
    public <T> T as(Class<T> type, JsonElement json) {
        return server.gson.fromJson(json, type);
    }
}
