/*
 * Posts the request to the auto-fence-set URL and parses the returned text into an
 * AutoFenceSetResponse through a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AutoFenceSetResponse;

import java.lang.reflect.Type;

public class AutoFenceSetService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_AutoFenceSet, request);
        // A null result is handed back as null, and parsing is skipped.
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<AutoFenceSetResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
