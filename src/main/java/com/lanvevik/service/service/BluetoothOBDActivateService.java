/*
 * Posts the request to the Bluetooth OBD activation URL, logs the request and parses the reply
 * into a BluetoothOBDActivateResponse through a TypeToken type.
 */
package com.lanvevik.service.service;

import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.net.http.ServiceResponse;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.reflect.TypeToken;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.response.BluetoothOBDActivateResponse;

import java.lang.reflect.Type;

public class BluetoothOBDActivateService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String result = request(RequestType.POST, UrlMgr.URL_BluetoothOBDActivate, request);
        // On a null result, execute returns null before logging or parsing.
        if (result == null) {
            return null;
        }
        // Logs the request, not the reply text, under the Service-Aboard tag.
        Lg.print("Service-Aboard", request);
        Type type = new TypeToken<BluetoothOBDActivateResponse>() {
        }.getType();
        return (ServiceResponse) g.fromJson(result.toString(), type);
    }
}
