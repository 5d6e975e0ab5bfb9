/*
 * Posts the caller's request to URL_GetMessageDetailMoving and returns the reply text parsed into
 * a GetMessageDetailMovingResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageDetailMovingResponse;

import java.lang.reflect.Type;

/**
 * Requests the Moving message detail and parses the reply as GetMessageDetailMovingResponse; null
 * when no reply was read.
 */
public class GetMessageDetailMovingService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // The request goes out as POST. A null string means there is nothing to parse, so null is
        // returned as it is.
        String response = request(RequestType.POST, UrlMgr.URL_GetMessageDetailMoving, request);
        if (response == null) {
            return null;
        }
        // The TypeToken subclass records GetMessageDetailMovingResponse as the Type that the reply
        // text is read into.
        Type type = new TypeToken<GetMessageDetailMovingResponse>() {
        }.getType();
        return g.fromJson(response, type);
    }

}
