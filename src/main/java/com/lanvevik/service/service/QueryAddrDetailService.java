/*
 * Posts an address-detail query to URL_QUERY_ADDR_DETAIL, passes the raw text to Lg.printJson, and
 * parses it into QueryAddrDetailResponse inside a try block. Both a null reply and a
 * JsonSyntaxException end in a null result.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.QueryAddrDetailResponse;

import java.lang.reflect.Type;

/**
 * 查询地址详情请求
 * 
 */
public class QueryAddrDetailService extends Service
{
    @Override
    protected ServiceResponse execute(ServiceRequest serviceRequest)
    {
        String response = request(RequestType.POST,
                UrlMgr.URL_QUERY_ADDR_DETAIL, serviceRequest);
        if (response == null)
            return null;
        // Called only with a non-null body, and before parsing, so it receives the text even when
        // the parse below fails.
        Lg.printJson(response);
        Type type = new TypeToken<QueryAddrDetailResponse>()
        {
        }.getType();
        ServiceResponse serviceResponse = null;
        try
        {
            serviceResponse = (ServiceResponse) g.fromJson(response.toString(),
                    type);
        }
        catch (JsonSyntaxException e)
        {
            // The trace is printed and serviceResponse stays null; exceptions other than
            // JsonSyntaxException are not caught here.
            e.printStackTrace();
        }
        return serviceResponse;
    }
}
