/*
 * Posts the request to the add-remind URL and parses the returned text into an AddRemindResponse
 * through a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AddRemindResponse;

import java.lang.reflect.Type;

public class AddRemindService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_AddRemind, request);
        // When request yields null, execute returns null without parsing.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<AddRemindResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
