/*
 * Posts the request to the add-share-info URL and parses the returned text into an
 * AddShareInfoResponse through a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AddShareInfoResponse;

import java.lang.reflect.Type;

public class AddShareInfoService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_AddShareInfo, request);
        // A null result ends the call with null, and parsing is skipped.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<AddShareInfoResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
