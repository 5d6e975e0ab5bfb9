/*
 * Posts the request to the activation-fail URL and parses the returned text into an
 * ActivatFailResponse through a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ActivatFailResponse;

import java.lang.reflect.Type;

public class ActivatFailService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_ActivatFail, request);
        // A null result from request returns null directly, so callers must check for it before
        // use.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<ActivatFailResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
