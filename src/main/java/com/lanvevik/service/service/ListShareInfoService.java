/*
 * Posts a share-info list request to URL_ListShareInfo and maps the reply text onto
 * ListShareInfoResponse, returning null if request yields no text.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ListShareInfoResponse;

import java.lang.reflect.Type;

public class ListShareInfoService extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        // Both the address constant and the POST method are fixed here; only the ServiceRequest
        // varies per call.
        String response = request(RequestType.POST, UrlMgr.URL_ListShareInfo,
                serviceRequest);
        if (response == null)
            return null;
        Type type = new TypeToken<ListShareInfoResponse>()
        {
        }.getType();
        // Calling toString on a String returns the same text, so the raw body is what gets parsed.
        ServiceResponse serviceResponse = g.fromJson(response.toString(), type);
        return serviceResponse;
    }
}
