/*
 * Holds token and the loan id byId; the two-argument constructor sets them in that order, and the
 * empty one leaves both empty.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Ends one car loan.
 */
public class StopByCarRequest extends ServiceRequest {
    public String token = "";
    public String byId = "";

    public StopByCarRequest() {
    }

    public StopByCarRequest(String token, String byId) {
        this.token = token;
        this.byId = byId;
    }
}
