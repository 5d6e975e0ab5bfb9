/*
 * Holds no state: posts the request and maps the JSON reply onto GetCarGps2Response2, so the
 * endpoint's data lands in this page's own response class.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetCarGps2Response2;

import java.lang.reflect.Type;

/**
 * Requests the car position (find-car page; shares the car GPS endpoint) and parses the reply as
 * GetCarGps2Response2; null when no reply was read.
 */
public class GetCarGps2Service2 extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String response = request(RequestType.POST, UrlMgr.URL_GetCarGps, request);
        if (response == null) {
            // Null comes back before any parse when no reply text exists.
            return null;
        }
        // Changing this token changes which class the reply is decoded into.
        Type type = new TypeToken<GetCarGps2Response2>() {
        }.getType();
        return g.fromJson(response, type);
    }

}
