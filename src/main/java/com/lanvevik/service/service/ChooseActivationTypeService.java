/*
 * Posts the request to the choose-activation-type URL, logs the request and parses the reply into
 * a ChooseActivationTypeResponse. The public static EXECUTED flag is shared by all callers.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.ChooseActivationTypeResponse;

import java.lang.reflect.Type;

public class ChooseActivationTypeService extends Service {

    public static boolean EXECUTED = false;

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_ChooseActivation_Type, request);
        // On a null result, execute returns null before logging or parsing.
        if (result == null) {
            return null;
        }
        // Logs the request object, rather than the reply text, under the Service-Aboard tag.
        Lg.print("Service-Aboard", request);
        Type type = new TypeToken<ChooseActivationTypeResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
