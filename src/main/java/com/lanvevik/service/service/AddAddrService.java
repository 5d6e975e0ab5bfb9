/*
 * Posts the request to the add-address URL and parses the returned text into an AddAddrResponse
 * described by a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.AddAddrResponse;

import java.lang.reflect.Type;

public class AddAddrService extends Service {
        @Override
        protected ServiceResponse execute(ServiceRequest request) {
            String result = request(RequestType.POST, UrlMgr.URL_AddAddr, request);
            // On a null result, execute returns null without trying to parse, so callers need to
            // check for null.
            if (result == null) {
                return null;
            }
            Type type = new TypeToken<AddAddrResponse>() {
            }.getType();
            return (ServiceResponse) g.fromJson(result.toString(), type);
        }
}
