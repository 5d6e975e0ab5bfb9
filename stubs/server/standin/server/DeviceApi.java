// Part of the backend stand-in: the device (activation state, head unit, unbind, info, version), care and sharing.
package standin.server;

import com.google.gson.JsonObject;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetDeviceInfoResponse;

class DeviceApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_GET_DEVICE_INFO, DeviceApi::deviceInfo);
    }

    /** The device's state from the account: bound ("2") or not ("1"), firmware, head unit, expiry. */
    static Object deviceInfo(Call c) {
        Store.Account a = c.account();
        JsonObject head = new JsonObject(), body = new JsonObject(), api = new JsonObject(), r = new JsonObject();
        head.addProperty("code", a == null ? "10001" : "10000");
        head.addProperty("msg", a == null ? "请先登录" : "");
        for (String f : new String[] {"versionName", "availableStartTime", "availableEndTime", "devicePlugStatus", "vailableTime"}) {
            body.addProperty(f, "");
        }
        if (a != null) {
            body.addProperty("deviceStatus", "2".equals(a.user.get("bindStatus").getAsString()) ? "2" : "1");
            body.add("versionNum", a.user.get("versionNum"));
            body.add("iviId", a.user.get("iviId"));
            body.add("expireStatus", a.user.get("expireStatus"));
        }
        api.add("head", head);
        api.add("body", body);
        r.add("apipateo", api);
        return c.as(GetDeviceInfoResponse.class, r);
    }
}
