/*
 * Posts a violation lookup to URL_GetViolation and parses the reply text as
 * ListViolation2Response2, returning null for a null reply.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ListViolation2Response2;

import java.lang.reflect.Type;

/**
 * 违章查询
 * 
 */
public class ListViolation2Service2 extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        // The endpoint is URL_GetViolation rather than the URL_ListViolation used by
        // ListViolationService, and the result type is ListViolation2Response2.
        String response = request(RequestType.POST, UrlMgr.URL_GetViolation,
                serviceRequest);
        // Returning early keeps a missing body from reaching g.fromJson.
        if (response == null)
            return null;
        Type type = new TypeToken<ListViolation2Response2>()
        {
        }.getType();
        ServiceResponse serviceResponse = g.fromJson(response.toString(), type);
        return serviceResponse;
    }

    private boolean JsonOnString(String object)
    {
        JsonObject json = g.toJsonTree(object).getAsJsonObject();
        return json.get("body").getAsJsonObject().get("violation")
                .getAsJsonObject().get("lists").isJsonArray();
    }
}
