/*
 * Posts the request to the URL_ADDOtherViolationCarInfo endpoint and parses the returned text into
 * an AddViolationCarInfoResponse described by a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AddViolationCarInfoResponse;

import java.lang.reflect.Type;

public class AddViolationCarInfoService extends Service {
        @Override
        protected ServiceResponse execute(ServiceRequest request) {
            String result = request(RequestType.POST, UrlMgr.URL_ADDOtherViolationCarInfo, request);
            // On a null result, execute returns null without parsing, so callers must check for
            // it.
            if (result == null) {
                return null;
            }
            Type type = new TypeToken<AddViolationCarInfoResponse>() {
            }.getType();
            return (ServiceResponse) g.fromJson(result.toString(), type);
        }
}
