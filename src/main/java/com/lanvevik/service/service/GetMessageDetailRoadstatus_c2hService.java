/*
 * Posts the caller's request to the shared URL_GetMessageDetail and reads the reply as the
 * Roadstatus_c2h detail, a GetMessageDetailRoadstatus_c2hResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.GetMessageDetailRoadstatus_c2hResponse;

import java.lang.reflect.Type;

/**
 * Requests the Roadstatus_c2h message detail (common message detail endpoint) and parses the reply
 * as GetMessageDetailRoadstatus_c2hResponse; null when no reply was read.
 */
public class GetMessageDetailRoadstatus_c2hService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // This is the same common address as the Baoyang, CostWeekly, Plug and Rain services, so
        // the request must identify the message. Null ends the call before the parse.
        String response = request(RequestType.POST, UrlMgr.URL_GetMessageDetail, request);
        if (response == null) {
            return null;
        }
        // The chosen Type makes the reply a Roadstatus_c2h detail; the address alone does not
        // decide that.
        Type type = new TypeToken<GetMessageDetailRoadstatus_c2hResponse>() {
        }.getType();
        return g.fromJson(response, type);
    }

}
