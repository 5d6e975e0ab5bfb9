/*
 * Sends the registration request to the server by POST and turns the JSON reply into a
 * RegisterResponse, passing a missing reply through as null.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.RegisterResponse;

import java.lang.reflect.Type;

public class RegisterService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        Object jsonObject = request(RequestType.POST, UrlMgr.URL_Register, request);
        // A null reply is returned as a null response, and no parsing is tried.
        if (jsonObject == null) return null;
        // The anonymous TypeToken subclass keeps the generic type at runtime so the parse targets
        // RegisterResponse; nothing here catches a parse error, so it reaches the caller of
        // execute.
        Type type = new TypeToken<RegisterResponse>() {
        }.getType();
        ServiceResponse response = g.fromJson(jsonObject.toString(), type);
        return response;
    }
}
