/*
 * Sends the caller's request, which should carry the VIN, to URL_GetCarInfoByVincod and returns
 * the reply text parsed into a GetCarInfoByVincodResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetCarInfoByVincodResponse;

import java.lang.reflect.Type;

/**
 * Requests the car model data for a VIN and parses the reply as GetCarInfoByVincodResponse; null
 * when no reply was read.
 */
public class GetCarInfoByVincodService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // The request goes out as POST. A null string stops here, so the caller gets null and not
        // an empty GetCarInfoByVincodResponse.
        String response = request(RequestType.POST, UrlMgr.URL_GetCarInfoByVincod, request);
        if (response == null) {
            return null;
        }
        // Capturing the type through a TypeToken subclass gives the parse the concrete response
        // class to build.
        Type type = new TypeToken<GetCarInfoByVincodResponse>() {
        }.getType();
        return g.fromJson(response, type);
    }

}
