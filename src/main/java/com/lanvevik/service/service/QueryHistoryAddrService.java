/*
 * Posts a history-address query to URL_QueryHistoryAddr and converts the reply text into
 * QueryHistoryAddrResponse, returning null when request hands back null.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.QueryHistoryAddrResponse;

import java.lang.reflect.Type;

/**
 * 历史地址查询
 * 
 */
public class QueryHistoryAddrService extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        // The POST method and the URL_QueryHistoryAddr constant are fixed; the caller controls
        // only what the ServiceRequest carries.
        String response = request(RequestType.POST,
                UrlMgr.URL_QueryHistoryAddr, serviceRequest);
        if (response == null)
            return null;
        Type type = new TypeToken<QueryHistoryAddrResponse>()
        {
        }.getType();
        // response.toString() is the same text as response itself.
        ServiceResponse serviceResponse = g.fromJson(response.toString(), type);
        return serviceResponse;
    }
}
