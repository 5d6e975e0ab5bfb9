/*
 * Posts the request to the add-fence URL and parses the returned text into an AddFenceResponse
 * described by a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AddFenceResponse;

import java.lang.reflect.Type;

public class AddFenceService extends Service {
        @Override
        protected ServiceResponse execute(ServiceRequest request) {
            String result = request(RequestType.POST, UrlMgr.URL_AddFence, request);
            // A null result goes back to the caller as null, and nothing is parsed.
            if (result == null) {
                return null;
            }
            Type type = new TypeToken<AddFenceResponse>() {
            }.getType();
            return (ServiceResponse) g.fromJson(result.toString(), type);
        }

}
