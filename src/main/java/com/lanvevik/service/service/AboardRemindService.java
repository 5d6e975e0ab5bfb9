/*
 * Posts the request to the aboard-remind URL and turns the returned text into an
 * AboardRemindResponse using a TypeToken type. The static EXECUTED flag is public and shared by
 * every caller.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AboardRemindResponse;

import java.lang.reflect.Type;

public class AboardRemindService extends Service {

    public static boolean EXECUTED = false;

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_AboardRemind, request);
        // When request yields null, no parsing is tried and the caller receives null.
        if (result == null) {
            return null;
        }
        // This runs only after a non-null result and logs the request under the Service-Aboard
        // tag.
        Lg.print("Service-Aboard", request);
        Type type = new TypeToken<AboardRemindResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }

}
