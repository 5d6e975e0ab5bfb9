/*
 * Posts the request to the running-remind URL, logs the raw reply text and returns it parsed as a
 * RunningRemindResponse, or null when no reply comes back.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.RunningRemindResponse;

import java.lang.reflect.Type;

/**
 * 查询用户提醒接口
 * 
 */
public class RunningRemindService extends Service {
    public static boolean EXECUTED = false;

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // The reply arrives as a String here, so the later toString call returns the same text.
        String jsonObject = request(RequestType.POST, UrlMgr.URL_RunningRemind, request);
        if (jsonObject == null)
            return null;
        // Logging happens only after the null check, so only non-null replies reach the log.
        Lg.print("Service-Aboard", jsonObject);
        Type type = new TypeToken<RunningRemindResponse>() {
        }.getType();
        ServiceResponse response = g.fromJson(jsonObject.toString(), type);
        return response;
    }
}
