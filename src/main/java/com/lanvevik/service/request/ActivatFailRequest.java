/*
 * Request body carrying only the session token; the no-argument constructor leaves token as an
 * empty string.
 */
package com.lanvevik.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

/**
 * Tells the server that OBD activation failed.
 */
public class ActivatFailRequest extends ServiceRequest {
    public String token = "";

    public ActivatFailRequest() {
    }

    public ActivatFailRequest(String token) {
        this.token = token;
    }
}
