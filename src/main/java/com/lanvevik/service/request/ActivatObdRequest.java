/*
 * Pairs an OBDCode with a token. The two-argument constructor takes token first, the reverse of
 * the field declaration order.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ActivatObdRequest extends ServiceRequest {
    public String OBDCode = "";
    public String token = "";

    public ActivatObdRequest() {
    }

    public ActivatObdRequest(String token, String OBDCode) {
        this.token = token;
        this.OBDCode = OBDCode;
    }
}
