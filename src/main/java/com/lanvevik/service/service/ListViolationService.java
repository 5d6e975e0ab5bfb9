/*
 * Sends a violation query by POST to URL_ListViolation and deserializes the text reply into
 * ListViolationResponse; a null reply becomes a null result.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ListViolationResponse;

import java.lang.reflect.Type;

/**
 * 违章查询
 * 
 */
public class ListViolationService extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        String response = request(RequestType.POST, UrlMgr.URL_ListViolation,
                serviceRequest);
        // Null here is the only case handled before parsing; any exception from g.fromJson
        // propagates to the caller of execute.
        if (response == null)
            return null;
        Type type = new TypeToken<ListViolationResponse>()
        {
        }.getType();
        ServiceResponse serviceResponse = g.fromJson(response.toString(), type);
        return serviceResponse;
    }
}
