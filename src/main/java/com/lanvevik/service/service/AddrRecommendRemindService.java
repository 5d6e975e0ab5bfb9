/*
 * Posts the request to the address-recommend-remind URL, logs the raw reply text and parses it
 * into an AddrRecommendRemindResponse through a TypeToken type. The public static EXECUTED flag is
 * shared by all callers.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AddrRecommendRemindResponse;

import java.lang.reflect.Type;

public class AddrRecommendRemindService extends Service {

    public static boolean EXECUTED = false;

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_AddrRecommendRemind, request);
        // When request yields null, execute returns null before logging or parsing.
        if (result == null) {
            return null;
        }
        // Logs the raw reply text under the Service-Aboard tag before it is parsed.
        Lg.print("Service-Aboard", result);
        Type type = new TypeToken<AddrRecommendRemindResponse>() {

        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }

}
