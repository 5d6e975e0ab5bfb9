/*
 * Posts the request to UrlMgr.URL_DELETEViolationCar and reads the JSON reply as an
 * Add2DeleteViolationResponse, not a type named after this class.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.Add2DeleteViolationResponse;

import java.lang.reflect.Type;

public class DeleteViolationService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String response = request(RequestType.POST, UrlMgr.URL_DELETEViolationCar, request);
        if (response == null) return null;
        // The captured target is Add2DeleteViolationResponse, so the object returned is of that
        // type; changing it changes what execute returns.
        Type type = new TypeToken<Add2DeleteViolationResponse>(){}.getType();
        return g.fromJson(response.toString(), type);
    }

}
