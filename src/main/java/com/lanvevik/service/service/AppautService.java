/*
 * Sends the request with GET to the app-auth URL and parses the reply into an AppautResponse,
 * returning null instead of throwing when the text is not valid JSON.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AppautResponse;

import java.lang.reflect.Type;

public class AppautService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.GET, UrlMgr.URL_Appaut, request);
        // A null result from request also yields null, before any parse is tried.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<AppautResponse>() {
        }.getType();

        ServiceResponse serviceResponse = null;
        // A JsonSyntaxException is caught here and only its stack trace is printed, so
        // serviceResponse stays null and callers cannot tell a bad body from a null result.
        try {
            serviceResponse = (ServiceResponse) g.fromJson(result.toString(), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return serviceResponse;

    }
}
