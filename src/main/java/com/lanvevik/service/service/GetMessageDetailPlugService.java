/*
 * Posts the caller's request to the shared URL_GetMessageDetail and reads the reply as the Plug
 * message detail, a GetMessageDetailPlugResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageDetailPlugResponse;

import java.lang.reflect.Type;

/**
 * Requests the Plug message detail (common message detail endpoint) and parses the reply as
 * GetMessageDetailPlugResponse; null when no reply was read.
 */
public class GetMessageDetailPlugService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // This address is shared with the other common-detail services, so the request's fields
        // choose the message. A null reply skips the parse.
        String response = request(RequestType.POST, UrlMgr.URL_GetMessageDetail, request);
        if (response == null) {
            return null;
        }
        // The chosen Type is what makes the reply a Plug detail and not another kind of detail.
        Type type = new TypeToken<GetMessageDetailPlugResponse>() {
        }.getType();
        return g.fromJson(response, type);
    }

}
