/*
 * Posts the request to the car-position URL and parses the reply into a CarPositionResponse, but
 * only when the text looks like JSON.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.CarPositionResponse;

import java.lang.reflect.Type;

public class CarPositionService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_GetCar_position, request);
        if (result == null) {
            return null;
        }
        Type type = new TypeToken<CarPositionResponse>() {
        }.getType();
        // The check looks only at the first character, so "{...}" falls through to parsing while
        // "error" or a leading space takes the else branch; the if body itself is empty.
        if (result.startsWith("[") || result.startsWith("{")) {

        }
        else {
            // Not JSON: hand back an empty response without a header
            CarPositionResponse carPositionResponse = new CarPositionResponse();
            carPositionResponse.header = null;
            return carPositionResponse;
        }
        // Reached only when the text starts with [ or {, so any later syntax fault surfaces here
        // from the parse.
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
