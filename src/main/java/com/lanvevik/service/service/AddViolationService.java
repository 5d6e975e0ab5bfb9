/*
 * Posts the request to the add-violation-car URL and parses the reply into
 * Add2DeleteViolationResponse, a type whose name suggests it may be shared with deletion.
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

public class AddViolationService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_ADDViolationCar, request);
        // A null result is returned as null, and no parse is attempted.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<Add2DeleteViolationResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
