/*
 * Posts the request to the by-car URL and parses the returned text into a ByCarResponse described
 * by a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ByCarResponse;

import java.lang.reflect.Type;

public class ByCarService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_ByCar, request);
        // A null result returns null directly, so callers must check for it.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<ByCarResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
