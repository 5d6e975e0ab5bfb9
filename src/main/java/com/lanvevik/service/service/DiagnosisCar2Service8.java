/*
 * Sends the request by POST to UrlMgr.URL_CAR_ZHENDUAN_INFO and returns the JSON reply converted
 * into a DiagnosisCar2Response8.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.DiagnosisCar2Response8;

import java.lang.reflect.Type;

public class DiagnosisCar2Service8 extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String response = request(RequestType.POST, UrlMgr.URL_CAR_ZHENDUAN_INFO, request);
        // A null reply ends the call with null before any parsing, so the caller must test the
        // result.
        if (response == null) return null;
        Type type = new TypeToken<DiagnosisCar2Response8>(){}.getType();
        return g.fromJson(response.toString(), type);
    }

}
