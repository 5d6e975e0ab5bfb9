/*
 * POSTs the request to UrlMgr.URL_DebusRemind, logs the outgoing request, and returns the reply
 * parsed as a DebusRemindResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.DebusRemindResponse;

import java.lang.reflect.Type;

public class DebusRemindService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String response = request(RequestType.POST, UrlMgr.URL_DebusRemind, request);
        if (response == null) return null;
        // Logging happens only after a non-null reply, and it prints the request object, not the
        // reply text.
        Lg.print("Service-Debus", request);
        Type type = new TypeToken<DebusRemindResponse>(){}.getType();
        return g.fromJson(response.toString(), type);
    }

    /**
     * Process-wide static flag, false until set; nothing in this class reads or writes it.
     */
    public static boolean EXECUTED;
}
