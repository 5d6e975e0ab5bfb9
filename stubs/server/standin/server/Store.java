// Part of the backend stand-in: what the server keeps. Accounts and the device's own records come
// from the seed files in stubs/server/seed; everything the app writes is kept here in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** Thrown for a token that a later login of the same account replaced. */
    public static class Kicked extends RuntimeException {
    }

    public static class Account {
        public String phone, password, token = "";
        public JsonObject user, car, indexMessage, security;
        /** What the app writes, by kind (costs, addresses, ...). */
        public final Map<String, JsonArray> kept = new HashMap<>();

        public JsonArray list(String kind) {
            return kept.computeIfAbsent(kind, k -> new JsonArray());
        }
    }

    private JsonObject seed = new JsonObject();
    public final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> oldTokens = new HashMap<>();
    /** SMS codes "sent", by phone (a test reads them here as the phone's owner would). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private int counter;

    public synchronized void reset() {
        seed = new JsonObject();
        File[] files = new File("stubs/server/seed").listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(files);
        try {
            for (File f : files) {
                JsonObject part = JsonParser.parseString(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                part.entrySet().forEach(e -> seed.add(e.getKey(), e.getValue()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        accounts.clear();
        oldTokens.clear();
        smsCodes.clear();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.phone = o.get("phone").getAsString();
            a.password = o.get("password").getAsString();
            a.user = o.getAsJsonObject("user");
            a.car = o.getAsJsonObject("car");
            a.indexMessage = o.getAsJsonObject("indexMessage");
            a.security = o.getAsJsonObject("security");
            // the costs the account already has, each at its "day" (offset from today) and "at"
            for (JsonElement c : o.has("costs") ? o.getAsJsonArray("costs") : new JsonArray()) {
                JsonObject r = c.getAsJsonObject();
                r.addProperty("cost_time", date(r) + " " + r.remove("at").getAsString());
                r.remove("day");
                a.list("costs").add(r);
            }
            accounts.add(a);
        }
    }

    /** The day of a seed record dated by its "day", an offset from today. */
    static String date(JsonObject r) {
        return LocalDate.now().plusDays(r.get("day").getAsInt()).toString();
    }

    /** A copy of a seed section (device records, tables), or null. */
    public synchronized JsonElement seed(String name) {
        JsonElement e = seed.get(name);
        return e == null ? null : e.deepCopy();
    }

    public synchronized Account find(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** A new account from the seed's "newAccount" template with fresh user and car ids, logged in. */
    public synchronized Account register(String phone, String password) {
        JsonObject o = seed.getAsJsonObject("newAccount").deepCopy();
        Account a = new Account();
        a.phone = phone;
        a.password = password;
        a.user = o.getAsJsonObject("user");
        a.car = o.getAsJsonObject("car");
        a.indexMessage = o.getAsJsonObject("indexMessage");
        a.security = o.getAsJsonObject("security");
        a.user.addProperty("userId", nextId());
        a.user.addProperty("phone", phone);
        a.car.addProperty("carId", nextId());
        accounts.add(a);
        return login(phone, password);
    }

    /** A new session for the right password (the account's earlier token is refused from now on). */
    public synchronized Account login(String phone, String password) {
        Account a = find(phone);
        if (a == null || !a.password.equals(password)) {
            return null;
        }
        if (!a.token.isEmpty()) {
            oldTokens.put(a.token, a);
        }
        a.token = "tk" + (++counter) + "-" + a.user.get("userId").getAsString();
        return a;
    }

    public synchronized Account session(String token) {
        if (oldTokens.containsKey(token)) {
            throw new Kicked();
        }
        for (Account a : accounts) {
            if (!a.token.isEmpty() && a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    /** A fresh id for a record the app writes. */
    public synchronized String nextId() {
        return String.valueOf(1000 + ++counter);
    }

    /** A test's own call: the device is paid up (the stand-in reports it unpaid otherwise). */
    public synchronized void markPaid(String phone) {
        find(phone).user.addProperty("expireStatus", "0");
    }

    /** The reply to a request with a replaced token: legacy returnCode "010", new API head code "10002". */
    static JsonObject kickedReply() {
        JsonObject head = new JsonObject();
        head.addProperty("code", "10002");
        head.addProperty("msg", "账号已在其他设备登录");
        JsonObject api = new JsonObject();
        api.add("head", head);
        JsonObject r = new JsonObject();
        r.addProperty("returnCode", "010");
        r.addProperty("errorMsg", "账号已在其他设备登录");
        r.add("apipateo", api);
        return r;
    }
}
