/*
 * Asks for the running loan and the total count; build it with the token, or assign token later.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Current car loan state.
 */
public class InitByCarRequest extends ServiceRequest {
    public String token = "";

    public InitByCarRequest() {
    }

    public InitByCarRequest(String token) {
        this.token = token;
    }
}
