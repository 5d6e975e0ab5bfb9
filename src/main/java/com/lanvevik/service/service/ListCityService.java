/*
 * Sends the request by POST to URL_ListCity and converts the returned text into a
 * ListCityResponse, giving null when no text comes back.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ListCityResponse;

import java.lang.reflect.Type;

public class ListCityService extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        String response = request(RequestType.POST, UrlMgr.URL_ListCity,
                serviceRequest);
        // A null body is passed straight up, so g.fromJson never sees null.
        if (response == null)
            return null;
        // The empty anonymous subclass lets TypeToken record the generic target type at runtime.
        Type type = new TypeToken<ListCityResponse>()
        {
        }.getType();
        ServiceResponse serviceResponse = g.fromJson(response.toString(), type);
        return serviceResponse;
    }
}
