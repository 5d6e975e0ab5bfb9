// Part of the backend stand-in: registering, SMS codes, password reset, device activation, car data by VIN, cities.
package standin.server;

import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.SetCarDetailResponse;

class RegisterApi {

    static void register(BackendServer s) {
        s.route(UrlMgr.URL_SetCarDetail, RegisterApi::setCarDetail);
    }

    /** Writes what the app sends into the account's car (engineCode is kept as engineNo). */
    static Object setCarDetail(Call c) {
        Store.Account a = c.account();
        if (a == null || !c.p("carId").equals(a.car.get("carId").getAsString())) {
            return c.as(SetCarDetailResponse.class, AccountApi.legacy("001", a == null ? "登录已失效" : "车辆不存在"));
        }
        for (String k : new String[]{"plateNum", "vinCode", "engineCode", "city", "cityCode", "categoryId", "remark",
                "CX", "PL", "CJ", "PP", "NK", "MC"}) {
            if (c.params.containsKey(k)) {
                a.car.addProperty(k.equals("engineCode") ? "engineNo" : k, c.p(k));
            }
        }
        return c.as(SetCarDetailResponse.class, AccountApi.legacy("000", ""));
    }
}
