/*
 * Posts an address query to URL_QueryAddr, hands the reply text to Lg.printJson, then parses it as
 * QueryAddrResponse; null comes back when request gives none.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.QueryAddrResponse;

import java.lang.reflect.Type;

/**
 * 查询地址请求
 * 
 */
public class QueryAddrService extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        String response = request(RequestType.POST, UrlMgr.URL_QueryAddr,
                serviceRequest);
        if (response == null)
            return null;
        // Placed after the null check and before parsing, so it never sees null and always runs
        // ahead of g.fromJson.
        Lg.printJson(response);
        Type type = new TypeToken<QueryAddrResponse>()
        {
        }.getType();
        ServiceResponse serviceResponse = g.fromJson(response.toString(), type);
        return serviceResponse;
    }
}
