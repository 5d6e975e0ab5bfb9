/*
 * POSTs the request to UrlMgr.URL_DiagnosisCar and parses the reply into a DiagnosisCarResponse.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.DiagnosisCarResponse;

import java.lang.reflect.Type;

public class DiagnosisCarService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String response = request(RequestType.POST, UrlMgr.URL_DiagnosisCar, request);
        if (response == null) return null;
        Type type = new TypeToken<DiagnosisCarResponse>(){}.getType();
        // Any exception from g.fromJson is caught here and not passed to the caller, so a bad
        // reply ends as null just like a missing one.
        try {
            return g.fromJson(response.toString(), type);
        } catch (Exception e) {
            // Only the exception's toString is logged under the fixed tag; the stack trace is
            // dropped.
            Lg.print("XXX", e.toString());
        }
        return null;
    }

}
