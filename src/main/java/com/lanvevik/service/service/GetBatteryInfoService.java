/*
 * Holds no state: each call makes one POST to the battery info URL and maps the JSON reply onto
 * GetBatteryInfoResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetBatteryInfoResponse;

import java.lang.reflect.Type;

/**
 * Requests the battery info and parses the reply as GetBatteryInfoResponse; null when no reply was
 * read.
 */
public class GetBatteryInfoService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String response = request(RequestType.POST, UrlMgr.URL_GET_BATTERY_INFO, request);
        // Returning early keeps fromJson from ever seeing null text; the caller must treat null as
        // no data.
        if (response == null) {
            return null;
        }
        Type type = new TypeToken<GetBatteryInfoResponse>() {
        }.getType();
        // Typed as ServiceResponse, so callers cast before reading battery fields.
        return g.fromJson(response, type);
    }

}
