/*
 * Posts the request to the URL_CHECK_STATE endpoint and parses the returned text into a
 * CheckActivatStateResponse through a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.CheckActivatStateResponse;

import java.lang.reflect.Type;

public class CheckActivatStateService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_CHECK_STATE, request);
        // When request yields null, execute returns null without trying to parse.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<CheckActivatStateResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
