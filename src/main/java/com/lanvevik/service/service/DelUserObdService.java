/*
 * Issues a POST to UrlMgr.URL_DelUserObd and returns the reply deserialized into a
 * DelUserObdResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.DelUserObdResponse;

import java.lang.reflect.Type;

public class DelUserObdService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String response = request(RequestType.POST, UrlMgr.URL_DelUserObd, request);
        if (response == null) return null;
        // getType on this anonymous TypeToken subclass yields DelUserObdResponse as the target
        // g.fromJson parses into; a null reply never reaches here.
        Type type = new TypeToken<DelUserObdResponse>(){}.getType();
        return g.fromJson(response.toString(), type);
    }

}
