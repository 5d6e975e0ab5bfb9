// Part of the backend stand-in: the device (activation state, head unit, unbind, info, version), care and sharing.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetDeviceInfoResponse;
import com.lanvevik.service.response.ListShareInfoResponse;
import com.lanvevik.service.response.QueryAddrLoveResponse;
import com.lanvevik.service.response.QueryFenceResponse;
import com.lanvevik.service.response.UserAuthStateResponse;

import java.util.Arrays;
import java.util.List;

class DeviceApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_GET_DEVICE_INFO, DeviceApi::deviceInfo);
        s.route(UrlMgr.URL_UserAuthState, DeviceApi::userAuthState);
        s.route(UrlMgr.URL_QueryFence, c -> AddressApi.api(c, QueryFenceResponse.class, a -> AddressApi.with("list", a.list("fences"))));
        s.route(UrlMgr.URL_ListShareInfo, DeviceApi::shares);
        s.route(UrlMgr.URL_QueryAddrLove, c -> AddressApi.api(c, QueryAddrLoveResponse.class, a -> fenceContacts(c, a)));
    }

    /** The device's state from the account: bound ("2") or not ("1"), firmware, head unit, expiry. */
    static Object deviceInfo(Call c) {
        Store.Account a = c.account();
        JsonObject body = new JsonObject();
        for (String f : new String[] {"versionName", "availableStartTime", "availableEndTime", "devicePlugStatus", "vailableTime"}) {
            body.addProperty(f, "");
        }
        if (a != null) {
            body.addProperty("deviceStatus", "2".equals(a.user.get("bindStatus").getAsString()) ? "2" : "1");
            body.add("versionNum", a.user.get("versionNum"));
            body.add("iviId", a.user.get("iviId"));
            body.add("expireStatus", a.user.get("expireStatus"));
        }
        return c.as(GetDeviceInfoResponse.class, AccountApi.apipateo(a == null ? "10001" : "10000", a == null ? "请先登录" : "", body));
    }

    /** The device's binding: "0" none, "1" activating, "2" bound. */
    static Object userAuthState(Call c) {
        Store.Account a = c.account();
        JsonObject r = AccountApi.legacy(a == null ? "001" : "000", a == null ? "请先登录" : "");
        r.addProperty("bindStatus", a == null ? "" : a.user.get("bindStatus").getAsString());
        return c.as(UserAuthStateResponse.class, r);
    }

    /** The people the account shares the car with (list "shares": id, name, phone, share switches). */
    static Object shares(Call c) {
        Store.Account a = c.account();
        JsonObject r = AccountApi.legacy(a == null ? "001" : "000", a == null ? "请先登录" : "");
        r.addProperty("isShare", "true");
        r.add("list", a == null ? new JsonArray() : a.list("shares"));
        return c.as(ListShareInfoResponse.class, r);
    }

    /** The shared people a fence tells (its loveShareId, ids separated by commas). */
    static JsonObject fenceContacts(Call c, Store.Account a) {
        List<String> ids = Arrays.asList(AddressApi.s(AddressApi.find(a.list("fences"), c.p("address_id")), "loveShareId").split(","));
        JsonArray list = new JsonArray();
        for (JsonElement e : a.list("shares")) {
            JsonObject share = e.getAsJsonObject(), o = new JsonObject();
            if (ids.contains(AddressApi.s(share, "id"))) {
                for (String f : new String[] {"id", "name", "phone"}) {
                    o.addProperty(f, AddressApi.s(share, f));
                }
                list.add(o);
            }
        }
        return AddressApi.with("list", list);
    }
}
