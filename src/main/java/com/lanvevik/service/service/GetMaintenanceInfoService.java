/*
 * Asks URL_GetMaintenanceInfo for the maintenance data and returns the reply text parsed into a
 * GetMaintenanceInfoResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMaintenanceInfoResponse;

import java.lang.reflect.Type;

/**
 * Requests the maintenance info (GET, like the other baoyang calls) and parses the reply as
 * GetMaintenanceInfoResponse; null when no reply was read.
 */
public class GetMaintenanceInfoService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // This is the one call here made with GET instead of POST. The null check still comes
        // before the parse, so missing text gives null.
        String response = request(RequestType.GET, UrlMgr.URL_GetMaintenanceInfo, request);
        if (response == null) {
            return null;
        }
        // The TypeToken subclass fixes GetMaintenanceInfoResponse as the Type that the reply text
        // is read into.
        Type type = new TypeToken<GetMaintenanceInfoResponse>() {
        }.getType();
        return g.fromJson(response, type);
    }

}
