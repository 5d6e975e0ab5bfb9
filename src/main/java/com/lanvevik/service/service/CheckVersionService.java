/*
 * Posts the request to the check-version URL and parses the returned text into a
 * CheckVersionResponse described by a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.CheckVersionResponse;

import java.lang.reflect.Type;

public class CheckVersionService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_CheckVersion, request);
        // A null result goes back as null, so callers must handle it.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<CheckVersionResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
