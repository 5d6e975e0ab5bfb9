/*
 * Holds only the session token, set either through the one-argument constructor or by assigning
 * the field after the empty one.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Token-only request for the user's data.
 */
public class GetUserMessageRequest extends ServiceRequest {
    public String token = "";

    public GetUserMessageRequest() {
    }

    public GetUserMessageRequest(String token) {
        this.token = token;
    }
}
