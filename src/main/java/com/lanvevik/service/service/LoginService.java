/*
 * Posts the login request to URL_Login, passes the raw reply to Lg.printJson, then parses it as a
 * LoginResponse; null is returned when request gives no text.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.LoginResponse;

import java.lang.reflect.Type;

/**
 * 登陆请求
 * 
 */
public class LoginService extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        String response = request(RequestType.POST, UrlMgr.URL_Login,
                serviceRequest);
        if (response == null)
            return null;
        // It runs only after the null check, so it never gets null, and before parsing, so it
        // still receives the text when parsing throws.
        Lg.printJson(response);
        Type type = new TypeToken<LoginResponse>()
        {
        }.getType();
        ServiceResponse serviceResponse = g.fromJson(response.toString(), type);
        return serviceResponse;
    }

}
