/*
 * Posts the address-list query to URL_QueryAddrList and parses the reply as QueryAddrListResponse;
 * a null reply or a JsonSyntaxException both yield null.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.QueryAddrListResponse;

import java.lang.reflect.Type;

/**
 * 地址列表查询
 * 
 */
public class QueryAddrListService extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        String response = request(RequestType.POST, UrlMgr.URL_QueryAddrList,
                serviceRequest);
        if (response == null)
            return null;
        Type type = new TypeToken<QueryAddrListResponse>()
        {
        }.getType();
        // Starts as null so that if the parse throws, the method still returns a value the caller
        // can test.
        ServiceResponse serviceResponse = null;
        try
        {
            serviceResponse = (ServiceResponse) g.fromJson(response.toString(),
                    type);
        }
        catch (JsonSyntaxException e)
        {
            // The caller cannot tell a syntax failure from a missing reply, since both arrive as
            // null.
            e.printStackTrace();
        }
        return serviceResponse;
    }
}
