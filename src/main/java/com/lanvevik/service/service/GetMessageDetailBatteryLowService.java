/*
 * Posts the caller's request to URL_GetMessageDetailBatteryLow and returns the reply text parsed
 * into a GetMessageDetailBatteryLowResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageDetailBatteryLowResponse;

import java.lang.reflect.Type;

/**
 * Requests the BatteryLow message detail and parses the reply as
 * GetMessageDetailBatteryLowResponse; null when no reply was read.
 */
public class GetMessageDetailBatteryLowService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // The request goes out as POST to the address used for this message kind alone. A null
        // string gives null and skips the parse.
        String response = request(RequestType.POST, UrlMgr.URL_GetMessageDetailBatteryLow, request);
        if (response == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps GetMessageDetailBatteryLowResponse as the full
        // target Type.
        Type type = new TypeToken<GetMessageDetailBatteryLowResponse>() {
        }.getType();
        return g.fromJson(response, type);
    }

}
